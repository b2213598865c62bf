/*
 * Callbacks a view implements to follow one upload's start, progress and result.
 */
package com.obrozo.xwmodel.presenters.viewinface;

public interface UploadView {
    void onUploadStart();

    void onUploadProcess(int current);

    /**
     * @param url   表示对应的的url
     */
    void onUploadResult(int state, String url);
}
