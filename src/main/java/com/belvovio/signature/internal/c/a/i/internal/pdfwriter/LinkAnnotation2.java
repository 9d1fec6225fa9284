/*
 * Writes a link annotation as one PDF object, with its rectangle, border and optional action.
 * writeWithActions first resolves name references inside destination actions and named actions
 * against the tables it receives, then writes the object exactly as writeTo does.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.core.base.runtime.internal.actions.Action;
import com.belvovio.signature.internal.c.a.i.internal.actions.ActionWriter;
import com.belvovio.signature.internal.c.a.i.internal.actions.DestinationAction;
import com.belvovio.signature.internal.c.a.i.internal.actions.NamedAction;
import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class LinkAnnotation2 extends PdfObject implements PathRecorder {
    private final RectangleF2 rect = RectangleF2.EMPTY.copy();
    private final Action action;

    LinkAnnotation2(DocumentContext context, RectangleF2 rect, Action action) {
        super(context);
        // The rectangle is copied into a private instance, so later changes to the caller's
        // rectangle do not move the link.
        rect.copyTo(this.rect);
        this.action = action;
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameString("/Type", "/Annot");
        writer.writeNameString("/Subtype", "/Link");
        if (context.isPdfA())
            writer.writeNameInt("/F", AnnotationFlags2.NO_ROTATE | AnnotationFlags2.NO_ZOOM | AnnotationFlags2.PRINT);
        writer.writeNameRect("/Rect", this.rect.copy());
        // A solid border of width 0 is written only for output that is not linearized.
        if (!context.getVersion().getLinearized()) writer.writeNameString("/BS", "<</Type/Border/S/S/W 0>>");
        if (action != null)
            action.writeTo(writer);
        writer.endDict();
        writer.endObject();
    }

    @Override
    public void writeWithActions(PdfWriter writer, IDictionary2 namedActions, IDictionary2 namedDestinations) {
        if (action != null) {
            // Each cast result is null-checked, so resolution runs only for the matching kind of
            // action, and any other action is written unchanged.
            ActionWriter destination = TypeHelper.tryCast(action, DestinationAction.class);
            if (destination != null)
                destination.resolveNames(namedDestinations);

            ActionWriter name = TypeHelper.tryCast(action, NamedAction.class);
            if (name != null)
                name.resolveNames(namedActions);
        }
        writeTo(writer);
    }

    RectangleF2 getRect() {
        return rect;
    }

    Action getAction() {
        return action;
    }
}
