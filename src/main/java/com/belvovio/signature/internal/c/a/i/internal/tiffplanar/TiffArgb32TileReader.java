/*
 * Reads a requested rectangle of a strip-organized TIFF frame row by row and delivers it to the
 * pixel loader. The pixels are 32-bit ARGB, or 64-bit when supports64Bit allows it. Between calls
 * readRegion keeps a strip decoder, a reusable byte buffer and an optional YCbCr decompressor, so
 * pixels a decoder still holds from one call are emitted first in the next. Each loop pass either
 * fills rows that follow a failed strip with the background colour or decodes more bytes of the
 * current strip into the pixel array. Afterwards the method applies optional ICC conversion and
 * the predictor and passes the array to the loader.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffplanar;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders.PixelDataSource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffPixelBuffer;
import com.belvovio.signature.internal.c.a.i.internal.tiffreaders.TiffArgbReaderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffstrips.TiffStripReader;
import com.belvovio.signature.internal.c.a.i.internal.ycbcr.DecompressorFactory;
import com.belvovio.signature.internal.c.a.i.internal.ycbcr.TiffDecompressor;

public class TiffArgb32TileReader extends TiffArgbReaderBase
{
	private final TiffDecoderBase frame;
	private final IPartialArgb32PixelLoader pixelLoader;
	private final TiffStripReader stripReader;
	private final int samplesPerPixel;
	private final Rectangle bounds = new Rectangle();
	/**
	 * Bytes per image row, rounded up to whole bytes: a width of 10 at 1 bit per sample gives (10
	 * + 7) / 8 = 2.
	 */
	private final int bytesPerRow;
	private final int[][] palette;
	private final LoadOptions loadOptions;
	private final PixelDataSource colorConverter;
	/**
	 * Fixed at construction; it selects long[] pixels, 8-byte memory accounting and delivery
	 * through process64.
	 */
	private final boolean use64Bit;
	/**
	 * Rows below this index are filled with background; nextStripRow sets it after a strip fails
	 * in recovery mode.
	 */
	private int currentRow;
	/**
	 * Set after a background fill, so that the next decoded row starts a new strip decoder.
	 */
	private boolean pendingReset;
	/**
	 * Byte length of the current strip, rowsInStrip x bytesPerRow; the decoder's byte position is
	 * compared against it to detect the strip's end.
	 */
	private int stripEnd;
	/**
	 * Kept across readRegion calls, so pixels it still holds from the previous call are delivered
	 * first.
	 */
	private TiffPixelBuffer decoder;
	private TiffDecompressor decompressor;
	private byte[] buffer;

	public TiffArgb32TileReader( TiffDecoderBase frame, TiffStreamReader reader, IPartialArgb32PixelLoader pixelLoader, Rectangle rectangle,
		MemoryScope memoryScope )
	{
		super( frame.getContainer(), memoryScope );
		rectangle.CloneTo( this.bounds );
		this.pixelLoader = pixelLoader;
		this.frame = frame;
		this.samplesPerPixel = frame.getSamplesPerPixel();
		int bitsPerSample = this.getDirectory().bitsPerSample;
		this.bytesPerRow = ( this.frame.getWidth() * bitsPerSample + 7 ) / 8;
		this.stripReader = new TiffStripReader( reader, frame.getContainer(), frame.getHeight(), this.samplesPerPixel );
		this.palette = TiffColorConverterBase.buildLookupTable( this.getDirectory() );
		this.loadOptions = frame.getLoadOptions();
		this.use64Bit = TiffArgbReaderBase.supports64Bit( this.pixelLoader, this.frame );
		if( this.loadOptions != null && !this.loadOptions.getUseIccProfileConversion() )
		{
			this.colorConverter = null;
		}
		else
		{
			this.colorConverter = createColorConverter( this.getDirectory(), rectangle, this.loadOptions );
		}
	}

	@Override
	public void readRegion( Rectangle rectangle )
	{
		boolean use64 = this.use64Bit;
		boolean upsample = this.getDirectory().photometric == 6 && this.frame.getCompression() != 7 && this.frame.getCompression() != 6;
		// 64-bit output cannot be combined with YCbCr upsampling, so this case is rejected before
		// any memory is reserved.
		if( use64 && upsample )
		{
			throw new NotSupportedException( "Upsampling 16-bit TIFF image data is not supported at the moment." );
		}
		int pixelCount = rectangle.getWidth() * rectangle.getHeight();
		long requiredBytes;
		if( use64 )
		{
			// 64-bit pixels count 8 bytes each with no estimator allowance; 32-bit pixels count 4
			// bytes each plus the loader's estimate.
			requiredBytes = pixelCount * 8L;
		}
		else
		{
			requiredBytes = pixelCount * 4L;
			ISizeEstimator estimator = TypeHelper.as( this.pixelLoader, ISizeEstimator.class );
			if( estimator != null )
			{
				requiredBytes += estimator.estimate( requiredBytes );
			}
		}

		this.frame.reserveBytes( requiredBytes );
		Object pixels;
		if( use64 )
		{
			pixels = new long[pixelCount];
		}
		else
		{
			pixels = new int[pixelCount];
		}

		int index = 0;
		if( this.decoder != null )
		{
			int[] indexRef = new int[] {index};
			this.decoder.readInto( pixels, pixelCount, indexRef );
			index = indexRef[0];
		}

		if( index < pixelCount )
		{
			// The strip buffer is allocated once, on first need, and later calls reuse it; its
			// size is registered with the memory scope under this reader, which
			// releaseManagedResources undoes.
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
					// Without upsampling the buffer holds samplesPerPixel rows of bytesPerRow
					// bytes.
					bufferSize = (long) this.bytesPerRow * this.samplesPerPixel;
				}

				long allocatedSize = this.getMemoryScope().createObjectBuffer( byte.class, bufferSize, this );
				this.buffer = (byte[]) AllocatorFactory.getAllocator( 0 ).allocate( byte.class, allocatedSize );
			}

			// The background is black when no load options are given.
			int background = this.loadOptions != null ? this.loadOptions.getDataBackgroundColor().toArgb() : Color.getBlack().toArgb();
			long background64 = ArgbColorHelper.toRgba64( background );

			while( index < pixelCount )
			{
				if( this.decoder != null )
				{
					int[] indexRef = new int[] {index};
					this.decoder.readInto( pixels, pixelCount, indexRef );
					index = indexRef[0];
				}

				// Image row of the next output pixel: index 25 in a rectangle 10 wide that starts
				// at row 30 is row 32.
				int row = index / rectangle.getWidth() + rectangle.getTop();
				if( row < this.currentRow )
				{
					// rows skipped after a corrupted strip are filled with the background colour
					int fillCount = MathUtils.min( ( this.currentRow - rectangle.getTop() ) * rectangle.getWidth() - index, pixelCount - index );
					if( use64 )
					{
						long[] pixels64 = TypeHelper.cast( pixels, long[].class );

						for( int filled = 0; filled < fillCount; ++filled )
						{
							pixels64[index++] = background64;
						}
					}
					else
					{
						int[] pixels32 = TypeHelper.cast( pixels, int[].class );

						for( int filled = 0; filled < fillCount; ++filled )
						{
							pixels32[index++] = background;
						}
					}

					this.pendingReset = true;
				}
				else
				{
					// If the decoder has already filled the array, continue falls through to the
					// loop test, which ends the loop.
					if( index >= pixelCount )
					{
						continue;
					}

					// A new strip decoder is set up when none exists, when the current one has
					// reached stripEnd, or after a background fill.
					if( this.decoder == null || this.decoder.getBitDepth() == this.stripEnd || this.pendingReset )
					{
						int stripRow = this.stripReader.rowInStrip( row );
						this.frame.initialize( this.stripReader );
						// Rows in this strip are the frame height remaining from stripRow, capped
						// at samplesPerPixel, so the last strip can be shorter.
						int rowsInStrip = MathUtils.min( this.frame.getHeight() - stripRow, this.samplesPerPixel );
						this.stripEnd = rowsInStrip * this.bytesPerRow;
						this.decoder = this.frame.createPixelBuffer( this.getDirectory(), this.palette, this.bounds, use64 );
						this.decoder.setRowStride( stripRow );
						if( upsample )
						{
							this.decompressor = DecompressorFactory.create( this.frame.getContainer(), this.frame.getWidth(), rowsInStrip, this.getMemoryScope() );
						}

						this.pendingReset = false;
					}

					// Without upsampling, the read never goes past the strip's end or the buffer's
					// length.
					int readSize = upsample ? (int) this.decompressor.getBufferSize() : MathUtils.min( this.stripEnd - this.decoder.getBitDepth(), this.buffer.length );
					CacheKey result = this.frame.decodeRow( this.buffer, readSize );
					if( upsample )
					{
						// Decompressed data is decoded only when isNegative() is true; otherwise
						// this pass adds no pixels.
						if( result.isNegative() )
						{
							ByteAccessor decompressed = this.decompressor.decompress( this.buffer );
							int[] indexRef = new int[] {index};
							this.decoder.readInto( decompressed, decompressed.getIntSize(), pixels, pixelCount, indexRef );
							index = indexRef[0];
						}
					}
					else
					{
						// In the plain path any bytes reported by getIndex() are decoded, even
						// when the result then counts as a failure.
						int bytesRead = result.getIndex();
						if( bytesRead > 0 )
						{
							int[] indexRef = new int[] {index};
							this.decoder.readInto( this.buffer, bytesRead, pixels, pixelCount, indexRef );
							index = indexRef[0];
						}
					}

					// A failed strip throws unless the options set a non-zero recovery mode; in
					// recovery, the rows up to the next strip's start become background on later
					// passes.
					if( !result.isNegative() )
					{
						if( this.loadOptions == null || this.loadOptions.getDataRecoveryMode() == 0 )
						{
							throw new TiffImageException( StringFormatter.concat( new String[] {"The strip ", IntParser.format( this.stripReader.getStripIndex() ), " has Corrupted data and cannot be decoded. Error: ", result.getLabel()} ) );
						}

						this.currentRow = this.stripReader.nextStripRow( row );
					}
				}
			}
		}

		if( use64 )
		{
			long[] pixels64 = TypeHelper.cast( pixels, long[].class );
			if( this.frame.hasPredictor() )
			{
				this.frame.applyPredictor( pixels64, 0, pixels64.length );
			}

			( (IPartialArgb64PixelLoader) this.pixelLoader ).process64( rectangle, pixels64, rectangle.getLocation(), new Point( rectangle.getRight(), rectangle.getBottom() ) );
		}
		else
		{
			int[] pixels32 = TypeHelper.cast( pixels, int[].class );
			// ICC conversion runs before the predictor, and after it the memory scope releases
			// processors that are no longer used.
			if( ( this.loadOptions == null || this.loadOptions.getUseIccProfileConversion() ) && this.colorConverter != null && this.colorConverter.isActive() )
			{
				this.colorConverter.convert( pixels32, rectangle.Clone() );
				this.getMemoryScope().releaseUnusedProcessors();
			}

			if( this.frame.hasPredictor() )
			{
				this.frame.applyPredictor( pixels32, 0, pixels32.length );
			}

			// The loader receives the rectangle, the pixels, and the rectangle's top-left and
			// bottom-right corners.
			this.pixelLoader.process( rectangle, pixels32, rectangle.getLocation(), new Point( rectangle.getRight(), rectangle.getBottom() ) );
		}

	}

	@Override
	public long getBytesPerPixel()
	{
		return this.use64Bit ? 8 : 4;
	}

	@Override
	protected void releaseManagedResources()
	{
		if( this.colorConverter != null )
		{
			this.colorConverter.dispose();
		}

		// Removes this reader's registration from the memory scope, matching the
		// createObjectBuffer call that named it as owner.
		this.getMemoryScope().releaseProcessor( this );
		super.releaseManagedResources();
	}
}
