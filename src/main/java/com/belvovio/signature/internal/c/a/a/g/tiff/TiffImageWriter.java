/*
 * Encodes BufferedImages as TIFF through the javax.imageio ImageWriter API. It writes either one
 * image per write call, or several pages appended to one stream through prepareWriteSequence,
 * writeToSequence and endWriteSequence. For each image, createTiffImage converts the pixels to
 * ARGB ints and builds a TiffIfd, either from TiffMetadata attached to the image or from image
 * properties. configureDirectory then fills in photometric interpretation, sample layout, palette,
 * resolution and strip tags from the color and sample models. createStream writes the TIFF header,
 * and writeImageData remaps the compression code before handing the frame to TiffFrame2.write.
 * Byte order is carried between images in shared state, and whatever value it holds after the
 * first page is encoded is the one written into the header.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.shaded.imaging.core.common.streams.SeekableStream;
import com.belvovio.signature.internal.shaded.imaging.core.common.streams.StreamFactory;
import com.belvovio.signature.internal.shaded.imaging.core.common.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert.ImagePixelConverter;
import com.belvovio.signature.internal.c.a.a.g.tiff2.LongRational;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffFrame2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.options.TiffIfd;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/**
 * Output must be set to a ColorSpace2 before any write. Image metadata defaults to an empty
 * TiffMetadata, and stream metadata is not supported, so null is returned.
 */
public class TiffImageWriter extends ImageWriter
{
	/**
	 * Destination handed to StreamFactory; only values of type ColorSpace2 are ever stored here.
	 */
	private ColorSpace2 output;

	/**
	 * True between prepareWriteSequence and endWriteSequence; writeToSequence refuses to run
	 * otherwise.
	 */
	private boolean sequenceActive = false;
	/**
	 * TIFF byte-order marker; 0 means not yet chosen, so that createTiffImage takes it from
	 * metadata or from the generated tags.
	 */
	private int byteOrder = 0;
	/**
	 * Set by prepareWriteSequence so that only the first writeToSequence creates the stream and
	 * writes the header.
	 */
	private boolean headerPending = false;
	/**
	 * Stream shared by every page of a sequence; single-image write uses its own local stream
	 * instead.
	 */
	private SeekableStream stream = null;
	private long[] pendingOffsets = null;

	@Override
	public void setOutput(Object output)
	{
		// A ColorSpace2 replaces the current output. Any other value, null included, is ignored
		// while no output is set and rejected once one is.
		if (output instanceof ColorSpace2)
		{
			this.output = (ColorSpace2) output;
		}
		else if (this.output != null)
		{
			throw new IllegalArgumentException("Illegal output type!");
		}
	}

	public TiffImageWriter(ImageWriterSpi originatingProvider)
	{
		super(originatingProvider);
	}

	@Override
	public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
	{
		return null;
	}

	@Override
	public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
	{
		return TiffMetadata.newEmpty();
	}

	@Override
	public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param)
	{
		return null;
	}

	@Override
	public IIOMetadata convertImageMetadata(IIOMetadata inData,	ImageTypeSpecifier imageType, ImageWriteParam param)
	{
		return null;
	}

	@Override
	public boolean canWriteSequence()
	{
		return true;
	}

	@Override
	public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException
	{
		if (output == null)
		{
			throw new InvalidOperationException2("stream is null");
		}

		// Resetting byteOrder to 0 lets the first page choose the byte order; the stream is
		// created later because its header needs that order.
		sequenceActive = true;
		headerPending = true;
		byteOrder = 0;
		stream = null;
	}


	@Override
	public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException
	{
		if (!sequenceActive)
		{
			throw new InvalidOperationException2("need to call prepareWriteSequence method");
		}
		if (output == null)
		{
			throw new InvalidOperationException2("output == null!");
		}
		if (image == null)
		{
			throw new IllegalArgumentException("image == null!");
		}

        // createTiffImage reports the chosen byte order through a one-element array, since its
        // return value is the frame.
        int[] byteOrderRef = new int[] { byteOrder };
		TiffFrame2 page = createTiffImage(image, byteOrderRef);
        byteOrder = byteOrderRef[0];

		// Only the first page writes the header; later pages append to the same stream.
		if (headerPending)
		{
			stream = createStream(byteOrder);
			headerPending = false;
		}

		// Passing sequence=true makes TiffFrame2.write receive false as its third argument, the
		// opposite of single-image writes.
		writeImageData(stream, page, true);
	}

	@Override
	public void endWriteSequence() throws IOException
	{
		// Clears the sequence state so a new prepareWriteSequence can start. Expects at least one
		// writeToSequence call, since that call is what creates stream.
		headerPending = false;
		sequenceActive = false;
		byteOrder = 0;
		pendingOffsets = null;
		stream.dispose();
		stream = null;
	}


	@Override
	public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException
	{
		if (output == null)
		{
			throw new InvalidOperationException2("output == null!");
		}

		if (image == null)
		{
			throw new IllegalArgumentException("image == null!");
		}

		// Single images start big-endian (0x4d4d, "MM"). TiffMetadata cannot change this, because
		// its file order is used only when the value is 0, but tags built without metadata supply
		// their own order.
		byteOrder = 0x4d4d;

        int[] byteOrderRef = new int[] { byteOrder };
		TiffFrame2 page = createTiffImage(image, byteOrderRef);
        byteOrder = byteOrderRef[0];

		// Each call gets a fresh stream with its own header, disposed once the frame is written.
		SeekableStream stream = createStream(byteOrder);
		writeImageData(stream, page, false);
		stream.dispose();
	}

	private SeekableStream createStream(int byteOrder) {
		SeekableStream stream = StreamFactory.create(output, byteOrder);

		// Rewinds to offset 0 so the header lands at the start of the output.
		stream.getOutputStream().seek(0L, 0);

		// TIFF header: byte order, magic number 42, offset of the first IFD
		stream.writeShort((short) byteOrder);
		stream.writeShort((short) 42);
		// A classic TIFF header is 2 bytes of order, 2 of magic and a 4-byte offset, so 8 points
		// just past it.
		stream.writeOffset(8L);

		return stream;
	}

	private void writeImageData(SeekableStream stream, TiffFrame2 page, boolean sequence) {
		int compression = page.getOptions().getCompression();
		// In TIFF codes, 1 (none) becomes 5 (LZW) and 6 (old-style JPEG) becomes 7 (JPEG); other
		// codes pass through unchanged.
		switch (compression)
		{
		case 1:
			page.getOptions().setCompression(5);
			break;
		case 6:
			page.getOptions().setCompression(7);
			break;
		}
        long[][] pendingOffsetsRef = new long[][] { pendingOffsets};
		TiffFrame2.write(page, stream, !sequence, page.getOptions(), page.getImageTags());
        pendingOffsets = pendingOffsetsRef[0];
	}

	/**
	 * mutableByteOrder carries the byte order in and out. With TiffMetadata, a zero value is
	 * replaced by the source file's order and a nonzero one is kept; without it, the generated
	 * tags' order replaces it.
	 */
	private TiffFrame2 createTiffImage(IIOImage image, int[] mutableByteOrder)
	{
		RenderedImage img = image.getRenderedImage();
		IIOMetadata metadata = image.getMetadata();

		TiffIfd tags = null;
		TiffFrame2 page = null;

		int width = img.getWidth();
		int height = img.getHeight();

        // Only BufferedImage is supported, since any other RenderedImage fails this cast; the
        // pixels are flattened to ints for setRegion.
        final BufferedImage bufferedImage = (BufferedImage) img;
        int[] pixels = ImagePixelConverter.toArgb(bufferedImage);

		TiffIfd forcedTags = null;

		int tempByteOrder = mutableByteOrder[0];
        if (metadata != null && metadata instanceof TiffMetadata)
		{
			TiffMetadata tiffMetadata = (TiffMetadata) metadata;
			TiffFrame2 options = tiffMetadata.getPage();
			
			if (tempByteOrder == 0)
            {
                tempByteOrder = tiffMetadata.getTiffFile().getByteOrder();
			}

			if (page == null)
			{
				// Options copied from the metadata's page seed the new directory, and
				// configureDirectory then reconciles them with the actual image.
				tags = new TiffIfd(options.getOptions());

				tags = configureDirectory(img, tags);

				page = new TiffFrame2(tags, width, height);
				page.finishRegion(options.getImageTags());
				page.setRegion(new ColorModel3(0, 0, width, height), pixels);
			}
		}
		else
		{
			// Without TIFF metadata, fresh tags start with one strip covering the full height and
			// predictor 2 (TIFF horizontal differencing).
			tags = new TiffIfd(3);
            tags.setRowsPerStrip((long) height);
            tags.setPredictor(2);

			Object dpiXObj = img.getProperty("dpiX");
			Object dpiYObj = img.getProperty("dpiY");

			// dpi is stored as a rational over 100, keeping two decimals: 96.5 dpi becomes
			// 9650/100, and longValue truncates anything finer.
			if (dpiXObj != BufferedImage.UndefinedProperty)
			{
				final Float dpiXFloat=((Float) dpiXObj) * 100.0f;
				final Long dpiXLong=dpiXFloat.longValue();
                tags.setXResolution(new LongRational(dpiXLong, 100L));
			}

			if (dpiYObj != BufferedImage.UndefinedProperty)
			{
				final Float dpiXFloat=((Float) dpiYObj) * 100.0f;
				final Long dpiXLong=dpiXFloat.longValue();
                tags.setYResolution(new LongRational(dpiXLong, 100L));
			}

            // Unit 2 means inches in TIFF, matching the dpi values above.
            tags.setResolutionUnit(2);

			forcedTags = configureDirectory(img, tags);

			page = new TiffFrame2(forcedTags, width, height);
			page.setRegion(new ColorModel3(0, 0, width, height), pixels);

			// Here the byte order comes from the generated tags and overrides whatever
			// mutableByteOrder held.
			tempByteOrder = forcedTags.getByteOrder();
		}

		mutableByteOrder[0] = tempByteOrder;

		return page;
	}

	/**
	 * Mutates root and returns it, since result is the same instance. Photometric is settled first
	 * because the predictor, YCbCr and color-map steps read it, and the bit widths are settled
	 * before the color map, which sizes itself from them.
	 */
	private TiffIfd configureDirectory(RenderedImage image, TiffIfd root)
	{
		ColorModel colorModel = image.getColorModel();
		SampleModel sampleModel = image.getSampleModel();

		TiffIfd result = root;

		int bitsPerSample;

		if (result.getPlanarConfiguration() != 1)
		{
			// Planar configuration 1 (chunky, with samples interleaved per pixel) is forced.
			result.setPlanarConfiguration(1);
		}

		short[] extraSamples = null;

		int photometricInt = -1;

		// 262: PhotometricInterpretation
		if (result.getEntry(262) != null)
		{
			photometricInt = result.getPhotometric();

			// A palette photometric (3) from the tags survives only when the image really has an
			// IndexColorModel; -1 means undecided.
			if (photometricInt == 3)
			{
				if (!(colorModel instanceof IndexColorModel))
				{
					photometricInt = -1;
				}
			}
		}

		int[] sampleSizes = sampleModel.getSampleSize();
		int imgBands = sampleModel.getNumBands();
		int numberOfBands = 0;

		// Alpha is counted apart from color: imgBands becomes the color band count and
		// numberOfBands the one extra sample. ExtraSamples 1 means associated (premultiplied)
		// alpha, and 2 means unassociated.
		if ((imgBands > 1) && (colorModel != null) && (colorModel.hasAlpha()))
		{
			imgBands -= 1;
			numberOfBands = 1;
			extraSamples = new short[1];

			if (colorModel.isAlphaPremultiplied())
			{
				extraSamples[0] = 1;
			}
			else
			{
				extraSamples[0] = 2;
			}
		}

		Object bpp = image.getProperty("bitspPixel");
		int bitsPixel = 0;

		if (!bpp.equals(BufferedImage.UndefinedProperty))
		{
			bitsPixel = (Integer) bpp;
		}

		// When the bitspPixel property is present, it overrides the band split: 48 means three
		// color samples and no extra, and 32 means three color samples plus one extra.
		if (bitsPixel == 48)
		{
			imgBands = 3;
			numberOfBands = 0;
		}
		else if (bitsPixel == 32)
		{
			imgBands = 3;
			numberOfBands = 1;
		}

		int photometric;

		if (imgBands == 3)
		{
			// Three color samples mean RGB (2), unless the tags already named a photometric.
			photometric = 2;

			if (photometricInt == -1)
			{
				photometricInt = photometric;
			}
		}
		else if (sampleModel.getNumBands() == 1 && colorModel instanceof IndexColorModel)
		{
            theBlackIs:
            {
                // A map of exactly two gray entries, one 0 and one 255, is written as bilevel.
                // That is BlackIsZero (1) when entry 0 is black and WhiteIsZero (0) when it is
                // white, unless the tags already chose 0 or 1.
                IndexColorModel idxCM = (IndexColorModel) colorModel;
                int Ri = idxCM.getRed(0);
                int Rw = idxCM.getRed(1);

                // two-entry black and white palette
                if (idxCM.getMapSize() == 2 &&
                        Ri == idxCM.getGreen(0) && Ri == idxCM.getBlue(0) &&
                        Rw == idxCM.getGreen(1) && Rw == idxCM.getBlue(1) &&
                        (Ri == 0 || Ri == 255) && (Rw == 0 || Rw == 255) && Ri != Rw)
                {
                    boolean theBlackIsZero = Ri == 0;

                    photometric = 2;

                    if (photometricInt == 1 || photometricInt == 0)
                    {
                        photometric = photometricInt;
                    }
                    else
                    {
                        photometric = theBlackIsZero ? 1 : 0;
                        photometricInt = photometric;
                    }

                    break theBlackIs;
                }

                // Reached only when the map is not such a black and white pair, because the break
                // above skips it.
                photometric = 3;
                photometricInt = photometric;
            }
		}
		else
		{
			// Other layouts are guessed from the color space: Lab gives 8, YCbCr gives 6, CMYK
			// gives 5 (separated), and anything else 1 (BlackIsZero). A photometric already in the
			// tags takes precedence.
			int photometricGuess = 1;

			if (colorModel != null)
			{
				switch (colorModel.getColorSpace().getType())
				{
				case ColorSpace.TYPE_Lab:
					photometricGuess = 8;
					break;
				case ColorSpace.TYPE_YCbCr:
					photometricGuess = 6;
					break;
				case ColorSpace.TYPE_CMYK:
					photometricGuess = 5;
					break;
				default:
					photometricGuess = 1;
					break;
				}
			}

			if (photometricInt == -1)
			{
				photometricInt = photometricGuess;
			}
		}

		// The settled photometricInt wins over any branch-local choice.
		photometric = photometricInt;

		result.setPhotometric(photometric);

		// When the encoderParameters property is present, it is searched by resolveCompression;
		// without it the existing compression stays.
		Object imgCompression = image.getProperty("encoderParameters");
		if (imgCompression.equals(BufferedImage.UndefinedProperty) == false) {
			result.setCompression(resolveCompression(imgCompression, result.getCompression()));
		}

        int predictor = result.getPredictor();
        // The predictor is kept only when the first sample is 8 bits wide and the value is 1 or 2;
        // otherwise it is reset to 1 (none).
        if (sampleSizes[0] != 8 || (predictor != 1 && predictor != 2))
        {
            root.setPredictor(1);
        }

		boolean forceYCbCr = false;

		// YCbCr is forced for 8-bit three-sample color that has an Exif IFD entry, when
		// uncompressed RGB or YCbCr, or old-style JPEG (6), is set. compressOldJpeg then selects
		// the single-strip layout below.
		if ((imgBands == 3) && (sampleSizes[0] == 8) && (sampleSizes[1] == 8) && (sampleSizes[2] == 8))
		{
            // 34665: Exif IFD
            if (result.getEntry(34665) != null)
			{
                if (result.getCompression() == 1 && (photometric == 2 || photometric == 6))
				{
					forceYCbCr = true;
				}
                else if (result.getCompression() == 6)
				{
					forceYCbCr = true;
				}
			}
		}

		boolean compressOldJpeg = forceYCbCr && result.getCompression() == 6;

		// One entry per color sample plus the extra sample, all given the same width.
		bitsPerSample = imgBands + numberOfBands;
		int[] bitsPerSampleArr = new int[bitsPerSample];

		int maxBitWidth = 0;

		for (int b = 0; b < imgBands; b++)
		{
			maxBitWidth = Math.max(maxBitWidth, sampleSizes[b]);
		}

		// The widest color sample is rounded up to a TIFF width: 3 becomes 4, 5 to 7 become 8, 9
		// to 15 become 16, and above 16 becomes 32, while 1, 2, 4, 8 and 16 stay. A 5-6-5 RGB
		// model, for example, gives 6 and is rounded to 8.
		if (maxBitWidth == 3)
		{
			maxBitWidth = 4;
		}
		else if (maxBitWidth > 4 && maxBitWidth < 8)
		{
			maxBitWidth = 8;
		}
		else if (maxBitWidth > 8 && maxBitWidth < 16)
		{
			maxBitWidth = 16;
		}
		else if (maxBitWidth > 16)
		{
			maxBitWidth = 32;
		}

		// With three or four samples, a width of 16 is narrowed to 8.
		if (bitsPerSampleArr.length == 3)
		{
			if (maxBitWidth == 16)
			{
				maxBitWidth = 8;
			}
		}

		if (bitsPerSampleArr.length == 4)
		{
			if (maxBitWidth == 16)
			{
				maxBitWidth = 8;
			}
		}

		for (int b = 0; b < bitsPerSampleArr.length; b++)
		{
			bitsPerSampleArr[b] = (short) maxBitWidth;
		}

		// For gray photometrics (0 or 1), a layout of four 8-bit samples collapses to a single
		// 16-bit sample.
		if (photometric == 0 || photometric == 1)
		{
			if (bitsPerSampleArr.length == 4)
			{
				if (bitsPerSampleArr[0] == 8 && bitsPerSampleArr[1] == 8 && bitsPerSampleArr[2] == 8 && bitsPerSampleArr[3] == 8)
				{
					bitsPerSampleArr = new int[] { 16 };
				}
			}
		}

		if (bitsPerSampleArr.length == 1 && bitsPerSampleArr[0] == 1)
		{
			int[] prevBitsPerSample = result.getBitsPerSample();
			if (prevBitsPerSample == null || prevBitsPerSample.length != 1 || prevBitsPerSample[0] != 1)
			{
                // 258: BitsPerSample
                result.removeTag(258);
			}
		}
		else
		{
			result.setBitsPerSample(bitsPerSampleArr);
		}

		// 339: SampleFormat
		TiffDataType2 tag = result.getEntry(339);
		int dataType;
		// SampleFormat is filled only when the tag is absent and the width is 16 or 32. It is 1
		// (unsigned) for 16-bit USHORT data, 3 (IEEE float) for 32-bit FLOAT data, and 2 (signed)
		// otherwise, with one value per sample. Otherwise it is reset.
		if (tag == null && (maxBitWidth == 16 || maxBitWidth == 32))
		{
			int sampleModelDataType = sampleModel.getDataType();
			if (maxBitWidth == 16 && sampleModelDataType == DataBuffer.TYPE_USHORT)
			{
				dataType = 1;
			}
			else if (maxBitWidth == 32 && sampleModelDataType == DataBuffer.TYPE_FLOAT)
			{
				dataType = 3;
			}
			else
			{
				dataType = 2;
			}

			int[] newValue = new int[result.getSamplesPerPixel()];
			for (int arI = 0; arI < newValue.length; arI++)
			{
				newValue[arI] = dataType;
			}

			result.setSampleFormat(newValue);
		}
		else
		{
            result.resetSampleFormat();
		}

		// Only one extra sample ever exists, taken from the alpha check above; without alpha, the
		// tag is dropped.
		if (extraSamples != null)
		{
			result.setExtraSamples(extraSamples[0]);
		}
		else
		{
            // 338: ExtraSamples
            result.removeTag(338);
		}

		result.setBitsPerSample(bitsPerSampleArr);

		// A TIFF ColorMap holds 3 × 2^bits values: all reds, then all greens, then all blues. Each
		// 8-bit component is scaled by 65535/255 = 257, so 255 becomes 65535 and 128 becomes
		// 32896. Slots beyond the palette's size stay 0.
		if (photometric == 3 && colorModel instanceof IndexColorModel)
		{
			int N = 1 << bitsPerSampleArr[0];
			int[] colorMap = new int[N * 3];
			IndexColorModel indexColorModel = (IndexColorModel) colorModel;
			int isize = 1 << bitsPerSampleArr[0];
			int actualSize = Math.min(isize, indexColorModel.getMapSize());

			// scale 8-bit palette entries to 16 bits
			for (int k = 0; k < actualSize; k++)
			{
				colorMap[k] = indexColorModel.getRed(k) * ((1<<16) - 1) / ((1<<8) - 1);
				colorMap[k + isize] = indexColorModel.getGreen(k) * ((1<<16) - 1) / ((1<<8) - 1);
				colorMap[k + 2 * isize] = indexColorModel.getBlue(k) * ((1<<16) - 1) / ((1<<8) - 1);
			}

			result.setColorMap(colorMap);
		}
		else
		{
			// 320: ColorMap
			result.removeTag(320);
		}

		// 282: XResolution, 283: YResolution
		TiffDataType2 xDataType2 = result.getEntry(282);
		TiffDataType2 yDataType2 = result.getEntry(283);

		// With neither resolution tag present, and also no unit and no position tag, the value is
		// 1/1 with unit 1 (no absolute unit). Otherwise the resolution is derived by treating the
		// longest side as 4 inches.
		if (xDataType2 == null && yDataType2 == null)
		{
            // 296: ResolutionUnit
            TiffDataType2 unitDataType2 = result.getEntry(296);

			LongRational[] resolution = new LongRational[1];

			// 286: XPosition, 287: YPosition
			if (unitDataType2 == null && (result.getEntry(286) == null && result.getEntry(287) == null))
			{
				resolution[0] = new LongRational(1L, 1L);

                result.setResolutionUnit(1);
			}
			else
			{
				int resolutionUnit = result.getResolutionUnit();

				int maxDim = Math.max(image.getWidth(), image.getHeight());

				// For inches (2) the value is maxDim/4, so a 1000x800 image gives 1000/4, that is
				// 250 per inch. For centimetres (3) it is maxDim*100/1016, the same 4 inches as
				// 10.16 cm, so 100000/1016, about 98.4 per cm.
				switch (resolutionUnit)
				{
				case 2:
					resolution[0] = new LongRational(maxDim, 4L);
					break;
				case 3:
					resolution[0] = new LongRational((int) (maxDim * 100L), 1016L);
					break;
				default:
					resolution[0] = new LongRational(1L, 1L);
					break;
				}
			}

			result.setXResolution(resolution[0]);
			result.setYResolution(resolution[0]);
		}
		else if (xDataType2 == null && yDataType2 != null)
		{
            result.setXResolution(result.getYResolution());
		}
		else if (xDataType2 != null && yDataType2 == null)
		{
            result.setYResolution(result.getXResolution());
		}

		int width = image.getWidth();
        result.setImageWidth(width);
		int height = image.getHeight();
        result.setImageLength((long) height);

		long rowsPerStrip = 0;
		// 278: RowsPerStrip
		if (result.getEntry(278) != null)
		{
            rowsPerStrip = result.getRowsPerStrip();
			if (rowsPerStrip < 0)
			{
				rowsPerStrip = height;
			}
		}
		else
		{
			// Otherwise strips aim at about 8 KiB, with bytes per row rounded up from bits ×
			// samples × width. For 1000 pixels of 3×8 bits that is 3000 bytes, so 8192/3000 gives
			// 2 rows, which is raised to the minimum of 8.
			int defaultBuffer = 8 * 1024;
			rowsPerStrip = (int) (defaultBuffer / ((maxBitWidth * (imgBands + numberOfBands) * width + 7) / 8));
			rowsPerStrip = Math.max(rowsPerStrip, 1);
            rowsPerStrip = Math.max(rowsPerStrip, 8);
		}

		// A strip never exceeds the image height.
		rowsPerStrip = Math.min(rowsPerStrip, height);

		int tilesPerRow = 1;
		int tileWidth = width;
		int tileHeight = (int) rowsPerStrip;
		boolean tiledOutput = false; // tiled output is never produced

		// For JPEG (7) with several strips, rows per strip are rounded to the nearest multiple of
		// the MCU height, at least one MCU. That height is 8 for one band, or 16 with 2x2
		// subsampling, so 8 rows with three bands become 16.
		if (result.getCompression() == 7)
		{
			int horzSubsampling;
			int vertSubsampling;

			if (imgBands == 1)
			{
				vertSubsampling = horzSubsampling = 1;
			}
			else
			{
				horzSubsampling = 2;
				vertSubsampling = 2;
			}

			if (tiledOutput)
			{
				int mcuWidth = 8 * vertSubsampling;
				int mcuHeight = 8 * horzSubsampling;

				tileWidth = mcuWidth * ((tileWidth + mcuWidth / 2) / mcuWidth);
				tileWidth = Math.max(tileWidth, mcuWidth);

				tileHeight = mcuHeight * ((tileHeight + mcuHeight / 2) / mcuHeight);
				tileHeight = Math.max(tileHeight, mcuHeight);
			}
			else
			{
				if (rowsPerStrip < height)
				{
					int mcu = 8 * Math.max(vertSubsampling, horzSubsampling);

					rowsPerStrip = (mcu * ((tileHeight + mcu / 2) / mcu));
					rowsPerStrip = (int) Math.max(rowsPerStrip, mcu);
					tileHeight = (int) rowsPerStrip;
				}
			}
		}
		else if (compressOldJpeg)
		{
			// For old-style JPEG with forced YCbCr, the full height is used here, so the count
			// below is one strip.
			tileWidth = width;
			tileHeight = height;
		}
		else
		{
			if (tiledOutput)
			{
				if (tileWidth % 16 != 0)
				{
					tileWidth = Math.max(16 * ((tileWidth + 8) / 16), 16);
				}
				if (tileHeight % 16 != 0)
				{
					tileHeight = Math.max(16 * ((tileHeight + 8) / 16), 16);
				}
			}
		}

		// Ceiling divisions: a height of 100 with 16-row strips gives (100+15)/16 = 7 strips.
		tilesPerRow = (width + tileWidth - 1) / tileWidth;
		int tileRowsPerColumn = (height + tileHeight - 1) / tileHeight;

		if (!tiledOutput)
		{
            // 322-325: TileWidth, TileLength, TileOffsets, TileByteCounts
            result.removeTag(322);
            result.removeTag(323);
            result.removeTag(324);
            result.removeTag(325);
            result.setRowsPerStrip(rowsPerStrip);

			// StripByteCounts and StripOffsets each get their own one-element array holding the
			// strip count; clone keeps them from sharing one array.
			long[] temp = new long[1];
			temp[0] = tileRowsPerColumn;
            result.setStripByteCounts(temp.clone());
            result.setStripOffsets(temp.clone());
		}

		return result;
	}

	private int resolveCompression(Object imgCompression, int oldCompression)
	{
		// Scans [DescriptorKey, Integer] pairs for the first whose key equals the fixed
		// compression key. Its value 2, 3, 4 or 5 maps to TIFF compression 5 (LZW), 3 (CCITT Group
		// 3), 4 (CCITT Group 4) or 2 (CCITT modified Huffman). Any other value, or no matching
		// key, returns oldCompression.
		int result = oldCompression;
		DescriptorKey Compression = new DescriptorKey("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");
		for (Object pair : ((Object[]) imgCompression)) {
			Object[] pairCasted = (Object[]) pair;
			DescriptorKey key = (DescriptorKey) pairCasted[0];
			int t = (Integer) pairCasted[1];

			if (!key.equals(Compression)) {
				continue;
			}

			switch (t) {
				case 2: result = 5; break;
				case 3: result = 3; break;
				case 4: result = 4; break;
				case 5: result = 2; break;
			}

			// Only the first matching pair counts, even when its value is not mapped.
			break;
		}

		return result;
	}
}
