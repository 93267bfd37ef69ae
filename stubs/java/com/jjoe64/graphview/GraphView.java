/* Stand-in for GraphView 3 (only 4.x is served, with another API): only the members this app calls. */
package com.jjoe64.graphview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart of series. The stand-in always shows every value: viewport, scaling and legend are
 * accepted and not drawn.
 */
public abstract class GraphView extends View {
	protected final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();

	public static class GraphViewData {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	public enum LegendAlign {
		BOTTOM
	}

	public GraphView(Context context) {
		super(context);
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	public List<GraphViewSeries> getSeries() {
		return series;
	}

	public void setViewPort(double start, double size) {
	}

	public void setScalable(boolean scalable) {
	}

	public void setShowLegend(boolean showLegend) {
	}

	public void setLegendAlign(LegendAlign align) {
	}
}
