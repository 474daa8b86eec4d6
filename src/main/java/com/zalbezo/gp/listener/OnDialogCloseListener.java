package com.zalbezo.gp.listener;

/**
 * Told when a pay dialog is closed.
 */
public interface OnDialogCloseListener {
    void onClose();
}
