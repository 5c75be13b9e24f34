/*
 * Lays one sticker over its parent and lets the user move, rotate and resize it by touch. Its
 * position lives in translationX/Y and its size in its layout params. applySize rebuilds the size
 * from baseWidth and baseHeight times scale, plus the handle width, and shifts the translation by
 * half the change so the centre stays put. setDrawable reads the parent's size and this view's
 * layout params, so it must run after the view has been added to a laid-out parent. The handle's
 * listener measures the finger from the sticker's centre on screen, while onTouchEvent drags by
 * the raw finger offset.
 */
package com.drabedex.day.video.maker.stickerdata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabedex.day.video.maker.R;

/**
 * One sticker: a picture the user drags with one finger. Dragging controlView rotates and scales
 * it around its centre; outlineView frames it and carries the delete handle. Size changes keep
 * the centre in place, and the handles keep their size.
 */
public class ClgSingleFingerView extends FrameLayout {
    public ImageView imageView;
    public View controlView;
    public View outlineView;
    public float baseWidth, baseHeight, scale = 1f;
    /**
     * Captured on ACTION_DOWN: the finger and translation for dragging, and the distance, scale
     * and angle offset for the handle. Each MOVE works relative to these values.
     */
    float downX, downY, startX, startY, startDistance, startScale, startAngle;

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.stickerImage);
        controlView = findViewById(R.id.stickerControl);
        outlineView = findViewById(R.id.stickerOutline);
        findViewById(R.id.stickerDelete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ClgSingleFingerView.this);
            }
        });
        controlView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // The centre of the sticker on screen; rotation and scale turn about it.
                int[] location = new int[2];
                ((View) getParent()).getLocationOnScreen(location);
                // The centre's screen x is the parent's screen x, plus this view's left and
                // translation, plus half its layout width. The y line does the same vertically.
                float dx = e.getRawX() - (location[0] + getLeft() + getTranslationX() + getLayoutParams().width / 2f);
                float dy = e.getRawY() - (location[1] + getTop() + getTranslationY() + getLayoutParams().height / 2f);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startDistance = (float) Math.hypot(dx, dy);
                    startScale = scale;
                    // Keeping the offset between the finger angle and the current rotation stops a
                    // jump on the first move. With the finger at 30° and rotation 10°, the offset
                    // is 20°, and moving the finger to 50° then sets rotation to 30°.
                    startAngle = angle - getRotation();
                } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
                    // Scale follows the ratio of the finger's distances from the centre, with a
                    // floor of 0.2. From scale 1 at 100 px, moving to 150 px gives 1.5. The
                    // startDistance check skips a DOWN that landed exactly on the centre.
                    scale = Math.max(0.2f, startScale * (float) Math.hypot(dx, dy) / startDistance);
                    setRotation(angle - startAngle);
                    applySize();
                }
                return true;
            }
        });
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // The base width is 150 dp in pixels, and the height keeps the drawable's aspect ratio.
        // When the drawable reports no positive intrinsic width, the sticker is square.
        baseWidth = 150 * getResources().getDisplayMetrics().density;
        baseHeight = drawable.getIntrinsicWidth() > 0 ? baseWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : baseWidth;
        applySize();
        View parent = (View) getParent();
        // Centres the sticker in the parent, using the layout size applySize has just set.
        setTranslationX((parent.getWidth() - getLayoutParams().width) / 2f);
        setTranslationY((parent.getHeight() - getLayoutParams().height) / 2f);
    }

    void applySize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The handle's layout width is added to both dimensions, so the frame keeps the same room
        // for it at every scale.
        int handle = controlView.getLayoutParams().width;
        int width = (int) (baseWidth * scale) + handle;
        int height = (int) (baseHeight * scale) + handle;
        // Moving by half the size change keeps the centre fixed: growing from 200 to 260 pulls the
        // translation back by 30.
        setTranslationX(getTranslationX() + (params.width - width) / 2f);
        setTranslationY(getTranslationY() + (params.height - height) / 2f);
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void hideControls() {
        controlView.setVisibility(INVISIBLE);
        outlineView.setVisibility(INVISIBLE);
    }

    /** A touch on the picture shows the handles again and drags the sticker. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true on DOWN is what brings the later MOVE events. Those set the translation
        // to its start value plus the raw finger offset, which stays steady while the view itself
        // moves.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            controlView.setVisibility(VISIBLE);
            outlineView.setVisibility(VISIBLE);
            downX = e.getRawX();
            downY = e.getRawY();
            startX = getTranslationX();
            startY = getTranslationY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(startX + e.getRawX() - downX);
            setTranslationY(startY + e.getRawY() - downY);
        }
        return true;
    }
}
