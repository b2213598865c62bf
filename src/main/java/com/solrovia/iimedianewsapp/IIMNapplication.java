/*
 * Application subclass that builds one ApiClient over the shared CoreAction on the first
 * getApiClient call and returns that same client afterwards; getInstance casts the base singleton
 * to this type.
 */
package com.solrovia.iimedianewsapp;

import com.solrovia.api.ApiClient;

/**
 * The manifest's application. It is the same object as SampleApplicationLike.getInstance().
 */
public class IIMNapplication extends SampleApplicationLike {
    private ApiClient apiClient;

    public static IIMNapplication getInstance() {
        return (IIMNapplication) SampleApplicationLike.getInstance();
    }

    public ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient(getCoreAction());
        }
        return apiClient;
    }
}
