/*
 * Wraps one text run whose only content is a StyleSheet. Style changes are forwarded to this run's
 * onChanged, and getEntries rebuilds the dictionary from the live sheet.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.lib.graphics.core.internal.events.OwnerEventHandler;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;

public class RunData extends PdfObject {
    private final StyleSheet styleSheet;

    public RunData(Dictionary<String, Object> entries) {
        super(entries);
        this.styleSheet = new StyleSheet(getValue(Dictionary.class, "StyleSheet"));
        addChangeListener();
    }

    public RunData() {
        // No "StyleSheet" entry is written here; the getEntries override below supplies it from
        // the live sheet whenever entries are requested.
        this.styleSheet = new StyleSheet(false);
        addChangeListener();
    }

    public final StyleSheet getStyleSheet() {
        return this.styleSheet;
    }

    @Override
    public Dictionary<String, Object> getEntries() {
        // The result holds only the "StyleSheet" key, so any other keys in the dictionary this run
        // was loaded from are not included.
        Dictionary<String, Object> result = new Dictionary<>();
        result.addItem("StyleSheet", this.styleSheet.getEntries());
        return result;
    }

    private void addChangeListener() {
        this.styleSheet.changeEvents.add(new OwnerEventHandler<RunData, EventArgs>(this) {
            @Override
            protected void invoke(RunData owner, Object sender, EventArgs args) {
                // The owner argument is ignored, and the call goes straight to the enclosing run.
                RunData.this.onChanged();
            }
        });
    }
}
