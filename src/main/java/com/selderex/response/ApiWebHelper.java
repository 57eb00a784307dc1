/*
 * Keeps one lazily created shared instance that holds a base URL and a Volley RequestQueue; the
 * setters store these values and the getters return them unchanged.
 */
package com.selderex.response;

import com.android.volley.RequestQueue;

/**
 * 网络请求助手类,用于配置网络基本的信息和配置
 */
public class ApiWebHelper {
    /**
     * Starts as an empty string, so getUrl returns "" rather than null before setUrl is called.
     */
    private String Url="";
    private RequestQueue queues;
    public static ApiWebHelper instances=null;
    private ApiWebHelper(){

    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static ApiWebHelper getInstances(){
        if(instances==null) {
            instances = new ApiWebHelper();
        }
        return instances;
    }

    public String getUrl() {
        return Url;
    }

    public RequestQueue getQueues() {
        return queues;
    }

    public void setUrl(String url) {
        this.Url=url;
    }

    public void setQueues(RequestQueue queues) {
        this.queues=queues;
    }
}
