/*
 * Wraps a single int line count as a DataNode and registers one descriptor that reads it through
 * the getter and writes it through TypeHelper.unboxValue. TextFrame keeps an array of these
 * objects as its rendered data.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class LineInfo extends DataNode {
    public final int getLineCount() {
        return lineCount;
    }

    public final void setLineCount(int value) {
        lineCount = value;
    }

    private int lineCount;

    public LineInfo() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return LineInfo.this.getLineCount();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The value arrives as Object, so TypeHelper.unboxValue turns it into an int
                // before the primitive setter is called; this descriptor's key is empty.
                LineInfo.this.setLineCount(TypeHelper.unboxValue(value, int.class));
            }
        }, TypeHelper.typeOf(int.class), "LineCount", ""));

    }
}
