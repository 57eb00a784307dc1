/*
 * Defines ten lowercase string keys as public static final constants; as compile-time constants
 * they are copied into each class that reads them, so changing one means rebuilding those classes
 * too.
 */
package com.rennolio.dc_oa.Jpush;

/**
 * @description: 推送id
 */

public class PushEaseId {
    public static final String CGFKSP = "cgfksp";
    public static final String DZFKSP = "dzfksp";
    public static final String ANNOUNCEMENT = "announcement";
    public static final String REGULATION = "regulation";
    public static final String MINUTE = "minute";
    public static final String EMAIL = "email";

    public static final String MANUFACTUR = "manufactur";

    public static final String XTGLCPK = "xtglcpk";
    public static final String XTGLKHK = "xtglkhk";
    public static final String WORKFLOW = "workflow";

}
