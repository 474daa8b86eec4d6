package com.zalbezo.api;

import com.zalbezo.gp.listener.OnPayAllowedListener;

class SetFlagTrueListener implements OnPayAllowedListener {
  final EyouSdkApi owner;

  SetFlagTrueListener(EyouSdkApi owner) {
    this.owner = owner;
  }

  @Override
  public void onAllowed() {
    //success过来，设置成可充值状态
    owner.payAllowed = true;
  }
}
