/*
 * Feeds rows of ride data into an Android list view. Each row is a string-keyed map, and getView
 * copies its values into the text and image views of one list_row layout. The adapter keeps the
 * caller's list rather than a copy, so the row count and contents follow whatever that list holds
 * when the view asks.
 */
package com.ZenneTro.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenneTro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater that every existing instance shares.
	 */
	private static LayoutInflater inflater=null;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d)
	{
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built from the application context rather than the activity, so the loader does not hold
		// the activity itself.
		imageLoader = new ImageLoader(activity.getApplicationContext());
		
	}

	public int getCount() 
	{
		return data.size();
	}

	public Object getItem(int position) 
	{
		// Returns the index, not the row map, so callers wanting the row must read data
		// themselves.
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi=convertView;
		
		// A recycled row already has the layout, so only a null convertView needs inflating; it is
		// inflated with no parent.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView destino 			= (TextView)vi.findViewById(R.id.destino);
		TextView origem 			= (TextView)vi.findViewById(R.id.origem);
		TextView bairro_destino 	= (TextView)vi.findViewById(R.id.bairro_destino);
		TextView bairro_origem 		= (TextView)vi.findViewById(R.id.bairro_origem);
		TextView artist 			= (TextView)vi.findViewById(R.id.artist);
		TextView hora 				= (TextView)vi.findViewById(R.id.hora);
		TextView rideid 			= (TextView)vi.findViewById(R.id.rideid);
		TextView driverid 			= (TextView)vi.findViewById(R.id.driverid);
		ImageView thumb_image 		= (ImageView)vi.findViewById(R.id.list_image);
		ImageView thumb_vaga 		= (ImageView)vi.findViewById(R.id.imgvaga);

		// A key missing from the map yields null, which leaves that field without text.
		HashMap<String, String> row = data.get(position);

		// Setting all values in listview
		destino.setText(	row.get("destino"));
		origem.setText(		row.get("origem"));
		bairro_destino.setText(	row.get("bairro_destino"));
		bairro_origem.setText(	row.get("bairro_origem"));
		artist.setText(		row.get("artist"));
		// The ride id is stored under the key "id", not "rideid".
		rideid.setText(		row.get("id"));
		driverid.setText(	row.get("driverid"));
		hora.setText(		row.get("hora"));
		// Passes both image URLs and their target views to the image loader, which decides how and
		// when each image is shown.
		imageLoader.DisplayImage(row.get("thumb_url"), thumb_image);
		imageLoader.DisplayImage(row.get("thumb_vaga"),thumb_vaga);
		
		return vi;
	}
}
