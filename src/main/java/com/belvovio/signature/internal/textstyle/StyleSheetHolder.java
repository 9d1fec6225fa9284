/*
 * Wraps one StyleSheetWrapper under the StyleSheet key and relays its change events as its own.
 * getStyleSheet returns that same instance.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.ChangeForwarder;

public final class StyleSheetHolder extends PdfObject {
    public StyleSheetHolder(Dictionary2<String, Object> dict) {
        super(dict);
        styleSheet = new StyleSheetWrapper(getValue(Dictionary2.class, "StyleSheet"));
        registerListener();
    }

    public StyleSheetHolder() {
        // Passing true reaches FontProperties(true) through StyleSheetWrapper's boolean
        // constructor.
        styleSheet = new StyleSheetWrapper(true);
        // The stored entry comes from the wrapper's overridden getDict, which rebuilds
        // StyleSheetData.
        setValue("StyleSheet", styleSheet.getDict());
        registerListener();
    }

    public StyleSheetWrapper getStyleSheet() {
        return styleSheet;
    }

    private final StyleSheetWrapper styleSheet;

    private void registerListener() {
        styleSheet.changeEvent.addHandler(new ChangeForwarder(this));
    }
}
