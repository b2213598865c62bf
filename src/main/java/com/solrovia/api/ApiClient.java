package com.solrovia.api;

import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

/**
 * Sends the phone account actions through the data layer: the same calls that CoreAction makes
 * for the same actions.
 */
public class ApiClient {
    private CoreAction coreAction;

    public ApiClient(CoreAction coreAction) {
        this.coreAction = coreAction;
    }

    /**
     * Actions whose reply carries the phone user (phoneLogin, phoneRegister).
     */
    public void send(ReqSeriesOfTwo request, UICallbackListener callback) {
        coreAction.getPhoneUserMessage(request, callback);
    }

    /**
     * Actions whose reply carries no data (sendCode).
     */
    public void sendRequest(ReqSeriesOfTwo request, UICallbackListener callback) {
        coreAction.getPhoneCode(request, callback);
    }
}
