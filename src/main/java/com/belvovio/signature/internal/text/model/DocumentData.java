/*
 * Holds the top-level parts of a text document: a DocumentSettings node, a list of TextFrame
 * entries, and two feature objects, a StyleFeatures and a HorizontalMetrics. Each of these is
 * published to the inherited DataNode property registry. The constructor pairs every field with a
 * getter closure and a setter handler, so code that holds only the inherited items list can read
 * and replace these fields without knowing this class. Registry reads and writes go through the
 * same public accessors as direct calls, so both paths see one shared state.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.core.engine.document.text.paragraphs.HorizontalMetrics;
import com.belvovio.signature.internal.core.engine.document.text.paragraphs.StyleFeatures;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class DocumentData extends DataNode {
    private DocumentSettings documentSettings;
    /**
     * Each element is a TextFrame. No initializer creates the list, so it stays null until the
     * setter or the registered handler assigns one.
     */
    private ItemList2<TextFrame> textObjects;
    /**
     * Like the other reference fields, this starts as null. It changes only through its setter, or
     * through the handler registered for it in the constructor.
     */
    private StyleFeatures originalNormalStyleFeatures;
    private HorizontalMetrics originalNormalParagraphFeatures;

    public final DocumentSettings getDocumentSettings() {
        return this.documentSettings;
    }
    public final void setDocumentSettings(DocumentSettings value) {
        this.documentSettings = value;
    }

    public final ItemList2<TextFrame> getTextObjects() {
        return this.textObjects;
    }
    public final void setTextObjects(ItemList2<TextFrame> value) {
        this.textObjects = value;
    }

    public final StyleFeatures getOriginalNormalStyleFeatures() {
        return this.originalNormalStyleFeatures;
    }
    public final void setOriginalNormalStyleFeatures(StyleFeatures value) {
        this.originalNormalStyleFeatures = value;
    }

    public final HorizontalMetrics getOriginalNormalParagraphFeatures() {
        return this.originalNormalParagraphFeatures;
    }
    public final void setOriginalNormalParagraphFeatures(HorizontalMetrics value) {
        this.originalNormalParagraphFeatures = value;
    }

    /**
     * Registers four properties, in field declaration order. The superclass constructor completes
     * before this body runs, so the inherited items list is already in place when addItem is
     * called. Each anonymous accessor captures this instance through DocumentData.this, so the
     * registered entries act on this object only, and each new instance builds its own set.
     */
    public DocumentData() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return DocumentData.this.getDocumentSettings();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // A value of another class fails this cast with ClassCastException. A null passes
                 // the cast and clears the field.
                 DocumentData.this.setDocumentSettings((DocumentSettings)value);
            }
        }, TypeUtils.getRuntimeType(DocumentSettings.class), "DocumentSettings", "0"));

        // Unlike the single-type entries, this one passes the collection type ItemList2 and the
        // element type TextFrame as separate runtime types.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return DocumentData.this.getTextObjects();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // Unchecked generic cast: because of erasure, only ItemList2 itself is verified
                 // here. A list holding other element types is accepted, and it fails only later,
                 // where an element is read as a TextFrame.
                 DocumentData.this.setTextObjects((ItemList2<TextFrame>)value);
            }
        }, TypeUtils.getRuntimeType(ItemList2.class), TypeUtils.getRuntimeType(TextFrame.class), "TextObjects", "1"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return DocumentData.this.getOriginalNormalStyleFeatures();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 DocumentData.this.setOriginalNormalStyleFeatures((StyleFeatures)value);
            }
        }, TypeUtils.getRuntimeType(StyleFeatures.class), "OriginalNormalStyleFeatures", "2"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return DocumentData.this.getOriginalNormalParagraphFeatures();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 DocumentData.this.setOriginalNormalParagraphFeatures((HorizontalMetrics)value);
            }
        }, TypeUtils.getRuntimeType(HorizontalMetrics.class), "OriginalNormalParagraphFeatures", "3"));

    }
}
