package com.obrozo.xwmodel.presenters.interfaces;

public interface IUploadMediaListener {

    void onUploadVideoProcess(int process);

    /**
     * invoke on ui thread
     *
     * @param code     0 is success, -1 is unexpected response, -2 is response or response body is null, -3 is failure
     * @param position index of the file in the uploaded list
     * @param fileUrl  uploaded file url, or error text
     */
    void onUploadPictureResult(int code, int position, String fileUrl);

    void onUploadVideoResult(int code, int position, String fileUrl);
}
