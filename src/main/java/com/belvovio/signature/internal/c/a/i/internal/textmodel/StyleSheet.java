/*
 * Holds a name, an int parent and a CharacterFormat for the sheet that a StyleRun refers to, and
 * registers descriptors for them in that order. It parallels ParagraphSheet, which carries a
 * ParagraphFormat instead. Here, though, the parent descriptor comes before features, and every
 * key is non-empty.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.CharacterFormat;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class StyleSheet extends DataNode {
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private String name;

    public final int getParent() {
        return parent;
    }

    public final void setParent(int value) {
        parent = value;
    }

    /**
     * An int, not a reference to another sheet; it is 0 until set, so a sheet never given a parent
     * looks the same as one given 0.
     */
    private int parent;

    public final CharacterFormat getFeatures() {
        return features;
    }

    public final void setFeatures(CharacterFormat value) {
        features = value;
    }

    private CharacterFormat features;

    public StyleSheet() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return StyleSheet.this.getName();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                StyleSheet.this.setName((String) value);
            }
        }, TypeHelper.typeOf(String.class), "Name", "0"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return StyleSheet.this.getParent();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // TypeHelper.unboxValue turns the incoming Object into an int before the setter is
                // called; the keys here ("0", "5", "6") do not follow registration position.
                StyleSheet.this.setParent(TypeHelper.unboxValue(value, int.class));
            }
        }, TypeHelper.typeOf(int.class), "Parent", "5"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return StyleSheet.this.getFeatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The CharacterFormat is kept as passed, so later edits to that object also change
                // this sheet's features.
                StyleSheet.this.setFeatures((CharacterFormat) value);
            }
        }, TypeHelper.typeOf(CharacterFormat.class), "Features", "6"));

    }
}
