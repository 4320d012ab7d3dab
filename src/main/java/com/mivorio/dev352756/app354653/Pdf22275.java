/*
 * Copies a PDF bundled in the app's assets into private storage and asks the system to show it.
 * runIntent drives the whole flow: it reads the asset name from a string resource, makes sure a
 * folder exists under the files directory, copies the asset into a file, and wraps that file in a
 * FileProvider content URI. It then asks the package manager whether any activity can view the
 * URI. If one can, a generic view intent is started; otherwise, or if that start fails, a fixed
 * reader package is tried. When that package is missing too, a dialog offers store pages chosen
 * through AppFlags.
 */
package com.mivorio.dev352756.app354653;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf22275 {

    /**
     * Helper method to handle Exception when closing a Closable.
     */
    private void close(Closeable aClosable) {
        // A null stream is skipped, so the finally block can pass streams that never opened. A
        // close failure is only logged and does not change the caller's result.
        if (aClosable != null) {
            try {
                aClosable.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean createActivityFolder(Context context) {
        File folder = new File(context.getFilesDir() + File.separator + "Pdf22275");
        // True when the folder already exists or mkdirs creates it. False only when creation
        // fails, and then runIntent stops before copying anything.
        return folder.exists() || folder.mkdirs();
    }

    private boolean createProviderFile(Context context, String assetName, File file) {
        boolean result = true;

        // An earlier copy is removed so the asset is written fresh. The delete result is not
        // checked, and FileOutputStream truncates an existing file anyway.
        if (file.exists()) {
            file.delete();
        }

        OutputStream out = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // The output is opened after the asset, so a missing asset throws before any file is
            // created.
            out = new FileOutputStream(file);
            final byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1 at end of stream. For example, a
            // 2500-byte asset is written as 1024, 1024 and then 452 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening or copying makes the method return false, and runIntent
            // then builds no URI. A partly written file can be left behind.
            result = false;
        } finally {
            // Both streams are closed whether or not the copy worked. Either one may still be null
            // here.
            close(in);
            close(out);
        }

        return result;
    }

    /**
     * Builds the intent for both the resolve probe and the fixed-package launch. It carries the
     * default category that MATCH_DEFAULT_ONLY requires.
     */
    private Intent getBasePDFIntent(Uri uri) {
        final Intent intent =
                new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);

        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri uri) {
        // Open a PDF using the default android reader
        final Intent intent =
                new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // setFlags replaces any existing flags with the read grant, which lets the viewer open the
        // FileProvider URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        return intent;
    }

    /**
     * Returns true when at least one default activity resolves the base intent. A null context
     * gives false without a query.
     */
    boolean isPDFReaderInstalled(Context context, Uri uri) {
        boolean res = false;
        if (context != null) {
            final Intent intent = getBasePDFIntent(uri);

            final List<ResolveInfo> activities =
                    context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            res = activities != null && !activities.isEmpty();
        }

        return res;
    }

    /**
     * Starts the base intent limited to one package and grants it read access to the URI.
     */
    void openUsingAdobe(Context context, Uri uri){
        if (context != null || uri != null) {
            // Open the displayed PDF
            final Intent intent = getBasePDFIntent(uri);
            intent.setPackage("com.adobe.reader");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    // Reached only when that package is not installed. The builder needs a context
                    // that can show a dialog.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

                    builder.setTitle("Adobe Reader").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // The first AppFlags check that matches picks the store, and the last
                            // branch is the default. Each branch passes a store URI and a web URL.
                            if (AppFlags.isAmazonMarket()) {
                                AppFlags.openMarket(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                            } else if (AppFlags.isSamsungMarket()) {
                                String url = AppFlags.getSamsungAppsUri("com.adobe.reader");
                                AppFlags.openMarket(context, url, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                            } else {
                                AppFlags.openMarket(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                            }
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.create().show();
                } catch (ActivityNotFoundException anfe) {
                    // Shown if building or showing the dialog throws ActivityNotFoundException.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }

            uri.toString();
        }
    }

    /**
     * Lets the system pick a PDF viewer for the URI. If no activity accepts the intent, it falls
     * back to openUsingAdobe.
     */
    void openUsingGenericViewer(Context context, Uri uri){
        if (context != null || uri != null) {
            // Open the displayed PDF using the default application
            final Intent intent = getDataAndTypePDFIntent(uri);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openUsingAdobe(context, uri);
            }
        }
    }

    public void runIntent(Context context) {
        String path = context.getApplicationContext().getResources().getString(R.string.Pdf22275_pdf);
        // An empty resource value, or a folder that cannot be created, ends the call without any
        // message.
        if (!"".equals(path) && createActivityFolder(context)) {

            // The asset name doubles as the file name under the files directory. A name containing
            // a slash needs that subfolder to exist, or the copy returns false.
            File file = new File(context.getFilesDir(), path);
            if (createProviderFile(context, path, file)) {

                final String authority = "com.mivorio.dev352756.app354653";
                // The authority must match a FileProvider declared in the manifest whose paths
                // cover this file; otherwise getUriForFile throws IllegalArgumentException.
                Uri pdf = FileProvider.getUriForFile(context, authority, file);

                // The probe only checks that some viewer resolves. A launch failure in the first
                // branch still falls through to the fixed package.
                if (isPDFReaderInstalled(context, pdf)) {
                    // let the system pick a reader
                    openUsingGenericViewer(context, pdf);
                } else {
                    // go direct to Adobe
                    openUsingAdobe(context, pdf);
                }

            }
        }
    }
}
