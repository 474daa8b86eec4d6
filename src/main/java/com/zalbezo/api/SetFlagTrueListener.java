/*
 * When the pay dialog closes, sets the owner's payAllowed flag to true, so paying is allowed
 * again.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnPayDialogListener;

class SetFlagTrueListener implements OnPayDialogListener {
  final EyouSdkApi owner;

  SetFlagTrueListener(EyouSdkApi owner) {
    this.owner = owner;
  }

  @Override
  public void onClose() {
    //success过来，设置成可充值状态
    owner.payAllowed = true;
  }
}
