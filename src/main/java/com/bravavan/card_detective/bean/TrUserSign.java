/*
 * A serializable record of six String values set all at once by its one constructor, each readable
 * and replaceable through its own getter and setter.
 */
package com.bravavan.card_detective.bean;

import java.io.Serializable;

public class TrUserSign implements Serializable {
    /**
     * Changing this number makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    public String cdays;
    public String days;
    public String reword;
    public String signDate;
    public String signId;
    public String uid;

    /**
     * Parameter order differs from field order and all six are Strings, so swapping two arguments
     * compiles and stores each value in the wrong field.
     */
    public TrUserSign(String signId, String signDate, String uid, String days, String reword, String cdays) {
        this.signId = signId;
        this.signDate = signDate;
        this.uid = uid;
        this.days = days;
        this.reword = reword;
        this.cdays = cdays;
    }

    public String getCdays() {
        return this.cdays;
    }

    public String getDays() {
        return this.days;
    }

    public String getReword() {
        return this.reword;
    }

    public String getSignDate() {
        return this.signDate;
    }

    public String getSignId() {
        return this.signId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setCdays(String cdays) {
        this.cdays = cdays;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setReword(String reword) {
        this.reword = reword;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
