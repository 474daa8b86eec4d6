/*
 * Forwards onSuccess and onFaile to the wrapped listener with the same argument, adding no
 * handling of its own.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCallBackListener;

class ForwardingCallBackListener implements OnCallBackListener {
  final EyouSdkApi owner;
  final OnCallBackListener listener;

  ForwardingCallBackListener(EyouSdkApi owner, OnCallBackListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onSuccess(String sdkuid) {
    listener.onSuccess(sdkuid);
  }

  @Override
  public void onFaile(String reason) {
    listener.onFaile(reason);
  }
}
