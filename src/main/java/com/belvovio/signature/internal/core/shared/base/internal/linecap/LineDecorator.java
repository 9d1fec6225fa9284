/*
 * Contract for the cap objects that ArrowFactory returns, with one method for each end of a
 * stroke; ArrowFactory returns null instead when no cap applies.
 */
package com.belvovio.signature.internal.core.shared.base.internal.linecap;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;

/**
 * Common interface for line cap drawing
 */
public interface LineDecorator
{
	void drawStart(PathSink path, MarginData penBounds, LineSegment2.Shape2 baseline);
	void drawEnd(PathSink path, MarginData penBounds, LineSegment2.Shape2 baseline);
}
