/*
 * Loads an enhanced metafile from a stream into an EmfPlusRecordTree, takes its pixel bounds and
 * resolution from the header, and replays or re-serializes the records. The constructor reads the
 * header, then each record up to end of stream or a PaletteEofRecord, so records is set before any
 * other method runs. Rendering goes either through play, which drives all records in one call, or
 * through getRenderIterator, playRecord and release, which share the output and recordIterator
 * fields and must be called in that order. writeRecords rewrites the header totals before
 * streaming the records.
 */
package com.belvovio.signature.internal.metafile;

import com.belvovio.signature.internal.core.media.base.graphics.paint.RecordedText;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.emfplus.records.EmfPlusRecordTree;
import com.belvovio.signature.internal.emfplus.records.ErrorHandlingIterator;
import com.belvovio.signature.internal.emfplus.records.RecordIterator;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.PathRecord;
import com.belvovio.signature.internal.core.media.base.graphics.errors.NotSupportedException2;
import com.belvovio.signature.internal.core.media.base.graphics.draw.Canvas;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.emf.escape.EmfRecordReader;
import com.belvovio.signature.internal.imaging.render.engine.graphics.header.EmfHeaderRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.header.PaletteEofRecord;
import com.belvovio.signature.internal.core.media.base.graphics.model.EmfRecord;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.core.media.base.graphics.settings.DefaultValues;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;

public final class EmfMetafile extends Metafile
{
    /**
     * Holds the header and all loaded records; set once by load and read by the other methods.
     */
    private EmfPlusRecordTree records;
    /**
     * Set by getRenderIterator and used by playRecord and release; null until then.
     */
    private EmfPlusRecorder output;
    private RecordIterator recordIterator;
    private static byte[] scratchBuffer = null;

    private EmfMetafile()
    {

    }

    public EmfMetafile(InputStream stream) throws RenderException
    {
        this();
        load(stream);
    }

    private void load(InputStream stream) throws RenderException
    {
        EmfRecordReader reader = new EmfRecordReader();
        reader.setStream(stream);
        EmfHeaderRecord header;
        try
        {
            // The first record must be the header; any failure here, including a cast failure when
            // it is another record type, is reported as a missing header.
            header = (EmfHeaderRecord) reader.readRecord();
            // The header's declared file size caps each record read; a zero or negative size falls
            // back to a fixed cap of 16777216 bytes.
            if(header.fileSize > 0)
                reader.setMaxRecordSize(header.fileSize);
            else
                reader.setMaxRecordSize(16777216);
        }
        catch (Exception e)
        {
            throw new RenderException("EMF header not found.");
        }

        this.records = new EmfPlusRecordTree(header);
        // Reads until the reader returns null or a PaletteEofRecord has been added, so the
        // end-of-file record is kept in the tree.
        for (;;)
        {
            EmfRecord record = reader.readRecord();

            if(record == null)
                break;

            records.add(record);

            if(record instanceof PaletteEofRecord)
                break;
        }

        // Runs once, after the last record is added.
        records.finalizeNested();

        // Pixels per millimetre, device size in pixels over device size in millimetres; e.g. 1920
        // / 508 gives about 3.78.
        double horzRes = header.deviceSize.getWidth() / header.millimeters.getWidth();
        double vertRes = header.deviceSize.getHeight() / header.millimeters.getHeight();

        // Frame values are in hundredths of a millimetre, so a frame width of 10000 becomes 100 mm
        // times 3.78, about 378 px; sizes take the absolute value, add 0.5 and round up, giving
        // 379.
        this.bounds = new Rectangle2D.Float(
                (float) (header.frame.getX() / 100d * horzRes),
                (float) (header.frame.getY() / 100d * vertRes),
                (float) (Math.ceil(Math.abs(header.frame.getWidth()) / 100d * horzRes + 0.5)),
                (float) (Math.ceil(Math.abs(header.frame.getHeight()) / 100d * vertRes + 0.5)));
    }

    public EmfHeaderRecord getHeader()
    {
        return records.getHeader();
    }

    public float getDeviceWidth()
    {
        // Uses the tree's header PathRecord when present and otherwise falls back to the
        // resolution from getWidth2.
        PathRecord header = records.findHeader();
        if(header != null)
            return header.getCount();

        return getWidth2();
    }

    public float getDeviceHeight()
    {
        PathRecord header = records.findHeader();
        if(header != null)
            return header.getDepth();

        return getHeight2();
    }

    @Override
    public boolean isPlaceable()
    {
        return false;
    }

    @Override
    public int getMetafileType()
    {
        // Returns 5 or 4 when the tree has a header PathRecord, depending on isEnabled, and 3 when
        // it has none; computeTransform and renderImage branch on these values.
        PathRecord header = records.findHeader();
        if(header != null)
            return header.isEnabled() ? 5 : 4;
        else
            return 3;
    }

    @Override
    public float getWidth2()
    {
        // Converts pixels per millimetre to dots per inch by multiplying by 25.4; e.g. 1920 / 508
        // * 25.4 = 96.
        return (float) (getHeader().deviceSize.getWidth() / getHeader().millimeters.getWidth() * 25.4f);
    }

    @Override
    public float getHeight2()
    {
        return (float) (getHeader().deviceSize.getHeight() / getHeader().millimeters.getHeight() * 25.4f);
    }

    public ColorModel3 getBounds2()
    {

        // Builds a new object from the header's bounds on each call.
        return new ColorModel3(getHeader().bounds.x, getHeader().bounds.y, getHeader().bounds.width, getHeader().bounds.height);
    }

    private AffineTransform computeTransform()
    {
        // A plain EMF, or a metafile whose resolution is below the defaults, is scaled to its pixel bounds
        boolean pixelsFit =
                getMetafileType() == 3
                        ||
                        (getHeight2() < DefaultValues.getMinimumHeight() && getWidth2() < DefaultValues.getMinimumWidth());

        if(pixelsFit)
        {
            EmfHeaderRecord header = getHeader();
            double horzRes = header.deviceSize.getWidth() / header.millimeters.getWidth();
            double vertRes = header.deviceSize.getHeight() / header.millimeters.getHeight();

            // Signed frame size in pixels, unlike the absolute, rounded-up size stored in bounds;
            // e.g. trueW 378 against a pixel width of 379 gives an x scale of about 1.0026.
            float trueW = (float) (header.frame.getWidth() / 100d * horzRes);
            float trueH = (float) (header.frame.getHeight() / 100d * vertRes);

            return AffineTransform.getScaleInstance(getPixelWidth() / trueW, getPixelHeight() / trueH);
        }
        else
            return new AffineTransform();
    }

    /**
     * Creates the player.
     *
     * @param canvas the canvas
     * @param device the device
     * @return the emf record player
     */
    private EmfPlusRecorder createPlayer(Canvas canvas, AffineTransform device)
    {
        AffineTransform image = computeTransform();

        // With no device transform the image scale is used directly; otherwise preConcatenate
        // changes the passed transform in place, so the device transform is applied to coordinates
        // first and the image scale after it.
        if(device == null)
            device = image;
        else
            device.preConcatenate(image);

        return new EmfPlusRecorder(canvas, Matrix2.wrap(device));
    }

    @Override
    public Iterator<MetafileRecord> getRenderIterator(Canvas canvas)
    {
        // Passing null means only the scale from computeTransform applies.
        this.output = createPlayer(canvas, null);
        // The cast relies on records.iterator() returning a RecordIterator.
        this.recordIterator = (RecordIterator) records.iterator();
        return recordIterator;
    }

    @Override
    public void release(Canvas canvas)
    {
        // Finishes the recorder made by getRenderIterator; with output still null this throws
        // NullPointerException.
        output.finish();
    }

    @Override
    public void playRecord(int recordNum, MetafileRecord metafileRecord, Canvas canvas)
    {
        // Uses the output and iterator set by getRenderIterator, so that method must run first.
        playSingleRecord(metafileRecord, output, recordIterator, 0);
    }

    @Override
    public void play(Canvas r, AffineTransform transform) throws RenderException
    {
        // Unlike getRenderIterator, the given transform is used as is, without the scale from
        // computeTransform.
        RenderingContext output = new EmfPlusRecorder(r, Matrix2.wrap(transform));
        ErrorHandlingIterator iterator = records.iterator();
        int recordNum = 0;
        try
        {
            int nn = 0;
            while (iterator.hasNext())
            {
                // nn counts records so each is played with its position in the sequence.
                playSingleRecord(iterator.next(), output, iterator, nn++);
            }
        }
        catch(RenderException exc)
        {
            throw new RenderException("Error playing metafile", new RenderException("Error rendering record number " + recordNum, exc));
        }
        finally
        {
            // finish runs whether playback completes or throws.
            output.finish();
        }

        // Text recorded during playback is copied into clips, replacing any earlier array; when
        // none was recorded clips keeps its previous value.
        if(output.recordedText != null)
        {
            int len = output.recordedText.size();
            this.clips = new RecordedText[len];
            for (int i = 0; i < len; i++)
                this.clips[i] = output.recordedText.get(i);
        }
    }

    public Iterator<MetafileRecord> getIterator()
    {
        return records.iterator();
    }

    @Override
    public void addRecord(MetafileRecord metafileRecord)
    {
        // Loaded records cannot be extended; adding always throws.
        throw new NotSupportedException2();
    }

    public void save(com.belvovio.signature.internal.io2.ColorSpace2 encoding) throws IOException
    {
        writeRecords(encoding.toOutputStream());
    }

    protected void writeRecords(OutputStream stream) throws IOException
    {
        int bufferSize = 0;
        int totalSize = 0;
        int numRecords = 0;

        // First pass finds the largest aligned record length, to size one reusable buffer, and
        // totals lengths and count.
        for (MetafileRecord record : records.getRecords())
        {
            // getType() serves as each record's byte length throughout this method.
            int size = ByteUtils.align4(record.getType());
            if(size > bufferSize)
                bufferSize = size;

            totalSize += size;
            numRecords++;
        }

        // Totals are stored in the header before any record is written.
        records.getHeader().fileSize = totalSize;
        records.getHeader().recordCount = numRecords;

        // Four extra bytes leave room for the zero fill after a record's data.
        byte[] buffer = new byte[bufferSize + 4];

        for (MetafileRecord record : records.getRecords())
        {
            int size = record.getType();
            int align4 = ByteUtils.align4(size);

            // Each record's first eight bytes hold getSize() and the aligned length; writeTo then
            // fills from offset 8.
            ByteUtils.writeInt(buffer, 0, record.getSize());
            ByteUtils.writeInt(buffer, 4, align4);

            if(size < align4)
                Arrays.fill(buffer, size, size + 4, (byte) 0);

            // A mismatch between the expected length and the bytes writeTo reports stops the save
            // with an AssertionError.
            if(record.writeTo(buffer, 8) != size)
                throw new AssertionError("Internal error: EMF record size does not match actual number of bytes written.");

            // Only the aligned length is written per record, taken from the shared buffer.
            stream.write(buffer, 0, align4);
        }
    }
}
