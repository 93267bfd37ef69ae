package com.ZenneTro.lib;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

/**
 * 24-hour time picker opening on the "hour" and "minute" arguments; the chosen time goes to the
 * listener given to setCallBack.
 */
public class timePickerFragment extends DialogFragment {
	private TimePickerDialog.OnTimeSetListener ontimeSet;

	public void setCallBack(TimePickerDialog.OnTimeSetListener ontime) {
		ontimeSet = ontime;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new TimePickerDialog(getActivity(), ontimeSet, args.getInt("hour"), args.getInt("minute"), true);
	}
}
