package com.ZenneTro;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder in tests: it knows the places a test gives it. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
	static final List<Address> places = new ArrayList<>();
	/** Set when a name lookup ran on the main thread, where it would hold the screen up. */
	static boolean lookedUpOnMainThread;

	/** A place whose one address line is "street, number - bairro". */
	static Address place(String street, String number, String bairro, String city, double lat, double lng) {
		Address a = new Address(Locale.getDefault());
		a.setAddressLine(0, street + ", " + number + " - " + bairro);
		a.setThoroughfare(street);
		a.setSubThoroughfare(number);
		a.setSubLocality(bairro);
		a.setSubAdminArea(city);
		a.setCountryCode("BR");
		a.setLatitude(lat);
		a.setLongitude(lng);
		places.add(a);
		return a;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<>();
		for (Address a : places)
			if (a.getLatitude() == latitude && a.getLongitude() == longitude)
				found.add(a);
		return found;
	}

	/** The places whose street and city both appear in the name. */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		lookedUpOnMainThread |= Looper.getMainLooper().isCurrentThread();
		List<Address> found = new ArrayList<>();
		for (Address a : places)
			if (locationName.contains(a.getThoroughfare()) && locationName.contains(a.getSubAdminArea()) && found.size() < maxResults)
				found.add(a);
		return found;
	}
}
