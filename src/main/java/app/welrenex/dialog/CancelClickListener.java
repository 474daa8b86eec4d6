package app.welrenex.dialog;

import android.view.View;

/**
 * The cancel button closes the pay dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final WelrenexPayDialog owner;

    CancelClickListener(WelrenexPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Goes through close(), the same path as Back and the page's close request.
        owner.close();
    }
}
