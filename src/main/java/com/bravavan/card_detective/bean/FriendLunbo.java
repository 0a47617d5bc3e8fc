/*
 * Holds one carousel line: an int avatar, a name and a message. The constructor sets all three as
 * public fields, and only name and message have getters.
 */
package com.bravavan.card_detective.bean;

/**
 * One line of the friends' earnings carousel.
 */
public class FriendLunbo {
    public int avatar;
    public String name;
    public String message;

    public FriendLunbo(int avatar, String name, String message) {
        this.avatar = avatar;
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
