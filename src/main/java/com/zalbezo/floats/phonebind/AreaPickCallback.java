package com.zalbezo.floats.phonebind;

/**
 * Shows the picked calling code and country in the change-password dialog.
 */
class AreaPickCallback implements AreaPicker.OnAreaPickListener {
	final ChangePasswordDialog owner;

	AreaPickCallback(ChangePasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAreaPicked(String areaCode, String city) {
		// areaText is what the code request and the change call send as the area code.
		owner.areaText.setText(areaCode);
		owner.cityText.setText(city);
	}
}
