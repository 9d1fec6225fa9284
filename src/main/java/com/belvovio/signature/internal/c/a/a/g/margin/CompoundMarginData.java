/*
 * Margin data for a composite alignment. Beyond its own bounds, it keeps one plain MarginData per
 * segment of the alignment, and all of them share the same start and end points. The overrides let
 * callers branch on isCompound instead of hitting the base class's exception.
 */
package com.belvovio.signature.internal.c.a.a.g.margin;

import com.belvovio.signature.internal.rendering.vector.engine.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.warp.CompoundPathAlignment;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignment;

import java.util.ArrayList;
import java.util.List;

public class CompoundMarginData extends MarginData {
	public List<MarginData> children;

	public CompoundMarginData(CompoundPathAlignment alignment, PointF2 startPoint, PointF2 endPoint) {
		super(alignment, startPoint, endPoint);
		List<PathAlignment> segments = alignment.getSegments();
		this.children = new ArrayList<MarginData>(segments.size());
		// Children come from the MarginData constructor, not create, so a composite segment
		// becomes a plain entry rather than a nested compound.
		for (PathAlignment item : segments) {
			this.children.add(new MarginData(item, startPoint, endPoint));
		}
	}

	@Override
	public boolean isCompound() {
		return true;
	}

	@Override
	public List<MarginData> getChildren() {
		return children;
	}
}
