/*
 * Holds one contact's name, phone and two extra string fields, and treats two contacts as equal
 * when both name and phone match, so a HashSet or HashMap keeps them as one entry.
 */
package com.lanraria.dimi.bean;

public class ContactsInfo {
    private String name;// 联系人名称
    private String userphone;// 手机号
    private String isMatchUser;// 是否是本公司会员
    private String letters;// 首字母

    public ContactsInfo(String name,String phone,String isMatchUser,String letters){
        this.name=name;
        this.userphone=phone;
        this.isMatchUser=isMatchUser;
        this.letters=letters;
    }

    /**
     * Leaves isMatchUser and letters null; callers that read them must set them afterwards.
     */
    public ContactsInfo(String name, String userphone) {
        this.name = name;
        this.userphone = userphone;
    }

    @Override
    public boolean equals(Object obj) {
        ContactsInfo c=(ContactsInfo)obj;
        // Only name and phone are compared, so contacts that differ just in isMatchUser or letters
        // count as equal.
        if(name.equals(c.getName()) && userphone.equals(c.getUserphone())){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes name alone, which stays consistent with equals because equal contacts share a
        // name; contacts with one name but different phones share a hash.
        return name.hashCode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getIsMatchUser() {
        return isMatchUser;
    }

    public void setIsMatchUser(String isMatchUser) {
        this.isMatchUser = isMatchUser;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

}
