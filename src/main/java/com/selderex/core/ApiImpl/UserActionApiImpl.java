/*
 * Wraps the user-related remote calls from getUserApi() with input checks, local-table caching and
 * a token-refresh retry, and reports every answer through an ActionCallbackListen. Several methods
 * check their arguments first and fail with PARAM_NULL or PARAM_ILLEGAL before any request is
 * sent. On a successful response, some methods write the data to a DAO before calling onSuccess.
 * When the server rejects a call, its event goes to getToken, whose TokenListten either runs the
 * whole method again or reports PARAM_ILLEGAL with the server message; Login is the exception and
 * does not retry. Login, app and address data are kept in DAO tables, so a later read or cache
 * check sees what earlier calls stored.
 */
package com.selderex.core.ApiImpl;

import android.text.TextUtils;
import android.util.Log;

import com.model.AddRessModel;
import com.model.ApiResult.AppUpdate;
import com.model.AppModel;
import com.model.UserLogin;
import com.selderex.core.ActionApi.UserActionApi;
import com.selderex.core.listen.ActionCallbackListen;
import com.selderex.core.listen.TokenListten;
import com.selderex.response.ApiResponse;
import com.selderex.response.ResponseListen;

import java.util.List;
import java.util.Map;

public class UserActionApiImpl extends ActionApiImpl implements UserActionApi {

    /**
     * Username is checked before password, so an empty username is reported even when the password
     * is also empty. The request goes out only when both are non-empty, with the fixed value "2"
     * as its third argument.
     */
    @Override
    public void Login(final String Username, final String Password, final String AppUserPlatfrom, final ActionCallbackListen<List<UserLogin>> listen) {
        if (TextUtils.isEmpty(Username)) {//用户名不可以为null
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "用户名不可为空");
            }
        } else if (TextUtils.isEmpty(Password)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "密码不能为空");
            }
        } else {
            getUserApi().Login(Username, Password, "2", AppUserPlatfrom, new ResponseListen<List<UserLogin>>() {
                @Override
                public void onSuccess(ApiResponse<List<UserLogin>> Response) {
                    // Any response with at least one row is handed to setDataToApi before success
                    // is checked and even when listen is null. A rejected login that still carries
                    // rows therefore reaches setDataToApi too.
                    if (Response.getData() != null && Response.getData().size() > 0) {
                        Log.d("UserActionApiImpl", "Login:" + Response.getData().get(0));
                        setDataToApi(Response);
                    }
                    if (listen != null) {
                        if (Response.isSuccess()) {
                            //登录成功
                            //判断工号和集团是否有变化,有变化则清空数据表
                            UserLogin current = getUserDao().getUserLogin();
                            // The stored login is compared with the first returned row. If either
                            // EmpCode or CompanyType differs, the whole table is cleared before
                            // the new rows go in: stored A/1 against new A/2 clears it, new A/1
                            // keeps it. When no login is stored yet, nothing is cleared.
                            if (current != null) {
                                UserLogin userNow = Response.getData().get(0);
                                if (userNow.getEmpCode().equals(current.getEmpCode()) && userNow.getCompanyType().equals(current.getCompanyType())) {

                                } else {
                                    //以上条件都不成立  清空数据表
                                    getUserDao().ClearTable();
                                }
                            }
                            // The insert runs after the optional clear, so the table then holds
                            // the new login, and listen receives the same list that was stored.
                            getUserDao().InsertByList(Response.getData());
                            listen.onSuccess(Response.getData());
                        } else {

                            // The failure is reported first, and getToken gets a null listener, so
                            // a rejected login is never retried from here.
                            listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                            getToken(Response.getEvent(), null);
                        }

                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // The transport failure text joins errorEvent and message so both reach the
                    // caller.
                    if (listen != null) {
                        listen.onFailure("CONNECT_FILE", "网络连接失败errorEvent:" + errorEvent + "   message:" + message);
                    }
                }
            });
        }
    }

    @Override
    public void SendPushByFirstLogin(final ActionCallbackListen<Void> listen) {
        // Takes no input, so nothing is validated; on success the server's Void data is passed
        // straight through.
        getUserApi().SendPushByFirstLogin(new ResponseListen<Void>() {
            @Override
            public void onSuccess(final ApiResponse<Void> Response) {
                if (listen != null) {
                    if (Response.isSuccess()) {
                        listen.onSuccess(Response.getData());
                    } else {
                        // After a successful token refresh the request is sent again.
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                SendPushByFirstLogin(listen);
                            }

                            @Override
                            public void onError() {
                                // The message reported is the one from the first rejected
                                // response, captured by the enclosing callback, not anything from
                                // the token step.
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Only a fixed text is reported; errorEvent and message are dropped.
                if (listen != null) {
                    listen.onFailure("CONNECT_FILE", "网络连接失败");
                }
            }
        });
    }

    @Override
    public void getAppModel(final String UpdateDate, final ActionCallbackListen<List<AppModel>> listen) {
        // An empty UpdateDate asks for the full list: if the local table already has rows, they
        // answer the call with no request. Only an empty date with an empty table falls through to
        // the server.
        if (TextUtils.isEmpty(UpdateDate)) {
            List<AppModel> dbList = getAppDao().findApp();
            if (dbList != null && dbList.size() > 0) {
                if (listen != null) {
                    listen.onSuccess(dbList);
                }
                return;
            }
        }
        Log.d("MAXDARA", String.valueOf(UpdateDate));
        // A non-empty UpdateDate always goes to the server, whatever the table holds.
        getUserApi().getAppModel(UpdateDate, new ResponseListen<List<AppModel>>() {
            @Override
            public void onSuccess(final ApiResponse<List<AppModel>> Response) {
                if (listen != null) {
                    if (Response.isSuccess()) {
                        // A successful response with null data stores nothing and still answers.
                        if (Response.getData() != null) {
                            getAppDao().InsertByList(Response.getData());
                        }
                        // The answer is read back from the table after the insert, so the caller
                        // gets every stored app, not only the rows in this response.
                        listen.onSuccess(getAppDao().findApp());
                    } else {
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                // The retry re-enters from the top, so with an empty date the
                                // cache check runs again before any new request.
                                getAppModel(UpdateDate, listen);
                            }

                            @Override
                            public void onError() {
                                if (listen != null) {
                                    listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (listen != null) {
                    // With a date given, a transport failure is answered from the stored table as
                    // a success. With an empty date the table was already found empty above, so a
                    // failure is reported instead.
                    if (!TextUtils.isEmpty(UpdateDate)) {
                        listen.onSuccess(getAppDao().findApp());
                    } else {
                        listen.onFailure("CONNECT_FILE", "网络连接失败errorEvent:" + errorEvent + "   message:" + message);
                    }
                }
            }
        });
    }

    @Override
    public void InsertSeeLogListAdd(String EmpCode, String Module, String Plafrom, final ActionCallbackListen<String> listen) {
        // Only Module is checked; an empty EmpCode or Plafrom does not stop the call.
        if (TextUtils.isEmpty(Module)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
        } else {
            // The request, and the retry below, send Module with empty strings in the other two
            // positions.
            getUserApi().InsertSeeLogListAdd("", Module, "", new ResponseListen<String>() {
                @Override
                public void onSuccess(final ApiResponse<String> Response) {
                    if (listen != null) {
                        if (Response.isSuccess()) {
                            listen.onSuccess(Response.getData());
                        } else {
                            // A refreshed token repeats the whole call through this method,
                            // including the Module check.
                            getToken(Response.getEvent(), new TokenListten() {
                                @Override
                                public void onSuccess() {
                                    InsertSeeLogListAdd("", Module, "", listen);
                                }

                                @Override
                                public void onError() {
                                    listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (listen != null) {
                        listen.onFailure("CONNECT_FILE", "网络连接失败");
                    }
                }
            });
        }
    }

    @Override
    public void GetAddress(final String UpdateDate, final ActionCallbackListen<List<AddRessModel>> listen) {
        // Uses the same cache rule as getAppModel, reading the stored list with getAddRessBySur.
        if (TextUtils.isEmpty(UpdateDate)) {
            List<AddRessModel> dbList = getAddRessDao().getAddRessBySur();
            if (dbList != null && dbList.size() > 0) {
                if (listen != null) {
                    listen.onSuccess(dbList);
                }
                return;
            }
        }
        Log.e(TAG, "UpdateDate:" + UpdateDate);
        getUserApi().GetAddress(UpdateDate, new ResponseListen<List<AddRessModel>>() {
            @Override
            public void onSuccess(final ApiResponse<List<AddRessModel>> Response) {
                if (listen != null) {
                    if (Response.isSuccess()) {

                        boolean isUpdate;
                        // A non-empty date marks an incremental update: rows are merged with
                        // UpdateAddRessInfo and the login record is refreshed from them. An empty
                        // date marks a first load, and the rows are inserted with InsertByList.
                        isUpdate = !TextUtils.isEmpty(UpdateDate);

                        Log.e(TAG, "isUpdate:" + isUpdate);
                        Log.e(TAG, "Response.getData().size():" + (Response.getData() == null ? null : Response.getData().size()));
                        // When the data is null, no DAO write happens and listen receives no
                        // callback of either kind.
                        if (Response.getData() != null) {
                            if (Response.getData().size() > 0) {
                                if (isUpdate) {
                                    getAddRessDao().UpdateAddRessInfo(Response.getData());
                                    UpdataUserLoginInfoByAddress(Response.getData());
                                } else {
                                    getAddRessDao().InsertByList(Response.getData());
                                }
                            }
                            // Deletions are applied even when the response carried no rows.
                            if (!TextUtils.isEmpty(Response.getDeleteId())) {
                                // DeleteId is passed to the DAO as one string, in whatever form
                                // the server sends it.
                                getAddRessDao().DeleteUserInfo(Response.getDeleteId());
                            }
                            // listen gets only the rows from this response, not the merged table.
                            listen.onSuccess(Response.getData());
                        }
                    } else {
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                // The retry re-enters from the top, so the cache check and the
                                // update-or-insert choice are made again.
                                GetAddress(UpdateDate, listen);
                            }

                            @Override
                            public void onError() {
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (listen != null) {
                    // A transport failure forwards the raw message as its text, with CONNECT_FILE
                    // as the code and errorEvent dropped.
                    listen.onFailure("CONNECT_FILE", message);
                }
            }
        });
    }

    /**
     * Refreshes the stored login from address rows. Each row whose EmpCode equals the logged-in
     * user's code is written with UpdataUserInfoByAddress, so several matching rows are all
     * applied, in list order. Rows for other employees are ignored.
     */
    public void UpdataUserLoginInfoByAddress(List<AddRessModel> models) {

        // The logged-in code is read once, before the loop, and is compared through equals on each
        // row.
        String EmpCode = getUserDao().getULEmpCode();
        for (AddRessModel addRessModel : models) {
            if (EmpCode.equals(addRessModel.getEmpCode())) {
                Log.e(TAG, "UpdataUserLoginInfoByAddress:" + addRessModel.getEmpCode());
                //更新登录表信息
                getUserDao().UpdataUserInfoByAddress(addRessModel);
            }
        }

    }

    @Override
    public void GetWebConfig(final ActionCallbackListen<String> listen) {
        // The server string is passed straight through. A rejection goes through getToken, and a
        // refreshed token repeats the request.
        getUserApi().GetWebConfig(new ResponseListen<String>() {
            @Override
            public void onSuccess(final ApiResponse<String> Response) {
                if (listen != null) {
                    if (Response.isSuccess()) {
                        listen.onSuccess(Response.getData());
                    } else {
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                UserActionApiImpl.this.GetWebConfig(listen);
                            }

                            @Override
                            public void onError() {
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (listen != null) {
                    listen.onFailure("CONNECT_FILE", "网络连接失败");
                }
            }
        });
    }

    @Override
    public void ApplicationUpdate(final String version, final ActionCallbackListen<List<AppUpdate>> listen) {
        // An empty version fails with PARAM_NULL and an empty message, before any request.
        if (TextUtils.isEmpty(version)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "");
            }
        } else {
            getUserApi().ApplicationUpdate(version, new ResponseListen<List<AppUpdate>>() {
                @Override
                public void onSuccess(final ApiResponse<List<AppUpdate>> Response) {
                    if (listen != null) {
                        if (Response.isSuccess()) {
                            listen.onSuccess(Response.getData());
                        } else {
                            getToken(Response.getEvent(), new TokenListten() {
                                @Override
                                public void onSuccess() {
                                    UserActionApiImpl.this.ApplicationUpdate(version, listen);
                                }

                                @Override
                                public void onError() {
                                    listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                                }
                            });
                        }
                    }
                }

                // A transport failure makes no callback here, so listen hears nothing in that
                // case.
                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    @Override
    public void AddRessOperation(final String password, final String phone, final ActionCallbackListen<List<Void>> listen) {
        // The call is refused only when both values are empty. Either one alone is enough to send
        // the request, and the other is forwarded as given.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(phone)) {
            if (listen != null) {
                listen.onFailure("PARAM_ILLEGAL", "参数不合法");
            }
        } else {
            getUserApi().AddRessOperation(password, phone, new ResponseListen<List<Void>>() {
                @Override
                public void onSuccess(final ApiResponse<List<Void>> Response) {
                    if (listen != null) {
                        if (Response.isSuccess()) {
                            listen.onSuccess(Response.getData());
                        } else {
                            getToken(Response.getEvent(), new TokenListten() {
                                @Override
                                public void onSuccess() {
                                    // The retry re-runs the same check with the captured password
                                    // and phone.
                                    AddRessOperation(password, phone, listen);
                                }

                                @Override
                                public void onError() {
                                    listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (listen != null) {
                        listen.onFailure("CONNECT_FILE", "网络连接失败");
                    }
                }
            });
        }
    }

    @Override
    public void UpdateUserProfile(final String fileName, final ActionCallbackListen<String> listen) {
        // The guard refuses an empty fileName before any request.
        if (TextUtils.isEmpty(fileName) && TextUtils.isEmpty(fileName)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
        } else {
            getUserApi().UpdateUserProfile(fileName, new ResponseListen<Void>() {
                @Override
                public void onSuccess(final ApiResponse<Void> Response) {
                    // Success is judged by event 0 rather than isSuccess, and the value handed
                    // back is the server message, not the data.
                    if (Response.getEvent() == 0) {
                        if (listen != null) {
                            listen.onSuccess(Response.getMsg());
                        }
                    } else {
                        // Any non-zero event goes through getToken, even when listen is null. If
                        // the token step fails, the event number as text becomes the error code,
                        // so callers see the server's code rather than PARAM_ILLEGAL.
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                UpdateUserProfile(fileName, listen);
                            }

                            @Override
                            public void onError() {
                                if (listen != null) {
                                    if (listen != null) {
                                        listen.onFailure(String.valueOf(Response.getEvent()), Response.getMsg());
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (listen != null) {
                        // A transport failure forwards errorEvent as the code and message as the
                        // text, without the CONNECT_FILE wrapping used elsewhere.
                        listen.onFailure(String.valueOf(errorEvent), message);
                    }
                }
            });
        }
    }

    @Override
    public void UpRemindOne(final String smsid, final ActionCallbackListen<Void> listen) {
        if (TextUtils.isEmpty(smsid) && TextUtils.isEmpty(smsid)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
        } else {
            getUserApi().UpRemindOne(smsid, new ResponseListen<Void>() {
                @Override
                public void onSuccess(final ApiResponse<Void> Response) {
                    // Event 0 counts as success, and listen gets the Void data. Any other event
                    // goes through getToken, even when listen is null.
                    if (Response.getEvent() == 0) {
                        if (listen != null) {
                            listen.onSuccess(Response.getData());
                        }
                    } else {
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                // A refreshed token repeats the call with the same smsid, so the
                                // empty-id check runs again.
                                UpRemindOne(smsid, listen);
                            }

                            @Override
                            public void onError() {
                                if (listen != null) {
                                    listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (listen != null) {
                        listen.onFailure(String.valueOf(errorEvent), message);
                    }
                }
            });
        }
    }

    @Override
    public void SelectRemindForUpdate(final ActionCallbackListen<Map<String, String>> listen) {
        getUserApi().SelectRemindForUpdate(new ResponseListen<Map<String, String>>() {
            @Override
            public void onSuccess(final ApiResponse<Map<String, String>> Response) {
                // The server map is returned as-is. Event 0 is success, any other event goes
                // through the token step, and a refreshed token repeats the query.
                if (Response.getEvent() == 0) {
                    if (listen != null) {
                        listen.onSuccess(Response.getData());
                    }
                } else {
                    getToken(Response.getEvent(), new TokenListten() {
                        @Override
                        public void onSuccess() {
                            SelectRemindForUpdate(listen);
                        }

                        @Override
                        public void onError() {
                            if (listen != null) {
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (listen != null) {
                    // As in UpRemindOne, errorEvent and message are passed through unchanged.
                    listen.onFailure(String.valueOf(errorEvent), message);
                }
            }
        });
    }


}
