/*
 * Writes a soft-mask image: an 8-bit, single-channel DeviceGray XObject of the given size whose
 * bytes come from a callback at write time. When text compression is None or Lzw it always uses
 * LZW with predictor parameters for one byte per pixel per row. Any other setting falls back to
 * the base class rules.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class SoftMaskObject extends PdfStreamObject {
    private final Dimensions dimensions = new Dimensions();
    private final ActionDelegate2<Stream> maskSource;

    public SoftMaskObject(Dimensions maskDimensions, ActionDelegate2<Stream> maskSource, DocumentContext context) {
        super(context);
        maskDimensions.copyTo(dimensions);
        this.maskSource = maskSource;
    }

    @Override
    public void writeTo(PdfWriter coreWriter) {
        // The buffer is filled before super.writeTo copies it, in the same way as the image object
        // does.
        maskSource.invoke(getStream());
        super.writeTo(coreWriter);
    }

    @Override
    void writeDictionaryEntries(PdfWriter coreWriter) {
        coreWriter.writeNameString("/Type", "/XObject");
        coreWriter.writeNameString("/Subtype", "/Image");
        coreWriter.writeNameInt("/Width", dimensions.getWidth());
        coreWriter.writeNameInt("/Height", dimensions.getHeight());
        coreWriter.writeNameString("/ColorSpace", "/DeviceGray");
        coreWriter.writeNameInt("/BitsPerComponent", 8);
    }

    @Override
    PdfFilter2 createFilter() {
        // For example, a width of 100 gives Columns 100, Colors 1 and 8 bits per component, so
        // each row is 100 bytes. In these two cases neither the isPdfA check nor the 200-byte
        // threshold of the base applies.
        switch (context.getVersion().getTextCompression()) {
            case FilterType.None:
            case FilterType.Lzw: {
                LzwFilter filter = new LzwFilter();
                filter.setBitsPerComponent(8);
                filter.setColumns(dimensions.getWidth());
                filter.setColors(1);
                filter.setEarlyChange(true);
                return filter;
            }
            default:
                return super.createFilter();
        }
    }
}
