/*
 * Copies a PDF asset, whose name comes from a string resource, into the app's files directory and
 * hands a FileProvider content URI to another app for display. runIntent runs the steps in order:
 * folder check, asset copy, URI creation, then a PackageManager query for PDF view handlers. A
 * match leads to a generic viewer launch. With no match, or a failed launch, a fixed reader
 * package is tried, and if that is absent a dialog offers store pages chosen through AppFlags.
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

public class Pdf21029 {

    /**
     * Swallows IOException so the finally block in createProviderFile still closes the second
     * stream after the first fails. Null is skipped because a stream may not have been opened
     * before an exception.
     */
    private void close(final Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes when the folder named after this class exists or mkdirs makes it; a false result ends
     * runIntent early. The PDF copy goes straight into getFilesDir(), not into this folder.
     */
    private boolean createActivityFolder(final Context context) {
        final File testDirectory = new File(context.getFilesDir() + File.separator + "Pdf21029");
        return testDirectory.exists() || testDirectory.mkdirs();
    }

    /**
     * Copies the named asset into outFile. It gives true only after the full copy, and false when
     * any IOException occurs, such as for an asset that does not exist.
     */
    private boolean createProviderFile(final Context context,
                                       final String file,
                                       final File outFile) {
        InputStream is = null;
        OutputStream os = null;
        // Deleting first means each run replaces the old copy with the asset's current bytes.
        if (outFile.exists())
            outFile.delete();
        try {
            is = context.getAssets().open(file);
            os = new FileOutputStream(outFile);
            // Reads 1024 bytes at a time until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0)
                os.write(buffer, 0, length);
            return true;
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
        finally {
            close(is);
            close(os);
        }
        return false;
    }

    /**
     * setData clears a type set before it, so this intent holds just the URI, and the MIME type is
     * resolved from the content URI during matching.
     */
    private Intent getBasePDFIntent(final Uri uri) {

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);
        return intent;
    }

    /**
     * setDataAndType keeps both the URI and the type, and the read grant lets the chosen app open
     * the content URI.
     */
    private Intent getDataAndTypePDFIntent(final Uri uri) {

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * True when at least one activity can handle the PDF.
     */
    boolean isPDFReaderInstalled(final Context context,
                                 final Uri uri) {
        boolean b = false;
        if (context != null) {
            final Intent intent = getBasePDFIntent(uri);
            final PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, matching how
            // startActivity resolves implicit intents. A null context returns false without a
            // query.
            final List<ResolveInfo> pdfApps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (pdfApps != null) {
                b = !pdfApps.isEmpty();
            }
        }
        return b;
    }

    /**
     * Sends the URI with a read grant to one fixed reader package. If it is not installed,
     * startActivity throws and a yes/no dialog offers to open its store page.
     */
    void openUsingAdobe(final Context context, final Uri uri) {
        if (context != null || uri != null) {
            final Intent intent = getBasePDFIntent(uri);
            intent.setPackage("com.adobe.reader");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            }
            catch (final ActivityNotFoundException e) {
                try {
                    final android.support.v7.app.AlertDialog.Builder descriptionBuilder = new android.support.v7.app.AlertDialog.Builder(context);
                    descriptionBuilder.setTitle("Adobe Reader")
                                      .setPositiveButton(android.R.string.yes,
                                         new DialogInterface.OnClickListener() {
                                             public void onClick(final DialogInterface dialog,
                                                                 final int which) {
                                                 // The AppFlags checks pick the store in this order,
                                                 // and each branch hands openMarket a store URI and
                                                 // then a web URL.
                                                 if (AppFlags.isAmazonMarket()) {
                                                     AppFlags.openMarket(context,
                                                                            "amzn://apps/android?p=com.adobe.reader",
                                                                            "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                                 } else if (AppFlags.isSamsungMarket()) {
                                                     final String safeforSamsungPackage = AppFlags.getSamsungAppsUri("com.adobe.reader");
                                                     AppFlags.openMarket(context,
                                                                            safeforSamsungPackage,
                                                                            "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                                 } else {
                                                     AppFlags.openMarket(context,
                                                                            "market://details?id=com.adobe.reader",
                                                                            "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                                 }
                                             }
                                         })
                                      .setNegativeButton(android.R.string.no,
                                         new DialogInterface.OnClickListener() {
                                             public void onClick(final DialogInterface dialog,
                                                                 final int which) {
                                                 // Choosing no just closes the dialog; the PDF stays
                                                 // unopened.
                                                 dialog.cancel();
                                             }
                                         });
                    descriptionBuilder.create().show();
                }
                catch (final ActivityNotFoundException m) {
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT)
                         .show();
                }
            }
            uri.toString();
        }
    }

    /**
     * Lets any activity that accepts the typed PDF intent open it, and uses the fixed reader path
     * when none can start.
     */
    void openUsingGenericViewer(final Context context, final Uri uri) {
        if (context != null || uri != null) {
            final Intent intent = getDataAndTypePDFIntent(uri);
            try {
                context.startActivity(intent);
            }
            catch (final ActivityNotFoundException e) {
                openUsingAdobe(context, uri);
            }
        }
    }

    public void runIntent(final Context context) {
        // This string names both the asset to read and the output file under getFilesDir().
        final String pdf = context.getApplicationContext().getResources().getString(R.string.Pdf21029_pdf);
        if (pdf != "" && createActivityFolder(context)) {
            Uri uri;
            final File file = new File(context.getFilesDir(), pdf);
            boolean createdProviderFile = createProviderFile(context, pdf, file);
            if (createdProviderFile) {
                // The authority has to match a FileProvider in the manifest whose paths include
                // getFilesDir(); otherwise getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, "com.mivorio.dev352756.app354653", file);
                // Any matching activity means the generic viewer is used; otherwise the fixed
                // reader package is targeted.
                if (isPDFReaderInstalled(context, uri))
                    openUsingGenericViewer(context, uri);
                else
                    openUsingAdobe(context, uri);
            }
        }
    }
}
