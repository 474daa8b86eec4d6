package com.zalbezo.floats.phonebind;

/**
 * Shows the picked calling code and country in the phone bind dialog.
 */
class AreaSelectedCallback implements AreaPicker.OnAreaPickListener {
	final PhoneBindDialog owner;

	AreaSelectedCallback(PhoneBindDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAreaPicked(String areaCode, String city) {
		// Only these two views change; an AlertDialog list closes itself on a tap.
		owner.areaCodeView.setText(areaCode);
		owner.cityView.setText(city);
	}
}
