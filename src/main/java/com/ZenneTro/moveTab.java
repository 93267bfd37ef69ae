/*
 * Static helper that opens tabsActivity at the given tab index, passed as the int extra "tab".
 * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing tabsActivity in the task.
 */
package com.ZenneTro;

import android.content.Context;
import android.content.Intent;

public class moveTab extends smartBuyActivity {

	//To move to the main tab selected
	public static void show(Context cx, int tabSelected) {
        Intent intent = new Intent(cx, tabsActivity.class);
        intent.putExtra("tab", tabSelected);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cx.startActivity(intent);
	
	}
}
