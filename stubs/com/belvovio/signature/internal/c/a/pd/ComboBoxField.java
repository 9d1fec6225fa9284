// Stand-in for the embedded PDF engine's ComboBoxField, over PDFBox's PDComboBox.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A combo box form field. Selected is the number (from 1) of the selected item, 0 for none.
 */
public final class ComboBoxField extends Field {
    public ComboBoxField(Page page, Rectangle rect) {
        super(page, rect, newComboBox(page));
    }

    ComboBoxField(Document document, PDComboBox field) {
        super(document, field);
    }

    private static PDComboBox newComboBox(Page page) {
        PDComboBox field = new PDComboBox(page.getDocument().getForm().getPdAcroForm());
        field.setDefaultAppearance("/Helv 0 Tf 0 g");
        return field;
    }

    private PDComboBox comboBox() {
        return (PDComboBox) getPdField();
    }

    /** Appends an item. */
    public void addOption(String option) {
        List<String> options = new ArrayList<String>(comboBox().getOptions());
        options.add(option);
        comboBox().setOptions(options);
    }

    /** The items. */
    public OptionCollection getOptions() {
        List<Option> result = new ArrayList<Option>();
        for (String name : comboBox().getOptionsDisplayValues()) {
            result.add(new Option(name));
        }
        return new OptionCollection(result);
    }

    public int getSelected() {
        List<String> values = comboBox().getValue();
        if (values.isEmpty()) {
            return 0;
        }
        int index = comboBox().getOptionsExportValues().indexOf(values.get(0));
        if (index < 0) {
            index = comboBox().getOptionsDisplayValues().indexOf(values.get(0));
        }
        return index + 1;
    }

    /** Selects the item with this number; 0 (or an unknown number) clears the selection. */
    public void setSelected(int value) {
        List<String> options = comboBox().getOptionsExportValues();
        if (value < 1 || value > options.size()) {
            comboBox().getCOSObject().removeItem(COSName.V);
            comboBox().getCOSObject().removeItem(COSName.I);
            return;
        }
        setValue(options.get(value - 1));
    }

    @Override
    void refreshAppearance() {
        List<String> values = comboBox().getValue();
        if (!values.isEmpty()) {
            try {
                comboBox().setValue(values.get(0));
            } catch (IOException | IllegalArgumentException e) {
                getDocument().getForm().getPdAcroForm().setNeedAppearances(true);
            }
        }
    }
}
