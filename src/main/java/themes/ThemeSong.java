package themes;

import com.drabedex.day.video.maker.R;

/** Slideshow transition themes, each with its own song. */
public enum ThemeSong {
    Shine(R.raw.song_shine), Slide(R.raw.song_slide), Fade(R.raw.song_fade);

    private final int musicResId;

    ThemeSong(int musicResId) {
        this.musicResId = musicResId;
    }

    public int getMusicResId() {
        return musicResId;
    }
}
