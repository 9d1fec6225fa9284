/*
 * Describes a named paragraph sheet: a name, a HorizontalMetrics feature set and an int parent
 * value, each registered with the DataNode property registry. The class is package-private.
 * ParagraphSheetHolder wraps one instance, and TextContent's paragraph RunList holds those
 * holders.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.core.engine.document.text.paragraphs.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

class ParagraphSheet extends DataNode {
    private String name;
    private HorizontalMetrics features;
    /**
     * Stored as a plain int, not as a reference to another sheet, so it defaults to 0 and can
     * never be null.
     */
    private int parent;

    public final String getName() {
        return this.name;
    }
    public final void setName(String value) {
        this.name = value;
    }

    public final HorizontalMetrics getFeatures() {
        return this.features;
    }
    public final void setFeatures(HorizontalMetrics value) {
        this.features = value;
    }

    public final int getParent() {
        return this.parent;
    }
    public final void setParent(int value) {
        this.parent = value;
    }

    public ParagraphSheet() {
        // Name and Features pass empty strings as their last argument, while Parent passes 0.
        // StyleSheet is the reverse: there, all three pass non-empty literals.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return ParagraphSheet.this.getName();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 ParagraphSheet.this.setName((String)value);
            }
        }, TypeUtils.getRuntimeType(String.class), "Name", ""));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return ParagraphSheet.this.getFeatures();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 ParagraphSheet.this.setFeatures((HorizontalMetrics)value);
            }
        }, TypeUtils.getRuntimeType(HorizontalMetrics.class), "Features", ""));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return ParagraphSheet.this.getParent();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // The handler receives an Object, so it converts it through castTo before it
                 // reaches the int setter.
                 ParagraphSheet.this.setParent(TypeUtils.castTo(value, int.class));
            }
        }, TypeUtils.getRuntimeType(int.class), "Parent", "0"));

    }
}
