/*
 * Maps each Volley error class to one HttpErrCode value in an ErrorMD. Every result also carries
 * the error's text.
 */
package com.solrovia.model.Network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solrovia.model.Entity.business.DataMD.ErrorMD;
import com.solrovia.model.system.HttpErrCode;

/**
 * Turns a Volley error into the HttpErrCode network codes (2001-2006) that the listeners receive.
 */
public class ErrorHelper {

    public static ErrorMD parseError(VolleyError error) {
        ErrorMD errorMD = new ErrorMD();
        // In Volley these classes each extend VolleyError directly, so at most one branch matches.
        // Only NoConnectionError relies on the NetworkError check.
        if (error instanceof AuthFailureError) {
            errorMD.errno = HttpErrCode.NetErrAuthFailureError;
        } else if (error instanceof NetworkError) {
            // NoConnectionError is a NetworkError
            errorMD.errno = HttpErrCode.NetErrNetworkError;
        } else if (error instanceof ParseError) {
            errorMD.errno = HttpErrCode.NetErrParseError;
        } else if (error instanceof ServerError) {
            errorMD.errno = HttpErrCode.NetErrServerError;
        } else if (error instanceof TimeoutError) {
            errorMD.errno = HttpErrCode.NetErrTimeoutError;
        } else {
            // A plain VolleyError, or any other subclass, becomes NetErrUnknown.
            errorMD.errno = HttpErrCode.NetErrUnknown;
        }
        // toString gives the exception class name and its detail message, which suits logs rather
        // than text shown to users.
        errorMD.message = error.toString();
        return errorMD;
    }
}
