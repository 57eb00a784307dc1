/*
 * Wraps each group operation on the remote group API with input checks, local caching and a retry
 * after a token refresh. Each method first rejects empty required arguments through the listener.
 * It then calls the matching getGroupApi() method. On an accepted response it stores the returned
 * groups with getGroupDao().InsertByList, or removes a cached group, before forwarding the data. A
 * rejected response hands its event to getToken from the parent class: on success the same method
 * runs again with the same arguments, otherwise the listener gets "PARAM_ILLEGAL" with the server
 * message.
 */
package com.selderex.core.ApiImpl;

import android.text.TextUtils;

import com.model.GroupModel;
import com.selderex.core.ActionApi.GroupActionApi;
import com.selderex.core.listen.ActionCallbackListen;
import com.selderex.core.listen.TokenListten;
import com.selderex.response.ApiResponse;
import com.selderex.response.ResponseListen;

import java.util.List;

/**
 * Gets getGroupApi, getGroupDao and getToken from ActionApiImpl and holds no fields of its own.
 * State lives in those collaborators and in the final parameters that each callback captures.
 */
public class GroupActionApiImpl extends ActionApiImpl implements GroupActionApi
{

    /**
     * Requires a non-empty name and member string; owner, profile and isTag are forwarded
     * unchecked. A null listener is accepted: every callback checks it before use, so the request
     * still runs and results are still cached.
     */
    @Override
    public void CreateGroup(final String groupName, final String groupOwner, final String groupProfile, final String members, final Boolean isTag, final ActionCallbackListen<List<GroupModel>> listen)
    {
        // Each guard returns right after reporting, so no request is sent. The code "PARAM_NULL"
        // marks a client-side check, unlike the server event codes forwarded in onFailure.
        if (TextUtils.isEmpty(groupName))
        {
            if (listen != null)
            {
                listen.onFailure("PARAM_NULL", "群组名称不可为空");
            }
            return;
        }
        if (TextUtils.isEmpty(members))
        {
            if (listen != null)
            {
                listen.onFailure("PARAM_NULL", "群组成员不可为空");
            }
            return;
        }

        getGroupApi().CreateGroup(groupName, groupOwner, groupProfile, members, isTag, new ResponseListen<List<GroupModel>>()
        {

            @Override
            public void onSuccess(ApiResponse<List<GroupModel>> Response)
            {
                // Success here needs a non-null, non-empty list as well as isSuccess. A reply that
                // is accepted but holds zero groups is treated like a rejection and goes down the
                // token path below.
                if (Response.isSuccess() && Response.getData() != null && Response.getData().size() > 0)
                {
                    // The cache is written before the listener is told, so a listener that reads
                    // the group DAO in onSuccess already sees the new rows.
                    getGroupDao().InsertByList(Response.getData());
                    if (listen != null)
                        listen.onSuccess(Response.getData());
                }
                else
                {

                    // getToken receives the server event from the rejected reply, and the request
                    // is repeated only if it reports success.
                    getToken(Response.getEvent(), new TokenListten()
                    {

                        @Override
                        public void onSuccess()
                        {
                            // The retry re-enters CreateGroup from the top, so validation runs
                            // again and a new response callback is created for the original
                            // listener.
                            CreateGroup(groupName, groupOwner, groupProfile, members, isTag, listen);
                        }

                        @Override
                        public void onError()
                        {
                            // Response is captured from the enclosing callback, so the message
                            // reported is the one from the rejected reply, not anything from the
                            // token refresh.
                            if (listen != null)
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                        }
                    });

                }
            }

            // Failures reported by the response layer skip the token logic and are passed on with
            // their original event and message.
            @Override
            public void onFailure(String errorEvent, String message)
            {
                if (listen != null)
                    listen.onFailure(errorEvent, message);
            }
        });

    }


    /**
     * Sends the newest date stored by the group DAO along with the request and merges whatever
     * groups come back into the cache.
     */
    @Override
    public void getGroup(final ActionCallbackListen<List<GroupModel>> listen)
    {
        // Read at the start of each call, so a retry after a token refresh sends the date current
        // at that moment.
        String UpdataDate = getGroupDao().getMaxDate();
        getGroupApi().getGroup(UpdataDate, new ResponseListen<List<GroupModel>>()
        {

            @Override
            public void onSuccess(ApiResponse<List<GroupModel>> Response)
            {
                // Unlike CreateGroup, any accepted reply counts here, even one with an empty or
                // null list, and InsertByList receives that data as it is.
                if (Response.isSuccess())
                {
                    getGroupDao().InsertByList(Response.getData());
                    if (listen != null)
                        listen.onSuccess(Response.getData());
                }
                else
                {
                    getToken(Response.getEvent(), new TokenListten()
                    {

                        @Override
                        public void onSuccess()
                        {
                            getGroup(listen);
                        }

                        @Override
                        public void onError()
                        {
                            if (listen != null)
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());

                        }
                    });

                }
            }

            @Override
            public void onFailure(String errorEvent, String message)
            {
                if (listen != null)
                    listen.onFailure(errorEvent, message);
            }
        });
    }


    /**
     * Both the group id and the member string must be non-empty; type is forwarded without checks.
     */
    @Override
    public void setGroupMembers(final String groupId, final String membsers, final Boolean type, final ActionCallbackListen<List<GroupModel>> listen)
    {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(membsers))
        {
            if (listen != null)
            {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
            return;
        }
        getGroupApi().setGroupMembers(groupId, membsers, type, new ResponseListen<List<GroupModel>>()
        {
            @Override
            public void onSuccess(ApiResponse<List<GroupModel>> Response)
            {
                if (Response.isSuccess())
                {
                    // The returned groups go into the cache before the listener hears of them, the
                    // same order as in the other update methods.
                    getGroupDao().InsertByList(Response.getData());
                    if (listen != null)
                    {
                        listen.onSuccess(Response.getData());
                    }

                }
                else
                {
                    getToken(Response.getEvent(), new TokenListten()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // Retries with identical arguments after a token refresh, so the
                            // member string and type are sent unchanged.
                            setGroupMembers(groupId, membsers, type, listen);

                        }

                        @Override
                        public void onError()
                        {
                            if (listen != null)
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());

                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorEvent, String message)
            {
                if (listen != null)
                {
                    listen.onFailure(errorEvent, message);
                }
            }
        });
    }

    /**
     * Only the group id is sent; whatever groups the server returns are what gets cached.
     */
    @Override
    public void setGroupIsTag(final String groupId, final ActionCallbackListen<List<GroupModel>> listen)
    {
        if (TextUtils.isEmpty(groupId))
        {
            if (listen != null)
            {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
            return;
        }
        getGroupApi().setGroupIsTag(groupId, new ResponseListen<List<GroupModel>>()
        {

            @Override
            public void onSuccess(ApiResponse<List<GroupModel>> Response)
            {

                // Uses the same non-empty rule as CreateGroup: an accepted but empty reply takes
                // the token path, and if getToken then succeeds the call is repeated.
                if (Response.isSuccess() && Response.getData() != null && Response.getData().size() > 0)
                {
                    getGroupDao().InsertByList(Response.getData());
                    if (listen != null)
                    {
                        listen.onSuccess(Response.getData());
                    }
                }
                else
                {

                    getToken(Response.getEvent(), new TokenListten()
                    {

                        @Override
                        public void onSuccess()
                        {
                            setGroupIsTag(groupId, listen);
                        }

                        @Override
                        public void onError()
                        {
                            if (listen != null)
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                        }
                    });

                }
            }

            @Override
            public void onFailure(String errorEvent, String message)
            {
                if (listen != null)
                {
                    listen.onFailure(errorEvent, message);
                }
            }
        });
    }

    /**
     * Both id and new name must be non-empty. The cache is updated only from the server's reply,
     * never from the groupname argument.
     */
    @Override
    public void setGroupName(final String groupId, final String groupname, final ActionCallbackListen<List<GroupModel>> listen)
    {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupname))
        {
            if (listen != null)
            {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
            return;
        }
        getGroupApi().setGroupName(groupId, groupname, new ResponseListen<List<GroupModel>>()
        {

            @Override
            public void onSuccess(ApiResponse<List<GroupModel>> Response)
            {
                if (Response.isSuccess())
                {
                    getGroupDao().InsertByList(Response.getData());
                    if (listen != null)
                    {
                        listen.onSuccess(Response.getData());
                    }

                }
                else
                {
                    getToken(Response.getEvent(), new TokenListten()
                    {
                        @Override
                        public void onSuccess()
                        {
                            setGroupName(groupId, groupname, listen);
                        }

                        @Override
                        public void onError()
                        {
                            if (listen != null)
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                        }
                    });


                }
            }

            @Override
            public void onFailure(String errorEvent, String message)
            {
                if (listen != null)
                {
                    listen.onFailure(errorEvent, message);
                }

            }
        });
    }

    /**
     * Unlike the other methods, this forwards the server's String data rather than group models.
     */
    @Override
    public void deleteGroup(final String groupId, final String UserName, final Boolean isOwner, final ActionCallbackListen<String> listen)
    {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(UserName))
        {
            if (listen != null)
            {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
            return;
        }
        getGroupApi().deleteGroup(groupId, UserName, isOwner, new ResponseListen<String>()
        {
            @Override
            public void onSuccess(ApiResponse<String> Response)
            {

                if (Response.isSuccess())
                {
                    // When isOwner is false, the cached group is removed by id; when it is true
                    // the cache is left as is and only the server result is forwarded. For
                    // example, isOwner=false with groupId "g1" calls DeleteGroupById("g1") and
                    // then onSuccess.
                    if (!isOwner)
                    {
                        getGroupDao().DeleteGroupById(groupId);
                    }
                    if (listen != null)
                        listen.onSuccess(Response.getData());
                }
                else
                {

                    getToken(Response.getEvent(), new TokenListten()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // isOwner is passed again, so the retried call makes the same cache
                            // decision.
                            deleteGroup(groupId, UserName, isOwner, listen);
                        }

                        @Override
                        public void onError()
                        {
                            if (listen != null)
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                        }
                    });
                }
            }


            @Override
            public void onFailure(String errorEvent, String message)
            {
                if (listen != null)
                {
                    listen.onFailure(errorEvent, message);
                }
            }
        });
    }




    /**
     * Talks only to the server: nothing here reads or writes the group DAO, and the caller
     * receives the returned list of strings.
     */
    @Override
    public void GroupExitByServer(final String groupId, final ActionCallbackListen<List<String>> listen)
    {
        if (TextUtils.isEmpty(groupId))
        {
            if (listen != null)
            {
                listen.onFailure("PARAM_NULL", "参数不可为空");
            }
            return;
        }
        getGroupApi().GroupExitByServer(groupId, new ResponseListen<List<String>>()
        {

            @Override
            public void onSuccess(ApiResponse<List<String>> Response)
            {
                if (Response.isSuccess())
                {
                    if (listen != null)
                        listen.onSuccess(Response.getData());
                }
                else
                {


                    getToken(Response.getEvent(), new TokenListten()
                    {

                        @Override
                        public void onSuccess()
                        {
                            // The retry repeats the whole request, and the listener gets the list
                            // from the later reply.
                            GroupExitByServer(groupId, listen);
                        }

                        @Override
                        public void onError()
                        {
                            if (listen != null)
                                listen.onFailure("PARAM_ILLEGAL", Response.getMsg());
                        }
                    });
                }
            }


            // Passes failures from the response layer through unchanged, as every other method
            // here does.
            @Override
            public void onFailure(String errorEvent, String message)
            {
                if (listen != null)
                {
                    listen.onFailure(errorEvent, message);
                }
            }
        });
    }
}
