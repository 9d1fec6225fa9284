/*
 * Holds five paragraph settings values and exposes each one twice: through plain getters and
 * setters, and through a DataProperty that the constructor adds to the items collection inherited
 * from DataNode. Each entry carries a getter closure, a setter closure, a type token, a name and a
 * second string. The closures call the public accessors of this instance, so reads and writes
 * through items and through the accessors reach the same fields. Entries are added in constructor
 * order, NoStart first and PredefinedTag last, with second strings "0" to "4".
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class ParagraphIndentOptions extends DataNode {

    private String noStart;

    public final String getNoStart() {
        return noStart;
    }

    public final void setNoStart(String value) {
        noStart = value;
    }

    /**
     * Stored by reference: getNoEnd returns the same array that setNoEnd received, so changes a
     * caller makes to it show through both the accessor and the registered property.
     */
    private byte[] noEnd;

    public final byte[] getNoEnd() {
        return noEnd;
    }

    public final void setNoEnd(byte[] value) {
        noEnd = value;
    }

    private String keep;

    public final String getKeep() {
        return keep;
    }

    public final void setKeep(String value) {
        keep = value;
    }

    private String hanging;

    public final String getHanging() {
        return hanging;
    }

    public final void setHanging(String value) {
        hanging = value;
    }

    /**
     * A primitive field, so it reads as 0 until set, while the String and array fields start as
     * null.
     */
    private int predefinedTag;

    public final int getPredefinedTag() {
        return predefinedTag;
    }

    public final void setPredefinedTag(int value) {
        predefinedTag = value;
    }

    /**
     * The items collection comes from DataNode and is not assigned in this class. Each block below
     * adds exactly one entry, so adding, removing or reordering a block changes the contents and
     * order of that collection.
     */
    public ParagraphIndentOptions() {

        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    // The closure calls the getter each time it runs, so it
                                    // returns the value current at that moment rather than a copy
                                    // taken at construction.
                                    return getNoStart();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // A bare cast: a value that is neither a String nor null
                                    // throws ClassCastException, and null is stored as null.
                                    setNoStart((String) value);
                                }
                            },
                            TypeUtils.typeOf(String.class),
                            "NoStart",
                            "0"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getNoEnd();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // Unlike the String setters, this one converts through
                                    // TypeUtils.cast with the array class instead of a bare cast.
                                    setNoEnd(TypeUtils.cast(value, byte[].class));
                                }
                            },
                            TypeUtils.typeOf(byte[].class),
                            "NoEnd",
                            "1"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getKeep();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setKeep((String) value);
                                }
                            },
                            TypeUtils.typeOf(String.class),
                            "Keep",
                            "2"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getHanging();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    setHanging((String) value);
                                }
                            },
                            TypeUtils.typeOf(String.class),
                            "Hanging",
                            "3"));
        }
        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    // The int result is autoboxed to an Integer, because compute
                                    // returns Object.
                                    return getPredefinedTag();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // Goes through TypeUtils.unbox because the int field cannot
                                    // take the incoming Object directly; intValue then takes the
                                    // primitive from the returned wrapper.
                                    setPredefinedTag(TypeUtils.unbox(value, int.class).intValue());
                                }
                            },
                            TypeUtils.typeOf(int.class),
                            "PredefinedTag",
                            "4"));
        }
    }
}
