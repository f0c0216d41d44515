/*
 * Saves a downloaded file, given as a base64 data URL, into the shared Downloads folder and tells
 * the user how it went with toasts. Data URLs go straight to downloadBase64. A blob URL cannot be
 * read from native code, so getBase64StringFromBlobUrl builds a script for the page to run. That
 * script reads the blob as a data URL and passes it back through the page-visible method
 * getBase64FromBlobData, which also ends in downloadBase64.
 */
package edu.cyrara.ncuhome.iNCU.webview;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DownloadJSInterface {
    private final Context context;

    public DownloadJSInterface(Context c) {
        context = c;
    }

    /**
     * Entry point for the script built below, which calls it through the name NHAndroidDownload.
     * The argument is the FileReader result, a string of the form data:<mime>;base64,<payload>.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")  // Called from JS.
    public void getBase64FromBlobData(String base64Data) {
        Toast.makeText(context, "文件下载中……", Toast.LENGTH_SHORT).show();
        downloadBase64(context, base64Data);
    }

    /*
     Get a JavaScript string that you can use to evaluate. 
    */
    public String getBase64StringFromBlobUrl(String blobUrl) {
        // Only blob URLs get a script, and every other URL gets an empty string. The script
        // fetches the blob with XHR, turns it into a data URL, and hands that to
        // getBase64FromBlobData. Nothing is sent back on a non-200 status.
        if(blobUrl.startsWith("blob")){
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '"+ blobUrl +"');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobFile = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobFile);" +
                    "        reader.onloadend = function() {" +
                    "            NHAndroidDownload.getBase64FromBlobData(reader.result);" +
                    "        }" +
                    "    }" +
                    "};xhr.send();";
        }
        return "";
    }

    /**
     * Writes the decoded payload to Downloads under a name made from the current time in
     * milliseconds, so two calls in the same millisecond map to the same file.
     */
    static public void downloadBase64(Context context, String base64DataURL){
        File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The extension is the text between the first slash and the first semicolon. For example,
        // "data:image/png;base64,AAAA" gives "png" and a file named "<millis>.png".
        String fileExtension = base64DataURL.substring( base64DataURL.indexOf("/")+1 , base64DataURL.indexOf(";") );
        String filename = System.currentTimeMillis() + "." + fileExtension;
        File dest = new File(sd, filename);
        /**
         * Create a file with base64DataURL.
         */
        try {
            if (!sd.exists()){
                sd.mkdirs();
            }
            // Resolves the final path and refuses any name whose parent is not the Downloads
            // directory itself. That can happen if the extension held path separators.
            File destParent = dest.getCanonicalFile().getParentFile();
            if (destParent == null || !destParent.equals(sd.getCanonicalFile())) {
                throw new IOException("Invalid file name: " + filename);
            }
            if (!dest.exists()) {
                dest.createNewFile();
            }
            // Only the part after the first comma is decoded, which drops the "data:...;base64,"
            // header.
            byte[] fileAsBytes = Base64.decode(base64DataURL.substring(base64DataURL.indexOf(",") + 1), Base64.DEFAULT);
            OutputStream os = new FileOutputStream(dest);
            os.write(fileAsBytes);
            os.close();
            // Asks the media scanner to index the new file so it appears in gallery and file apps.
            // The callback only logs the path and URI.
            MediaScannerConnection.scanFile(context, new String[] { dest.toString() }, null,
                    (path, uri) -> {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    });
            Toast.makeText(context, "文件已保存", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.w("ExternalStorage", "Error writing " + dest, e);
            Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
