/*
 * A group-chat record in GroupModel_table. The member list is a single string of EmpCodes joined
 * by ';', and getMembers splits it into a list. GroupDetailsActivity rebuilds this string as
 * "code;code;" when it sends member changes.
 */
package com.model;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table(name = "GroupModel_table")
public class GroupModel {
    @Column(name = "GroupId")
    private String GroupId;
    @Column(name = "GroupName")
    private String GroupName;
    @Column(name = "Member")
    private String Member;
    @Column(name = "CreateDate")
    private String CreateDate;
    /**
     * Stored as a boolean column; no accessor is defined for it here.
     */
    @Column(name = "IsTag")
    private boolean IsTag;

    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getMember() {
        return Member;
    }

    /**
     * The same member list as getMember, one EmpCode per entry.
     */
    public List<String> getMembers() {
        // For example, "E1;E2;" gives [E1, E2], because split drops trailing empty parts. Null
        // gives a new empty ArrayList. Otherwise Arrays.asList returns a fixed-size list, so
        // callers copy it before add or remove, as GroupDetailsActivity does.
        return Member == null ? new ArrayList<String>() : Arrays.asList(Member.split(";"));
    }

    public String getCreateDate() {
        return CreateDate;
    }
}
