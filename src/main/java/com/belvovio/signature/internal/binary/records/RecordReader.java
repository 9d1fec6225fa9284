/*
 * Drives the parsing of a record-based image stream on top of StreamReader2. readImageHeader
 * decodes the header; when the width or height is zero, it finds bounds by playing the records and
 * then restores the stream position. readRecord reads one record header, gets a record from the
 * registry, lets a handler fill it, and then seeks to the record's end. readRecords and
 * markPosition/restorePosition bracket passes over the records: they save and restore the stream
 * position and reset the reader's id pool, so each pass starts from the same place with fresh ids.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.imaging.core.drawing.errors.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;
import com.belvovio.signature.internal.c.a.a.g.records2.StreamRecordBase;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ScaleTransform;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfImage2;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfRecordRegistry;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.registry.ScrollController;

public class RecordReader extends StreamRecordBase {
	// region Fields
	private final StreamReader2 reader;
	/**
	 * Header of the last record read; a flags value of 0 here makes the next readRecord call stop.
	 */
	private OffsetHeader previousRecord;
	/**
	 * Stream position captured by readRecords or markPosition, and sought back to afterwards.
	 */
	private long savedPosition;
	/**
	 * Set by readRecord when it stops after a zero-flags header; only markPosition clears it.
	 */
	private boolean endReached;
	// endregion

	// region Constructor
	public RecordReader(ColorSpace2 stream)
	{
		super(stream);
		this.reader = new StreamReader2(stream);
	}
	// endregion

	// region Properties
	public boolean isEndReached(){
		return this.endReached;
	}
	// endregion

	// region Methods
	public EmfRasterBase readImageHeader()
	{
		WmfImage2 image = new WmfImage2();
		image.setStream(this.reader.getStream());

		DocumentHeader docHeader = image.getHeader();
		// Checksum checking is off here; a false result, such as for a stream under nine bytes,
		// becomes an exception.
		if (!this.reader.readHeader(docHeader, false))
		{
			throw new InvalidChecksumException("Read header error");
		}

		if (docHeader.getWidth6() == 0 || docHeader.getHeight6() == 0)
		{
			// Computing bounds plays the records, which moves the stream, so the position after
			// the header is saved here and restored below.
			long position = this.reader.getPosition();

			this.reader.resetIds();
			{
				ScrollController sc = new ScrollController(image, new MetafilePlayer(image.getHeader()));
				Rectangle2 bounds = sc.computeBounds();
				if (sc.getFitHeight())
				{
					bounds.setLocation(GeometryConverter.toPointFFromF(sc.getCanvas().getCurrentState().getOrigin()));
				}

				if (sc.getFitWidth())
				{
					bounds.setSize(GeometryConverter.toSizeDouble(sc.getCanvas().getCurrentState().getExtent()));
				}

				// A negative width is flipped: x = 100 with width -100 is offset by -99, giving x
				// = 1 and width 100; height is handled the same way.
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

				ScaleTransform scale = docHeader.getPageInfo();
				// The denominator becomes the rounded 96, and both the source rectangle and the
				// target size take the computed bounds.
				scale.setScaleDenominator(FloatConverter.roundToInt(96F));
				scale.setSourceRect(bounds);
				scale.setTargetSize(new Size2(bounds.getWidth(), bounds.getHeight()));
			}
			this.reader.getStream().setPosition(position);
		}

		return image;
	}

	public void readRecords(WmfImage2 i)
	{
		StreamSlice stream = this.reader.getStream();
		synchronized(stream.getSyncRoot())
		{
			this.savedPosition = stream.getPosition();
			MetaObject2 prevRecord = null;
			this.reader.resetIds();
			this.previousRecord = null;
			// The EmptyRecord is added to the pages before the loop ends on it, while a null from
			// readRecord ends the loop without adding anything.
			while (!TypeUtils.isInstance(prevRecord, EmptyRecord.class))
			{
				prevRecord = this.readRecord();
				if (prevRecord == null)
				{
					break;
				}
				i.getPages().addItem(prevRecord);
			}

			// Restoring the saved position leaves the stream where it was before the pass, so
			// later reads are unaffected.
			stream.setPosition(this.savedPosition);
		}
	}

	public void markPosition()
	{
		this.reader.resetIds();
		this.endReached = false;
		this.previousRecord = null;
		this.savedPosition = this.reader.getStream().getPosition();
	}

	public void restorePosition()
	{
		this.reader.getStream().setPosition(this.savedPosition);
	}

	public MetaObject2 readRecord()
	{
		// A zero flags value ends reading on the call after that record, so the record carrying it
		// is still returned.
		if (this.previousRecord != null && this.previousRecord.getFlags() == 0)
		{
			this.endReached = true;
			return null;
		}

		// Marking before the header makes the consumed-byte count below include the header itself.
		this.reader.setMarkedPosition(this.reader.getPosition());
		OffsetHeader rh = this.reader.readRecordHeader();
		MetaObject2 record = WmfRecordRegistry.createRecord(rh);

		RecordTypeMap.createHandler(record).read(record, this.reader, rh);
		// The remaining bytes are the length the helper reports for the header minus what the
		// header and handler consumed: 20 - 14 gives a forward seek of 6, and a handler that reads
		// too far gives a negative value and a backward seek.
		int finalOffset = (int)(RecordLengthHelper.getDoubledLength(rh) - (this.reader.getPosition() - this.reader.getMarkedPosition()));
		if (finalOffset != 0)
		{
			// Skip to the end of the record, relative to the current position
			this.reader.getStream().seek(finalOffset, 1);
		}

		this.previousRecord = rh;
		return record;
	}

	public void dispose3()
	{
		// Disposes the stream shared with the inner reader, so no read may follow.
		this.reader.getStream().dispose();
	}
	// endregion
}
