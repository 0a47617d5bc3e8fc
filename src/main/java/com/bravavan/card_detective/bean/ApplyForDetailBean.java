package com.bravavan.card_detective.bean;

import java.util.List;

/**
 * Reward records of one day: who applied for which bank's card and the points earned.
 */
public class ApplyForDetailBean {
    /**
     * One entry per record. Amounts and times arrive as strings, so parse integralAmount and
     * modified before doing arithmetic with them.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        public String underUserName;
        public String integralAmount;
        public String headurl;
        /** epoch milliseconds as text */
        public String modified;
        public String bank;

        public String getUnderUserName() {
            return underUserName;
        }

        public String getIntegralAmount() {
            return integralAmount;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getModified() {
            return modified;
        }

        public String getBank() {
            return bank;
        }
    }
}
