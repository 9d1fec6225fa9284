/*
 * Holds the root of the text tree: document settings, a list of Page2 objects and two default
 * formats, one for characters and one for paragraphs. Each property is a plain field with a getter
 * and setter. The constructor also adds one NodeDescriptor per property to the inherited
 * descriptors list, so code holding those descriptors can get and set each property by name. Each
 * page leads on to a TextContent and a TextFrame built the same way. Nothing here checks values,
 * and every field stays null until it is assigned.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.CharacterFormat;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.datatree.ParagraphFormat;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class Document2 extends DataNode {
    public final DocumentSettings getDocumentSettings() {
        return documentSettings;
    }

    public final void setDocumentSettings(DocumentSettings value) {
        documentSettings = value;
    }

    private DocumentSettings documentSettings;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this document's
     * pages; the setter likewise keeps the caller's list.
     */
    public final List<Page2> getTextObjects() {
        return textObjects;
    }

    public final void setTextObjects(List<Page2> value) {
        textObjects = value;
    }

    private List<Page2> textObjects;

    public final CharacterFormat getOriginalNormalStyleFeatures() {
        return originalNormalStyleFeatures;
    }

    public final void setOriginalNormalStyleFeatures(CharacterFormat value) {
        originalNormalStyleFeatures = value;
    }

    private CharacterFormat originalNormalStyleFeatures;

    public final ParagraphFormat getOriginalNormalParagraphFeatures() {
        return originalNormalParagraphFeatures;
    }

    public final void setOriginalNormalParagraphFeatures(ParagraphFormat value) {
        originalNormalParagraphFeatures = value;
    }

    private ParagraphFormat originalNormalParagraphFeatures;

    public Document2() {
        // The supplier calls the getter only when asked, so it sees the field's current value
        // rather than its value at construction; the setter side casts the incoming Object, and a
        // value of another type throws ClassCastException.
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Document2.this.getDocumentSettings();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                Document2.this.setDocumentSettings((DocumentSettings) value);
            }
        }, TypeHelper.typeOf(DocumentSettings.class), "DocumentSettings", "0"));

        // Both List and Page2 are passed as types, giving the container and its element type.
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Document2.this.getTextObjects();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object value) {
                // The cast to List<Page2> is unchecked, so only List is verified at run time; a
                // list holding other elements is accepted here and fails later, where an element
                // is read as Page2.
                Document2.this.setTextObjects((List<Page2>) value);
            }
        }, TypeHelper.typeOf(List.class), TypeHelper.typeOf(Page2.class), "TextObjects", "1"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Document2.this.getOriginalNormalStyleFeatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                Document2.this.setOriginalNormalStyleFeatures((CharacterFormat) value);
            }
        }, TypeHelper.typeOf(CharacterFormat.class), "OriginalNormalStyleFeatures", "2"));

        // The last two arguments are the name and a key string; here the keys run "0" to "3" in
        // registration order, and renaming a getter does not change the name string.
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Document2.this.getOriginalNormalParagraphFeatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                Document2.this.setOriginalNormalParagraphFeatures((ParagraphFormat) value);
            }
        }, TypeHelper.typeOf(ParagraphFormat.class), "OriginalNormalParagraphFeatures", "3"));

    }
}
