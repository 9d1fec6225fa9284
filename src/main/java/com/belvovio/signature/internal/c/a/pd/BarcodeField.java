package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;

/**
 * Represents an annotation that defines barcode field.
 *
 */
public final class BarcodeField extends TextBoxField {

    /**
     * Every PMD getter calls this first. A field without a PMD entry therefore throws
     * FormatException instead of returning the getter's default.
     */
    private void requirePmdEntry() {
        if (getEngineDict() == null || !getEngineDict().containsKey("PMD")) {
            throw new FormatException("Barcode field doesn't contain PMD entry.");
        }
    }

    private PdfDictionary2 getPmdDict() {
        return getEngineDict().get("PMD").getDict();
    }

    /**
     * Get resolution of barcode (PMD entry).
     *
     * @return {@link Integer}
     */
    public int getResolution() {
        requirePmdEntry();
        // 300 is returned when Resolution is absent.
        return DoubleComparer.getInt(getPmdDict(), "Resolution", 300);
    }

    /**
     * Get caption of barcode in readable format (PMD entry).
     *
     * @return {@link String}
     */
    public String getCaption() {
        requirePmdEntry();
        return DoubleComparer.getString(getPmdDict(), "Caption");
    }

    /**
     * Get barcode symbology (Symbology entry of PMD dictionary).
     *
     * @return {@link Integer}
     */
    public int getSymbology() {
        requirePmdEntry();
        return BarcodeTypeMapper
                .parseType(DoubleComparer.getName(getPmdDict(), "Symbology"));
    }

    /**
     * Get the width of elementary components (i.e. stripes or matrix dots) of the barcode (XSymWidth entry).
     *
     * @return {@link Integer}
     */
    public int getXSymWidth() {
        requirePmdEntry();
        return DoubleComparer.getInt(getPmdDict(), "XSymWidth", 0);
    }

    /**
     * Get the height of elementary components (i.e. stripes or matrix dots) of the barcode (XSymHeight entry).
     *
     * @return {@link Integer}
     */
    public int getXSymHeight() {
        requirePmdEntry();
        // A missing XSymHeight falls back to the width, so a field with only XSymWidth 2 reports
        // height 2. With neither entry, both are 0.
        return DoubleComparer.getInt(getPmdDict(), "XSymHeight", getXSymWidth());
    }

    /**
     * Get the error correcting level (ECC entry).
     *
     * @return {@link Integer}
     */
    public int getECC() {
        requirePmdEntry();
        return DoubleComparer.getInt(getPmdDict(), "ECC", 0);
    }

    BarcodeField(ContentStream dict, IDocument doc) {
        super(dict, doc);
    }

    public BarcodeField(Page page, Rectangle rect) {
        super(page, rect);
    }

    public BarcodeField(IDocument doc, Rectangle rect) {
        super(doc, rect);
    }

    @Override
    void updateAppearance(Annotation annot) {
        // The base update runs first, so the "N" form is read only after it.
        super.updateAppearance(annot);
        if (this.getValue() != null) {
            XForm appearance = annot.getAppearance().get_Item("N");
            OperatorSelector visitor = new OperatorSelector(new ShowText());
            appearance.getContents().accept(visitor);
            // ShowText operators are deleted before the current value is written, so old and new
            // text are never drawn together.
            appearance.getContents().delete(visitor.getSelected()); //Clear old value if exist
            new TextAppearanceWriter(this.getValue()).apply(appearance);
        }
    }
}
