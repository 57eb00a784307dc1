/*
 * Describes one node of a group tree: an int id, a parent id, a display name, an optional employee
 * code and an optional parent flag. The three tree annotations mark which fields the com.zhy.tree
 * library reads as the node id, the parent id and the label, so renaming or retyping those fields
 * must keep the annotations on them.
 */
package com.rennolio.dc_oa.beans;

import com.model.AddRessModel;
import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

public class GroupBean {
    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    private String desc;
    private long length;
    private String EmpCode;
    private AddRessModel mModel;
    public void setModel(AddRessModel model) {
        mModel = model;
    }

    /**
     * Boxed so it can be null. Only the second constructor sets it, and IsParent turns null into
     * false.
     */
    private Boolean isParent;

    public GroupBean(int _id, int parentId, String name) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }

    public GroupBean(int _id, int parentId, String name,Boolean isParent) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.isParent = isParent;
    }

    /**
     * Leaves isParent null, so IsParent reports false for nodes built with an employee code.
     */
    public GroupBean(int _id, int parentId, String name,String empcode) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.EmpCode = empcode;
    }

    public int get_id() {
        return _id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public Boolean IsParent(){
        if(isParent==null)
            return false;
        else
            return isParent;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    @Override
    public String toString() {
        // Goes through getEmpCode and IsParent, so a null parent flag prints as false rather than
        // null.
        return "tBean{" +
                "_id=" + _id +
                ", parentId=" + parentId +
                ", name='" + name + '\'' +
                ", EmpCode=" + getEmpCode() +
                ", IsParent=" + IsParent() +
                ", length=" + length +
                ", desc='" + desc + '\'' +
                '}';
    }
}
