package com.zalbezo.floats;

import android.view.View;

/**
 * The ball drawn inside the menu: closes the menu.
 */
class MainButtonClickListener implements View.OnClickListener {
    final FloatLayout layout;

    MainButtonClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // onButtonClick closes the menu; this button needs nothing more.
        this.layout.onButtonClick(v);
    }
}
