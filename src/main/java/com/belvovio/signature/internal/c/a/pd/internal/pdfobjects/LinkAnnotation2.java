/*
 * A link annotation with a rectangle and an optional action, written as its own /Annot /Link
 * dictionary. writeWithResources hands the resource maps to the action before writing, so the
 * action can look them up when accept calls action.writeTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.action.Action;
import com.belvovio.signature.internal.c.a.pd.internal.action.IndexedAction;
import com.belvovio.signature.internal.c.a.pd.internal.action.NamedAction;
import com.belvovio.signature.internal.c.a.pd.internal.action.ResourceSink;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.NamedResourceMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LinkAnnotation2 extends PdfIndirectObject implements V4Header {
    private final Rectangle2 rect;
    private Action action;

    public LinkAnnotation2(PdfDocument document, Rectangle2 pageRect, Action action) {
        super(document);
        // A fresh copy is passed to pageRect.addRect, so changes to this field do not reach the
        // shared EMPTY instance.
        rect = Rectangle2.EMPTY.copy();
        pageRect.addRect(rect);
        this.action = action;
    }

    @Override
    public void accept(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeNameIfPresent("/Type", "/Annot");
        writer.writeNameIfPresent("/Subtype", "/Link");
        // 4 | 8 | 16 equals 28, which is PRINT | NO_ZOOM | NO_ROTATE in AnnotationFlags2.
        if (document.isPdfA())
            writer.writeIntEntry("/F", 4 | 8 | 16);

        writer.writeRectangle("/Rect", rect.copy());
        // Without borders, an inline border style with width 0 is written.
        if (!document.getSettings().isBordered())
            writer.writeNameIfPresent("/BS", "<</Type/Border/S/S/W 0>>");

        if (action != null)
            action.writeTo(writer);

        writer.endDictionary();
        writer.endObject();
    }

    @Override
    public void writeWithResources(PdfWriter writer, NamedResourceMap namedResources, NamedResourceMap indexedResources) {
        // The action may receive the indexed map, the named map, both, or neither, depending on
        // which cast yields non-null.
        if (action != null) {
            ResourceSink indexedAction = TypeConverter.castTo(action, IndexedAction.class);
            if (indexedAction != null)
                indexedAction.setResources(indexedResources);

            ResourceSink namedAction = TypeConverter.castTo(action, NamedAction.class);
            if (namedAction != null)
                namedAction.setResources(namedResources);
        }

        accept(writer);
    }

    public Rectangle2 getRect() {
        return rect;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
