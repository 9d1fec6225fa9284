/*
 * Groups two child nodes, a PathPoints and a TextFrameProperties, under one DataNode, so the node
 * tree nests: ShapeProperties holds a list of these as TextFrameSet, and each one leads further
 * down to its own children. The constructor registers one DataProperty per field in the inherited
 * items collection, Bezier with second string "1" and Data with "2", each bound to the matching
 * accessors of this instance.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class PathProperties extends DataNode {

    /**
     * Starts as null; nothing in this class creates a child, so the node stays empty until a
     * setter or the registered property fills it.
     */
    private PathPoints bezier;

    public final PathPoints getBezier() {
        return bezier;
    }

    public final void setBezier(PathPoints value) {
        bezier = value;
    }

    private TextFrameProperties data;

    public final TextFrameProperties getData() {
        return data;
    }

    public final void setData(TextFrameProperties value) {
        data = value;
    }

    public PathProperties() {

        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getBezier();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // A reference cast only: the child node is stored as given,
                                    // not copied, so later changes to it are seen through this
                                    // parent.
                                    setBezier((PathPoints) value);
                                }
                            },
                            TypeUtils.typeOf(PathPoints.class),
                            "Bezier",
                            "1"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getData();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setData((TextFrameProperties) value);
                                }
                            },
                            TypeUtils.typeOf(TextFrameProperties.class),
                            "Data",
                            "2"));
        }
    }
}
