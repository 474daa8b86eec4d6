package com.zalbezo.gp.listener;

/**
 * Told when the pay flow ends, so pay is allowed again.
 */
public interface OnPayDialogListener {
    /**
     * Call it on every way the flow ends, else pay stays disallowed.
     */
    void onClose();
}
