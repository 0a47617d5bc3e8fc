package com.bravavan.card_detective.bean;

import java.util.List;

/**
 * Card products of a bank, as the card search returns them.
 */
public class CardBankBean {
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /** boxed, since AddCreditCardRequest unboxes it from its args */
        public Integer id;
        public String name;
        public String cardimg;

        /**
         * May return null; unboxing a null Integer throws NullPointerException, so check before
         * passing it on.
         */
        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCardimg() {
            return cardimg;
        }
    }
}
