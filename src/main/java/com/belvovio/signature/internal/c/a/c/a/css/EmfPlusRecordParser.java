/*
 * Reads a block of EMF+ records from a content stream and turns them into calls on a graphics
 * target. parseRecords reads the block size and then loops. For each record it peeks at the type
 * and size, rewinds so the handler starts at the flags word, dispatches by type, and then seeks to
 * the record's end. Object records decode brushes, pens, paths, fonts, images and formats into the
 * context's object table, keyed by an 8-bit slot. Drawing records look objects up by slot and
 * forward them to the renderer. Chunked object data builds up in the context's decoder and is
 * parsed only once it is complete.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.AbstractGraphicsRenderer;
import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.shapes4.Encoding;
import com.belvovio.signature.internal.shapes4.FontConfigHolder;
import com.belvovio.signature.internal.thirdparty.imaging.system.GraphicsTarget;
import com.belvovio.signature.internal.shapes4.ImageFormat;
import com.belvovio.signature.internal.shapes4.ImageFormatHelper;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.StringBuilderUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.StringFormat2;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.AdjustableArrowCap;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.GradientPositions;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.LineCap;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.drawing2d.LinearGradientBrush2;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.drawing.imaging.ImageAttributes;
import com.belvovio.signature.internal.thirdparty.imaging.system.port.core.io.ByteStream;

import java.util.HashMap;

/**
 * Parses EMF+ records and forwards them to a graphics target.
 */
public class EmfPlusRecordParser {

	/**
	 * Shared per-document state. It supplies the object table behind getObjects, the page bounds
	 * and size used by fillRectRecord, and the decoder that carries chunked object data from one
	 * object record to the next.
	 */
	private RecordContext context;
    /**
     * Receives every drawing call. Many handlers cast it to AbstractGraphicsRenderer, so a target
     * of another type throws ClassCastException on those records.
     */
    private GraphicsTarget renderer;
    /**
     * Not final: readObjectRecord points it at a reader over decoded bytes while it parses an
     * assembled object, then puts the record reader back. For this reason every read goes through
     * getStream() and not through a cached local.
     */
    private ContentStreamReader stream;
    /**
     * Cleared at the start of every record and set only by setEndFlag. After parseRecords returns,
     * it is true only if the last record handled was that type.
     */
    private boolean saved;
    /**
     * Starts false and is set only by setSaveFlag. Nothing here clears it, and parseRecords does
     * not stop on it, so callers have to check isAborted themselves.
     */
    private boolean aborted;

    /**
     * Only stores its collaborators and reads nothing; input is consumed when parseRecords runs.
     */
    public EmfPlusRecordParser(RecordContext _context, ContentStreamReader _stream, GraphicsTarget target)  {
        this.context = _context;
        this.stream = _stream;
        this.renderer = target;
        saved = false;
        this.aborted = false;
    }

    /**
     * Returns the objects.
     *
     * @return The objects.
     */
    public HashMap getObjects() {
        // Every store and lookup in this class goes through here, so all handlers share whatever
        // table the context returns.
        return context.getObjectTable();
    }

    /**
     * Returns the stream.
     *
     * @return The stream.
     */
    public ContentStreamReader getStream() {
        // During an assembled object record this is the temporary reader over decoded bytes, not
        // the record stream.
        return stream;
    }

    public boolean isSaved(){
        return saved;
    }

    public boolean isAborted() {
        return this.aborted;
    }

    /**
     * Parses the records.
     *
     * @throws Exception The thrown error.
     */
    public void parseRecords() throws Exception {
        // The block opens with a 32-bit size. The 32-bit value after it is read only to move past
        // it.
        long size = getStream().readUInt32();
        int ident = (int)(getStream().readUInt32() & 0xffffffffL);
        // End of the block, taken from the position after the two header words. For example, with
        // the block at position 0 and a size of 100, the position here is 8 and next is 8 + 100 -
        // 4 = 104.
        long next = getStream().getPositionStream().getPosition() + (size & 0xffffffffL) - 4;

        // Records are handled while the position is below next. A record that runs past next is
        // still consumed in full because of the seek at the bottom.
        while (getStream().getPositionStream().getPosition() < next) {
            // Start of this record, the base for the closing seek that throws away whatever the
            // handler did or did not read.
            long oldPos = getStream().getPositionStream().getPosition();

            // Read the common record header fields
            int recordType = (getStream().readUInt16() & 0xffff);
            // Flags word, skipped here because every handler reads it again after the rewind
            // below.
            getStream().readUInt16();
            // Byte length of the whole record counted from oldPos. Only the closing seek uses it.
            long dataSize = getStream().readUInt32();
            // Steps back 6 bytes to just after the 16-bit type, so each handler's first read is
            // the flags word.
            getStream().getPositionStream().seek(getStream().getPositionStream().getPosition() - 6);

            // Cleared per record so that saved only reflects the record handled most recently.
            saved = false;

            // Types sent to logUnsupported or to the empty case read nothing further. The seek
            // after the switch skips their whole payload.
            switch (recordType) {
                case 16385:
                    setBeginFlag();
                    break;
                case 16386:
                    setSaveFlag();
                    break;
                case 16387:
                    logUnsupported(StringBuilderUtil.toText(Integer.valueOf(recordType)));
                    break;
                case 16388:
                    setEndFlag();
                    break;
                case 16389:
                case 16390:
                case 16391:
                case 16439:
                    logUnsupported(StringBuilderUtil.toText(Integer.valueOf(recordType)));
                    break;
                case 16392:
                    readObjectRecord();
                    break;
                case 16393:
                    fillRectRecord();
                    break;
                case 16394:
                    drawTextRectsRecord();
                    break;
                case 16395:
                    drawPointsRecord();
                    break;
                case 16396:
                    drawTextPolylineRecord();
                    break;
                case 16397:
                    drawPathCurvesRecord();
                    break;
                case 16398:
                    drawTextRunRecord();
                    break;
                case 16399:
                    drawPointRecord();
                    break;
                case 16400:
                    drawTextArcRecord();
                    break;
                case 16401:
                    fillShapeRecord();
                    break;
                case 16402:
                    drawShapeRecord();
                    break;
                case 16403:
                    fillRegionRecord();
                    break;
                case 16404:
                    drawTextPathRecord();
                    break;
                case 16405:
                    drawPathIndexedRecord();
                    break;
                case 16406:
                    fillClosedCurveRecord();
                    break;
                case 16407:
                    drawClosedCurveRecord();
                    break;
                case 16408:
                    drawPolygonWidthRecord();
                    break;
                case 16409:
                    drawBezierRecord();
                    break;
                case 16410:
                    drawImageDataRecord();
                    break;
                case 16411:
                    drawEncodedImageRectRecord();
                    break;
                case 16412:
                    drawStringAtPointRecord();
                    break;
                case 16413:
                case 16414:
                case 16415:
                case 16416:
                case 16417:
                case 16418:
                case 16419:
                case 16420:
                    // These types produce no call at all; the closing seek skips them.
                    break;
                case 16421:
                    saveStateRecord();
                    break;
                case 16422:
                    addEntryRecord();
                    break;
                case 16423:
                    logUnsupported(StringBuilderUtil.toText(Integer.valueOf(recordType)));
                    break;
                case 16424:
                    logUnsupported(StringBuilderUtil.toText(Integer.valueOf(recordType)));
                    break;
                case 16425:
                    logUnsupported(StringBuilderUtil.toText(Integer.valueOf(recordType)));
                    break;
                case 16426:
                    setTransformRecord();
                    break;
                case 16427:
                    resetTransformRecord();
                    break;
                case 16428:
                    addItemAtRecord();
                    break;
                case 16429:
                    setOffsetModeRecord();
                    break;
                case 16430:
                    moveByModeRecord();
                    break;
                case 16431:
                    setScaleModeRecord();
                    break;
                case 16432:
                    setLineCapRecord();
                    break;
                case 16433:
                    drawClipRecord();
                    break;
                case 16434:
                    drawPathRecord();
                    break;
                case 16435:
                    selectPathRecord();
                    break;
                case 16436:
                    drawPolygonRecord();
                    break;
                case 16437:
                    offsetClipRecord();
                    break;
                case 16438:
                    drawDriverStringRecord();
                    break;
                case 16440:
                    serializableObjectRecord();
                    break;
                case 16441:
                case 16442:
                    logUnsupported(StringBuilderUtil.toText(Integer.valueOf(recordType)));
                    break;
                default:
                    logUnsupported(StringBuilderUtil.toText(Integer.valueOf(recordType)));
                    break;
            }

            // Moves to the record's end whatever the handler consumed, which keeps the next record
            // aligned. For example, oldPos 200 and dataSize 36 put the next record at 236. Masking
            // keeps only the low 32 bits of the size.
            getStream().getPositionStream().seek(oldPos + (dataSize & 0xffffffffL));
        }
    }

    /**
     * Reads the brush.
     *
     * @param size The size.
     * @return The brush.
     * @throws Exception The thrown error.
     */
    private Brush2 readBrush(int size) throws Exception {
        // Skips a leading 4-byte field before the brush type word.
        getStream().readBlock(4);

        int brushType = (int) (getStream().readUInt32() & 0xffffffffL);
        // size now counts the bytes left after the two 4-byte words. Only the texture branch needs
        // it, to decide whether image data follows.
        size -= 8;
		// Stays null for an unknown type, and readObjectRecord then stores that null in the table
		// slot.
		Brush2 br = null;
        switch (brushType) {
            case 0: {  // EmfPlusBrushDataTypeSolidColor = 0x00000000,
                Color color = getStream().readColor2();
                br = new SolidBrush2(color);
                break;
            }
            case 1: {  // EmfPlusBrushDataTypeHatchFill = 0x00000001,
                int attributes = (int) (getStream().readUInt32() & 0xffffffffL);
				Color foreColor = getStream().readColor2();
				Color backColor = getStream().readColor2();
                // The hatch attribute word and both colors go to GradientBrush exactly as read.
                br = new GradientBrush(attributes, foreColor, backColor);
                break;
            }
            case 2: // EmfPlusBrushDataTypeTextureFill = 0x00000002,
                // The texture brush needs the remaining byte count because its image data is
                // optional.
                br = readImageObject(size);
                break;
            case 3:    // EmfPlusBrushDataTypePathGradient = 0x00000003,
                br = readPenData();
                break;
            case 4:  // EmfPlusBrushDataTypeLinearGradient = 0x00000004
                br = readBrushData();
                break;
            // Unknown types read nothing more; the record-level seek in parseRecords skips what is
            // left.
            default:
                break;
        }

        return br;
    }

    /**
     * Reads a custom line cap, either adjustable arrow (version 1) or path based.
     *
     * @return The line cap.
     * @throws Exception The thrown error.
     */
    private LineCap readStringFormat() throws Exception {
        // Skips a leading 4-byte field before the cap type selector.
        getStream().readBlock(4);

        int version = getStream().readInt32();
        // Type 1 builds an AdjustableArrowCap through readPathGradientData. Any other value builds
        // a path-based cap through readStringFormatData.
        LineCap rv = version == 1 ? readPathGradientData() : readStringFormatData();
        return rv;
    }

    /**
     * Reads the font.
     *
     * @return The font.
     * @throws Exception The thrown error.
     */
    private Font2 readFont() throws Exception {
        // Skips a leading 4-byte field before the em size.
        getStream().readBlock(4);

        float size = getStream().readFloat();         // Em font size
        // Unit of the em size, passed unchanged to Font2 together with the style bits.
        int sizeUnit = (int) (getStream().readUInt32() & 0xffffffffL);
        int style = getStream().readInt32();

        getStream().readUInt32();   // Reserved

        // Length in UTF-16 code units, not bytes.
        long famNameLen = getStream().readUInt32();
        // Each code unit takes two bytes, so a length of 5 reads 10 bytes.
        String familyName = Encoding.getUnicode().getString(getStream().readBlock((int) (2L * (famNameLen & 0xffffffffL))));

        Font2 font = new Font2(familyName, size, style, sizeUnit);

        return font;
    }

    /**
     * Reads the image object.
     *
     * @param size The size.
     * @return The image bytes.
     * @throws Exception The thrown error.
     */
    private byte[] readImageBytes(int size) throws Exception {
        // Skips a leading 4-byte field before the image type.
        getStream().readBlock(4);

        long type = getStream().readUInt32() & 0xffffffffL;
        // size shrinks by the 8 bytes of the two words just read. The rest is what the
        // type-specific reader may consume.
        size -= 8;

        byte[] imgData = null;

        // Type 2 goes to readEncodedImage and type 1 to readBitmapData. Any other type returns
        // null without reading further.
        if (type == 0x00000002) {
            imgData = readEncodedImage(size);
        } else if (type == 0x00000001) {
            imgData = readBitmapData(size);
        }

        return imgData;
    }

    /**
     * Consumes the fixed fields of the object without keeping them and returns null, so this
     * object's table slot ends up holding null.
     */
    private ImageAttributes readImageAttributes() throws Exception {
        getStream().readBlock(4);

        getStream().readBlock(4);
        getStream().readUInt32();
        getStream().readColor2();
        getStream().readInt32();
        getStream().readBlock(4);
        return null;
    }

    /**
     * Points are read before the per-point type bytes, so readPointArray has to consume exactly
     * the point data for the type bytes to line up.
     */
    private GraphicsPath2 readPath() throws Exception {
        getStream().readBlock(4);

        // Number of points; the same count sizes both the point array and the type array.
        int pointCount = getStream().readInt32();
        int flags = (getStream().readUInt16() & 0xffff);
        // Skips the 16 bits that follow the flags word.
        getStream().readInt16();

        // Bit 11 (0x800) selects compressed points and also decides how each type byte is read
        // below.
        boolean compressed = ((flags & 0xFFFF & 0x800) >> 11) > 0;
        // Bit 14 (0x4000) selects relative coordinates. For example, flags 0x4800 set both this
        // and the compressed bit.
        boolean rel = ((flags & 0xFFFF & 0x4000) >> 14) > 0;

        PointF2[] points = getStream().readPointArray(compressed, rel, pointCount);

        // One type byte per point; a pointCount of 0 gives an empty path.
        byte[] pointTypes = new byte[pointCount];

        for (int i = 0; i < pointCount; i++) {
            if (compressed) {
                // In the compressed form each type takes two bytes, because readPathPointTypeRle
                // drops one byte and then decodes the next.
                pointTypes[i] = (byte) readPathPointTypeRle();
            } else {
                pointTypes[i] = (byte) readPixelTypeCode();
            }
        }

        GraphicsPath2 path = new GraphicsPath2(points, pointTypes);

        return path;
    }

    /**
     * Reads the render context.
     *
     * @param size The render context size.
     * @return The render context.
     * @throws Exception The thrown error.
     */
    private RenderContext3 readRenderContext(int size) throws Exception {
        // Object start, used after the optional fields to work out how many bytes are left for the
        // brush.
        long pos = getStream().getPositionStream().getPosition();
        // Skips two 4-byte fields before the flag mask.
        getStream().readBlock(4);
        getStream().readBlock(4);
        // Each bit says whether an optional field is present. The fields appear in ascending bit
        // order, so the reads below must keep that order.
        long bitFlags = getStream().readUInt32();
        getStream().readUInt32();
        // Passed as the second constructor argument of RenderContext3 below.
        float alpha = getStream().readFloat();

        // These locals only hold values until the brush is read. A default is never applied,
        // because each setter below runs only when its bit is set.
        ArcTransform transform = null;
        if (((bitFlags & 1) == 1))
        {
            transform = getStream().readMatrix2();
        }

        int lineJoin = 0;
        if (((bitFlags & 2) == 2))
        {
            lineJoin = getStream().readInt32();
        }

        int mitreLimit = 0;
        if (((bitFlags & 4) == 4))
        {
            mitreLimit = getStream().readInt32();
        }

        int flatness = 0;
        if (((bitFlags & 8) == 8))
        {
            flatness = getStream().readInt32();
        }

        // Defaults to -1f, but like the other defaults it reaches the result only if bit 16 is
        // set.
        float scale = -1f;
        if (((bitFlags & 16) == 16))
        {
            scale = getStream().readFloat();
        }

        int width = 0;
        if (((bitFlags & 32) == 32))
        {
            width = getStream().readInt32();
        }

        int lineCap = 0;
        if (((bitFlags & 64) == 64))
        {
            lineCap = getStream().readInt32();
        }

        float alphaFlt = 0f;
        if (((bitFlags & 128) == 128))
        {
            alphaFlt = getStream().readFloat();
        }

        // A count comes first, then that many floats. A count of 0 gives an empty array, which is
        // still set on the result.
        float[] dashes = null;
        if (((bitFlags & 256) == 256))
        {
            int dashCount = getStream().readInt32();
            dashes = new float[dashCount];
            for (int ix = 0; ix < dashCount; ix++) {
                dashes[ix] = getStream().readFloat();
            }
        }

        // Read but not used
        if (((bitFlags & 512) == 512))
        {
            getStream().readInt32();
        }

        // Compound values use the same count-then-floats layout as the dashes.
        float[] comps = null;
        if (((bitFlags & 1024) == 1024))
        {
            int comCount = getStream().readInt32();
            comps = new float[comCount];
            for (int ix = 0; ix < comCount; ix++) {
                comps[ix] = getStream().readFloat();
            }
        }

        LineCap sFormat1 = null;
        if (((bitFlags & 2048) == 2048))
        {
            // A 4-byte value before the cap is skipped and the cap is parsed in place. Nothing
            // seeks past it, so the cap reader must stop exactly at the next field.
            getStream().readInt32();
            sFormat1 = readStringFormat();
        }

        LineCap sFormat2 = null;
        if (((bitFlags & 4096) == 4096))
        {
            // Same layout as the start cap: a skipped 4-byte value, then the cap.
            getStream().readInt32();
            sFormat2 = readStringFormat();
        }

        // The brush takes the rest of the object
        int calcBrushSize = (int) (getStream().getPositionStream().getPosition() - pos);
        // The brush gets whatever the object size leaves over. For example, a size of 60 with 24
        // bytes read so far leaves 36.
        int brushSize = size - calcBrushSize;
        Brush2 br = readBrush(brushSize);

        // The brush is read last, so it is available to the constructor before the optional fields
        // are applied.
        RenderContext3 rv = new RenderContext3(br, alpha);

        // Only fields whose bits were set are applied, and in the same order they were read.
        // Everything else keeps RenderContext3's own values.
        if (((bitFlags & 1) == 1))
        {
            rv.addItem(transform);
        }
        if (((bitFlags & 2) == 2))
        {
            rv.setLineJoin(lineJoin);
        }
        if (((bitFlags & 4) == 4))
        {
            rv.setMiterLimit(mitreLimit);
        }
        if (((bitFlags & 8) == 8))
        {
            rv.setFlatness(flatness);
        }
        if (((bitFlags & 16) == 16))
        {
            rv.setScale(scale);
        }
        if (((bitFlags & 32) == 32))
        {
            rv.setWidth(width);
        }
        if (((bitFlags & 64) == 64))
        {
            rv.setLineCap(lineCap);
        }
        if (((bitFlags & 128) == 128))
        {
            rv.setOpacity(alphaFlt);
        }
        if (((bitFlags & 256) == 256))
        {
            rv.setDashPattern(dashes);
        }
        if (((bitFlags & 1024) == 1024))
        {
            rv.setCompoundArray(comps);
        }
        if (((bitFlags & 2048) == 2048))
        {
            rv.setStartCap(sFormat1);
        }
        if (((bitFlags & 4096) == 4096))
        {
            rv.setEndCap(sFormat2);
        }

        return rv;
    }

    /**
     * Reads the region. Regions are not supported.
     *
     * @return Always null.
     * @throws Exception The thrown error.
     */
    private ClipRegion readRegion() throws Exception {
        // Consumes a 4-byte field and a 32-bit value and keeps nothing. The rest of the region is
        // skipped by the record-level seek.
        getStream().readBlock(4);
        getStream().readInt32();

        logUnsupported("EmfPlusRegionObject");
        return null;
    }

    /**
     * Reads only the leading fields of a string format. The rest of the object is left for the
     * record-level seek to skip.
     */
    private StringFormat2 readStringFormatObject() throws Exception {
        getStream().readBlock(4);
        // Format flags go to the StringFormat2 constructor; the 4-byte field after them is
        // skipped.
        int formatFlags = (int) (getStream().readUInt32() & 0xffffffffL);
        getStream().readBlock(4);
        // Horizontal alignment and line alignment follow, each as a 32-bit value.
        int alignment = (int) (getStream().readUInt32() & 0xffffffffL);
        int lineAlignment = (int) (getStream().readUInt32() & 0xffffffffL);
        StringFormat2 format = new StringFormat2(formatFlags);
        format.setAlignment(alignment);
        format.setLineAlignment(lineAlignment);
        return format;
    }

    /**
     * Reads a path-based line cap: flags, base cap, a skipped float, start and end caps, a join
     * value, then skipped floats and 8-byte blocks, then up to two optional paths.
     */
    private LineCap readStringFormatData() throws Exception {
        long formatFlags = getStream().readUInt32();
        int baseCap = (int) (getStream().readUInt32() & 0xffffffffL);
        getStream().readFloat();
        int startCap = (int) (getStream().readUInt32() & 0xffffffffL);
        int endCap = (int) (getStream().readUInt32() & 0xffffffffL);
        int lineJoin = (int) (getStream().readUInt32() & 0xffffffffL);
        getStream().readFloat();
        getStream().readFloat();
        getStream().readBlock(8);
        getStream().readBlock(8);
        GraphicsPath2 path1 = null;
        // Bit 1 adds the first path, prefixed by its byte size. The seek to start plus size lands
        // past the path even if readPath read a different amount.
        if ((formatFlags & 1) == 1) {
            int pathSize = getStream().readInt32();// Path object size
            long startPos = getStream().getPositionStream().getPosition();
            path1 = readPath();
            getStream().getPositionStream().seek(startPos + pathSize);
        }
        GraphicsPath2 path2 = null;
        // Bit 2 adds the second path in the same size-prefixed form.
        if ((formatFlags & 2) == 2) {
            int pathSize = getStream().readInt32();// Path object size
            long startPos = getStream().getPositionStream().getPosition();
            path2 = readPath();
            getStream().getPositionStream().seek(startPos + pathSize);
        }
        // Either path is null when its bit was clear.
        GradientFill lineCap = new GradientFill(path1, path2, baseCap);
        // The start and end cap values go to setStyle and the join value to setCapOption.
        lineCap.setStyle(startCap, endCap);
        lineCap.setCapOption(lineJoin);
        return lineCap;
    }

    /// <summary>
    /// Reads a point data structure
    /// </summary>
    /// <returns>The structure.</returns>
    private PointF2 readPoint() throws Exception {
        // Skips a 4-byte field before the two float coordinates.
        getStream().readInt32();
        float pX = getStream().readFloat();
        float pY = getStream().readFloat();
        PointF2 rv = new PointF2(pX, pY);
        return rv;
    }

    /**
     * Reads the bitmap data.
     *
     * @param size The size.
     * @return The image bytes.
     * @throws Exception The thrown error.
     */
    private byte[] readBitmapData(int size) throws Exception {
        int width = getStream().readInt32();
        int height = getStream().readInt32();
        int stride = getStream().readInt32();
        int pixelFormat = (int) (getStream().readUInt32() & 0xffffffffL); // PixelFormat
        // Chooses between raw pixels and ready-made image bytes below.
        int dataType = (int) (getStream().readUInt32() & 0xffffffffL); // BitmapDataType

        // size now leaves out the five 4-byte header fields, 20 bytes in all.
        size -= 20;
        byte[] rv = null;

        // Type 0 is raw pixel data converted to PNG bytes. Type 1 returns the remaining bytes as
        // read. Any other type returns null.
        if (dataType == 0x00000000) {
            logUnsupported("EmfPlusBitmapData");

            rv = decodeBitmapPixels(width, height, stride, pixelFormat);
        } else if (dataType == 0x00000001) {
            rv = getStream().readBlock(size);
        }

        return rv;
    }

    /**
     * Decodes the bitmap pixels into PNG bytes.
     *
     * @param width The width.
     * @param height The height.
     * @param stride The stride.
     * @param pixelFormat The pixel format.
     * @return The PNG bytes.
     * @throws Exception The thrown error.
     */
    private byte[] decodeBitmapPixels(
            int width,
            int height,
            int stride,
            int pixelFormat)
            throws Exception {
        // Indexed formats carry a palette, which is read but not used
        if ((pixelFormat & 65536) > 0) {
            // Skips the 32-bit word before the palette count.
            getStream().readUInt32();
            // Palette entries are read only to move the stream past them.
            int colorCount = getStream().readInt32();

            Color[] colors = new Color[colorCount];

            for (int ix = 0; ix < colorCount; ix++) {
                colors[ix] = getStream().readColor2();
            }
        }

        // Bits 8 to 15 of the format give bits per pixel. For 0x26200A that is 0x20 = 32, so a
        // 10-pixel row needs 32 * 10 / 8 = 40 bytes.
        int pixelByteSize = ((pixelFormat & 65280) >> 8);
        int byteWidth = (pixelByteSize * width) / 8;
        // Padding after each row. A 10-pixel 24 bpp row is 30 bytes, so a stride of 32 leaves 2
        // padding bytes, while a 40-byte stride on a 40-byte row leaves 0.
        int byteAlign = stride - byteWidth;
        // Holds the rows without padding, in top-down order once the loop below has filled it.
        byte[] bytes = new byte[height * byteWidth];

        // Rows are stored bottom-up
        for (int sIx = height - 1; sIx >= 0; sIx--) {
            // Fills from the last row slot upward, so the first row in the stream ends up at the
            // bottom of the buffer.
            getStream().readFully(bytes, sIx * byteWidth, byteWidth);
            // Skips this row's padding so the next read starts at the next stored row.
            getStream().getPositionStream().skipBytes(byteAlign, 1);
        }

        // Always created with the 32 bpp ARGB format code, whatever the source format.
        Bitmap2 bmp = new Bitmap2(width, height, 0x26200A);
        try {
            int bIx = 0;
            // For unlisted formats no pixel is set, but PNG bytes are still produced and returned.
            switch (pixelFormat) {
                case 0x21808: // 24bpp RGB
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Source bytes come in blue, green, red order and are swapped into
                            // fromArgb's red, green, blue arguments.
                            int b1 = bytes[bIx++] & 0xff;
                            int b2 = bytes[bIx++] & 0xff;
                            bmp.setPixel(x, y, Color.fromArgb(bytes[bIx++] & 0xff, b2, b1));
                        }
                    }
                    break;
                case 0x22009: // 32bpp RGB
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int b1 = bytes[bIx++] & 0xff;
                            int b2 = bytes[bIx++] & 0xff;
                            int b3 = bytes[bIx++] & 0xff;
                            // The fourth byte of each 32 bpp RGB pixel is skipped.
                            bIx++;
                            bmp.setPixel(x, y, Color.fromArgb(b3, b2, b1));
                        }
                    }
                    break;
                case 0x26200A: // 32bpp ARGB
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int b1 = bytes[bIx++] & 0xff;
                            int b2 = bytes[bIx++] & 0xff;
                            int b3 = bytes[bIx++] & 0xff;
                            // Here the fourth byte is alpha and is passed first.
                            bmp.setPixel(x, y, Color.fromArgb(bytes[bIx++] & 0xff, b3, b2, b1));
                        }
                    }
                    break;
                default:
                    logUnsupported("EmfPlusBitmapData: " + pixelFormat);
                    break;
            }

            ByteStream ims = new ByteStream();
            bmp.save(ims, ImageFormat.getPng());
            return ims.toByteArray();
        } finally {
            // Runs in finally, so the bitmap is disposed even if encoding throws.
            if (bmp != null) {
            	bmp.dispose();
            }
        }
    }

    /**
     * Reads a count, then that many positions, then that many colors, in that order.
     */
    private ColorGradient readLinearGradientBrush() throws Exception {
        int count = getStream().readInt32();
        float[] positions = getStream().readFloats(count);
        Color[] colors = new Color[count];
        for (int i = 0; i < count; i++) {
            colors[i] = getStream().readColor2();
        }
        ColorGradient colorGradient = new ColorGradient();
        colorGradient.setPositions(positions);
        colorGradient.setColors(colors);
        return colorGradient;
    }

    /**
     * Reads a count, then that many factors, then that many positions. The callers in this class
     * discard the result and call it only to move past the data.
     */
    private GradientPositions readPathGradientBrush() throws Exception {
       int count = getStream().readInt32();
       float[] factors = getStream().readFloats(count);
       float[] positions = getStream().readFloats(count);
       GradientPositions gradientPositions = new GradientPositions();
       gradientPositions.setFactors(factors);
       gradientPositions.setPositions(positions);
       return gradientPositions;
    }

    /**
     * The seek to start plus the size prefix leaves the stream just past the path, however many
     * bytes readPath consumed.
     */
    private GraphicsPath2 readPathData() throws Exception {
        int pathSize = getStream().readInt32(); // Path object size
        long startPos = getStream().getPositionStream().getPosition();
        GraphicsPath2 path = readPath();
        getStream().getPositionStream().seek(startPos + pathSize);
        return path;
    }
    
    /**
     * Reads a count and that many uncompressed absolute points, then closes them into one figure.
     */
    private GraphicsPath2 readPathSimple() throws Exception {
        int pointCount = getStream().readInt32();
        PointF2[] points = getStream().readPointArray(false, false, pointCount);
        GraphicsPath2 path = new GraphicsPath2();
        path.addPoints(points);
        path.closeFigure();
        return path;
    }
    
    /**
     * Reads an adjustable arrow cap: width, height, middle inset, a filled flag, three integers
     * for setStyle and setCapOption, then skipped floats and 8-byte blocks.
     */
    private AdjustableArrowCap readPathGradientData() throws Exception {
        float width = getStream().readFloat();
        float height = getStream().readFloat();
        float middleInset = getStream().readFloat();
        // Any nonzero value counts as filled.
        boolean fillStart = getStream().readInt32() != 0;
        int fillState = (int) (getStream().readUInt32() & 0xffffffffL);
        int lineStartCap = getStream().readInt32();
        int lineEndCap = getStream().readInt32();
        getStream().readFloat();
        getStream().readFloat();
        getStream().readBlock(8);
        getStream().readBlock(8);

        AdjustableArrowCap cap = new AdjustableArrowCap(width, height);
        cap.setFilled(fillStart);
        cap.setMiddleInset(middleInset);
        cap.setStyle(fillState, lineStartCap);
        cap.setCapOption(lineEndCap);
        return cap;
    }

    private LinearGradientBrush2 readBrushData() throws Exception {
        // The flag bits decide which optional parts follow the fixed fields.
        int flags = getStream().readInt32();
        int wrapMode = getStream().readInt32();
        // Its top-left and right-bottom corners become the gradient's start and end points.
        RectangleF2 rect = getStream().readRectangleFloat();
        Color startColor = getStream().readColor2();
        Color endColor = getStream().readColor2();
        // Skips two 4-byte fields after the colors.
        getStream().readBlock(4);
        getStream().readBlock(4);

        ArcTransform transform = null;
        // Optional parts follow in bit order: 2 is a transform, 4 a color blend, and 8 and 16 are
        // factor blends that are read and dropped.
        if ((flags & 2) > 0) {
            transform = getStream().readMatrix2();
        }

        ColorGradient colorGradient = null;
        if ((flags & 4) == 4) {
            colorGradient = readLinearGradientBrush();
        }
        if ((flags & 8) == 8) {
            readPathGradientBrush();
        }
        if ((flags & 16) == 16) {
            readPathGradientBrush();
        }

        LinearGradientBrush2 brush = new LinearGradientBrush2(new PointF2(rect.getX(), rect.getY()),
                new PointF2(rect.getRight(), rect.getBottom()), startColor, endColor);
        brush.setWrapMode(wrapMode);
        if (transform != null) {
            brush.setTransform(transform);
        }
        // With no color blend, a two-stop blend is built: the start color at 0 and the end color
        // at 1.
        if (colorGradient == null) {
            colorGradient = new ColorGradient();
            colorGradient.setColors(new Color[]{startColor, endColor});
            colorGradient.setPositions(new float[]{0.0F, 1.0F});
        }
        brush.setColorGradient(colorGradient);
        return brush;
    }

    /**
     * Reads the encoded image.
     *
     * @param size The size.
     * @return The image data.
     * @throws Exception The thrown error.
     */
    private byte[] readEncodedImage(int size) throws Exception {
        // Skips two 32-bit header words. size drops by their 8 bytes, and everything left is
        // returned as image data.
        getStream().readUInt32();
        getStream().readUInt32();
        size -= 8;

        byte[] rv = getStream().readBlock(size);

        // Placeable metafile key: drop the two bytes at offset 22
        if (((int) rv[0] & 0xff) == 0xd7
                && ((int) rv[1] & 0xff) == 0xcd
                && ((int) rv[2] & 0xff) == 0xc6
                && ((int) rv[3] & 0xff) == 0x9a
                && rv[22] == 0x00
                && rv[23] == 0x00) {
            // Copies bytes 0 to 21 and then byte 24 to the end, so the result is two bytes
            // shorter. For example, 100 input bytes give 22 + 76 = 98 bytes.
            ByteStream ms = new ByteStream();
            ms.write(rv, 0, 22);
            ms.write(rv, 24, rv.length - 22 - 2);

            ms.flush();

            rv = ms.toByteArray();
        }

        return rv;
    }

    /**
     * Reads the path gradient brush data.
     *
     * @return The brush.
     * @throws Exception The thrown error.
     */
    private PathGradientBrush readPenData() throws Exception {
        // Flag bits pick the optional parts. Bit 1 means a size-prefixed path instead of a point
        // list, 2 a skipped transform, 4 a color blend, 8 a dropped factor blend, and 64 a dropped
        // point.
        int flags = getStream().readInt32();
        getStream().readInt32();
        // Becomes the brush's center color.
        Color color = getStream().readColor2();
        // skip center point
        getStream().readPointFloat();

        // Each surround color follows the count as one color value.
        int surroundCount = getStream().readInt32();
        Color[] surroundColors = new Color[surroundCount];

        for (int i = 0; i < surroundCount; i++) {
            surroundColors[i] = getStream().readColor2();
        }

       GraphicsPath2 path;
        // Order matters: the path or point list comes before the optional transform and blends.
        if ((flags & 1) == 1) {
            path =  readPathData();
        } else {
            path = readPathSimple();
        }

        if ((flags & 2) == 2) {
            getStream().readMatrix2();
        }

        ColorGradient colorGradient = null;
        
        if ((flags & 4) == 4) {
            colorGradient = readLinearGradientBrush();
        }

        if ((flags & 8) == 8) {
            readPathGradientBrush();
        }

        if ((flags & 64) == 64) {
            readPoint();
        }

        PathGradientBrush brush = new PathGradientBrush(path, 3);
        brush.setCenterColor(color);
        brush.setSurroundColors(surroundColors);
        
        // Without bit 4 the brush keeps whatever blend PathGradientBrush starts with.
        if (colorGradient != null) {
        	brush.setColorGradient(colorGradient);
        }
        
        return brush;
    }

    /**
     * Reads the pixel type code.
     *
     * @return The pixel type code.
     * @throws Exception The thrown error.
     */
    private int readPixelTypeCode() throws Exception {
        // The high nibble carries flag bits and the low nibble the point type.
        byte flag1 = getStream().readByte();

        int compCount = (flag1 & 0xF0) >> 4;
        int pType = (flag1 & 0x0F);

        int rv;
        // Types 0, 1 and 3 pass through unchanged; any other type becomes 0.
        switch (pType) {
            case 0:
                rv = 0;
                break;
            case 1:
                rv = 1;
                break;
            case 3:
                rv = 3;
                break;
            default:
                rv = 0;
                break;
        }

        // For example, byte 0x83 has flag nibble 8 and type 3, giving 0x83. Byte 0x25 has flag
        // nibble 2 and type 5, giving 0.
        if ((compCount & 0x8) == 0x8) {
            // Setting this bit specifies that the point is the last point 
            // in a figure and that the figure is to be closed
            rv |= 0x80;
        }

        return rv;
    }

    /**
     * Reads the run length encoded path point type.
     *
     * @return The pixel type code.
     * @throws Exception The thrown error.
     */
    private int readPathPointTypeRle() throws Exception {
        logUnsupported("EmfPlusPathPointTypeRLE");

        // The first byte is dropped and the second decoded as a plain type byte, so each point
        // consumes two bytes.
        getStream().readByte();

        return readPixelTypeCode();
    }

    /**
     * Reads the texture brush.
     *
     * @param size The size.
     * @return The brush.
     * @throws Exception The thrown error.
     */
    private TextureFillBrush readImageObject(int size) throws Exception {
        // Bit value 2 of this word says a transform follows the wrap mode.
        int objType = (int) (getStream().readUInt32() & 0xffffffffL);
        int wrapMode = getStream().readInt32();
        // size drops by the two 4-byte words just read.
        size -= 8;

        ArcTransform m = null;

        if ((objType & 2) == 2) // transformationMatrix
        {
            m = getStream().readMatrix2();
            // The transform is counted as 24 bytes.
            size -= 24;
        }

        ImageLoader image = null;
        // Image data is read only when more than 16 bytes remain; otherwise the brush gets a null
        // image. For example, 100 bytes with a transform leaves 100 - 8 - 24 = 68, so the image is
        // read.
        if (size > 16) {
            byte[] imgData = readImageBytes(size);
            image = ImageLoader.load(new ByteStream(imgData));
        }

        TextureFillBrush rv = new TextureFillBrush(image, wrapMode);

        if (m != null) {
            rv.setTransform(m);
        }

        return rv;
    }

    /**
     * Consumes the flags, two 32-bit words and two floats, and draws nothing.
     */
    private void offsetClipRecord() throws Exception {
        getStream().readUInt16();
        getStream().readInt32();
        getStream().readInt32();
        getStream().readFloat();
        getStream().readFloat();

        logUnsupported("EmfPlusOffsetClip");
    }

    /**
     * Reads only the flags and two 32-bit words, then sets a newly constructed ClipRegion with
     * mode 0 whatever the record holds.
     */
    private void drawClipRecord() throws Exception {
        getStream().readUInt16();
        getStream().readInt32();
        getStream().readInt32();

        ((AbstractGraphicsRenderer)renderer).setClip(new ClipRegion(), 0);
    }

    private void selectPathRecord() throws Exception {
    	int flags = (getStream().readUInt16() & 0xffff);
        // The low 8 bits of the flags index the object table.
        int objIndex = (flags & 0xFFFF & 0x0FF);
        getStream().readInt32();
        getStream().readInt32();

        GraphicsPath2 cp = (GraphicsPath2) getObjects().get(objIndex);
    }

    private void drawPathRecord() throws Exception {
    	int flags = (getStream().readUInt16() & 0xffff);
        getStream().readInt32();
        getStream().readInt32();

        getStream().readRectangleFloat();
    }

    private void drawPolygonRecord() throws Exception {
    	int flags = (getStream().readUInt16() & 0xffff);
        // The low 8 bits of the flags index the object table.
        int objIndex = (flags & 0xFFFF & 0xFF);

        getStream().readInt32();
        getStream().readInt32();

        ClipRegion poly = (ClipRegion) getObjects().get(objIndex);

        if (poly == null) {
            poly = new ClipRegion();
        }
    }

    /**
     * Consumes 12 bytes from the flags word on and sets aborted. parseRecords keeps looping after
     * this.
     */
    private void setSaveFlag() throws Exception {
        getStream().readBlock(12);
        this.aborted = true;
    }

    /**
     * Reads the flags and six 32-bit fields without keeping them. The record-level seek would skip
     * them anyway.
     */
    private void setBeginFlag() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        getStream().readUInt32();
        getStream().readUInt32();
        getStream().readUInt32();
        getStream().readUInt32();
        getStream().readInt32();
        getStream().readInt32();
    }

    /**
     * Sets saved. The next loop pass clears it again unless this record was the last one.
     */
    private void setEndFlag() throws Exception {
        getStream().readBlock(12);
        saved = true;
    }

    /**
     * Ignores any geometry in the record and fills the page bounds with the color read, scaled by
     * 72 over the page's width and height.
     */
    private void fillRectRecord() throws Exception {
        getStream().readUInt16();

        // Skips two 32-bit words before the color.
        getStream().readUInt32();
        getStream().readUInt32();
        Color color = getStream().readColor2();

        try {
            RectangleF2 bounds = context.getPage().getBounds();

            // For example, a bounds x of 144 with a page width of 288 gives 144 * 72 / 288 = 36.
            // Height values scale by the page height in the same way.
            RectangleF2 rect = new RectangleF2(bounds.getX() * 72.0F / context.getPage().getWidth(), bounds.getY() * 72.0F / context.getPage().getHeight(), bounds.getWidth() * 72.0F / context.getPage().getWidth(), bounds.getHeight() * 72.0F / context.getPage().getHeight());
            SolidBrush2 brush = new SolidBrush2(color);
            ((AbstractGraphicsRenderer)renderer).fillRectangle(brush, rect);
        } catch (Exception ex) {
            // The error is logged and swallowed, so the remaining records still run.
            ErrorLogger.log(ex);
        }
    }
    
    private void drawShapeRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);

        // Bit 14 makes readRectangle use the relative form for the destination.
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        float srcX = getStream().readFloat();
        float srcY = getStream().readFloat();
        RectangleF2 destRect = getStream().readRectangle(relative);
        // The slot must hold a RenderContext3 or the cast throws. An empty slot passes null to the
        // renderer.
        RenderContext3 pen = (RenderContext3) getObjects().get(objIndex);

        ((AbstractGraphicsRenderer)renderer).drawShapeAt(pen, destRect, srcX, srcY);
    }

    private void drawBezierRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);

        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        boolean isCompressed = ((flags & 0xFFFF & 0x800) >> 11) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        long pointCount = getStream().readUInt32();
        getStream().readPointArray(isCompressed, relative, (int) (pointCount & 0xffffffffL));
        RenderContext3 pen = (RenderContext3) getObjects().get(objIndex);

        logUnsupported("EmfPlusDrawBeziers");
    }

    private void drawClosedCurveRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);

        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        boolean isCompressed = ((flags & 0xFFFF & 0x800) >> 11) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        getStream().readFloat();

        long pointCount = getStream().readUInt32();
        getStream().readPointArray(isCompressed, relative, (int) (pointCount & 0xffffffffL));
        RenderContext3 pen = (RenderContext3) getObjects().get(objIndex);

        logUnsupported("EmfPlusDrawClosedCurve");
    }

    /**
     * Reads a width, head and tail cap values, and a point list, then draws them as a polygon with
     * the pen taken from the table.
     */
    private void drawPolygonWidthRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        float width = getStream().readFloat();
        long headCap = getStream().readUInt32();
        long tailCap = getStream().readUInt32();
        long pointCount = getStream().readUInt32();
        // Points are always read in the uncompressed form here; only the relative bit is honored.
        PointF2[] points = getStream().readPointArray(false, relative, (int) (pointCount & 0xffffffffL));
        RenderContext3 pen = (RenderContext3) getObjects().get(objIndex);

        ((AbstractGraphicsRenderer)renderer).drawPolygon(pen, points, (int) (headCap & 0xffffffffL), (int) (tailCap & 0xffffffffL), width);
    }

    private void drawDriverStringRecord() throws Exception {
    	int flags = (getStream().readUInt16() & 0xffff);
        // Bit 15 means a color follows in place of a 32-bit brush index.
        boolean userColor = (((flags & 0xFFFF) >> 15) > 0);

        // The font slot is the low 8 bits of the flags.
        Font2 font = (Font2) getObjects().get(flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();

		Brush2 brush;
        if (userColor) {
            brush = new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            brush = (Brush2) getObjects().get(brushIndex);
        }

        // Bit 1 of this value means the glyph data is UTF-16 text; bit value 4 means the whole
        // string is drawn at the first position.
        int formatId = (int) (getStream().readUInt32() & 0xffffffffL);
        // Only the value 1 means a transform matrix follows the positions.
        int transformFlag = getStream().readInt32();
        int glyphCount = getStream().readInt32();
        String glyphs;
        
        if ((formatId & 0x01) == 1) {
            // Two bytes per glyph, giving one character per glyph.
            byte[] uData = getStream().readBlock(glyphCount * 2);
            glyphs = Encoding.getUnicode().getString(uData);
        } else {
            // Map glyph indices back to characters through the font's char map
            FontEntry faceName = FontConfigHolder.getFontSettings().findFont(font.getName(), font.getStyle(), false);
            StringBuilder textBuilder1 = new StringBuilder();
            for (int i = 0; i < glyphCount; i++) {
                short id = getStream().readInt16();
                textBuilder1.append((char) faceName.getCharMap().getGlyph(id).getCharCode());
            }
            glyphs = StringBuilderUtil.toText(textBuilder1);
        }
		// One position per glyph, read after all the glyph data.
		PointF2[] points = getStream().readPointArray(false, false, glyphCount);
        ArcTransform transform = null;

        if (transformFlag == 1) {
            transform = getStream().readMatrix2();
        }
		
		GraphicsState state = null;
        // Saves state and applies the transform only for a non-identity matrix. The same test
        // below restores it, so every save has exactly one restore.
        if ((transform != null) && !transform.isIdentity()) {
			state = renderer.saveState();
            ((AbstractGraphicsRenderer)renderer).addItem(transform);
        }

        if ((formatId & 0x04) == 4) { // whole string at the first position
            renderer.drawGlyph(glyphs, font, brush, points[0], false);
        } else {
            for (int i = 0; i < glyphCount; i++) {
                // Each branch above yields one character per glyph, so indexes up to glyphCount -
                // 1 are within the string.
                String curGlyph = Character.toString(glyphs.charAt(i));
                renderer.drawGlyph(curGlyph, font, brush, points[i], false);
            }
        }

        if ((transform != null) && !transform.isIdentity()) {
            ((AbstractGraphicsRenderer)renderer).addEntry(state);
        }
    }

    private void drawPointRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        RenderContext3 pen = (RenderContext3) getObjects().get(objIndex);
        // The relative bit selects the rectangle's encoding.
        RectangleF2 rect = getStream().readRectangle(relative);

        ((AbstractGraphicsRenderer)renderer).drawPoint(pen, rect);
    }

    /**
     * Draws an image object from the table, stored as raw bytes by readImageBytes, from a float
     * source rectangle into the destination rectangle in the given unit.
     */
    private void drawImageDataRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        // Skips a 32-bit value before the unit.
        getStream().readInt32();
        int unit = getStream().readInt32();
        RectangleF2 srcRect = getStream().readRectangleFloat();
        RectangleF2 destRect = getStream().readRectangle(relative);
        // The cast throws if the slot holds a non-image object; an empty slot passes null on.
        byte[] imgData = (byte[]) getObjects().get(objIndex);

        renderer.drawImageData(imgData, destRect, srcRect, unit);
    }

    private void drawEncodedImageRectRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);

        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        boolean isCompressed = ((flags & 0xFFFF & 0x800) >> 11) > 0;

        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        getStream().readUInt32();
        int unit = getStream().readInt32();
        RectangleF2 srcRect = getStream().readRectangleFloat();
        long destPointCount = getStream().readUInt32();
        // Destination points use the compressed and relative bits from the flags.
        PointF2[] dps = getStream().readPointArray(isCompressed, relative, (int) (destPointCount & 0xffffffffL));

        // The rectangle comes from the first three points: point 0 is the origin, point 1 sets the
        // width and point 2 the height. For example, (10,10), (110,10) and (10,60) give a 100 by
        // 50 rectangle at (10,10).
        RectangleF2 destRect = new RectangleF2(
                dps[0].getX(),
                dps[0].getY(),
                dps[1].getX() - dps[0].getX(),
                dps[2].getY() - dps[0].getY()
        );
        byte[] imgData = (byte[]) getObjects().get(objIndex);

        ImageLoader bmp = ImageLoader.load(new ByteStream(imgData));
        try {
            int format = ImageFormatHelper.detectImageType(imgData);
            // For detected types 2 and 3 the source rectangle is moved to the origin and keeps its
            // size.
            if (format == 2 || format == 3) {
                srcRect = new RectangleF2(0, 0, srcRect.getWidth(), srcRect.getHeight());
            }
        } finally {
            // The loaded image is disposed in finally, even if type detection throws.
            if (bmp != null) {
                bmp.dispose();
            }
        }

        renderer.drawImageData(imgData, destRect, srcRect, unit);
    }

    private void drawPathCurvesRecord() throws Exception {
    	int flags = (getStream().readUInt16() & 0xffff);
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        // Bit 13 (0x2000) closes the figure after the points are added.
        boolean ignoreSrcPoints = ((flags & 0xFFFF & 0x2000) >> 13) > 0;
        boolean hasCompression = ((flags & 0xFFFF & 0x800) >> 11) > 0;

        // The low 8 bits of the flags pick the pen.
        int penIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        long pointCount = getStream().readUInt32();
        PointF2[] points = getStream().readPointArray(hasCompression, relative, (int) (pointCount & 0xffffffffL));
		GraphicsPath2 path = new GraphicsPath2();
        path.addPoints(points);
        
        if (ignoreSrcPoints)
        	path.closeFigure();
        
        RenderContext3 pen = (RenderContext3) getObjects().get(penIndex);

        ((AbstractGraphicsRenderer)renderer).drawPath(pen, path);
    }

    private void drawPathIndexedRecord() throws Exception {
    	// The low 8 bits of the flags index a path object, and a separate 32-bit value read next
    	// indexes the pen.
    	int penIndex = (getStream().readUInt16() & 0xffff) & 0xFFFF & 0x0FF;
        getStream().readUInt32();
        getStream().readUInt32();
        int pen = getStream().readInt32();
		GraphicsPath2 path = (GraphicsPath2) getObjects().get(penIndex);
        RenderContext3 rpen = (RenderContext3) getObjects().get(pen);

        ((AbstractGraphicsRenderer)renderer).drawPath(rpen, path);
    }

    /**
     * Same layout as drawShapeRecord, but drawing goes through fillShapeAt on GraphicsTarget, so
     * no cast is needed.
     */
    private void fillShapeRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        float srcX = getStream().readFloat();
        float srcY = getStream().readFloat();
        RectangleF2 destRect = getStream().readRectangle(relative);
        RenderContext3 pen = (RenderContext3) getObjects().get(objIndex);

		renderer.fillShapeAt(pen, destRect, srcX, srcY);
    }

    private void drawPointsRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();
        long pointCount = getStream().readUInt32();
        // Reads count rectangles, with the relative bit passed through to readRectangleArray.
        RectangleF2[] rectList = getStream().readRectangleArray(relative, (int) (pointCount & 0xffffffffL));
        RenderContext3 pen = (RenderContext3) getObjects().get(objIndex);

        ((AbstractGraphicsRenderer)renderer).drawPoints(pen, rectList);
    }

    private void drawStringAtPointRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean userColor = ((flags & 0xFFFF) >> 15) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        // The font slot comes from the low 8 bits of the flags and is read before the brush.
        Font2 font = (Font2) getObjects().get(objIndex);

        getStream().readUInt32();
        getStream().readUInt32();

		Brush2 fill;
        if (userColor) {
            fill = new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            fill = (Brush2) getObjects().get(brushIndex);
        }

        // The format index is a full 32-bit value, not limited to 8 bits like the font slot.
        int formatIndex = getStream().readInt32();
        StringFormat2 format = (StringFormat2) getObjects().get(formatIndex);
        long stringLength = getStream().readUInt32();
        RectangleF2 rect = getStream().readRectangleFloat();
        // The text is UTF-16, two bytes per character, and follows the layout rectangle.
        byte[] uData = getStream().readBlock((int) (2L * (stringLength & 0xffffffffL)));
		String text = Encoding.getUnicode().getString(uData);

        ((AbstractGraphicsRenderer)renderer).drawStringPointFormatted(text, font, fill, rect, format);
    }

    private void fillClosedCurveRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        // Bit 15 chooses an inline color over a brush index, and the read order changes with it.
        boolean userColor = ((flags & 0xFFFF & 0x8000) >> 15) > 0;
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        boolean hasCompression = ((flags & 0xFFFF & 0x800) >> 11) > 0;

        getStream().readUInt32();
        getStream().readUInt32();

        if (userColor) {
            new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            Brush2 fill = (Brush2) getObjects().get(brushIndex);
        }

        getStream().readFloat();
        long pointCount = getStream().readUInt32();
        getStream().readPointArray(hasCompression, relative, (int) (pointCount & 0xffffffffL));

        logUnsupported("EmfPlusFillClosedCurve");
    }

    /**
     * Bit 15 switches between an inline color and a 32-bit brush index. The text drawing records
     * below share this layout.
     */
    private void drawTextRunRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean userColor = ((flags & 0xFFFF & 0x8000) >> 15) > 0;
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;

        getStream().readUInt32();
        getStream().readUInt32();

		Brush2 brush;
        if (userColor) {
            brush = new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            brush = (Brush2) getObjects().get(brushIndex);
        }

        // The relative bit selects the rectangle's encoding.
        RectangleF2 rect = getStream().readRectangle(relative);
        ((AbstractGraphicsRenderer)renderer).drawTextRun(brush, rect);
    }

    private void drawTextPathRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean userColor = ((flags & 0xFFFF & 0x8000) >> 15) > 0;
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();

		Brush2 brush;
        if (userColor) {
            brush = new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            brush = (Brush2) getObjects().get(brushIndex);
        }

		// The path slot comes from the flags, while the brush comes from the 32-bit field or the
		// inline color.
		GraphicsPath2 path = (GraphicsPath2) getObjects().get(objIndex);
        ((AbstractGraphicsRenderer)renderer).drawTextPath(brush, path);
    }

    private void drawTextArcRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean userColor = ((flags & 0xFFFF & 0x8000) >> 15) > 0;
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;

        getStream().readUInt32();
        getStream().readUInt32();

		Brush2 brush;
        if (userColor) {
            brush = new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            brush = (Brush2) getObjects().get(brushIndex);
        }

        // Both angles come before the bounding rectangle; the rectangle's four parts are passed
        // separately along with them.
        float startAngle = getStream().readFloat();
        float sweepAngle = getStream().readFloat();
        RectangleF2 rect = getStream().readRectangle(relative);
        ((AbstractGraphicsRenderer)renderer).drawTextArc(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    private void drawTextPolylineRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean userColor = ((flags & 0xFFFF & 0x8000) >> 15) > 0;
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;
        boolean hasCompression = ((flags & 0xFFFF & 0x800) >> 11) > 0;

        getStream().readUInt32();
        getStream().readUInt32();

		Brush2 brush;
        if (userColor) {
            brush = new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            brush = (Brush2) getObjects().get(brushIndex);
        }

        long pointCount = getStream().readUInt32();
        // The compressed and relative bits both apply to these points.
        PointF2[] points = getStream().readPointArray(hasCompression, relative, (int) (pointCount & 0xffffffffL));
        ((AbstractGraphicsRenderer)renderer).drawTextPolyline(brush, points);
    }

    private void drawTextRectsRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean userColor = ((flags & 0xFFFF & 0x8000) >> 15) > 0;
        boolean relative = ((flags & 0xFFFF & 0x4000) >> 14) > 0;

        getStream().readUInt32();
        getStream().readUInt32();

		Brush2 fill;
        if (userColor) {
            fill = new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            fill = (Brush2) getObjects().get(brushIndex);
        }

        long pointCount = getStream().readUInt32();
        // The rectangles follow their count, with the relative bit applied.
        RectangleF2[] rectList = getStream().readRectangleArray(relative, (int) (pointCount & 0xffffffffL));
        ((AbstractGraphicsRenderer)renderer).drawTextRects(fill, rectList);
    }

    private void fillRegionRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        boolean userColor = ((flags & 0xFFFF & 0x8000) >> 15) > 0;
        // The low 8 bits of the flags name the region slot.
        int objIndex = (flags & 0xFFFF & 0x0FF);

        getStream().readUInt32();
        getStream().readUInt32();

        if (userColor) {
            new SolidBrush2(getStream().readColor2());
        } else {
            int brushIndex = getStream().readInt32();
            Brush2 fill = (Brush2) getObjects().get(brushIndex);
        }

        ClipRegion reg = (ClipRegion) getObjects().get(objIndex);

        logUnsupported("EmfPlusFillRegion");
    }

    /**
     * Reads an object record and stores the object in the object table.
     * Continued objects are collected by the context's decoder until complete.
     *
     * @throws Exception The thrown error.
     */
    private void readObjectRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        // Bit 15 selects the chunked form, whose data is collected by the context's decoder.
        boolean isCompressed = ((flags & 0xFFFF) >> 15) > 0;
        // The low 8 bits give the table slot. A later object with the same slot replaces the
        // earlier entry.
        int objIndex = (flags & 0xFFFF & 0xFF);
        // Bits 8 to 14 give the object kind. For example, flags 0x0603 mean kind 6 in slot 3.
        int objGeneric = (((flags & 0xFFFF) >> 8) & 0x7F);
        getStream().readUInt32();

        int stmSize;

        if (isCompressed) {
            // dataSize, minus 4 for the stmSize word read next, is how much the decoder takes from
            // this record. stmSize sizes the decoder and the object parse.
            int dataSize = getStream().readInt32();
            stmSize = getStream().readInt32();
            dataSize -= 4;

            // The decoder is created only for the first chunk; later chunks reuse the one kept in
            // the context.
            if (context.getDecoder() == null) {
                context.setDecoder(new ChunkDecoder(stmSize));
            }

            // When decode returns false, the slot is left alone and the decoder stays in the
            // context for the next object record.
            if (!context.getDecoder().decode(dataSize, getStream())) {
                // Do not process until stream is complete
                return;
            }
        } else {
            // The unchunked form carries only the object size before the data.
            stmSize = getStream().readInt32();
        }

        // Keeps the record reader so it can be restored after parsing from assembled bytes.
        ContentStreamReader rStm = getStream();

        // When the decoder's isCompressed reports true, the object is parsed from a new reader
        // over the assembled bytes.
        if (context.getDecoder() != null && context.getDecoder().isCompressed()) {
            ByteStream ms = new ByteStream(context.getDecoder().getBytes());
            stream = new ContentStreamReader(ms);
        }

		Object result = null;
        switch (objGeneric) {
            case 1:     // EmfPlusObjectTypeBrush
                // The readers get stmSize, the object size, not the record size.
                result = readBrush(stmSize);
                break;
            case 2:       // EmfPlusObjectTypePen
                result = readRenderContext(stmSize);
                break;
            case 3:      // EmfPlusObjectTypePath
                result = readPath();
                break;
            case 4:    // EmfPlusObjectTypeRegion
                result = readRegion();
                break;
            case 5:     // EmfPlusObjectTypeImage
                result = readImageBytes(stmSize);
                break;
            case 6:      // EmfPlusObjectTypeFont
                result = readFont();
                break;
            case 7:  // EmfPlusObjectTypeStringFormat
                result = readStringFormatObject();
                break;
            case 8:   // EmfPlusObjectTypeImageAttributes
                result = readImageAttributes();
                break;
            case 9:     // EmfPlusObjectTypeCustomLineCap
                result = readStringFormat();
                break;
            // Unknown kinds leave result null.
            default:
                break;
        }

        // The slot is written even when result is null, which clears any earlier object stored
        // there.
        getObjects().put(objIndex, result);

        // Restores the record reader and drops the decoder so the next chunked object starts
        // fresh. The loop's closing seek then works on the record reader again.
        if (context.getDecoder() != null && context.getDecoder().isCompressed()) {
            // Reset stream
            stream = rStm;
            context.setDecoder(null);
        }
    }

    private void serializableObjectRecord() {
        logUnsupported("EmfPlusSerializableObject");
    }

    /**
     * Consumes the flags and three 32-bit words, then calls addEntry with a null state.
     */
    private void addEntryRecord() throws Exception {
        getStream().readUInt16();
        getStream().readInt32();
        getStream().readInt32();
        getStream().readInt32();

        ((AbstractGraphicsRenderer)renderer).addEntry((GraphicsState)null);
    }

    /**
     * Consumes the flags and three 32-bit words, then asks the renderer to save its state.
     */
    private void saveStateRecord() throws Exception {
        getStream().readUInt16();
        getStream().readInt32();
        getStream().readInt32();
        getStream().readInt32();

        renderer.saveState();
    }

    private void addItemAtRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        // Bit 13 (0x2000) becomes the order argument: 1 when set, 0 otherwise, so flags 0x2000
        // give 1. The scale, offset and move records below use the same rule.
        int append = ((flags & 0xFFFF & 0x2000) >> 13) > 0 ? 1 : 0;

        getStream().readInt32();
        getStream().readInt32();

        ArcTransform m = getStream().readMatrix2();
        AbstractGraphicsRenderer emf =  (AbstractGraphicsRenderer)renderer;
		emf.addItemAt(m, append);
    }

    private void resetTransformRecord() throws Exception {
        getStream().readUInt16();
        getStream().readInt32();
        getStream().readInt32();

        // A newly constructed ArcTransform becomes the current transform.
        ArcTransform m = new ArcTransform();
        ((AbstractGraphicsRenderer)renderer).setTransform(m);
    }

    private void setScaleModeRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        int append = ((flags & 0xFFFF & 0x2000) >> 13) > 0 ? 1 : 0;

        getStream().readInt32();
        getStream().readInt32();

        // Only one float is read, and it is passed with the order argument.
        float scaleX = getStream().readFloat();
        ((AbstractGraphicsRenderer)renderer).setScaleMode(scaleX, append);
    }

    private void setOffsetModeRecord() throws Exception {
    	int flags = (getStream().readUInt16() & 0xffff);
        int append = ((flags & 0xFFFF & 0x2000) >> 13) > 0 ? 1 : 0;
        getStream().readInt32();
        getStream().readInt32();
        float moveX = getStream().readFloat();
        float moveY = getStream().readFloat();
        renderer.setOffsetMode(moveX, moveY, append);
    }

    private void setTransformRecord() throws Exception {
        getStream().readUInt16();
        getStream().readInt32();
        getStream().readInt32();

        // The matrix read here replaces the current transform outright.
        ArcTransform m = getStream().readMatrix2();

        ((AbstractGraphicsRenderer)renderer).setTransform(m);
    }

    private void moveByModeRecord() throws Exception {
        int flags = (getStream().readUInt16() & 0xffff);
        int append = ((flags & 0xFFFF & 0x2000) >> 13) > 0 ? 1 : 0;

        getStream().readInt32();
        getStream().readInt32();

        float dx = getStream().readFloat();
        float dy = getStream().readFloat();
        renderer.moveByMode(dx, dy, append);
    }

    private void setLineCapRecord() throws Exception {
        // The low 8 bits give the mode. For example, flags 0x0100 have a low byte of 0.
        int mode = getStream().readUInt16() & 0xFFFF & 0xFF;
        if (mode == 0) {
            // A mode of 0 becomes 2 before it is passed on.
            mode = 2;
        }

        getStream().readUInt32();
        getStream().readUInt32();

        // The float after the two 32-bit words is passed as the line width, after the cap mode is
        // set.
        float width = getStream().readFloat();
        ((AbstractGraphicsRenderer)renderer).setLineCap(mode);
        ((AbstractGraphicsRenderer)renderer).setLineWidth(width);
    }

    /**
     * Logs unsupported data. Intentionally does nothing.
     *
     * @param data The description of the unsupported data.
     */
    public static void logUnsupported(String data) {}

}
