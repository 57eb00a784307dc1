/*
 * Sends user and app requests to one server URL through a Volley queue, with one method per server
 * "flag". Each method except Login and SendPushByFirstLogin first calls CheckTokenAndCookie. When
 * that returns true, the listener gets an ApiResponse built from code 1001 and an empty string,
 * and no request is sent. Otherwise the method builds a parameter map, appends it to getUrl as a
 * query string, and also hands the map to JsonObjectPostRequest. It attaches the cookie when there
 * is one and adds the request to getQueues. Gson parses each reply into ApiResponse of the
 * method's result type, and transport errors reach onFailure with code "1".
 */
package com.selderex.Impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.AddRessModel;
import com.model.ApiResult.AppUpdate;
import com.model.AppModel;
import com.model.UserLogin;
import com.selderex.api.UserApi;
import com.selderex.response.ApiResponse;
import com.selderex.response.JsonObjectPostRequest;
import com.selderex.response.ResponseListen;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every method here uses helpers it inherits rather than defines: getUrl, joinParams, getMap,
 * getCookie, getQueues, getUsername and CheckTokenAndCookie. A new endpoint should follow the same
 * build-map, create-request, set-cookie, enqueue sequence.
 */
public class UserApiImpl extends ApiImpl implements UserApi {

    @Override
    public void Login(String Username, String Password, String UserPlatform, String AppUserPlatfrom, final ResponseListen<List<UserLogin>> listen) {
        Map<String, String> map = new HashMap<>();
        map.put("flag", "Login");
        map.put("username", Username);
        map.put("password", Password);
        map.put("UserPlatform", UserPlatform);
        map.put("AppPlatform", AppUserPlatfrom);
        // The copy without "password" is the only map joined into the URL. In the example above,
        // the query string carries flag, username, UserPlatform and AppPlatform. The full map,
        // password included, is still passed as the request's parameters after the error listener.
        Map<String, String> urlParams = new HashMap<>(map);
        urlParams.remove("password");
        // The URL is the base from getUrl with the joined parameters appended. The listeners
        // passed here run later, when the queue delivers the reply, not during this call.
        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(urlParams), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // With a null listener the reply is parsed by nobody and simply dropped. The same
                // null check guards every callback in this class.
                if (listen != null) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                    // a List of UserLogin objects instead of a list of untyped maps.
                    Type type = new TypeToken<ApiResponse<List<UserLogin>>>() {
                    }.getType();
                    // As in GetWebConfig, a body that does not match ApiResponse<List<UserLogin>>
                    // is reported as code "1" instead of throwing inside the Volley callback.
                    ApiResponse<List<UserLogin>> result;
                    try {
                        result = gson.fromJson(jsonObject.toString(), type);
                    } catch (Exception e) {
                        listen.onFailure("1", "解析失败");
                        return;
                    }
                    // Because onSuccess is called after the try block, an exception thrown by the
                    // listener itself is not turned into a "1" parse failure.
                    listen.onSuccess(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listen != null) {
                    // Every Volley error is reported as code "1", with the VolleyError's toString
                    // as the message, so callers cannot tell error kinds apart by code alone.
                    listen.onFailure("1", volleyError.toString());
                }
            }
        }, map);
        // The cookie is attached only when getCookie returns a non-null, non-empty string.
        // Otherwise the request goes out without one.
        if (getCookie() != null && !getCookie().equals("")) {
            jsonObjectPostRequest.setSendCookie(getCookie());
        }
        // Adding the request to the queue is the last step and starts the network call. The method
        // returns right away, and results arrive only through the listener.
        getQueues().add(jsonObjectPostRequest);
    }


    @Override
    public void getAppModel(String UpdateData, final ResponseListen<List<AppModel>> listen) {
        // A true result from CheckTokenAndCookie short-circuits the call. The listener receives
        // code 1001 synchronously, on the caller's thread, before this method returns.
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<List<AppModel>>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("getAppModel");
            // Map.put overwrites, so this sets "flag" to getAppModel even if getMap already put a
            // value under that key.
            map.put("flag", "getAppModel");
            map.put("UpdateData", UpdateData);
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ApiResponse<List<AppModel>>>() {
                        }.getType();
                        ApiResponse<List<AppModel>> result;
                        // As in Login, only the Gson call is inside the try, so failures thrown
                        // from the listener's onSuccess propagate instead of being reported as a
                        // parse failure.
                        try {
                            result = gson.fromJson(jsonObject.toString(), type);
                        } catch (Exception e) {
                            listen.onFailure("1", "解析失败");
                            return;
                        }
                        listen.onSuccess(result);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void SendPushByFirstLogin(final ResponseListen<Void> listen) {
        // Sends only what getMap supplies, with no extra parameters. Unlike most methods here, it
        // is not gated by CheckTokenAndCookie.
        Map<String, String> map = getMap("SendPushByFirstLogin");
        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (listen != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ApiResponse<Void>>() {
                    }.getType();
                    // The reply is parsed into ApiResponse with a Void payload, so only the
                    // wrapper's own fields carry information.
                    ApiResponse<Void> result = gson.fromJson(jsonObject.toString(), type);
                    listen.onSuccess(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listen != null) {
                    listen.onFailure("1", volleyError.toString());
                }
            }
        }, map);
        if (getCookie() != null && !getCookie().equals("")) {
            jsonObjectPostRequest.setSendCookie(getCookie());
        }
        getQueues().add(jsonObjectPostRequest);
    }

    @Override
    public void GetWebConfig(final ResponseListen<String> listen) {
        // Uses the same 1001 short-circuit as the other gated methods when CheckTokenAndCookie is
        // true.
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<String>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("GetWebConfig");
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        // This try wraps both parsing and listen.onSuccess. An exception thrown
                        // inside the listener's onSuccess is therefore also caught and reported as
                        // onFailure with code "1".
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<String>>() {
                            }.getType();
                            ApiResponse<String> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            listen.onFailure("1", "解析失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void InsertSeeLogListAdd(String EmpCode, String Module, String Plafrom, final ResponseListen<String> listen) {
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<String>(1001, ""));
            }
        } else {
            // The map holds getMap's entries plus EmpCode, Module and Plafrom, and the whole map
            // is joined into the URL.
            Map<String, String> map = getMap("InsertSeeLogListAdd");
            map.put("EmpCode", EmpCode);
            map.put("Module", Module);
            // The value sent under "Plafrom" is always the constant "1".
            map.put("Plafrom", "1");
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        // The try covers parsing and onSuccess together, as in GetWebConfig, so a
                        // listener exception also ends in onFailure.
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<String>>() {
                            }.getType();
                            ApiResponse<String> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            listen.onFailure("1", "解析失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void GetAddress(String UpdateDate, final ResponseListen<List<AddRessModel>> listen) {
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<List<AddRessModel>>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("GetAddress");
            // Adds "UpdateDate" to the request. getAppModel sends its value under a differently
            // spelled key, "UpdateData".
            map.put("UpdateDate", UpdateDate);
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<AddRessModel>>>() {
                            }.getType();
                            ApiResponse<List<AddRessModel>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            // Unlike the other methods, this reports Gson's exception message
                            // rather than a fixed text. The caller sees the parser's own
                            // description, which can be null if the exception carries no message.
                            listen.onFailure("1", e.getMessage());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void ApplicationUpdate(String version, final ResponseListen<List<AppUpdate>> listen) {
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                // The diamond takes its type from the listener's parameter, giving ApiResponse of
                // List<AppUpdate> with code 1001 and an empty string.
                listen.onSuccess(new ApiResponse<>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("ApplicationUpdate");
            map.put("version", version);
            // "Platform" is always sent as "0", whatever the caller passes in "version".
            map.put("Platform", "0");
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        // The reply is parsed into a list of AppUpdate entries. Any parse or
                        // listener exception yields onFailure with the fixed message.
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<AppUpdate>>>() {
                            }.getType();
                            ApiResponse<List<AppUpdate>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            listen.onFailure("1", "解析失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void AddRessOperation(String password, String phone, final ResponseListen<List<Void>> listen) {
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<List<Void>>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("AddRessOperation");
            // Sends ExcuType as the constant "0", and sends EmpCode from getUsername rather than
            // from a parameter. The account is therefore whatever ApiImpl currently reports.
            map.put("ExcuType", "0");
            map.put("password", password);
            map.put("phone", phone);
            map.put("EmpCode", getUsername());
            // As in Login, "password" is removed only from the copy joined into the URL. The full
            // map, password included, is still passed to the request as its parameters.
            Map<String, String> urlParams = new HashMap<>(map);
            urlParams.remove("password");
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(urlParams), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        // Parsing and onSuccess share one try, so an exception from either one
                        // ends in onFailure "1" with the fixed message.
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<Void>>>() {
                            }.getType();
                            ApiResponse<List<Void>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            listen.onFailure("1", "解析失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void UpdateUserProfile(String fileName, final ResponseListen<Void> listen) {
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<Void>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("UpdateUserProfile");
            // Only "fileName" is added to getMap's entries, and it travels both in the URL and in
            // the request's parameter map.
            map.put("fileName", fileName);
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<Void>>>() {
                            }.getType();
                            ApiResponse<Void> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            listen.onFailure("1", "解析失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            // The cookie check and enqueue are the same as in the other methods. Without the add
            // call, nothing would be sent.
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void UpRemindOne(String smsid, final ResponseListen<Void> listen) {
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<Void>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("UpRemindOne");
            // "smsid" is the single extra parameter. The reply carries no payload beyond the
            // ApiResponse wrapper.
            map.put("smsid", smsid);
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<Void>>>() {
                            }.getType();
                            ApiResponse<Void> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            listen.onFailure("1", "解析失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            // The request is queued only on the non-short-circuit branch. When the gate is true,
            // the listener has already received 1001 and nothing is sent.
            getQueues().add(jsonObjectPostRequest);
        }
    }

    @Override
    public void SelectRemindForUpdate(final ResponseListen<Map<String, String>> listen) {
        // Gated like the other methods, so the listener can receive code 1001 without a request
        // being made.
        if (CheckTokenAndCookie()) {
            if (listen != null) {
                listen.onSuccess(new ApiResponse<Map<String, String>>(1001, ""));
            }
        } else {
            Map<String, String> map = getMap("SelectRemindForUpdate");
            JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        try {
                            Gson gson = new Gson();
                            // The payload is parsed as a map of string keys to string values. A
                            // reply whose payload does not fit that shape, such as one with nested
                            // objects, goes to the catch block.
                            Type type = new TypeToken<ApiResponse<Map<String, String>>>() {
                            }.getType();
                            ApiResponse<Map<String, String>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        } catch (Exception e) {
                            // The failure message includes the raw JSON reply followed by Gson's
                            // message. The caller sees exactly what the server returned next to
                            // the reason parsing stopped.
                            listen.onFailure("1", "jsonObject.toString():" + jsonObject.toString() + "   解析失败 :" + e.getMessage());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            // As elsewhere, the cookie is attached only when it is present and not empty.
            if (getCookie() != null && !getCookie().equals("")) {
                jsonObjectPostRequest.setSendCookie(getCookie());
            }
            // Queuing the request is the final step, and the listener is called later from the
            // queue's response delivery.
            getQueues().add(jsonObjectPostRequest);
        }
    }
}
