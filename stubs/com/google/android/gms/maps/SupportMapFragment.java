// Stand-in for Google Maps Android API v2: the map fragment. No renderer or Play service is
// available here, so it shows an empty view and hands out one GoogleMap that keeps the app's
// markers, polylines, listeners and camera.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	public GoogleMap getMap() {
		// Always hands out a map, while the real getMap can return null.
		if (map == null) {
			map = new GoogleMap(this);
		}
		return map;
	}
}
