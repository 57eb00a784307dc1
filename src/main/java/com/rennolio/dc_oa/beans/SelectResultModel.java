/*
 * Carries one selected person's employee code, user name, department name and department code, and
 * implements Parcelable so the value can be flattened into a Parcel and rebuilt. writeToParcel
 * writes the four strings in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.rennolio.dc_oa.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.model.AddRessModel;

public class SelectResultModel implements Parcelable{
    private String EmpCode;
    private String UserName;
    private String DeptName;
    private String DeptCode;

    public SelectResultModel() {
    }

    public SelectResultModel(String empCode, String userName, String deptName, String deptCode) {
        EmpCode = empCode;
        UserName = userName;
        DeptName = deptName;
        DeptCode = deptCode;
    }

    /**
     * Copies four values out of an AddRessModel, taking RealName as UserName and DepartmentName as
     * DeptName. A null argument throws NullPointerException.
     */
    public SelectResultModel(AddRessModel addRessModel) {
        this.EmpCode = addRessModel.getEmpCode();
        this.UserName = addRessModel.getRealName();
        this.DeptName = addRessModel.getDepartmentName();
        this.DeptCode = addRessModel.getDeptCode();
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptCode) {
        DeptCode = deptCode;
    }

    @Override
    public String toString() {
        return "SelectResultModel{" +
                "EmpCode='" + EmpCode + '\'' +
                ", UserName='" + UserName + '\'' +
                ", DeptName='" + DeptName + '\'' +
                ", DeptCode='" + DeptCode + '\'' +
                '}';
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<SelectResultModel> CREATOR   = new Parcelable.Creator<SelectResultModel>() {
        @Override
        public SelectResultModel createFromParcel(Parcel in) {
            return new SelectResultModel(in);
        }

        @Override
        public SelectResultModel[] newArray(int size) {
            return new SelectResultModel[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding or reordering a field
     * means changing both methods together, otherwise values land in the wrong fields.
     */
    protected SelectResultModel(Parcel in) {
        EmpCode = in.readString();
        UserName = in.readString();
        DeptName = in.readString();
        DeptCode = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EmpCode);
        dest.writeString(UserName);
        dest.writeString(DeptName);
        dest.writeString(DeptCode);
    }
}
