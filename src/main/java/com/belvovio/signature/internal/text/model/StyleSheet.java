/*
 * Holds a name, an int parent value and a StyleFeatures set, each registered with the DataNode
 * property registry. It mirrors ParagraphSheet, but it is public and registers Parent before
 * Features. StyleSheetHolder wraps one instance, and TextContent's style RunList holds those
 * holders.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.core.engine.document.text.paragraphs.StyleFeatures;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

public class StyleSheet extends DataNode {
    private String name;
    /**
     * A primitive int, so it defaults to 0 and cannot be null, unlike the name and features.
     */
    private int parent;
    private StyleFeatures features;

    public final String getName() {
        return this.name;
    }
    public final void setName(String value) {
        this.name = value;
    }

    public final int getParent() {
        return this.parent;
    }
    public final void setParent(int value) {
        this.parent = value;
    }

    public final StyleFeatures getFeatures() {
        return this.features;
    }
    public final void setFeatures(StyleFeatures value) {
        this.features = value;
    }

    /**
     * Registers Name, Parent and Features in field declaration order. The last string arguments 0,
     * 5 and 6 are fixed literals, not positions in the list.
     */
    public StyleSheet() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return StyleSheet.this.getName();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 StyleSheet.this.setName((String)value);
            }
        }, TypeUtils.getRuntimeType(String.class), "Name", "0"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return StyleSheet.this.getParent();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // The handler receives an Object, not an int, so it converts through castTo
                 // before calling the setter.
                 StyleSheet.this.setParent(TypeUtils.castTo(value, int.class));
            }
        }, TypeUtils.getRuntimeType(int.class), "Parent", "5"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return StyleSheet.this.getFeatures();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 StyleSheet.this.setFeatures((StyleFeatures)value);
            }
        }, TypeUtils.getRuntimeType(StyleFeatures.class), "Features", "6"));

    }
}
