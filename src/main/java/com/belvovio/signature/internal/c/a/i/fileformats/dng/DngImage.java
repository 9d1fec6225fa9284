/*
 * Recognises camera raw streams and decodes them into a raster image with 32-bit ARGB output. The
 * static methods pass shared state as one-element arrays of ImageContext, RawData and FrameData,
 * so each step fills the same objects in place. The order is: isDngFile probes a stream, loadRaw
 * parses headers and sets dimensions, decodeRaw fills the raw sample buffers, processImage scales,
 * interpolates and converts colors, and readPixels maps the result through the lookup table into
 * packed pixels. parseRawData is the shared header parser, and its fullFlag argument decides
 * whether early rejections throw DngException or return false. Instances hold the three state
 * objects given to initialize and drop them in releaseManagedResources.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.dng;

import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.dng.decoder.ImageOtherParameters;
import com.belvovio.signature.internal.c.a.i.fileformats.dng.decoder.ImageParameters;
import com.belvovio.signature.internal.c.a.i.fileformats.dng.decoder.RawData;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.DngLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.buffers.PixelMatrix;
import com.belvovio.signature.internal.c.a.i.internal.buffers.ShortArrayHolder;
import com.belvovio.signature.internal.ext.lib.imaging.internal.dng.DngDecodeState;
import com.belvovio.signature.internal.ext.lib.imaging.internal.dng.DngRasterLoader;
import com.belvovio.signature.internal.ext.lib.imaging.internal.dng.DngUtils;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.raw.decoder.BlackLevelProcessor;
import com.belvovio.signature.internal.raw.decoder.ColorTable;
import com.belvovio.signature.internal.raw.decoder.CurveProcessor;
import com.belvovio.signature.internal.raw.decoder.DecodeResult;
import com.belvovio.signature.internal.raw.decoder.Decoder;
import com.belvovio.signature.internal.raw.decoder.DecoderFactory;
import com.belvovio.signature.internal.raw.decoder.DecoderState;
import com.belvovio.signature.internal.raw.decoder.DecoderType;
import com.belvovio.signature.internal.raw.decoder.FrameData;
import com.belvovio.signature.internal.raw.decoder.IfdDirectory;
import com.belvovio.signature.internal.raw.decoder.ImageContext;
import com.belvovio.signature.internal.raw.decoder.ImageDecoder;
import com.belvovio.signature.internal.raw.decoder.ImageTransform;
import com.belvovio.signature.internal.raw.decoder.PixelContext;
import com.belvovio.signature.internal.raw.decoder.RawDataProcessor;
import com.belvovio.signature.internal.raw.decoder.RawImageInfo;
import com.belvovio.signature.internal.raw.decoder.ReDecoder;
import com.belvovio.signature.internal.raw.decoder.SpatialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.source.ReaderBase;
import com.belvovio.signature.internal.c.a.i.internal.source.StreamReader2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.OutputStream;

/**
 * Raster image whose width, height and color count are read from the attached RawData, so
 * initialize or setImgData must run before the size getters are used.
 */
public class DngImage extends RasterCachedImage {
    /**
     * Canonical manufacturer spellings used by parseRawData to replace a parsed manufacturer name
     * that contains one of them, compared case-insensitively.
     */
    private static final String[] CAMERA_MANUFACTURERS = new String[] {
            "AgfaPhoto",
            "Canon", "Casio",
            "Epson",
            "Fujifilm",
            "Mamiya",
            "Minolta", "Motorola",
            "Kodak",
            "Konica",
            "Leica",
            "Nikon", "Nokia", "Olympus", "Pentax", "Phase One", "Ricoh", "Samsung", "Sigma", "Sinar", "Sony" };

    /**
     * Shared state objects set by initialize or the setters; processImage reads this container's
     * scratch table even though it also receives containers as arguments.
     */
    private ImageContext container;
    private RawData rawData;
    private FrameData decoderInfo;
    /**
     * Only stored and returned here; no code in this class reads it.
     */
    private boolean byteSwapped;
    /**
     * Only stored and returned here; no code in this class reads it.
     */
    private boolean forcedDecode;

    /**
     * Parses the stream with fresh state objects in non-throwing mode, so probing never changes an
     * existing image. It holds the container's sync root so its seeks do not interleave with other
     * users of the same stream.
     */
    public static boolean isDngFile(StreamContainer streamContainer, LoadOptions options) {
        synchronized (streamContainer.getSyncRoot()) {
            try {
                Stream stream = streamContainer.getStream();
                StreamReader2 reader = new StreamReader2(stream);
                ImageContext container = new ImageContext();
                container.getHeader().setReader(reader);
                RawData rawData = new RawData();
                FrameData decoderInfo = new FrameData();
                // With fullFlag false, short streams, unknown signatures and missing manufacturers
                // come back as false rather than as exceptions.
                boolean result = parseRawData(new ImageContext[] { container }, new RawData[] { rawData },
                        new FrameData[] { decoderInfo }, false);
                // Rewinds to the start so a later loader reads from the beginning whatever the
                // probe consumed.
                stream.seek(0, 0);

                return result;
            }
            catch (RuntimeException exception) {
                // Any runtime failure during the probe counts as not recognised.
                return false;
            }
        }
    }

    /**
     * Each array must already hold an instance in element 0, since all three are dereferenced.
     * Parses in throwing mode, rejects unsupported layouts, then wires the decoder state and sets
     * the image size.
     */
    public static boolean loadRaw(StreamContainer streamContainer, LoadOptions loadOptions, ImageContext[] container,
            RawData[] rawData, FrameData[] decoderInfo) {
        container[0].getHeader().setReader(new StreamReader2(streamContainer.getStream()));
        streamContainer.getStream().seek(0, 0);

        parseRawData(container, rawData, decoderInfo, true);
        // A positive marker position from parsing rejects the file before any decoding.
        if (rawData[0].getImageDecoder().getMarkerPosition() > 0) {
            throw new DngException("Profiles are not supported");
        }

        ImageParameters parameters = rawData[0].getImageDataParameters();
        // parseRawData sets the raw count to 0 at its size, decoder and lossy-JPEG checks without
        // throwing, so those files are rejected here.
        if (parameters.getRawCount() < 1) {
            throw new DngException("Format is not supported");
        }

        PixelContext context = rawData[0].getPixelContext();
        // Crop X takes the plane index and crop Y the sample index; decodeRaw reads crop X back as
        // its second dimension and restores both pairings after decoding.
        context.setCropX(context.getPlaneIndex());
        context.setCropY(context.getSampleIndex());
        rawData[0].getDecoderState().setDecoder(rawData[0].getImageDecoder());
        rawData[0].getDecoderState().setHeader(context);
        rawData[0].getDecoderState().setParameters(parameters);
        rawData[0].getDecoderState().setInfo(container[0].getInfo());
        // Masking with 0xFFFF reads the indices as unsigned 16-bit values, so a stored -1 gives a
        // size of 65535.
        rawData[0].setWidth(context.getSampleIndex() & 0xFFFF);
        rawData[0].setHeight(context.getPlaneIndex() & 0xFFFF);

        return true;
    }

    /**
     * Requires the decoder chosen by parseRawData. It drops earlier buffers, sizes and allocates
     * buffers for either a single-plane or a four-channel layout, runs the decoder, reshapes
     * four-channel output, crops, normalizes code lengths and sets the decoder version from the
     * manufacturer.
     */
    public static void decodeRaw(ImageContext[] container, RawData[] rawData, FrameData[] decoderInfo) {
        if (decoderInfo[0].getSensorInfo() == null) {
            throw new DngException("Can not decode image");
        }

        if (rawData[0].getPixels() != null) {
            rawData[0].setPixels(null);
        }

        DecoderState state = rawData[0].getDecoderState();
        if (state.getRawSamples() != null) {
            state.setRawSamples(null);
        }

        PixelContext context = rawData[0].getPixelContext();
        // planeIndex here is the width from the sample index and cropX the height stored by
        // loadRaw. infoParameter keeps the shrink value so it can be restored after the branch
        // below zeros it.
        int planeIndex = context.getSampleIndex() & 0xFFFF;
        int cropX = context.getCropX() & 0xFFFF;
        int infoParameter = container[0].getInfo().getShrink() & 0xFFFF;
        int planeParam = context.getColIndex() & 0xFFFF;
        int linesParam = context.getRowIndex() & 0xFFFF;
        // With no sensor width, the buffer grows to cover the visible area plus the block offsets.
        // For example, sample index 4000, block Y 16 and column index 4000 raise planeParam to
        // 4016.
        if ((container[0].getInfo().getSensorWidth() & 0xFFFF) == 0) {
            if (planeParam < planeIndex + (context.getBlockY() & 0xFFFF)) {
                planeParam = planeIndex + (context.getBlockY() & 0xFFFF);
            }

            if (linesParam < (context.getPlaneIndex() & 0xFFFF) + (context.getBlockX() & 0xFFFF)) {
                linesParam = (context.getPlaneIndex() & 0xFFFF) + (context.getBlockX() & 0xFFFF);
            }
        }

        boolean zeroFlag = false;
        // Clears buffers from any earlier decode before selectDecoder runs, so its flags and the
        // decoder see only what this call allocates.
        state.setColorTable(null);
        state.setRowOffsets(null);
        state.setCurve(null);
        DecodeResult decodeResult = DngUtils.selectDecoder(container, rawData, decoderInfo);
        ImageParameters paramStructure = rawData[0].getImageDataParameters();

        // Filtered or single-color data gets one short per site. For 4016 columns and 3000 rows it
        // allocates 4016 × 3008 × 2 = 24,160,256 shorts, which leaves eight rows of slack below
        // the image. The buffer is also exposed as the color table.
        if (paramStructure.getFilters() > 0 || paramStructure.getColorsCount() == 1) {
            short[] rawSamples = (short[]) AllocatorFactory.getAllocator(1).allocate(short.class,
                planeParam * (linesParam + 8L) * 2L);
            state.setRawSamples(rawSamples);
            state.setColorTable(new ShortArrayHolder(rawSamples));
            // A sample count of zero defaults to two per column, for example 8032 for 4016
            // columns.
            if (context.getSampleCount() == 0) {
                context.setSampleCount((planeParam & 0xFFFFL) * 2L);
            }
        }
        else {
            // Flag 0x200 from selectDecoder sets eight samples per buffer column. Without it, crop
            // and shrink are reset to the full image, and flag 0x400 chooses between buffer
            // columns and image width as the basis for the count.
            if ((decodeResult.getFlags() & 0xffffffffL & 0x200 & 0xffffffffL) > 0) {
                context.setSampleCount(planeParam * 8 & 0xFFFFFFFFL);
            } else {
                context.setCropY(planeIndex);
                context.setCropX(context.getPlaneIndex());
                container[0].getInfo().setShrink(0);
                if ((context.getSampleCount() & 0xFFFFFFFFL) == 0) {
                    context.setSampleCount((decodeResult.getFlags() & 0xffffffffL & 0x400) > 0 ? (planeParam * 8 & 0xFFFFFFFFL)
                            : (planeIndex * 8 & 0xFFFFFFFFL));
                }
            }

            rawData[0].getDecoderState().setRawSamples(null);
            // Four-channel matrix with one entry per visible site, width times height as set by
            // loadRaw.
            rawData[0].setPixels(new PixelMatrix(planeIndex * cropX, 4));
            // Without flag 0x200, a scratch buffer of four shorts per site serves as the color
            // table while decoding; zeroFlag detaches it again once the decoder returns.
            if ((decodeResult.getFlags() & 0xffffffffL & 0x200 & 0xffffffffL) <= 0) {
                short[] rawSamples = (short[]) AllocatorFactory.getAllocator(1).allocate(short.class,
                        planeIndex * cropX * 4L);
                state.setColorTable(new ShortArrayHolder(rawSamples));
                zeroFlag = true;
            }
        }

        // Moves the reader to the data offset that parsing stored through setTileWidth; the Exif
        // branch, for example, stores 4 plus the header's 16-bit length.
        container[0].getHeader().getReader().seek(container[0].getOptions().getTileWidth(), 0);
        ImageDecoder decoder = rawData[0].getImageDecoder();
        long bytePosition = decoder.getBytePosition();
        // The saved byte position becomes 0xFFFF for PACKED decoders unless the lowercased model
        // is exactly nikon; it is written back after decoding only for UNCOMPRESSED decoders under
        // the same model test.
        if (decoderInfo[0].getSensorInfo().equals(DecoderType.PACKED)
                && !StringFormatter.areEqual(StringFormatter.toLower(paramStructure.getModel()), "nikon")) {
            bytePosition = 0xFFFF;
        }

        decoderInfo[0].getSensorInfo().decode(container, rawData, decoderInfo);
        if (zeroFlag) {
            state.setColorTable(null);
        }

        if (decoderInfo[0].getSensorInfo().equals(DecoderType.UNCOMPRESSED)
                && !StringFormatter.areEqual(StringFormatter.toLower(paramStructure.getModel()), "nikon")) {
            decoder.setBytePosition(bytePosition);
        }

        // For four-color data, each site's four channels are copied into a new interleaved short
        // array and into a parallel matrix stored as the curve, and then the pixel matrix is
        // dropped. Site 10 fills raw samples 40 to 43, and values above 32767 keep their bits but
        // read as negative shorts.
        if ((paramStructure.getFilters() & 0xFFFFFFFFL) <= 0 && paramStructure.getColorsCount() != 1) {
            int imgSize = planeIndex * cropX;
            short[] rawSamples = (short[]) AllocatorFactory.getAllocator(1).allocate(short.class,
                    imgSize * 4L);
            state.setRawSamples(rawSamples);
            int counter = 0;
            state.setCurve(new PixelMatrix(imgSize, 4));

            for (int i = 0; i < imgSize; i++) {
                rawSamples = state.getRawSamples();
                PixelMatrix pixels = rawData[0].getPixels();
                int v0 = pixels.getValue(i, 0), v1 = pixels.getValue(i, 1), v2 = pixels.getValue(i, 2),
                        v3 = pixels.getValue(i, 3);
                rawSamples[counter++] = (short) v0;
                rawSamples[counter++] = (short) v1;
                rawSamples[counter++] = (short) v2;
                rawSamples[counter++] = (short) v3;
                pixels = state.getCurve();
                pixels.setValue(i, 0, v0);
                pixels.setValue(i, 1, v1);
                pixels.setValue(i, 2, v2);
                pixels.setValue(i, 3, v3);
            }

            rawData[0].setPixels(null);
        }

        // Only the filtered or single-color path still has a color table here, because the other
        // path either never set one or detached it through zeroFlag.
        if (state.getColorTable() != null) {
            DngUtils.cropRawSamples(container, rawData, decoderInfo);
        }

        // Restores the crop and shrink values that the four-channel path may have overwritten.
        context.setCropY(planeIndex & 0xFFFF);
        context.setCropX(cropX & 0xFFFF);
        container[0].getInfo().setShrink(infoParameter & 0xFFFF);
        // Subtracts the smallest of the four code lengths, compared as unsigned 16-bit values,
        // from all four. For example, {512, 510, 514, 511} becomes {2, 0, 4, 1}.
        long[] codeLengths = decoder.getCodeLengths();
        long tempData = codeLengths[3];
        for (int i = 0; i < 3; i++) {
            if ((tempData & 0xFFFF) > (codeLengths[i] & 0xFFFF)) {
                tempData = codeLengths[i];
            }
        }

        for (int i = 0; i < 4; i++) {
            codeLengths[i] = codeLengths[i] - tempData & 0xffffffffL;
        }

        // The version is 3 for canon, 5 for nikon, 17 for pentax and 0 for every other
        // manufacturer, matched on the exact lowercased name that parseRawData normalized through
        // the manufacturer list.
        int flag = 1;
        String strManuf = StringFormatter.toLower(paramStructure.getCameraManufacturer());
        if (StringFormatter.areEqual(strManuf, "canon")) {
            decoder.setVersion(flag | 2);
        }
        else if (StringFormatter.areEqual(strManuf, "nikon")) {
            decoder.setVersion(flag | 4);
        }
        else if (StringFormatter.areEqual(strManuf, "pentax")) {
            decoder.setVersion(flag | 0x10);
        }
        else {
            decoder.setVersion(0);
        }

        // Reattaches the same four links loadRaw sets, now reflecting the decoded buffers.
        state.setDecoder(decoder);
        state.setHeader(context);
        state.setParameters(paramStructure);
        state.setInfo(container[0].getInfo());
    }

    /**
     * Fills the shared state from the stream headers and returns true only for data reporting a
     * DNG version above zero. fullFlag turns the early rejections into DngException: streams under
     * 200 bytes, runtime failures, a raw count of 0 and an empty manufacturer. The returns after
     * the signature search and the size checks give false in both modes.
     */
    private static boolean parseRawData(ImageContext[] container, RawData[] rawData, FrameData[] decoderInfo,
            boolean fullFlag) {
        ReaderBase base = container[0].getHeader().getReader();
        if (base.getLength() < 200) {
            if (fullFlag) {
                throw new DngException("Not a raw data");
            }
            else {
                return false;
            }
        }

        long marker = 1, length = 0;

        // 0x7fffffff marks the mode as not yet set; it is resolved near the end of parsing.
        container[0].getColorProfile().setMode(0x7fffffff);
        PixelContext context = rawData[0].getPixelContext();
        context.setMode(0x7fffffff);
        ImageParameters paramStructure = rawData[0].getImageDataParameters();
        // All bits set marks the filters as not yet set; the DNG branch turns this value into 0.
        paramStructure.setFilters(0xFFFFFFFFL);

        context.setScaleFactor(1.0);
        paramStructure.setRawCount(1);
        container[0].getInfo().setRawColor(1);
        ImageDecoder imageDecoder = rawData[0].getImageDecoder();
        float[] whiteBalance = imageDecoder.getWhiteBalance();
        float[] blackLevel = imageDecoder.getBlackLevel();
        float[][] colorMatrix = imageDecoder.getColorMatrix();
        float[][] cameraToXyz = imageDecoder.getColorMatrixInverse();

        // Defaults are white balance (0,1,0,0), black level (1,1,1,0), a zero color matrix and a
        // camera-to-XYZ matrix with ones at [0][0], [1][1] and [2][2] and zeros elsewhere.
        for (int i1 = 0; i1 < 4; i1++) {
            whiteBalance[i1] = (i1 == 1 ? 1 : 0);
            blackLevel[i1] = (i1 < 3 ? 1 : 0);
            for (int i2 = 0; i2 < 3; i2++) {
                colorMatrix[i2][i1] = 0;
                cameraToXyz[i2][i1] = (i2 == i1 ? 1 : 0);
            }
        }

        paramStructure.setColorsCount(3);
        // The identity table maps every 16-bit value to itself, so readPixels shows raw values
        // unchanged unless a later step replaces it.
        int entries = 0x10000;
        int[] values = new int[entries];
        imageDecoder.setLookupTable(values);

        for (int ix = 0; ix < entries; ix++) {
            values[ix] = ix;
        }

        DngDecodeState decodeState = container[0].getOptions();
        // The format value and tileWidth come from the first 6 bytes at the reader's current
        // position; the first 32 bytes are then reread from offset 0 for the signature tests.
        decodeState.setFormat((short) DngUtils.readUShort(container));
        long tileWidth = DngUtils.readUInt(container);
        byte[] data = new byte[32];
        base.seek(0, 0);
        byte[][] buffer = new byte[][] { data };
        base.readBlocks(buffer, 1, 32);
        data = buffer[0];
        boolean flag = false;
        // The position after seek(0, 2) becomes marker, the end bound handed to SpatialProcessor
        // and ImageTransform.
        base.seek(0, 2);
        marker = base.getPosition();
        int bytes = -1;
        try {
            int[] dng = new int[] { bytes };
            // A match of either four-byte sequence anywhere in the first 32 bytes passes its start
            // index to DecoderFactory. Because || short-circuits, dng[0] holds the index of
            // whichever sequence matched.
            flag = (findSignature(data, 0, Encoding2.getAsciiEncoding().getBytes("MMMM"), dng) || findSignature(data, 0,
                    Encoding2.getAsciiEncoding().getBytes("IIII"), dng));
            bytes = dng[0];
            if (flag) {
                DecoderFactory.parse(bytes, container, rawData, decoderInfo);
                if (ReDecoder.parse(container, rawData, decoderInfo, 0) > 0) {
                    ReDecoder.apply(container, rawData, decoderInfo);
                }
            }
            else {
                IfdDirectory directory = rawData[0].getDirectory();
                short format = decodeState.getFormat();
                RawImageInfo info = directory.getImageInfo();
                // For two particular format values, HEAPCCDR at byte 6 selects the CIFF decoder
                // over the section from tileWidth to the end. With a 1,000,000-byte stream and
                // tileWidth 26, SpatialProcessor gets start 26 and length 999,974.
                if (format == (short) 0x4949 || format == (short) 0x4d4d) {
                    byte[] signature = Encoding2.getAsciiEncoding().getBytes("HEAPCCDR");
                    byte[] tempArr = new byte[signature.length];
                    System.arraycopy(data, 6, tempArr, 0, signature.length);
                    if (ArrayUtils.arraysEqual(tempArr, signature)) {
                        decodeState.setTileWidth(tileWidth);
                        info.setCompression(0x63);
                        info.setHeight(0x63);
                        SpatialProcessor.parse(container, rawData, tileWidth, marker - tileWidth, 0);
                        decoderInfo[0].setSensorInfo(DecoderType.CIFF);
                    }
                    else if (ReDecoder.parse(container, rawData, decoderInfo, 0) > 0) {
                        ReDecoder.apply(container, rawData, decoderInfo);
                    }
                }
                else {
                    dng[0] = bytes;
                    // If the four fixed leading bytes match and Exif occurs from offset 6, the
                    // data offset is 4 plus the 16-bit value at offset 4. A value of 100 gives
                    // 104, and ReDecoder parses from there unless the byte at that offset is 0xff.
                    if (data[0] == ((byte) 0xff) && data[1] == ((byte) 0xd8) && data[2] == ((byte) 0xff)
                            && data[3] == ((byte) 0xe1)
                            && findSignature(data, 6, Encoding2.getAsciiEncoding().getBytes("Exif"), dng)) {
                        bytes = dng[0];

                        base.seek(4, 0);
                        decodeState.setTileWidth(4 + DngUtils.readUShort(container));
                        base.seek(decodeState.getTileWidth(), 0);

                        if (base.readByte() != 0xff) {
                            ReDecoder.parse(container, rawData, decoderInfo, 0xC);
                        }

                        container[0].getHeader().setOffset(0);
                    }
                    else if (findSignature(data, 25, Encoding2.getAsciiEncoding().getBytes("ARECOYK"), dng)) {
                        bytes = dng[0];

                        paramStructure.setCameraManufacturer("Contax");
                        paramStructure.setModel("N Digital");
                        base.seek(33, 0);
                        DngUtils.readTimestamp(1, container, rawData);
                        base.seek(52, 0);

                        ImageOtherParameters otherStructure = rawData[0].getImageOtherParameters();
                        // Codes 7 to 19 map to ISO 25 through 400; any other code leaves the ISO
                        // speed untouched.
                        switch ((int) DngUtils.readUInt(container)) {
                            case 7:
                                otherStructure.setIsoSpeed(25);
                                break;
                            case 8:
                                otherStructure.setIsoSpeed(32);
                                break;
                            case 9:
                                otherStructure.setIsoSpeed(40);
                                break;
                            case 10:
                                otherStructure.setIsoSpeed(50);
                                break;
                            case 11:
                                otherStructure.setIsoSpeed(64);
                                break;
                            case 12:
                                otherStructure.setIsoSpeed(80);
                                break;
                            case 13:
                                otherStructure.setIsoSpeed(100);
                                break;
                            case 14:
                                otherStructure.setIsoSpeed(125);
                                break;
                            case 15:
                                otherStructure.setIsoSpeed(160);
                                break;
                            case 16:
                                otherStructure.setIsoSpeed(200);
                                break;
                            case 17:
                                otherStructure.setIsoSpeed(250);
                                break;
                            case 18:
                                otherStructure.setIsoSpeed(320);
                                break;
                            case 19:
                                otherStructure.setIsoSpeed(400);
                                break;
                            default:
                                break;
                        }

                        // Shutter is 2^(v/8)/16000, so v = 64 gives 256/16000 = 0.016.
                        otherStructure.setShutterSpeed(DngUtils.pow(2.0f,
                                DngUtils.readUInt(container) / 8.0f) / 16000.0f);

                        // Shift binds tighter than XOR, so the indices are 0, 1, 3, 2: the third
                        // value goes to slot 3 and the fourth to slot 2.
                        for (int i1 = 0; i1 < 4; i1++) {
                            whiteBalance[i1 ^ i1 >> 1] = DngUtils.readUInt(container);
                        }

                        base.seek(88, 0);
                        // Aperture is 2^v/16, so v = 5 gives 2.
                        otherStructure.setAperture(DngUtils.pow(2.0f, DngUtils.readUInt(container)) / 16.0f);

                        base.seek(112, 0);
                        otherStructure.setFocalLength(DngUtils.readUInt(container));
                        base.seek(104, 0);
                        // Altitude is 2^(v/16), so v = 32 gives 4.
                        info.setAltitude(DngUtils.pow(2.0f, DngUtils.readUInt(container) / 16.0f));
                        base.seek(124, 0);
                        data = new byte[32];
                        buffer = new byte[][] { data };
                        base.readBlocks(buffer, 1, 32);
                        data = buffer[0];
                        // The make is decoded from the 32 bytes at offset 124 with the default
                        // encoding, and height is set only when the result is not empty.
                        info.setMake(Encoding2.getDefaultEncoding().getString(data, 0, data.length));
                        info.setCompression(21);
                        if (info.getMake().length() > 0) {
                            info.setHeight(21);
                        }
                    }
                    else if (findSignature(data, 0, Encoding2.getAsciiEncoding().getBytes("PXN"), dng)) {
                        bytes = dng[0];

                        paramStructure.setCameraManufacturer("Logitech");
                        paramStructure.setModel("Fotoman Pixtura");
                    }
                    else {
                        // Returns false from inside the try, so even with fullFlag true an
                        // unrecognised signature does not throw.
                        return false;
                    }
                }

                // When no manufacturer was found (null, empty or starting with NUL), a generic
                // section parse runs over the whole stream. The raw count then stays nonzero only
                // if the model test passes, the stream is at least 6,404,096 bytes long, the seek
                // to that offset returns 0 and BRCMn is absent from the 32 bytes read there.
                String strManuf = paramStructure.getCameraManufacturer();
                if (strManuf == null || strManuf.length() == 0 || strManuf.charAt(0) == '\0') {
                    ImageTransform.parseSection(0, marker, container);
                    ImageTransform.parseStream(0, container);
                    base.seek(0, 2);
                    length = base.getPosition();
                    flag = false;
                    if (length >= 6404096L && base.seek(6404096L, 0) == 0) {
                        flag = true;
                    }

                    buffer[0] = data;
                    base.readBlocks(buffer, 1, 32);
                    data = buffer[0];
                    dng[0] = bytes;
                    String model = paramStructure.getModel();
                    boolean matched = model != null
                            && (!StringFormatter.areEqual(StringFormatter.substring(model, 0, 2), "ov")
                            || !StringFormatter.areEqual(StringFormatter.substring(model, 0, 4), "RP_OV"))
                            && flag
                            && !findSignature(data, 0, Encoding2.getAsciiEncoding().getBytes("BRCMn"), dng);
                    if (!matched) {
                        paramStructure.setRawCount(0);
                    }
                }
            }
        }
        catch (RuntimeException exception) {
            if (fullFlag) {
                throw new DngException(exception.getMessage());
            }
            else {
                return false;
            }
        }

        if (paramStructure.getRawCount() == 0) {
            if (fullFlag) {
                throw new DngException("Not a row data");
            }
            else {
                return false;
            }
        }

        if (StringFormatter.isNullOrEmpty(paramStructure.getCameraManufacturer())) {
            if (fullFlag) {
                throw new DngException("Not a row data");
            }
            else {
                return false;
            }
        }

        // The loop does not stop at the first hit, so the last matching entry wins. A parsed name
        // containing both Minolta and Konica ends up as Konica, the later entry.
        for (String s2 : CAMERA_MANUFACTURERS) {
            if (StringFormatter.indexOf(StringFormatter.toLower(paramStructure.getCameraManufacturer()),
                StringFormatter.toLower(s2)) != -1) {
                paramStructure.setCameraManufacturer(s2);
            }
        }

        paramStructure.setCameraManufacturer(StringFormatter.trim(paramStructure.getCameraManufacturer()));
        paramStructure.setModel(StringFormatter.trim(paramStructure.getModel()));
        // A zero plane or sample index falls back to the row or column index.
        if (context.getPlaneIndex() == 0) {
            context.setPlaneIndex(context.getRowIndex());
        }

        if (context.getSampleIndex() == 0) {
            context.setSampleIndex(context.getColIndex());
        }

        if (paramStructure.getDngVersion() > 0) {
            // The unset-filters marker becomes 0. Filtered data then takes its raw count from the
            // scale value, and unfiltered data takes its color count from it.
            if (paramStructure.getFilters() == 0xFFFFFFFFL) {
                paramStructure.setFilters(0);
            }

            if (paramStructure.getFilters() > 0) {
                paramStructure.setRawCount(decodeState.getScale());
            }
            else {
                paramStructure.setColorsCount((int) decodeState.getScale());
            }

            // The maximum value chooses the decoder: 0 or 1 uncompressed, 7 lossless JPEG, 0x884c
            // lossy JPEG, and anything else none.
            switch ((int) decodeState.getMaxValue()) {
                case 0x0:
                case (0x1):
                    decoderInfo[0].setSensorInfo(DecoderType.UNCOMPRESSED);
                    break;
                case (0x7):
                    decoderInfo[0].setSensorInfo(DecoderType.LOSSLESS_JPEG);
                    break;
                case (0x884c):
                    decoderInfo[0].setSensorInfo(DecoderType.LOSSY_JPEG);
                    break;
                default:
                    decoderInfo[0].setSensorInfo(null);
            }

            Decoder sensorInfo = decoderInfo[0].getSensorInfo();
            // Because && binds tighter than ||, the plane index test applies only together with a
            // missing decoder, while the sample index, origin, scale and color count tests each
            // reject on their own. A rejection here returns false in both modes.
            if ((sensorInfo == null && context.getPlaneIndex() < 0x16)
                    || context.getSampleIndex() < 0x16 || decodeState.getOrigin() > 0x10
                    || decodeState.getScale() > 4 || paramStructure.getColorsCount() > 4
                    || paramStructure.getColorsCount() < 1) {
                paramStructure.setRawCount(0);
                return false;
            }

            // A first color-matrix entry above 0.125 replaces the camera-to-XYZ rows and clears
            // the raw-color flag. Otherwise coefficients are applied in mode 0, or in mode 1 when
            // getCameraToXyz starts below 0.01.
            if (colorMatrix[0][0] > 0.125) {
                System.arraycopy(colorMatrix, 0, cameraToXyz, 0, colorMatrix.length);
                container[0].getInfo().setRawColor(0);
            }

            if (container[0].getInfo().getRawColor() > 0) {
                RawDataProcessor.applyCameraCoefficients(paramStructure.getCameraManufacturer(), paramStructure.getModel(), 0, container, rawData);
            }
            else if (imageDecoder.getCameraToXyz()[0][0] < 0.01) {
                RawDataProcessor.applyCameraCoefficients(paramStructure.getCameraManufacturer(), paramStructure.getModel(), 1, container, rawData);
            }

            // With a sensor width, the width becomes the sample index halved unless the white
            // level is positive, and the filter pattern follows its parity. For example, sample
            // index 4000, plane index 3000 and white level 0 give sensor width 2000, sample index
            // 5000 and plane index 4999.
            if (container[0].getInfo().getSensorWidth() > 0) {
                container[0].getInfo().setSensorWidth(
                        rawData[0].getPixelContext().getSampleIndex() >> ((container[0].getOptions().getWhiteLevel() > 0 ? 0 : 1)) & 0xFFFF);
                paramStructure.setFilters((container[0].getInfo().getSensorWidth() & 1) > 0 ? -1802201964L : 1229539657L);
                context.setSampleIndex(((context.getPlaneIndex()) >> ((int) decodeState.getWhiteLevel()))
                        + container[0].getInfo().getSensorWidth() & 0xFFFF);
                context.setPlaneIndex((context.getSampleIndex() & 0xFFFF) - 1 & 0xFFFF);
                context.setScaleFactor(1.0);
            }
            else {
                // Without a sensor width, the row and column counts are raised to at least the
                // plane and sample indices.
                if (context.getRowIndex() < context.getPlaneIndex()) {
                    context.setRowIndex(context.getPlaneIndex());
                }

                if (context.getColIndex() < context.getSampleIndex()) {
                    context.setColIndex(context.getSampleIndex());
                }
            }

            // An origin of 0 becomes 12, and a zero byte position becomes (1 << origin) - 1, so
            // origin 12 gives 4095.
            if (decodeState.getOrigin() == 0) {
                decodeState.setOrigin(0xC);
            }

            if (imageDecoder.getBytePosition() == 0) {
                rawData[0].getImageDecoder().setBytePosition(
                        ((1L << (int) decodeState.getOrigin()) & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL);
            }

            // Unlike the earlier check, this one only zeroes the raw count and parsing still
            // returns true, so loadRaw rejects such files through its raw count check; lossy JPEG
            // is marked the same way.
            if (decoderInfo[0].getSensorInfo() == null
                    || (rawData[0].getPixelContext().getPlaneIndex() & 0xFFFF) < 0x16
                    || (rawData[0].getPixelContext().getSampleIndex() & 0xFFFF) < 0x16
                    || (decodeState.getOrigin() & 0xFFFFFFFFL) > 0x10
                    || (decodeState.getScale() & 0xFFFFFFFFL) > 6
                    || paramStructure.getColorsCount() > 4) {
                paramStructure.setRawCount(0);
            }

            if (sensorInfo == DecoderType.LOSSY_JPEG) {
                paramStructure.setRawCount(0);
            }

            // An empty description becomes RGBG for three colors and GMCY otherwise. Only in this
            // case are zero row and column counts filled in, the filter pattern adjusted for three
            // colors, and the mode marker resolved from the color profile or else set to 0.
            if (StringFormatter.isNullOrEmpty(paramStructure.getDescription())) {
                paramStructure.setDescription(paramStructure.getColorsCount() == 3 ? "RGBG" : "GMCY");

                if (context.getRowIndex() == 0) {
                    context.setRowIndex(context.getPlaneIndex());
                }

                if (context.getColIndex() == 0) {
                    context.setColIndex(context.getSampleIndex());
                }

                if (paramStructure.getFilters() > 0x3E7 && paramStructure.getColorsCount() == 3) {
                    // ORs into the pattern its bits shifted right by two (kept at mask 0x22222222)
                    // or left by two (kept at mask 0x88888888), where the pattern shifted left by
                    // one also has them set.
                    paramStructure.setFilters((paramStructure.getFilters() | (((((((paramStructure.getFilters() & 0xFFFFFFFFL) >> 2) & 0xFFFFFFFFL) & 0x22222222L) | (((paramStructure.getFilters() & 0xFFFFFFFFL) << 2) & 0x88888888L)) & ((paramStructure.getFilters() & 0xFFFFFFFFL) << 1))) & 0xFFFFFFFFL));
                }

                if (context.getMode() == 0x7fffffff) {
                    context.setMode(container[0].getColorProfile().getMode());
                }

                if (context.getMode() == 0x7fffffff) {
                    context.setMode(0);
                }
            }
        }
        else {
            return false;
        }

        return true;
    }

    // Searches data from the given offset for the byte sequence; position[0] gets its index or -1.
    private static boolean findSignature(byte[] data, int offset, byte[] sequence, int[] position) {
        position[0] = -1;

        // Starts run from offset up to data.length minus the sequence length. A four-byte sequence
        // in 32 bytes searched from offset 6 tries starts 6 to 28, and an offset past that range
        // returns false with -1.
        for (int p = offset; p <= data.length - sequence.length; p++) {
            byte[] arr = new byte[sequence.length];
            System.arraycopy(data, p, arr, 0, sequence.length);

            if (ArrayUtils.arraysEqual(arr, sequence)) {
                position[0] = p;
                return true;
            }

        }

        return false;
    }

    /**
     * Eight bits per color, so three colors report 24; processImage lowers four colors to three
     * when the four-color mode is set.
     */
    @Override
    public int getBitsPerPixel() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return rawData.getImageDataParameters().getColorsCount() * 8;
    }

    @Override
    public int getHeight() {
        return rawData.getHeight();
    }

    @Override
    public int getWidth() {
        return rawData.getWidth();
    }

    @Override
    public long getFileFormat() {
        return 0x10000;
    }

    /**
     * Calls applyFormatHandlers with the current method name before returning the shared raw data.
     */
    public RawData getImgData() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return rawData;
    }

    public void setImgData(RawData value) {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        rawData = value;
    }

    /**
     * Returns the stored container and does nothing else.
     */
    public ImageContext initializeRaster() {
        return container;
    }

    public void setContainer(ImageContext value) {
        container = value;
    }

    /**
     * Returns the stored FrameData; nothing is cleared.
     */
    public FrameData clearPixelLoader() {
        return decoderInfo;
    }

    public void setDecoderInfo(FrameData value) {
        decoderInfo = value;
    }

    public boolean isByteSwapped() {
        return byteSwapped;
    }

    public void setByteSwapped(boolean value) {
        byteSwapped = value;
    }

    public boolean isForcedDecode() {
        return forcedDecode;
    }

    public void setForcedDecode(boolean forced) {
        forcedDecode = forced;
    }

    /**
     * Stores the three shared state objects and the pixel loader; processImage casts that loader
     * to DngRasterLoader.
     */
    public void initialize(
            ImageContext container, RawData rawData, FrameData decoderInfo, IRasterImageArgb32PixelLoader loader) {
        this.container = container;
        this.rawData = rawData;
        this.decoderInfo = decoderInfo;
        setDataLoader(loader);
    }

    /**
     * Reads the histogram that processImage allocates, so processImage must run first. The clip
     * level comes from walking each color's histogram down from bin 8191, adding counts until they
     * exceed 1% of width times height or the bin reaches 32. With 4000 × 3000 pixels the limit is
     * 120,000; a highest stopping bin of 7000 gives a clip of 7000, and the gamma curve receives
     * 56,000.
     */
    public static void readPixels(
            ImageContext[] container, RawData[] rawData, Rectangle rectangle, int[][] argPixels) {
        RawData data = rawData[0];
        PixelContext context = data.getPixelContext();
        float threshold = 0.01F;
        int factor = TypeHelper.roundToInt((context.getSampleIndex() & 0xFFFF) * (context.getPlaneIndex() & 0xFFFF) * threshold);
        int componentCount = data.getImageDataParameters().getColorsCount();

        int[][] histogram = container[0].getScratch().getHistogram();
        int overexposedClip = 0;

        for (int i = 0; i < componentCount; i++) {
            int[] colorHist = histogram[i];
            int colorThreshold = 0x2000, acc = 0;

            while (--colorThreshold > 32) {
                if ((acc += colorHist[colorThreshold]) > factor) {
                    break;
                }
            }

            if (overexposedClip < colorThreshold) {
                overexposedClip = colorThreshold;
            }
        }

        double[] gamut = data.getOutputParameters().getGamma();
        RawDataProcessor.buildGammaCurve(gamut[0], gamut[1], 2, overexposedClip << 3, rawData);
        // When mode bit 4 is set, the sample and plane indices swap. sample keeps the width from
        // before the swap and still drives the row stepping below.
        context.setCropX(context.getPlaneIndex());
        context.setCropY(context.getSampleIndex());
        int sample = context.getSampleIndex() & 0xFFFF;
        if ((context.getMode() & 4) == 4) {
            long s = sample & 0xFFFFFFFFL;
            context.setSampleIndex((int) ((context.getPlaneIndex() & 0xFFFFFFFFL) & 0xFFFF));
            context.setPlaneIndex((int) (s & 0xFFFF));
        }

        // Reading starts at image pixel (0, 0), and the rectangle supplies only width and height.
        // colStep is the index distance of one column, and rowStep runs from column sample of one
        // row to column 0 of the next.
        int startOffset = DngUtils.getPixelIndex(0, 0, data);
        int width = rectangle.getWidth();
        int colStep = DngUtils.getPixelIndex(0, 1, data) - startOffset;
        int rowStep = DngUtils.getPixelIndex(1, 0, data) - DngUtils.getPixelIndex(0, sample, data);
        int height = rectangle.getHeight();
        int[] pixels = (int[]) AllocatorFactory.getAllocator(1).allocate(int.class,
                (long) rectangle.getWidth() * height);
        argPixels[0] = pixels;
        if (data.getImageDataParameters().getColorsCount() > 3) {
            throw new DngException("Can not process 4 component color dng images");
        }

        int x, y, colorCount = data.getImageDataParameters().getColorsCount();
        byte[] raw = new byte[colorCount];
        int[] lut = data.getImageDecoder().getLookupTable();
        PixelMatrix matrix = data.getPixels();
        int index = startOffset;
        for (y = 0; y < height; y++) {
            int offset = y * width;
            for (x = 0; x < width; x++, index += colStep) {
                for (int i = 0; i < colorCount; i++) {
                    // Each channel goes through the lookup table and keeps the high byte of the
                    // 16-bit result, so 51,200 becomes 200.
                    raw[i] = (byte) ((lut[matrix.getValue(index, i)] & 0xffff) >> 8);
                }

                // Three colors pack as opaque RGB, and one color is repeated into all three
                // channels as gray; any other count writes nothing to the pixel.
                if (colorCount == 3) {
                    pixels[offset + x] = 0xFF000000 | ((raw[0] & 0xFF) << 16) | ((raw[1] & 0xFF) << 8)
                            | (raw[2] & 0xFF);
                }
                else if (colorCount == 1) {
                    pixels[offset + x] = 0xFF000000 | ((raw[0] & 0xFF) << 16) | ((raw[0] & 0xFF) << 8)
                            | (raw[0] & 0xFF);
                }
            }

            // A rectangle narrower than the image skips the remaining columns. With sample 4000
            // and width 1000, 3000 column steps are added before rowStep.
            if (x < sample) {
                index += (sample - x) * colStep;
            }

            index += rowStep;
        }
    }

    @Override
    protected boolean shouldCache(int i) {
        // Returns true for 2, 3 and 4 only.
        return i == 2 || i == 3 || i == 4;
    }


    @Override
    protected void releaseManagedResources() {
        // Disposes the raw data once and nulls it, so a second release skips the dispose, and then
        // clears the other references before the base class releases.
        if (rawData != null) {
            rawData.dispose();
            rawData = null;
        }
        
        decoderInfo = null;
        container = null;
        super.releaseManagedResources();
    }

    /**
     * Requires the data loader to be a DngRasterLoader; with null options, noise reduction is off
     * and white balance is not adjusted. quality is 3 when the sensor width is zero and 2
     * otherwise. For filtered data, quality 3 with at most three colors interpolates adaptively,
     * more than three colors go to applyVariableGradients, and quality 2 with at most three colors
     * throws NotImplementedException.
     */
    public void processImage(
            ImageContext[] container, RawData[] rawData, FrameData[] decoderInfo, Rectangle rectangle) {
        DngLoadOptions options = ((DngRasterLoader) getDataLoader()).getLoadOptions();
        int fbddNoiseReductionSize = 0;
        boolean whiteBalanceAdjustRequired = false;
        if (options != null) {
            fbddNoiseReductionSize = options.getFbdd();
            whiteBalanceAdjustRequired = options.getAdjustWhiteBalance();
        }

        int filterMode;
        int shrink;
        DecodeResult decodeResult = DngUtils.selectDecoder(container, rawData, decoderInfo);

        ImageParameters paramStructure = rawData[0].getImageDataParameters();
        int colorsCount = paramStructure.getColorsCount();

        filterMode = (paramStructure.getFilters() & 0xffffffffL) > 0 || colorsCount == 1 ? 1 : 0;
        shrink = ((container[0].getInfo().getSensorWidth() & 0xffff) == 0) ? 1 : 0;

        int quality = 2 + shrink;
        // Raw preparation runs for filtered or single-color data, or when the decoder's bit
        // position is zero.
        if (filterMode > 0 || ((rawData[0].getImageDecoder().getBitPosition() & 0xffffffffL) == 0)) {
            CurveProcessor.prepareRaw(container, rawData);
        }

        // Flag 0x100 from selectDecoder skips the raw adjustment.
        if ((decodeResult.getFlags() & 0xffffffffL & 0x100 & 0xffffffffL) == 0) {
            DngUtils.adjustRawData(rawData);
        }

        RawDataProcessor.scaleColors(container, rawData, whiteBalanceAdjustRequired);

        BlackLevelProcessor.preInterpolate(container, rawData, decoderInfo);
        if ((paramStructure.getFilters() & 0xffffffffL) > 0) {
            if (fbddNoiseReductionSize > 0 && colorsCount == 3) {
                CurveProcessor.reduceNoise(fbddNoiseReductionSize, container, rawData, decoderInfo);
            }

            if (quality == 0) {
                CurveProcessor.interpolateLinear(container, rawData, decoderInfo);
            }
            else if (quality == 1 || colorsCount > 3) {
                applyVariableGradients(container, rawData, decoderInfo);
            }
            else if (quality == 3) {
                BlackLevelProcessor.interpolateAdaptive(container, rawData, decoderInfo);
            }
            else {
                throw new NotImplementedException(
                        StringFormatter.format("Re-filtering for the presented quality '{0}' is not implemented",
                                new Object[] { Integer.valueOf(quality) }));
            }
        }

        // Allocates four histograms of 8192 bins on this instance's container on first use;
        // readPixels reads them through its container argument.
        ColorTable table = this.container.getScratch();
        if (table.getHistogram() == null) {
            table.setHistogram(new int[4][0x2000]);
        }

        RawDataProcessor.convertToRgb(container, rawData);
        // In four-color mode the color count drops to three after RGB conversion, which changes
        // getBitsPerPixel to 24.
        if (colorsCount == 4 && rawData[0].getOutputParameters().getFourColorMode() > 0) {
            paramStructure.setColorsCount(3);
        }
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Values are masked to 16 bits, so a width of 70,000 is stored as 4,464.
        rawData.getPixelContext().setSampleIndex(width & 0xFFFF);
        rawData.getPixelContext().setPlaneIndex(height & 0xFFFF);
        rawData.setWidth(width & 0xFFFF);
        rawData.setHeight(height & 0xFFFF);
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    @Override
    protected void saveData(OutputStream stream) {
        // Saving to either stream type always throws.
        throw new NotImplementedException("Saving is not supported");
    }

    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException("Saving is not supported");
    }

    private static void applyVariableGradients(
            ImageContext[] container, RawData[] rawData, FrameData[] decoderInfo) {
        // Throws whenever it is called; processImage reaches it for filtered data with more than
        // three colors.
        throw new NotImplementedException("variable number of gradients is not already implemented");
    }
}
