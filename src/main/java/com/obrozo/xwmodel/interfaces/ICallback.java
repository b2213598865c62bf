/*
 * Result contract: success carries a value, failed an error code and message.
 */
package com.obrozo.xwmodel.interfaces;

public interface ICallback<T> {

    void success(T object);

    void failed(int errorCode, String message);
}
