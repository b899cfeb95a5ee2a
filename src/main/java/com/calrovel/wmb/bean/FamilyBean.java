/*
 * Holds one family member's profile beside a long id: names in two languages, several identity
 * document numbers, sex, contact details, birthday and avatar. Every profile field is a String,
 * with plain accessors and no validation.
 */
package com.calrovel.wmb.bean;

//家庭成员
public class FamilyBean extends BaseBean {
    /**
     * A primitive long, so an instance whose id was never set reads 0.
     */
    private long familyId;
    private String nameZh;//中文名
    private String nameEn;//英文名
    /**
     * The document numbers are kept in separate fields; none is required here, and each may be
     * null.
     */
    private String paperworkCode;//证件号
    private String pass;//通行证
    /**
     * Stored as a String code, so compare with equals and expect null when it was never set.
     */
    private String sex;//1男 2女
    private String mobile;
    private String email;
    private String address;
    /**
     * Kept as free text with no format enforced, so any date arithmetic must parse it first.
     */
    private String birthday;
    private String passport;//护照
    private String avatar;//头像

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getPaperworkCode() {
        return paperworkCode;
    }

    public void setPaperworkCode(String paperworkCode) {
        this.paperworkCode = paperworkCode;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
