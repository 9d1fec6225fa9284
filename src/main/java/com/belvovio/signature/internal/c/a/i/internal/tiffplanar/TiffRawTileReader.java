/*
 * Copies the raw bytes of a rectangle from a strip-organized TIFF frame into the array that
 * allocateRegion returns. readRawBytes walks the rectangle by pixel index. A row decoder for each
 * strip advances that index, while the decoded strip bytes, or the YCbCr-upsampled bytes, are
 * appended to the region in order. The decoder, the buffer and the strip position persist across
 * calls. A failed strip either throws or, in recovery mode, marks the rows up to the next strip as
 * skipped. Each pass checks the thread's interrupt monitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffplanar;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffRowDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiffreaders.TiffRawReaderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffstrips.TiffStripReader;
import com.belvovio.signature.internal.c.a.i.internal.ycbcr.DecompressorFactory;
import com.belvovio.signature.internal.c.a.i.internal.ycbcr.TiffDecompressor;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;

public class TiffRawTileReader extends TiffRawReaderBase
{
	private final TiffDecoderBase frame;
	private final Rectangle bounds = new Rectangle();
	private final TiffStripReader stripReader;
	private final int samplesPerPixel;
	/**
	 * A width of 100 at 12 bits per sample gives (1200 + 7) / 8 = 150 bytes per row.
	 */
	private final int bytesPerRow;
	private TiffDecompressor decompressor;
	private byte[] buffer;
	/**
	 * Rows before this index are treated as skipped; nextStripRow sets it when a strip fails in
	 * recovery mode.
	 */
	private int nextRow;
	/**
	 * Set when a row before nextRow is reached, so that the next decoded row opens a new row
	 * decoder.
	 */
	private boolean rowSkipped;
	/**
	 * Holds the current strip's byte length, rowsInStrip x bytesPerRow, which is compared with the
	 * decoder's getCurrentRow() to find the strip's end.
	 */
	private int currentRow;
	private TiffRowDecoder rowDecoder;

	public TiffRawTileReader( TiffDecoderBase frame, TiffStreamReader reader, RawDataSettings settings, IPartialRawDataLoader loader, Rectangle rectangle )
	{
		super( reader, settings, loader, frame );
		this.frame = frame;
		rectangle.CloneTo( this.bounds );
		this.samplesPerPixel = frame.getSamplesPerPixel();
		int bitsPerSample = this.getDirectory().bitsPerSample;
		this.bytesPerRow = ( this.frame.getWidth() * bitsPerSample + 7 ) / 8;
		this.stripReader = new TiffStripReader( reader, frame.getContainer(), frame.getHeight(), this.samplesPerPixel );
	}

	@Override
	protected byte[] readRawBytes( Rectangle rectangle )
	{
		boolean upsample = this.getDirectory().photometric == 6 && this.frame.getCompression() != 7 && this.frame.getCompression() != 6;
		byte[] region = allocateRegion( rectangle );
		int written = 0;
		int pixelCount = rectangle.getWidth() * rectangle.getHeight();
		int index = 0;
		// A decoder left over from a previous call first advances the index over the rows it still
		// holds.
		if( this.rowDecoder != null )
		{
			int[] indexRef = new int[] {index};
			this.rowDecoder.skipRows( pixelCount, indexRef );
			index = indexRef[0];
		}

		// Allocated once and reused; its size is registered with the memory scope under this
		// reader and released in releaseManagedResources.
		if( this.buffer == null )
		{
			long bufferSize;
			if( upsample )
			{
				this.decompressor = DecompressorFactory.create( this.frame.getContainer(), this.frame.getWidth(), this.samplesPerPixel, this.getMemoryScope() );
				bufferSize = this.decompressor.getBufferSize();
			}
			else
			{
				bufferSize = (long) this.bytesPerRow * this.samplesPerPixel;
			}

			long allocatedSize = this.getMemoryScope().createObjectBuffer( byte.class, bufferSize, this );
			this.buffer = (byte[]) AllocatorFactory.getAllocator( 0 ).allocate( byte.class, allocatedSize );
		}

		// byte offset of the region's first pixel inside the first decoded strip
		int sourceOffset = rectangle.getTop() % this.samplesPerPixel * this.bytesPerRow + rectangle.getLeft() * this.loader.getPixelDataFormat().getBitsPerPixel() / 8;
		IInterruptMonitor interruptMonitor = InterruptMonitor.getThreadLocalInstance();

		while( index < pixelCount )
		{
			// Checked once per pass, so an interruption is noticed between strip reads.
			if( interruptMonitor.isInterrupted() )
			{
				throw new OperationInterruptedException( "The operation has been interrupted." );
			}

			if( this.rowDecoder != null )
			{
				int[] indexRef = new int[] {index};
				this.rowDecoder.skipRows( pixelCount, indexRef );
				index = indexRef[0];
			}

			int row = index / rectangle.getWidth() + rectangle.getTop();
			if( row < this.nextRow )
			{
				this.rowSkipped = true;
			}
			else
			{
				if( index >= pixelCount )
				{
					continue;
				}

				// A new row decoder is created when none exists, when the current one has reached
				// the strip's byte length, or after a skipped row.
				if( this.rowDecoder == null || this.rowDecoder.getCurrentRow() == this.currentRow || this.rowSkipped )
				{
					int stripRow = this.stripReader.rowInStrip( row );
					this.frame.initialize( this.stripReader );
					// Rows in the strip are the remaining frame height, capped at samplesPerPixel,
					// so the last strip can be shorter.
					int rowsInStrip = MathUtils.min( this.frame.getHeight() - stripRow, this.samplesPerPixel );
					this.currentRow = rowsInStrip * this.bytesPerRow;
					this.rowDecoder = this.frame.createRowDecoder( this.container, this.getDirectory(), this.bounds );
					this.rowDecoder.setRowOffset( stripRow );
					if( upsample )
					{
						this.decompressor = DecompressorFactory.create( this.frame.getContainer(), this.frame.getWidth(), rowsInStrip, this.getMemoryScope() );
					}

					this.rowSkipped = false;
				}

				// Without upsampling, the read is limited to what is left of the strip and to the
				// buffer's length.
				int readSize = upsample ? (int) this.decompressor.getBufferSize() : MathUtils.min( this.currentRow - this.rowDecoder.getCurrentRow(), this.buffer.length );
				CacheKey result = this.frame.decodeRow( this.buffer, readSize );
				if( upsample )
				{
					if( result.isNegative() )
					{
						ByteAccessor decompressed = this.decompressor.decompress( this.buffer );
						int[] indexRef = new int[] {index};
						this.rowDecoder.decodeRows( decompressed, decompressed.getIntSize(), pixelCount, indexRef );
						index = indexRef[0];
						// Copies at most what remains of the region; sourceOffset is then cleared,
						// so only the first strip's bytes are offset.
						long copyLength = Math.min( decompressed.getLongSize() - sourceOffset, (long) region.length - written );
						ByteBuffer2.copyToBytes( decompressed, sourceOffset, region, written, copyLength );
						written = (int) ( written + copyLength );
						sourceOffset = 0;
					}
				}
				else
				{
					int bytesRead = result.getIndex();
					if( bytesRead > 0 )
					{
						int[] indexRef = new int[] {index};
						this.rowDecoder.decodeRows( this.buffer, bytesRead, pixelCount, indexRef );
						index = indexRef[0];
						// The first copy drops the leading sourceOffset bytes, and every copy is
						// clipped to the space left in region.
						bytesRead -= sourceOffset;
						if( bytesRead > region.length - written )
						{
							bytesRead = region.length - written;
						}

						System.arraycopy( this.buffer, sourceOffset, region, written, bytesRead );
						written += bytesRead;
						sourceOffset = 0;
					}
				}

				// A failed strip throws unless recovery mode is non-zero; otherwise nextRow jumps
				// to the next strip's start row.
				if( !result.isNegative() )
				{
					if( this.loadOptions == null || this.loadOptions.getDataRecoveryMode() == 0 )
					{
						throw new TiffImageException( StringFormatter.concat( new String[] {"The strip ", IntParser.format( this.stripReader.getStripIndex() ), " has Corrupted data and cannot be decoded. Error: ", result.getLabel()} ) );
					}

					this.nextRow = this.stripReader.nextStripRow( row );
				}
			}
		}

		return region;
	}

	@Override
	protected void releaseManagedResources()
	{
		// Removes this reader's registration from the memory scope, matching the
		// createObjectBuffer call that named it as owner.
		this.getMemoryScope().releaseProcessor( this );
		super.releaseManagedResources();
	}
}
