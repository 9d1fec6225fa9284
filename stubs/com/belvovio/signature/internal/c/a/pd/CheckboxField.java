// Stand-in for the embedded PDF engine's CheckboxField, over PDFBox's PDCheckBox.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;

import java.io.IOException;

/**
 * A check box form field. Its value (export value) names the checked state.
 */
public final class CheckboxField extends Field {
    /** A new, unchecked check box on the page, with export value "Yes". */
    public CheckboxField(Page page, Rectangle rect) {
        super(page, rect, new PDCheckBox(page.getDocument().getForm().getPdAcroForm()));
        setValue("Yes");
        setChecked(false);
    }

    CheckboxField(Document document, PDCheckBox field) {
        super(document, field);
    }

    private PDCheckBox checkBox() {
        return (PDCheckBox) getPdField();
    }

    /** True when the check box is checked. */
    public boolean getChecked() {
        return checkBox().isChecked();
    }

    public void setChecked(boolean value) {
        String state = value ? onValue() : COSName.Off.getName();
        checkBox().getCOSObject().setName(COSName.V, state);
        for (PDAnnotationWidget widget : checkBox().getWidgets()) {
            widget.setAppearanceState(state);
        }
    }

    /**
     * Sets the export value: the name of the checked state. The check box keeps whether it is
     * checked.
     */
    @Override
    public void setValue(String value) {
        if (value == null || value.isEmpty() || COSName.Off.getName().equals(value)) {
            return;
        }
        boolean checked = getWidget() != null && ButtonAppearance.onState(getWidget()) != null && getChecked();
        try {
            for (PDAnnotationWidget widget : checkBox().getWidgets()) {
                ButtonAppearance.checkBox(getDocument().getPdDocument(), widget, value);
            }
        } catch (IOException e) {
            throw new PdfException("The check box appearance could not be drawn: " + e.getMessage(), e);
        }
        setChecked(checked);
    }

    private String onValue() {
        String on = getWidget() != null ? ButtonAppearance.onState(getWidget()) : null;
        return on != null ? on : "Yes";
    }

    @Override
    void refreshAppearance() {
        String on = onValue();
        boolean checked = getChecked();
        setValue(on);
        setChecked(checked);
    }
}
