/*
 * Writes an RGB image as a PDF image XObject stream, with an optional soft-mask image written as a
 * separate object right after it. The constructor keeps its own copy of the size and a callback
 * that fills the stream's data. writeObject runs that callback on the stream first, so the pixel
 * data is produced only at write time. writeDictionary emits the image entries and adds an /SMask
 * reference when a mask exists. createGroup returns a FlateFilter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image;

import com.belvovio.signature.internal.c.a.pd.internal.filters.FlateFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.ContentFilter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.contentstream.ColorSpace2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ImageResource2 extends PdfStream
{
    private final Size2 imageInfo;
    private final Action<Stream> stream;
    private final SoftMaskImage sMask;

    public ImageResource2(final Size2 imageInfo, final Action<Stream> stream,
            final Action<Stream> sMaskStream, final PdfContext context)
    {
        super(context);

        // The size is copied into a fresh Size2, so later changes to the caller's argument don't
        // alter the written /Width and /Height.
        this.imageInfo = new Size2();
        imageInfo.copyTo(this.imageInfo);
        this.stream = stream;

        // a soft mask is only written when the context is not tagged
        final boolean compressed = !context.isTagged();
        if (sMaskStream != null && compressed)
        {
            this.sMask = new SoftMaskImage(imageInfo.getSize(), sMaskStream, context);
        }
        else
        {
            this.sMask = null;
        }
    }

    @Override
    public void writeObject(final PdfWriter writer)
    {
        // The data callback must run before super.writeObject so the stream has content when it is
        // written. It runs again on every call.
        this.stream.invoke(getStream());
        super.writeObject(writer);
        if (this.sMask != null)
        {
            // The mask object follows the image object, and the image dictionary has already
            // written the mask's reference.
            this.sMask.writeObject(writer);
        }
    }

    @Override
    public ContentFilter createGroup()
    {
        return new FlateFilter();
    }

    @Override
    public void writeDictionary(final PdfWriter writer)
    {
        writer.writeEntry("/Type", "/XObject");
        writer.writeEntry("/Subtype", "/Image");
        writer.writeEntry("/Width", this.imageInfo.getWidth());
        writer.writeEntry("/Height", this.imageInfo.getHeight());
        writer.writeEntry("/ColorSpace",
                StringHelper.format("/{0}", new Object[]{ColorSpace2.getDeviceRgb().getName()}));
        // DeviceRGB at 8 bits per component means three bytes per pixel, so a 10 by 4 image needs
        // 120 bytes of decoded data.
        writer.writeEntry("/BitsPerComponent", 8);
        if (this.sMask != null)
        {
            writer.writeEntry("/SMask", this.sMask.getReference());
        }
    }
}
