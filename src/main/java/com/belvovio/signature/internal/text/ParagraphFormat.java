/*
 * Pairs a ParagraphSheet under ParagraphSheet with an AxisScale under Adjustments, and re-raises a
 * change on this object whenever either child reports one. The dictionary constructor takes both
 * nested dictionaries from the given entries with get_Item. The no-argument constructor builds a
 * sheet whose properties skip their defaults, plus an AxisScale at its default Axis and XY values.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;

public final class ParagraphFormat extends PdfObject {
    public ParagraphFormat(Dictionary<String, Object> entries) {
        super(entries);
        paragraphSheet = new ParagraphSheet((Dictionary) entries.get_Item("ParagraphSheet"));
        adjustments = new AxisScale((Dictionary) entries.get_Item("Adjustments"));
        attachListener();
    }

    public ParagraphFormat() {
        // ParagraphSheet hands true on to ParagraphProperties, which then leaves applyDefaults
        // uncalled.
        paragraphSheet = new ParagraphSheet(true);
        adjustments = new AxisScale();
        setValue("ParagraphSheet", paragraphSheet.getEntries());
        setValue("Adjustments", adjustments.getEntries());
        attachListener();
    }
    private ParagraphSheet paragraphSheet;

    public final ParagraphSheet getParagraphSheet() {
        return paragraphSheet;
    }
    private AxisScale adjustments;

    public final AxisScale getAdjustments() {
        return adjustments;
    }

    /**
     * Each child gets its own anonymous callback, and both call onChanged on the enclosing
     * instance, so an edit to either child surfaces as a change of this format.
     */
    private void attachListener() {
        paragraphSheet.changeEvents.add(new CallbackDelegate() {
            @Override
            public void invoke(Object source, EventArgs e) {
                 ParagraphFormat.this.onChanged();
            }
        });
        adjustments.changeEvents.add(new CallbackDelegate() {
            @Override
            public void invoke(Object source, EventArgs e) {
                 ParagraphFormat.this.onChanged();
            }
        });
    }
}
