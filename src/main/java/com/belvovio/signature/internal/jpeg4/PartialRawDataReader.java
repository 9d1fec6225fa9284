/*
 * Decodes requested rectangles of a JPEG image and passes their pixels to a loader, converting
 * them to the target pixel format when it differs from the decoder's. processSection decodes one
 * section. processTiles then walks the decoded buffer block by block, converts each block through
 * a converter built by createTileSource, and reports it with its image coordinates. The load
 * options captured at construction and a single scratch buffer are shared by every section this
 * instance processes.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.ArrayGrowthStrategy;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder2;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.ColorTransformConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.IccTransformAlphaConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverters;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.RawCopyConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.pixels.CffFdSelect;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;
import java.util.Iterator;

public class PartialRawDataReader implements PartialProcessor {

	private final JpegDecoder2 source;
	private final IPartialRawDataLoader loader;
	private final CffFdSelect streams;
	private final RawDataSettings targetSettings;
	/**
	 * The same instance is handed to every PixelBlockConverter this reader creates.
	 */
	private final GrowthStrategy<Byte> scratchBuffer;
	/**
	 * True only when explicit target settings name a pixel format different from the decoder's; it
	 * decides between a color conversion and a raw copy in createTileSource.
	 */
	private final boolean needsConversion;

	// Loading options.
	private Object userState;
	/**
	 * Stays zero, with userState null, when no LoadOptions are given; both values are forwarded to
	 * every converter's init call.
	 */
	private int loadFlags;

	public PartialRawDataReader(JpegDecoder2 source, IPartialRawDataLoader loader, RawDataSettings settings,
								CffFdSelect streams, LoadOptions options) {
		this.source = source;
		this.loader = loader;
		this.streams = streams;

		// Initiate target settings.
		if (settings == null) {
			this.targetSettings = this.source.getRawDataSettings();
			this.needsConversion = false;
		} else {
			this.targetSettings = settings;
			this.needsConversion = this.source.getRawDataSettings().getPixelDataFormat().getPixelFormat() != settings
					.getPixelDataFormat().getPixelFormat();
		}

		// Load options.
		if (options != null) {
			storeOptionState(options);
			storeOptionFlags(options);
		}

		this.scratchBuffer = ArrayGrowthStrategy.create(byte.class, 1);
	}

	/**
	 * Rejects a section when a positive shared limit is set and four bytes per pixel would exceed
	 * it; for example, a 1000 by 1000 section needs 4,000,000 bytes and fails against a limit of
	 * 3,000,000. The frame is reset before each decode so every section starts from the same frame
	 * state. The decoded buffer is disposed only after every block has been passed to the loader.
	 */
	@Override
	public void processSection(Rectangle section) {
		if (BufferHelper.getSharedValue() > 0 && section.getWidth() * section.getHeight()
				* 4 > BufferHelper.getSharedValue()) {
			throw new OutOfMemoryException();
		}

		// Decodes the section from the source image.
		source.getState().getFrame().reset();
		source.decodeFrom(source.getState().getFrame(), section);

		// Gets decoded buffer.
		ByteBuffer2 pixels = source.getDecoded();

		// Processes and converts pixels.
		processTiles(pixels, source.getDepth(), section, section);

		// Clears pixels.
		pixels.dispose();
	}

	/**
	 * Processes the tiles parsed from pixel buffer.
	 *
	 * @param pixels    Buffer of pixels.
	 * @param pixelSize Size (in bytes) of pixel.
	 * @param tile      Outer tile bounds.
	 * @param section   Source region to decode.
	 */
	private void processTiles(ByteBuffer2 pixels, int pixelSize, Rectangle tile, Rectangle section) {
		// Create data source.
		PixelBlockConverter source = createTileSource(tile, section);
		// From here on, source is the local block converter, which shadows the decoder field.
		Iterator<BufferSegment> enumerator = pixels.getBlocks(true).iterator();
		try {
			while (enumerator.hasNext()) {
				// The block's left and top are offset by the tile origin, while its width, counted
				// in bytes, is divided by pixelSize; a block 300 bytes wide at 3 bytes per pixel
				// becomes 100 pixels wide.
				BufferSegment block = enumerator.next();

				// Conversion.
				Rectangle bounds = new Rectangle(tile.getLeft() + block.bounds.getLeft(), tile.getTop() +
						block.bounds.getTop(), block.bounds.getWidth() / pixelSize, block.bounds.getHeight());
				// Each block is converted as if it started at the origin; the loader then receives
				// the image-space bounds together with their top-left corner and a bottom-right
				// corner taken from getRight and getBottom.
				byte[] convertedPixels = source.convert(block.asByteArray(), new Rectangle(Point.getEmpty(),
						bounds.getSize()));

				// Update.
				loader.process(bounds, convertedPixels, bounds.getLocation(), new Point(bounds.getRight(),
						bounds.getBottom()));
			}
		} finally {
			// Runs even when conversion or the loader throws, and disposes the iterator only if it
			// implements IDisposable.
			if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
				((IDisposable) enumerator).dispose();
			}
		}
	}

	/**
	 * Creates the tile source.
	 *
	 * @param tile          Source tile.
	 * @param tileInSection Tile in section.
	 * @return Converter.
	 */
	private PixelBlockConverter createTileSource(Rectangle tile, Rectangle tileInSection) {
		// Do not overwrite source tile.
		tile = tile.Clone();
		// Shifts the tile into the section's coordinate space; processTiles passes the same
		// rectangle for both arguments, so the tile ends up at the origin with the section's size.
		tile.offset(-tileInSection.getX(), -tileInSection.getY());

		PixelDataFormat sourceDataFormat = source.getRawDataSettings().getPixelDataFormat();
		PixelDataFormat targetDataFormat = targetSettings.getPixelDataFormat();

		// Create dummy depth format.
		int[] bitDepths = new int[sourceDataFormat.getChannelsCount()];
		// The converters are told the source has 8 bits per channel whatever depths the decoder
		// reports, while keeping its pixel format and caption.
		Arrays.fill(bitDepths, 8);
		PixelDataFormat dummyDataFormat = PixelDataFormat.create(bitDepths, sourceDataFormat.getPixelFormat(),
				sourceDataFormat.getCaption());

		PixelConverter converter;
		if (needsConversion) {
			// Pixel format 4 uses IccTransformAlphaConverter and 5 uses ColorTransformConverter,
			// each given a pair of profiles; any other differing format goes through
			// PixelConverters.convert, which is the only path handed the target palette.
			if (dummyDataFormat.getPixelFormat() == 4) {
				Stream destinationProfile;
				// Explicit profiles from streams are used only when present and default profiles
				// are not requested; otherwise the destination falls back to the printing profile
				// and the source to sRGB.
				if ((streams.getDestinationProfile() != null) && !streams.useDefaultProfiles()) {
					destinationProfile = streams.getDestinationProfile().getStream();
				} else {
					destinationProfile = IccProfiles.getPrintingProfile().getStream();
				}

				Stream sourceProfile;
				if ((streams.getSourceProfile() != null) && !streams.useDefaultProfiles()) {
					sourceProfile = streams.getSourceProfile().getStream();
				} else {
					sourceProfile = IccProfiles.getSrgbProfile().getStream();
				}

				StreamContainer dProfile = new StreamContainer(destinationProfile);
				StreamContainer sProfile = new StreamContainer(sourceProfile);
				// Both profile containers are disposed in finally, after the converter has been
				// initialized and given them, whether or not that succeeds.
				try {
					converter = new IccTransformAlphaConverter();

					// Source stride is the section width times the channel count of the 8-bit
					// dummy format; target stride is the tile width times the target channel
					// count.
					converter.init(tileInSection.getWidth(), tileInSection.getHeight(),
							tileInSection.getWidth() * dummyDataFormat.getChannelsCount(), null, dummyDataFormat,
							tile.Clone(), null, targetDataFormat,
							tile.getWidth() * targetDataFormat.getChannelsCount(), 0, null, null, 0, userState,
							loadFlags);

					((IccTransformAlphaConverter) converter).setProfiles(dProfile, sProfile, false, false);

					return new PixelBlockConverter(converter, targetDataFormat.getChannelsCount(),
							tileInSection.getWidth(), scratchBuffer);
				} finally {
					CompressionFactory.dispose(dProfile);
					CompressionFactory.dispose(sProfile);
				}
			} else if (dummyDataFormat.getPixelFormat() == 5) {
				// Uses the same profile selection and disposal as the branch above.
				Stream destinationProfile;
				if ((streams.getDestinationProfile() != null) && !streams.useDefaultProfiles()) {
					destinationProfile = streams.getDestinationProfile().getStream();
				} else {
					destinationProfile = IccProfiles.getPrintingProfile().getStream();
				}

				Stream sourceProfile;
				if ((streams.getSourceProfile() != null) && !streams.useDefaultProfiles()) {
					sourceProfile = streams.getSourceProfile().getStream();
				} else {
					sourceProfile = IccProfiles.getSrgbProfile().getStream();
				}

				StreamContainer dProfile = new StreamContainer(destinationProfile);
				StreamContainer sProfile = new StreamContainer(sourceProfile);
				try {
					converter = new ColorTransformConverter();

					converter.init(tileInSection.getWidth(), tileInSection.getHeight(),
							tileInSection.getWidth() * dummyDataFormat.getChannelsCount(), null, dummyDataFormat,
							tile.Clone(), null, targetDataFormat,
							tile.getWidth() * targetDataFormat.getChannelsCount(), 0, null, null, 0, userState,
							loadFlags);

					((ColorTransformConverter) converter).setProfiles(dProfile, sProfile, false, false);

					return new PixelBlockConverter(converter, targetDataFormat.getChannelsCount(),
							tileInSection.getWidth(), scratchBuffer);
				} finally {
					CompressionFactory.dispose(dProfile);
					CompressionFactory.dispose(sProfile);
				}
			} else {
				converter = PixelConverters.convert(tileInSection.getWidth(), tileInSection.getHeight(),
						dummyDataFormat.getChannelsCount() * tileInSection.getWidth(), null, dummyDataFormat,
						tile.Clone(), targetSettings.getColorPalette(), targetDataFormat,
						tile.getWidth() * targetDataFormat.getChannelsCount(), 0, null, null, 0, userState, loadFlags);

				return new PixelBlockConverter(converter, targetDataFormat.getChannelsCount(),
						tileInSection.getWidth(), scratchBuffer);
			}
		} else {
			// Reached when the pixel formats match or no target settings were given; a raw copy
			// converter is initialized with the same strides as the other branches.
			converter = new RawCopyConverter();

			converter.init(tileInSection.getWidth(), tileInSection.getHeight(),
					tileInSection.getWidth() * dummyDataFormat.getChannelsCount(), null, dummyDataFormat,
					tile.Clone(), null, targetDataFormat, tile.getWidth() * targetDataFormat.getChannelsCount(), 0,
					null, null, 0, userState, loadFlags);

			return new PixelBlockConverter(converter, targetDataFormat.getChannelsCount(), tileInSection.getWidth(),
					scratchBuffer);
		}
	}

	private void storeOptionState(LoadOptions options) {
		this.userState = options.getUserState();
	}

	private void storeOptionFlags(LoadOptions options) {
		this.loadFlags = options.getLoadFlags();
	}
}
