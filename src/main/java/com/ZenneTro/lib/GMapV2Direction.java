/*
 * Fetches a route as XML from the configured directions URL and turns it into a list of LatLng
 * points for drawing. getDocument blocks on the network and returns null on any failure;
 * getDirection walks each step of the parsed document, adding its start, its decoded polyline
 * points and then its end.
 */
package com.ZenneTro.lib;

import com.ZenneTro.aws.DAL;
import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Routes from the Directions service (XML), at the "directions.url" of sdsrides.properties.
 */
public class GMapV2Direction
{
	/** The route from one point to another, or null when it can't be fetched. */
	public Document getDocument(LatLng start, LatLng end, String mode)
	{
		// Coordinates are appended with Java's default double formatting, and mode is passed on as
		// given.
		String url = DAL.setting("directions.url")
				+ "?origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure, whether network or parsing, is printed and reported as null.
			e.printStackTrace();
			return null;
		}
	}

	/** Each step's start, the points of its polyline, then its end. */
	public ArrayList<LatLng> getDirection(Document doc)
	{
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			points.add(location(step, "start_location"));
			Element polyline = (Element) step.getElementsByTagName("polyline").item(0);
			points.addAll(decodePoly(polyline.getElementsByTagName("points").item(0).getTextContent()));
			points.add(location(step, "end_location"));
		}
		return points;
	}

	private static LatLng location(Element step, String tag)
	{
		Element loc = (Element) step.getElementsByTagName(tag).item(0);
		return new LatLng(Double.parseDouble(loc.getElementsByTagName("lat").item(0).getTextContent()),
				Double.parseDouble(loc.getElementsByTagName("lng").item(0).getTextContent()));
	}

	/** Google's encoded polyline: each coordinate a delta from the last, in 1e-5 degrees. */
	private static ArrayList<LatLng> decodePoly(String encoded)
	{
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				int b, shift = 0, result = 0;
				do {
					// Each character carries 5 bits plus 63, and a chunk of 0x20 or more means
					// more chunks follow; "AA" gives the chunk 2 twice, which is two deltas of 1,
					// a point at 0.00001, 0.00001.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// A set low bit marks a negative value: result 1 gives ~0, which is -1.
				delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			// The deltas accumulate, so each point is relative to the one before it.
			lat += delta[0];
			lng += delta[1];
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
