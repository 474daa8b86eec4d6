package com.zalbezo.floats;

import android.view.View;

/**
 * Told when the float ball is tapped without being dragged.
 */
interface OnFloatClickListener {
    /**
     * Called from touch handling on the main thread, so views may be changed directly.
     */
    void onClick(View view);
}
