/*
 * Shows the static imo_help layout with no further logic.
 */
package com.ZenneTro;

import android.os.Bundle;

public class imo_help extends smartBuyActivity {
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imo_help);
     }
}
