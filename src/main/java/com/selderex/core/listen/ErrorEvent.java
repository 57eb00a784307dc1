/*
 * Holds string constants that pair event IDs with their Chinese user-facing messages for null
 * parameters, illegal parameters and network connection failures.
 */
package com.selderex.core.listen;

/**
 * 核心的EventId及对应的提示信息
 */
public class ErrorEvent {

    public static final String PARAM_NULL="PARAM_NULL";
    public static final String PARAM_ILLEGAL="PARAM_ILLEGAL";
    public static final String PARAM_STRING_NULL="参数不可为空";
    public static final String PARAM_STRING_ILLEGAL="参数不合法";
    public static final String TIME_OUT_EVENT="CONNECT_FILE";
    public static final String TIME_OUT_EVENT_MSG="网络连接失败";
}
