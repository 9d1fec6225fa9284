/*
 * Reads a metafile from an InputStream as a sequence of typed records. open scans any leading
 * placeable and extra header records, then reads the 18-byte metafile header and turns its word
 * counts into a byte budget held in remaining. Each readRecord call reads a 6-byte size-and-type
 * prefix and the data bytes it announces, creates a record object chosen by the type code, and has
 * it parse those bytes. Queued pendingRecords are returned before the stream is touched, and null
 * marks the end. open must run first; the three getters expose the headers it found.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmf;

import com.belvovio.signature.internal.lib.graphics.imaging.internal.bitmaps.BitBltRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.bitmaps.DibBitBltRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.bitmaps.DibStretchBltRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.bitmaps.StretchBltRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.bitmaps.StretchDibRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.ArcRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.ChordRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.EllipseRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.ExtTextOutRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.FillRegionRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.FrameRegionRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.InvertRegionRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.LineToRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.PaintRegionRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.PatBltRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PieRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PolyPolygonRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.PolygonRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PolylineRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.RectangleRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.RoundRectRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.drawing.TextOutRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.escapes.EscapeRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.exceptions.MetafileException;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.generic.GenericRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.headers.EofRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.headers.HeaderRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.headers.LongHeaderRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.headers.MetafileHeader;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.headers.PlaceableHeader;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.headers.ShortHeaderRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.CreateBrushIndirectRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.CreateFontIndirectRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.CreatePaletteRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.CreatePatternBrushRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.CreatePenIndirectRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.CreateRegionRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.DeleteObjectRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.DibCreatePatternBrushRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.objects.SelectClipRegionRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SelectObjectRecord;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.ExcludeClipRectRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.IntersectClipRectRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.MoveToRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.OffsetClipRgnRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.OffsetViewportOrgRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.OffsetWindowOrgRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.RealizePaletteRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.RestoreDcRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SaveDcRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.ScaleViewportExtRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.ScaleWindowExtRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetBkColorRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SetBkModeRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetMapModeRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SetPolyFillModeRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetRop2Record;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetStretchBltModeRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetTextAlignRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetTextCharExtraRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetTextColorRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetViewportExtRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetViewportOrgRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetWindowExtRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.state.SetWindowOrgRecord;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.util.ByteConverter;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Only readRecord is synchronized; open and the getters take no lock, so opening while another
 * thread reads records is not guarded.
 */
public final class WmfReader
{
	/**
	 * Set by open and read from directly by every later step; null until open succeeds.
	 */
	private InputStream stream;
	/**
	 * Counts records parsed since open. Error messages print it, so the number shown is how many
	 * records were read before the failing one.
	 */
	private int recordCount;

	// Records queued to be returned before anything more is read from the stream.
	private ArrayList pendingRecords = new ArrayList();

	/**
	 * Reused by every readRecord call for the record prefix: a 4-byte size in words, then a 2-byte
	 * type code.
	 */
	private byte[] headerBuffer = new byte[6];

	byte[] buffer = null;

	/**
	 * Bytes of record data still expected after the metafile header. It is 0 before open, so
	 * readRecord on a fresh reader returns null; each record lowers it by 6 plus its data length.
	 */
	long remaining = 0;

	/**
	 * Stays null unless a placeable header with nonzero width and height is found.
	 */
	PlaceableHeader placeableHeader;
	/**
	 * Holds the last extra header record met during the scan, or null if none.
	 */
	HeaderRecord headerRecord;
	MetafileHeader metafileHeader;

	public WmfReader()
	{
		stream = null;
	}

	/**
	 * A null stream throws the unchecked InvalidParameterException rather than MetafileException.
	 * I/O failures while reading the headers arrive wrapped in MetafileException.
	 */
	public void open(InputStream stream) throws MetafileException
	{
		if (stream == null)
			throw new InvalidParameterException("Stream cannot be null.");

		this.stream = stream;
		recordCount = 0;
		readHeaders();
	}

	/**
	 * The pair byteBuffer and at carries bytes that were read but not yet consumed from one step
	 * to the next. fillBuffer always moves the bytes from at onward to the front of a new array
	 * before reading more.
	 */
	private void readHeaders() throws MetafileException
	{
		try
		{
			byte[] byteBuffer = new byte[0];
			short type;
			short size;
			int at = 0;

			try
			{
				while (true)
				{
					// Each pass peeks 4 bytes, a 16-bit type and a 16-bit size, to decide which
					// header comes next. These bytes stay in the buffer, so the header chosen
					// reads them again as its own first bytes.
					byteBuffer = fillBuffer(byteBuffer, at, 4);
					at = 0;

					type = ByteConverter.toInt16(byteBuffer, at + 0);
					size = ByteConverter.toInt16(byteBuffer, at + 2);

					// Check for placeable header.
					// \xd7\xcd\xc6\x9A
					if ((type == -12841) && (size == -25914))
					{
						// Asks for 22 bytes in total: the 4 already peeked plus 18 more. read
						// returns how many it consumed, and at is left after them so that the next
						// fillBuffer keeps any surplus.
						byteBuffer = fillBuffer(byteBuffer, at, 22);
						at = 0;

						PlaceableHeader placeholder = new PlaceableHeader();

						at += placeholder.read(byteBuffer, at);

						// A placeable header with an empty frame is not kept.
						if (placeholder.bounds.getWidth() != 0
							&& placeholder.bounds.getHeight() != 0)
							this.placeableHeader = placeholder;
					}
					// The standard header and any type outside 1..8 end the header scan.
					else
					if (((type >= 0) && (type <= 2)) && (size == 9)
						|| ((type <= 0) || (type > 8)))
					{
						// The break leaves the 4 peeked bytes at index 0 with at 0. They become
						// the first 4 of the 18 bytes the metafile header reads below, so nothing
						// is lost or read twice.
						break;
					}
					else
					{
						HeaderRecord recordHeaderRecord;
						// A size of 0 selects the 16-byte long form and any other size the 8-byte
						// short form. Both lengths include the 4 bytes already peeked, so only 12
						// or 4 new bytes come from the stream.
						if (size == 0)
						{
							byteBuffer = fillBuffer(byteBuffer, at, 16);
							recordHeaderRecord = new LongHeaderRecord();
						}
						else
						{
							byteBuffer = fillBuffer(byteBuffer, at, 8);
							recordHeaderRecord = new ShortHeaderRecord();
						}

						at = 0;
						at += recordHeaderRecord.read(byteBuffer, at);

						this.headerRecord = recordHeaderRecord;
					}
				}
			}
			catch (MetafileException ex)
			{
				// A read error ends the header scan.
			}

			// After dealing with headers, we need to read metafile header record which must follow.
			MetafileHeader metafileHeaderRecord = new MetafileHeader();

			// With at 0 after a break, the 4 peeked bytes are kept and 14 more are read to
			// complete the 18-byte header.
			byteBuffer = fillBuffer(byteBuffer, at, 18);
			at = 0;

			at += metafileHeaderRecord.read(byteBuffer, at);

			this.metafileHeader = metafileHeaderRecord;

			// Example: a total size of 100 words and a header size of 9 words leave 91 words,
			// which the next step turns into 182 bytes.
			remaining = metafileHeader.getSize() - metafileHeader.getHeaderSize();
			// sizes are in words (2-byte values)
			remaining *= 2;
		}
		catch (IOException ex)
		{
			// Only IOException is wrapped here. A MetafileException thrown by the metafile
			// header's read passes out unchanged.
			throw new MetafileException("IOException occured during metafile reading", ex);
		}
	}

	/**
	 * Returns a new array that starts with byteBuffer from at onward and is topped up from the
	 * stream to at least targetSize bytes. Example: a 22-byte buffer with at 22 and a target of 4
	 * gives 4 freshly read bytes.
	 */
	private byte[] fillBuffer(byte[] byteBuffer, int at, int targetSize) throws IOException
	{
		byte[] workingBuffer;

		if ((byteBuffer.length - at) < targetSize)
		{
			workingBuffer = new byte[targetSize];

			int indicatedLength = byteBuffer.length - at;
			// A negative count means earlier reads consumed past the end of the array. Skipping
			// that many stream bytes brings the stream level with the consumed position; for
			// example, length 8 with at 10 skips 2.
			if (indicatedLength < 0)
			{
				// skip the bytes consumed beyond the buffer
				stream.skip(-indicatedLength);
			}

			int index = 0;
			while (at < byteBuffer.length)
			{
				workingBuffer[index++] = byteBuffer[at++];
			}

			readFully(workingBuffer, index, targetSize - index);
		}
		else
		{
			// When the leftover already covers targetSize, the array keeps the full leftover
			// length, which may be longer than asked. targetSize - index is then zero or negative,
			// so readFully reads nothing.
			workingBuffer = new byte[byteBuffer.length - at];

			int index = 0;
			while (at < byteBuffer.length)
			{
				workingBuffer[index++] = byteBuffer[at++];
			}

			readFully(workingBuffer, index, targetSize - index);
		}

		return workingBuffer;
	}

	/**
	 * Loops because a single read may return fewer bytes than requested. A length of zero or less
	 * reads nothing, and an end of stream before the range is full throws IOException.
	 */
	private void readFully(byte[] byteBuffer, int offset, int length) throws IOException
	{
		int at = offset;
		int end = offset + length;
		if (at < end)
		{
			while (at < end)
			{
				int length2 = stream.read(byteBuffer, at, end - at);

				if (length2 < 0)
				{
					throw new IOException("Unexpected end of file.");
				}

				at += length2;
			}
		}
	}

	/**
	 * Returns the next record, or null when no whole record remains, when the prefix is cut short
	 * below 4 bytes, or when a record's size is 0.
	 */
	public synchronized MetafileRecord readRecord()
		throws MetafileException
	{

		// Return queued records before reading anything from stream.
		if (!(pendingRecords.isEmpty()))
		{
			MetafileRecord pr = (MetafileRecord)pendingRecords.get(0);
			pendingRecords.remove(0);
			return pr;
		}

		MetafileRecord recordToReturn = null;
		int readBytes;
		// If there is not enough remaining bytes to read another record, there is no point in trying,
		// the EOF has been reached.
		if (remaining <= 3)
			return null;

		try
		{

			// With exactly 4 or 5 bytes left, neither the early return above nor this branch
			// applies, so null is returned without reading.
			if (remaining >= 6)
			{
				int at = 0;
				// The loop ends when read returns -1 at end of stream, or 0 once the buffer is
				// full, since a request for zero bytes returns 0.
				do
				{
					readBytes = stream.read(headerBuffer, at,
						headerBuffer.length - at);
					if (readBytes > 0)
					{
						at += readBytes;
					}
				}
				while (readBytes > 0);

				// The 6 bytes are charged before the checks below, so the data-size test compares
				// against what is left after the prefix.
				remaining -= 6;

				// Fewer than 4 prefix bytes is taken as a clean end. A partial prefix of 4 or 5
				// bytes counts as a truncated file.
				if (at < 4)
					return null;

				if (at != 6)
					throw new MetafileException("Unexpected end of file.");

				int size = ByteConverter.toInt32(headerBuffer, 0);
				if (size == 0)
					return null;
				short type = ByteConverter.toInt16(headerBuffer, 4);

				// Size is in words and includes the 6-byte size and type prefix.
				// Subtract 6 from every Size, so that the array contains only data and not the size or record type.
				long dataSize = (long)size * 2 - 6;
				// The multiplication is done in long to avoid int overflow on huge sizes. Example:
				// size 5 words is 10 bytes minus the 6-byte prefix, giving 4 data bytes. Size 2
				// gives -2 and is rejected, as is any length beyond remaining.
				if (dataSize < 0 || dataSize > remaining)
					throw new MetafileException("File broken.");
				size = (int)dataSize;

				byte[] sizeArray = new byte[size];

				readFully(sizeArray, 0, size);

				remaining -= size;

				// The 16-bit type code selects the record class. Any code not listed gets a
				// GenericRecord that keeps the code, so unknown records are still returned. Type 0
				// with size 3 yields an EofRecord with no data bytes.
				switch ((int)type)
				{
					case 762:
						recordToReturn = new CreatePenIndirectRecord();
						break;
					case 763:
						recordToReturn = new CreateFontIndirectRecord();
						break;

					case 764:
						recordToReturn = new CreateBrushIndirectRecord();
						break;
					case 505:
						recordToReturn = new CreatePatternBrushRecord();
						break;

					case 1791:
						recordToReturn = new CreateRegionRecord();
						break;

					case 496:
						recordToReturn = new DeleteObjectRecord();
						break;

					case 247:
						recordToReturn = new CreatePaletteRecord();
						break;
					case 295:
						recordToReturn = new RestoreDcRecord();
						break;
					case 299:
						recordToReturn = new PaintRegionRecord();
						break;
					case 322:
						recordToReturn = new DibCreatePatternBrushRecord();
						break;
					case 0:
						recordToReturn = new EofRecord();
						break;

					case 258:
						recordToReturn = new SetBkModeRecord();
						break;
					case 259:
						recordToReturn = new SetMapModeRecord();
						break;
					case 260:
						recordToReturn = new SetRop2Record();
						break;
					case 262:
						recordToReturn = new SetPolyFillModeRecord();
						break;
					case 263:
						recordToReturn = new SetStretchBltModeRecord();
						break;
					case 264:
						recordToReturn = new SetTextCharExtraRecord();
						break;

					case 525:
						recordToReturn = new SetViewportOrgRecord();
						break;
					case 513:
						recordToReturn = new SetBkColorRecord();
						break;
					case 524:
						recordToReturn = new SetWindowExtRecord();
						break;
					case 521:
						recordToReturn = new SetTextColorRecord();
						break;
					case 526:
						recordToReturn = new SetViewportExtRecord();
						break;

					case 1051:
						recordToReturn = new RectangleRecord();
						break;
					case 804:
						recordToReturn = new PolygonRecord();
						break;
					case 2368:
						recordToReturn = new DibBitBltRecord();
						break;
					case 2881:
						recordToReturn = new DibStretchBltRecord();
						break;
					case 2851:
						recordToReturn = new StretchBltRecord();
						break;
					case 3907:
						recordToReturn = new StretchDibRecord();
						break;
					case 2338:
						recordToReturn = new BitBltRecord();
						break;
					case 1040:
						recordToReturn = new ScaleWindowExtRecord();
						break;
					case 2096:
						recordToReturn = new ChordRecord();
						break;
					case 2071:
						recordToReturn = new ArcRecord();
						break;
					case 2610:
						recordToReturn = new ExtTextOutRecord();
						break;
					case 1048:
						recordToReturn = new EllipseRecord();
						break;
					case 552:
						recordToReturn = new FillRegionRecord();
						break;
					case 1065:
						recordToReturn = new FrameRegionRecord();
						break;
					case 298:
						recordToReturn = new InvertRegionRecord();
						break;
					case 531:
						recordToReturn = new LineToRecord();
						break;
					case 2074:
						recordToReturn = new PieRecord();
						break;
					case 1564:
						recordToReturn = new RoundRectRecord();
						break;
					case 805:
						recordToReturn = new PolylineRecord();
						break;
					case 1565:
						recordToReturn = new PatBltRecord();
						break;
					case 1336:
						recordToReturn = new PolyPolygonRecord();
						break;
					case 1313:
						recordToReturn = new TextOutRecord();
						break;
					case 300:
						recordToReturn = new SelectClipRegionRecord();
						break;
					case 301:
						recordToReturn = new SelectObjectRecord();
						break;
					case 30:
						recordToReturn = new SaveDcRecord();
						break;

					case 302:
						recordToReturn = new SetTextAlignRecord();
						break;
					case 523:
						recordToReturn = new SetWindowOrgRecord();
						break;
					case 529:
						recordToReturn = new OffsetViewportOrgRecord();
						break;
					case 544:
						recordToReturn = new OffsetClipRgnRecord();
						break;
					case 53:
						recordToReturn = new RealizePaletteRecord();
						break;
					case 527:
						recordToReturn = new OffsetWindowOrgRecord();
						break;
					case 1045:
						recordToReturn = new ExcludeClipRectRecord();
						break;
					case 1046:
						recordToReturn = new IntersectClipRectRecord();
						break;
					case 1574:
						recordToReturn = new EscapeRecord();
						break;
					case 532:
						recordToReturn = new MoveToRecord();
						break;
					case 1042:
						recordToReturn = new ScaleViewportExtRecord();
						break;
					default:
						recordToReturn = new GenericRecord(type);
						break;
				}

				// parse sees only the data bytes, never the prefix, and may throw
				// MetafileException or IndexOutOfBoundsException on malformed data.
				recordToReturn.parse(sizeArray, 0, sizeArray.length);

				// Incremented only after parse succeeds, so a failure reports the count of records
				// completed before it.
				recordCount++;
			}
		}
		catch (IOException e)
		{
			// I/O errors, format errors and out-of-range indexing from parsing are all rethrown as
			// MetafileException carrying the same record number.
			throw new MetafileException("Error reading Wmf record number " + recordCount, e);
		}
		catch (MetafileException e)
		{
			throw new MetafileException("Error reading Wmf record number " + recordCount, e);
		}
		catch (IndexOutOfBoundsException e)
		{
			throw new MetafileException("Error reading Wmf record number " + recordCount, e);
		}
		return recordToReturn;
	}

	/**
	 * Null if no placeable header with nonzero width and height was found, or if open has not run.
	 */
	public PlaceableHeader getPlaceableHeader()
	{
		return placeableHeader;
	}

	/**
	 * Null if the scan met no extra header record.
	 */
	public HeaderRecord getHeaderRecord()
	{
		return headerRecord;
	}

	public MetafileHeader getMetafileHeader()
	{
		// Null until open completes; it supplies the sizes used to set remaining.
		return metafileHeader;
	}
}
