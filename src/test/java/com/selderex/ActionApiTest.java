/*
 * Drives the API implementations against the test server and checks what reaches the callbacks and
 * the local DAOs. It covers login storage, refused logins, full and incremental address-book sync
 * with deletions, automatic re-login after the server drops its sessions, and failures for
 * malformed or error replies. Before each test a web-set row pointing at the server is inserted,
 * and WebHelper is rebuilt with a Volley queue and a URL taken from that row. replyWith can swap
 * in a second loopback server that returns one fixed reply.
 */
package com.selderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.model.AddRessModel;
import com.model.AppModel;
import com.model.BroadCastModel;
import com.model.UserLogin;
import com.model.WebsetModel;
import com.rennolio.dc_oa.TestServer;
import com.selderex.core.ApiImpl.BroadCastActionApiImpl;
import com.selderex.core.ApiImpl.UserActionApiImpl;
import com.selderex.core.WebHelper;
import com.selderex.core.listen.ActionCallbackListen;
import com.selderex.response.UserLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
    /**
     * Set only once replyWith has run and null otherwise, which is why stopFixedServer checks it.
     */
    private HttpServer fixed;

    /** The result of one action call. */
    static class Result<T> implements ActionCallbackListen<T> {
        /**
         * done is set by whichever callback arrives, so await ends on success and on failure
         * alike.
         */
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
            // Only the message is kept, and the event id is dropped.
            failure = msg;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            // Volley delivers its callbacks through the main looper, so TestServer.await idles
            // that looper between checks and fails the test after 15 seconds.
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
        // The row is marked in use, so getUrl below returns its address to build the request URL.
        new WebSetDaoImpl(context).InsertByList(Collections.singletonList(row));
        // Robolectric keeps static fields from test to test, so clearing these drops any cookie,
        // token or URL left by an earlier test.
        WebHelper.instance = null;
        UserLoginHelper.instances = null;
        WebHelper.getInstance().setContext(context);
        WebHelper.getInstance().setQueues(Volley.newRequestQueue(context));
        WebHelper.getInstance().setUrl("http://" + new WebSetDaoImpl(context).getUrl() + "/Webservice/AppGetData.aspx?");
    }

    @After
    public void stopFixedServer() {
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Points the app at a loopback server that gives every request this one reply. */
    private void replyWith(int status, String body) throws Exception {
        // A fixed server started by an earlier call is stopped first, so only one of them listens
        // per test.
        stopFixedServer();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the character count, so a body with
            // multibyte text is not cut short.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        // Only WebHelper's URL changes, so the cookie and token from an earlier login stay in
        // place.
        WebHelper.getInstance().setUrl("http://127.0.0.1:" + fixed.getAddress().getPort() + "/Webservice/AppGetData.aspx?");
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
        // After login the helper holds the session cookie the server set and a non-empty token.
        // The user DAO holds the employee code, the password as typed and a signed-in flag.
        assertTrue(UserLoginHelper.getInstances().getCookieId().startsWith("ASP.NET_SessionId="));
        assertTrue(UserLoginHelper.getInstances().getToken().length() > 0);
        UserLogin stored = new UserDaoImpl(context).getUserLogin();
        assertEquals("E001", stored.getEmpCode());
        assertEquals("pass001", stored.getPassword());
        assertTrue(stored.IsLogin());
    }

    @Test
    public void loginRefusesUnknownEmployeeAndWrongPassword() throws Exception {
        // The failure message is the server's error code, which differs for an unknown employee
        // and a wrong password. Neither leaves a cookie or a stored login behind.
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
        // An empty stamp asks for the whole book, and all four people land in the table.
        assertEquals(4, full.await().data.size());
        AddRessDaoImpl dao = new AddRessDaoImpl(context);
        assertEquals(4, dao.getTableCount());

        // E002 changes the phone number, E004 leaves the company
        login("E002", "pass002");
        // E002 signs in and changes its own phone number through AddRessOperation, and then the
        // admin call removes E004 on the server.
        Result<List<Void>> phone = new Result<>();
        api.AddRessOperation("", "13911112222", phone);
        phone.await();
        server.admin("flag=DeleteEmp&EmpCode=E004");
        // Signing in as E001 again restores its session before the incremental fetch.
        login("E001", "pass001");

        Result<List<AddRessModel>> changes = new Result<>();
        // getMaxData gives the newest update stamp stored locally, so only later changes return.
        // Here that is one changed person, while the removal shrinks the table from 4 rows to 3.
        api.GetAddress(dao.getMaxData(), changes);
        assertEquals(1, changes.await().data.size());
        assertEquals("13911112222", dao.getAddRessModelByEmpCode("E002").getMobile1());
        assertEquals(3, dao.getTableCount());
        assertTrue(dao.Search("chenjing").isEmpty());

        // a change that only removes someone
        server.admin("flag=DeleteEmp&EmpCode=E003");
        Result<List<AddRessModel>> removal = new Result<>();
        api.GetAddress(dao.getMaxData(), removal);
        // A change set with no people still applies its removal: the data is empty and the table
        // goes from 3 rows to 2.
        assertTrue(removal.await().data.isEmpty());
        assertEquals(2, dao.getTableCount());
    }

    @Test
    public void forgottenSessionLogsInAgainAndRetries() throws Exception {
        login("E001", "pass001");
        String firstCookie = UserLoginHelper.getInstances().getCookieId();
        // DropSessions makes the server forget its sessions, so the app's cookie goes stale.
        server.admin("flag=DropSessions");

        Result<List<AddRessModel>> result = new Result<>();
        // An old stamp asks for all four people. The call is expected to succeed by signing in
        // again with the stored login and retrying, which leaves a different cookie.
        api.GetAddress("2020-01-01 00:00:00", result);
        assertNull(result.await().failure);
        assertEquals(4, result.data.size());
        assertNotNull(UserLoginHelper.getInstances().getCookieId());
        assertTrue(!firstCookie.equals(UserLoginHelper.getInstances().getCookieId()));
    }

    @Test
    public void aSessionThatCannotBeRenewedEndsInAFailure() throws Exception {
        // the stored password no longer works
        login("E001", "pass001");
        // With the stored password changed, the automatic re-login is refused and the caller gets
        // a failure instead of data.
        new UserDaoImpl(context).UpdateUserPassword("changed");
        server.admin("flag=DropSessions");
        Result<List<AddRessModel>> refused = new Result<>();
        api.GetAddress("2020-01-01 00:00:00", refused);
        assertNotNull(refused.await().failure);

        // no login is stored at all
        login("E001", "pass001");
        // With the user table cleared there is no login to replay, so the call must end in a
        // failure as well.
        new UserDaoImpl(context).ClearTable();
        server.admin("flag=DropSessions");
        Result<List<AddRessModel>> signedOut = new Result<>();
        api.GetAddress("2020-01-01 00:00:00", signedOut);
        assertNotNull(signedOut.await().failure);
    }

    @Test
    public void oddRepliesReachTheCaller() throws Exception {
        login("E001", "pass001");
        // A 200 reply whose data is an object rather than a list must make both the login and the
        // app-model call report a failure.
        replyWith(200, "{\"Event\":0,\"data\":{\"EmpCode\":\"E001\"}}");
        assertNotNull(login("E001", "pass001").failure);
        Result<List<AppModel>> apps = new Result<>();
        api.getAppModel("", apps);
        assertNotNull(apps.await().failure);

        // A 500 status with a plain-text body must reach the broadcast sender as a failure too.
        replyWith(500, "busy");
        Result<List<BroadCastModel>> sent = new Result<>();
        new BroadCastActionApiImpl().SendBroadCast("E002;", false, false, "周五开会", sent);
        assertNotNull(sent.await().failure);
    }
}
