package app.data.net.api;

import app.common.core.error.RequestError;

/**
 * Callers get a parsed result through onSuccess or a RequestError through onFailure.
 */
public interface ResultCallback<T>
{
    /**
     * 成功回调
     * @param t 成功回调的Bean
     */
    void onSuccess(T t);
    /**
     * 失败回调
     */
    void onFailure(RequestError error);
}
