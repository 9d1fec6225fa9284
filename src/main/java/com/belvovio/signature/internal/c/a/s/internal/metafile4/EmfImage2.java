/*
 * Loads an EMF stream into a record tree and plays it onto a graphics context. The constructor
 * reads the header, then reads records up to and including a palette record or the end of the
 * stream, and derives pixel bounds from the header frame. Size, resolution and type queries read
 * either the header or the first block of the tree. Rendering is either one call to play, which
 * walks all records and then keeps the renderer's glyph runs, or the stepwise begin, playRecord,
 * end sequence, which shares one renderer and iterator held in fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile4;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.iteration.DocumentNodes;
import com.belvovio.signature.internal.c.a.s.internal.iteration.ExceptionalIterator;
import com.belvovio.signature.internal.c.a.s.internal.iteration.SequenceIterator;
import com.belvovio.signature.internal.c.a.s.internal.records7.BorderStyle2;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.bmp.GlyphRun;
import com.belvovio.signature.internal.c.a.s.internal.emf4.GdiCommentRecord;
import com.belvovio.signature.internal.c.a.s.internal.emfio.EmfRecordBase;
import com.belvovio.signature.internal.c.a.s.internal.metafile3.EmfRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf6.EmfHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.emf6.PaletteRecord;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.Iterator;

public final class EmfImage2 extends Metafile {
    /**
     * Holds the header as container plus each record read by loadEmf; all queries and iterators
     * are built from it.
     */
    private DocumentNodes records8;
    /**
     * Renderer and iterator shared by begin, playRecord and end; both are null outside a begin/end
     * pair.
     */
    private EmfRenderer renderContext;
    private SequenceIterator recordIterator;
    private static byte[] buffer = null;

    private EmfImage2() {
    }

    public EmfImage2(InputStream stream) throws ChainedException {
        this();
        loadEmf(stream);
    }

    private void loadEmf(InputStream file) throws ChainedException {
        EmfRecordReader reader = new EmfRecordReader();
        reader.setStream(file);
        EmfHeaderRecord containerRecord = null;
        try {
            // Any failure here is reported as a missing header: a read error, a first record that
            // is not a header, or a null result. The header's size value becomes the reader's
            // record size limit.
            containerRecord = (EmfHeaderRecord) reader.readRecord();
            if (containerRecord.headerBytes > 0)
                reader.setMaxRecordSize(containerRecord.headerBytes);
            else
                reader.setMaxRecordSize(16777216); // default when the header gives no size
        } catch (Exception ex) {
            throw new ChainedException("EMF header not found.");
        }
        records8 = new DocumentNodes(containerRecord);
        EmfRecordBase r = null;
        // Reads until the end of the stream (null) or a PaletteRecord; the palette record is added
        // before the loop stops, so it is the last node kept.
        do {
            r = reader.readRecord();
            if (r == null) {
                break;
            }
            records8.addRecord(r);
        } while (!(r instanceof PaletteRecord));
        records8.commitPending();

        // Pixels per logical unit on each axis. Example: pixel width 1920 over logical width 508
        // is about 3.78, so a frame width of 2540 becomes 25.4 * 3.78 = 96, and ceil(96 + 0.5)
        // gives a bounds width of 97. Origins keep their sign; sizes use the absolute frame
        // extent.
        double scaleX = containerRecord.pixelSize.getWidth() / containerRecord.logicalSize.getWidth();
        double scaleY = containerRecord.pixelSize.getHeight() / containerRecord.logicalSize.getHeight();
        @SuppressWarnings("SuspiciousNameCombination")
        Rectangle2D.Float bnds = new Rectangle2D.Float(
                (float) (containerRecord.frame.getX() / 100.0 * scaleX),
                (float) (containerRecord.frame.getY() / 100.0 * scaleY),
                (float) Math.ceil(Math.abs(containerRecord.frame.getWidth()) / 100.0 * scaleX + 0.5),
                (float) Math.ceil(Math.abs(containerRecord.frame.getHeight()) / 100.0 * scaleY + 0.5));
        bounds = bnds;
    }

    public EmfHeaderRecord getHeader() {
        return records8.getContainer();
    }

    /**
     * Returns the header version unless the first comment record has valid magic and starts with a
     * BorderStyle2. Non-comment records are skipped, and any other comment ends the search.
     */
    public int getDeviceUnits() {
        int result = getHeader().version; // as a default
        Iterator<MetafileRecord> iter = records8.getNodes().iterator();
        // only the first comment record is inspected
        while (iter.hasNext()) {
            MetafileRecord r = iter.next();
            if (!(r instanceof GdiCommentRecord))
                continue;
            GdiCommentRecord comment = (GdiCommentRecord) r;
            if (!comment.hasValidMagic() || comment.getRecords() == null || comment.getRecords().isEmpty())
                break;
            RecordBase first = (RecordBase) comment.getRecords().get(0);
            if (!(first instanceof BorderStyle2))
                break;
            BorderStyle2 style = (BorderStyle2) first;
            // Adds the high part shifted 12 bits to the low part; for example, high 1 and low 2
            // give 4096 + 2 = 4098.
            return (style.getPattern().getHigh() << (4 * 3)) + (style.getPattern().getLow() << (4 * 0));
        }
        return result;
    }

    /**
     * Returns the first block's width when the tree has one, otherwise getDpiX; getHeightMm does
     * the same with the block's dash and getDpiY.
     */
    public float getWidthMm() {
        float result = getDpiX();
        BorderStyle2 style = records8.getFirstBlock();
        if (style != null)
            result = style.getWidth();
        return result;
    }

    public float getHeightMm() {
        float result = getDpiY();
        BorderStyle2 style = records8.getFirstBlock();
        if (style != null)
            result = style.getDash();
        return result;
    }

    @Override
    public boolean isEmpty6() {
        return false;
    }

    @Override
    public int getType() {
        int result = 3;
        BorderStyle2 style = records8.getFirstBlock();
        if (style != null)
            result = style.isVisible() ? 5 : 4;
        return result;
    }

    @Override
    public float getDpiX() {
        return (float) (getHeader().pixelSize.getWidth() / getHeader().logicalSize.getWidth()
                * 25.399999618530273);
    }

    @Override
    public float getDpiY() {
        return (float) (getHeader().pixelSize.getHeight() / getHeader().logicalSize.getHeight()
                * 25.399999618530273);
    }

    public Rectangle2 getBounds29() {
        return new Rectangle2(getHeader().bounds.x, getHeader().bounds.y, getHeader().bounds.width,
                getHeader().bounds.height);
    }

    /**
     * Scales by getWidth39 and getHeight35 over the frame converted to pixels as in loadEmf, but
     * only for type 3 or when both resolutions are below the screen's; otherwise identity.
     * Example: 97 over a 96-pixel frame gives about 1.01.
     */
    private AffineTransform getScaleTransform() {
        AffineTransform result;
        boolean useScale = getType() == 3;
        useScale |= getDpiY() < GraphicsUtils.getResolutionX() && getDpiX() < GraphicsUtils.getResolutionY();
        if (useScale) {
            EmfHeaderRecord header = getHeader();
            double scaleX = header.pixelSize.getWidth() / header.logicalSize.getWidth();
            double scaleY = header.pixelSize.getHeight() / header.logicalSize.getHeight();
            @SuppressWarnings("SuspiciousNameCombination")
            float xres = (float) (header.frame.getWidth() / 100.0 * scaleX);
            @SuppressWarnings("SuspiciousNameCombination")
            float yres = (float) (header.frame.getHeight() / 100.0 * scaleY);
            result = AffineTransform.getScaleInstance(getWidth39() / xres, getHeight35() / yres);
        } else {
            result = new AffineTransform(); // no transform
        }
        return result;
    }

    /**
     * With no caller transform, the scale transform is used alone; otherwise preConcatenate alters
     * the caller's transform in place so the scale applies after it.
     */
    private EmfRenderer createRenderContext(GraphicsContext ctx, AffineTransform tfm) {
        AffineTransform resolution = getScaleTransform();
        if (tfm == null)
            tfm = resolution;
        else
            tfm.preConcatenate(resolution);
        return new EmfRenderer(ctx, Matrix2.wrap(tfm));
    }

    @Override
    public Iterator<MetafileRecord> begin(GraphicsContext ctx) {
        // Must run before playRecord and end, which use the renderer and iterator created here.
        renderContext = createRenderContext(ctx, null);
        recordIterator = (SequenceIterator) records8.createIterator();
        return recordIterator;
    }

    @Override
    public void end(GraphicsContext ctx) {
        renderContext.finish();
        renderContext = null;
        recordIterator = null;
    }

    @Override
    public void playRecord(int idx, MetafileRecord r, GraphicsContext ctx) {
        // Ignores idx and ctx, always passing record number 0.
        playRecord(r, renderContext, recordIterator, 0);
    }

    @Override
    public void play(GraphicsContext ctx, AffineTransform tfm)
            throws ChainedException {
        // Uses the given transform as is, without the scale transform that begin applies.
        AbstractRenderer renderer = new EmfRenderer(ctx, Matrix2.wrap(tfm));
        ExceptionalIterator iter = records8.createIterator();
        int index = 0;
        try {
            while (iter.hasNext()) {
                playRecord(iter.next(), renderer, iter, index++);
            }
        } catch (ChainedException e) {
            throw new ChainedException("Error playing metafile",
                    new ChainedException("Error rendering record number " + index, e));
        } finally {
            // The renderer is finished even on failure, but glyph runs are copied only after a
            // successful walk.
            renderer.finish();
        }
        // If the renderer collected no glyph runs, the inherited records array is left untouched.
        if (renderer.glyphRuns != null) {
            int sz = renderer.glyphRuns.size();
            records = new GlyphRun[sz];
            for (int i = 0; i < sz; i++) {
                records[i] = renderer.glyphRuns.get(i);
            }
        }
    }

    public Iterator<MetafileRecord> getRecords() {
        return records8.createIterator();
    }

    @Override
    public void addRecord(MetafileRecord record) {
        throw new NotImplementedException();
    }
}
