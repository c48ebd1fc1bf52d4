/*
 * Holds a process-wide instance that init() creates and getInstance() returns, which is null until
 * init() has run. It also declares two callback interfaces: one for the upload, wait, download and
 * result stages of a Word-to-PDF conversion, and one for the result of a WAV-to-MP3 conversion.
 */
package com.taldenia.transaltor.navigationdrawer.API;

import java.io.File;

public class CloudCovertAPI {
    private final String CONVERT_BASE_URL = "https://api.cloudconvert.com/convert";
    private final String LOG_TAG = "CloudConvertAPI";
    private static CloudCovertAPI instance;

    public static void init() {
        instance = new CloudCovertAPI();
    }

    public CloudCovertAPI(){
    }

    public static CloudCovertAPI getInstance() {
        return instance;
    }

    public interface WordToPdfConversionInterface {
        void onUpload(int progress);
        void onWaitBegan();
        void onWaitFinished();
        void onUploadBegan();
        void onUploadFinished();
        void onDownloadBegan();
        void onDownload(int progress);
        void onDownloadFinished();
        void onSuccess(File output);
        void onFailure(String error);
    }

    public interface WavToMp3ConversionCallback {
        void onSuccess(File output);
        void onFailure(String error);
    }

}
