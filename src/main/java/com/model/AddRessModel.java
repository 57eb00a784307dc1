/*
 * A contact-directory entry that the ahibernate annotations map onto table AddRessModel_table, one
 * column per field. Every field is a String, including the ones that hold codes, flags and dates.
 * Each field has a plain getter and setter. The only derived value is the boolean IsOpenPhone(),
 * which reads the same field that getIsOpenPhone returns. The class implements Serializable, so
 * whole entries can be put into Intent extras or Bundles.
 */
package com.model;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;
import java.io.Serializable;

@Table(name = "AddRessModel_table")
public class AddRessModel implements Serializable {
    @Column(name = "EmpCode")
    private String EmpCode;
    @Column(name = "UserName")
    private String UserName;
    @Column(name = "RealName")
    private String RealName;
    /**
     * Kept under its stored name, Sur, and read and written as given.
     */
    @Column(name = "Sur")
    private String Sur;
    @Column(name = "AllSpell")
    private String AllSpell;
    @Column(name = "AttendCode")
    private String AttendCode;
    @Column(name = "CompanyName")
    private String CompanyName;
    @Column(name = "DeptCode")
    private String DeptCode;
    @Column(name = "DepartmentName")
    private String DepartmentName;
    @Column(name = "JobName")
    private String JobName;
    @Column(name = "Mobile1")
    private String Mobile1;
    @Column(name = "ShortMobile")
    private String ShortMobile;
    @Column(name = "Telephone1")
    private String Telephone1;
    @Column(name = "Email")
    private String Email;
    @Column(name = "UpdateData")
    private String UpdateData;
    @Column(name = "Profile")
    private String Profile;
    /**
     * Raw stored value. Only the exact string "0" closes the phone; null or any other value leaves
     * it open.
     */
    @Column(name = "IsOpenPhone")
    private String IsOpenPhone;
    /**
     * Stored as a String even though it is named as an index; nothing in this class parses it.
     */
    @Column(name = "SelectIndex")
    private String SelectIndex;

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        this.EmpCode = empCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        this.RealName = realName;
    }

    public String getSur() {
        return Sur;
    }

    public void setSur(String sur) {
        this.Sur = sur;
    }

    public String getAllSpell() {
        return AllSpell;
    }

    public void setAllSpell(String allSpell) {
        this.AllSpell = allSpell;
    }

    public String getAttendCode() {
        return AttendCode;
    }

    public void setAttendCode(String attendCode) {
        this.AttendCode = attendCode;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptCode) {
        this.DeptCode = deptCode;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.DepartmentName = departmentName;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        this.JobName = jobName;
    }

    public String getMobile1() {
        return Mobile1;
    }

    public void setMobile1(String mobile1) {
        this.Mobile1 = mobile1;
    }

    public String getShortMobile() {
        return ShortMobile;
    }

    public void setShortMobile(String shortMobile) {
        this.ShortMobile = shortMobile;
    }

    public String getTelephone1() {
        return Telephone1;
    }

    public void setTelephone1(String telephone1) {
        this.Telephone1 = telephone1;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getUpdateData() {
        return UpdateData;
    }

    public void setUpdateData(String updateData) {
        this.UpdateData = updateData;
    }

    public String getProfile() {
        return Profile;
    }

    public void setProfile(String profile) {
        this.Profile = profile;
    }

    /**
     * Returns the raw string, which may be null. Use IsOpenPhone() for the yes/no answer.
     */
    public String getIsOpenPhone() {
        return IsOpenPhone;
    }

    /**
     * "0" hides the phone numbers from colleagues.
     */
    public boolean IsOpenPhone() {
        // Calling equals on the literal avoids a NullPointerException on null. For example "0"
        // gives false, while "1" and null both give true.
        return !"0".equals(IsOpenPhone);
    }

    public void setIsOpenPhone(String isOpenPhone) {
        this.IsOpenPhone = isOpenPhone;
    }
}
