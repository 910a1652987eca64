/*
 * Builds a list of media entries from the app's "LiteMessagesDownloaded" downloads folder. Each
 * .mp4 becomes a VIDEO item with metadata and a saved JPEG thumbnail, and each .mp3 becomes an
 * AUDIO item. doInBackground runs the scan with one MediaMetadataRetriever per file. The
 * listener's onStart runs before the scan and onFinish after it, both on the UI thread. onFinish
 * gets null when the folder had to be created or holds no files; otherwise it gets the items,
 * sorted when sorting succeeds.
 */
package com.calbenix.litemessages.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;

import com.calbenix.litemessages.video.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Scans the downloaded files folder for video and audio files
 * */

public class MediaScanTask extends AsyncTask<Void, Void, List<VideoItem>>  {

    /**
     * Used for the external files directory and the private thumbnail directory, and held for the
     * task's lifetime.
     */
    private Context context;
    private ScanListener listener;


    public interface ScanListener {
        void onStart();
        void onFinish(List<VideoItem> items);
    }

    public MediaScanTask(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Expects a retriever whose data source is already set. Bitrate is bits per second divided by
     * 1024, so "2048000" gives "2000 kbps". A non-numeric value throws, and scanFiles then skips
     * the file.
     */
    private VideoItem buildVideoItem(String fileName,
                                     String path,
                                     MediaMetadataRetriever mmr,
                                     File file) {

        String title = fileName;

        String bitrateValue = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        String bitrate = bitrateValue == null ? "" : Integer.parseInt(bitrateValue)/1024 + " kbps";
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String mimeType =  mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        // A missing width or height is joined in as the text null.
        String resolution = mmr.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)+"x"
                        +mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        String lastModified = WebHelper.getDateFormat().format(new Date(file.lastModified()));
        // Takes the frame nearest to 1 microsecond, which is the start of the video.
        String thumbnail = saveThumbnail(mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST), fileName);

        return new VideoItem(title, bitrate, lastModified, duration,
                mimeType, resolution, file.length(), path, thumbnail, VideoItem.MediaType.VIDEO);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the app-private "thumbnail" directory. The
     * name swaps the file's extension for .jpg, so clip.mp4 becomes clip.jpg, and files sharing a
     * base name share one thumbnail. A null bitmap leaves an empty file, and the path is returned
     * even if writing threw.
     */
    private String saveThumbnail(Bitmap bitmapImage, String title) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("thumbnail", Context.MODE_PRIVATE);
        if (!directory.exists())
            directory.mkdir();
        title =  title.substring(0, title.lastIndexOf("."))+".jpg";
        File myPath = new File(directory, title);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            if (bitmapImage!=null) {
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return directory.getPath()+ File.separator+title;
    }


    /**
     * scanFiles always passes a retriever; the null branch fills in blank fields. Audio items
     * carry no resolution or thumbnail.
     */
    private VideoItem buildAudioItem(String audioName, String path, MediaMetadataRetriever mmr, File file){
        if (mmr!=null) {
            String bitrateValue = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String bitrate = bitrateValue == null ? "" : Integer.parseInt(bitrateValue)/1024 + " kbps";
            String lastModified = WebHelper.getDateFormat().format(new Date(file.lastModified()));
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType =  mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return new VideoItem(
                    audioName,
                    bitrate,
                    lastModified,
                    duration,
                    mimeType,
                    "",
                    file.length(),
                    path, "", VideoItem.MediaType.AUDIO);
        }
        return new VideoItem(audioName, " ",
                WebHelper.getDateFormat().format(new Date(file.lastModified())),
                "", "", "", file.length(),
                path, "", VideoItem.MediaType.AUDIO);
    }

    /**
     * The folder path ends with a separator. A missing folder is created and reported as null, and
     * so is an empty one. A folder holding only other file types yields an empty list, so callers
     * see both null and empty.
     */
    private List<VideoItem> scanFiles() {
        List<VideoItem> items = new ArrayList<>();
        String path = context.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS) +
                File.separator + "LiteMessagesDownloaded" + File.separator;
        File directory = new File(path);
        if (!directory.exists()){
            directory.mkdirs();
            return null;
        }
        File[] videoFiles = directory.listFiles();
        if (videoFiles != null && videoFiles.length > 0) {

            for (File videoFile : videoFiles) {
                try {
                    String fileName = videoFile.getName();
                    // A name without a dot makes lastIndexOf return -1, so substring throws and
                    // the outer catch skips the file. The extension test is case-sensitive, so
                    // .MP4 is skipped as well.
                    String extension = fileName.substring(fileName.lastIndexOf("."));
                    String filePath = path + File.separator + videoFile.getName();
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        // An unreadable file makes this throw a RuntimeException, which skips that
                        // file silently; finally releases the retriever in every case.
                        mmr.setDataSource(filePath);
                        if (extension.equals(".mp4")) {
                            VideoItem item = buildVideoItem(fileName, filePath, mmr, videoFile);
                            if (item != null) items.add(item);
                        } else if (extension.equals(".mp3")){
                            VideoItem item = buildAudioItem(fileName, filePath, mmr, videoFile);
                            if (item != null) {
                                items.add(item);
                            }
                        }
                    } catch (RuntimeException ignored) {
                    } finally {
                        mmr.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Collections.sort needs VideoItem to be Comparable; if sorting throws, the list
                // keeps the directory listing order.
                Collections.sort(items);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else return null;

        return items;
    }


    @Override
    public List<VideoItem> doInBackground(Void... voids) {
        return scanFiles();
    }

    @Override
    public void onPostExecute(List<VideoItem> items) {
        listener.onFinish(items);
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        listener.onStart();
    }
}
