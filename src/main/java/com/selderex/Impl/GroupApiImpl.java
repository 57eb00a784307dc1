/*
 * Issues group calls to the server through Volley: create, list, change members, tag, rename,
 * delete and exit. Each method first asks CheckTokenAndCookie(). When that returns true, no
 * request is sent and the listener at once receives onSuccess with an ApiResponse built from code
 * 1001 and an empty string. Otherwise the method starts from getMap with its action string, adds
 * its parameters, joins them into the URL with joinParams, attaches the stored cookie if non-empty
 * and queues the request. Replies are mapped by Gson into an ApiResponse of the listener's type,
 * and Volley errors reach onFailure with code "1".
 */
package com.selderex.Impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.GroupModel;
import com.selderex.api.GroupApi;
import com.selderex.response.ApiResponse;
import com.selderex.response.JsonObjectPostRequest;
import com.selderex.response.ResponseListen;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群组接口
 */
public class GroupApiImpl extends ApiImpl implements GroupApi {
    @Override
    public void CreateGroup(String groupName, String groupOwner, String groupProfile, String members, Boolean isTag, final ResponseListen<List<GroupModel>> listen) {
        // When the check is true, the listener is called synchronously, before this method
        // returns. On the other path the answer arrives later through Volley's callbacks, so
        // callers must handle both timings. With a null listener nothing happens at all on this
        // path.
        if(CheckTokenAndCookie()){
            if(listen!=null)
                listen.onSuccess(new ApiResponse<List<GroupModel>>(1001,""));
        }else {
            Map<String,String> map=getMap("CreateGroup");
            map.put("groupName",groupName);
            map.put("groupOwner",groupOwner);
            map.put("groupProfile",groupProfile);
            map.put("members",members);
            // the server expects 0 for true and 1 for false
            int nTag=1;
            // isTag is unboxed here, so passing null throws NullPointerException before any
            // request is made.
            if(isTag)
                nTag=0;
            map.put("isTag", String.valueOf(nTag));
            JsonObjectPostRequest request = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        // This callback has no try/catch, so a Gson mapping error is not reported
                        // through onFailure, unlike the later methods in this class.
                        Gson gson = new Gson();
                        Type type = new TypeToken<ApiResponse<List<GroupModel>>>() {
                        }.getType();
                        ApiResponse<List<GroupModel>> result = gson.fromJson(jsonObject.toString(), type);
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
                request.setSendCookie(getCookie());
            }
            // Adding the request to the queue is what sends it; the response listener runs only
            // after this.
            getQueues().add(request);
        }
    }

    @Override
    public void getGroup(String UpdataDate, final ResponseListen<List<GroupModel>> listen) {
        // Same short-circuit as CreateGroup: a true check yields code 1001 without any network
        // call.
        if(CheckTokenAndCookie()){
            if(listen!=null)
                listen.onSuccess(new ApiResponse<List<GroupModel>>(1001,""));
        }else {
            Map<String, String> map = getMap("getGroup");
            // The key is sent as "UpdataDate", spelled as in the parameter name.
            map.put("UpdataDate", UpdataDate);
            JsonObjectPostRequest request = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ApiResponse<List<GroupModel>>>() {
                        }.getType();
                        ApiResponse<List<GroupModel>> result = gson.fromJson(jsonObject.toString(), type);
                        // On this path the ApiResponse comes from the server reply, not from the
                        // local 1001 constructor used above.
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
                request.setSendCookie(getCookie());
            }
            getQueues().add(request);
        }
    }

    @Override
    public void setGroupMembers(String groupId, String membsers, Boolean type, final ResponseListen<List<GroupModel>> listen) {
        if(CheckTokenAndCookie()){
            if(listen!=null)
                listen.onSuccess(new ApiResponse<List<GroupModel>>(1001,""));
        }else {
            Map<String,String> map=getMap("setGroupMembers");
            map.put("groupId",groupId);
            // The argument membsers is sent under the key "members".
            map.put("members",membsers);
            // Uses the same inverted mapping as isTag: type true sends 0 and false sends 1. A null
            // type throws NullPointerException on unboxing.
            int nType=1;
            if(type)
                nType=0;
            map.put("type", String.valueOf(nType));
            JsonObjectPostRequest request = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        // From here on, each response handler wraps parsing in try/catch. Any
                        // exception, including a Gson mapping error, becomes onFailure("1",
                        // "解析失败") instead of escaping the callback.
                        try{
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<GroupModel>>>() {
                            }.getType();
                            ApiResponse<List<GroupModel>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        }catch (Exception e){
                            // The exception detail is dropped, and the listener only gets the
                            // fixed message.
                            listen.onFailure("1","解析失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listen != null) {
                        // Network and HTTP errors take this route and report
                        // volleyError.toString() as the message, with the same code "1" used for
                        // parse failures.
                        listen.onFailure("1", volleyError.toString());
                    }
                }
            }, map);
            if (getCookie() != null && !getCookie().equals("")) {
                request.setSendCookie(getCookie());
            }
            getQueues().add(request);
        }

    }

    @Override
    public void setGroupIsTag(String groupId, final ResponseListen<List<GroupModel>> listen) {
        if(CheckTokenAndCookie()){
            if(listen!=null)
                listen.onSuccess(new ApiResponse<List<GroupModel>>(1001,""));
        }else {
            Map<String,String> map=getMap("setGroupIsTag");
            // Only the group id is sent; no tag value is passed from this side.
            map.put("groupId",groupId);
            JsonObjectPostRequest request = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Parsing happens only when a listener is present; otherwise the reply is
                    // ignored.
                    if (listen != null) {
                        try{
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<GroupModel>>>() {
                            }.getType();
                            ApiResponse<List<GroupModel>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        }catch (Exception e){
                            listen.onFailure("1","解析失败");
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
                request.setSendCookie(getCookie());
            }
            getQueues().add(request);
        }
    }

    @Override
    public void setGroupName(String groupId, String groupname, final ResponseListen<List<GroupModel>> listen) {
        if(CheckTokenAndCookie()){
            if(listen!=null)
                listen.onSuccess(new ApiResponse<List<GroupModel>>(1001,""));
        }else {
            Map<String,String> map=getMap("setGroupName");
            // The id key here is "GroupId" with a capital G, unlike "groupId" in setGroupMembers
            // and setGroupIsTag.
            map.put("GroupId",groupId);
            // The new name is sent under the lowercase key "groupname".
            map.put("groupname",groupname);
            JsonObjectPostRequest request = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        try{
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<GroupModel>>>() {
                            }.getType();
                            ApiResponse<List<GroupModel>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        }catch (Exception e){
                            listen.onFailure("1","解析失败");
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
                request.setSendCookie(getCookie());
            }
            getQueues().add(request);
        }
    }

    @Override
    public void deleteGroup(String groupId, String UserName, Boolean isOwner, final ResponseListen<String> listen) {
        if(CheckTokenAndCookie()){
            // The short-circuit response is typed ApiResponse<String> here to match this listener.
            if(listen!=null)
                listen.onSuccess(new ApiResponse<String>(1001,""));
        }else {
            Map<String,String> map=getMap("deleteGroup");
            // The user name goes under the "members" key, the same key setGroupMembers uses for
            // its member list.
            map.put("members",UserName);
            map.put("GroupId",groupId);
            // isOwner follows the same mapping: true sends 0 and false sends 1, and null throws on
            // unboxing.
            int nOwner=1;
            if(isOwner)
                nOwner=0;
            map.put("isOwner", String.valueOf(nOwner));
            JsonObjectPostRequest request = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        try{
                            Gson gson = new Gson();
                            // The reply's data is read as a single String rather than a list of
                            // GroupModel.
                            Type type = new TypeToken<ApiResponse<String>>() {
                            }.getType();
                            ApiResponse<String> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        }catch (Exception e){
                            listen.onFailure("1","解析失败");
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
                request.setSendCookie(getCookie());
            }
            getQueues().add(request);
        }
    }

    @Override
    public void GroupExitByServer(String groupId, final ResponseListen<List<String>> listen) {
        // The short-circuit here builds ApiResponse<List<String>> to match the listener type.
        if(CheckTokenAndCookie()){
            if(listen!=null)
                listen.onSuccess(new ApiResponse<List<String>>(1001,""));
        }else {
            Map<String,String> map=getMap("GroupExitByServer");
            // The single groupId argument is sent under the plural key "GroupIds", and the reply
            // is read as a list of strings.
            map.put("GroupIds", groupId);
            JsonObjectPostRequest request = new JsonObjectPostRequest(getUrl() + joinParams(map), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (listen != null) {
                        try{
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<List<String>>>() {
                            }.getType();
                            ApiResponse<List<String>> result = gson.fromJson(jsonObject.toString(), type);
                            listen.onSuccess(result);
                        }catch (Exception e){
                            listen.onFailure("1","解析失败");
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
            // As in every method here, the cookie is attached only when it is non-null and
            // non-empty.
            if (getCookie() != null && !getCookie().equals("")) {
                request.setSendCookie(getCookie());
            }
            // The request is queued last; on the short-circuit branch above, nothing is ever
            // queued.
            getQueues().add(request);
        }
    }
}
