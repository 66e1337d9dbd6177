// Stand-in for AMap 2D's SupportMapFragment: a support Fragment whose view is an empty frame (draws nothing)
// and whose AMap keeps the camera and markers.
package com.amap.api.maps2d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final AMap map = new AMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An empty frame, where AMap's fragment shows the map.
		return new FrameLayout(getActivity());
	}

	public AMap getMap() {
		return map;
	}
}
