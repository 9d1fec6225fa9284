/*
 * Handles top-level dictionary operators by name. handleOperator maps the name to its position in
 * operatorNames and calls a reader that pops that operator's operands from the inherited operand
 * stack. The reader stores them in fields of the shared RenderState, as integers, a flag, a
 * rectangle, a matrix or an array. When the parser is built for a glyph stream, the charset,
 * Encoding, CharStrings, Private, FDArray and FDSelect readers also write their offset operand
 * into an in-memory stream, shifted by a field of the subroutines box and followed by the operator
 * bytes, and set ready. setSubroutines must be called before those readers run in that mode,
 * because they read its fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CffTopDictParser extends DictParserBase implements StreamHolder {
    private MemoryStream2 writer;
    private List<Integer> integerValues;
    /**
     * Set whenever a reader writes to writer; callers can clear it through setReady.
     */
    private boolean ready;
    private boolean isGlyphStream;
    private BoundingBox subroutines;
    /**
     * Shared with the caller, which sees every value the readers store.
     */
    private RenderState fontInfo;
    /**
     * Order matters: each name's position is the case number handleOperator switches on, so
     * inserting a name would send every later operator to the wrong reader.
     */
    private static final KeywordTable operatorNames = new KeywordTable("version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "UniqueID", "XUID", "charset", "Encoding", "CharStrings", "Private", "Copyright", "isFixedPitch", "ItalicAngle", "UnderlinePosition", "UnderlineThickness", "PaintType", "CharstringType", "FontMatrix", "StrokeWidth", "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", "ROS", "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray", "FDSelect", "FontName");

    /**
     * isGlyphStream is fixed here and decides, for the life of the parser, whether offset
     * operators are re-emitted.
     */
    public CffTopDictParser(FontProgram2 dictParser, RenderState fontInfo, boolean isGlyphStream) {
        super(dictParser);
        this.fontInfo = fontInfo;
        writer = new MemoryStream2();
        integerValues = new List<Integer>();
        this.isGlyphStream = isGlyphStream;
        initialize();
    }

    private void initialize() {
    }

    /**
     * Called once per operator after its operands are on the stack; it does no popping itself.
     */
    @Override
    public void handleOperator(String operator) {
        // Any index outside 0 to 33 matches no case, so an unknown operator is ignored and its
        // operands stay on the stack.
        switch (operatorNames.indexOf(operator)) {
            case 0:
                readVersion();
                break;
            case 1:
                readNotice();
                break;
            case 2:
                readFullName();
                break;
            case 3:
                readFamilyName();
                break;
            case 4:
                readWeight();
                break;
            case 5:
                readFontBBox();
                break;
            case 6:
                readUniqueId();
                break;
            case 7:
                readXuid();
                break;
            case 8:
                readCharset();
                break;
            case 9:
                readEncoding();
                break;
            case 10:
                readCharStrings();
                break;
            case 11:
                readPrivate();
                break;
            case 12:
                readCopyright();
                break;
            case 13:
                readIsFixedPitch();
                break;
            case 14:
                readItalicAngle();
                break;
            case 15:
                readUnderlinePosition();
                break;
            case 16:
                readUnderlineThickness();
                break;
            case 17:
                readPaintType();
                break;
            case 18:
                readCharstringType();
                break;
            case 19:
                readFontMatrix();
                break;
            case 20:
                readStrokeWidth();
                break;
            case 21:
                readSyntheticBase();
                break;
            case 22:
                readPostScript();
                break;
            case 23:
                readBaseFontName();
                break;
            case 24:
                readBaseFontBlend();
                break;
            case 25:
                readRos();
                break;
            case 26:
                readCidFontVersion();
                break;
            case 27:
                readCidFontRevision();
                break;
            case 28:
                readCidFontType();
                break;
            case 29:
                readCidCount();
                break;
            case 30:
                readUidBase();
                break;
            case 31:
                readFdArray();
                break;
            case 32:
                readFdSelect();
                break;
            case 33:
                readFontName();
                break;
        }
    }

    public final void readVersion() {
        // Like the other one-operand readers, this pops only the last operand pushed, and any
        // earlier operands are left on the stack.
        double value = getOperands().popDouble();
        fontInfo.lastX = TypeHelper.toUInt32(value, 14);
    }

    public final void readNotice() {
        double value = getOperands().popDouble();
        fontInfo.lastY = TypeHelper.toUInt32(value, 14);
    }

    public final void readFullName() {
        double value = getOperands().popDouble();
        fontInfo.startY = TypeHelper.toUInt32(value, 14);
    }

    public final void readFamilyName() {
        double value = getOperands().popDouble();
        fontInfo.endX = TypeHelper.toUInt32(value, 14);
    }

    public final void readWeight() {
        double value = getOperands().popDouble();
        fontInfo.endY = TypeHelper.toUInt32(value, 14);
    }

    public final void readFontBBox() {
        // Operands come off last-first, so for pushed values 0 -200 1000 900 the first pop yields
        // upper-right Y 900 and the last yields lower-left X 0, and the rectangle gets them back
        // in pushed order.
        double upperRightY = getOperands().popDouble();
        double upperRightX = getOperands().popDouble();
        double lowerLeftY = getOperands().popDouble();
        double lowerLeftX = getOperands().popDouble();
        fontInfo.bounds = new Rectangle2(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
    }

    public final void readUniqueId() {
        double value = getOperands().popDouble();
        fontInfo.lastIndex = TypeHelper.toInt32(value, 14);
    }

    public final void readXuid() {
        // The count is the last operand pushed and the values sit beneath it; a negative count is
        // rejected before any value is popped.
        int count = getOperands().popInt();
        if (count < 0) {
            throw new ProcessingException("Invalid XUID operand count.");
        }
        List<Double> values = new List<Double>();
        for (int i = 0; i < count; i++) {
            values.addItem(getOperands().popDouble());
        }
        // For pushed values 10 20 30 3, values holds 30 20 10 and coordinates ends up as 10 20 30.
        double[] coordinates = new double[count];
        // Operands come off the stack last-first, so the array is filled from the end.
        for (int i = 0; i < count; i++) {
            coordinates[count - 1 - i] = values.get_Item(i);
        }
        fontInfo.coordinates = coordinates;
    }

    public final void readCharset() {
        double value = getOperands().popDouble();
        fontInfo.offsetX = TypeHelper.toInt32(value, 14);
        // Outside glyph-stream mode only fontInfo.offsetX changes and nothing is written.
        if (this.isGlyphStream) {
            // Re-emits the shifted offset operand followed by its operator.
            byte[] encoded = CffDictParser.encodeInteger(TypeHelper.castToInt32(Double.valueOf(value), 14) + this.subroutines.yMin);
            getStream().write(encoded, 0, encoded.length);
            getStream().writeByte((byte) 15);
            this.ready = true;
        }
    }

    /**
     * Stores into offsetY, and in glyph-stream mode writes the value shifted by subroutines.xMin
     * followed by byte 16.
     */
    public final void readEncoding() {
        double value = getOperands().popDouble();
        fontInfo.offsetY = TypeHelper.toInt32(value, 14);
        if (this.isGlyphStream) {
            byte[] encoded = CffDictParser.encodeInteger(TypeHelper.castToInt32(Double.valueOf(value), 14) + this.subroutines.xMin);
            getStream().write(encoded, 0, encoded.length);
            getStream().writeByte((byte) 16);
            this.ready = true;
        }
    }

    public final void readCharStrings() {
        double value = getOperands().popDouble();
        fontInfo.prevA = TypeHelper.toInt32(value, 14);
        if (this.isGlyphStream) {
            // Shifted by yMax, then operator byte 17.
            byte[] encoded = CffDictParser.encodeInteger(TypeHelper.castToInt32(Double.valueOf(value), 14) + this.subroutines.yMax);
            getStream().write(encoded, 0, encoded.length);
            getStream().writeByte((byte) 17);
            this.ready = true;
        }
    }

    public final void readPrivate() {
        // The offset is the last operand pushed, so it is popped before the size.
        double offset = getOperands().popDouble();
        double size = getOperands().popDouble();
        fontInfo.prevB = TypeHelper.toInt32(size, 14);
        // prevC holds the offset widened to long and masked to its unsigned 32-bit value.
        fontInfo.prevC = ((long) TypeHelper.toUInt32(offset, 14)) & 4294967295L;
        if (this.isGlyphStream) {
            // Only the shifted offset is written before operator byte 18; the size stays in prevB.
            byte[] encoded = CffDictParser.encodeInteger(TypeHelper.castToInt32(Double.valueOf(offset), 14) + this.subroutines.leftSideBearing);
            getStream().write(encoded, 0, encoded.length);
            getStream().writeByte((byte) 18);
            this.ready = true;
        }
    }

    public final void readCopyright() {
        double value = getOperands().popDouble();
        fontInfo.startX = TypeHelper.toUInt32(value, 14);
    }

    public final void readIsFixedPitch() {
        double value = getOperands().popDouble();
        fontInfo.isSmooth = Base64Util.toBoolean(Double.valueOf(value));
    }

    public final void readItalicAngle() {
        double value = getOperands().popDouble();
        // ItalicAngle, UnderlinePosition and UnderlineThickness fill rangeMin, minLimit and
        // maxLimit in that order.
        fontInfo.rangeMin = TypeHelper.toInt32(value, 14);
    }

    public final void readUnderlinePosition() {
        double value = getOperands().popDouble();
        fontInfo.minLimit = TypeHelper.toInt32(value, 14);
    }

    public final void readUnderlineThickness() {
        double value = getOperands().popDouble();
        fontInfo.maxLimit = TypeHelper.toInt32(value, 14);
    }

    public final void readPaintType() {
        double value = getOperands().popDouble();
        fontInfo.depth = TypeHelper.castToInt32(Double.valueOf(value), 14);
    }

    public final void readCharstringType() {
        double value = getOperands().popDouble();
        fontInfo.precision = TypeHelper.castToInt32(Double.valueOf(value), 14);
    }

    public final void readFontMatrix() {
        // Pops the six entries in reverse, so the matrix array is rebuilt in pushed order, a
        // through f.
        double f = getOperands().popDouble();
        double e = getOperands().popDouble();
        double d = getOperands().popDouble();
        double c = getOperands().popDouble();
        double b = getOperands().popDouble();
        double a = getOperands().popDouble();
        fontInfo.transform = new AffineMatrix(new double[]{a, b, c, d, e, f});
    }

    public final void readStrokeWidth() {
        double value = getOperands().popDouble();
        fontInfo.count = TypeHelper.toInt32(value, 14);
    }

    public final void readSyntheticBase() {
        double value = getOperands().popDouble();
        fontInfo.startX = TypeHelper.toUInt32(value, 14);
    }

    public final void readPostScript() {
        double value = getOperands().popDouble();
        fontInfo.spanX = TypeHelper.toUInt32(value, 14);
    }

    public final void readBaseFontName() {
        double value = getOperands().popDouble();
        fontInfo.spanY = TypeHelper.toUInt32(value, 14);
    }

    public final void readBaseFontBlend() {
    }

    public final void readRos() {
        // Three operands are popped last-first, and isClosed becomes true once this operator has
        // been handled.
        double supplement = getOperands().popDouble();
        double ordering = getOperands().popDouble();
        double registry = getOperands().popDouble();
        fontInfo.weight = TypeHelper.toUInt32(registry, 14);
        fontInfo.width = TypeHelper.toUInt32(ordering, 14);
        fontInfo.height = ((long) TypeHelper.toUInt32(supplement, 14)) & 4294967295L;
        fontInfo.isClosed = true;
    }

    /**
     * The CID version, revision, type and count fill limitX, limitY, baseX and baseY, and UIDBase
     * fills clipLeft.
     */
    public final void readCidFontVersion() {
        double value = getOperands().popDouble();
        fontInfo.limitX = TypeHelper.toInt32(value, 14);
    }

    public final void readCidFontRevision() {
        double value = getOperands().popDouble();
        fontInfo.limitY = TypeHelper.toInt32(value, 14);
    }

    public final void readCidFontType() {
        double value = getOperands().popDouble();
        fontInfo.baseX = TypeHelper.toInt32(value, 14);
    }

    public final void readCidCount() {
        double value = getOperands().popDouble();
        fontInfo.baseY = TypeHelper.toInt32(value, 14);
    }

    public final void readUidBase() {
        double value = getOperands().popDouble();
        fontInfo.clipLeft = TypeHelper.toInt32(value, 14);
    }

    public final void readFdArray() {
        double value = getOperands().popDouble();
        fontInfo.clipRight = TypeHelper.toInt32(value, 14);
        if (this.isGlyphStream) {
            // Shifted by rightSideBearing and written with the two-byte operator 12 36.
            byte[] encoded = CffDictParser.encodeInteger(TypeHelper.castToInt32(Double.valueOf(value), 14) + this.subroutines.rightSideBearing);
            getStream().write(encoded, 0, encoded.length);
            getStream().writeByte((byte) 12);
            getStream().writeByte((byte) 36);
            this.ready = true;
        }
    }

    public final void readFdSelect() {
        double value = getOperands().popDouble();
        fontInfo.clipTop = TypeHelper.toInt32(value, 14);
        if (this.isGlyphStream) {
            // Shifted by xMax and written with the two-byte operator 12 37.
            byte[] encoded = CffDictParser.encodeInteger(TypeHelper.castToInt32(Double.valueOf(value), 14) + this.subroutines.xMax);
            getStream().write(encoded, 0, encoded.length);
            getStream().writeByte((byte) 12);
            getStream().writeByte((byte) 37);
            this.ready = true;
        }
    }

    public final void readFontName() {
        double value = getOperands().popDouble();
        fontInfo.clipBottom = TypeHelper.toUInt32(value, 14);
    }

    /**
     * Returns the writer itself, so bytes from every handled offset operator accumulate in one
     * stream.
     */
    @Override
    public final MemoryStream2 getStream() {
        return this.writer;
    }

    /**
     * True once any glyph-stream reader has written output, until setReady clears it.
     */
    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final void setReady(boolean value) {
        this.ready = value;
    }

    public final BoundingBox getSubroutines() {
        return this.subroutines;
    }

    /**
     * Must be set before any offset reader runs in glyph-stream mode, since those readers
     * dereference it.
     */
    public final void setSubroutines(BoundingBox value) {
        this.subroutines = value;
    }
}
