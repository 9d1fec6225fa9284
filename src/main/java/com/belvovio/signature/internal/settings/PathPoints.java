/*
 * Wraps a single RectangleF2 value in a DataNode, reachable through its getter and setter and also
 * through the one DataProperty named Points, with second string "0", that the constructor adds to
 * the inherited items collection. Both routes read and write the same field, and PathProperties
 * stores an instance of this class as its Bezier value.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.geometry.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class PathPoints extends DataNode {

    private RectangleF2 points;

    public final RectangleF2 getPoints() {
        return points;
    }

    public final void setPoints(RectangleF2 value) {
        points = value;
    }

    public PathPoints() {

        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getPoints();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // A value of any other type throws ClassCastException here;
                                    // null is accepted and clears the field.
                                    setPoints((RectangleF2) value);
                                }
                            },
                            TypeUtils.typeOf(RectangleF2.class),
                            "Points",
                            "0"));
        }
    }
}
