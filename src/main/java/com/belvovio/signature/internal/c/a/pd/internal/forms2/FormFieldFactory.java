/*
 * Builds a new form field from a positioned options object and adds it to the document's form on
 * the options' page. addField picks the builder by the options' runtime type, checking text box,
 * then PageFrame, then checkbox. Options of any other type add nothing and raise no error. Each
 * builder creates the field on the page chosen by the page index and rectangle, applies the shared
 * properties, then the type-specific ones, and finally registers the field with the form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.ComboBoxField;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public final class FormFieldFactory {

    public static void addField(Document document, PositionedFieldOptions options) {
        TextBoxOptions textBox = TypeConverter.as(options, TextBoxOptions.class);
        if (textBox != null) {
            addTextBox(document, textBox);
            return;
        }

        PageFrame pageFrame = TypeConverter.as(options, PageFrame.class);
        if (pageFrame != null) {
            addComboBox(document, pageFrame);
            return;
        }

        CheckboxOptions checkbox = TypeConverter.as(options, CheckboxOptions.class);
        if (checkbox != null) {
            addCheckbox(document, checkbox);
            return;
        }

    }

    /**
     * The page index is used twice, once to pick the page object and once to register the field
     * with the form, so both uses refer to the same page.
     */
    private static void addTextBox(Document document, TextBoxOptions textBox) {
        TextBoxField field = new TextBoxField(document.getPages().get_Item(textBox.getPageIndex()), textBox.getRectangle());
        textBox.applyTo(field);
        // Type-specific settings are applied after the shared ones, and a null element leaves the
        // value the new field already has.
        if (textBox.getMultiline()[0] != null) {
            field.setMultiline(textBox.getMultiline()[0]);
        }
        if (textBox.getSpellCheck()[0] != null) {
            field.setSpellCheck(textBox.getSpellCheck()[0]);
        }
        if (textBox.getForceCombs()[0] != null) {
            field.setForceCombs(textBox.getForceCombs()[0]);
        }
        if (textBox.getMaxLen()[0] != null) {
            field.setMaxLen(textBox.getMaxLen()[0]);
        }
        document.getForm().add(field, textBox.getPageIndex());
    }

    /**
     * Builds a combo box from a PageFrame. Element 0 of getFlags feeds setEditable, and each entry
     * of getStringItems is added as an option in iteration order.
     */
    private static void addComboBox(Document document, PageFrame pageFrame) {
        ComboBoxField field = new ComboBoxField(document.getPages().get_Item(pageFrame.getPageIndex()), pageFrame.getRectangle());
        pageFrame.applyTo(field);
        if (pageFrame.getFlags()[0] != null) {
            field.setEditable(pageFrame.getFlags()[0]);
        }
        if (pageFrame.getStringItems() != null && pageFrame.getStringItems().size() > 0) {
            Iterator iterator = pageFrame.getStringItems().iterator();
            while (iterator.hasNext()) {
                field.addOption((String) iterator.next());
            }
        }
        // The selection is applied only when getValues() is non-null and its element 0 is at most
        // the item count. For example, with 3 items an index of 2 or 3 is applied and 4 is
        // dropped.
        boolean selectionInRange =
                (pageFrame.getValues() != null) && (pageFrame.getValues()[0] <= pageFrame.getStringItems().size());

        if (pageFrame.getValues() != null && selectionInRange) {
            field.setSelected(pageFrame.getValues()[0]);
        }
        document.getForm().add(field, pageFrame.getPageIndex());
    }

    /**
     * Checked state and style are set only when present, so unset values keep whatever the
     * CheckboxField constructor gave.
     */
    private static void addCheckbox(Document document, CheckboxOptions checkbox) {
        CheckboxField field = new CheckboxField(document.getPages().get_Item(checkbox.getPageIndex()), checkbox.getRectangle());
        checkbox.applyTo(field);
        if (checkbox.getChecked()[0] != null) {
            field.setChecked(checkbox.getChecked()[0]);
        }
        if (checkbox.getStyle()[0] != null) {
            field.setStyle(checkbox.getStyle()[0]);
        }
        document.getForm().add(field, checkbox.getPageIndex());
    }

}
