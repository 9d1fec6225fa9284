/*
 * Abstract base for frame readers that decode strips or tiles from a TiffStreamReader and turn raw
 * rows into pixels through RowWriter converters. The constructor rejects options whose strip
 * offset and byte count arrays are missing or unequal. createRawConverter builds a passthrough
 * when no settings are given. Otherwise it picks a factory keyed on frame.compression, which holds
 * the photometric value, and chains a MinIsWhite inverter for some values. Converters are sized by
 * the tile when the image is tiled, and by the whole image otherwise.
 */
package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.imaging.engine.core.Rectangle;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.readers.TiffStreamReader;
import com.belvovio.signature.internal.imaging.engine.core.system.enumerables.DisposableEnumerable;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func1;
import com.belvovio.signature.internal.imaging.engine.core.graphics.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.predictor.BitPackPredictor;
import com.belvovio.signature.internal.imaging.engine.core.graphics.predictors.ByteAlignedPredictor;
import com.belvovio.signature.internal.c.a.a.g.predictor.ChannelBitsPredictor;
import com.belvovio.signature.internal.c.a.a.g.predictor.HorizontalShortPredictor;
import com.belvovio.signature.internal.c.a.a.g.predictor.HorizontalWordPredictor;
import com.belvovio.signature.internal.c.a.a.g.predictor.Invert16Predictor;
import com.belvovio.signature.internal.c.a.a.g.predictor.InvertPredictor;
import com.belvovio.signature.internal.c.a.a.g.predictor.PassthroughPredictor;
import com.belvovio.signature.internal.c.a.a.g.predictor.PredictorDecoder;
import com.belvovio.signature.internal.c.a.a.g.predictor.SubBytePredictor;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.ImageLoadException;

public abstract class TiffRasterReader extends TiffColorConverterBase {
	protected TiffRasterReader(TiffOptions2 options, int width, int height, LoadContext dataSource) {
		super(options, width, height);
		// Both arrays must exist and have one entry per strip or tile, so 4 offsets need 4 byte
		// counts; anything else fails with ImageLoadException.
		if ((getStripOffsets() != null) && (getStripByteCounts() != null)) {
			if (getStripOffsets().length != getStripByteCounts().length)
				throw new ImageLoadException(
						"Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");

			this.dataSource = dataSource;
		} else {
			throw new ImageLoadException(
					"Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
		}
	}

	private final LoadContext dataSource;

	public final LoadContext getDataSource() {
		return dataSource;
	}

	/**
	 * Null until set. TiffFrame2's options-based decode sets it to its raw data settings.
	 */
	private RawDataSettings2 colorConverter;

	public final RawDataSettings2 getColorConverter() {
		return colorConverter;
	}

	public final void setColorConverter(RawDataSettings2 value) {
		colorConverter = value;
	}

	public abstract void decodeRows(TiffStreamReader stream, Rectangle rowsToRead, PixelFilter pixelFilter);

	public abstract void decodeRowsWithOptions(TiffStreamReader stream, Rectangle rowsToRead, RawDataSettings2 options,
                                               PixelSink pixelSink);

	/**
	 * Does nothing here; subclasses may override it to report progress.
	 */
	public void reportProgress(long value) {}

	public final RowWriter createRawConverter(RawDataSettings2 options, TiffFrameInfo frame, Rectangle rowsToRead) {
		{
			RowWriter converter = null;
			if (options == null) {
				// With no settings, the result is a PassthroughPredictor sized from bits per pixel
				// and the tile or image dimensions.
				converter = createDefaultConverter(frame, rowsToRead);
			} else {
				// The cases follow the photometric values: 0, 1 and 3 take the planar path, 2 the
				// RGB path, 5 the predictor path (only without ink names), and 6 and 8 the 24-bit
				// paths. Any other value leaves converter null.
				switch (frame.compression) {
					case 0:
					case 1:
					case 3: {
						converter = createPlanarConverter2(frame, rowsToRead);
						// A null converter breaks out before any chaining and reaches the
						// exception below.
						if (converter == null)
							break;
						// Only value 0 gets the MinIsWhite converter chained after the planar one.
						if (frame.compression == 0) {
							converter.setNextConverter(createMinIsWhiteConverter(frame, rowsToRead));
						}
						// Samples per pixel come from the current frame info's options, not from
						// the TiffFrameInfo argument.
						converter.setSamplesPerPixel(getFrameInfo().getOptions().getSamplesPerPixel() & 0xffff);
						break;
					}
					case 2: {
						converter = createRgbConverter2(frame, rowsToRead);
						break;
					}
					case 5: {
						if (frame.description == null) {
							converter = createPredictorConverter(frame, rowsToRead);
							if (converter == null)
								break;
							converter.setNextConverter(createMinIsWhiteConverter(frame, rowsToRead));
						}

						break;
					}
					case 6: {
						converter = createRgb24PredictorConverter(frame, rowsToRead);
						break;
					}
					case 8: {
						converter = createRgb24Converter(frame, rowsToRead);
						break;
					}
				}
			}

			// Unmatched values and any factory that returned null both end here.
			if (converter == null)
				throw new ImageLoadException(
						"The specified Tiff file format options are not supported. Cannot create raw data converter.");

			// At least one sample per pixel is required.
			converter.setSamplesPerPixel(converter.getSamplesPerPixel() == 0 ? 1 : converter.getSamplesPerPixel());
			return converter;
		}
	}

	private RowWriter createDefaultConverter(TiffFrameInfo frame, Rectangle rowsToRead) {
		int bitsPerPixel = frame.bitsPerPixel;
		// Tiled images size converters per tile and untiled ones by the full image; each factory
		// below makes the same choice.
		int width = isTiled() ? getTileWidth() : getWidth();
		int height = isTiled() ? getTileHeight() : getHeight();
		return new PassthroughPredictor(bitsPerPixel, width, height, rowsToRead);
	}

	private RowWriter createPlanarConverter2(TiffFrameInfo frame, Rectangle rowsToRead) {
		int bitsPerPixel = frame.bitsPerPixel;
		int width = isTiled() ? getTileWidth() : getWidth();
		int height = isTiled() ? getTileHeight() : getHeight();
		// planarConfig holds getPredictor(), and a value of 1 falls back to the passthrough
		// converter.
		if (frame.planarConfig == 1) {
			return createDefaultConverter(frame, rowsToRead);
		}

		RowWriter converter = null;
		// Only a single sample is handled. 1, 2, 4 or 8 bits go to SubBytePredictor, 16 bits go to
		// HorizontalWordPredictor with the byte order, and other depths get the passthrough. Two
		// or more samples return null, which makes createRawConverter throw.
		if (frame.bitsPerSample.length == 1) {
			switch (bitsPerPixel) {
				case 1:
				case 2:
				case 4:
				case 8: {
					converter = new SubBytePredictor(bitsPerPixel, width, height, rowsToRead);
					break;
				}
				case 16: {
					converter = new HorizontalWordPredictor(bitsPerPixel, width, height, rowsToRead, frame.fillOrder);
					break;
				}

				default: {
					converter = createDefaultConverter(frame, rowsToRead);
					break;
				}
			}
		}

		return converter;
	}

	private RowWriter createMinIsWhiteConverter(TiffFrameInfo frame, Rectangle rowsToRead) {
		final int[] bitsPerSample = frame.bitsPerSample;
		final int[] bitsPerPixel = new int[] { frame.bitsPerPixel };
		int width = isTiled() ? getTileWidth() : getWidth();
		int height = isTiled() ? getTileHeight() : getHeight();
		PredictorDecoder converter = null;

		// Every sample must have the same width, bitsPerPixel divided by the sample count: [8,8]
		// with 16 bits passes (16 / 2 = 8), while [8,4] with 12 bits fails (12 / 2 = 6). An empty
		// array also fails, which guards the bitsPerSample[0] read below.
		if (bitsPerSample.length >= 1 &&
			new DisposableEnumerable<Integer>(Integer.class, SystemArray.genericView(SystemArray.wrap(bitsPerSample)))
				.all(new Func1<Integer, Boolean>() {
					@Override
					public Boolean invoke(Integer s) {
						return (s & 0xffff) == (bitsPerPixel[0] / bitsPerSample.length);
					}
				})) {
		} else {
			throw new ImageLoadException(
					"The specified Tiff file format options are not supported. Cannot create MinIsWhite raw data converter.");
		}

		// Switches on the unmasked first depth: 8 gives InvertPredictor, 16 gives
		// Invert16Predictor with the byte order, and anything else gives BitPackPredictor over all
		// the sample depths.
		switch (bitsPerSample[0]) {
			case 8: {
				converter = new InvertPredictor(bitsPerPixel[0], width, height, rowsToRead);
				break;
			}
			case 16: {
				converter = new Invert16Predictor(bitsPerPixel[0], width, height, rowsToRead, frame.fillOrder);
				break;
			}
			default: {
				converter = new BitPackPredictor(bitsPerSample, width, height, rowsToRead);
				break;
			}
		}

		return converter;
	}

	private RowWriter createRgbConverter2(TiffFrameInfo frame, Rectangle rowsToRead) {
		if (frame.planarConfig == 1) {
			return createDefaultConverter(frame, rowsToRead);
		}

		PredictorDecoder converter = null;
		int[] bitsPerSample = frame.bitsPerSample;
		int bitsPerPixel = frame.bitsPerPixel;
		int width = isTiled() ? getTileWidth() : getWidth();
		int height = isTiled() ? getTileHeight() : getHeight();
		// With four or more samples, four 8-bit channels in a whole-byte total of at least 32 bits
		// use ByteAlignedPredictor. Four 16-bit channels at exactly 64 bits use
		// HorizontalShortPredictor. Anything else, e.g. [4,4,4,4], goes to ChannelBitsPredictor
		// with computed scale factors.
		if (bitsPerSample.length >= 4) {
			if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
				(bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8 &&
				(bitsPerSample[3] & 0xffff) == 8) {
				converter = new ByteAlignedPredictor(bitsPerPixel, width, height, rowsToRead);
			} else if (bitsPerPixel == 64 && (bitsPerSample[0] & 0xffff) == 16 && (bitsPerSample[1] & 0xffff) == 16 &&
					(bitsPerSample[2] & 0xffff) == 16 && (bitsPerSample[3] & 0xffff) == 16) {
				converter = new HorizontalShortPredictor(bitsPerPixel, width, height, rowsToRead, frame.fillOrder);
			} else {
				converter = new ChannelBitsPredictor(bitsPerSample,
						TiffColorConverterBase.computeScaleFactors(bitsPerSample), width, height, rowsToRead);
			}
		} else if (bitsPerSample.length >= 3) {
			if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
					(bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8) {
				converter = new ByteAlignedPredictor(bitsPerPixel, width, height, rowsToRead);
			} else if (bitsPerPixel == 48 && (bitsPerSample[0] & 0xffff) == 16 && (bitsPerSample[1] & 0xffff) == 16 &&
					(bitsPerSample[2] & 0xffff) == 16) {
				converter = new HorizontalShortPredictor(bitsPerPixel, width, height, rowsToRead, frame.fillOrder);
			} else {
				converter = new ChannelBitsPredictor(bitsPerSample,
						TiffColorConverterBase.computeScaleFactors(bitsPerSample), width, height, rowsToRead);
			}
		}

		return converter;
	}

	private RowWriter createPredictorConverter(TiffFrameInfo frame, Rectangle rowsToRead) {
		if (frame.planarConfig == 1) {
			return createDefaultConverter(frame, rowsToRead);
		}

		PredictorDecoder converter = null;
		int[] bitsPerSample = frame.bitsPerSample;
		int bitsPerPixel = frame.bitsPerPixel;
		int width = isTiled() ? getTileWidth() : getWidth();
		int height = isTiled() ? getTileHeight() : getHeight();
		// frame.predictor holds the extra-samples value. A value of 1 needs four 8-bit channels or
		// returns null, 0 falls back to ChannelBitsPredictor, and 2 needs at least five 8-bit
		// channels. Fewer than four samples, or any other value, give null.
		if (frame.predictor == 1 && bitsPerSample.length >= 4) {
			if (frame.bitsPerPixel >= 32 && frame.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
					(bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8 &&
					(bitsPerSample[3] & 0xffff) == 8) {
				converter = new ByteAlignedPredictor(bitsPerPixel, width, height, rowsToRead);
			}
		} else if (frame.predictor == 0 && bitsPerSample.length >= 4) {
			if (frame.bitsPerPixel >= 32 && frame.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
					(bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8 &&
					(bitsPerSample[3] & 0xffff) == 8) {
				converter = new ByteAlignedPredictor(bitsPerPixel, width, height, rowsToRead);
			} else {
				converter = new ChannelBitsPredictor(bitsPerSample,
						TiffColorConverterBase.computeScaleFactors(bitsPerSample), width, height, rowsToRead);
			}
		} else if (frame.predictor == 2 && bitsPerSample.length > 4 && (bitsPerSample[0] & 0xffff) == 8 &&
				(bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8 &&
				(bitsPerSample[3] & 0xffff) == 8 && (bitsPerSample[4] & 0xffff) == 8) {
			converter = new ByteAlignedPredictor(bitsPerPixel, width, height, rowsToRead);
		}

		return converter;
	}

	private RowWriter createRgb24Converter(TiffFrameInfo frame, Rectangle rowsToRead) {
		if (frame.planarConfig == 1) {
			return createDefaultConverter(frame, rowsToRead);
		}

		PredictorDecoder converter = null;
		int[] bitsPerSample = frame.bitsPerSample;
		int bitsPerPixel = frame.bitsPerPixel;
		int width = isTiled() ? getTileWidth() : getWidth();
		int height = isTiled() ? getTileHeight() : getHeight();
		// Applies only with no extra samples and three or more samples. Three 8-bit channels in a
		// whole-byte total of at least 24 bits use ByteAlignedPredictor, e.g. [8,8,8] at 24 bits;
		// anything else uses ChannelBitsPredictor. Any extra samples give null.
		if (bitsPerSample.length >= 3 && frame.predictor == 0) {
			if (frame.bitsPerPixel >= 24 && frame.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
					(bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8) {
				converter = new ByteAlignedPredictor(bitsPerPixel, width, height, rowsToRead);
			} else {
				converter = new ChannelBitsPredictor(bitsPerSample,
						TiffColorConverterBase.computeScaleFactors(bitsPerSample), width, height, rowsToRead);
			}
		}

		return converter;
	}

	private RowWriter createRgb24PredictorConverter(TiffFrameInfo frame, Rectangle rowsToRead) {
		if (frame.planarConfig == 1) {
			return createDefaultConverter(frame, rowsToRead);
		}

		PredictorDecoder converter = null;
		int[] bitsPerSample = frame.bitsPerSample;
		int bitsPerPixel = frame.bitsPerPixel;
		int width = isTiled() ? getTileWidth() : getWidth();
		int height = isTiled() ? getTileHeight() : getHeight();
		// Uses the same rule as createRgb24Converter: zero extra samples and three or more
		// samples, otherwise null.
		if (bitsPerSample.length >= 3 && frame.predictor == 0) {
			if (frame.bitsPerPixel >= 24 && frame.bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
					(bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8) {
				converter = new ByteAlignedPredictor(bitsPerPixel, width, height, rowsToRead);
			} else {
				converter = new ChannelBitsPredictor(bitsPerSample,
						TiffColorConverterBase.computeScaleFactors(bitsPerSample), width, height, rowsToRead);
			}
		}

		return converter;
	}
}
