package com.bravavan.card_detective.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Banks found by name; a ListBean travels between screens as the "bankinfo" extra.
 */
public class BankBean {
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable so a bank can go into an Intent as the "bankinfo" extra; any added field must
     * be serializable too, as Strings are.
     */
    public static class ListBean implements Serializable {
        public String name;
        /** the bank's code, sent as BANKID and packingType */
        public String value;
        /** path of the bank's logo on the cdn host */
        public String description;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }
    }
}
