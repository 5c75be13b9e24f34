/*
 * Gathers shared static objects, two fixed int tables and two helpers: an int clamp, and a routine
 * that makes an AnimatorSet play a list of animators together after a ValueAnimator from 0 to 0 is
 * put in front of them. As an ObjectAction, the shared instance runs whatever Callback is passed
 * to apply.
 */
package oblanex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

import codec.Decoder;
import common.Callback;
import common.Listener;
import common.ObjectAction;
import common.Options;

public final class AnimatorUtils implements ObjectAction {
    public static final Defaults instance = new Defaults();
    public static final Decoder decoder = new Decoder();

    public static final int[] SAMPLE_RATES = new int[]{48000, 44100, 32000};

    public static final int[] CHANNEL_COUNTS = new int[]{2, 1, 2, 3, 3, 4, 4, 5};

    public static final Options defaultOptions =
            new Options(0);
    public static final AnimatorUtils instance2 = new AnimatorUtils();
    public static final Listener defaultListener = new Listener(1);

    /**
     * Returns min when value is below it, max when it is above, and value otherwise; for example
     * clamp(7, 0, 5) gives 5 and clamp(-2, 0, 5) gives 0.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Plays the animators together, preceded by an empty animator whose duration covers the
     * longest start delay plus duration among them.
     */
    public static void playAnimatorsTogether(AnimatorSet set, ArrayList list) {
        long totalDuration = 0;
        final int N = list.size();
        // Every element must be an Animator or the cast throws ClassCastException; delays plus
        // durations of 100+200 and 0+250 ms give 300, and an empty list gives 0.
        for (int i = 0; i < N; i++) {
            Animator anim = (Animator) list.get(i);
            totalDuration =
                    Math.max(totalDuration, anim.getStartDelay() + anim.getDuration());
        }
        Animator anim = ValueAnimator.ofInt(0, 0);
        anim.setDuration(totalDuration);
        // The insert changes the caller's list, which keeps the extra animator at index 0
        // afterwards.
        list.add(0, anim);
        set.playTogether(list);
    }

    /**
     * Any object other than a Callback makes the cast throw ClassCastException.
     */
    @Override
    public void apply(Object obj) {
        ((Callback) obj).invoke();
    }
}
