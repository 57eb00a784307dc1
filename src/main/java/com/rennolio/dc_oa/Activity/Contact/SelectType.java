package com.rennolio.dc_oa.Activity.Contact;

/**
 * 选择枚举(
 * RADIO 单选
 * CHECK 复选
 * NORMAL 通讯录)
 */
public enum SelectType {
    RADIO,CHECK,NORMAL
}
