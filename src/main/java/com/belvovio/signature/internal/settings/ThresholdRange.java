/*
 * Holds an int flag and a double minimum in a DataNode, exposed through accessors and through two
 * entries in the inherited items collection, each registered with an empty second string.
 * TextFrameProperties keeps one of these as its FirstBaselineAlignment child.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class ThresholdRange extends DataNode {

    /**
     * Both fields are primitives, so they start at 0 and 0.0 and can never be null, unlike the
     * wrapper fields in TextFrameProperties.
     */
    private int flag;

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int value) {
        flag = value;
    }

    private double min;

    public final double getMin() {
        return min;
    }

    public final void setMin(double value) {
        min = value;
    }

    public ThresholdRange() {

        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    // Autoboxes the int to an Integer for the Object return type.
                                    return getFlag();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setFlag(TypeUtils.unbox(value, int.class).intValue());
                                }
                            },
                            TypeUtils.typeOf(int.class),
                            "Flag",
                            ""));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    // Autoboxes to a Double, reading the field anew on each call.
                                    return getMin();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // Uses unbox with double.class to match the primitive field,
                                    // so the value is taken out as a double before it is stored.
                                    setMin(TypeUtils.unbox(value, double.class).doubleValue());
                                }
                            },
                            TypeUtils.typeOf(double.class),
                            "Min",
                            ""));
        }
    }
}
