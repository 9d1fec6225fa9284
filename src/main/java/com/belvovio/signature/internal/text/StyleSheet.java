/*
 * Holds one FontProperties under "StyleSheetData" and forwards its changes to this sheet's
 * onChanged.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.pdf.serialization.NotifyingBase;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;

public class StyleSheet extends PdfObject {
    private FontProperties styleSheetData;

    public StyleSheet(Dictionary<String, Object> entries) {
        super(entries);
        // Loading goes through setStyleSheetData, which also writes the wrapped entries back under
        // "StyleSheetData".
        setStyleSheetData(new FontProperties(getValue(Dictionary.class, "StyleSheetData")));
        addChangeListener();
    }

    public StyleSheet(boolean skipDefaults) {
        // This path stores no entry; the getEntries override builds "StyleSheetData" from the live
        // properties on request, and skipDefaults goes straight to FontProperties.
        this.styleSheetData = new FontProperties(skipDefaults);
        addChangeListener();
    }

    public final FontProperties getStyleSheetData() {
        return this.styleSheetData;
    }

    private void setStyleSheetData(FontProperties value) {
        this.styleSheetData = value;
        setValue("StyleSheetData", value.getEntries());
    }

    @Override
    public Dictionary<String, Object> getEntries() {
        Dictionary<String, Object> result = new Dictionary<>();
        result.addItem("StyleSheetData", this.styleSheetData.getEntries());
        return result;
    }

    private void addChangeListener() {
        // The handler is registered on the current styleSheetData object, so this must run after
        // that field is assigned, as both constructors do.
        this.styleSheetData.changeEvents.add(new NotifyingBase.ChangeHandler(this));
    }
}
