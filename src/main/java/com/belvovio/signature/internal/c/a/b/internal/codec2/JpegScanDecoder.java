/*
 * Accepts sample rows through write and stores them as shorts in a JpegEncoder's coefficient
 * planes, one band of block rows at a time. When a band is complete, emitRows pads it to the block
 * grid and calls flushOutput. flushOutput acts by mode: mode 2 only gathers statistics, mode 1
 * first writes the tables and frame header, and modes 0 and 1 write the encoded rows. When the
 * whole region fits in one band, write runs the remaining modes itself over the same samples, each
 * with a fresh JpegEncoder. blockCount, pixelOffset, rowsDone and finished are per-pass state
 * shared by write and emitRows.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.blockstats.SampleStatistics;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.JpegEncoder;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.ext.imaging.core.internal.runtime.ObjectFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;

import java.util.Iterator;

/**
 * 
 *  Collects sample rows and writes them through the jpeg encoder to the output.
 *
 */
public class JpegScanDecoder implements ResultSink
{

	//region Fields

	private final WordWriter output;
	private RasterOptions huffman;
	private final PixelFormat2 frameParams;
	/**
	 * Number of samples stored in the current pass; emitRows compares it with the region's area to
	 * detect the end.
	 */
	private int blockCount;
	/**
	 * Plane position of the current band's first row. Subtracting it from absolute positions means
	 * the planes only need to hold one band.
	 */
	private int pixelOffset = 0;
	private int rowsDone = 0;
	private Rect2 region = new Rect2();
	private boolean finished = false;
	private boolean paletteWritten = false;
	/**
	 * Set after the tables and frame header have gone out in mode 1.
	 */
	private boolean tablesWritten = false;
	// 2 chooses 0 or 1 from the source options, 0 is followed by 1, and 1 is the last mode
	private int mode = 0;
	private SampleStatistics palette;
	private JpegEncoder frame;

	//endregion

	//region Static Constructors

	static
	{
		// Registers a TypeHelper factory that creates BitPatternCode instances.
		TypeHelper.register(BitPatternCode.class, new ObjectFactory() { public BitPatternCode create() {return new BitPatternCode();} public Object createObject() {return create();} });
	}

	//endregion
	//region Constructors

	public JpegScanDecoder(WordWriter output, RasterOptions huffman, Rect2 bounds, PixelFormat2 frameParams, JpegEncoder frame, int mode, SampleStatistics palette)
	{
		this.output = output;
		this.huffman = huffman;
		this.frameParams = frameParams;
		this.blockCount = 0;
		bounds.copyTo(this.region);
		this.mode = mode;
		this.palette = palette;

		if (this.huffman == null)
		{
			this.huffman =new RasterOptions();
		}

		this.frame = frame;
	}

	//endregion

	//region Instance Properties

	public final SampleStatistics getPalette()
	{
		return this.palette != null ? this.palette.duplicate() : null;
	}
	public final int getMode()
	{
		return mode;
	}

	//endregion

	//region Methods

	public final void decodeCoefficients(Rect2 dest, DrawingColor[] buffer, IntPoint offset, IntPoint pitch)
	{
		throw new NotImplementedException2();
	}

	public final void write(Rect2 dest, byte[] buffer, IntPoint offset, IntPoint pitch)
	{
		// maxBlocks is the region's sample count, and encodeBlocks is the count in one band of
		// getBlockRows() block rows. For example, a 100x40 region with 2 block rows gives 4000 and
		// 1600, so bands are emitted after 1600, 3200 and 4000 samples.
		int maxBlocks = this.region.getWidth() * this.region.getHeight();
		int encodeBlocks = this.region.getWidth() * this.frame.getBlockRows() * 8;
		// A plane row is tileWidth*8 entries wide, which can exceed the region width; emitRows
		// fills the extra columns.
		int blockStride = this.frame.getFrame().getTileWidth() * 8;
		int srcIndex = 0;
		int j = dest.getTop() * blockStride;
		short[][] planes = this.frame.getCoefficients();
		int[] precision = this.frameParams.getChannelBits();
		int countPlanes = this.frameParams.getChannelCount();
		int finalize = 0;
		int totalBlocks = this.blockCount;

		for (int k = dest.getTop(); k < dest.getBottom(); k++)
		{
			for (int l = dest.getLeft(); l < dest.getRight(); l++)
			{
				int m = (j + l) - this.pixelOffset;

				for (int n = 0; n < countPlanes; n++)
				{
					if (precision[n] == 8)
					{
						// 8-bit samples are stored as they are. For 12-bit channels the byte is
						// shifted left by 4, so 255 becomes 4080.
						planes[n][m] = (short)((int)buffer[srcIndex++] & 255);
					}
					else
					{
						if (precision[n] == 12)
						{
							planes[n][m] = (short)(((int)buffer[srcIndex++] & 255) << 4);
						}
						else
						{
							throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
						}
					}
				}

				totalBlocks += 1;

				if (((totalBlocks % encodeBlocks) == 0) || (totalBlocks == maxBlocks))
				{
					this.blockCount = totalBlocks;
					this.emitRows(true);
					// After a band is flushed, the next band reuses the planes from position zero;
					// tileWidth*blockRows*64 is one band's size in plane entries.
					this.pixelOffset += (this.frame.getFrame().getTileWidth() * this.frame.getBlockRows() * 64);
					finalize += 1;
				}
			}

			j += blockStride;
		}

		this.blockCount = totalBlocks;

		// Extra passes run only when this call completed the region with at most one emit and the
		// region fits in a single band, so the planes still hold every sample.
		if ((finalize < 2) && (totalBlocks == maxBlocks) && (maxBlocks <= encodeBlocks) && Rect2.intersects(dest, this.region))
		{
			// The snapshot holds the current plane arrays themselves, not copies of their
			// contents.
			short[][] snapshot = new short[this.frame.getCoefficients().length][];

			for (int k = 0; k < snapshot.length; k++)
			{
				snapshot[k] = this.frame.getCoefficients()[k];
			}

			GenericList tables = null;
			boolean hasMode = advanceMode();

			// Mode 1 uses the tables collected from the encoder that just ran.
			if (this.mode == 1)
			{
				tables = this.frame.collectTables();
			}

			RasterOptions options = this.frame.getSource();
			WordWriter writer = this.frame.getFrame().getChannels().getWriter();
			this.frame.release();
			this.frame = null;

			// Each further mode re-encodes the region with a new encoder. The per-pass state is reset,
			// but tablesWritten is not.
			while (hasMode)
			{
				this.blockCount = 0;
				this.pixelOffset = 0;
				this.rowsDone = 0;
				this.paletteWritten = false;
				this.frame = new JpegEncoder(this.region.copy(), options, writer, this.frameParams, this.mode, tables);

				try
				{
					this.frame.setCoefficients(snapshot);
					// blockCount is set to the region's area. emitRows compares it with the region's
					// area to decide whether the pass is finished.
					this.blockCount = this.region.getWidth() * this.region.getHeight();
					this.finished = false;
					// With false, the edge padding is skipped, and emitRows only advances rowsDone
					// and flushes this pass's output.
					this.emitRows(false);
					this.pixelOffset = this.frame.getFrame().getTileWidth() * this.frame.getBlockRows() * 64;
					hasMode = this.advanceMode();

					if (this.mode == 1)
					{
						tables = this.frame.collectTables();
					}

					if (hasMode)
					{
						snapshot = new short[this.frame.getCoefficients().length][];

						for (int p = 0; p < snapshot.length; p++)
						{
							snapshot[p] = this.frame.getCoefficients()[p];
						}
					}
				}
				finally
				{
					if (this.frame != null)
					{
						this.frame.release();
					}
				}

				this.frame = null;
			}
		}
	}

	/**
	 * Steps the pass mode and reports whether another pass follows. Mode 2 becomes 0 when the
	 * source options call for the extended mode and 1 otherwise, mode 0 becomes 1, and mode 1
	 * returns false. A decoder started in mode 2 therefore runs passes 2, 0, 1 or passes 2, 1.
	 */
	private boolean advanceMode()
	{
		if (this.mode == 2)
		{
			this.mode = JpegEncoder.useExtendedMode(this.frame.getSource()) ? 0 : 1;
		}
		else if (this.mode == 0)
		{
			this.mode = 1;
		}
		else if (this.mode == 1)
		{
			return false;
		}

		return true;
	}

	public final void write(Rect2 dest, byte[] buffer, IntPoint offset, IntPoint pitch, FillSettings options)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Flushes one band. With allowEmit it first pads the band's rows to the block grid, then it
	 * advances rowsDone, writes through flushOutput and marks the pass finished once blockCount
	 * equals the region's area. After that, calls do nothing.
	 */
	public final void emitRows(boolean allowEmit)
	{
		if (!this.finished)
		{
			int h = this.region.getHeight();
			// v is the block-row count of a full band, or the remaining row count when a full band
			// would pass the region's height.
			int v = (this.rowsDone + (this.frame.getBlockRows() * 8)) > h ? (h - this.rowsDone) : this.frame.getBlockRows();

			if (allowEmit)
			{
				int validRows = MathUtil.clampRows(this.region.getHeight(), this.rowsDone + (v * 8));
				int k = this.rowsDone;
				int blockStride = this.frame.getFrame().getTileWidth() * 8;
				// l starts just right of the last region column in row k, and m starts at that
				// last column; both are relative to the band.
				int l = (k * blockStride) - this.pixelOffset + this.region.getRight();
				int m = (k * blockStride) + this.region.getRight() - 1 - this.pixelOffset;
				int countPlanes = this.frameParams.getChannelCount();
				short[][] planes = this.frame.getCoefficients();

				// repeat the last sample of each row up to the end of the block stride
				for (int n = k; n < validRows; n++)
				{
					for (int p = this.region.getRight(); p < blockStride; p++)
					{
						for (int q = 0; q < countPlanes; q++)
						{
							planes[q][l] = planes[q][m];
						}

						l += 1;
					}

					// l has reached the start of the next row, so adding the region's right edge
					// puts it just past that row's last region column.
					l += this.region.getRight();
					m += blockStride;
				}

				this.rowsDone += MathUtil.clampRows(this.region.getHeight(), v * 8);

				// Runs only after the last sample: it copies the region's last row into every row
				// down to tileRows*8, so the bottom blocks are complete.
				if (this.blockCount == (this.region.getWidth() * this.region.getHeight()))
				{
					// repeat the last row down to the end of the tile rows
					int o = (this.region.getBottom() - 1) * 8 * this.frame.getFrame().getTileWidth() - this.pixelOffset;
					int n = 8 * this.frame.getFrame().getTileWidth();
					int p = this.region.getBottom() * n - this.pixelOffset;
					int r = this.frame.getFrame().getTileRows() * 8;

					for (int q = this.region.getBottom(); q < r; q++)
					{
						for (int s = 0; s < this.frameParams.getChannelCount(); s++)
						{
							System.arraycopy(this.frame.getCoefficients()[s], o, this.frame.getCoefficients()[s], p, n);
						}

						p += n;
					}
				}
			}
			else
			{
				this.rowsDone += MathUtil.clampRows(this.region.getHeight(), v * 8);
			}

			this.flushOutput();
			this.finished = this.blockCount == (this.region.getWidth() * this.region.getHeight());
		}
	}

	private void flushOutput()
	{
		// In mode 2 the encoder's pass only fills palette, and the check at the end keeps anything
		// from being written to output.
		if ((this.mode == 2) && (this.frame.getFrame().getOptions().getSettings2() != null))
		{
			this.palette = this.frame.processPass();
		}

		// Once per pass, outside mode 2, the encoder's tables are rebuilt from the palette as one
		// scaled BitPatternCode per component; with no palette the existing tables stay.
		if ((this.frame.getFrame().getOptions().getSettings2() != null) && (this.mode != 2) && !this.paletteWritten)
		{
			Dictionary2 quant = this.frame.getFrame().getTables();

			if (this.palette != null)
			{
				quant.clear();

				for (byte i = 0; (i & 255) < this.palette.componentCount(); i += 1)
				{
					quant.put(Byte.valueOf(i), BitPatternCode.createScaled(i, this.palette.getError(i), 50, true).copy());
				}
			}

			this.paletteWritten = true;
		}

		// In mode 1 the tables and then the frame header go out before the first rows, and only
		// once in the decoder's lifetime.
		if ((this.mode == 1) && !this.tablesWritten)
		{
			{
                Iterator iterator = this.frame.getFrame().getTables().values().iterator();

                try
                {
                	while (iterator.hasNext())
                    {
                        BitPatternCode code = (BitPatternCode) iterator.next();
                        BitPatternCode.writeTables(this.output, new BitPatternCode[] { code });
                    }
                }
                finally
                {
                    if (TypeHelper.isInstance(iterator, Releasable.class))
                    {
                        ((Releasable)iterator).release();
                    }
                }
            }

			FrameHeader2.writeFrameHeader(this.output, this.frame.getFrame().getHeader());
			this.tablesWritten = true;
		}

		if (this.mode != 2)
		{
			this.frame.writeRows(this.output);
		}
	}

    //endregion
 }
