/* Stand-in for GraphView 3 (only 4.x is served, with another API): only the members this app calls. */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

/** One plain bar per value, side by side, scaled to the largest value. */
public class BarGraphView extends GraphView {
	private final Paint paint = new Paint();

	public BarGraphView(Context context, String title) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int bars = 0;
		double max = 0;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				max = Math.max(max, d.valueY);
				bars++;
			}
		}
		if (bars == 0 || max <= 0)
			return;
		float width = getWidth() / (float) bars;
		int i = 0;
		for (GraphViewSeries s : series) {
			paint.setColor(s.style.color);
			for (GraphViewData d : s.values) {
				float top = getHeight() * (float) (1 - d.valueY / max);
				canvas.drawRect(i * width + 2, top, (i + 1) * width - 2, getHeight(), paint);
				i++;
			}
		}
	}
}
