/*
 * Parses the header segments of a JPEG stream, from the start-of-image signature up to the first
 * start-of-scan marker, and builds a JpegImage2 that describes the frame. loadImage calls
 * readImageInfo, which walks markers with a BufferedByteReader and records each marker's start
 * offset. It collects JFIF, EXIF/XMP, ICC, Adobe, comment and LSE data, and hands each frame
 * header to one of three add*Frame helpers that pick a color type and pixel format. The color type
 * comes from mapColorType when the load options are a TiffRasterWriter, and from detectColorModel
 * otherwise. The offsets of the last loaded image are published in a static map shared by every
 * instance, while findMarker, containsEoi and isJpeg scan an OffsetStream directly.
 */
package com.belvovio.signature.internal.jpeg3;

import com.belvovio.signature.internal.drawing.callbacks.ByteBlockWriter;
import com.belvovio.signature.internal.drawing.callbacks.SurfaceFactory;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imaging.engine.core.internal.exceptions.SchemaSlot2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;
import com.belvovio.signature.internal.c.a.b.internal.codec2.AdobeMarker;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BufferedByteReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.imaging.engine.core.internal.jpegcodec.FrameComponent;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.IccProfileCodec;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.imaging.engine.core.internal.jpegcodec.TransformParams;
import com.belvovio.signature.internal.imaging.engine.core.internal.markers.Grouper;
import com.belvovio.signature.internal.xmp2.XmpDocument;
import com.belvovio.signature.internal.imaging.engine.core.internal.ms.System.Text.Quadrilateral;
import com.belvovio.signature.internal.imaging.engine.core.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RasterImageHolder;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.SchemaSlot;
import com.belvovio.signature.internal.exif2.ImageSource;
import com.belvovio.signature.internal.exif2.TiffPage;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.imaging.engine.core.internal.options.TiffRasterWriter;
import com.belvovio.signature.internal.imaging.engine.core.internal.jfif.JfifImageHolder;
import com.belvovio.signature.internal.codecs.internal.jpegexport.JfifReader;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.DataException;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.JpegHeaderInfo;
import com.belvovio.signature.internal.imaging.engine.core.internal.pages.DocumentPage;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource;
import com.belvovio.signature.internal.c.a.b.internal.exif2.ExifReader;
import com.belvovio.signature.internal.imaging.engine.core.internal.exifdata.DataReader;
import com.belvovio.signature.internal.imaging.engine.core.internal.exifdata.DataSource;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.binaryio.BinaryStreamReader;
import com.belvovio.signature.internal.xmp4.XmpPacketParser;

/**
 * Implements SurfaceFactory by delegating create to loadImage; every parsing method of the class
 * is static.
 */
public class JpegParser implements SurfaceFactory {
    private JfifHeader reader;
    /**
     * Marker-to-offsets map of the most recently loaded image; loadImage replaces the whole
     * reference, so getSegmentOffsets returns the map of whichever load finished last, across all
     * instances.
     */
    private static Dictionary2<Byte, GenericList<Integer>> segmentOffsets = new Dictionary2<Byte, GenericList<Integer>>();
    /**
     * Static so that loads running through different instances all serialize the swap of
     * segmentOffsets on the same object.
     */
    private static final Object lock = new Object();

    /**
     * Returns the shared static map, not one tied to this instance; lookupSegmentOffsets can pick
     * one marker's list out of it.
     */
    public final Dictionary2<Byte, GenericList<Integer>> getSegmentOffsets() {
        return segmentOffsets;
    }

    protected final JfifHeader getReader() {
        return reader;
    }

    protected final void setReader(JfifHeader value) {
        reader = value;
    }

    /**
     * В потоке находит следующий сегмент, возвращает его маркер и устанавливает
     * поток на следующий сегмент.
     *
     * @return Последний считанный маркер. Возвращает -1 если маркер не был найден
     * или достигнут конец потока.
     */
    public static byte findMarker(OffsetStream stream) {
        // Читаем первый байт.
        byte[] buffer = new byte[]{0};
        // tryReadByte fills buffer[0] and reports whether a value was available, so notRead is
        // true at end of data.
        boolean notRead = !tryReadByte(stream, buffer);
        byte b = buffer[0];
        if (notRead) {
            return (byte)-1;
        }

        // Пропускаем все байты до появления ff.
        while ((b & 0xff) != 0xFF) {
            // Any byte other than 0xFF is discarded, so stray data before a marker is tolerated;
            // each pass reads one more byte until 0xFF or end of data.
            byte[] nextBuffer = new byte[]{b};
            boolean nextNotRead = !tryReadByte(stream, nextBuffer);
            b = nextBuffer[0];
            if (nextNotRead) {
                return (byte)-1;
            }
        }

        // Пропускаем дополнительные ff
        do {
            // Consecutive 0xFF fill bytes are consumed, and the first non-0xFF byte is taken as
            // the marker code; e.g. FF FF FF E1 yields E1.
            byte[] markerBuffer = new byte[]{b};
            boolean markerNotRead = !tryReadByte(stream, markerBuffer);
            b = markerBuffer[0];
            if (markerNotRead) {
                return (byte)-1;
            }
        } while ((b & 0xff) == 0xFF);

        // Проверка маркеров
        if (EnumBase.isDefined(TypeHelper.getType(Grouper.class), b)) {
            // Reached only when the code is one of Grouper's defined values; any other code falls
            // through to -1.
            return b;
        }

        return (byte)-1;
    }

    /**
     * The 16-bit length includes its own two bytes, so the payload is length minus two; e.g.
     * 0x0010 gives 14 bytes. Bytes are gathered in a loop because readBytes may return fewer than
     * requested. An exhausted reader or a non-positive read raises XmpBaseException, and the
     * collected buffer then goes to parseApp1Payload, which fills slot 0 of the matching holder.
     */
    public static void readApp1Segment(BufferedByteReader reader, TiffPage[] metadata, XmpDocument[] xmpPacket) {
        int len = 0;
        int[] lenHolder = new int[]{0};
        reader.readUInt16(lenHolder);
        len = lenHolder[0];
        len -= 2;
        // Начинаем читать payload
        ByteBuffer2 ms = new ByteBuffer2();
        int totalRead = 0;
        while (len > 0) {
            // A fresh array sized to the remaining length is allocated on each pass, and only its
            // first readed bytes are copied into ms.
            byte[] data = new byte[len];
            if (!reader.hasMoreBytes()) {
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not enough data in stream."));
            }
            int readed = reader.readBytes(data, 0, len);
            if (readed <= 0) {
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not enough data in stream."));
            }
            ms.write(data, 0, readed);
            len -= readed;
            totalRead += readed;
        }
        // Анализируем payload
        parseApp1Payload(ms, metadata, xmpPacket);
    }

    /// <summary>
    /// Проверяет сигнатуру JPEG в начале потока.
    /// </summary>
    public static boolean isJpeg(OffsetStream stream) {
        // getCapacity yields one value per call and advances the stream, so these two calls
        // consume the first two bytes. The check passes only for 0xFF followed by 0xD8, which
        // leaves the stream just past the signature.
        int capacity = stream.getCapacity();
        int l = stream.getCapacity();
        return capacity == 0xFF && l == 0xD8;
    }


    public static JpegImage2 loadImage(OffsetStream stream, FillSettings loadOptions) {
        ShapeContext _context = readImageInfo(stream, loadOptions);
        // create takes values that readImageInfo stored in the context; the adapter wraps the new
        // image so the font-info object can reach it through RasterImageHolder.
        JpegImage2 result = JpegImage2.create(_context.getPageNumber(), _context.getPageCount(), _context.getZoomLevel(), _context.getFontInfo());
        _context.getFontInfo().setHolder(new JpegImageAdapter(result));

        // The static map is replaced as a whole reference inside the lock; it is never changed in
        // place here.
        synchronized (lock) {
            segmentOffsets = _context.getEncoding();
        }

        // Copies the remaining header results from the context onto the image.
        result.setForeground(_context.getStartArrow());
        result.setBackground(_context.getEndArrow());
        result.setMetadata(_context.getFillBrush());
        result.setExif(_context.getStrokeBrush());
        result.setTransform(_context.getTransform());
        result.setImageDescription(_context.getLabel());

        // The tag is applied only when both the options and their tag are non-null.
        if (loadOptions != null && loadOptions.getTag() != null) result.setTag(loadOptions.getTag());

        return result;
    }

    /**
     * Walks header segments from offset 0 until the first start-of-scan marker, leaving the reader
     * at the scan data. The frame helpers receive only the APP0, APP1 and Adobe data seen before
     * the frame marker, so segments placed after the frame header do not affect the color type.
     * XmpBaseException is raised for a missing signature, an end of image before a scan, an
     * unsupported frame or LSE type, or a comment length below two.
     */
    public static ShapeContext readImageInfo(OffsetStream stream, FillSettings loadOptions) {
        ShapeContext _context = new ShapeContext();
        Dictionary2<Byte, GenericList<Integer>> encoding = new Dictionary2<Byte, GenericList<Integer>>();
        IccProfileCodec iccReader = new IccProfileCodec();
        byte[] label = null;
        // Locks on the stream's underlying value so that concurrent parses of the same source do
        // not interleave seeks and reads.
        synchronized (stream.getValue()) {
            // Rewinds because isJpeg reads the signature from the current position; after it the
            // reader starts at the first marker following SOI.
            stream.seek(0L, 0);

            if (!isJpeg(stream)) {
                throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not a jpeg data."));
            }

            // Начинаем читать заголовки
            BufferedByteReader reader = new BufferedByteReader(stream);
            DecoderContext palette = new DecoderContext(reader);
            // tryCast yields null when the options are not a TiffRasterWriter, and the frame
            // helpers test for that null.
            palette.setFilter(TypeHelper.tryCast(loadOptions, TiffRasterWriter.class));
            // The decoder context receives the ICC codec's buffer before any APP2 segment is read;
            // the frame helpers later test that buffer's length to decide whether to expose a
            // profile.
            palette.setTransform(iccReader.getBuffer());

            TiffPage metadata = null;
            XmpDocument xmpPacket = null;
            JfifHeader app0 = null;
            AdobeMarker adobe = null;

            boolean end = false;
            while (!end) {
                // The offset is taken before readMarker, so each recorded offset is the position
                // where the marker read began, not the start of its payload.
                int startOffset = reader.getAbsolutePosition();
                byte segmentMarker = reader.readMarker();
                // Сохраняем оффсеты сегментов
                recordSegmentOffset(encoding, segmentMarker, startOffset);

                switch (segmentMarker) {
                    // APP0. Сводная информация в JFIF хедере
                    case (byte) 0xE0:
                        // Анализируем только первый JFIF хедер, остальные пропускаем
                        if (app0 == null) {
                            // Only the first APP0 is parsed; later ones are skipped by their
                            // length field so the reader stays aligned on segment boundaries.
                            app0 = JfifReader.readJfif(reader);
                        } else {
                            skipSegment(reader);
                        }
                        break;
                    case (byte) 0xE1:
                        try {
                            // EXIF и XMP могут встретиться много раз в странных файлах, интересуют только первые вхожения
                            if (metadata != null && xmpPacket != null) {
                                // Skipped only once both EXIF and XMP are known; until then every
                                // APP1 is parsed, so a second EXIF segment replaces the first.
                                skipSegment(reader);
                            } else {
                                // Holder arrays carry the current values in, because
                                // parseApp1Payload reports its result through slot 0 and leaves
                                // the other holder unchanged.
                                TiffPage[] metadataHolder = new TiffPage[]{
                                        metadata
                                };
                                XmpDocument[] xmpPacketHolder = new XmpDocument[]{
                                        xmpPacket
                                };
                                readApp1Segment(reader, metadataHolder, xmpPacketHolder);
                                metadata = metadataHolder[0];
                                xmpPacket = xmpPacketHolder[0];
                            }
                        }
                        // Ошибки в заголовке application1 никак не влияют на чтение изображения, так что сделаем вид, что все нормально
                        catch (RuntimeException e) {
                        }

                        break;
                    // APP2. Профиль цветового пространства
                    case (byte) 0xE2:
                        // Every APP2 segment is passed to the ICC codec; none are skipped.
                        iccReader.readIccProfile(reader);
                        break;
                    // ADOBE маркер
                    case (byte) 0xEE:
                        // A later Adobe segment replaces an earlier one, so the last one before
                        // the frame marker is the one used.
                        adobe = AdobeMarker.readAdobeMarker(reader);
                        break;
                    case (byte) 0xEF:
                        skipSegment(reader);
                        break;
                    // START OF FRAME
                    case (byte) 0xC0:
                    case (byte) 0xC1:
                        // SOF0 and SOF1 are both read with marker 0xC0 and take the DocumentPage
                        // path in addBaselineFrame.
                        palette.setPalette(FrameHeader2.readFrameHeader(reader, (byte) 0xC0));
                        addBaselineFrame(_context, loadOptions, palette, adobe, app0, metadata, xmpPacket);
                        break;
                    case (byte) 0xC2:
                        // 0xC2 is read with its own marker but shares the addBaselineFrame path.
                        palette.setPalette(FrameHeader2.readFrameHeader(reader, (byte) 0xC2));
                        addBaselineFrame(_context, loadOptions, palette, adobe, app0, metadata, xmpPacket);
                        break;
                    case (byte) 0xC3:
                        // 0xC3 goes to addExtendedFrame, which builds a RasterSource.
                        palette.setPalette(FrameHeader2.readFrameHeader(reader, (byte) 0xC3));
                        addExtendedFrame(_context, loadOptions, palette, adobe, app0, metadata, xmpPacket);
                        break;
                    case (byte) 0xC5:
                    case (byte) 0xC6:
                    case (byte) 0xC7:
                    case (byte) 0xC9:
                    case (byte) 0xCA:
                    case (byte) 0xCB:
                    case (byte) 0xCD:
                    case (byte) 0xCE:
                    case (byte) 0xCF:
                        // These frame types are rejected at once; the message names the marker
                        // from the Grouper enum.
                        throw new XmpBaseException(StringHelper.format("Format {0} is not supported", new Object[]{EnumHelper.getName(Grouper.class, segmentMarker)}),
                                new NotSupportedException2());
                    case (byte) 0xF7:
                        // 0xF7 frames go to addArithmeticFrame and build PixelRows; the marker
                        // passed here is the one the scan case tests.
                        palette.setPalette(FrameHeader2.readFrameHeader(reader, (byte) 0xF7));
                        addArithmeticFrame(_context, loadOptions, palette, adobe, app0, metadata, xmpPacket);
                        break;
                    // START OF SCAN
                    case (byte) 0xDA:
                        // The scan header is parsed and stored as the quant table only after a
                        // 0xF7 frame. This reads palette.getPalette(), so a frame header must come
                        // before the scan.
                        if (palette.getPalette().getMarker() == (byte) 0xF7) {
                            palette.setQuantTable(ScanHeader.readScanHeader(reader, palette.getPalette()));
                        }
                        // Начало скана - заканчиваем чтение заголовков.
                        end = true;
                        break;
                    // END OF IMAGE
                    case (byte) 0xD9:
                    {
                        // Reaching end of image before any scan means there is no pixel data; the
                        // exception carries the frame's components, which again needs an earlier
                        // frame header.
                        DataException dataException = new DataException("Not enough data in stream.", 1);
                        dataException.setComponents(palette.getPalette().getComponents());
                        throw new XmpBaseException("Cannot parse file.", dataException);
                    }
                    case (byte) 0xF8:
                    {
                        // Skips the 2-byte segment length; the LSE type byte follows it.
                        reader.skipBytes(2);
                        int[] modeHolder = new int[]{0};
                        reader.readByte(modeHolder);
                        int mode = modeHolder[0];
                        // Пока поддерживается только тип параметров LSE 1
                        if (mode != 0x01) {
                            String message = StringHelper.concat(new String[]{"Unknown/unsupported LSE type ", Int32.toString(mode), " encountered. Only X'01' is supported."});
                            throw new XmpBaseException(message);
                        }

                        // For type 1 the five 16-bit parameters are read into the transform params
                        // of the decoder context.
                        palette.setTransformParams(readLseParams(reader));
                        break;
                    }
                    // COMMENT
                    case (byte) 0xFE:
                    {
                        int lenOffset = 0;
                        int[] lenOffsetHolder = new int[]{0};
                        reader.readUInt16(lenOffsetHolder);
                        lenOffset = lenOffsetHolder[0];
                        // The length counts its own two bytes; e.g. 0x000A gives an 8-byte
                        // comment, and a value below 2 is rejected.
                        int len = lenOffset - 2;
                        if (len < 0) {
                            throw new XmpBaseException("Cannot parse file.", new XmpIoException("Invalid segment length."));
                        }
                        // A later comment segment replaces an earlier one; the bytes are decoded
                        // as UTF-8 only after the loop.
                        label = new byte[len];

                        for (int read = 0; read < len; read++) {
                            int[] byteHolder = new int[]{0};
                            reader.readByte(byteHolder);
                            label[read] = (byte) byteHolder[0];
                        }
                    }

                        break;
                    case (byte) 0xFF:
                    default:
                        // 0xFF and every marker not handled above are skipped through skipSegment,
                        // which reads a length field first.
                        skipSegment(reader);
                        break;
                }
            }

            // Заполняем информацию о метаданных
            _context.setEncoding(encoding);
            _context.setPageCount(app0);
            _context.setFontInfo(metadata);
            _context.setXmpPacket(xmpPacket);
            // The label is set only when a comment segment was seen.
            if (label != null)
                _context.setLabel(Quadrilateral.getUTF8().getString(label, 0, label.length));
        }
        return _context;
    }

    /**
     * Fills width, height, color type and a DocumentPage state for 0xC0, 0xC1 and 0xC2 frames. The
     * color type comes from the options when they are a TiffRasterWriter, and from
     * detectColorModel with the segments seen so far otherwise. That type selects the PixelFormat2
     * factory, and any value outside 0 to 5 raises SchemaSlot2.
     */
    private static void addBaselineFrame(ShapeContext context, FillSettings lo, DecoderContext palette,
                                         AdobeMarker adobe, JfifHeader app0, ImageSource metadata, XmpDocument xmp) {
        int colorType = 0;

        // Width and height are masked to the unsigned 16-bit range; e.g. -15536 & 0xFFFF is 50000.
        context.setWidth(palette.getPalette().getWidth() & 0xFFFF);

        context.setHeight(palette.getPalette().getHeight() & 0xFFFF);
        TiffRasterWriter jlo = TypeHelper.tryCast(lo, TiffRasterWriter.class);

        if (jlo != null) {
            colorType = mapColorType(jlo.getColorType());
        } else {
            colorType = detectColorModel(palette.getPalette(), adobe, app0, palette.getTransform(), metadata, xmp);
        }

        // Precision is a byte and is read unsigned through & 0xFF before each factory call.
        byte depth = palette.getPalette().getPrecision();

        PixelFormat2 pxFormat = null;
        switch (colorType) {
            case 0:
                pxFormat = PixelFormat2.forGrayscale(depth & 0xFF);
                break;
            // Color type 2 is rewritten to 1 and falls through, so both use the RGB factory and
            // the image records 1.
            case 2:
                colorType = 1;
            case 1:
                pxFormat = PixelFormat2.forRgb(depth & 0xFF);
                break;
            case 3:
                pxFormat = PixelFormat2.forYCbCr(depth & 0xFF);
                break;
            case 4:
                pxFormat = PixelFormat2.forCmyk(depth & 0xFF);
                break;
            case 5:
                pxFormat = PixelFormat2.forYcck(depth & 0xFF);
                break;
            default:
                throw new SchemaSlot2();
        }

        DocumentPage image = new DocumentPage();
        image.setDecoderContext(palette);
        image.setColorType(colorType);
        image.setState(new ContextState());
        image.getState().setTileData((TileData) null);
        image.getState().setOffset(0);
        image.getState().setWriter((ByteBlockWriter) null);

        // Stride is the row size in bytes, rounded up: bits per sample times components times
        // width, plus 7, divided by 8. E.g. 8 bits, 3 components and width 100 give (2400 + 7) / 8
        // = 300, while 12 bits, 1 component and width 5 give 67 / 8 = 8.
        image.getState().setStride(((depth & 0xFF) * palette.getPalette().getComponents().length * (palette.getPalette().getWidth() & 0xFFFF) + 7) / 8);
        image.getState().setPixelFormat(pxFormat);

        // The holder pairs the page with the cast options, which are null when the options were
        // not a TiffRasterWriter.
        context.setImage(new JfifImageHolder(image, jlo));

        context.setFrameType(colorType);

        // A non-empty ICC buffer is rewound to 0 before it is wrapped, so a consumer reads the
        // profile from its first byte; the default profile is set as the tag alongside it.
        if (palette.getTransform().getLength() > 0L) {
            palette.getTransform().seek(0L, 0);
            context.setMetadataReader(new ObjectReference(palette.getTransform()));
            context.setTag(IccProfiles.getDefault());
        }
    }

    /**
     * Makes the same color and format choice as addBaselineFrame for 0xC3 frames, but builds a
     * RasterSource. An unsupported color type is reported with its SchemaSlot name.
     */
    private static void addExtendedFrame(ShapeContext context, FillSettings lo, DecoderContext palette,
                                         AdobeMarker adobe, JfifHeader app0, ImageSource metadata, XmpDocument xmp) {
        context.setWidth(palette.getPalette().getWidth() & 0xFFFF);

        context.setHeight(palette.getPalette().getHeight() & 0xFFFF);

        TiffRasterWriter jlo = TypeHelper.tryCast(lo, TiffRasterWriter.class);

        // RGB images with APP0 segments shall be considered as YCbCr data.
        int colorType = 0;
        if (jlo != null) {
            colorType = mapColorType(jlo.getColorType());
        } else {
            colorType = detectColorModel(palette.getPalette(), adobe, app0, palette.getTransform(), metadata, xmp);
        }

        byte depth = palette.getPalette().getPrecision();

        PixelFormat2 pxFormat = null;
        switch (colorType) {
            case 0:
                pxFormat = PixelFormat2.forGrayscale(depth & 0xFF);
                break;
            case 2:
                // As in addBaselineFrame, type 2 becomes 1 and shares the RGB format.
                colorType = 1;
            case 1:
                pxFormat = PixelFormat2.forRgb(depth & 0xFF);
                break;
            case 3:
                pxFormat = PixelFormat2.forYCbCr(depth & 0xFF);
                break;
            case 4:
                pxFormat = PixelFormat2.forCmyk(depth & 0xFF);
                break;
            case 5:
                pxFormat = PixelFormat2.forYcck(depth & 0xFF);
                break;
            default:
                throw new SchemaSlot2(StringHelper.concat(new String[]{EnumHelper.getName(SchemaSlot.class, colorType),
                        " color format is not supported yet."}));
        }

        RasterSource image = new RasterSource();
        image.setDecoderContext(palette);
        image.setColorType(colorType);
        image.setState(new ContextState());
        image.getState().setTileData((TileData) null);
        image.getState().setOffset(0);
        image.getState().setWriter((ByteBlockWriter) null);

        // Here the stride is depth times components times width, with no division by 8; e.g. 8
        // bits, 3 components and width 100 give 2400.
        image.getState().setStride((palette.getPalette().getPrecision() & 0xFF) * palette.getPalette().getComponents().length * (palette.getPalette().getWidth() & 0xFFFF));
        image.getState().setPixelFormat(pxFormat);

        context.setImage(new JfifImageHolder(image, jlo));

        context.setFrameType(colorType);

        if (palette.getTransform().getLength() > 0L) {
            palette.getTransform().seek(0L, 0);

            context.setMetadataReader(new ObjectReference(palette.getTransform()));
            context.setTag(IccProfiles.getDefault());
        }
    }

    /**
     * Makes the same color and format choice for 0xF7 frames and builds PixelRows; an unknown
     * color type raises SchemaSlot2 with no message.
     */
    private static void addArithmeticFrame(ShapeContext context, FillSettings lo, DecoderContext palette,
                                           AdobeMarker adobe, JfifHeader app0, ImageSource metadata, XmpDocument xmp) {
        context.setWidth(palette.getPalette().getWidth() & 0xFFFF);

        context.setHeight(palette.getPalette().getHeight() & 0xFFFF);

        TiffRasterWriter jlo = TypeHelper.tryCast(lo, TiffRasterWriter.class);

        int colorType = 0;
        if (jlo != null) {
            colorType = mapColorType(jlo.getColorType());
        } else {
            colorType = detectColorModel(palette.getPalette(), adobe, app0, palette.getTransform(), metadata, xmp);
        }

        byte bitsPerSample = palette.getPalette().getPrecision();

        PixelFormat2 pixelFormat = null;
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat2.forGrayscale(bitsPerSample & 0xFF);
                break;
            case 2:
                colorType = 1;
            case 1:
                pixelFormat = PixelFormat2.forRgb(bitsPerSample & 0xFF);
                break;
            case 3:
                pixelFormat = PixelFormat2.forYCbCr(bitsPerSample & 0xFF);
                break;
            case 4:
                pixelFormat = PixelFormat2.forCmyk(bitsPerSample & 0xFF);
                break;
            case 5:
                pixelFormat = PixelFormat2.forYcck(bitsPerSample & 0xFF);
                break;
            default:
                throw new SchemaSlot2();
        }

        PixelRows image = new PixelRows();
        image.setDecoderContext(palette);
        image.setColorType(colorType);
        image.setState(new ContextState());
        image.getState().setTileData((TileData) null);
        image.getState().setOffset(0);
        image.getState().setWriter((ByteBlockWriter) null);

        // Uses the same product as addExtendedFrame; e.g. 16 bits, 1 component and width 10 give
        // 160.
        image.getState().setStride((palette.getPalette().getPrecision() & 0xFF) * palette.getPalette().getComponents().length * (palette.getPalette().getWidth() & 0xFFFF));
        image.getState().setPixelFormat(pixelFormat);

        context.setImage(new JfifImageHolder(image, jlo));

        context.setFrameType(colorType);

        if (palette.getTransform().getLength() > 0L) {
            palette.getTransform().seek(0L, 0);
            // The profile is exposed only when the ICC buffer holds data, after it has been
            // rewound to its start.
            context.setMetadataReader(new ObjectReference(palette.getTransform()));
            context.setTag(IccProfiles.getDefault());
        }
    }

    /**
     * Reads five consecutive 16-bit values after the LSE type byte in a fixed order: maximum
     * value, then the low, middle and high thresholds, then the reset interval. Nothing in the
     * data labels them, so this order must match the segment layout.
     */
    private static TransformParams readLseParams(BufferedByteReader reader) {
        TransformParams result = new TransformParams();
        int value = 0;
        int[] valueHolder = new int[]{0};
        reader.readUInt16(valueHolder);
        value = valueHolder[0];
        result.setMaxValue(value);
        int value2 = 0;
        int[] valueHolder2 = new int[]{0};
        reader.readUInt16(valueHolder2);
        value2 = valueHolder2[0];
        result.setLowThreshold(value2);
        int value3 = 0;
        int[] valueHolder3 = new int[]{0};
        reader.readUInt16(valueHolder3);
        value3 = valueHolder3[0];
        result.setMiddleThreshold(value3);
        int value4 = 0;
        int[] valueHolder4 = new int[]{0};
        reader.readUInt16(valueHolder4);
        value4 = valueHolder4[0];
        result.setHighThreshold(value4);
        int value5 = 0;
        int[] valueHolder5 = new int[]{0};
        reader.readUInt16(valueHolder5);
        value5 = valueHolder5[0];
        result.setResetInterval(value5);
        return result;
    }

    /**
     * Translates the options' color type into the internal codes: 0 stays 0, 1 becomes 3, 2
     * becomes 4, 3 becomes 5, 4 becomes 2, and anything else becomes 1. The frame helpers then
     * turn 2 into 1, so option 4 and unknown values both end with the RGB format.
     */
    private static int mapColorType(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Identifies the payload by its leading text and fills only the matching slot: EXIF goes to
     * metadata[0], XMP to xmpPacket[0], and any other payload leaves both unchanged. EXIF errors
     * are caught and logged with Debug2, while XMP parse errors propagate to readImageInfo, which
     * ignores them.
     */
    private static void parseApp1Payload(ByteBuffer2 segmentStream, TiffPage[] metadata, XmpDocument[] xmpPacket) {
        segmentStream.seek(0L, 0);

        String exif = "Exif";
        // EXIF data starts after the 4-character identifier and two more bytes, at offset 6.
        int intExifStartOffset = exif.length() + 2;
        String xmp = "http://ns.adobe.com/xap/1.0/";
        // The namespace string has 28 characters plus one terminating byte, so the packet starts
        // at offset 29.
        int intXmpStartOffset = xmp.length() + 1;
        // Reads 29 bytes when the payload is longer than 29 and 6 otherwise, so a short payload is
        // not over-read; e.g. a 20-byte payload reads 6 bytes and a 500-byte one reads 29.
        byte[] bytes = new byte[(int) segmentStream.getLength() > intXmpStartOffset ? intXmpStartOffset : intExifStartOffset];
        segmentStream.read(bytes, 0, bytes.length);

        // The header bytes are matched only by prefix, so any bytes after the identifier do not
        // affect the match.
        String id = CharsetHolder.getUTF8().getString(bytes, 0, bytes.length);

        if (StringHelper.startsWith(id, exif)) {
            try {
                // ExifReader works on the underlying value at the fixed offset 6, regardless of
                // where the header read left the position.
                DataReader tiffRoot = ExifReader.readExif(segmentStream.getValue(), intExifStartOffset);
                metadata[0] = ExifReader.readMetadata(tiffRoot);
                if (metadata[0] != null) {
                    // The TIFF root is kept as the page's data source only when metadata was
                    // produced.
                    metadata[0].setDataSource(TypeHelper.cast(tiffRoot, DataSource.class));
                }
            } catch (RuntimeException e) {
                Debug2.writeLine(StringHelper.concat(new String[]{"Exception on JpegLoader.GetMetadata: ", e.toString()}));
            }
        } else if (StringHelper.startsWith(id, xmp)) {
            BinaryStreamReader binReader = new BinaryStreamReader(CharsetHolder.getUTF8());
            // Seeks explicitly to offset 29 and reads the rest as one UTF-8 string; e.g. a
            // 1029-byte payload yields a 1000-byte packet.
            segmentStream.seek(intXmpStartOffset, 0);
            String packet = binReader.readString(segmentStream, (int) segmentStream.getLength() - intXmpStartOffset);
            xmpPacket[0] = new XmpPacketParser(packet).parse();
        }
    }

    /**
     * Consumes the 16-bit length, which counts its own two bytes, then skips the rest of the
     * segment; e.g. a length of 18 skips 16 more bytes.
     */
    private static void skipSegment(BufferedByteReader reader) {
        int segLen = 0;
        int[] segLenHolder = new int[]{0};
        reader.readUInt16(segLenHolder);
        segLen = segLenHolder[0];
        reader.skipBytes(segLen - 2);
    }

    /**
     * Scans forward from the current position and returns true at the first 0xDA marker, or false
     * when the stream ends between segments. After any other marker it reads a two-byte length and
     * seeks past the segment body. If findMarker reaches the end of data, SystemException3 is
     * thrown.
     */
    public static boolean containsEoi(OffsetStream stream) {
        boolean foundEoi = false;
        while (stream.getPosition() < stream.getLength()) {
            // 0xDA - маркер начала скана
            if (findMarker(stream) == (byte) 0xDA) {
                foundEoi = true;
                break;
            } else if (stream.getPosition() < stream.getLength()) {
                // Shift binds tighter than OR and the operands are evaluated left to right, so the
                // first byte is the high byte; e.g. 00 10 gives 16 and a relative seek of 14 past
                // the length field.
                int header = stream.getCapacity() << 8 | stream.getCapacity();
                stream.seek(header - 2, 1);
            } else {
                throw new SystemException3("Incorrect file format");
            }
        }
        return foundEoi;
    }

    public final RasterImage2 create(OffsetStream stream, FillSettings settings) {
        // The JpegImage2 from loadImage is returned as the RasterImage2 result, and loading it
        // also replaces the static segment offsets.
        return loadImage(stream, settings);
    }

    /**
     * Returns the list recorded for the marker; the holder starts as null, which is what comes
     * back when tryGetValue writes nothing.
     */
    public static GenericList<Integer> lookupSegmentOffsets(byte marker, Dictionary2<Byte, GenericList<Integer>> encoding) {
        GenericList[] listHolder = new GenericList[]{
                null
        };
        encoding.tryGetValue(marker, listHolder);
        return listHolder[0];
    }

    /**
     * Reads one value through getCapacity; -1 means end of data and sets result[0] to 0. Any other
     * value is narrowed to a byte, so 0xFF becomes -1 as a byte but is still reported as read.
     */
    private static boolean tryReadByte(OffsetStream stream, byte[] result) {
        int getValue = stream.getCapacity();
        if (getValue == -1) {
            result[0] = 0;
            return false;
        } else {
            result[0] = (byte) getValue;
            return true;
        }
    }

    /**
     * Picks an internal color code from the component count and markers, checking in priority
     * order: JFIF, then the Adobe transform flag, then component IDs, then component count alone.
     * The frame helpers map 0 to grayscale, 1 and 2 to RGB, 3 to YCbCr, 4 to CMYK and 5 to YCCK
     * formats. When no rule matches it throws JpegHeaderInfo carrying every input, e.g. for a
     * two-component frame without an Adobe segment.
     */
    public static int detectColorModel(FrameHeader2 jpeg, AdobeMarker adobe, JfifHeader jfif, AsyncStream transform,
                                       ImageSource metadata, XmpDocument xmpMetadata) {
        FrameComponent[] components = jpeg.getComponents();
        int count = jpeg.getComponents().length;


        // Если имеется jfif, то преобразование происходит в YCbCr
        if (jfif != null) {
            // Grayscale image.
            if (count == 1) {
                // With JFIF, one component gives 0 and three give 3; any other count falls through
                // to the Adobe check.
                return 0;
            }

            // 3 components in a JFIF file mean YCbCr.
            if (count == 3) {
                return 3;
            }
        }

        // Если имеется маркер адоба, то определить правильный тип
        if (adobe != null) {
            // Transform flag 2 with four components gives 5.
            if ((adobe.getColorTransform() & 0xFF) == 2) {
                if (count == 4) {
                    return 5;
                }
            }

            if ((adobe.getColorTransform() & 0xFF) == 1) {
                if (count == 3) {
                    return 3;
                }
            }

            // With flag 0, one component gives 0, three give 2 and four give 4.
            if ((adobe.getColorTransform() & 0xFF) == 0) {
                if (count == 1) {
                    return 0;
                }
                if (count == 3) {
                    return 2;
                } else if (count == 4) {
                    return 4;
                }
            }

            // With an Adobe segment present, any flag and count pair not listed above throws
            // instead of reaching the ID checks; e.g. flag 1 with four components throws.
            throw new JpegHeaderInfo(jpeg, transform, adobe, jfif, metadata, xmpMetadata);
        }

        // Grayscale image: no JFIF and no Adobe. Can only be grayscale. Use one component.
        if (count == 1) {
            return 0;
        }

        // No adobe
        if (count == 3) {
            // Three components with IDs 1, 2, 3 give 3, and IDs 82, 71, 66 give 2; other IDs fall
            // through to the sampling check.
            if (((components[0].getId() & 0xFF) == 1) && ((components[1].getId() & 0xFF) == 2) && ((components[2].getId() & 0xFF) == 3)) {
                return 3;
            } else if (((components[0].getId() & 0xFF) == 82) && ((components[1].getId() & 0xFF) == 71) && ((components[2].getId() & 0xFF) == 66)) {
                return 2;
            }
        }

        // Check whether it's one of the YCCs.

        boolean looks_subsampled = false; // At least one uses >1x1, thus is chroma-subsampled.
        // Sampling factors are read unsigned, and any factor above 1 marks the frame as
        // subsampled. Both branches below still map three components to 3 and four to 4, so the
        // flag does not change the result.
        for (int i = 0; i < count; i++) {
            if (((components[i].getHorizontalSampling() & 0xFF) > 1) || ((components[i].getVerticalSampling() & 0xFF) > 1)) {
                looks_subsampled = true;
                break;
            }
        }

        // Subsampled components.
        if (looks_subsampled) {
            if (count == 3) {
                return 3;
            } else if (count == 4) {
                return 4;
            }
        } else {
            // Without subsampling the same mapping is used.
            if (count == 3) {
                return 3;
            } else if (count == 4) {
                return 4;
            }
        }

        throw new JpegHeaderInfo(jpeg, transform, adobe, jfif, metadata, xmpMetadata);
    }

    /**
     * Appends the offset to this marker's list, creating and storing the list the first time the
     * marker appears. Repeated markers keep every offset in stream order; e.g. two APP1 segments
     * at 20 and 9000 give [20, 9000].
     */
    private static void recordSegmentOffset(Dictionary2<Byte, GenericList<Integer>> encoding, byte marker, int startOffset) {
        GenericList list = null;
        GenericList[] listHolder = new GenericList[]{
                list
        };
        if (!encoding.tryGetValue(marker, listHolder)) {
            list = listHolder[0];
            list = new GenericList<Integer>();
            encoding.set(marker, list);
        } else {
            list = listHolder[0];
        }
        list.add(startOffset);
    }

    /**
     * Exposes a JpegImage2 through RasterImageHolder by forwarding foreground, background and
     * transparency to it; loadImage hands one to the font-info object.
     */
    private static class JpegImageAdapter implements RasterImageHolder {
        private JpegImage2 image;

        public JpegImageAdapter(JpegImage2 image) {
            this.image = image;
        }

        public final ObjectReference getForeground() {
            return image.getForeground();
        }

        public final void setForeground(ObjectReference value) {
            image.setForeground(value);
        }

        public final boolean isTransparent() {
            return image.isTransparent();
        }

        public final void setTransparent(boolean value) {
            image.setTransparent(value);
        }

        public final RasterImageBase getImage() {
            return image;
        }

        public final void setImage(RasterImageBase value) {
            // The replacement is narrowed with tryCast, so a RasterImageBase that is not a
            // JpegImage2 does not become the wrapped image.
            image = TypeHelper.tryCast(value, JpegImage2.class);
        }

        public final ObjectReference getBackground() {
            return image.getBackground();
        }

        public final void setBackground(ObjectReference value) {
            image.setBackground(value);
        }
    }
}
