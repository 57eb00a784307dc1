/*
 * Hosts the chat conversation list fragment and passes refresh requests on to it, while Back sends
 * the task to the home screen instead of finishing.
 */
package com.rennolio.dc_oa.Activity.main;

import android.content.Intent;
import android.view.KeyEvent;

import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Chat.ChatContactsFragment;
import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseAvtivity {

    private ChatContactsFragment conversationListFragment;
    /**
     * Guards InitView so the fragment lookup and add run once per activity instance.
     */
    private boolean isInit=false;

    @AfterViews
    @Override
    public void InitView() {
        // 判断加载会话列表Fragment
       if (!isInit){
			// init main fragment, or take the one the fragment manager restored after a recreate
			conversationListFragment = (ChatContactsFragment) getSupportFragmentManager().findFragmentById(R.id.chatcontactactivity_container);
			// A fragment is added only when none is in the container, which keeps a restored
			// fragment from being stacked under a new one.
			if (conversationListFragment == null) {
				conversationListFragment = new ChatContactsFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.chatcontactactivity_container, conversationListFragment).commit();
			}
			isInit = true;
		}
    }

    /**
     * Depends on InitView having already assigned conversationListFragment.
     */
    public void refresh(){
        conversationListFragment.refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
