/*
 * An IOException subtype that only passes its detail message to the superclass.
 */
package com.loopj.android.http;

import java.io.IOException;

public class Base64DataException extends IOException {
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
