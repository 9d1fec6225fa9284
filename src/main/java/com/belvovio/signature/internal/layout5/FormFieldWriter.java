/*
 * Inserts form fields into the document through the DocumentBuilder for FormFieldConverter: text
 * inputs, check boxes and drop-down select lists. Both public text-field entries go through one
 * private helper. A select list is built by inserting an emptied combo box and then adding its
 * entries one by one, up to 25 items, with overflow reported through the document's warning
 * callback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FormFieldWriter extends FormFieldConverter {
    FormFieldWriter(DocumentBuilder builder, StyleApplier2 styler) {
        super(builder, styler);
    }

    @Override
    protected final void addTextInput(String name, boolean enabled, String text, int maxLength) throws Exception {
        // The text argument fills the helper's helpText slot, and field type 2 is passed; the
        // other public overload passes 0.
        addTextField(name, text, enabled, maxLength, 2);
    }

    @Override
    protected final void addCheckBox(String name, boolean disabledOnline, boolean disabledPrint, boolean isChecked) throws Exception {
        // The box size is the builder's current font size converted by MathUtils.toInt, and the
        // box is enabled only when disabledOnline is false.
        FormField formField;
        (formField = getDocumentBuilder().insertCheckBox(name, isChecked, MathUtils.toInt(getDocumentBuilder().getFont().getSize()))).setEnabled(!disabledOnline);
    }

    @Override
    protected final void addTextField(String name, String helpText, boolean enabled, int maxLength, String text) throws Exception {
        addTextField(name, helpText, enabled, maxLength, 0);
    }

    @Override
    protected final void addSelectList(String name, boolean enabled, Iterable<TextValueEntry> entries) throws Exception {
        // addComboBox leaves the field enabled, so the caller's flag is applied afterwards. Each
        // flagged entry moves the selection onto itself, so when several entries are flagged the
        // last one added wins.
        FormField formField = addComboBox(name);
        formField.setEnabled(enabled);
        for (TextValueEntry entry : entries) {
            addDropDownItem(formField, entry.getText(), entry.isFlag());
        }
    }

    private void addTextField(String name, String helpText, boolean enabled, int maxLength, int formFieldType) throws Exception {
        Paragraph currentParagraph;
        // The styler copies the builder's font onto the first run of the current paragraph before
        // the field is inserted.
        getStyler().applyFont(getDocumentBuilder().getFont(), (currentParagraph = getDocumentBuilder().getCurrentParagraph()).getRunAttributes(0));
        FormField formField;
        (formField = getDocumentBuilder().insertTextInput(name, formFieldType, "", helpText, maxLength)).setEnabled(enabled);
        if (!StringUtil2.isNullOrEmpty(helpText)) {
            formField.getField().setResult(FormField.PLACEHOLDER_RESULT);
        }
    }

    private FormField addComboBox(String name) throws Exception {
        // The combo box is inserted with one empty item and then cleared, so it starts with no
        // items and addDropDownItem supplies every item.
        String[] strArray = new String[]{""};
        Paragraph currentParagraph;
        getStyler().applyFont(getDocumentBuilder().getFont(), (currentParagraph = getDocumentBuilder().getCurrentParagraph()).getRunAttributes(0));
        FormField formField = getDocumentBuilder().insertComboBox(name, strArray, 0);
        Paragraph currentParagraph1;
        getStyler().applyFont(formField.getFont(), (currentParagraph1 = getDocumentBuilder().getCurrentParagraph()).getRunAttributes(0));
        formField.getDropDownItems().clear();
        formField.setEnabled(true);
        return formField;
    }

    /**
     * Example: with 25 items already present, a flagged "X" pushes out item 24, takes its place,
     * warns that the old item was lost and selects index 24. An unflagged item is not added, and
     * the warning names that item. Below the cap the new item is last, so count - 1 selects it.
     */
    private void addDropDownItem(FormField formField, String text, boolean setSelected) {
        // A drop-down holds at most 25 items; once full, a selected item replaces the last one.
        if (formField.getDropDownItems().getCount() < 25) {
            formField.getDropDownItems().add(text);
        } else {
            String str = text;
            if (setSelected) {
                str = formField.getDropDownItems().get(24);
                formField.getDropDownItems().set(24, text);
            }
            warn(1, StringUtil.format("Item \"{0}\" has been lost while adding DropDown elements.", str));
        }
        if (setSelected) {
            formField.setDropDownSelectedIndex(formField.getDropDownItems().getCount() - 1);
        }
    }

    private void warn(int type, String message) {
        // A warning is reported only when the document has a warning callback.
        if (getDocumentBuilder().getDocument().getWarningCallback() != null) {
            getDocumentBuilder().getDocument().getWarningCallback().warning(new WarningInfo(1, 16, message));
        }
    }
}
