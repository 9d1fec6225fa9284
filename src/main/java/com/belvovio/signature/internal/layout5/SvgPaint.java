/*
 * Contract for an SVG paint: it applies itself to a ShapeContext2, sets a writer's brush for fill
 * or stroke, fills gradient stops, reports transparency and gradient style, builds geometry and
 * copies itself.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeGeometry;

import java.util.ArrayList;

interface SvgPaint
{
    void apply(ShapeContext2 context) throws Exception;

    void setBrush(WordprocessingXmlWriter nodeWrapper, boolean fillBrush);

    int fillStops(ArrayList<OrderedPosition> orderedPositions);

    boolean isTransparent();

    int getGradientStyle();

    ShapeGeometry createPaint(RectF rect, ShapeContext2 context, boolean include);

    SvgPaint copy();
}
