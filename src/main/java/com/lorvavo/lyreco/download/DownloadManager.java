package com.lorvavo.lyreco.download;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a document into a file on a background thread, then sends
 * android.intent.action.DOWNLOAD_COMPLETE to the package, as the system download manager does. The
 * broadcast is sent whether or not the download succeeded; after a failure the destination file
 * does not exist.
 */
public class DownloadManager {

    /** Tag for log. **/
    private static final String TAG = DownloadManager.class.getName();

    public static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";

    protected String mPackageName;

    /**
     * The file is written directly, so the resolver is not kept. The package name is the one the
     * broadcast goes to.
     */
    public DownloadManager(ContentResolver pResolver, String pPackageName) {
        mPackageName = pPackageName;
    }

    /**
     * Starts the download of the request's document to its destination file.
     */
    public void enqueue(final Request pRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(pRequest);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
                        intent.setPackage(mPackageName);
                        ActivityThread.currentApplication().sendBroadcast(intent);
                    }
                });
            }
        }, TAG).start();
    }

    protected void download(Request pRequest) {
        File destination = new File(pRequest.mDestinationUri.getPath());
        try {
            destination.getParentFile().mkdirs();
            URLConnection connection = new URL(pRequest.mUri.toString()).openConnection();
            if (pRequest.mMimeType != null) {
                connection.setRequestProperty("Accept", pRequest.mMimeType);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(destination);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            Log.i(TAG, pRequest.mDescription + ": " + pRequest.mUri + " saved to " + destination);
        } catch (IOException e) {
            Log.e(TAG, "Download of " + pRequest.mUri + " failed", e);
            destination.delete();
        }
    }

    /**
     * What to download and where to save it.
     */
    public static class Request {

        protected Uri mUri;
        protected Uri mDestinationUri;
        protected String mMimeType;
        protected String mDescription;

        public Request(Uri pUri) {
            mUri = pUri;
        }

        public void setMimeType(String pMimeType) {
            mMimeType = pMimeType;
        }

        public void setDescription(String pDescription) {
            mDescription = pDescription;
        }

        public void setDestinationUri(Uri pDestinationUri) {
            mDestinationUri = pDestinationUri;
        }

        /**
         * Destination in a public directory of the external storage, e.g.
         * Environment.DIRECTORY_DOWNLOADS.
         */
        public void setDestinationInExternalPublicDir(String pDirType, String pSubPath) {
            File dir = Environment.getExternalStoragePublicDirectory(pDirType);
            mDestinationUri = Uri.fromFile(new File(dir, pSubPath));
        }
    }
}
