// Stand-in for the Facebook SDK (com.facebook): told how a login or share ended.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
