/*
 * Draws a bar chart of five fixed values with GraphView in the linear_view layout. onCreate builds
 * the value list and calls drawChart. drawChart turns each value into a point at its list index,
 * wraps the points in the seriesRanking series, and adds a new BarGraphView holding it to the
 * layout.
 */
package com.ZenneTro;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;

import java.util.ArrayList;
import java.util.List;

public class ranking_motoristas extends smartBuyActivity {
	Resources res;
	ActionBar actionBar;
	/**
	 * Null until the first drawChart call creates it; later calls refill it.
	 */
	GraphViewSeries seriesRanking;
    GraphView graphView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_motoristas);
        actionBar = getSupportActionBar();
        
        res = getResources();
        // Five fixed values; their order sets each bar's x position.
        List<Double> x = new ArrayList<Double>();      
                x.add(18.0);
                x.add(24.0);
                x.add(13.0);
                x.add(11.0);
                x.add(9.0);
        drawChart(x);
    }
    
    @Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
 	    return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
 	    return super.onOptionsItemSelected(item);
	}
    
    private void drawChart(List<Double> listRanking) {
    	
    	        List<String> colors = new ArrayList<String>();
    	        colors.add("#61380B");
    	        colors.add("#4B8A08");
    	        colors.add("##086A87");
    	        colors.add("#5858FA");
    	        colors.add("#B4045F");
    	        
    	        
    	        // One point per value, with the index as x: 18.0 lands at x = 0 and 9.0 at x = 4.
    	        GraphView.GraphViewData[] data = new GraphView.GraphViewData[listRanking.size()];
    	        for (int i = 0; i < listRanking.size(); i++) {
    	        	data[i] = new GraphView.GraphViewData(i, listRanking.get(i));
    	        }
    	        
    	        // Series style: colour #5858FA with thickness 3.
    	        GraphViewSeries.GraphViewStyle gvs = new GraphViewSeries.GraphViewStyle(Color.parseColor("#5858FA"),3);
    	        // On the first call seriesRanking is null, so resetData throws and the catch
    	        // creates the series. Later calls refill the same series.
    	        try {
    	        	seriesRanking.resetData(data);
    	        } catch (Exception e) {
    	        	seriesRanking = new GraphViewSeries(res.getString(R.string.lbl_seek_rua), gvs, data);
    	        }
    	               	        
    	       
    	            // A new view is built on every call, titled with a single space.
    	            graphView = new BarGraphView(
    	            	getContext()
    	                , " "
    	            );
    	       graphView.addSeries(seriesRanking); // data
    	       // The view starts at x = 0, the first bar, and spans 10 units. setScalable lets the
    	       // user zoom.
    	       graphView.setViewPort(0, 10);
    	       graphView.setScalable(true);
    	       graphView.setShowLegend(false);
    	       graphView.setLegendAlign(GraphView.LegendAlign.BOTTOM);
    	       graphView.invalidate();
    	       
    	    
    	        LinearLayout layout = (LinearLayout) findViewById(R.id.linear_view);
    	        // Each call appends another chart to the layout.
    	        layout.addView(graphView);
    	 }
}
