package com.ZenneTro.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists of strings in a preferences file of their own, so clear() never touches "SDSRides".
 */
public class TinyDB {
	private static final String SEPARATOR = "\u001F";
	private final SharedPreferences preferences;

	public TinyDB(Context context) {
		preferences = context.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
	}

	/** The stored list, or an empty one when there is none. */
	public ArrayList<String> getListString(String key) {
		String joined = preferences.getString(key, "");
		if (joined.isEmpty())
			return new ArrayList<String>();
		return new ArrayList<String>(Arrays.asList(joined.split(SEPARATOR, -1)));
	}

	public void putListString(String key, ArrayList<String> list) {
		preferences.edit().putString(key, TextUtils.join(SEPARATOR, list)).commit();
	}

	public void clear() {
		preferences.edit().clear().commit();
	}
}
