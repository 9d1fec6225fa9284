// Stand-in for the embedded PDF engine's TextBoxField, over PDFBox's PDTextField.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

/**
 * A text form field.
 */
public class TextBoxField extends Field {
    /** A new text field on the page, in Helvetica sized to fit, with a black border. */
    public TextBoxField(Page page, Rectangle rect) {
        super(page, rect, newTextField(page));
    }

    TextBoxField(Document document, PDTextField field) {
        super(document, field);
    }

    static PDTextField newTextField(Page page) {
        PDTextField field = new PDTextField(page.getDocument().getForm().getPdAcroForm());
        field.setDefaultAppearance("/Helv 0 Tf 0 g");
        return field;
    }
}
