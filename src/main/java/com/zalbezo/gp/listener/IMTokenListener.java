package com.zalbezo.gp.listener;

/**
 * Answer of the IM token request (EyouApiClient.getImToken).
 */
public interface IMTokenListener {
    /**
     * Called with the three ids the token belongs to and the token itself.
     */
    void onTokenReceived(String serverId, String roleId, String sdkUid, String token);

    /**
     * The other answer carries only a reason text and no token.
     */
    void onFaile(String error);
}
