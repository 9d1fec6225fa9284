/*
 * Decodes a TIFF frame tile by tile into 32-bit ARGB pixels. readRegion passes the requested
 * rectangle to a TileDispatcher, with this reader as its IPixelReader. readPixels decodes one
 * tile: it takes the interleaved path when planarConfiguration is 1 and the per-plane path
 * otherwise. The constructor sets up the state both paths share: a strip reader over the frame's
 * offsets and byte counts, the palette lookup table, an optional YCbCr decompressor and an
 * optional colour converter. Both paths reserve memory on the frame before they allocate the pixel
 * array.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffplanar;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders.PixelDataSource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CacheKey;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffPixelBuffer;
import com.belvovio.signature.internal.c.a.i.internal.tiffreaders.TiffArgbReaderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffstrips.TiffStripReader;
import com.belvovio.signature.internal.c.a.i.internal.tiling.IPixelReader;
import com.belvovio.signature.internal.c.a.i.internal.tiling.TileDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.ycbcr.DecompressorFactory;
import com.belvovio.signature.internal.c.a.i.internal.ycbcr.TiffDecompressor;

public class TiffArgb32ContiguousReader extends TiffArgbReaderBase implements IPixelReader
{
	private final TiffDecoderBase frame;
	private final IPartialArgb32PixelLoader pixelLoader;
	private final TiffStripReader stripReader;
	private final int[][] palette;
	private final LoadOptions loadOptions;
	/**
	 * True only when photometric is 6 and the compression is neither 7 nor 6; it decides whether
	 * strip bytes pass through ycbcrConverter before pixel decoding.
	 */
	private final boolean isYCbCr;
	private final TiffDecompressor ycbcrConverter;
	private final PixelDataSource colorConverter;
	/**
	 * Replaced on every readPixels call with a pixel buffer built for that tile's rectangle.
	 */
	private TiffPixelBuffer decoder;

	public TiffArgb32ContiguousReader( TiffDecoderBase frame, TiffStreamReader reader, IPartialArgb32PixelLoader pixelLoader, Rectangle rectangle,
		MemoryScope memoryScope )
	{
		super( frame.getContainer(), memoryScope );
		this.pixelLoader = pixelLoader;
		this.frame = frame;
		int samplesPerPixel = frame.getSamplesPerPixel();
		this.stripReader = new TiffStripReader( reader, frame.getContainer(), frame.getHeight(), frame.getOffsets(), frame.getByteCounts(), samplesPerPixel );
		this.palette = TiffColorConverterBase.buildLookupTable( this.getDirectory() );
		this.loadOptions = frame.getLoadOptions();
		this.isYCbCr = this.getDirectory().photometric == 6 && frame.getCompression() != 7 && frame.getCompression() != 6;
		if( this.isYCbCr )
		{
			this.ycbcrConverter = DecompressorFactory.create( frame.getContainer(), frame.getStripWidth(), frame.getStripHeight(), this.getMemoryScope() );
		}
		else
		{
			this.ycbcrConverter = null;
		}

		// The converter is skipped only when options exist and disable ICC conversion; null
		// options still create one.
		if( this.loadOptions != null && !this.loadOptions.getUseIccProfileConversion() )
		{
			this.colorConverter = null;
		}
		else
		{
			this.colorConverter = createColorConverter( this.getDirectory(), rectangle.Clone(), this.loadOptions );
		}

	}

	@Override
	public void readRegion( Rectangle rectangle )
	{
		( new TileDispatcher( this.frame.getWidth(), this.frame.getStripWidth(), this.frame.getStripHeight(), this.pixelLoader ) ).dispatch( rectangle.Clone(), this );
	}

	@Override
	public long getBytesPerPixel()
	{
		return 4L;
	}

	@Override
	public final int[] readPixels( int tileIndex, int tileX, int tileY, Rectangle rectangle )
	{
		// The tile index picks the strip to seek; the rectangle fixes the size of the returned
		// array.
		return this.getDirectory().planarConfiguration == 1 ? this.readContiguousPixels( tileIndex, rectangle ) : this.readSeparatedPixels( tileIndex, rectangle );
	}

	@Override
	protected void releaseManagedResources()
	{
		// The converter is null when ICC conversion was disabled, so it is disposed only if
		// present, and before the base class releases its own resources.
		if( this.colorConverter != null )
		{
			this.colorConverter.dispose();
		}

		super.releaseManagedResources();
	}

	private int[] readContiguousPixels( int tileIndex, Rectangle rectangle )
	{
		// The memory budget is 4 bytes per pixel plus whatever an ISizeEstimator loader adds; a
		// 256 x 64 tile gives 16384 pixels and 65536 bytes before the estimate.
		int pixelCount = rectangle.getWidth() * rectangle.getHeight();
		long requiredBytes = pixelCount * 4L;
		ISizeEstimator estimator = TypeHelper.as( this.pixelLoader, ISizeEstimator.class );
		if( estimator != null )
		{
			requiredBytes += estimator.estimate( requiredBytes );
		}

		this.frame.reserveBytes( requiredBytes );
		int[] pixels = new int[pixelCount];
		// The read buffer covers a full strip, stripHeight x stripWidth x pixelSize bytes, even
		// when the rectangle is smaller.
		long tileSize = (long) this.frame.getStripHeight() * this.frame.getStripWidth() * this.frame.getPixelSize();
		byte[] tileData = (byte[]) AllocatorFactory.getAllocator( 0 ).allocate( byte.class, tileSize );
		// Seeking and initializing must happen before decodeRow, so that the frame decodes the
		// strip belonging to this tile index.
		this.stripReader.seekStrip( tileIndex );
		this.frame.initialize( this.stripReader );
		// For YCbCr data the decompressor's buffer size is the amount read, because the subsampled
		// input is smaller than the full tile.
		int readSize = this.isYCbCr ? (int) this.ycbcrConverter.getBufferSize() : tileData.length;
		CacheKey result = this.frame.decodeRow( tileData, readSize );
		// A result whose isNegative() is false counts as a decode failure, and its label becomes
		// the exception message.
		if( !result.isNegative() )
		{
			throw new TiffImageException( result.getLabel() );
		}
		else
		{
			ByteAccessor source = this.isYCbCr ? this.ycbcrConverter.decompress( tileData ) : new ByteArrayStream( tileData );
			this.decoder = this.frame.createPixelBuffer( this.getDirectory(), this.palette, rectangle.Clone(), false );
			// A row stride of 0 makes readInto start from the tile's first row; indexRef carries
			// the output position in and the advanced position back out.
			this.decoder.setRowStride( 0 );
			int[] indexRef = new int[] {0};
			this.decoder.readInto( source, source.getIntSize(), pixels, pixelCount, indexRef );
			// ICC conversion runs on the ARGB values before the predictor is applied.
			if( this.colorConverter != null && this.colorConverter.isActive() )
			{
				this.colorConverter.convert( pixels, rectangle );
			}

			if( this.frame.hasPredictor() )
			{
				this.frame.applyPredictor( pixels, 0, pixels.length );
			}

			return pixels;
		}
	}

	private int[] readSeparatedPixels( int tileIndex, Rectangle rectangle )
	{
		int pixelCount = rectangle.getWidth() * rectangle.getHeight();
		long requiredBytes = pixelCount * 4L;
		ISizeEstimator estimator = TypeHelper.as( this.pixelLoader, ISizeEstimator.class );
		if( estimator != null )
		{
			requiredBytes += estimator.estimate( requiredBytes );
		}

		this.frame.reserveBytes( requiredBytes );
		int[] pixels = new int[pixelCount];
		int planeSize = this.frame.getStripHeight() * this.frame.getStripWidth();
		// Masking with 0xFFFF reads samplesPerPixel as unsigned, and one plane is decoded per
		// sample.
		int planeCount = this.getDirectory().samplesPerPixel & '\uffff';
		byte[][] planes = new byte[planeCount][];
		DecompressorFactory upsampler = null;
		if( this.isYCbCr )
		{
			upsampler = new DecompressorFactory( this.frame.getContainer(), this.frame.getStripWidth(), this.frame.getStripHeight() );
		}

		// Strip offsets are grouped by plane, so plane p's copy of tile t sits at p *
		// tilesPerPlane + t; with 12 offsets and 3 planes, plane 2 of tile 1 is strip 9.
		int tilesPerPlane = this.frame.getOffsets().length / planeCount;

		for( int plane = 0; plane < planeCount; ++plane )
		{
			this.stripReader.seekStrip( plane * tilesPerPlane + tileIndex );
			this.frame.initialize( this.stripReader );
			int planeBytes = planeSize;
			// planes 1 and 2 hold the subsampled chroma data
			if( plane == 1 || plane == 2 )
			{
				// For YCbCr only these planes are read with the upsampler's smaller buffer size
				// and expanded afterwards; plane 0 and any later planes use the full planeSize.
				planeBytes = this.isYCbCr ? upsampler.getBufferSize() : planeSize;
			}

			byte[] planeData = (byte[]) AllocatorFactory.getAllocator( 0 ).allocate( byte.class, planeBytes );
			CacheKey result = this.frame.decodeRow( planeData, planeBytes );
			if( !result.isNegative() )
			{
				throw new TiffImageException( result.getLabel() );
			}

			if( plane != 1 && plane != 2 )
			{
				planes[plane] = planeData;
			}
			else
			{
				planes[plane] = this.isYCbCr ? upsampler.decompress( planeData ) : planeData;
			}
		}

		// Interleaving turns the separate planes into the contiguous layout the pixel buffer
		// reads: with 3 planes, sample 1 of pixel 2 lands at index 7, taken from planes[1][2].
		byte[] interleaved = (byte[]) AllocatorFactory.getAllocator( 0 ).allocate( byte.class, (long) planeSize * planeCount );

		for( long pixelIndex = 0L; pixelIndex < planeSize; ++pixelIndex )
		{
			for( long sample = 0L; sample < planeCount; ++sample )
			{
				interleaved[(int) ( pixelIndex * planeCount + sample )] = planes[(int) sample][(int) pixelIndex];
			}
		}

		this.decoder = this.frame.createPixelBuffer( this.getDirectory(), this.palette, rectangle, false );
		this.decoder.setRowStride( 0 );
		int[] indexRef = new int[] {0};
		this.decoder.readInto( interleaved, interleaved.length, pixels, pixelCount, indexRef );
		return pixels;
	}
}
