/*
 * Holds a WMF metafile as a header record plus a records object, and answers geometry, resolution,
 * serialization, rendering and embedded-picture queries for it. Size and position getters go
 * through ensureParsed, which runs a WmfConverter once and caches its WmfRenderResult in
 * parsedData. Later calls reuse that result until setParsedData replaces it. getRecordCount
 * decides whether the canvas size or the drawn bounds are reported. Embedded EMF pictures are
 * rebuilt from ChunkHeader records in the handle list, and updateOffsets rewrites each record's
 * extra field from running sizes.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf5;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.MagicRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfConverter;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRenderResult;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.icc.tagvalues.ChunkHeader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.rendering5.PageRenderer;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.wmfexport.WmfWriter;

import java.util.Iterator;

public class WmfImage2 extends Metafile
{
	private ExtendedRecord header;
	private MagicRecord records;

	public final ExtendedRecord getHeader()
	{
		return header;
	}

	public final void setHeader(ExtendedRecord value)
	{
		header = value;
	}

	public final MagicRecord getRecords()
	{
		return records;
	}

	public final void setRecords(MagicRecord value)
	{
		records = value;
	}

	// 2 only when records are present and both header value pairs differ
	@Override
	public int getRecordCount()
	{
		if (this.records == null
			|| this.records.getHeader().getVersion() == this.records.getHeader().getCounter()
			|| this.records.getHeader().getSize() == this.records.getHeader().getTag())
		{
			return 1;
		}
		else
		{
			return 2;
		}
	}

	/**
	 * Filled lazily by ensureParsed; null means not yet converted, so passing null to
	 * setParsedData forces a fresh conversion on the next query.
	 */
	private WmfRenderResult parsedData = null;

	@Override
    public Rectangle2 getBounds()
	{
		ensureParsed();
		return this.parsedData.getBounds();
	}

	@Override
	public int getWidth()
	{
		ensureParsed();
		// With two records the width comes from the converter's canvas size, otherwise from the
		// drawn bounds; getHeight makes the same choice.
		return this.getRecordCount() == 2 ? parsedData.getCanvasSize().getWidth() : parsedData.getBounds().getWidth();
	}

	@Override
	public int getHeight()
	{
		ensureParsed();
		return this.getRecordCount() == 2 ? parsedData.getCanvasSize().getHeight() : parsedData.getBounds().getHeight();
	}

	public final float getScaleX()
	{
		ensureParsed();
		// Returns the X coordinate of the parsed bounds' origin as a float.
		return parsedData.getBounds().getX();
	}

	@Override
    public int getPixelFormat()
	{
		ensureParsed();
		return this.getRecordCount() == 2 || this.getRecordCount() == 1
			? parsedData.getCanvasSize().getX()
			: parsedData.getBounds().getX();
	}

	public final float getScaleY()
	{
		ensureParsed();
		return parsedData.getBounds().getY();
	}

	@Override
	public int getFlags()
	{
		ensureParsed();
		return this.getRecordCount() == 2 || this.getRecordCount() == 1
			? parsedData.getCanvasSize().getY()
			: parsedData.getBounds().getY();
	}

	@Override
    public float getHorizontalDpi()
	{
		// When there are two records and the low 16 bits of the records' counter are nonzero,
		// those bits are the resolution; for example, a counter of 0x00010060 yields 96. In every
		// other case 72 is returned, and unlike the size getters this never triggers parsing.
		return this.getRecordCount() == 2 && (getRecords().getCounter() & 0xFFFF) > 0
			? (float)(getRecords().getCounter() & 0xFFFF)
			: 72f;
	}

	@Override
    public float getVerticalDpi()
	{
		// Reads the same counter bits as the horizontal resolution, so both axes always report
		// equal DPI.
		return this.getRecordCount() == 2 && (getRecords().getCounter() & 0xFFFF) > 0
			? (float)(getRecords().getCounter() & 0xFFFF)
			: 72f;
	}

	@Override
	public Renderer getPalette()
	{
		// Always throws, so no drawing surface can be obtained from this metafile.
		throw new com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException("Unable to create graphics from wmf metafile.");
	}

	@Override public void writeTo(Stream2 stream)
	{
		new WmfWriter(stream).write(this);
	}

	@Override
	public Bitmap2 toBitmap()
	{
		PageRenderer renderer = new PageRenderer(this, RenderingSettings.current());
		Bitmap2 output = renderer.getImageSize();
		return output;
	}

	public final EmfMetafile[] getEmbeddedImages()
	{
		byte[] chunkData = null;
		byte[] data = null;
		int chunkDataIndex = 0;
		int dataIndex = 0;
		List<EmfMetafile> result = new List<EmfMetafile>();
		// Non-last ChunkHeader records are joined in chunkData until their total matches the
		// declared length, and each completed buffer is loaded as one picture. Last ChunkHeader
		// records are all concatenated into data, which is loaded once after the loop. Other
		// records are ignored.
		Iterator<RecordBase> iterator = getHandle().iterator();
		try {
			while (iterator.hasNext()) {
				RecordBase record = iterator.next();
				if(!TypeHelper.isInstance(record, ChunkHeader.class))
				{
					continue;
				}

				ChunkHeader chunkHeader = TypeHelper.cast(record, ChunkHeader.class);
				if(!chunkHeader.isLast())
				{
					byte[] part = chunkHeader.getData();
					// The declared length is read as unsigned 32-bit. A value above
					// Integer.MAX_VALUE, or a part that would overrun it, discards both the
					// partial buffer and this part, and collection restarts with the next chunk.
					// For example, with 100 declared and 60 bytes held, a 50-byte part is dropped
					// together with the 60.
					long declaredLength = chunkHeader.getDataLength() & 0xFFFFFFFFl;
					if(declaredLength > Integer.MAX_VALUE || chunkDataIndex + (long)part.length > declaredLength)
					{
						// chunk data that does not match the declared length is skipped
						chunkDataIndex = 0;
						chunkData = null;
						continue;
					}
					// The buffer grows only to the bytes needed: with 100 declared and parts of 60
					// then 40, it is first a 60-byte array, then a 100-byte copy.
					if(chunkData == null)
					{
						chunkData = new byte[part.length];
					}
					else if(chunkDataIndex + part.length > chunkData.length)
					{
						byte[] newChunkData = new byte[chunkDataIndex + part.length];
						System.arraycopy(chunkData, 0, newChunkData, 0, chunkDataIndex);
						chunkData = newChunkData;
					}
					SystemArray.copyFastPath(SystemArray.wrap(part), 0, SystemArray.wrap(chunkData), chunkDataIndex, part.length);
					chunkDataIndex += part.length;
					if(chunkDataIndex == declaredLength)
					{
						// A completed buffer is loaded and cast here without a catch, so a load or
						// cast failure leaves the method once the iterator is disposed.
						result.addItem(
							(EmfMetafile)Metafile.load(new MemoryStream2(chunkData))
							);

						// Resetting lets a later run of chunks start a new picture.
						chunkDataIndex = 0;
						chunkData = null;
					}
				}
				else
				{
					if(data == null)
					{
						// dataIndex always equals data.length, so each last chunk's bytes land
						// directly after the previous ones.
						data = new byte[chunkHeader.getExtra2().length];
					}
					else
					{
						byte[] newData = new byte[data.length + chunkHeader.getExtra2().length];
						System.arraycopy(data, 0, newData, 0, data.length);
						data = newData;
					}

					SystemArray.copyFastPath(SystemArray.wrap(chunkHeader.getExtra2()), 0, SystemArray.wrap(data), dataIndex, chunkHeader.getExtra2().length);
					dataIndex += chunkHeader.getExtra2().length;
				}
			}
		} finally {
			// Done in finally so the iterator is released even when a chunk load throws.
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}

		// An absent or empty buffer adds nothing. A buffer that fails to load or is not an
		// EmfMetafile is dropped, and the pictures already collected are still returned.
		if(data != null && data.length > 0)
		{
			try
			{
				result.addItem((EmfMetafile)Metafile.load(new MemoryStream2(data)));
			}
			catch(RuntimeException r)
			{
				// data that cannot be loaded as a metafile is skipped
			}
		}
		return result.toArray(new EmfMetafile[0]);
	}

	public final WmfRenderResult getParsedData()
	{
		ensureParsed();
		return this.parsedData;
	}
	public final void setParsedData(WmfRenderResult value)
	{
		this.parsedData = value;
	}

	public final void updateOffsets()
	{
		// Offsets start at the header's low 16-bit options value. Each record gets twice the
		// running total as its extra value, and then its own unsigned position is added. With
		// options 9 and record positions 3 and 5, the records get 18 and 24 and the header
		// position becomes 17.
		long pos = (long)0;
		pos += (getHeader().getOptions() & 0xFFFF);
		for (int i = 0; i < getHandle().size(); i++)
		{
			RecordBase record = getHandle().get(i);

			record.setExtra((long)(pos * 2) & 0xFFFFFFFFL);
			pos += (record.getPosition() & 0xFFFFFFFFL);
		}

		getHeader().setPosition(pos & 0xFFFFFFFFL);
	}

    // Needs to be called on every call to parsedData
    private void ensureParsed()
	{
		// The conversion runs only once, so later changes to the header or records are not
		// reflected until setParsedData(null) is called.
		if (this.parsedData == null)
		{
	        WmfConverter converter = new WmfConverter(this, RenderingSettings.current());
			this.parsedData = converter.getResult();
		}
	}
}
