/*
 * Wraps an integer DefaultStyleSheet and a ParagraphProperties child kept under Properties. The
 * boolean constructor sets DefaultStyleSheet to 0, builds the child with or without defaults and
 * stores its entries.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;

public final class ParagraphSheet extends PdfObject {
    public ParagraphSheet(Dictionary<String, Object> entries) {
        super(entries);
        final Dictionary obj = getValue(Dictionary.class, "Properties");
        // A non-empty Properties dictionary is wrapped as is. An empty one is replaced by a fresh
        // child with defaults applied, and that child's entries are not written back under
        // Properties.
        if (obj.size() > 0) {
            properties = new ParagraphProperties(obj);
        } else {
            properties = new ParagraphProperties(false);
        }
    }

    public ParagraphSheet(boolean skipDefaults) {
        setDefaultStyleSheet(0);
        properties = new ParagraphProperties(skipDefaults);
        setValue("Properties", properties.getEntries());
    }

    public int getDefaultStyleSheet() {
        return getValue(Integer.class, "DefaultStyleSheet");
    }

    public void setDefaultStyleSheet(int value) {
        setValue("DefaultStyleSheet", value);
    }
    private final ParagraphProperties properties;

    public ParagraphProperties getProperties() {
        return properties;
    }
}
