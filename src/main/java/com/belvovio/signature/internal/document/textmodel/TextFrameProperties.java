/*
 * Gathers the settings of one text frame: a type, a line orientation, a range list for text on a
 * path, row and column gutters, a nested MinRange and a nested SpacingSettings. The constructor
 * registers seven descriptors. Each one reads through a getter and writes through a cast followed
 * by a setter. Four of them pass an empty id string, and the other three carry ids 0, 6 and 11.
 * PathSegment holds one instance of this class next to its point list.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.engine.formats.internal.lists.DoubleList;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class TextFrameProperties extends DataNode {
    /**
     * Every field in this class is a reference type, so each starts null and can be absent on its
     * own; none has a primitive default.
     */
    private Integer type = null;
    public final Integer getType() {
        return type;
    }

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
     * Kept as the caller's DoubleList object, with no check here on its length or contents.
     */
    private DoubleList textOnPathTRange;

    public final DoubleList getTextOnPathTRange() {
        return textOnPathTRange;
    }

    public final void setTextOnPathTRange(DoubleList value) {
        textOnPathTRange = value;
    }

    /**
     * The row and column gutters are separate Double fields, so setting one leaves the other null.
     */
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
     * A nested node that has its own descriptors for a flag and a minimum; this class holds only
     * the reference.
     */
    private MinRange firstBaselineAlignment;

    public final MinRange getFirstBaselineAlignment() {
        return firstBaselineAlignment;
    }

    public final void setFirstBaselineAlignment(MinRange value) {
        firstBaselineAlignment = value;
    }

    private SpacingSettings pathData;

    public final SpacingSettings getPathData() {
        return pathData;
    }

    public final void setPathData(SpacingSettings value) {
        pathData = value;
    }

    public TextFrameProperties() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                // Returns null while no type has been set, since the field is boxed.
                return TextFrameProperties.this.getType();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                TextFrameProperties.this.setType((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "Type", "0"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return TextFrameProperties.this.getLineOrientation();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // This entry, both gutters and FirstBaselineAlignment pass an empty id string;
                // only Type, TextOnPathTRange and PathData carry ids.
                TextFrameProperties.this.setLineOrientation((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "LineOrientation", ""));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return TextFrameProperties.this.getTextOnPathTRange();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                TextFrameProperties.this.setTextOnPathTRange((DoubleList) value);
            }
        }, TypeHelper.typeOf(DoubleList.class), "TextOnPathTRange", "6"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return TextFrameProperties.this.getRowGutter();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // A cast to Double, so an Integer or another Number throws ClassCastException
                // instead of being widened.
                TextFrameProperties.this.setRowGutter((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "RowGutter", ""));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return TextFrameProperties.this.getColumnGutter();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                TextFrameProperties.this.setColumnGutter((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "ColumnGutter", ""));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return TextFrameProperties.this.getFirstBaselineAlignment();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Replaces the nested MinRange as a whole; passing null removes it.
                TextFrameProperties.this.setFirstBaselineAlignment((MinRange) value);
            }
        }, TypeHelper.typeOf(MinRange.class), "FirstBaselineAlignment", ""));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return TextFrameProperties.this.getPathData();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Accepts only SpacingSettings or null; the nested node keeps its own descriptors
                // for spacing and flag.
                TextFrameProperties.this.setPathData((SpacingSettings) value);
            }
        }, TypeHelper.typeOf(SpacingSettings.class), "PathData", "11"));
    }
}
