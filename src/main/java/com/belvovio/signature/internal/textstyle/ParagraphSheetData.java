/*
 * Wraps a paragraph sheet dictionary that holds a DefaultStyleSheet number and a Properties
 * dictionary, and keeps a ParagraphProperties object for the Properties entry.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public final class ParagraphSheetData extends PdfObject {
    private ParagraphProperties properties;

    public ParagraphSheetData(Dictionary2<String, Object> data) {
        super(data);
        Dictionary2<String, Object> v = getValue(Dictionary2.class, "Properties");
        // If the Properties dictionary is empty, a fresh ParagraphProperties(false) is kept
        // instead, and its dictionary is not stored back under Properties.
        if (v.size() > 0) {
            setProperties(new ParagraphProperties(v));
        } else {
            setProperties(new ParagraphProperties(false));
        }
    }

    public ParagraphSheetData(boolean value) {
        // A default sheet starts with DefaultStyleSheet 0.
        setDefaultStyleSheet(0);
        properties = new ParagraphProperties(value);
        setValue("Properties", properties.getDict());
    }

    public final void setDefaultStyleSheet(int value) {
        setValue("DefaultStyleSheet", value);
    }

    public final ParagraphProperties getProperties() {
        return properties;
    }

    private void setProperties(ParagraphProperties value) {
        properties = value;
    }
}
