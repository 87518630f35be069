/*
 * Describes one selectable entry from a list response: an int id and status, five int flags, and
 * strings for names, paths, times, amounts, rate and charge. Every field is a plain value behind a
 * getter and setter with no parsing, so a numeric-looking value such as the sample charge of 0.18
 * reaches callers as text. The sTime field has two accessor pairs with different capitalization
 * that read and write the same value.
 */
package com.lanraria.dimi.bean;

public class SelectListBean {

//"data":{"list":[{"id":19,
// "path":null,
// "sms":"快速|快捷|01",
// "smsPath":null,
// "name":"融宝-T0-快速通道",
// "shortName":"快捷",
// "charge":"0.18",
// "accountTime":"T+1",
// "status":1,
// "idCardFront":1,
// "idCardBack":1,
// "bankCardFront":0,
// "bankCardBack":0,
// "handCard":1,
// "delete":null}]}}

    private int id;
    private String shortName;
    private String name;
    /**
     * Reached through both getsTime/setsTime and getSTime/setSTime, so a write through either pair
     * is seen by both getters.
     */
    private String sTime;
    private String eTime;
    /**
     * rate, amountOff, amountOn and allAmountOn are strings, so limits and fees must be parsed by
     * callers before any comparison.
     */
    private String rate;
    private String amountOff;
    private String amountOn;
    private String allAmountOn;
    private String accountTime;
    private int status;
    /**
     * Five int flags; the sample entry above uses 1 and 0 for them, and an unset flag reads 0 just
     * like an explicit 0.
     */
    private int idCardFront;
    private int idCardBack;
    private int bankCardFront;
    private int bankCardBack;
    private int handCard;
    private String path;
    /**
     * passway, restriction and cvnto, like sTime, eTime and the amount fields, are absent from the
     * sample entry above, so they stay null unless set.
     */
    private String passway;
    /**
     * Typed as Object because the sample carries null here; whatever a caller stores is returned
     * as is, with no cast.
     */
    private Object delete;
    private String charge;
    /**
     * Held as one string; the sample value has pipe-separated parts, and splitting them is left to
     * callers.
     */
    private String sms;
    private String restriction;
    private String cvnto;
    private String smsPath;

    public String getSmsPath() {
        return smsPath;
    }

    public void setSmsPath(String smsPath) {
        this.smsPath = smsPath;
    }

    public String getCvnto() {
        return cvnto;
    }

    public void setCvnto(String cvnto) {
        this.cvnto = cvnto;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    /**
     * Lower-case-s accessor pair; it shares the sTime field with getSTime and setSTime below.
     */
    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Upper-case-S pair over the same field as getsTime and setsTime; keep both in step if the
     * field is renamed.
     */
    public String getSTime() {
        return sTime;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAmountOff() {
        return amountOff;
    }

    public void setAmountOff(String amountOff) {
        this.amountOff = amountOff;
    }

    public String getAmountOn() {
        return amountOn;
    }

    public void setAmountOn(String amountOn) {
        this.amountOn = amountOn;
    }

    public String getAllAmountOn() {
        return allAmountOn;
    }

    public void setAllAmountOn(String allAmountOn) {
        this.allAmountOn = allAmountOn;
    }

    public String getAccountTime() {
        return accountTime;
    }

    public void setAccountTime(String accountTime) {
        this.accountTime = accountTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(int idCardFront) {
        this.idCardFront = idCardFront;
    }

    public int getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(int idCardBack) {
        this.idCardBack = idCardBack;
    }

    public int getBankCardFront() {
        return bankCardFront;
    }

    public void setBankCardFront(int bankCardFront) {
        this.bankCardFront = bankCardFront;
    }

    public int getBankCardBack() {
        return bankCardBack;
    }

    public void setBankCardBack(int bankCardBack) {
        this.bankCardBack = bankCardBack;
    }

    public int getHandCard() {
        return handCard;
    }

    public void setHandCard(int handCard) {
        this.handCard = handCard;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPassway() {
        return passway;
    }

    public void setPassway(String passway) {
        this.passway = passway;
    }

    /**
     * Returns the stored Object unchanged; callers must cast or null-check it themselves.
     */
    public Object getDelete() {
        return delete;
    }

    public void setDelete(Object delete) {
        this.delete = delete;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
