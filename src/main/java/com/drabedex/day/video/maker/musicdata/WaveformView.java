/*
 * Draws a SoundFile's gains as one bar per pixel at the current zoom level and marks the selection
 * between start and end. Heights are computed lazily in onDraw and cached until setSoundFile
 * clears them. setParameters moves the markers and scroll offset, which are given in pixels at
 * that zoom level. secondsToPixels and pixelsToSeconds convert between those pixels and time.
 */
package com.drabedex.day.video.maker.musicdata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import audio.SoundFile;

import java.util.Locale;

/**
 * Draws the frame gains of a SoundFile as vertical bars, the selected part brighter, with a start
 * and an end marker. Zoom level k shows 2^k frames a pixel; setSoundFile picks the first level
 * whose length fits the view's width.
 */
public class WaveformView extends View {
    /** Per-pixel heights (0..1) at zoomLevel; null makes onDraw compute them again. */
    public float[] zoomedHeights;
    /**
     * Scales the marker stroke, circle radius and text margins. It stays 1 unless it is assigned
     * from outside.
     */
    public float density = 1f;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Entry i is the pixel length of the whole sound at level i, which is ceil(frames / 2^i).
     */
    public int[] levelLengths;
    public int zoomLevel;
    SoundFile soundFile;
    int start, end, offset;
    final Paint wavePaint = new Paint(), selectedPaint = new Paint(), markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.rgb(80, 200, 255));
        markerPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        // Before layout the width is 0, so the screen width stands in for it.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int frames = soundFile.getNumFrames();
        int k = 0;
        while (((frames + (1 << k) - 1) >> k) > width) k++;
        levelLengths = new int[k + 1];
        for (int i = 0; i <= k; i++) levelLengths[i] = (frames + (1 << i) - 1) >> i;
        zoomLevel = k;
        zoomedHeights = null;
    }

    /** Rounds down, so a width of secondsToPixels(s) never spans more than s. */
    public int secondsToPixels(double seconds) {
        // Example: at level 3 one pixel is 8192 samples, so 10 s becomes (int) 53.8, which is 53
        // px.
        return (int) (seconds * soundFile.getSampleRate() / (soundFile.getSamplesPerFrame() << zoomLevel));
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) (soundFile.getSamplesPerFrame() << zoomLevel) / soundFile.getSampleRate();
    }

    public void setParameters(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        // Only a redraw is requested. The cached heights stay valid, since only the markers and
        // offset changed.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (soundFile == null) return;
        int len = levelLengths[zoomLevel];
        if (zoomedHeights == null) {
            int[] gains = soundFile.getFrameGains();
            int frames = soundFile.getNumFrames(), step = 1 << zoomLevel;
            float[] heights = new float[len];
            // Starting max at 1 avoids dividing by zero when every gain is 0.
            float max = 1;
            for (int i = 0; i < len; i++) {
                // Each pixel takes the loudest frame it covers. The last pixel may cover fewer
                // than step frames.
                for (int f = i * step; f < Math.min(frames, (i + 1) * step); f++)
                    heights[i] = Math.max(heights[i], gains[f]);
                max = Math.max(max, heights[i]);
            }
            for (int i = 0; i < len; i++) heights[i] /= max;
            zoomedHeights = heights;
        }
        // Half the bar height leaves room for the marker text at the top and bottom.
        float mid = getHeight() / 2f, half = mid - textPaint.getTextSize() - 4 * density;
        for (int x = 0; x < getWidth() && x + offset < len; x++) {
            int i = x + offset;
            float h = Math.max(1, zoomedHeights[i] * half);
            // The start pixel is inside the selection and the end pixel is not.
            canvas.drawLine(x, mid - h, x, mid + h, i >= start && i < end ? selectedPaint : wavePaint);
        }
        markerPaint.setStrokeWidth(2 * density);
        float radius = 6 * density;
        float sx = start - offset, ex = end - offset;
        canvas.drawLine(sx, 0, sx, getHeight(), markerPaint);
        canvas.drawLine(ex, 0, ex, getHeight(), markerPaint);
        canvas.drawCircle(sx, mid, radius, markerPaint);
        canvas.drawCircle(ex, mid, radius, markerPaint);
        float textY = textPaint.getTextSize();
        canvas.drawText(String.format(Locale.US, "%.1f", pixelsToSeconds(start)), sx + radius, textY, textPaint);
        String endText = String.format(Locale.US, "%.1f", pixelsToSeconds(end));
        // The end label is right-aligned so it finishes one radius left of the end marker.
        canvas.drawText(endText, ex - radius - textPaint.measureText(endText), getHeight() - 4 * density, textPaint);
    }
}
