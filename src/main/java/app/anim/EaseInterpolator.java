package app.anim;

import android.animation.TimeInterpolator;

/**
 * Ease-in-out timing for view animations: slow at both ends, fastest in the middle (a cosine
 * curve from 0 to 1).
 */
public final class EaseInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1.0 - Math.cos(input * Math.PI)) / 2.0f;
    }
}
