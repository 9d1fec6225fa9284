/*
 * Reads the records of a record stream, starting with a first record whose descriptor gives how
 * many records there are. readFirstRecord parses that record into a new EmfRasterImage, and
 * readAllRecords then fills the image's page list in one pass. startReading, readNextRecord and
 * isFinished let a caller pull records one at a time instead, as RecordWriter does. Each record
 * goes to a handler chosen by its code, and the stream is then moved by the record's size, so
 * later records start where the size says whatever the handler consumed.
 */
package com.belvovio.signature.internal.c.a.a.g.records2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.atoms.TextBoxRecordCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.imaging.codec.handlers.HandlerRegistry;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.DeviceContext;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BinaryRecord;

public class RecordReader extends StreamRecordBase
{
	private DataReader recordStream;
	/**
	 * -1 until startReading sees a valid first record, then the number of records left after it.
	 */
	private int recordCount = -1;
	/**
	 * Position in the pull sequence; reading is finished when it equals recordCount, which
	 * includes the -1/-1 state before any start.
	 */
	private int recordIndex = -1;
	private EmfRenderContext currentList = null;
	private StreamSlice source;
	private final boolean throwOnError;

	public RecordReader(StreamSlice source, boolean throwOnError)
	{
		super(source.getBaseStream());
		recordStream = new DataReader(stream);
		this.source = source;
		this.throwOnError = throwOnError;
	}

	public RecordReader(StreamSlice source)
	{
		this(source, false);
	}

	public EmfRasterBase readFirstRecord()
	{
		EmfRasterImage src = new EmfRasterImage();
		src.setStreamSource(source);

		// Without a valid descriptor the image gets no raster source, and readAllRecords then
		// returns at once.
		BinaryRecord raw = TextBoxRecordCodec.parseTextBox(ResultHandler.createFrom(recordStream), recordStream);
		if (raw != null && raw.getDescriptor().isValid())
		{
			src.getPages().addItem(raw);
			src.setRasterSource(raw);
		}

		return src;
	}

	public void readAllRecords(EmfRasterImage source)
	{
		EmfRenderContext list = new EmfRenderContext();
		BinaryRecord raw = source.getRasterSource();
		if (raw == null || !raw.getDescriptor().isValid())
		{
			return;
		}

		EmfElementList items = source.getPages();
		// The getViewportY value counts the first record too, so one less remains; e.g. 10 gives 9
		// iterations.
		int count = raw.getDescriptor().getViewportY() - 1;
		synchronized (source.getStreamSource().getSyncRoot())
		{
			for (int i = 0; i < count; i++)
			{
				long pos = stream.getPosition();
				BaseRecord item = ResultHandler.createFrom(recordStream);
				// Stops when this record's end, less 8, reaches the stream length; e.g. pos 100,
				// size 40 and length 132 stop because 132 >= 132.
				if (item.getSize() - 8 + pos >= stream.getLength())
				{
					return;
				}

				ResultHandler handler = HandlerRegistry.getHandler(item.getCode());
				try
				{
					// The handler may replace the record through this one-element array, so the
					// replacement is what gets added and whose size moves the stream.
					BaseRecord[] refItem = new BaseRecord[] { item };
					boolean result = handler.process(refItem, recordStream, list);
					item = refItem[0];

					if (result)
					{
						items.addItem(item);
					}
				}
				catch (RuntimeException e)
				{
					// Failures are ignored unless throwOnError is set; the loop then carries on
					// from the failed record's declared size.
					if (throwOnError)
					{
						throw new RuntimeException(e);
					}
				}
				stream.setPosition(pos + item.getSize());
			}
		}
	}

	public void startReading(BinaryRecord raw)
	{
		// A second start without reset is rejected.
		if (recordCount > -1)
		{
			throw new UnsupportedFormatException("Double run parsing.");
		}
		// With no first record both counters stay -1, so isFinished is true at once.
		if (raw == null)
		{
			return;
		}

		DeviceContext descriptor = raw.getDescriptor();
		// An invalid descriptor also leaves both counters at -1.
		if (descriptor.isValid())
		{
			currentList = new EmfRenderContext();
			recordCount = descriptor.getViewportY() - 1;
			recordIndex = 0;
		}
	}

	/**
	 * Returns null both for records the handler did not accept and once reading is over, so
	 * callers must loop on isFinished rather than on a null result.
	 */
	public BaseRecord readNextRecord()
	{
		if (recordIndex < recordCount)
		{
			BaseRecord result = null;
			long pos = stream.getPosition();
			BaseRecord item = ResultHandler.createFrom(recordStream);

			ResultHandler handler = HandlerRegistry.getHandler(item.getCode());
			// A record running past the stream ends the sequence by forcing recordIndex to
			// recordCount.
			if (item.getSize() - 8 + pos >= stream.getLength())
			{
				recordIndex = recordCount;
				return null;
			}
			try
			{
				BaseRecord[] refItem = new BaseRecord[] { item };
				boolean ready = handler.process(refItem, recordStream, currentList);
				item = refItem[0];

				if (ready)
				{
					result = item;
				}
			}
			catch (RuntimeException e)
			{
				if (throwOnError)
				{
					throw new RuntimeException(e);
				}
			}
			stream.setPosition(pos + item.getSize());
			recordIndex++;
			return result;
		}
		return null;
	}

	public void reset()
	{
		recordCount = -1;
		recordIndex = -1;
		currentList = null;
	}

	public boolean isFinished()
	{
		return recordIndex == recordCount;
	}
}
