// Stand-in for the Baidu map SDK: draws a transit plan's legs as straight lines.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class TransitOverlay extends Overlay {
	private final Paint paint = new Paint();
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(4);
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (plan == null) {
			return;
		}
		// Draws walking legs only, straight; bus legs in lines are skipped, unlike the SDK.
		for (MKRoute route : plan.routes) {
			Point from = mapView.getProjection().toPixels(route.start, null);
			Point to = mapView.getProjection().toPixels(route.end, null);
			canvas.drawLine(from.x, from.y, to.x, to.y, paint);
		}
	}
}
