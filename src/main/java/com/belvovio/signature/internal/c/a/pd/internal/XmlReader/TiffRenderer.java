/*
 * Renders pages into one TIFF and writes it to the target's output stream, with each page stored
 * as a frame. Each save call encodes the current page image as TIFF in memory. The call for page
 * index 1 loads that encoding as tiffWriter and starts writing it to the output. Each later call
 * copies its page into tiffWriter as a further frame. finish closes the save and releases
 * tiffWriter, so calls must run as save for page 1, then save for any further pages, then finish.
 */
package com.belvovio.signature.internal.c.a.pd.internal.XmlReader;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.AbstractRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TiffRenderer extends ImageRenderer {
    /**
     * Holds the image loaded from the first page. It stays non-null from the page-1 save until
     * finish, and later pages are copied into it.
     */
    private ImageBase tiffWriter;

    public TiffRenderer(ImageRenderingContext context) {
        super(context);
    }

    @Override
    public void dispose(boolean disposing) {
        if (disposing) {
            if (this.tiffWriter != null)
                this.tiffWriter.dispose();
        }
        super.dispose(disposing);
    }

    /**
     * Searches a copy of the registered entries one by one, matching each entry's secondary name
     * exactly against the MIME type through StringHelper. Returns null when no entry matches.
     */
    private RegistryEntry findCodec(String mimeType) {
        for (RegistryEntry encoder : RegistryEntry.getAllEntriesCopy()) {
            if (StringHelper.equals(encoder.getSecondaryName(), mimeType))
                return encoder;
        }
        return null;
    }

    @Override
    public AbstractRenderer.RenderState createSettings() {
        AbstractRenderer.RenderState settings = new AbstractRenderer.RenderState();
        settings.setMode(0);
        return settings;
    }

    @Override
    public void save() {

        // When either page dimension is given in PX, the image takes its resolution from the
        // options, with each axis converted to DPI. Otherwise the image keeps the resolution it
        // already has.
        if (UnitType.op_Equality(this.getTarget().getRenderingOptions().getPageSetup().getAnyPage().getSize().getWidth().getUnitType(), UnitType.PX)
                || UnitType.op_Equality(this.getTarget().getRenderingOptions().getPageSetup().getAnyPage().getSize().getHeight().getUnitType(), UnitType.PX)) {
            this.getImage().setResolution((float) this.getTarget().getRenderingOptions().getHorizontalResolution().getValue(UnitType.DPI),
                    (float) this.getTarget().getRenderingOptions().getVerticalResolution().getValue(UnitType.DPI));
        }

        // Page index 1 starts the document: its page becomes tiffWriter and is saved to the output
        // stream using the codec found for image/tiff, the configured compression and save flag
        // 18. Any other index depends on this call having run first, since tiffWriter is set only
        // here.
        if (this.getTarget().getPageIndex() == 1) {
            MemoryStream stream = new MemoryStream();
            this.getImage().saveWithFormat(stream, ImageFormat2.getTiff());
            this.tiffWriter = ImageBase.loadFromStream(stream);
            RegistryEntry codecInfo = findCodec("image/tiff");

            EncoderParameters parameters = new EncoderParameters(2);
            parameters.getParameters()[0] = new ImageFrame(EncoderParameterName.COMPRESSION, this.getTarget().getRenderingOptions().getCompression());
            parameters.getParameters()[1] = new ImageFrame(EncoderParameterName.SAVE_FLAG, 18);

            this.tiffWriter.save(this.getTarget().getOutputStream(), codecInfo, parameters);
        } else {
            // Later pages are encoded the same way and copied into tiffWriter as a new frame, with
            // the same compression but save flag 23. The temporary image is disposed even if the
            // copy throws.
            EncoderParameters parameters = new EncoderParameters(2);
            parameters.getParameters()[0] = new ImageFrame(EncoderParameterName.COMPRESSION, this.getTarget().getRenderingOptions().getCompression());
            parameters.getParameters()[1] = new ImageFrame(EncoderParameterName.SAVE_FLAG, 23);

            MemoryStream stream = new MemoryStream();
            this.getImage().saveWithFormat(stream, ImageFormat2.getTiff());
            ImageBase image = ImageBase.loadFromStream(stream);
            try {
                this.tiffWriter.copyFrameFrom(image, parameters);
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        }

        // The page's buffer and image are released at the end of every save, so neither can be
        // used after this call.
        this.getBuffer().dispose();
        this.getImage().dispose();
    }

    @Override
    public void finish() {
        // Does nothing if no page-1 save ran. Otherwise it closes the save with flag 20, then
        // disposes tiffWriter and clears it.
        if (this.tiffWriter != null) {
            EncoderParameters parameters = new EncoderParameters(1);
            parameters.getParameters()[0] = new ImageFrame(EncoderParameterName.SAVE_FLAG, 20);
            this.tiffWriter.endSave(parameters);
            this.tiffWriter.dispose();
            this.tiffWriter = null;
        }
    }
}
