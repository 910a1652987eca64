/*
 * Starts a MediaScanTask on create, shows the progress view while it runs, and fills the list from
 * its results in showItems. Each row shows a thumbnail only for videos, a joined duration,
 * resolution and bitrate line, and the date with the file size. Tapping a row opens
 * VideoControllerActivity with the item's path in the video extra.
 */
package com.calbenix.litemessages.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.PlayerController;
import com.calbenix.litemessages.VideoControllerActivity;
import com.calbenix.litemessages.util.MediaScanTask;

import java.util.List;

/**
 * Lists the downloaded videos and audio files; a tap plays one
 * */
public class VideoFolder extends Activity {

    ListView listView;
    View progress;
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder);
        listView = (ListView) findViewById(R.id.listVideos);
        progress = findViewById(R.id.progressScan);
        emptyText = (TextView) findViewById(R.id.textNoVideos);
        new MediaScanTask(this, new MediaScanTask.ScanListener() {
            @Override
            public void onStart() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(List<VideoItem> items) {
                showItems(items);
            }
        }).execute();
    }

    void showItems(List<VideoItem> items) {
        progress.setVisibility(View.GONE);
        // A null result and an empty result both show the empty text and leave the list without an
        // adapter.
        if (items == null || items.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // getView is overridden to inflate item_video_folder itself, so the layout id 0 passed to
        // the adapter is not used for rows.
        listView.setAdapter(new ArrayAdapter<VideoItem>(this, 0, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled rows are reused, and every field below is set again, so no values from
                // a previous item remain.
                if (view == null)
                    view = getLayoutInflater().inflate(R.layout.item_video_folder, parent, false);
                VideoItem item = getItem(position);
                ImageView thumbnail = (ImageView) view.findViewById(R.id.imageThumbnail);
                thumbnail.setVisibility(item.type == VideoItem.MediaType.VIDEO ? View.VISIBLE : View.GONE);
                // The bitmap is set for audio rows too, where the image view is hidden.
                thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.thumbnail));
                ((TextView) view.findViewById(R.id.textVideoTitle)).setText(item.title);
                // duration is a millisecond string. For example, "65000" formats as 01:05, and an
                // empty string leaves no duration text.
                String duration = TextUtils.isEmpty(item.duration) ? "" : PlayerController.formatTime(Integer.parseInt(item.duration));
                ((TextView) view.findViewById(R.id.textVideoInfo)).setText(
                        (duration + "  " + item.resolution + "  " + item.bitrate).trim().replaceAll(" {3,}", "  "));
                ((TextView) view.findViewById(R.id.textVideoDate)).setText(
                        item.date + "  " + Formatter.formatShortFileSize(VideoFolder.this, item.size));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoFolder.this, VideoControllerActivity.class);
                // The item is read through parent, so it comes from the adapter at the tapped
                // position.
                intent.putExtra("video", ((VideoItem) parent.getItemAtPosition(position)).path);
                startActivity(intent);
            }
        });
    }
}
