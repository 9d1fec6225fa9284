/*
 * Wraps one TIFF frame's header options and data stream, and decodes its rows on demand. The
 * constructor derives pixel-format settings from the header and builds a long-lived
 * TiffRasterReader chosen by compression. setTransform stores a TiffFrame3 and resizes the line.
 * Each decodeFrame call builds a fresh reader, gives it the last stored transform, passes it with
 * the kept reader to TiffDataApplier.applyData, and reads from the start of the stream under a
 * per-stream lock. releaseStreamHolder hands a reference-counted stream back to
 * StreamHolderRegistry.
 */
package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.imaging.engine.core.Rectangle;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.tiff.constants.CompressionType2;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.readers.TiffStreamReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.tiffio.TiffDataApplier;
import com.belvovio.signature.internal.imaging.engine.core.graphics.options.TiffOptions2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pixels.ColorPalettes;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pixels.StreamHolderRegistry;
import com.belvovio.signature.internal.imaging.engine.core.graphics.readers.CcittReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.readers.DeflateReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.readers.JpegReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.readers.LzwReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.readers.OldJpegReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.readers.PackBitsReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.SimpleRenderer;
import com.belvovio.signature.internal.imaging.engine.core.graphics.streamreaders.StreamReaders;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.platform.ClassNames;
import com.belvovio.signature.internal.io2.ColorSpace2;

/// <summary>
/// Represents a TIFF frame.
/// </summary>
public class TiffFrame2 implements ImageSource {
	private final int imageWidth;
	private final int imageHeight;

	/**
	 * Shared source stream. decodeFrame rewinds it to offset 0 on every call, so all reads happen
	 * under the lock from ReferenceCountedStream.syncRootFor.
	 */
	private final ColorSpace2 dataStream;
	private final LoadContext decoderOptions;
	/**
	 * Built once in the constructor and kept in step with the transform. Each decode passes it
	 * alongside a fresh reader to TiffDataApplier.applyData.
	 */
	private final TiffRasterReader rasterReader;
	private TiffOptions2 tiffHeader;
	/**
	 * Null until setTransform is first called.
	 */
	private TiffFrame3 transform;
	/**
	 * Built once by initColorInfo. setTransform updates its line size, and the options-based
	 * decodeFrame installs it as the fresh reader's color converter.
	 */
	private RawDataSettings2 colorInfo;

	public TiffFrame2(TiffOptions2 dataOptions, int imageWidth, int imageHeight, ColorSpace2 dataStream,
                      LoadContext decoderOptions) {
		if (dataOptions == null) {
			throw new ArgumentNullException2("dataOptions");
		}

		if (dataStream == null) {
			throw new ArgumentNullException2("dataStream");
		}

		// The header must be stored first, because initColorInfo and createRasterReader both read
		// tiffHeader.
		setTiffHeader(dataOptions);
		initColorInfo();
		this.dataStream = dataStream;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.decoderOptions = decoderOptions;
		// Runs after imageWidth and imageHeight are assigned because the reader is built with
		// them, and its row size is width times samples per pixel. It throws ImageLoadException
		// when strip offsets or byte counts are missing or differ in length.
		rasterReader = createRasterReader(decoderOptions);
	}

	/// <summary>
	/// Gets a value indicating whether this image has a palette.
	/// </summary>
	/// <value><c>true</c> if this instance has a palette; otherwise, <c>false</c>.</value>
	@Override
	public final boolean hasPalette() {
		// Depends only on whether colorInfo holds a pixel format. initColorInfo sets one for the
		// grayscale, RGB, CMYK, YCbCr and Lab layouts as well as for indexed ones.
		return colorInfo.getPixelFormat() != null;
	}

	/// <summary>
	/// Gets raw data handling settings.
	/// </summary>
	/// <value>Raw data handling settings.</value>
	@Override
	public final RawDataSettings2 getColorInfo() {
		return colorInfo;
	}

	/// <summary>
	/// Sets the transformed frame descriptor and updates the line size.
	/// </summary>
	/// <param name="frame">Transformed frame descriptor.</param>
	public final void setTransform(TiffFrame3 frame) {
		// Passing the same instance again does nothing. frame must not be null, since its width
		// sizes the line. Line size is bits per pixel times width, rounded up to whole bytes: 24
		// bits × 5 pixels = 120, and (120 + 7) / 8 = 15 bytes; 1 bit × 10 pixels gives (10 + 7) /
		// 8 = 2.
		if (transform != frame) {
			transform = frame;
			rasterReader.setFrameInfo(transform);
			colorInfo.setLineSize(
                    (tiffHeader.getTotalBitsPerSample() *
                    transform.getWidth4() + 7) /
                    8);
		}
	}

	/// <summary>
	/// Gets pixel data reader.
	/// </summary>
	/// <value>Frame pixel data reader.</value>
	/// <remarks>Do not modify the returned TiffRasterReader instance since it's used
	/// by this instance internally.
	/// </remarks>
	public final TiffRasterReader getRasterReader() {
		return rasterReader;
	}

	/// <summary>
	/// Decodes the frame rows in the desired format.
	/// </summary>
	/// <param name="rowsToRead">Rows to read.</param>
	/// <param name="pixelFilter">Pixel filter.</param>
	@Override
	public final void decodeFrame(Rectangle rowsToRead, PixelFilter pixelFilter) {
		// The lock is keyed by the stream, so concurrent decodes of frames that share it cannot
		// interleave their seeks and reads.
		synchronized (ReferenceCountedStream.syncRootFor(dataStream)) {
			// Every decode starts from offset 0, wherever an earlier call left the stream.
			dataStream.seek(0L, 0);
			StreamSlice dataSouce = new StreamSlice(dataStream.toInputStream());
			try {
				TiffStreamReader reader = StreamReaders.createReader(dataSouce, tiffHeader.getByteOrder());
				// A new reader per call keeps decoding state out of the long-lived rasterReader.
				// It receives the current transform and is then passed with rasterReader to
				// TiffDataApplier.applyData before decoding.
				TiffRasterReader frame = createRasterReader(decoderOptions);
				frame.setFrameInfo(transform);
				TiffDataApplier.applyData(frame, rasterReader, null, null);
				frame.decodeRows(reader, rowsToRead, pixelFilter);
			} finally {
				// Runs even when decoding throws, and before the lock is released.
				dataSouce.close();
			}
		}
	}

	/// <summary>
	/// Decodes the frame rows in the desired format.
	/// </summary>
	/// <param name="rowsToRead">Rows to read.</param>
	/// <param name="options">Converter options.</param>
	/// <param name="writableSink">Writable sink.</param>
	@Override
	public final void decodeFrame(Rectangle rowsToRead, RawDataSettings2 options, PixelSink writableSink) {
		synchronized (ReferenceCountedStream.syncRootFor(dataStream)) {
			dataStream.seek(0L, 0);
			StreamSlice dataSouce = new StreamSlice(dataStream.toInputStream());
			try {
				TiffStreamReader reader = StreamReaders.createReader(dataSouce, tiffHeader.getByteOrder());
				TiffRasterReader frame = createRasterReader(decoderOptions);
				frame.setFrameInfo(transform);
				// Unlike the filter overload, this path installs colorInfo as the fresh reader's
				// color converter before decoding.
				frame.setColorConverter(colorInfo);
				TiffDataApplier.applyData(frame, rasterReader, null, null);
				frame.decodeRowsWithOptions(reader, rowsToRead, options, writableSink);
			} finally {
				dataSouce.close();
			}
		}
	}

	public final void releaseStreamHolder() {
		ReferenceCountedStream streamHolder = getStreamHolder();
		// getStreamHolder returns null unless dataStream is a ReferenceCountedStream, and in that
		// case nothing is released.
		if (streamHolder != null) {
			StreamHolderRegistry.getInstance().releaseState(streamHolder);
		}
	}

	private TiffRasterReader createRasterReader(LoadContext decoderOptions) {
		TiffRasterReader rasterReader;
		// Uses the same compression codes as TiffDecoderFactory but builds readers. The & 0xffff
		// masks read header fields as unsigned 16-bit values, and only the first channel's bit
		// depth is passed on.
		switch (tiffHeader.getCompression()) {
			case 1: {
				rasterReader = new SimpleRenderer(tiffHeader, imageWidth, imageHeight, decoderOptions);
				break;
			}
			case 5: {
				LzwReader rr = new LzwReader(tiffHeader, imageWidth, imageHeight, decoderOptions);
				// The LZW path sets the predictor, samples per pixel, bit depth, a row size in
				// samples (width 100 × 3 samples = 300) and a code size of 8.
				rr.setPredictor(tiffHeader.getPredictor());
				rr.setSamplesPerPixel(tiffHeader.getSamplesPerPixel() & 0xffff);
				rr.setBitsPerSample(tiffHeader.getBitsPerSample()[0] & 0xffff);

				rr.setRowSize(imageWidth * (tiffHeader.getSamplesPerPixel() & 0xffff));
				rr.setCodeSize(8);
				rasterReader = rr;
				break;
			}
			case 32946:
			case 8: {
				// The deflate and PackBits paths set the same layout as LZW except the code size.
				DeflateReader rr = new DeflateReader(tiffHeader, imageWidth, imageHeight, decoderOptions, true);
				rr.setPredictor(tiffHeader.getPredictor());
				rr.setSamplesPerPixel(tiffHeader.getSamplesPerPixel() & 0xffff);
				rr.setBitsPerSample(tiffHeader.getBitsPerSample()[0] & 0xffff);

				rr.setRowSize(imageWidth * (tiffHeader.getSamplesPerPixel() & 0xffff));
				rasterReader = rr;
				break;
			}
			case 32773: {
				PackBitsReader rr = new PackBitsReader(tiffHeader, imageWidth, imageHeight, decoderOptions);
				rr.setPredictor(tiffHeader.getPredictor());
				rr.setSamplesPerPixel(tiffHeader.getSamplesPerPixel() & 0xffff);
				rr.setBitsPerSample(tiffHeader.getBitsPerSample()[0] & 0xffff);

				rr.setRowSize(imageWidth * (tiffHeader.getSamplesPerPixel() & 0xffff));
				rasterReader = rr;
				break;
			}
			case 2:
			case 3:
			case 4: {
				// The CCITT and both JPEG readers are configured by their constructors alone.
				CcittReader rr = new CcittReader(tiffHeader, imageWidth, imageHeight, decoderOptions);
				rasterReader = rr;
				break;
			}

			case 7: {
				JpegReader rr = new JpegReader(tiffHeader, imageWidth, imageHeight, decoderOptions);
				rasterReader = rr;
				break;
			}

			case 6: {
				OldJpegReader rr = new OldJpegReader(tiffHeader, imageWidth, imageHeight, decoderOptions);
				rasterReader = rr;
				break;
			}

			default: {
				throw new ArgumentOutOfRangeException2(StringUtils.concat(new String[] { "codec not supported - Codec #",
						ClassNames.toString(CompressionType2.class, tiffHeader.getCompression()) }));
			}
		}
		return rasterReader;
	}

	private void setTiffHeader(TiffOptions2 value) {
		tiffHeader = value;
	}

	private void initColorInfo() {
		{
			// colorModel starts as the header's source palette. The 1-bit grayscale branch
			// replaces it, and the data format chosen at the end depends on it.
			RawDataSettings2 info = new RawDataSettings2();
			info.setColorModel(tiffHeader.getSource());
			int photometric = tiffHeader.getPhotometric();
			int[] bitsPerSample = tiffHeader.getBitsPerSample();
			int extraSamples = tiffHeader.getExtraSamples();
			switch (photometric) {
				case 0:
				case 1: {
					// Two samples become grayscale plus alpha. One 1-bit sample becomes indexed 1
					// bpp with a black-and-white palette, and any other single depth becomes
					// grayscale. Other sample counts assign no pixel format.
					if (bitsPerSample.length == 2) {
						info.setPixelFormat(
								PixelFormat2.forGrayscaleAlphaChannels(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff));
					} else if (bitsPerSample.length == 1) {
						if ((bitsPerSample[0] & 0xffff) == 1) {
							info.setPixelFormat(PixelFormat2.getRgbIndexed1Bpp());
							info.setColorModel(ColorPalettes.getBlackAndWhite());
						} else {
							info.setPixelFormat(PixelFormat2.forGrayscale(bitsPerSample[0] & 0xffff));
						}
					}

					break;
				}

				case 2: {
					// Four or more samples use the first four as RGBA, e.g. [8,8,8,8]. Exactly
					// three give RGB, and fewer assign nothing.
					if (bitsPerSample.length >= 4) {
						info.setPixelFormat(PixelFormat2.forRgbaChannels(bitsPerSample[0] & 0xffff,
								bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff,
								bitsPerSample[3] & 0xffff));
					} else if (bitsPerSample.length == 3) {
						info.setPixelFormat(PixelFormat2.forRgbChannels(bitsPerSample[0] & 0xffff,
								bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff));
					}

					break;
				}
				case 3: {
					// An indexed format is chosen only with a single sample and a non-null source
					// palette.
					if (bitsPerSample.length == 1 && info.getColorModel() != null) {
						info.setPixelFormat(PixelFormat2.forRgbIndexed(bitsPerSample[0] & 0xffff));
					}

					break;
				}

				case 6: {
					// Requires at least three samples and no extra samples.
					if (bitsPerSample.length >= 3 && extraSamples == 0) {
						info.setPixelFormat(PixelFormat2.forYCbCrChannels(bitsPerSample[0] & 0xffff,
								bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff));
					}

					break;
				}

				case 5: {
					// Skipped when ink names are present. Otherwise five or more samples become
					// CMYK plus alpha, and exactly four become CMYK.
					if (tiffHeader.getInkNames() == null) {
						if (bitsPerSample.length >= 5) {
							info.setPixelFormat(PixelFormat2.forCmykA(bitsPerSample[0] & 0xffff,
									bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff,
									bitsPerSample[3] & 0xffff, bitsPerSample[4] & 0xffff));
						} else if (bitsPerSample.length == 4) {
							info.setPixelFormat(PixelFormat2.forCmykChannels(bitsPerSample[0] & 0xffff,
									bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff,
									bitsPerSample[3] & 0xffff));
						}
					}
					break;
				}
				case 8: {
					// Uses the same rule as the YCbCr case: three or more samples and no extra
					// samples.
					if (bitsPerSample.length >= 3 && extraSamples == 0) {
						info.setPixelFormat(PixelFormat2.forCieLab(bitsPerSample[0] & 0xffff,
								bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff));
					}

					break;
				}
			}

			// Palette conversion is requested exactly when a color model is present after the
			// switch; otherwise palettes are ignored.
			info.setDataFormat(info.getColorModel() != null ? ColorConversionMode.PaletteConversion
					: ColorConversionMode.PaletteIgnore);
			colorInfo = info;
		}
	}

	private ReferenceCountedStream getStreamHolder() {
		return TypeUtils.tryCast(dataStream, ReferenceCountedStream.class);
	}
}
