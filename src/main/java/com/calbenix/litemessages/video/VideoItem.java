/*
 * An immutable record filled by MediaScanTask. Its fields are public and final, and scanned values
 * such as duration, bitrate and date stay strings.
 */
package com.calbenix.litemessages.video;

/**
 * One downloaded video or audio file as MediaScanTask found it, ordered by title
 * */
public class VideoItem implements Comparable<VideoItem> {

    public enum MediaType {
        VIDEO, AUDIO
    }

    public final String title;
    public final String bitrate;
    public final String date;
    public final String duration;
    public final String mimeType;
    public final String resolution;
    public final long size;
    public final String path;
    public final String thumbnail;
    /**
     * VideoFolder uses this to show the thumbnail only for VIDEO.
     */
    public final MediaType type;

    public VideoItem(String title, String bitrate, String date, String duration, String mimeType,
                     String resolution, long size, String path, String thumbnail, MediaType type) {
        this.title = title;
        this.bitrate = bitrate;
        this.date = date;
        this.duration = duration;
        this.mimeType = mimeType;
        this.resolution = resolution;
        this.size = size;
        this.path = path;
        this.thumbnail = thumbnail;
        this.type = type;
    }

    @Override
    public int compareTo(VideoItem other) {
        // The comparison ignores case, so "apple" sorts before "Banana". Equal titles compare as 0
        // even when the items differ, and a null title throws.
        return title.compareToIgnoreCase(other.title);
    }
}
