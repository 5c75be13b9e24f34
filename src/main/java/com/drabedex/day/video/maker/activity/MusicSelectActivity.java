/*
 * Lets the user pick an audio track from the list shared through MyApplication (audioList plus the
 * selected audioIndex), step through it with Next and Previous, preview it with the singleton
 * AudioPlayerController, and open a trim screen. playAudio records the chosen path, loads it into
 * the controller and attaches this screen's play, pause, seek bar and time views to it. Every exit
 * returns RESULT_OK with a boolean "result" extra. It is true only after the trim screen reports
 * success, and false on back. Playback is paused and stopped on back and on destroy.
 */
package com.drabedex.day.video.maker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import audio.AudioPlayerController;
import audio.PauseClickListener;
import audio.PauseViewListener;
import audio.PlayClickListener;
import audio.PlayViewListener;
import audio.SeekBarChangeListener;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.utils.MyApplication;

import music.MusicListController;

/**
 * Registered as the listener of the MusicListController that MusicPagerAdapter's constructor
 * creates, passing this activity.
 */
public class MusicSelectActivity extends AppCompatActivity implements MusicListController.MusicListListener {

    public SeekBar seekBar;
    public ProgressBar progressBar;
    public ImageView pauseButton;
    public ImageView playButton,nextButton,previousButton;
    public ViewPager viewPager;
    /**
     * Static, so it holds whichever instance's view was last bound in onCreate.
     */
    public static TextView audioNameText;
    public MusicListController musicList;
    public LinearLayout trimAudioLayout,playAudioLayout;
    public TextView startDurationText,durationText;

    /**
     * Path last given to playAudio; it stays null until then, which the trim button checks.
     */
    public String audioPath;
    /**
     * Starts at -1. Next and Previous start playback only when it is 0, and a value of 1 takes no
     * action.
     */
    public int playMode = -1;
    public MusicSelectActivity activity;
    /**
     * An empty string means no usable neighbour was found, and the index is then left unchanged.
     */
    public String nextAudioPath,previousAudioPath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        activity = this;

        new Handler();
        // Leaving by this button reports result false to the caller.
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("result", false);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // -1 means nothing is selected, so the first Next reads entry 0.
        MyApplication.audioIndex = -1;

        progressBar = (ProgressBar) findViewById(R.id.dProgressBar);
        seekBar = (SeekBar) findViewById(R.id.dSeekbar);
        pauseButton = (ImageView) findViewById(R.id.dPause);
        playButton = (ImageView) findViewById(R.id.dPlay);
        trimAudioLayout = (LinearLayout) findViewById(R.id.dTrimmAudio);
        viewPager = (ViewPager) findViewById(R.id.dViewPager);
        startDurationText = (TextView) findViewById(R.id.dStartDuration);
        durationText = (TextView) findViewById(R.id.dDuration);
        audioNameText = (TextView) findViewById(R.id.dAudioName);
        playAudioLayout = (LinearLayout) findViewById(R.id.dPlayAudioLayout);
        nextButton = (ImageView) findViewById(R.id.dNext);
        previousButton = (ImageView) findViewById(R.id.dPrevious);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list makes size()-1 equal -1, matching the initial index, so Next does
                // nothing. Otherwise a blank path at the next entry is passed over by looking one
                // entry further, when there is one, and the index steps over it too.
                int step = 1;
                // Example: with 3 entries and index 2, the check matches and there is no next.
                // With index -1, entry 0 is read.
                if(MyApplication.audioIndex == (MyApplication.audioList.size()-1)) {
                    nextAudioPath = "";
                }else {
                    nextAudioPath = MyApplication.audioList.get(MyApplication.audioIndex + 1).path;
                    if (nextAudioPath.equalsIgnoreCase("") && MyApplication.audioIndex + 2 < MyApplication.audioList.size()) {
                        step = 2;
                        nextAudioPath = MyApplication.audioList.get(MyApplication.audioIndex + step).path;
                    }
                }
                // The index moves and the list adapter is refreshed only when a non-blank path was
                // found.
                if(!nextAudioPath.equalsIgnoreCase("")) {
                    MyApplication.audioIndex += step;
                    if (playMode==0) {
                        playAudio(nextAudioPath);
                    }
                    else if (playMode==1) {
                    }
                    MusicListController.musicAdapter.refresh();
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 there is no previous entry. A blank path one back is passed over by
                // looking two back, when there is such an entry, and the index steps over it too.
                int step = 1;
                // Example: index 3 with a blank path at entry 2 reads entry 1 and moves the index
                // back by two.
                if(MyApplication.audioIndex == 0) {
                    previousAudioPath = "";
                }else {
                    previousAudioPath = MyApplication.audioList.get(MyApplication.audioIndex - 1).path;
                    if (previousAudioPath.equalsIgnoreCase("") && MyApplication.audioIndex >= 2) {
                        step = 2;
                        previousAudioPath = MyApplication.audioList.get(MyApplication.audioIndex - step).path;
                    }
                }
                if(!previousAudioPath.equalsIgnoreCase("")) {
                    MyApplication.audioIndex -= step;
                    if (playMode==0) {
                        playAudio(previousAudioPath);
                    }
                    else if (playMode==1) {
                    }
                    MusicListController.musicAdapter.refresh();
                }
            }
        });

        // The player controls start hidden.
        playAudioLayout.setVisibility(View.GONE);


        // Building the adapter is what creates musicList, as a side effect of its constructor.
        MusicPagerAdapter musicPagerAdapter = new MusicPagerAdapter(mFragments.mHost.mFragmentManager);
        viewPager.setAdapter(musicPagerAdapter);

        trimAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A track must have been played first. Playback is paused before the trim screen
                // opens. It gets the full path as "pos" and the text after the last slash as
                // "name", so "/a/b/song.mp3" gives "song.mp3". Its reply comes back under request
                // code 4444.
                if(audioPath!=null) {
                    AudioPlayerController.getInstance().pause();
                    String audio = audioPath.substring(audioPath.lastIndexOf("/") + 1);
                    Intent intent = new Intent(new Intent(MusicSelectActivity.this, MusicTrimActivity.class));
                    intent.putExtra("pos", audioPath);
                    intent.putExtra("name", audio);
                    startActivityForResult(intent, 4444);
                }else {
                    Toast.makeText(activity,"Please Select Audio File",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Its constructor creates the music list controller for the activity and sets currentTab to 1.
     */
    public final class MusicPagerAdapter extends FragmentPagerAdapter {
        public int currentTab;
        public MusicPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            musicList = new MusicListController(MusicSelectActivity.this);
            currentTab = 1;
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the trim screen carrying result true is passed back as true, and
        // this screen then closes. Any other reply keeps the screen open for another choice.
        if(resultCode==RESULT_OK){
            if(requestCode==4444){
                if (data.getBooleanExtra("result", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Pause and stop act on the shared controller, so playback ends with this screen. The
        // caller gets result false.
        AudioPlayerController.getInstance().pause();
        AudioPlayerController.getInstance().stop();
        Intent intent = new Intent();
        intent.putExtra("result",false);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public final void onDestroy() {
        // Stopping here too covers exits that do not go through back.
        AudioPlayerController.getInstance().pause();
        AudioPlayerController.getInstance().stop();
        super.onDestroy();
    }

    /**
     * The path and displayed name are set before loading, so they change even if loading later
     * fails.
     */
    public final void playAudio(String audioPath) {
        this.audioPath = audioPath;
        String audio = audioPath.substring(audioPath.lastIndexOf("/") + 1);
        audioNameText.setText(audio);
        try {
            // Stopping the previous track has its own try block, so a failure there does not block
            // loading the new one.
            AudioPlayerController.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            AudioPlayerController controller = AudioPlayerController.getInstance();
            // Loading must come first, because the seek bar's maximum is read from the
            // controller's player duration below.
            controller.load(this, Uri.parse(audioPath));
            // Attach the player controls to this screen's views
            ImageView playView = playButton;
            if (playView == null) {
                throw new NullPointerException("PlayView cannot be null");
            }
            controller.playView = playView;
            // Each call inserts these view listeners at the front of the controller's listener
            // lists and replaces the click handlers.
            controller.playListeners.add(0, new PlayViewListener(controller));
            controller.playView.setOnClickListener(new PlayClickListener(controller));
            ImageView pauseView = pauseButton;
            if (pauseView == null) {
                throw new NullPointerException("PauseView cannot be null");
            }
            controller.pauseView = pauseView;
            controller.pauseListeners.add(0, new PauseViewListener(controller));
            controller.pauseView.setOnClickListener(new PauseClickListener(controller));
            controller.seekBar = seekBar;
            if (controller.seekBar != null) {
                long duration = controller.player.getDuration();
                // The duration is cast to int to serve as the seek bar maximum, and progress
                // restarts at 0.
                controller.seekBar.setMax((int) duration);
                controller.seekBar.setProgress(0);
                controller.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(controller));
            }
            controller.startTxt = startDurationText;
            // The start time shows 0, and the duration view is handed to the controller to fill
            // in.
            controller.updateStartTxt(0);
            controller.setDurationTxt(durationText);
            AudioPlayerController.getInstance().play();

        } catch (Exception e) {
            // Any failure while loading or attaching is only printed, and the screen stays as it
            // is.
            e.printStackTrace();
        }


    }
}
