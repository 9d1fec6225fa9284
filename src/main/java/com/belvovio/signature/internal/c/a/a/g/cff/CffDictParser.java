/*
 * Decodes dictionary operators into a ProcessingOptions object and, in write mode, rewrites
 * selected operators. CharStringParser pushes numeric operands onto the shared operand stack,
 * reached here through getColorState(), and passes each operator name to reportUnsupported. That
 * method picks a handler by the name's position in OPERATOR_NAMES, and the handler pops its
 * operands into a fontDict field. In write mode, six handlers add a FontDictValues offset to their
 * operand, append the encoded value and operator bytes to output, and raise the per-token flag so
 * the caller does not also copy the original token bytes. setHintValues must be called before any
 * of those handlers run.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.cffwriter.FontDictValues;
import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.ge.ForwardingContext;
import com.belvovio.signature.internal.c.a.a.g.ge.ProcessorContext;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.io.model.ProcessingOptions;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.rendering.GlyphComponent;

public class CffDictParser extends ForwardingContext implements DictContext {

    /**
     * Every handler stores its decoded operands here. Field names do not follow the operator names
     * and are used as they stand.
     */
    private ProcessingOptions fontDict;
    /**
     * Rewritten dictionary bytes. Handlers append re-encoded operators here, CharStringParser
     * appends raw token bytes, and getDictionary exposes the stream.
     */
    private MemoryStream2 output;
    /**
     * When true, the charset, Encoding, CharStrings, Private, FDArray and FDSelect handlers also
     * emit an adjusted copy of their operand.
     */
    private boolean writeMode;
    /**
     * Per-token flag behind isEnabled and setEnabled. CharStringParser clears it before each
     * token, and a handler sets it after writing the token itself.
     */
    private boolean skipping;
    private ItemList stack;
    /**
     * Offsets that the write-mode handlers read without a null check. It must be set before those
     * handlers run.
     */
    private FontDictValues hintValues;

    /**
     * A name's position in this table is its case number in reportUnsupported, so inserting or
     * reordering a name shifts every later handler.
     */
    private static final KeywordTable OPERATOR_NAMES = new KeywordTable(
            "version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "UniqueID", "XUID", "charset",
            "Encoding", "CharStrings", "Private", "Copyright", "isFixedPitch", "ItalicAngle",
            "UnderlinePosition", "UnderlineThickness", "PaintType", "CharstringType", "FontMatrix",
            "StrokeWidth", "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", "ROS",
            "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray",
            "FDSelect", "FontName");

    public CffDictParser(
            ProcessorContext context,
            ProcessingOptions fontDict,
            boolean writeMode) {
        super(context);
        this.fontDict = fontDict;
        this.output = new MemoryStream2();
        this.stack = new ItemList();
        this.writeMode = writeMode;
        this.init();
    }

    private void init() {
    }
    
    @Override
    public void reportUnsupported(String name) {
        // Operators are dispatched by name, not by byte. A name whose index is outside 0 to 33
        // matches no case and does nothing, which leaves its operands on the stack.
        switch (OPERATOR_NAMES.indexOf(name)) {
            case 0:
                setVersion();
                break;
            case 1:
                setNotice();
                break;
            case 2:
                setFullName();
                break;
            case 3:
                setFamilyName();
                break;
            case 4:
                setWeight();
                break;
            case 5:
                setFontBBox();
                break;
            case 6:
                setUniqueId();
                break;
            case 7:
                setXuid();
                break;
            case 8:
                setCharset();
                break;
            case 9:
                setEncoding();
                break;
            case 10:
                setCharStrings();
                break;
            case 11:
                setPrivate();
                break;
            case 12:
                setCopyright();
                break;
            case 13:
                setFixedPitch();
                break;
            case 14:
                setItalicAngle();
                break;
            case 15:
                setUnderlinePosition();
                break;
            case 16:
                setUnderlineThickness();
                break;
            case 17:
                setPaintType();
                break;
            case 18:
                setCharstringType();
                break;
            case 19:
                setFontMatrix();
                break;
            case 20:
                setStrokeWidth();
                break;
            case 21:
                setSyntheticBase();
                break;
            case 22:
                setPostScript();
                break;
            case 23:
                setBaseFontName();
                break;
            case 24:
                setBaseFontBlend();
                break;
            case 25:
                setRos();
                break;
            case 26:
                setCidFontVersion();
                break;
            case 27:
                setCidFontRevision();
                break;
            case 28:
                setCidFontType();
                break;
            case 29:
                setCidCount();
                break;
            case 30:
                setUidBase();
                break;
            case 31:
                setFdArray();
                break;
            case 32:
                setFdSelect();
                break;
            case 33:
                setFontName();
                break;
        }
    }

    public final void setVersion() {
        // Single-operand handlers pop the top of the shared stack, so they only work after the
        // operator's operand tokens have been pushed.
        double a = getColorState().popDouble();
        fontDict.startTime = TypeUtils.castToInt32(a);
    }

    public final void setNotice() {
        double a = getColorState().popDouble();
        fontDict.endTime = TypeUtils.castToInt32(a);
    }

    public final void setFullName() {
        double a = getColorState().popDouble();
        fontDict.maxTime = TypeUtils.castToInt32(a);
    }

    public final void setFamilyName() {
        double a = getColorState().popDouble();
        fontDict.stepSize = TypeUtils.castToInt32(a);
    }

    public final void setWeight() {
        double a = getColorState().popDouble();
        fontDict.lastTime = TypeUtils.castToInt32(a);
    }

    public final void setFontBBox() {
        // Pops come off in reverse push order. For operands pushed as 10 20 30 40, a=40, b=30,
        // c=20 and d=10, so the rectangle gets (10, 20, 30, 40), which restores push order.
        double a = getColorState().popDouble();
        double b = getColorState().popDouble();
        double c = getColorState().popDouble();
        double d = getColorState().popDouble();

        fontDict.origin = new Rectangle2(d, c, b, a);
    }

    public final void setUniqueId() {
        double a = getColorState().popDouble();
        fontDict.marker = TypeUtils.castToInt64(a);
    }

    public final void setXuid() {
        // The array is sized to the whole stack, so this consumes every pending operand and leaves
        // the stack empty. Filling from the last slot keeps push order: pushed 1 2 3 gives {1, 2,
        // 3}.
        fontDict.samples = new double[getColorState().count()];
        for (int i = fontDict.samples.length - 1; i >= 0; --i)
            fontDict.samples[i] = getColorState().popDouble();
    }

    public final void setCharset() {
        double a = getColorState().popDouble();
        fontDict.firstEvent = TypeUtils.castToInt64(a);

        // Example: operand 100 with subrCount 5 writes the encoding of 105 followed by operator
        // byte 15. firstEvent still keeps the unadjusted 100.
        if (writeMode) {
            byte[] encoded = TopDictReader.encodeInt(TypeUtils.toInt32(a) + getHintValues().subrCount);
            output.write(encoded, 0, encoded.length);
            output.writeByte((byte) 15);

            // Already written; do not copy the original bytes
            setEnabled(true);
        }
    }

    public final void setEncoding() {
        double a = getColorState().popDouble();
        fontDict.secondEvent = TypeUtils.castToInt64(a);

        // Same pattern as setCharset, but with hintCount added and operator byte 16.
        if (writeMode) {
            byte[] encoded = TopDictReader.encodeInt(TypeUtils.toInt32(a) + getHintValues().hintCount);
            output.write(encoded, 0, encoded.length);
            output.writeByte((byte) 16);
            // Already written; do not copy the original bytes
            setEnabled(true);
        }

    }

    public final void setCharStrings() {
        double a = getColorState().popDouble();
        fontDict.lastEvent = TypeUtils.castToInt64(a);

        if (writeMode) {
            // Adds nominalWidth and writes operator byte 17.
            byte[] encoded = TopDictReader.encodeInt(TypeUtils.toInt32(a) + getHintValues().nominalWidth);
            output.write(encoded, 0, encoded.length);
            output.writeByte((byte) 17);

            // Already written; do not copy the original bytes
            setEnabled(true);
        }
    }

    public final void setPrivate() {
        // a is the top operand and b is the one beneath it. Only a is adjusted and re-emitted in
        // write mode.
        double a = getColorState().popDouble();
        double b = getColorState().popDouble();

        fontDict.previousEvent = TypeUtils.castToInt64(b);
        // Masking the int with 0xffffffffL reads it as unsigned, so an operand of -1 is stored as
        // 4294967295.
        fontDict.startMark = (TypeUtils.castToInt32(a)) & 0xffffffffL;

        if (writeMode) {
            byte[] encoded = TopDictReader.encodeInt(TypeUtils.toInt32(a) + getHintValues().stemSnap);
            output.write(encoded, 0, encoded.length);
            output.writeByte((byte) 18);

            // Already written; do not copy the original bytes
            setEnabled(true);
        }
    }

    public final void setCopyright() {
        double a = getColorState().popDouble();
        fontDict.minTime = TypeUtils.castToInt32(a);
    }

    public final void setFixedPitch() {
        double a = getColorState().popDouble();
        fontDict.flagged = ValueConverter.doubleToBoolean(a);
    }

    public final void setItalicAngle() {
        double a = getColorState().popDouble();
        fontDict.baseOffset = TypeUtils.castToInt64(a);
    }

    public final void setUnderlinePosition() {
        double a = getColorState().popDouble();
        fontDict.lowerBound = TypeUtils.castToInt64(a);
    }

    public final void setUnderlineThickness() {
        double a = getColorState().popDouble();
        fontDict.upperBound = TypeUtils.castToInt64(a);
    }

    public final void setPaintType() {
        double a = getColorState().popDouble();
        fontDict.iterations = TypeUtils.toInt32(a);
    }

    public final void setCharstringType() {
        double a = getColorState().popDouble();
        fontDict.order = TypeUtils.toInt32(a);
    }

    public final void setFontMatrix() {
        // Six pops in reverse order. The array lists them as f through a, so it ends up in push
        // order.
        double a = getColorState().popDouble();
        double b = getColorState().popDouble();
        double c = getColorState().popDouble();
        double d = getColorState().popDouble();
        double e = getColorState().popDouble();
        double f = getColorState().popDouble();

        fontDict.weights = new GlyphComponent(new Double[] { f, e, d, c, b, a });
    }

    public final void setStrokeWidth() {
        double a = getColorState().popDouble();
        fontDict.count = TypeUtils.castToInt64(a);
    }

    public final void setSyntheticBase() {
        double a = getColorState().popDouble();
        fontDict.minTime = TypeUtils.castToInt32(a);

    }

    public final void setPostScript() {
        double a = getColorState().popDouble();
        fontDict.balance = TypeUtils.castToInt32(a);
    }

    public final void setBaseFontName() {
        double a = getColorState().popDouble();
        fontDict.phase = TypeUtils.castToInt32(a);
    }

    /**
     * Pops nothing, so any operands given to this operator stay on the stack for the next handler.
     */
    public final void setBaseFontBlend() {
    }

    public final void setRos() {
        // Three operands: c was pushed first and a last. a is stored unsigned, in the same way as
        // in setPrivate.
        double a = getColorState().popDouble();
        double b = getColorState().popDouble();
        double c = getColorState().popDouble();

        fontDict.cursor = TypeUtils.castToInt32(c);
        fontDict.delta = TypeUtils.castToInt32(b);
        fontDict.threshold = (TypeUtils.castToInt32(a)) & 0xffffffffL;

        // fontHasRos
        fontDict.ready = true;
    }

    public final void setCidFontVersion() {
        double a = getColorState().popDouble();
        fontDict.frameCount = TypeUtils.castToInt64(a);
    }

    public final void setCidFontRevision() {
        double a = getColorState().popDouble();
        fontDict.gap = TypeUtils.castToInt64(a);
    }

    public final void setCidFontType() {
        double a = getColorState().popDouble();
        fontDict.horizon = TypeUtils.castToInt64(a);
    }

    public final void setCidCount() {
        double a = getColorState().popDouble();
        fontDict.defaultSpan = TypeUtils.castToInt64(a);
    }

    public final void setUidBase() {
        double a = getColorState().popDouble();
        fontDict.peakTime = TypeUtils.castToInt64(a);
    }

    public final void setFdArray() {
        double a = getColorState().popDouble();
        fontDict.troughTime = TypeUtils.castToInt64(a);

        if (writeMode) {
            byte[] encoded = TopDictReader.encodeInt(TypeUtils.toInt32(a) + getHintValues().blueScale);
            output.write(encoded, 0, encoded.length);
            // A two-byte operator: escape byte 12 followed by sub-code 36, written after the
            // operand plus blueScale.
            output.writeByte((byte) 12);
            output.writeByte((byte) 36);

            // Already written; do not copy the original bytes
            setEnabled(true);
        }
    }

    public final void setFdSelect() {
        double a = getColorState().popDouble();
        fontDict.levelTime = TypeUtils.castToInt64(a);

        if (writeMode) {
            byte[] encoded = TopDictReader.encodeInt(TypeUtils.toInt32(a) + getHintValues().defaultWidth);
            output.write(encoded, 0, encoded.length);
            // Escape byte 12 with sub-code 37, written after the operand plus defaultWidth.
            output.writeByte((byte) 12);
            output.writeByte((byte) 37);

            // Already written; do not copy the original bytes
            setEnabled(true);
        }
    }

    public final void setFontName() {
        double a = getColorState().popDouble();
        fontDict.mean = TypeUtils.castToInt32(a);
    }

    @Override
    public final MemoryStream2 getDictionary() {
        // Returns the field itself, so callers see every byte written so far. CharStringEncoder
        // rewinds and closes it before reading.
        return output;
    }

    // Property
    @Override
    public final boolean isEnabled() {
        // True means the current token's bytes are already in output and must not be copied again.
        return skipping;
    }
    @Override
    public final void setEnabled(boolean value) {
        skipping = value;
    }

    // Property
    public final FontDictValues getHintValues() {
        return hintValues;
    }

    public final void setHintValues(FontDictValues value) {
        // Held by reference. CharStringEncoder passes the same FontDictValues to every
        // per-subroutine parser.
        hintValues = value;
    }
}
