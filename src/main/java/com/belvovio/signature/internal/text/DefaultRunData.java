/*
 * Holds the default run style as a "StyleSheet" entry backed by a StyleSheet object whose changes
 * are forwarded to this object's onChanged.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.pdf.serialization.NotifyingBase;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;

public final class DefaultRunData extends PdfObject {
    private final StyleSheet styleSheet;

    public DefaultRunData(Dictionary<String, Object> entries) {
        super(entries);
        this.styleSheet = new StyleSheet(getValue(Dictionary.class, "StyleSheet"));
        addChangeListener();
    }

    public DefaultRunData() {
        // Passing true builds the inner FontProperties without registering defaults; the sheet's
        // entries are then stored under "StyleSheet".
        this.styleSheet = new StyleSheet(true);
        setValue("StyleSheet", this.styleSheet.getEntries());
        addChangeListener();
    }

    public StyleSheet getStyleSheet() {
        return this.styleSheet;
    }

    private void addChangeListener() {
        this.styleSheet.changeEvents.add(new NotifyingBase.ChangeHandler(this));
    }
}
