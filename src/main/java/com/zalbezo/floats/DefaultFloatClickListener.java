package com.zalbezo.floats;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbezo.tool.MResource;

/**
 * A tap on the ball opens the menu beside it (on the side the ball sits); a tap while it is open
 * closes it.
 */
class DefaultFloatClickListener implements OnFloatClickListener {
    final FloatLayout layout;

    DefaultFloatClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // popupWindow doubles as the open flag. Non-null means the menu is showing, so a second
        // tap only closes it.
        if (this.layout.popupWindow != null) {
            this.layout.dismissPopup();
            return;
        }
        // The ball stays out while the menu is open; dismissPopup restarts the timer.
        this.layout.stopTimer();
        this.layout.contentView = LayoutInflater.from(this.layout.activity).inflate(MResource.getIdByName(this.layout.activity, "layout", "float_menu"), null);
        this.layout.initViews();
        this.layout.popupWindow = new PopupWindow(this.layout.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The menu is pinned to the window's top edge at the ball's y, with no horizontal offset
        // from the side the ball snapped to.
        this.layout.popupWindow.showAtLocation(this.layout, this.layout.isOnRight ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT, 0, this.layout.layoutParams.y);
    }
}
