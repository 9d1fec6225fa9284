/*
 * Pairs a ParagraphSheetData with an AxisTransform under the ParagraphSheet and Adjustments keys.
 * The data constructor wraps the nested dictionaries of existing data, and the default constructor
 * creates both children and stores their dictionaries. A change event from either child calls this
 * object's onChanged, so edits to the nested objects reach listeners on this one.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/// <summary>
/// <para>Holds the paragraph sheet and the adjustments.</para>
/// </summary>
public final class ParagraphData extends PdfObject {
    private ParagraphSheetData paragraphSheet;
    private AxisTransform adjustments;

    public ParagraphData(Dictionary2<String, Object> data) {
        super(data);
        // Expects both keys to be present and to hold dictionaries, because each child wraps the
        // nested dictionary it is given.
        paragraphSheet = new ParagraphSheetData((Dictionary2<String, Object>) data.get_Item("ParagraphSheet"));
        adjustments = new AxisTransform((Dictionary2<String, Object>) data.get_Item("Adjustments"));
        bindListeners();
    }

    public ParagraphData() {
        paragraphSheet = new ParagraphSheetData(true);
        adjustments = new AxisTransform();
        // Stores the dictionaries of the children just built, so the stored data and the child
        // objects stay paired.
        setValue("ParagraphSheet", paragraphSheet.getDict());
        setValue("Adjustments", adjustments.getDict());
        bindListeners();
    }

    private void bindListeners() {
        paragraphSheet.changeEvent.addListener(new TypedHandler() {
            @Override
            public void handle(Object sender, Sentinel args) {
                ParagraphData.this.onChanged();
            }
        });
        adjustments.changeEvent.addListener(new TypedHandler() {
            @Override
            public void handle(Object sender, Sentinel args) {
                ParagraphData.this.onChanged();
            }
        });
    }
}
