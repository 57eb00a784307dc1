/*
 * Exercises pieces the screens share: the date arithmetic in DateHelper, row building and view
 * recycling in the list adapters, and the per-activity map behind RuinDialog's progress dialog.
 * Because it extends AppTestBase, each test runs only after that class has reset the app's
 * singletons and started the test server.
 */
package com.rennolio.dc_oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.LoginActivity_;
import com.rennolio.dc_oa.Adpter.CommonAdpter;
import com.rennolio.dc_oa.Adpter.ViewHolder;
import com.rennolio.dc_oa.Adpter.listAdpter;
import com.rennolio.dc_oa.Helper.DateHelper;
import com.rennolio.dc_oa.Util.RuinDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The rules of the helpers and adapters that the screens share. */
public class HelpersTest extends AppTestBase {

    @Test
    public void timeDifferencesKeepTheTimeOfDayAndTheirSize() {
        // Two times on the same day, 08:00:00 and 09:30:00, are expected to be 90 minutes apart.
        assertEquals(90, DateHelper.dataMin("2026-01-01 08:00:00", "2026-01-01 09:30:00"));
        // The moment lies (25*60+30)*60*1000 = 91,800,000 ms ahead. Called with 1, getTimeDiffer
        // is expected to report 25, the whole hours, with the extra 30 minutes dropped.
        String ahead = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + (25 * 60 + 30) * 60 * 1000L));
        assertEquals(25, DateHelper.getTimeDiffer(ahead, 1));
    }

    @Test
    public void listRowsShowPlainNamesAndARecycledRowItsNewPosition() {
        Context context = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(context);
        AddRessModel wang = new AddRessModel();
        wang.setRealName("王强");
        // Both entries are the same model, and a null convertView makes the adapter inflate a new
        // row for position 1.
        View row = new listAdpter(context, Arrays.asList(wang, wang)).getView(1, null, parent);
        assertEquals("王强", ((TextView) row.findViewById(R.id.name)).getText().toString());

        CommonAdpter<String> adapter = new CommonAdpter<String>(context, Arrays.asList("a", "b"), R.layout.adpter_sepll) {
            @Override
            public void SetView(ViewHolder holder, String item, int position) {
            }
        };
        // Row 0 is inflated with a ViewHolder in its tag. Passing that view back as the
        // convertView for row 1 must move the same holder's position to 1.
        View recycled = adapter.getView(0, null, parent);
        adapter.getView(1, recycled, parent);
        assertEquals(1, ((ViewHolder) recycled.getTag()).getPosition());
    }

    @Test
    public void aClosedScreenLeavesNoProgressDialogBehind() {
        ActivityController<LoginActivity_> opened = Robolectric.buildActivity(LoginActivity_.class, new Intent()).setup();
        // ShowDillog records the dialog in RuinDialog.pMap under the activity, and taking the
        // controller through pause, stop and destroy must leave no entry for it.
        RuinDialog.ShowDillog(opened.get());
        opened.pause().stop().destroy();
        assertFalse(RuinDialog.pMap.containsKey(opened.get()));
    }
}
