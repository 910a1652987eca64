/*
 * Builds ACTION_SEND intents that share either a file or a plain text message, and opens the store
 * listing when nothing on the device can receive them. A single instance lives in a static field
 * and keeps the Context it was first given. shareApp picks a MIME type from MediaKind, builds a
 * store link and passes both to share. share sends the user to openStore when no activity resolves
 * the intent.
 */
package app.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;
import java.util.Date;
import java.util.List;

import app.share.type.MediaKind;
import ixbezo.bananaone.view.Strings;

public class ShareHelper {
    private Context context;
    /**
     * Created on the first getInstance call and never replaced, so the Context passed on later
     * calls is ignored.
     */
    private static ShareHelper instance;

    /**
     * IMAGE, AUDIO and VIDEO get wildcard types; TEXT and HTML fall to the default, so both become
     * "text/plain".
     */
    private static String getMimeType(MediaKind mediaKind) {
        switch (mediaKind) {
            case IMAGE:
                return "image/*";
            case AUDIO:
                return "audio/*";
            case VIDEO:
                return "video/*";
            default:
                return "text/plain";
        }
    }

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    private ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * pathOrText is a file path unless mimeType is exactly "text/plain", in which case it is the
     * message itself; content is sent only alongside a file. Any exception, including a failed
     * activity start, is swallowed, so callers get no sign of failure.
     */
    public void share(String mimeType, String pathOrText, String title, String content) {
        // Reset the VM policy so a file:// Uri can be passed to other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            File file = null;
            // equals is case-sensitive, so "TEXT/PLAIN" would be treated as a file path.
            boolean isPlainText = mimeType.equals("text/plain");
            if (!isPlainText) {
                file = new File(pathOrText);
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            if (file != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);

            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, pathOrText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(Strings.share_title));
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            // Checking for receivers first keeps startActivity from throwing
            // ActivityNotFoundException; with none, the user is sent to this app's own store page.
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (resInfos.size() > 0) {
                context.startActivity(
                        Intent.createChooser(shareIntent, context.getResources().getString(Strings.share_title)));
            } else {
                openStore(context.getPackageName());
            }
        } catch (Exception ignored) {
        }
    }

    public void shareApp(MediaKind mediaKind, String path) {
        // The time parameter is whole seconds since the epoch, so 12345 ms gives 12.
        String appLink =
                String.format("https://play.google.com/store/apps/details?id=%s&time=%s",
                        context.getPackageName(), new Date().getTime() / 1000);
        String mimeType = getMimeType(mediaKind);
        // For TEXT or HTML, path becomes the message body and appLink is not sent, because share
        // uses content only when it has a file.
        share(mimeType, path, this.context.getString(Strings.share_title), appLink);
    }

    /**
     * Tries the market: scheme first; if no app handles it, startActivity throws and the same
     * listing opens as an https link. The fallback start has no try of its own, so its failure
     * reaches the caller, or share's catch when called from there.
     */
    public void openStore(String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName + "&time=" + new Date().getTime() / 1000)));
        } catch (Exception ignored) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                            String.format("https://play.google.com/store/apps/details?id=%s&time=%s",
                                    packageName, new Date().getTime() / 1000))));
        }
    }
}
