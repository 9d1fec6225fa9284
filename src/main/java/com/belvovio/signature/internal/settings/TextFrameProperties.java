/*
 * Collects the values of one text frame node: two nullable Integers, two nullable Doubles, a
 * RectangleF2 and two child nodes, a ThresholdRange and a SpacingOptions. As in the sibling
 * classes, the constructor adds one DataProperty per field to the inherited items collection, each
 * bound to this instance's getter and setter, so access by name and through the accessors reaches
 * the same field. PathProperties holds an instance of this class as its Data value. Four of the
 * seven entries pass an empty second string; the others pass "0", "6" and "11".
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.geometry.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class TextFrameProperties extends DataNode {

    /**
     * Wrapper types that start as null, so each numeric field here can be unset in a way a
     * primitive could not express; callers that unbox them must check for null first or get a
     * NullPointerException.
     */
    private Integer type = null;

    public final Integer getType() {
        return type;
    }

    /**
     * Any Integer, including null, is accepted without a range check.
     */
    public final void setType(Integer value) {
        type = value;
    }

    private Integer lineOrientation = null;

    public final Integer getLineOrientation() {
        return lineOrientation;
    }

    public final void setLineOrientation(Integer value) {
        lineOrientation = value;
    }

    /**
     * Stored by reference like the two child nodes below, not copied.
     */
    private RectangleF2 textOnPathTRange;

    public final RectangleF2 getTextOnPathTRange() {
        return textOnPathTRange;
    }

    public final void setTextOnPathTRange(RectangleF2 value) {
        textOnPathTRange = value;
    }

    private Double rowGutter = null;

    public final Double getRowGutter() {
        return rowGutter;
    }

    public final void setRowGutter(Double value) {
        rowGutter = value;
    }

    private Double columnGutter = null;

    public final Double getColumnGutter() {
        return columnGutter;
    }

    public final void setColumnGutter(Double value) {
        columnGutter = value;
    }

    /**
     * A child node whose own items collection carries its Flag and Min entries, so the tree
     * extends one level further through it.
     */
    private ThresholdRange firstBaselineAlignment;

    public final ThresholdRange getFirstBaselineAlignment() {
        return firstBaselineAlignment;
    }

    public final void setFirstBaselineAlignment(ThresholdRange value) {
        firstBaselineAlignment = value;
    }

    private SpacingOptions pathData;

    public final SpacingOptions getPathData() {
        return pathData;
    }

    public final void setPathData(SpacingOptions value) {
        pathData = value;
    }

    /**
     * The seven blocks run in field order; each creates two anonymous classes that capture this
     * instance, so the closures keep working for as long as the node exists.
     */
    public TextFrameProperties() {

        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getType();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // A direct cast to Integer: a boxed value of another numeric
                                    // type, such as a Long, throws ClassCastException instead of
                                    // being converted, unlike the unbox calls used for primitive
                                    // fields elsewhere.
                                    setType((Integer) value);
                                }
                            },
                            TypeUtils.typeOf(Integer.class),
                            "Type",
                            "0"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getLineOrientation();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setLineOrientation((Integer) value);
                                }
                            },
                            TypeUtils.typeOf(Integer.class),
                            "LineOrientation",
                            ""));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    // Returns the rectangle object itself, so a caller that
                                    // changes it changes this node's value.
                                    return getTextOnPathTRange();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setTextOnPathTRange((RectangleF2) value);
                                }
                            },
                            TypeUtils.typeOf(RectangleF2.class),
                            "TextOnPathTRange",
                            "6"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    // Returns the wrapper as stored, so null passes through to the
                                    // caller of compute unchanged.
                                    return getRowGutter();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // The same rule for Double: an Integer or Float value throws
                                    // ClassCastException rather than being widened, and null
                                    // clears the gutter.
                                    setRowGutter((Double) value);
                                }
                            },
                            TypeUtils.typeOf(Double.class),
                            "RowGutter",
                            ""));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getColumnGutter();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setColumnGutter((Double) value);
                                }
                            },
                            TypeUtils.typeOf(Double.class),
                            "ColumnGutter",
                            ""));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getFirstBaselineAlignment();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // Replaces the child node reference; a previous ThresholdRange
                                    // is no longer reachable through this field.
                                    setFirstBaselineAlignment((ThresholdRange) value);
                                }
                            },
                            TypeUtils.typeOf(ThresholdRange.class),
                            "FirstBaselineAlignment",
                            ""));
        }
        {
            // Registered last, matching the field order; the PathData child is a SpacingOptions
            // node, whose own entries hold the spacing value and its switch.
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getPathData();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // Null is accepted and leaves the node without a PathData
                                    // child.
                                    setPathData((SpacingOptions) value);
                                }
                            },
                            TypeUtils.typeOf(SpacingOptions.class),
                            "PathData",
                            "11"));
        }
    }
}
