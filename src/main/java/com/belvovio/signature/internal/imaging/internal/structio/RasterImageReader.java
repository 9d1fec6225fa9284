/*
 * Reads a WMF-style metafile from a stream, either as a whole image via read or record by record
 * via readNext. read loads the image and its header. When the header gives no width or height,
 * read replays the records to measure bounds and fills a placeable header from them. readNext
 * keeps the reader aligned to record boundaries and remembers the last record's size pair, so a
 * zero-size record ends iteration. reset, rewind and readAllInto share savedPosition to put the
 * stream back afterwards.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.drawing5.Stream2;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.exceptions.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.PlaceableHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.WmfFileHeader;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.imaging.internal.readers.ImageReaderBase;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.imaging.internal.records.RecordFactory;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.imaging.internal.rendering.TypeMapper;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.imaging.internal.units.DpiConverter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.WmfImage2;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.objects.EndRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class RasterImageReader extends ImageReaderBase
{
    /**
     * Wraps the same stream passed to the base class, and all positioning goes through it.
     */
    private final WmfReader reader;
    /**
     * Set by readNext once the previous record's size was zero, and cleared by reset.
     */
    private boolean pendingEnd;
    /**
     * Size pair of the record most recently returned by readNext; it is null before the first
     * read.
     */
    private IntPair endReached;
    /**
     * Stream position restored by rewind and at the end of readAllInto.
     */
    private long savedPosition;

    public RasterImageReader(BaseStream stream)
    {
        super(stream);
        this.reader = new WmfReader(stream);
    }

    public boolean isEndReached()
    {
        return this.pendingEnd;
    }

    public void setEndReached(boolean value)
    {
        this.pendingEnd = value;
    }

    @Override
    public VectorImageBase read()
    {
        WmfImage2 wmfImage2 = new WmfImage2();
        wmfImage2.load(this.reader.getStream());

        WmfFileHeader wmfFileHeader = wmfImage2.getNativeImage();
        // Reads the header into the loaded image's own header object, with sloppy mode off.
        if (!this.reader.readHeader(wmfImage2.getNativeImage(), false))
        {
            throw new ImageException("Read header error");
        }

        // A zero width or height means the bounds must be computed by replaying the records.
        if (wmfFileHeader.getWidth24() == 0 || wmfFileHeader.getHeight21() == 0)
        {
            // Calculate image metrics if placeable header is absent
            long position = this.reader.getPosition();
            // The position is saved before this reset moves the reader, and it is restored at the
            // end so the caller resumes where the header left off.
            this.reader.reset();
            TypeMapper player = new TypeMapper(wmfImage2, new MetafileRenderer(wmfImage2.getNativeImage()));
            Rectangle2 bounds = player.getBounds();
            if (player.hasLocation())
            {
                bounds.setLocation(GeometryConverter.toPoint(player.getRenderer().getRendererState().getOrigin()));
            }

            if (player.hasSize())
            {
                bounds.setSize(GeometryConverter.toSize(player.getRenderer().getRendererState().getExtent()));
            }

            // A negative width is flipped: the box is shifted by width + 1 (for width -50 that is
            // -49) and the width is made positive. Negative heights are handled the same way
            // below.
            if (bounds.getWidth() < 0)
            {
                bounds.offset(bounds.getWidth() + 1, 0);
                bounds.setWidth(-bounds.getWidth());
            }

            if (bounds.getHeight() < 0)
            {
                bounds.offset(0, bounds.getHeight() + 1);
                bounds.setHeight(-bounds.getHeight());
            }

            PlaceableHeader placeableHeader = wmfFileHeader.getPlaceableHeader();
            // The scale is derived for 96 dots per inch.
            placeableHeader.setScaleNumerator(DpiConverter.toScale(96.0F));
            placeableHeader.setBoundingBox(bounds);
            placeableHeader.setSize(new Size2(bounds.getWidth(), bounds.getHeight()));
            this.reader.getStream().setPosition(position);
        }
        return wmfImage2;
    }

    public void readAllInto(WmfImage2 target)
    {
        RecordBase record = null;
        Stream2 stream = this.reader.getStream();
        // Locking on the stream's sync root keeps other users of that lock from moving the stream
        // while the whole record list is read.
        synchronized (stream.getSyncRoot())
        {
            this.savedPosition = stream.getPosition();

            this.reader.reset();
            // Loops until an EndRecord has been added, so the end record itself is included in the
            // target's items.
            while (!TypeHelper.isInstanceOf(record, EndRecord.class))
            {
                record = this.readNext();
                target.getItems().addItem(record);
            }
            // Restores the saved position so that reading all records leaves the caller's place in
            // the stream unchanged.
            stream.setPosition(this.savedPosition);
        }
    }

    public void reset()
    {
        this.reader.reset();
        this.pendingEnd = false;
        // Records the position after the reset as the point that rewind returns to.
        this.savedPosition = this.reader.getStream().getPosition();
    }

    public void rewind()
    {
        this.reader.getStream().setPosition(this.savedPosition);
    }

    public RecordBase readNext()
    {
        // A zero size on the previous record ends iteration: the flag is set and null is returned
        // without touching the stream.
        if (this.endReached != null && this.endReached.getSize() == 0)
        {
            this.pendingEnd = true;
            return null;
        }
        RecordBase record;
        // Stores the record's start so the bytes consumed by the handler can be measured
        // afterwards.
        this.reader.setOffset(this.reader.getPosition());
        IntPair fctSize = this.reader.readIntPair();
        record = RecordFactory.create(fctSize);
        HandlerFactory.createHandler(record).read(record, this.reader, fctSize);
        // Skip whatever part of the record the handler did not consume
        int skip = (int) (ImageLayerBlock.getSize(fctSize) - (this.reader.getPosition() - this.reader.getOffset()));
        // skip is the record length from ImageLayerBlock.getSize minus the bytes consumed since
        // the offset. It is negative when the handler read past the record's end.
        if (skip != 0)
        {
            this.reader.getStream().seek(skip, 1);
        }

        // Kept so that the next call can detect a zero-size record.
        this.endReached = fctSize;
        return record;
    }

    @Override
    public boolean readWithOptions(DecodeOptions decodeOptions)
    {
        boolean sloppyMode = false;
        if (decodeOptions != null)
        {
            // Sloppy header reading is used only when options are given and the recovery mode is
            // 0.
            sloppyMode = decodeOptions.getDataRecoveryMode() == 0;
        }
        // No header target is passed here, unlike in read.
        return this.reader.readHeader(null, sloppyMode);
    }

    public void close()
    {
        // Disposes the stream the reader wraps, which is the same stream given to the constructor.
        this.reader.getStream().dispose();
    }
}
