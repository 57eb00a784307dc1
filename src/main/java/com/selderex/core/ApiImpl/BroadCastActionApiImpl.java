/*
 * Broadcast operations that wrap BroadCastApiImpl and keep the local broadcast table in step. Each
 * method checks its required arguments and sends the request; on a successful reply it may write
 * the returned rows through the broadcast DAO before handing them to listen. A reply that is not a
 * success goes to getToken with its event. If a new login succeeds, the same public method is
 * called again with the same arguments; otherwise listen gets the failed reply's event and
 * message. SelectBroadCast can answer from the local table without any request when updatetype is
 * false and rows are found for the id.
 */
package com.selderex.core.ApiImpl;

import android.text.TextUtils;
import android.util.Log;

import com.model.BroadCastDetailModel;
import com.model.BroadCastModel;
import com.selderex.core.ActionApi.BroadCastActionApi;
import com.selderex.core.listen.ActionCallbackListen;
import com.selderex.core.listen.TokenListten;
import com.selderex.response.ApiResponse;
import com.selderex.response.ResponseListen;

import java.util.List;

public class BroadCastActionApiImpl extends ActionApiImpl implements BroadCastActionApi {
    @Override
    public void SendBroadCast(final String ToCode, final Boolean isCall, final Boolean Isback, final String MediaTxt,
                              final ActionCallbackListen<List<BroadCastModel>> listen) {
        // Both the recipient and the content must be non-empty; a null or empty value fails with
        // "PARAM_NULL" before any request is sent.
        if (TextUtils.isEmpty(ToCode)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "接收人不可为空");
            }
        } else if (TextUtils.isEmpty(MediaTxt)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "广播内容不可为空");
            }
        } else {

            // isCall is sent in the isDraft position of BroadCastApiImpl.SendBroadCast, and Isback
            // as isBack.
            getBroadCastApi().SendBroadCast(ToCode, isCall, Isback, MediaTxt,
                    new ResponseListen<List<BroadCastModel>>() {
                        @Override
                        public void onSuccess(final ApiResponse<List<BroadCastModel>> Response) {
                            if (Response.isSuccess()) {
                                // Storing sits inside the listener check, so with a null listen
                                // the returned rows are not written locally.
                                if (listen != null) {
                                    // When data is null, nothing is stored and listen still gets
                                    // the success.
                                    if (Response.getData() != null) {
                                        getBroadCastDao().InsertByList(Response.getData());
                                    }
                                    listen.onSuccess(Response.getData());
                                }
                            } else {
                                // Response is final so that the TokenListten below can still
                                // report this reply's event and message after the re-login
                                // finishes.
                                getToken(Response.getEvent(), new TokenListten() {
                                    @Override
                                    public void onSuccess() {
                                        // The retry re-enters the public method, so the argument
                                        // checks run again and a new request is sent; another
                                        // non-success reply starts another getToken round.
                                        SendBroadCast(ToCode, isCall, Isback, MediaTxt, listen);
                                    }

                                    @Override
                                    public void onError() {
                                        if (listen != null) {
                                            // The failure carries the first reply's event as text
                                            // and its message, not anything from the login
                                            // attempt.
                                            listen.onFailure(String.valueOf(Response.getEvent()), Response.getMsg());
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // Unlike the other methods here, the transport error code and message
                            // are passed through unchanged.
                            if (listen != null) {
                                listen.onFailure(errorEvent, message);
                            }
                        }
                    });
        }
    }


    @Override
    public void SelectBroadCast(final int type, final String Id, final boolean updatetype, final ActionCallbackListen<List<BroadCastModel>> listen) {
        Log.e(TAG, "Id:" + Id);
        // isMore records that the local lookup found nothing, which switches the request to an
        // empty id.
        boolean isMore = false;
        // With updatetype false the local table is asked first for rows after Id; a non-empty
        // result goes straight to listen and no request is made.
        if (!updatetype) {
            List<BroadCastModel> result = getBroadCastDao().getMoreDataById(Id);
            if (result != null && result.size() > 0) {
                if (listen != null) {
                    listen.onSuccess(result);
                }
                return;
            }
            isMore = true;
        }
        // The date sent to the server comes from the broadcast DAO and depends on updatetype.
        String UpdataDate = getBroadCastDao().getUpdateDate(updatetype);
        Log.e(TAG, "SelectBroadCast:" + UpdataDate);
        // Example: with updatetype false, Id "A" and an empty local lookup, the request sends id
        // "" and updType 1. With updatetype true and Id "A", the local lookup is skipped and the
        // request sends id "A" and updType 0. type is passed as the page size.
        getBroadCastApi().SelectBroadCast(type, isMore ? "" : Id, UpdataDate, updatetype ? 0 : 1, new ResponseListen<List<BroadCastModel>>() {
            @Override
            public void onSuccess(ApiResponse<List<BroadCastModel>> Response) {
                if (Response.isSuccess()) {
                    // Rows are written before listen is called, and here the write happens whether
                    // or not listen is null.
                    getBroadCastDao().InsertByList(Response.getData());
                    if (listen != null) {
                        listen.onSuccess(Response.getData());
                    }
                } else {
                    getToken(Response.getEvent(), new TokenListten() {
                        @Override
                        public void onSuccess() {
                            // The retry passes the original Id, not the empty id, so the local
                            // lookup runs again and isMore is worked out afresh.
                            SelectBroadCast(type, Id, updatetype, listen);
                        }

                        @Override
                        public void onError() {
                            if (listen != null) {
                                listen.onFailure(String.valueOf(Response.getEvent()), Response.getMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (listen != null) {
                    // The transport error is replaced by the fixed code "CONNECT_FILE" and a fixed
                    // message; errorEvent and message are dropped.
                    listen.onFailure("CONNECT_FILE", "网络连接失败");
                }
            }
        });

    }

    @Override
    public void SelectBroadCaseDetail(final String NoticeId, final ActionCallbackListen<List<BroadCastDetailModel>> listen) {
        if (TextUtils.isEmpty(NoticeId)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "Id不可为空");
            }
        } else {
            // Detail rows are only passed to listen; nothing is written to the local table.
            getBroadCastApi().SelectBroadCaseDetail(NoticeId, new ResponseListen<List<BroadCastDetailModel>>() {
                @Override
                public void onSuccess(final ApiResponse<List<BroadCastDetailModel>> Response) {
                    if (Response.isSuccess()) {
                        if (listen != null) {
                            listen.onSuccess(Response.getData());
                        }
                    } else {
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                SelectBroadCaseDetail(NoticeId, listen);
                            }

                            @Override
                            public void onError() {
                                if (listen != null) {
                                    listen.onFailure(String.valueOf(Response.getEvent()), Response.getMsg());
                                }
                            }
                        });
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
    public void ConfirmRecive(final String NoticeId, final ActionCallbackListen<List<BroadCastModel>> listen) {
        if (TextUtils.isEmpty(NoticeId)) {
            if (listen != null) {
                listen.onFailure("PARAM_NULL", "Id不可为空");
            }
        } else {
            getBroadCastApi().ConfirmRecive(NoticeId, new ResponseListen<List<BroadCastModel>>() {
                @Override
                public void onSuccess(final ApiResponse<List<BroadCastModel>> Response) {
                    if (Response.isSuccess()) {
                        // Only a non-empty list is stored, and storing does not depend on listen
                        // being set.
                        if (Response.getData() != null && Response.getData().size() > 0) {
                            getBroadCastDao().InsertByList(Response.getData());
                        }
                        if (listen != null) {
                            listen.onSuccess(Response.getData());
                        }
                    } else {
                        getToken(Response.getEvent(), new TokenListten() {
                            @Override
                            public void onSuccess() {
                                ConfirmRecive(NoticeId, listen);
                            }

                            @Override
                            public void onError() {
                                if (listen != null) {
                                    listen.onFailure(String.valueOf(Response.getEvent()), Response.getMsg());
                                }
                            }
                        });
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
    public void IsOpenLandingCall(final ActionCallbackListen<Integer> listen) {
        // There is no argument to check, so the request is sent at once; the Integer data goes to
        // listen as returned.
        getBroadCastApi().IsOpenLandingCall(new ResponseListen<Integer>() {
            @Override
            public void onSuccess(final ApiResponse<Integer> Response) {

                if (Response.isSuccess()) {
                    if (listen != null) {
                        listen.onSuccess(Response.getData());
                    }
                } else {
                    getToken(Response.getEvent(), new TokenListten() {
                        @Override
                        public void onSuccess() {
                            IsOpenLandingCall(listen);
                        }

                        @Override
                        public void onError() {
                            if (listen != null) {
                                listen.onFailure(String.valueOf(Response.getEvent()), Response.getMsg());
                            }
                        }
                    });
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
