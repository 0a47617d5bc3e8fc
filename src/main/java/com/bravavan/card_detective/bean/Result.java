package com.bravavan.card_detective.bean;

/**
 * The server's reply envelope: resultCode "200" on success, resultMessage to show, result the data.
 */
public class Result<T> {
    public String resultCode;
    public String resultMessage;
    public T result;

    /**
     * A String: compare it as text, e.g. "200".equals(code), never as a number.
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public T getResult() {
        return result;
    }
}
