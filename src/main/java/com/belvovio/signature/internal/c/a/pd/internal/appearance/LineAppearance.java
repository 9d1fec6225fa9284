/*
 * Turns a color and stroke width into a drawable straight segment. createNodes builds a line path
 * between two points, gives it a pen of that color and width, and wraps it in a group node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;

import java.awt.geom.Point2D;

public class LineAppearance {
    /**
     * These fields are public and mutable; reassigning them changes only the nodes created
     * afterwards.
     */
    public DrColor color;
    public float width;

    public LineAppearance(DrColor color, float width){
        this.color = color;
        this.width = width;
    }

    public ApsNode[] createNodes (FloatPoint start, FloatPoint finish){
        GenericList<ApsNode> result = new GenericList<ApsNode>();
        final ApsPath path = ApsPath.fromLine(start.copy(), finish.copy());
        // The width is set on the pen just installed, so setPen must come before this.
        path.setPen( new StrokeStyle(color));
        path.getPen().setWidth(width);
        GroupNode group = new GroupNode();
        group.addChild(path);
        // The result always has exactly one element: a group holding the single path.
        result.addItem(group);
        final ApsNode[] array = new ApsNode[result.size()];
        result.toArray(array);
        return array;
    }
    public ApsNode[] createNodes (Point2D.Float start, Point2D.Float finish){
        return createNodes(FloatPoint.of(start), FloatPoint.of(finish));
    }
}
