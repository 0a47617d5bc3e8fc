/*
 * Holds account data as public Strings, such as balance and currency, plus a nested UserInfoBean
 * with a longer list of profile fields, all with plain getters and setters. No field is parsed,
 * checked or defaulted, so unset values are null. The outer object just keeps a reference to
 * whatever UserInfoBean was assigned, which may be null, so code that reads a nested value goes
 * through getUserInfo first and must allow for null there.
 */
package com.bravavan.card_detective.bean;

/**
 * The outer class is UserInforBean and the nested one UserInforBean.UserInfoBean; the two names
 * differ by one letter, so imports and references need care.
 */
public class UserInforBean  {

    /**
     * balance is kept as text, so any sum or comparison needs it parsed by the caller; as text,
     * "100" compares lower than "20".
     */
    public String balance;
    public String currency;
    /**
     * isOld, upIsDL and upIsDT are Strings rather than booleans, so checking them is a string
     * comparison and null must be handled.
     */
    public String isOld;
    public String jrkb;
    public String ksyh;
    public String upIsDL;
    public String upIsDT;
    /**
     * Null until setUserInfo is called; reading through it, as in getUserInfo().getMobile(),
     * throws NullPointerException when unset.
     */
    public UserInfoBean userInfo;
    public String zjf;
    public String zyyh;

    /**
     * Returns the stored text, null if never set, so callers parsing it must check for null first.
     */
    public String getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIsOld() {
        return isOld;
    }

    public String getJrkb() {
        return jrkb;
    }

    public String getKsyh() {
        return ksyh;
    }

    public String getUpIsDL() {
        return upIsDL;
    }

    public String getUpIsDT() {
        return upIsDT;
    }

    /**
     * Returns the same nested object held here, so setters called on the result change this
     * object's data.
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getZjf() {
        return zjf;
    }

    public String getZyyh() {
        return zyyh;
    }

    /**
     * Stores the text as given; setting balance does not touch currency, so the two can disagree
     * if only one is updated.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIsOld(String isOld) {
        this.isOld = isOld;
    }

    public void setJrkb(String jrkb) {
        this.jrkb = jrkb;
    }

    public void setKsyh(String ksyh) {
        this.ksyh = ksyh;
    }

    public void setUpIsDL(String upIsDL) {
        this.upIsDL = upIsDL;
    }

    public void setUpIsDT(String upIsDT) {
        this.upIsDT = upIsDT;
    }

    /**
     * Stores the reference as given; the previous nested object is dropped and null is allowed.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setZjf(String zjf) {
        this.zjf = zjf;
    }

    public void setZyyh(String zyyh) {
        this.zyyh = zyyh;
    }

    /**
     * Static nested class, so it can be created and filled without an outer UserInforBean and
     * attached later through setUserInfo.
     */
    public static class UserInfoBean{

        /**
         * Fields ending in Total, such as cardTotal and couponTotal, and growthValue are Strings;
         * adding them up needs each parsed, and null or non-numeric text fails at that parse.
         */
        public String activityTotal;
        /**
         * birthDate, registerTime and lastLoginTime are plain text with no date type, so their
         * format is whatever was assigned.
         */
        public String birthDate;
        public String cardTotal;
        public String commonTotal;
        public String couponTotal;
        public String favoritesTotal;
        public String giftCardTotal;
        public String growthValue;
        public String headUrl;
        public String idNumber;
        public String itemFavortiesTotal;
        public String lastLoginIp;
        public String lastLoginTime;
        /**
         * level and levelStr are separate fields and nothing keeps them in step, so setting one
         * leaves the other unchanged.
         */
        public String level;
        public String levelStr;
        public String mobile;
        public String poStringsTotal;
        public String preComment;
        public String preDelivery;
        public String prePaid;
        public String preReceipt;
        public String privateBanquetTotal;
        public String privateKitchenTotal;
        /**
         * qrcode and qrcodeUrl are likewise stored separately with no link enforced between them.
         */
        public String qrcode;
        public String qrcodeUrl;
        public String registerIp;
        public String registerTime;
        public String servicePhone;
        public String sex;
        public String subjectFavortiesTotal;
        public String unionid;
        /**
         * unionid, userId and venderUserId are three separate String fields; nothing here links or
         * checks them against each other.
         */
        public String userId;
        public String userName;
        public String userType;
        public String venderUserId;
        /**
         * yn is a String like the rest, and no value assigned to it is checked.
         */
        public String yn;

        /**
         * Each getter returns its field unchanged, null if never set.
         */
        public String getActivityTotal() {
            return activityTotal;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getCardTotal() {
            return cardTotal;
        }

        public String getCommonTotal() {
            return commonTotal;
        }

        public String getCouponTotal() {
            return couponTotal;
        }

        public String getFavoritesTotal() {
            return favoritesTotal;
        }

        public String getGiftCardTotal() {
            return giftCardTotal;
        }

        public String getGrowthValue() {
            return growthValue;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        /**
         * idNumber is returned as stored, with no masking or formatting applied.
         */
        public String getIdNumber() {
            return idNumber;
        }

        public String getItemFavortiesTotal() {
            return itemFavortiesTotal;
        }

        public String getLastLoginIp() {
            return lastLoginIp;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getLevel() {
            return level;
        }

        public String getLevelStr() {
            return levelStr;
        }

        /**
         * Returns mobile as stored; no format check was made when it was set.
         */
        public String getMobile() {
            return mobile;
        }

        public String getPoStringsTotal() {
            return poStringsTotal;
        }

        public String getPreComment() {
            return preComment;
        }

        public String getPreDelivery() {
            return preDelivery;
        }

        public String getPrePaid() {
            return prePaid;
        }

        public String getPreReceipt() {
            return preReceipt;
        }

        public String getPrivateBanquetTotal() {
            return privateBanquetTotal;
        }

        public String getPrivateKitchenTotal() {
            return privateKitchenTotal;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public String getRegisterIp() {
            return registerIp;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getSex() {
            return sex;
        }

        public String getSubjectFavortiesTotal() {
            return subjectFavortiesTotal;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getVenderUserId() {
            return venderUserId;
        }

        public String getYn() {
            return yn;
        }

        /**
         * Each setter overwrites only its own field with the given text, doing no trimming, format
         * checks or null rejection.
         */
        public void setActivityTotal(String activityTotal) {
            this.activityTotal = activityTotal;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setCardTotal(String cardTotal) {
            this.cardTotal = cardTotal;
        }

        public void setCommonTotal(String commonTotal) {
            this.commonTotal = commonTotal;
        }

        public void setCouponTotal(String couponTotal) {
            this.couponTotal = couponTotal;
        }

        public void setFavoritesTotal(String favoritesTotal) {
            this.favoritesTotal = favoritesTotal;
        }

        public void setGiftCardTotal(String giftCardTotal) {
            this.giftCardTotal = giftCardTotal;
        }

        public void setGrowthValue(String growthValue) {
            this.growthValue = growthValue;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public void setItemFavortiesTotal(String itemFavortiesTotal) {
            this.itemFavortiesTotal = itemFavortiesTotal;
        }

        public void setLastLoginIp(String lastLoginIp) {
            this.lastLoginIp = lastLoginIp;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        /**
         * Changes level only; levelStr keeps its old value unless setLevelStr is also called.
         */
        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevelStr(String levelStr) {
            this.levelStr = levelStr;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPoStringsTotal(String poStringsTotal) {
            this.poStringsTotal = poStringsTotal;
        }

        public void setPreComment(String preComment) {
            this.preComment = preComment;
        }

        public void setPreDelivery(String preDelivery) {
            this.preDelivery = preDelivery;
        }

        public void setPrePaid(String prePaid) {
            this.prePaid = prePaid;
        }

        public void setPreReceipt(String preReceipt) {
            this.preReceipt = preReceipt;
        }

        public void setPrivateBanquetTotal(String privateBanquetTotal) {
            this.privateBanquetTotal = privateBanquetTotal;
        }

        public void setPrivateKitchenTotal(String privateKitchenTotal) {
            this.privateKitchenTotal = privateKitchenTotal;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        /**
         * Setting the URL does not update qrcode, and the reverse holds for setQrcode.
         */
        public void setQrcodeUrl(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }

        public void setRegisterIp(String registerIp) {
            this.registerIp = registerIp;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSubjectFavortiesTotal(String subjectFavortiesTotal) {
            this.subjectFavortiesTotal = subjectFavortiesTotal;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setVenderUserId(String venderUserId) {
            this.venderUserId = venderUserId;
        }

        /**
         * Like the other setters it accepts any String, including null and empty.
         */
        public void setYn(String yn) {
            this.yn = yn;
        }
    }
}
