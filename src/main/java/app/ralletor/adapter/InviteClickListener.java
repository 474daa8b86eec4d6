package app.ralletor.adapter;

import android.view.View;

import java.util.HashMap;

/**
 * Invite button of a row: hands the row to the invite listener.
 */
class InviteClickListener implements View.OnClickListener {
    final InviteListAdapter adapter;
    final HashMap<String, String> item;

    InviteClickListener(InviteListAdapter adapter, HashMap<String, String> item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The row map captured when this listener was built is handed over as is.
        adapter.facebookListener.onInvite(item);
    }
}
