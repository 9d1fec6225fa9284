/*
 * Wraps a single GeometryElement as a NodeGroup, becoming the element's owner and reporting the
 * element's live bounds and origin as its own. A separate rectangle holds bounds taken at
 * construction, which linkBounds overwrites and updateCentroid returns. When styled, it adds a
 * violet outline of its bounds to the page after the base styling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.GeometryElement;

public class PlaneTextGrouping extends NodeGroup {
	private final GeometryElement wrapped;
	private Rectangle2 linkedBounds;

	public PlaneTextGrouping(GeometryElement element) {
		super();
		this.linkedBounds = new Rectangle2();
		this.wrapped = element;
		this.wrapped.setOwner(this);
		// linkedBounds is its own Rectangle2, so it keeps this snapshot until linkBounds writes
		// into it, while getBounds reads the element directly.
		this.wrapped.getBounds().copyTo(this.linkedBounds);
	}


	@Override
	public void applyStyle(Page2 page) {
		super.applyStyle(page);
		ApsPath path = ApsPath.fromRect(this.getBounds().copy());
		path.setPen(new StrokeStyle(DrColor.VIOLET));
		page.addChild((ApsNode) path);
	}

	@Override
	public void setAnchor(FloatPoint point) {
	}

	public GeometryElement refreshLayout() {
		return this.wrapped;
	}


	public Rectangle2 updateCentroid() {
		return this.linkedBounds;
	}

	public void linkBounds(Rectangle2 source) {
		source.copyTo(this.linkedBounds);
	}


	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public PlaneTextGrouping getOwner4() {
		return this;
	}

	@Override
	public Rectangle2 getBounds() {
		return this.wrapped.getBounds();
	}

	@Override
	public FloatPoint getAnchor() {
		return this.wrapped.getBounds().getOrigin();
	}
}
