/*
 * Holds what is needed to work with one form field read from a PDF object: the object's content
 * stream, that stream's object number, and the field name from the "T" dictionary entry. The
 * widget annotation is either supplied through the widget constructor or built lazily from the
 * stored content stream on the first getWidget call. It is then cached and parented to the stored
 * field.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

/**
 * Service information about form Field
 */
class FieldInfo {
    private final Document document;
    private ContentStream contentStream;
    private WidgetAnnotation widget;
    private Field field;
    /**
     * Defaults to a one-element array holding null, so callers get a length-1 array even when the
     * source object has no content stream.
     */
    private Integer[] objectNumbers = new Integer[1];
    private String fieldName;

    public FieldInfo(PdfObject sourceObj, Document document) {
        this(sourceObj, document, null);
    }

    /**
     * A null sourceObj leaves contentStream, fieldName and field unset; the field argument is
     * stored only when sourceObj is non-null.
     */
    public FieldInfo(PdfObject sourceObj, Document document, Field field) {
        this.document = document;
        if (sourceObj != null) {
            this.contentStream = sourceObj.getContentStream();
            if (this.contentStream != null)
                this.objectNumbers = new Integer[]{this.contentStream.getObjectNumber()};

            PdfDictionary2 dict = sourceObj.getDictionary();
            if (dict != null)
                this.fieldName = DoubleComparer.getString(dict, "T");

            this.field = field;
        }
    }

    public FieldInfo(WidgetAnnotation widget, Document document) {
        this(widget.getEngineObj(), document);
        // Assigned after the delegated constructor runs, so getWidget returns this widget instead
        // of building a new one from the content stream.
        this.widget = widget;
    }

    public final Integer[] getObjectNumbers() {
        return objectNumbers;
    }

    public final String getFieldName() {
        return fieldName;
    }

    public final WidgetAnnotation getWidget() {
        // Built once and cached; if createWidget returns null nothing is cached, so the next call
        // tries again.
        if (this.widget == null) {
            this.widget = Field.createWidget(this.contentStream, this.document);
            if (this.widget != null) {
                this.widget.setParent(this.field);
            }
        }

        return this.widget;
    }
}
