/*
 * Holds one FontProperties under StyleSheetData and relays its change events. getDict is
 * overridden to build the dictionary from that object on each call.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.ChangeForwarder;

public class StyleSheetWrapper extends PdfObject {
    public StyleSheetWrapper(Dictionary2<String, Object> dict) {
        super(dict);
        // The loaded path goes through setStyleSheetData, which also writes the entry back with
        // setValue.
        setStyleSheetData(new FontProperties((getValue(Dictionary2.class, "StyleSheetData"))));
        registerListener();
    }

    public StyleSheetWrapper(boolean initialize) {
        styleSheetData = new FontProperties(initialize);
        registerListener();
    }

    public final FontProperties getStyleSheetData() {
        return styleSheetData;
    }

    private void setStyleSheetData(FontProperties value) {
        this.styleSheetData = value;
        this.setValue("StyleSheetData", styleSheetData.getDict());
    }

    /**
     * Returns a fresh dictionary that holds only StyleSheetData, so any other keys in a loaded
     * dictionary are left out. The boolean constructor never calls setValue, yet getDict still
     * yields the entry.
     */
    @Override
    public Dictionary2<String, Object> getDict() {
        Dictionary2 t = new Dictionary2();
        t.addItem("StyleSheetData", styleSheetData.getDict());
        return t;
    }

    private FontProperties styleSheetData;

    private void registerListener() {
        // styleSheetData must be assigned before this runs, and both constructors assign it first.
        styleSheetData.changeEvent.addHandler(new ChangeForwarder(this));
    }
}
