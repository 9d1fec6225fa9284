/*
 * Writes a raster image as a PDF image XObject whose pixel bytes come from a callback and are
 * always DCT-encoded, optionally paired with a separate grayscale soft-mask object. On writeTo the
 * image source fills the inherited buffer first, and then the base class emits the dictionary and
 * the stream. The mask object, if there is one, is written after that, while the image dictionary
 * already points to it through /SMask by reference.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class ImageObject extends ScanRegion {
    private final Dimensions dimensions = new Dimensions();
    private final ActionDelegate2<Stream> imageSource;
    private final SoftMaskObject softMask;

    ImageObject(Dimensions imageDimensions, ActionDelegate2<Stream> imageSource, ActionDelegate2<Stream> maskSource, DocumentContext context) {
        super(context);
        imageDimensions.copyTo(dimensions);
        this.imageSource = imageSource;

        // No mask object is created when isPdfA() is true, so no /SMask entry appears even when a
        // mask source is supplied.
        boolean useTransparency = !context.isPdfA();

        if (maskSource != null && useTransparency) {
            softMask = new SoftMaskObject(imageDimensions, maskSource, context);
        } else {
            softMask = null;
        }
    }

    @Override
    public void writeTo(PdfWriter coreWriter) {
        // The buffer must be filled before super.writeTo, because that call copies the buffer into
        // the output.
        imageSource.invoke(getStream());
        super.writeTo(coreWriter);

        if (softMask != null) {
            softMask.writeTo(coreWriter);
        }
    }

    @Override
    PdfFilter2 createFilter() {
        return new DctFilter();
    }

    @Override
    void writeDictionaryEntries(PdfWriter coreWriter) {
        coreWriter.writeNameString("/Type", "/XObject");
        coreWriter.writeNameString("/Subtype", "/Image");
        coreWriter.writeNameInt("/Width", dimensions.getWidth());
        coreWriter.writeNameInt("/Height", dimensions.getHeight());
        coreWriter.writeNameString("/ColorSpace", StringFormatter.format("/{0}", new Object[]{ColorSpace2.deviceRgb().getName()}));
        coreWriter.writeNameInt("/BitsPerComponent", 8);

        if (softMask != null) {
            // Only the reference is written here; the mask object itself follows the image in the
            // output.
            coreWriter.writeNameString("/SMask", softMask.getReference());
        }
    }
}
