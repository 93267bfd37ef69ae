/*
 * List adapter over place maps: each row fills three text fields from the map at its position and
 * passes the image URL to an ImageLoader, which shows a placeholder until the image arrives.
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

/**
 * Rows of the favourite places, from maps keyed endereco, bairro_cidade, nome_local and my_image
 * (an image URL).
 */
public class PlaceAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;

	public PlaceAdapter(Activity a, ArrayList<HashMap<String, String>> d)
	{
		data = d;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	public int getCount()
	{
		return data.size();
	}

	public Object getItem(int position)
	{
		return data.get(position);
	}

	public long getItemId(int position)
	{
		// Row ids are positions, so they change whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		// A recycled row is reused as it is, so every field is set again below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.place_row, null);

		HashMap<String, String> place = data.get(position);
		((TextView) vi.findViewById(R.id.endereco)).setText(place.get("endereco"));
		((TextView) vi.findViewById(R.id.bairro_cidade)).setText(place.get("bairro_cidade"));
		((TextView) vi.findViewById(R.id.nome_local)).setText(place.get("nome_local"));
		// The loader remembers the newest URL for each view, so a recycled row shows only its
		// current place's image; a missing my_image shows the placeholder.
		imageLoader.DisplayImage(place.get("my_image"), (ImageView) vi.findViewById(R.id.my_image));
		return vi;
	}
}
