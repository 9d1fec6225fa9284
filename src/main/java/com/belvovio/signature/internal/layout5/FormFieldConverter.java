/*
 * Turns parsed form elements into document content. addInput reads the common attributes, then
 * picks a path by the input's type: abstract hooks that subclasses implement, MACROBUTTON fields
 * for reset and button-like types, an OLE control for radio buttons, or nothing for hidden inputs.
 * addDropdown works the same way for select lists. Radio control bytes are built once for each
 * checked state and reused for the life of the converter. A counter gives each inserted control
 * its own name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

abstract class FormFieldConverter {
    private DocumentBuilder builder;
    private StyleApplier2 styler;
    private byte[] checkedRadioData;
    private byte[] uncheckedRadioData;
    private int ocxCounter;
    /**
     * The switch in addInput relies on the positions in this table (checkbox 0 through hidden 6),
     * so reordering or inserting entries changes which branch each type takes.
     */
    private static final KeywordTable INPUT_TYPES = new KeywordTable("checkbox", "date", "radio", "reset", "submit", "button", "hidden");

    protected FormFieldConverter(DocumentBuilder builder, StyleApplier2 styler) {
        this.builder = builder;
        this.styler = styler;
    }

    final void addInput(Document2 input, String type) throws Exception {
        String name = input.getAttributes().getAttributeValue("name", "");
        String value = input.getAttributes().getAttributeValue("value", "");
        int maxLength = input.getAttributes().getIntAttributeValue("maxlength", 0);
        boolean disabled = input.getAttributes().getAttribute("disabled") != null;
        boolean readonly = input.getAttributes().getAttribute("readonly") != null;
        // An attribute counts by presence alone, so disabled="false" still disables the control;
        // either disabled or readonly clears enabled, and only the checkbox hook also gets
        // disabled on its own.
        boolean enabled = !disabled && !readonly;

        switch (INPUT_TYPES.indexOf(type)) {
            case 0: {
                boolean checked = input.getAttributes().getAttribute("checked") != null;
                this.addCheckBox(name, disabled, enabled, checked);
                return;
            }
            case 1: {
                this.addTextInput(name, enabled, value, maxLength);
                return;
            }
            case 2: {
                this.addRadioButton(input);
                return;
            }
            case 3: {
                // Applies the builder's current font to the first run of the current paragraph
                // before the field goes in, so the button text picks up that font.
                this.styler.applyFont(this.builder.getFont(), this.builder.getCurrentParagraph().getRunAttributes(0));
                this.builder.insertField(new StringBuilder("MACROBUTTON ResetFormField [").append(value).append("]").toString());
                return;
            }
            case 4:
            case 5: {
                this.styler.applyFont(this.builder.getFont(), this.builder.getCurrentParagraph().getRunAttributes(0));
                this.builder.insertField(new StringBuilder("MACROBUTTON DoFieldClick  [").append(value).append("]").toString());
                return;
            }
            // Hidden inputs produce no output at all.
            case 6: {
                return;
            }
        }
        // Reached only when the type's index matches none of the cases above; such inputs become a
        // plain text field, which also receives the placeholder attribute.
        this.addTextField(name, value, enabled, maxLength, input.getAttributes().getAttributeValue("placeholder", ""));
    }

    final void addDropdown(Document2 select, ArrayList<TextValueEntry> items) throws Exception {
        // Unlike addInput, a missing name falls back to "dropdown" rather than an empty string.
        String name = select.getAttributes().getAttributeValue("name", "dropdown");
        boolean disabled = select.getAttributes().getAttribute("disabled") != null;
        boolean readonly = select.getAttributes().getAttribute("readonly") != null;
        this.addSelectList(name, !disabled && !readonly, items);
    }

    protected abstract void addTextInput(String name, boolean enabled, String value, int maxLength) throws Exception;

    protected abstract void addCheckBox(String name, boolean disabled, boolean enabled, boolean checked) throws Exception;

    protected abstract void addTextField(String name, String value, boolean enabled, int maxLength, String placeholder) throws Exception;

    protected abstract void addSelectList(String name, boolean enabled, Iterable<TextValueEntry> items) throws Exception;

    protected final DocumentBuilder getDocumentBuilder() {
        return this.builder;
    }

    protected final StyleApplier2 getStyler() {
        return this.styler;
    }

    private void addRadioButton(Document2 radio) throws Exception {
        boolean isChecked = radio.getAttributes().getAttribute("checked") != null;
        // Radio buttons in the same state share one cached byte array.
        byte[] finalContent = this.getDocumentBytes(this.builder.getDocument(), isChecked);
        Document2 element = new Document2("input");
        element.getAttributes().add(new NameValuePair("type", "radio"));
        NameValuePair attr;
        // Copies the supported attributes of the source radio input onto the new element.
        for (String attrName : new String[]{"name", "disabled", "checked", "value", "required", "form", "alt"}) {
            attr = radio.getAttributes().getAttribute(attrName);
            if (attr == null) continue;
            // Any checked value is rewritten, so checked="" or checked="checked" both end up as
            // checked="true".
            if ("checked".equals(attrName)) {
                attr = new NameValuePair("checked", "true");
            }
            element.getAttributes().add(attr);
        }
        // The counter is incremented before formatting, so the first control is DefOcxName1, the
        // second DefOcxName2, and names are unique only within this converter.
        Element3 OLEObject = new Element3(StringUtil.format("DefOcxName{0}", ++this.ocxCounter), 2, element.getOuterHtml());
        MemoryStream2 ms = new MemoryStream2(finalContent);
        this.builder.insertOleControl(OLEObject, ms);
    }

    /**
     * Only the first call for each state uses doc; later calls return the cached array even if a
     * different document is passed.
     */
    private byte[] getDocumentBytes(Document doc, boolean isChecked) throws Exception {
        if (isChecked) {
            if (this.checkedRadioData == null) {
                this.checkedRadioData = TableUtil.createRadioButtonData(doc, true);
            }
            return this.checkedRadioData;
        }
        if (this.uncheckedRadioData == null) {
            this.uncheckedRadioData = TableUtil.createRadioButtonData(doc, false);
        }
        return this.uncheckedRadioData;
    }
}
