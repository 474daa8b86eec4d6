/*
 * Creating a picker is enough to show it: the constructor loads both arrays and opens the list
 * dialog at once. The tapped row goes to the listener, which fills the code and country fields of
 * its dialog.
 */
package com.zalbezo.floats.phonebind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalbezo.tool.MResource;

/**
 * List of countries with their calling codes (arrays float_area_cities / float_area_codes, same
 * order); the picked one goes to the listener.
 */
class AreaPicker implements DialogInterface.OnClickListener {

	interface OnAreaPickListener {
		void onAreaPicked(String areaCode, String city);
	}

	final OnAreaPickListener listener;
	private final String[] cities;
	private final String[] codes;

	AreaPicker(Activity activity, OnAreaPickListener listener) {
		this.listener = listener;
		cities = activity.getResources().getStringArray(
				MResource.getIdByName(activity, "array", "float_area_cities"));
		codes = activity.getResources().getStringArray(
				MResource.getIdByName(activity, "array", "float_area_codes"));
		new AlertDialog.Builder(activity).setItems(cities, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The tapped index reads both arrays, so codes needs at least as many entries as cities;
		// row 2 reports codes[2] with cities[2].
		listener.onAreaPicked(codes[which], cities[which]);
	}
}
