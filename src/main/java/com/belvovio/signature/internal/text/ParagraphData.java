/*
 * Groups a paragraph sheet and an adjustments object under the "ParagraphSheet" and "Adjustments"
 * keys and passes their changes on as changes of this object.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.pdf.serialization.NotifyingBase;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;

public class ParagraphData extends PdfObject {
    private final AxisScale adjustments;
    private final ParagraphSheet paragraphSheet;

    public ParagraphData(Dictionary<String, Object> entries) {
        super(entries);
        // These two reads go straight to the entries dictionary through get_Item rather than
        // through getValue.
        this.paragraphSheet = new ParagraphSheet((Dictionary) entries.get_Item("ParagraphSheet"));
        this.adjustments = new AxisScale((Dictionary) entries.get_Item("Adjustments"));
        addChangeListener();
    }

    public ParagraphData() {
        // New children are created and their entries stored under their keys, so the dictionary
        // includes them from the start.
        this.paragraphSheet = new ParagraphSheet(false);
        this.adjustments = new AxisScale();
        setValue("ParagraphSheet", this.paragraphSheet.getEntries());
        setValue("Adjustments", this.adjustments.getEntries());
        addChangeListener();
    }

    public final AxisScale getAdjustments() {
        return this.adjustments;
    }

    public final ParagraphSheet getParagraphSheet() {
        return this.paragraphSheet;
    }

    private void addChangeListener() {
        // One handler instance is shared by both children, so a change in either calls onChanged
        // on this paragraph.
        NotifyingBase.ChangeHandler handler = new NotifyingBase.ChangeHandler(this);
        this.paragraphSheet.changeEvents.add(handler);
        this.adjustments.changeEvents.add(handler);
    }
}
