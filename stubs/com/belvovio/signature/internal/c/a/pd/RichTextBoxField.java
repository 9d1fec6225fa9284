// Stand-in for the embedded PDF engine's RichTextBoxField, a PDFBox PDTextField with the rich text flag.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

/**
 * A text form field whose value may be rich text.
 */
public final class RichTextBoxField extends TextBoxField {
    public RichTextBoxField(Page page, Rectangle rect) {
        super(page, rect);
        ((PDTextField) getPdField()).setRichText(true);
    }

    RichTextBoxField(Document document, PDTextField field) {
        super(document, field);
    }
}
