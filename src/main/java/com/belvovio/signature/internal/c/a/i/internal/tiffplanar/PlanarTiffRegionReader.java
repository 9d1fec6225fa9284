/*
 * Decodes a rectangular region of a strip-based TIFF page into a byte array, either from one
 * decoded buffer or from one decoded strip per sample plane that is then interleaved per pixel.
 * The constructor builds a TiffStripDecoder and decides once whether decoded bytes go through a
 * TiffPixelConverter, which happens when photometric is 6 and compression is neither 7 nor 6.
 * decodeRegion passes a TiffRegionTask this object as its RegionDecoder. readPixels picks a path
 * on planarConfig and passes its result through finishRegion. Each path positions the decoder on a
 * strip before initializing imageInfo with it. It then builds a new row decoder at row 0 and ends
 * in TiffRegionConverter.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffplanar;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DecodeStatus;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.tiffbase.TiffRegionReaderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffcolor.TiffConverterFactory;
import com.belvovio.signature.internal.c.a.i.internal.tiffcolor.TiffPixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffRowReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffregion.RegionDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiffregion.TiffRegionConverter;
import com.belvovio.signature.internal.c.a.i.internal.tiffregion.TiffRegionTask;
import com.belvovio.signature.internal.c.a.i.internal.tiffstrips.TiffStripDecoder;

public class PlanarTiffRegionReader extends TiffRegionReaderBase implements RegionDecoder {
	private final TiffDecoderBase imageInfo;
	private final TiffStripDecoder decoder;
	private final boolean useColorConversion;
	private final TiffPixelConverter colorConverter;
	/**
	 * Replaced by a new row decoder on every readPixels call, so it only holds the decoder of the
	 * most recent read.
	 */
	private TiffRowReader rowDecoder;

	public PlanarTiffRegionReader(TiffDecoderBase imageInfo, TiffStreamReader reader, RawDataSettings settings, IPartialRawDataLoader loader) {
		super(reader, settings, loader, imageInfo);
		this.imageInfo = imageInfo;
		final int bytesPerSample = imageInfo.getBytesPerSample();
		this.decoder = new TiffStripDecoder(reader, imageInfo.getTags(), imageInfo.getStripTable(),
				imageInfo.getStripOffsets(), imageInfo.getStripByteCounts(), bytesPerSample);
		// Fixed for the lifetime of the reader: it sets the length passed to decodeRow and whether
		// decoded bytes go through the converter. The same test appears in
		// ChunkyTiffRegionReader.decodeRegion.
		this.useColorConversion = getIfd().photometric == 6 && ((imageInfo.getCompression() != 7)
				&& (imageInfo.getCompression() != 6));
		if (this.useColorConversion) {
			this.colorConverter = TiffConverterFactory.create(imageInfo.getTags(), imageInfo.getWidth(),
					imageInfo.getHeight(), getLoadOptions());
		} else {
			this.colorConverter = null;
		}
	}

	@Override
	public void decodeRegion(Rectangle tile) {
		// Non-null settings take precedence over the loader as the task's output target.
		TiffRegionTask task = new TiffRegionTask(imageInfo.getBitsPerSample(), imageInfo.getWidth(),
				imageInfo.getHeight(), reader, settings != null ? settings : loader, streamInfo);
		task.run(tile.Clone(), this);
	}

	@Override
	public final byte[] readPixels(int strip, int page, int channel, Rectangle region) {
		byte[] pixels;

		// A planarConfig of 1 goes to readPlanarPixels; every other value, including 0, goes to
		// readChunkyPixels.
		if (getIfd().planarConfig == 1) {
			pixels = readPlanarPixels(strip, page, channel, region);
		} else {
			pixels = readChunkyPixels(strip, page, channel, region);
		}

		return finishRegion(pixels, region);
	}

    @Override
    protected byte[] decodeRegionData(Rectangle region)
    {
        // This reader produces its bytes through readPixels, so the base class hook is not
        // supported here.
        throw new NotSupportedException();
    }

	private byte[] readPlanarPixels(int strip, int page, int channel, Rectangle region) {
		int samplesPerChannel = region.getWidth() * region.getHeight();
		int position = 0;
		// The product is taken in long so that large pages do not overflow int; 50000 × 50000 is
		// 2.5e9, above Integer.MAX_VALUE.
		long pixelCountPerChannel = (long) imageInfo.getHeight() * imageInfo.getWidth();
		// Bytes per pixel: the settings' pixel format bits divided by 8 (24 bits gives 3), else
		// the image's own bytes per pixel.
		long channelsPerPixel = (settings != null)
				? settings.getPixelDataFormat().getBitsPerPixel() / 8L
				: imageInfo.getBytesPerPixel();

		byte[] traits;
		ByteAccessor source;
		byte[] result;

		traits = (byte[]) AllocatorFactory.getAllocator(2).allocate(byte.class,
				pixelCountPerChannel * channelsPerPixel);
		decoder.seekStrip(strip);
		imageInfo.initialize(decoder);
		// With conversion on, decodeRow is limited to the converter's buffer size rather than the
		// whole allocated array.
		int byteSize = (this.useColorConversion) ? (int) this.colorConverter.getBufferSize() : traits.length;
		DecodeStatus resultCode = imageInfo.decodeRow(traits, byteSize);
		// A negative status is the success case here; any other status becomes an exception
		// carrying its label.
		if (resultCode.isNegative()) {
			if (this.useColorConversion) {
				source = this.colorConverter.convertBytes(traits);
			} else {
				source = new ByteArrayStream(traits);
			}
			this.rowDecoder = imageInfo.createRowDecoder(settings, getIfd(), region);
			this.rowDecoder.seekRow(0);
			// A one-element array serves as the in/out position for readInto.
			int[] buffer = { position };
			this.rowDecoder.readInto(source, source.getLength(), samplesPerChannel, buffer);
			result = TiffRegionConverter.convert(source, region, loader, imageInfo);
		} else {
			throw new TiffImageException(resultCode.getLabel());
		}
		return result;
	}

	private byte[] readChunkyPixels(int strip, int page, int channel, Rectangle region) {
		int samplesPerChannel = region.getWidth() * region.getHeight();
		int position = 0;
		int samplesPerPixel = getIfd().samplesPerPixel & 65535;
		if (samplesPerPixel == 0) {
			throw new TiffImageException("Invalid samples per pixel value.");
		}
		long totalPixelCount = (long) imageInfo.getHeight() * imageInfo.getWidth();
		// Rejects dimensions whose interleaved size would not fit int indexing; 30000 × 30000 × 3
		// is 2.7e9 and is refused.
		if ((totalPixelCount < 0) || (totalPixelCount * samplesPerPixel > Integer.MAX_VALUE)) {
			throw new TiffImageException("Invalid image dimensions.");
		}
		int pixelCountPerChannel = (int) totalPixelCount;
		byte[][] traits = new byte[samplesPerPixel][];
		TiffConverterFactory converter = null;
		if (this.useColorConversion) {
			converter = new TiffConverterFactory(imageInfo.getTags(), imageInfo.getWidth(), imageInfo.getHeight());
		}
		// Strip offsets are split into samplesPerPixel equal groups, one per plane. With 12
		// offsets and 3 planes, planeOffset is 4, so plane 2, strip 1 reads entry 9.
		int planeOffset = imageInfo.getStripOffsets().length / samplesPerPixel;
		for (int plane = 0; plane < samplesPerPixel; plane++) {
			decoder.seekStrip(plane * planeOffset + strip);
			imageInfo.initialize(decoder);

			int size = pixelCountPerChannel;

			// Only planes 1 and 2 are decoded at the converter's size and converted; plane 0 and
			// any further planes keep the full pixel count.
			if ((plane == 1) || (plane == 2)) {
				size = this.useColorConversion ? converter.getConvertedSize() : pixelCountPerChannel;
			}
			byte[] buffer = (byte[]) AllocatorFactory.getAllocator(0).allocate(byte.class,
					size);

			DecodeStatus resultCode = imageInfo.decodeRow(buffer, size);
			if (resultCode.isNegative()) {
				if ((plane == 1) || (plane == 2)) {
					traits[plane] = (this.useColorConversion) ? converter.convertPlane(buffer) : buffer;
				} else {
					traits[plane] = buffer;
				}
				// Every plane must hold at least one byte per pixel, or the interleaving loop
				// below would index past its end.
				if ((traits[plane] == null) || (traits[plane].length < pixelCountPerChannel)) {
					throw new TiffImageException("Decoded plane data is smaller than the image size.");
				}
			} else {
				throw new TiffImageException(resultCode.getLabel());
			}
		}

		// Interleave the separately decoded planes into one buffer.
		byte[] result = (byte[]) AllocatorFactory.getAllocator(2).allocate(byte.class,
				(long) pixelCountPerChannel * samplesPerPixel);
		// Pixel c, plane p lands at c × samplesPerPixel + p; with 3 planes, pixel 2, plane 1 goes
		// to index 7.
		for (int c = 0; c < pixelCountPerChannel; c++) {
			for (int plane = 0; plane < samplesPerPixel; plane++) {
				result[c * samplesPerPixel + plane] = traits[plane][c];
			}
		}

		this.rowDecoder = imageInfo.createRowDecoder(settings, getIfd(), region);
		this.rowDecoder.seekRow(0);

		int[] buffer = { position };
		this.rowDecoder.readInto(result, result.length, samplesPerChannel, buffer);
		return TiffRegionConverter.convert(result, region, loader, imageInfo);
	}
}
