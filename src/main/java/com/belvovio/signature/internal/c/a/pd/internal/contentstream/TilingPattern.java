/*
 * Builds a PDF tiling pattern whose content is a single image drawn into a width-by-height box and
 * repeated every xStep by yStep. One constructor takes a rendered image and runs its encoded bytes
 * through the output profile filter. Another takes 8 x 8 tile bytes from a pattern cache for a
 * brush. On writing, writeObject draws the stored bytes through resourceWriter and then hands over
 * to the base class. writeExtras adds the tiling keys, the resources dictionary and the matrix.
 * withCurrentMatrix returns a copy when the captured base matrix no longer matches the first page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.PatternCache;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;

public class TilingPattern extends AbstractPattern {
    /**
     * Encoded image bytes drawn as the tile; copies made by withCurrentMatrix share this same
     * array.
     */
    private byte[] contentBytes;
    private int width;
    private int height;
    /**
     * Passed to drawImage; only the image constructor sets it, so cached brush tiles keep false.
     */
    private boolean isColored;
    /**
     * Null for cached brush tiles, which makes writeMatrix fall back to the pixel-to-point scale.
     */
    private Matrix2 matrix;
    private int xStep;
    private int yStep;

    /**
     * PaintType 1 is a coloured pattern whose content supplies its own colours; TilingType 3 is
     * constant spacing with faster tiling.
     */
    private static final int PAINT_TYPE = 1;
    private static final int TILING_TYPE = 3;

    public TilingPattern(PdfContext context, ImageElement image) {
        super(context);

        PageOutput surface = new PageOutput(image);
        try {
            if (surface.getFormat() == 4) {
                contentBytes = image.getBytes();
            } else {
                MemoryStream2 ms = new MemoryStream2();
                surface.writeTo(ms, 5);
                contentBytes = BitTest.toByteArray(ms);
            }
            contentBytes = applyFilter(contentBytes);
            width = surface.getWidth();
            height = surface.getHeight();
            isColored = true;

            matrix = image.getTransform();

            // Images of kind 4 step by twice their size scaled by the page scale. All others step
            // by exactly their size, so tiles abut; a 50-pixel-wide image steps by 50.
            if (image.getKind() == 4) {
                xStep = (int) (2 * MathHelper.scale(context.getDocument().getPage().getScaleX(), (float) width));
                yStep = (int) (2 * MathHelper.scale(context.getDocument().getPage().getScaleY(), (float) height));
            } else {
                xStep = width;
                yStep = height;
            }
        } finally {
            if (surface != null) {
                surface.dispose();
            }
        }
    }

    public TilingPattern(PdfContext context, PatternBrush brush) {
        super(context);

        // Cached tiles are always 8 x 8 and step by the same amount.
        contentBytes = PatternCache.getPattern(brush);
        xStep = width = 8;
        yStep = height = 8;
    }

    /**
     * Copies every field. The base constructor run here reads the first page's current matrix,
     * which is what withCurrentMatrix relies on.
     */
    private TilingPattern(TilingPattern from) {
        super(from.getContext());

        contentBytes = from.contentBytes;
        width = from.width;
        height = from.height;
        isColored = from.isColored;
        matrix = from.matrix;
        xStep = from.xStep;
        yStep = from.yStep;
    }

    /**
     * Returns this while the captured base matrix still matches the first page; otherwise returns
     * a copy that captures the current matrix.
     */
    public TilingPattern withCurrentMatrix() {
        if (Matrix2.matches(getBaseMatrix(), context.getCatalog().getPages().getFirstPage())) {
            return this;
        }
        return new TilingPattern(this);
    }

    @Override
    public void writeExtras(PdfWriter writer) {
        super.writeExtras(writer);

        writer.writeEntry("/PaintType", PAINT_TYPE);
        writer.writeEntry("/TilingType", TILING_TYPE);
        // Bounding box of one tile, the same rectangle the image is drawn into in writeObject.
        writer.writeEntry("/BBox", new Rectangle2(0.0F, 0.0F, width, height));
        writer.writeEntry("/XStep", xStep);
        writer.writeEntry("/YStep", yStep);
        writer.writeKey("/Resources");
        writer.beginDictionary();
        // Written inline as a nested dictionary under /Resources.
        resources.write(writer);
        writer.endDictionary();
        writeMatrix(writer);
    }

    @Override
    public void writeObject(PdfWriter writer) {
        // Puts the tile image into the pattern content before the base class writes the object.
        resourceWriter.drawImage(contentBytes, null, new Rectangle2(0.0F, 0.0F, width, height), null, isColored, null);
        super.writeObject(writer);
    }

    @Override
    protected int getPatternType() {
        return 1;
    }

    @Override
    protected Matrix2 getMatrix() {
        return matrix;
    }

    // Re-encodes the image with the output profile of the document settings
    private byte[] applyFilter(byte[] bytes) {
        // Decodes the bytes and attaches the output profile. It then re-encodes as format 4 when
        // the decoded format is 4, and as format 5 otherwise. When the condition fails, the input
        // is returned unchanged.
        if (getContext().getSettings().isEnabled() || getContext().getSettings().getOutputProfile() == null) {
            PageOutput surface = new PageOutput(bytes);
            try {
                surface.setProfile(getContext().getSettings().getOutputProfile());
                MemoryStream2 ms = new MemoryStream2();
                try {
                    if (surface.getFormat() == 4) {
                        surface.writeTo(ms, 4);
                    } else {
                        surface.writeTo(ms, 5);
                    }
                    bytes = ms.toArray();
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }
            } finally {
                if (surface != null) {
                    surface.dispose();
                }
            }
        }
        return bytes;
    }

    public static void main(String[] args) {
        PatternCache.getPattern(null);
    }
}
