/*
 * Runs background work behind a progress dialog: startThread shows the dialog and starts a thread,
 * closeProgress dismisses it, and toast posts its message to the main thread so a worker thread
 * can call it. The view helpers go through getActivity and getView, so the fragment must be
 * attached with its view created.
 */
package com.ZenneTro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Base fragment: the helpers of smartBuyActivity, working on the fragment's activity and view.
 */
public class smartBuyFragment extends SherlockFragment {
	protected ProgressDialog progress;

	protected void startThread(Runnable r) {
		progress = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.processando));
		new Thread(r).start();
	}

	/**
	 * Does nothing when no dialog was shown, and any exception from dismiss is ignored.
	 */
	protected void closeProgress() {
		try {
			if (progress != null)
				progress.dismiss();
		} catch (Exception e) {
		}
	}

	protected void toast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void runOnUiThread(Runnable r) {
		getActivity().runOnUiThread(r);
	}

	protected Context getContext() {
		return getActivity();
	}

	protected View findViewById(int id) {
		return getView().findViewById(id);
	}

	/**
	 * An id with no view in this fragment's layout is skipped.
	 */
	protected void setText(int id, String s) {
		TextView t = (TextView) findViewById(id);
		if (t != null)
			t.setText(s);
	}

	protected void show(Class<?> cls, Bundle b) {
		Intent i = new Intent(getActivity(), cls);
		i.putExtras(b);
		startActivity(i);
	}
}
