/*
 * Bundles a paragraph sheet and an adjustment object under the ParagraphSheet and Adjustments
 * keys, and relays change events from either one as changes of this container.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.ChangeForwarder;

public class ParagraphContainer extends PdfObject {
    public ParagraphContainer() {
        adjustments = new AxisTransform();
        // paragraphSheet is already set here because field initializers run before the constructor
        // body.
        setValue("ParagraphSheet", paragraphSheet.getDict());
        setValue("Adjustments", adjustments.getDict());
        registerListener();
    }

    public final ParagraphSheetData getParagraphSheet() {
        return paragraphSheet;
    }

    private final AxisTransform adjustments;
    private final ParagraphSheetData paragraphSheet = new ParagraphSheetData(false);

    private void registerListener() {
        // A single forwarder serves both children.
        ChangeForwarder forwarder = new ChangeForwarder(this);
        paragraphSheet.changeEvent.addHandler(forwarder);
        adjustments.changeEvent.addHandler(forwarder);
    }
}
