/*
 * The account record stored in UserLogin_table. It holds identity, company, department, job,
 * contact numbers, the password string, IsTwoLevePs and an IsLogin flag. IsLogin is the only field
 * with a setter. Every other field is exposed read-only through getters or not exposed at all.
 */
package com.model;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name = "UserLogin_table")
public class UserLogin {
    @Column(name = "EmpCode")
    private String EmpCode;
    @Column(name = "UserName")
    private String UserName;
    @Column(name = "RealName")
    private String RealName;
    /**
     * Kept exactly as the string it was given; this class does not transform it.
     */
    @Column(name = "Password")
    private String Password;
    @Column(name = "CompanyType")
    private String CompanyType;
    @Column(name = "CompanyName")
    private String CompanyName;
    @Column(name = "DeptCode")
    private String DeptCode;
    @Column(name = "DeptName")
    private String DeptName;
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
    @Column(name = "EditDate")
    private String EditDate;
    /**
     * A String column read through getIsTwoLevePs; this class does not interpret it.
     */
    @Column(name = "IsTwoLevePs")
    private String IsTwoLevePs;
    /**
     * The one mutable field. IsLogin() reads it and setIsLogin writes it; it defaults to false.
     */
    @Column(name = "IsLogin")
    private boolean IsLogin;

    public String getEmpCode() {
        return EmpCode;
    }

    public String getRealName() {
        return RealName;
    }

    public String getPassword() {
        return Password;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public String getJobName() {
        return JobName;
    }

    public String getMobile1() {
        return Mobile1;
    }

    public String getShortMobile() {
        return ShortMobile;
    }

    public String getTelephone1() {
        return Telephone1;
    }

    public String getEmail() {
        return Email;
    }

    public String getIsTwoLevePs() {
        return IsTwoLevePs;
    }

    /**
     * Uses the capitalised accessor name IsLogin(), not isLogin(). Callers must use this spelling.
     */
    public boolean IsLogin() {
        return IsLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.IsLogin = isLogin;
    }
}
