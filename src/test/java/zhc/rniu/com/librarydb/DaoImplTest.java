/*
 * Checks the local DAOs on Robolectric's SQLite. This covers the address book (full and
 * incremental sync, update, comma-list delete, search, surname order and recent selections),
 * web-set rows and switching the row in use, groups with tags and member lists, broadcasts with
 * paging and date forms, and attachments written from JSON.
 */
package zhc.rniu.com.librarydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.AddRessModel;
import com.model.BroadCastModel;
import com.model.GroupModel;
import com.model.WebsetModel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import zhc.rniu.com.librarydb.daoImpl.AddRessDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.BroadCastDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.FujDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.GroupDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.WebSetDaoImpl;

@RunWith(RobolectricTestRunner.class)
public class DaoImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    private <T> List<T> fromJson(String json, TypeToken<List<T>> type) {
        // Each single quote is turned into a double quote so the literals become valid JSON, so
        // test values must not contain an apostrophe.
        return gson.fromJson(json.replace('\'', '"'), type.getType());
    }

    private List<AddRessModel> people(String json) {
        return fromJson(json, new TypeToken<List<AddRessModel>>() {});
    }

    @Test
    public void addressBookSyncUpdateDeleteSearchAndSurnameOrder() {
        AddRessDaoImpl dao = new AddRessDaoImpl(context);
        // The three people arrive out of order, and E3 has the newest update stamp.
        dao.InsertByList(people("[{'EmpCode':'E2','RealName':'Zhao Lei','Sur':'Z','AllSpell':'zhaolei','DepartmentName':'Sales','UpdateData':'2026-01-02 08:00:00'},"
                + "{'EmpCode':'E1','RealName':'Li Na','Sur':'L','AllSpell':'lina','DepartmentName':'Office','Mobile1':'13800000001','UpdateData':'2026-01-01 08:00:00'},"
                + "{'EmpCode':'E3','RealName':'Li Bo','Sur':'L','AllSpell':'libo','DepartmentName':'Sales','UpdateData':'2026-01-03 08:00:00'}]"));
        // a second full sync replaces rows instead of adding them
        dao.InsertByList(people("[{'EmpCode':'E1','RealName':'Li Na','Sur':'L','AllSpell':'lina','DepartmentName':'Office','Mobile1':'13800000009','UpdateData':'2026-01-01 08:00:00'}]"));
        // The second insert of E1 overwrites its row, so the count stays at 3 and its phone number
        // becomes the later one.
        assertEquals(3, dao.getTableCount());

        List<AddRessModel> bySur = dao.getAddRessBySur();
        // Both names under L come before the one under Z, and within L Li Bo comes before Li Na.
        assertEquals(Arrays.asList("Li Bo", "Li Na", "Zhao Lei"), Arrays.asList(bySur.get(0).getRealName(), bySur.get(1).getRealName(), bySur.get(2).getRealName()));
        assertEquals("13800000009", dao.getAddRessModelByEmpCode("E1").getMobile1());
        // getMaxData is the largest UpdateData stored, here E3's.
        assertEquals("2026-01-03 08:00:00", dao.getMaxData());

        // UpdateAddRessInfo changes E2 in place, and its newer stamp becomes the maximum.
        dao.UpdateAddRessInfo(people("[{'EmpCode':'E2','RealName':'Zhao Lei','Sur':'Z','DepartmentName':'Office','Mobile1':'13900000002','UpdateData':'2026-02-01 08:00:00'}]"));
        assertEquals("13900000002", dao.getAddRessModelByEmpCode("E2").getMobile1());
        assertEquals("2026-02-01 08:00:00", dao.getMaxData());

        // "li" matches the two Li spellings but not zhaolei. The rows are maps keyed by lower-case
        // column names such as empcode.
        List<Map<String, String>> found = dao.Search("li");
        assertEquals(2, found.size());
        assertTrue(found.get(0).containsKey("empcode"));
        // After E2 moves, the remaining departments are Office and Sales, so two distinct names
        // are left.
        assertEquals(2, dao.getAllDeptname().size());

        // A code without a trailing comma makes DeleteUserInfo return false. With each code ending
        // in a comma, both listed people are removed and only E2 is left.
        assertFalse(dao.DeleteUserInfo("E1"));
        assertTrue(dao.DeleteUserInfo("E1,E3,"));
        assertEquals(1, dao.getTableCount());
        assertEquals("E2", dao.find().get(0).getEmpCode());
    }

    @Test
    public void recentlySelectedContactsComeNewestFirst() throws InterruptedException {
        AddRessDaoImpl dao = new AddRessDaoImpl(context);
        dao.InsertByList(people("[{'EmpCode':'E1'},{'EmpCode':'E2'},{'EmpCode':'E3'}]"));
        // The pause of more than a second keeps the two selection stamps apart, so their order is
        // certain.
        dao.UpdateSelectIndex(new String[]{"E2"});
        Thread.sleep(1100);
        dao.UpdateSelectIndex(new String[]{"E3"});
        // Only the two selected people come back, newest selection first, and E1, which was never
        // selected, is left out.
        List<Map<String, String>> recent = dao.getAddRessBySelectIndex();
        assertEquals(2, recent.size());
        assertEquals("E3", recent.get(0).get("empcode"));
        assertEquals("E2", recent.get(1).get("empcode"));
    }

    /**
     * Builds a web-set row with the given id, title, address and in-use flag, with the other flag
     * always set to true.
     */
    private WebsetModel row(int id, String title, String ip, boolean use) {
        WebsetModel model = new WebsetModel();
        model.setId(id);
        model.setTitle(title);
        model.setIp(ip);
        model.setIsUse(use);
        model.setIsJPush(true);
        return model;
    }

    @Test
    public void webSetRowInUseAndSwitch() {
        WebSetDaoImpl dao = new WebSetDaoImpl(context);
        // With no rows stored, getUrl gives an empty string.
        assertEquals("", dao.getUrl());
        dao.InsertByList(Arrays.asList(row(0, "Main", "127.0.0.1:8080", true), row(1, "Backup", "localhost:9090", false)));
        assertEquals("127.0.0.1:8080", dao.getUrl());
        assertEquals("Main", dao.getUrlTitle());

        // With these two rows, UpdateIsuseUrl moves the in-use mark from Main to Backup, and both
        // the address and the title follow it.
        dao.UpdateIsuseUrl();
        assertEquals("localhost:9090", dao.getUrl());
        assertEquals("Backup", dao.getUrlTitle());
        assertTrue(dao.find().get(1).IsUse());
        assertFalse(dao.find().get(0).IsUse());
    }

    @Test
    public void taggedGroupsAndDelete() {
        GroupDaoImpl dao = new GroupDaoImpl(context);
        List<GroupModel> groups = fromJson("[{'GroupId':'g1','GroupName':'Team','Member':'E1;E2;','CreateDate':'2026-01-01 10:00:00','IsTag':true},"
                + "{'GroupId':'g2','GroupName':'Chat','Member':'E1;E3;','CreateDate':'2026-01-05 10:00:00','IsTag':false}]", new TypeToken<List<GroupModel>>() {});
        dao.InsertByList(groups);
        // Inserting g1 again keeps one row per GroupId, so the count stays at 2.
        dao.InsertByList(groups.subList(0, 1));
        assertEquals(2, dao.getTableCount());

        // Only the group with IsTag true comes back. getMembers splits the semicolon-ended Member
        // string into codes with no empty last entry.
        List<GroupModel> tagged = dao.getTagGroup();
        assertEquals(1, tagged.size());
        assertEquals("g1", tagged.get(0).getGroupId());
        assertEquals(Arrays.asList("E1", "E2"), tagged.get(0).getMembers());
        // getMaxDate is the latest CreateDate, which belongs to g2.
        assertEquals("2026-01-05 10:00:00", dao.getMaxDate());

        // Once g2 is deleted, getGroupById returns null for it while g1 is still found.
        dao.DeleteGroupById("g2");
        assertNull(dao.getGroupById("g2"));
        assertEquals("Team", dao.getGroupById("g1").getGroupName());
    }

    @Test
    public void broadcastsKeptOncePerIdNewestTwentyAndOlderPage() {
        BroadCastDaoImpl dao = new BroadCastDaoImpl(context);
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 25; i++) {
            // Each broadcast gets an id from 1 to 25, a CreateDate in slash form without zero
            // padding and a padded UpdateDate. IsConfirm is true only for even ids.
            json.append(i > 1 ? "," : "").append(String.format("{'Id':%d,'FromCode':'E1','MediaTxt':'n%d','CreateDate':'2026/1/%d 9:00:00','UpdateDate':'2026-01-%02d 09:00:00','Confirm':1,'UnConfirm':2,'IsConfirm':%b}", i, i, i, i, i % 2 == 0));
        }
        List<BroadCastModel> list = fromJson(json.append("]").toString(), new TypeToken<List<BroadCastModel>>() {});
        dao.InsertByList(list);
        // Inserting id 25 again keeps one row per id, so the count stays at 25.
        dao.InsertByList(new ArrayList<>(list.subList(24, 25)));
        assertEquals(25, dao.getTableCount());

        // findByDate returns the newest 20, led by id 25. Its CreateDate comes back in dash form
        // with padded fields, odd id 25 is unconfirmed and even id 24 is confirmed.
        List<BroadCastModel> newest = dao.findByDate();
        assertEquals(20, newest.size());
        assertEquals(25, newest.get(0).getId());
        assertEquals("2026-01-25 09:00:00", newest.get(0).getCreateDate());
        assertFalse(newest.get(0).isConfirm());
        assertTrue(newest.get(1).isConfirm());
        assertEquals(2, newest.get(0).getUnConfirm());

        // The 20th entry is id 25-19 = 6, and asking for older rows gives the remaining five,
        // starting from id 5.
        List<BroadCastModel> older = dao.getMoreDataById(String.valueOf(newest.get(19).getId()));
        assertEquals(5, older.size());
        assertEquals(5, older.get(0).getId());
        // getUpdateDate(true) gives the latest UpdateDate, and false gives the earliest.
        assertEquals("2026-01-25 09:00:00", dao.getUpdateDate(true));
        assertEquals("2026-01-01 09:00:00", dao.getUpdateDate(false));
    }

    @Test
    public void attachmentsMissingAKeyLeaveNothingHalfWrittenAndTheDatabaseUsable() throws Exception {
        FujDaoImpl fuj = new FujDaoImpl(context);
        // The second entry lacks AttachFile and CreateDate. Id 1 is expected to find nothing, so
        // the bad entry leaves none of that batch written, and the next batch still inserts.
        fuj.InsertFujByJson(new JSONArray("[{'Id':'1','AttachFile':'a/x.pdf,x.pdf;','CreateDate':'2026-01-01'},{'Id':'2'}]"), "broadcast", "CreateDate");
        fuj.InsertFujByJson(new JSONArray("[{'Id':'3','AttachFile':'a/y.pdf,y.pdf;','CreateDate':'2026-01-01'}]"), "broadcast", "CreateDate");
        assertTrue(fuj.FindFujByIdAndType("1", "broadcast").isEmpty());
        // The stored path is the part of "path,name;" before the comma.
        assertEquals("a/y.pdf", fuj.FindFujByIdAndType("3", "broadcast").get(0).getPath());
    }
}
