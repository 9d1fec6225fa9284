/*
 * Holds a name, a ParagraphFormat and an int parent for the sheet that a ParagraphRun refers to.
 * The constructor registers descriptors for name, features and parent in that order. Only the
 * parent descriptor carries a non-empty key.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ParagraphFormat;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ParagraphSheet extends DataNode {
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private String name;

    public final ParagraphFormat getFeatures() {
        return features;
    }

    public final void setFeatures(ParagraphFormat value) {
        features = value;
    }

    private ParagraphFormat features;

    public final int getParent() {
        return parent;
    }

    public final void setParent(int value) {
        parent = value;
    }

    /**
     * Stored as an int, not as a reference to another sheet, and 0 until set; any lookup from this
     * number to a sheet happens outside this class.
     */
    private int parent;

    public ParagraphSheet() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return ParagraphSheet.this.getName();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                ParagraphSheet.this.setName((String) value);
            }
        }, TypeHelper.typeOf(String.class), "Name", ""));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return ParagraphSheet.this.getFeatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The ParagraphFormat object is kept as passed, not copied, so edits to it after
                // assignment show through this sheet.
                ParagraphSheet.this.setFeatures((ParagraphFormat) value);
            }
        }, TypeHelper.typeOf(ParagraphFormat.class), "Features", ""));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return ParagraphSheet.this.getParent();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Parent is a primitive int, so the incoming Object goes through
                // TypeHelper.unboxValue first; its key is "0", while Name and Features have empty
                // keys.
                ParagraphSheet.this.setParent(TypeHelper.unboxValue(value, int.class));
            }
        }, TypeHelper.typeOf(int.class), "Parent", "0"));

    }
}
