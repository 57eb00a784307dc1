/*
 * Creates an EaseUser whose username is lowercased, so "Bot" becomes "bot".
 */
package com.rennolio.dc_oa.Chatdb;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
