package com.selderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.model.AddRessModel;
import com.model.UserLogin;
import com.model.WebsetModel;
import com.rennolio.dc_oa.TestServer;
import com.selderex.core.ApiImpl.UserActionApiImpl;
import com.selderex.core.WebHelper;
import com.selderex.core.listen.ActionCallbackListen;
import com.selderex.response.UserLoginHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import zhc.rniu.com.librarydb.daoImpl.AddRessDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.UserDaoImpl;
import zhc.rniu.com.librarydb.daoImpl.WebSetDaoImpl;

@RunWith(RobolectricTestRunner.class)
public class ActionApiTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserActionApiImpl api = new UserActionApiImpl();

    /** The result of one action call. */
    static class Result<T> implements ActionCallbackListen<T> {
        T data;
        String failure;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(String eventId, String msg) {
            failure = msg;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            TestServer.await(() -> done);
            return this;
        }
    }

    @Before
    public void pointAppAtServer() {
        WebsetModel row = new WebsetModel();
        row.setTitle("Test");
        row.setIp(server.address());
        row.setIsUse(true);
        new WebSetDaoImpl(context).InsertByList(Collections.singletonList(row));
        WebHelper.instance = null;
        UserLoginHelper.instances = null;
        WebHelper.getInstance().setContext(context);
        WebHelper.getInstance().setQueues(Volley.newRequestQueue(context));
        WebHelper.getInstance().setUrl("http://" + new WebSetDaoImpl(context).getUrl() + "/Webservice/AppGetData.aspx?");
    }

    private Result<List<UserLogin>> login(String empCode, String password) throws InterruptedException {
        Result<List<UserLogin>> result = new Result<>();
        api.Login(empCode, password, "1.0", result);
        return result.await();
    }

    @Test
    public void loginStoresUserCookieAndToken() throws Exception {
        Result<List<UserLogin>> result = login("E001", "pass001");
        assertNull(result.failure);
        assertEquals("李娜", result.data.get(0).getRealName());
        assertTrue(UserLoginHelper.getInstances().getCookieId().startsWith("ASP.NET_SessionId="));
        assertTrue(UserLoginHelper.getInstances().getToken().length() > 0);
        UserLogin stored = new UserDaoImpl(context).getUserLogin();
        assertEquals("E001", stored.getEmpCode());
        assertEquals("pass001", stored.getPassword());
        assertTrue(stored.IsLogin());
    }

    @Test
    public void loginRefusesUnknownEmployeeAndWrongPassword() throws Exception {
        assertEquals("NoEmp", login("E999", "x").failure);
        assertEquals("PwdError", login("E001", "wrong").failure);
        assertEquals("", UserLoginHelper.getInstances().getCookieId());
        assertNull(new UserDaoImpl(context).getUserLogin());
    }

    @Test
    public void addressBookFullThenIncrementalWithDeleteId() throws Exception {
        login("E001", "pass001");
        Result<List<AddRessModel>> full = new Result<>();
        api.GetAddress("", full);
        assertEquals(4, full.await().data.size());
        AddRessDaoImpl dao = new AddRessDaoImpl(context);
        assertEquals(4, dao.getTableCount());

        // E002 changes the phone number, E004 leaves the company
        login("E002", "pass002");
        Result<List<Void>> phone = new Result<>();
        api.AddRessOperation("", "13911112222", phone);
        phone.await();
        server.admin("flag=DeleteEmp&EmpCode=E004");
        login("E001", "pass001");

        Result<List<AddRessModel>> changes = new Result<>();
        api.GetAddress(dao.getMaxData(), changes);
        assertEquals(1, changes.await().data.size());
        assertEquals("13911112222", dao.getAddRessModelByEmpCode("E002").getMobile1());
        assertEquals(3, dao.getTableCount());
        assertTrue(dao.Search("chenjing").isEmpty());
    }

    @Test
    public void forgottenSessionLogsInAgainAndRetries() throws Exception {
        login("E001", "pass001");
        String firstCookie = UserLoginHelper.getInstances().getCookieId();
        server.admin("flag=DropSessions");

        Result<List<AddRessModel>> result = new Result<>();
        api.GetAddress("2020-01-01 00:00:00", result);
        assertNull(result.await().failure);
        assertEquals(4, result.data.size());
        assertNotNull(UserLoginHelper.getInstances().getCookieId());
        assertTrue(!firstCookie.equals(UserLoginHelper.getInstances().getCookieId()));
    }
}
