/*
 * Builds surface meshes for a chart layout at a given plot length and adds every resulting path to
 * the first point of the layout's last series.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class PathPointAppender {
	static void appendPoints(ChartLayout layout, float plotLength) {
		List series = layout.getAllSeries();
		SurfaceMeshBuilder builder = new SurfaceMeshBuilder(layout);
		// Requires at least one series and a point in the last series; the meshes are built from
		// the whole layout but all attach to this single point.
		DataPoint2 pt = (DataPoint2) ((ChartSeriesWrapper) series
				.get_Item(series.size() - 1)).getPoints().get_Item(0);
		Iterator iterator = builder.buildSurfaceMeshes(plotLength)
				.iterator();

		try {
			while (iterator.hasNext()) {
				ElementPair path = (ElementPair) iterator.next();
				pt.add(path);
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}
}
