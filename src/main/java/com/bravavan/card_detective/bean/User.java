/*
 * Holds one page of results: curPage, total and totalPage as ints, plus a list of ListBean
 * records. The paging ints start at 0 and no code ties them together, so curPage may exceed
 * totalPage and the list size need not match total unless the code that fills them keeps that
 * true. Each ListBean field is public with plain accessors; most are Strings, while type is an
 * Object.
 */
package com.bravavan.card_detective.bean;

import java.util.List;

public class User {
    public int curPage;
    /**
     * Null until set; getList hands out this same reference, so edits through it change this page
     * object.
     */
    public List<ListBean> list;
    public int total;
    public int totalPage;

    public int getCurPage() {
        return this.curPage;
    }

    public List<ListBean> getList() {
        return this.list;
    }

    public int getTotal() {
        return this.total;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Sets totalPage without recomputing it from total or checking it against curPage; negative
     * values are accepted too.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One record in the page, static so it can be built without a User instance.
     */
    public static class ListBean {
        public String active_DATE;
        public String cbc;
        public String deliveryId;
        public String endTime;
        public String expertdate;
        public String getdate;
        public String id;
        public String id1;
        public String impTime;
        public String modify;
        public String name;
        public String name1;
        public String phone;
        public String phone1;
        public String remark;
        public String saleafter;
        public String salebefore;
        public String startTime;
        public String state;
        public String status;
        /**
         * Declared Object, so it can hold any value; code reading it must check the runtime type
         * before casting.
         */
        public Object type;

        public String getActive_DATE() {
            return this.active_DATE;
        }

        public String getCbc() {
            return this.cbc;
        }

        public String getDeliveryId() {
            return this.deliveryId;
        }

        /**
         * Returns the String field typed as Object, so callers must cast to String before using
         * String methods; getPhone1, getRemark and getStartTime do the same.
         */
        public Object getEndTime() {
            return this.endTime;
        }

        public String getExpertdate() {
            return this.expertdate;
        }

        public String getGetdate() {
            return this.getdate;
        }

        public String getId() {
            return this.id;
        }

        public String getId1() {
            return this.id1;
        }

        public String getImpTime() {
            return this.impTime;
        }

        public String getModify() {
            return this.modify;
        }

        public String getName() {
            return this.name;
        }

        public String getName1() {
            return this.name1;
        }

        public String getPhone() {
            return this.phone;
        }

        public Object getPhone1() {
            return this.phone1;
        }

        public Object getRemark() {
            return this.remark;
        }

        public String getSaleafter() {
            return this.saleafter;
        }

        public String getSalebefore() {
            return this.salebefore;
        }

        public Object getStartTime() {
            return this.startTime;
        }

        public String getState() {
            return this.state;
        }

        public String getStatus() {
            return this.status;
        }

        /**
         * Returns type as stored; null when never set.
         */
        public Object getType() {
            return this.type;
        }

        /**
         * Setters store the argument as given, with no format checks on the date or time text, so
         * empty or null values pass through.
         */
        public void setActive_DATE(String active_DATE) {
            this.active_DATE = active_DATE;
        }

        public void setCbc(String cbc) {
            this.cbc = cbc;
        }

        public void setDeliveryId(String deliveryId) {
            this.deliveryId = deliveryId;
        }

        /**
         * Takes a String though getEndTime hands it back as Object, so setting and getting use
         * different declared types for the same field.
         */
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExpertdate(String expertdate) {
            this.expertdate = expertdate;
        }

        public void setGetdate(String getdate) {
            this.getdate = getdate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setId1(String id1) {
            this.id1 = id1;
        }

        public void setImpTime(String impTime) {
            this.impTime = impTime;
        }

        public void setModify(String modify) {
            this.modify = modify;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhone1(String phone1) {
            this.phone1 = phone1;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSaleafter(String saleafter) {
            this.saleafter = saleafter;
        }

        public void setSalebefore(String salebefore) {
            this.salebefore = salebefore;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Unlike the other setters this takes an Object, matching the field, so any value type can
         * be stored.
         */
        public void setType(Object type) {
            this.type = type;
        }
    }
}
