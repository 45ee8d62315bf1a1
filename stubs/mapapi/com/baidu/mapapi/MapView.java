// Stand-in for the Baidu map SDK's map: a plain View that draws its overlays around its
// centre, with no map tiles.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}
}
