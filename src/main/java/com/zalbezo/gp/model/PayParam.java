package com.zalbezo.gp.model;

/**
 * What the game passes to pay: where the role is, what it buys and the game's own order id.
 */
public class PayParam {
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String cpOrderId;
    public String googleSku;
    /** The game's extra text, sent back with the order; may be empty. */
    public String ctext;

    /** False when a field that pay needs is empty. */
    public boolean checkParam() {
        // ctext is not checked, so it alone may be null or empty.
        return !isEmpty(serverId) && !isEmpty(roleid) && !isEmpty(sdkuid) && !isEmpty(product)
                && !isEmpty(amount) && !isEmpty(cpOrderId) && !isEmpty(googleSku);
    }

    private static boolean isEmpty(String s) {
        // Null and the zero-length string both count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }
}
