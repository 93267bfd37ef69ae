/* Stand-in for GraphView 3 (only 4.x is served, with another API): only the members this app calls. */
package com.jjoe64.graphview;

public class GraphViewSeries {
	final GraphViewStyle style;
	GraphView.GraphViewData[] values;

	public static class GraphViewStyle {
		public final int color;

		public GraphViewStyle(int color, int thickness) {
			this.color = color;
		}
	}

	public GraphViewSeries(String description, GraphViewStyle style, GraphView.GraphViewData[] values) {
		this.style = style;
		this.values = values;
	}

	public void resetData(GraphView.GraphViewData[] values) {
		this.values = values;
	}

	public GraphView.GraphViewData[] getValues() {
		return values;
	}
}
