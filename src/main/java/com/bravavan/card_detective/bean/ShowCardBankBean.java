/*
 * Wraps the list of bound cards parsed from a reply. Each ListBean carries the bank name, card
 * number, name and logo as text, plus a background int. Only setBackground changes that int, so it
 * stays 0 until the screen sets it.
 */
package com.bravavan.card_detective.bean;

import java.util.List;

/**
 * The user's bound cards; background is a drawable the screen picks, not sent by the server.
 */
public class ShowCardBankBean {
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        public String bankname;
        public String cardnumber;
        public String name;
        public String logo;
        public int background;

        public String getBankname() {
            return bankname;
        }

        public String getCardnumber() {
            return cardnumber;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }
    }
}
