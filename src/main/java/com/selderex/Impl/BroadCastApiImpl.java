/*
 * Sends broadcast-related calls to the server through Volley and hands each result to a
 * ResponseListen. Every method starts from getMap with an action string, adds its own parameters
 * and builds a request. It attaches the stored cookie when one is present and queues the request
 * on getQueues(). When a listener is given, the reply is later mapped by Gson into an ApiResponse
 * of the expected type and passed to onSuccess, while a Volley error goes to onFailure with code
 * "1". SendBroadCast supplies its map through a getParams override, whereas the other four join
 * the map into the URL with joinParams and also pass it to the request.
 */
package com.selderex.Impl;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.BroadCastDetailModel;
import com.model.BroadCastModel;
import com.selderex.api.BroadCastApi;
import com.selderex.response.ApiResponse;
import com.selderex.response.JsonObjectPostRequest;
import com.selderex.response.JsonRequestWithPost;
import com.selderex.response.ResponseListen;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播
 */
public class BroadCastApiImpl extends ApiImpl implements BroadCastApi {

    @Override
    public void SendBroadCast(String ToCode,Boolean isCall,Boolean Isback,String MediaTxt,final ResponseListen<List<BroadCastModel>> listen) {
        // isCall and Isback are unboxed, so passing null for either throws NullPointerException
        // before any request is built. True becomes "1" and false "0"; for example, isCall=true
        // and Isback=false give iscall=1 and isback=0.
        Map<String, String> map = getMap("SendBroadCast");
        map.put("ToCode", ToCode);
        String sCall = "0";
        String sBack = "0";
        if (isCall)
            sCall = "1";
        if (Isback)
            sBack = "1";
        map.put("iscall", sCall);
        map.put("isback", sBack);
        map.put("MediaTxt", MediaTxt);
        Log.e("TAG", "SendBroadCast:" + map.toString());
        // The request parameters come from the getParams override below, which returns the same
        // map built above.
        JsonRequestWithPost stringRequest = new JsonRequestWithPost(getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The raw string is parsed to JSON first. If the body is not valid JSON, the
                // listener gets the failure.
                JSONObject jsonObject = null;
                try {
                    // Parsing happens only when a listener is present. This also means the catch
                    // below runs only when listen is non-null, so its onFailure call cannot hit a
                    // null listener.
                    if(listen!=null){
                        jsonObject = new JSONObject(s);
                        Log.e("TAG", "jsonObjectRequest:" + jsonObject.toString());
                        Gson gson = new Gson();
                        Type type = new TypeToken<ApiResponse<List<BroadCastModel>>>() {
                        }.getType();
                        // The catch covers JSONException only, so an exception raised by Gson
                        // while mapping to BroadCastModel is not turned into onFailure.
                        ApiResponse<List<BroadCastModel>> result = gson.fromJson(jsonObject.toString(), type);
                        listen.onSuccess(result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listen.onFailure("1", e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // String.valueOf handles a null message by logging "null" instead of throwing.
                Log.e("#StringRequest:Error#", String.valueOf(volleyError.getMessage()));
                if (listen != null) {
                    listen.onFailure("1", volleyError.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // The cookie is attached only when it is non-null and non-empty; otherwise the request
        // goes out without one.
        if (getCookie() != null && !getCookie().equals("")) {
            stringRequest.setSendCookie(getCookie());
        }
        // Queueing is the last step, so the request already carries the cookie when the queue
        // dispatches it.
        getQueues().add(stringRequest);
    }

    @Override
    public void SelectBroadCast(int type, String Id, String updateDate, int updatetype, final ResponseListen<List<BroadCastModel>> listen) {
        Map<String, String> map = getMap("SelectBroadCast");
        // The int arguments are sent as decimal strings; for example, type 2 becomes "2".
        map.put("type", String.valueOf(type));
        map.put("Id", Id);
        map.put("updateDate", updateDate);
        map.put("updatetype", String.valueOf(updatetype));
        // The map is both appended to the URL through joinParams and passed to the request as its
        // last argument.
        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Without a listener the reply is dropped unparsed. With one, Gson maps it to an
                // ApiResponse holding a list of BroadCastModel.
                if(listen!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<ApiResponse<List<BroadCastModel>>>() {
                    }.getType();
                    ApiResponse<List<BroadCastModel>> result = gson.fromJson(jsonObject.toString(), type);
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
    public void SelectBroadCaseDetail(String NoticeId,final ResponseListen<List<BroadCastDetailModel>> listen) {
        // The action sent is "SelectBroadCastDetail", which is spelled differently from this
        // method's name.
        Map<String, String> map = getMap("SelectBroadCastDetail");
        map.put("NoticeId", NoticeId);

        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (listen != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ApiResponse<List<BroadCastDetailModel>>>() {
                    }.getType();
                    // Gson targets BroadCastDetailModel here, unlike the list calls above, which
                    // use BroadCastModel.
                    ApiResponse<List<BroadCastDetailModel>> result = gson.fromJson(jsonObject.toString(), type);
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
    public void ConfirmRecive(String NoticeId, final ResponseListen<List<BroadCastModel>> listen) {
        // The action string is "ConfirmReceive" even though the method is named ConfirmRecive. The
        // reply is read as a BroadCastModel list.
        Map<String,String> map=getMap("ConfirmReceive");
        map.put("NoticeId",NoticeId);
        JsonObjectPostRequest jsonObjectPostRequest=new JsonObjectPostRequest(getUrl()+joinParams(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if(listen!=null){

                    Gson gson=new Gson();
                    Type type=new TypeToken<ApiResponse<List<BroadCastModel>>>(){}.getType();
                    ApiResponse<List<BroadCastModel>> result=gson.fromJson(jsonObject.toString(),type);
                    listen.onSuccess(result);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listen!=null){
                    listen.onFailure("1",volleyError.toString());
                }
            }
        },map);

        if(getCookie()!=null&&!getCookie().equals("")){
            jsonObjectPostRequest.setSendCookie(getCookie());
        }
        getQueues().add(jsonObjectPostRequest);


    }

    @Override
    public void IsOpenLandingCall(final ResponseListen<Integer> listen) {
        // No parameters are added beyond those getMap supplies.
        Map<String, String> map = getMap("IsOpenLandingCall");
        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (listen != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ApiResponse<Integer>>() {
                    }.getType();
                    // The data part is read as a single Integer rather than a list.
                    ApiResponse<Integer> result = gson.fromJson(jsonObject.toString(), type);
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
