/*
 * Turns decoded Top DICT operators into values in a RenderSettings object and, when rewrite is
 * set, re-emits offset-bearing operators into its own MemoryStream. A caller passes each operator
 * name to emitText, which looks the name up in OPERATOR_INDEX and dispatches to a handler that
 * reads its operands and stores them in settings. For charset, Encoding, CharStrings, Private,
 * FDArray and FDSelect under rewrite, the handler writes a 5-byte integer (the old value plus a
 * PrivateDict offset) and the operator bytes, then sets enabled. The caller uses enabled to decide
 * whether to copy the token's raw bytes itself.
 */
package com.belvovio.signature.internal.core.shared.runtime.internal.opentype;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class DictOperatorHandler extends DelegatingFontReader implements DictionaryHandler {
    /**
     * Collects output bytes, both copied raw by the caller and written by the rewrite handlers; it
     * lives as long as this handler.
     */
    private MemoryStream stream;
    private List<Integer> operands;
    /**
     * Cleared by the caller before each token; a handler sets it true once it has written its own
     * bytes for that token.
     */
    private boolean enabled;
    /**
     * Fixed at construction; when false no handler writes to the stream or touches privateDict.
     */
    private boolean rewrite;
    /**
     * Must be set through setPrivateDict before any rewriting handler runs while rewrite is true,
     * because those handlers read its offset fields with no null check.
     */
    private PrivateDict privateDict;
    private RenderSettings settings;

    /**
     * Each name's position in this list is the case number in emitText, so inserting or reordering
     * a name shifts every dispatch after it.
     */
    private static final StringIndexMap OPERATOR_INDEX =
            new StringIndexMap("version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "UniqueID", "XUID",
                    "charset", "Encoding", "CharStrings", "Private", "Copyright", "isFixedPitch", "ItalicAngle",
                    "UnderlinePosition", "UnderlineThickness", "PaintType", "CharstringType", "FontMatrix",
                    "StrokeWidth", "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", "ROS",
                    "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray", "FDSelect",
                    "FontName");

    public DictOperatorHandler(FontContext2 context, RenderSettings settings, boolean rewrite) {
        super(context);
        this.settings = settings;
        this.stream = new MemoryStream();
        this.operands = new List<Integer>();
        this.rewrite = rewrite;
        setUp();
    }

    private void setUp() {
    }

    @Override
    public void emitText(String text) {
        // Names whose index falls outside 0..33, such as the "N/A" that writeRecordOffsets returns
        // for unknown bytes, reach default and change nothing.
        switch (OPERATOR_INDEX.indexOf(text)) {
            case 0:
                handleVersion();
                break;
            case 1:
                handleNotice();
                break;
            case 2:
                handleFullName();
                break;
            case 3:
                handleFamilyName();
                break;
            case 4:
                handleWeight();
                break;
            case 5:
                handleFontBBox();
                break;
            case 6:
                handleUniqueId();
                break;
            case 7:
                handleXuid();
                break;
            case 8:
                handleCharset();
                break;
            case 9:
                handleEncoding();
                break;
            case 10:
                handleCharStrings();
                break;
            case 11:
                handlePrivate();
                break;
            case 12:
                handleCopyright();
                break;
            case 13:
                handleIsFixedPitch();
                break;
            case 14:
                handleItalicAngle();
                break;
            case 15:
                handleUnderlinePosition();
                break;
            case 16:
                handleUnderlineThickness();
                break;
            case 17:
                handlePaintType();
                break;
            case 18:
                handleCharstringType();
                break;
            case 19:
                handleFontMatrix();
                break;
            case 20:
                handleStrokeWidth();
                break;
            case 21:
                handleSyntheticBase();
                break;
            case 22:
                handlePostScript();
                break;
            case 23:
                handleBaseFontName();
                break;
            case 24:
                handleBaseFontBlend();
                break;
            case 25:
                handleRos();
                break;
            case 26:
                handleCidFontVersion();
                break;
            case 27:
                handleCidFontRevision();
                break;
            case 28:
                handleCidFontType();
                break;
            case 29:
                handleCidCount();
                break;
            case 30:
                handleUidBase();
                break;
            case 31:
                handleFdArray();
                break;
            case 32:
                handleFdSelect();
                break;
            case 33:
                handleFontName();
                break;
		default:
			break;
        }
    }

    /**
     * Each one-operand handler stores the integer in a settings field whose name differs from the
     * operator's; this mapping is the only link between the two, so keep it when editing.
     */
    public void handleVersion() {
        settings.setMinIndex(readInteger());
    }

    public void handleNotice() {
        settings.setMaxIndex(readInteger());
    }

    public void handleFullName() {
        settings.setPivotIndex(readInteger());
    }

    public void handleFamilyName() {
        settings.setSpanIndex(readInteger());
    }

    public void handleWeight() {
        settings.setStepIndex(readInteger());
    }

    public void handleFontBBox() {
        // The four values are read last to first, so v1..v4 reach the BoundingBox in the order the
        // dict lists them.
        double v4 = getStack().getReal();
        double v3 = getStack().getReal();
        double v2 = getStack().getReal();
        double v1 = getStack().getReal();
        settings.setPen(new BoundingBox(v1, v2, v3, v4));
    }

    public void handleUniqueId() {
        settings.setMode(readInteger());
    }

    public void handleXuid() {
        settings.setWeights(readDoubleArray());
    }

    public void handleCharset() {
        // The old operand is kept in settings.baseOffset whether or not rewriting happens.
        long oldValue = readInteger();
        settings.setBaseOffset(oldValue);
        if (this.rewrite) {
            // For example, oldValue 100 and charsetOffset 20 give encodeOffset(120), the bytes 29,
            // 0, 0, 0, 120.
            byte[] value = writeRecordOffsets.encodeOffset((int) oldValue + getPrivateDict().charsetOffset);
            getStream().write(value, 0, value.length);
            // Byte 15 is the code writeRecordOffsets.getOperatorName maps back to "charset".
            getStream().writeByte((byte) 0xF);
            // Marks the token as handled, so the caller does not also copy the operator's raw
            // bytes.
            setEnabled(true);
        }
    }

    public void handleEncoding() {
        long oldValue = readInteger();
        settings.setOffset(oldValue);
        if (this.rewrite) {
            // Same pattern as handleCharset, adding encodingOffset and writing byte 16, which
            // decodes as "Encoding".
            byte[] value = writeRecordOffsets.encodeOffset((int) oldValue + getPrivateDict().encodingOffset);
            getStream().write(value, 0, value.length);
            getStream().writeByte((byte) 0x10);
            setEnabled(true);
        }
    }

    public void handleCharStrings() {
        long oldValue = readInteger();
        settings.setMinStart(oldValue);
        if (this.rewrite) {
            // Adds charStringsOffset and writes byte 17, which decodes as "CharStrings".
            byte[] value = writeRecordOffsets.encodeOffset((int) oldValue + getPrivateDict().charStringsOffset);
            getStream().write(value, 0, value.length);
            getStream().writeByte((byte) 0x11);
            setEnabled(true);
        }
    }

    public void handlePrivate() {
        // Private takes two operands; the first one read is the value that gets shifted by
        // privateOffset, and the second goes to maxStart.
        final long oldValue = readInteger();
        long old = readInteger();
        settings.setMaxStart(old);
        // The mask keeps the low 32 bits as an unsigned value, so an operand of -1 is stored as
        // 4294967295.
        settings.setMinEnd(oldValue & 0xFFFFFFFFL);
        if (this.rewrite) {
            byte[] b = writeRecordOffsets.encodeOffset((int) oldValue + getPrivateDict().privateOffset);
            getStream().write(b, 0, b.length);
            // Byte 18 decodes as "Private".
            getStream().writeByte((byte) 0x12);
            setEnabled(true);
        }
    }

    public void handleCopyright() {
        settings.setBaseIndex(readInteger());
    }

    public void handleIsFixedPitch() {
        double value = getStack().getReal();
        settings.setReversed(Convert2.toBoolean(Double.valueOf(value)));
    }

    public void handleItalicAngle() {
        settings.setTimeStart(readInteger());
    }

    public void handleUnderlinePosition() {
        settings.setMinLimit(readInteger());
    }

    public void handleUnderlineThickness() {
        settings.setMaxLimit(readInteger());
    }

    public void handlePaintType() {
        settings.setLevel(readInteger());
    }

    public void handleCharstringType() {
        settings.setDepth(readInteger());
    }

    public void handleFontMatrix() {
        // Six reals are read last to first so the matrix array holds them in dict order v1..v6.
        double v6 = getStack().getReal();
        double v5 = getStack().getReal();
        double v4 = getStack().getReal();
        double v3 = getStack().getReal();
        double v2 = getStack().getReal();
        double v1 = getStack().getReal();
        settings.setTransform(new AffineMatrix3(new double[]{v1, v2, v3, v4, v5, v6}));
    }

    public void handleStrokeWidth() {
        int stroke = readInteger();
        settings.setCount(stroke);
    }

    public void handleSyntheticBase() {
        // Writes the same baseIndex field as handleCopyright, so whichever of the two operators
        // comes later in the dict wins.
        settings.setBaseIndex(readInteger());
    }

    public void handlePostScript() {
        settings.setLimitA(readInteger());
    }

    public void handleBaseFontName() {
        settings.setOrdinal(readInteger());
    }

    public void handleBaseFontBlend() {

    }

    /**
     * 3 numbers: registry ordering supplement
     */
    public void handleRos() {
        // Reads in the reverse of the documented registry, ordering, supplement order, so the last
        // operand comes off first.
        int supplement = readInteger();
        int ordering = readInteger();
        int registry = readInteger();
        settings.setLimitB(registry);
        settings.setLimitC(ordering);
        settings.setLimitD(supplement);
        // This flag belongs to settings, not to this handler's own enabled state.
        settings.setEnabled(true);
    }

    // --------------------- CIDFONTS --------------------
    public void handleCidFontVersion() {
        settings.setCountA(readInteger());
    }

    public void handleCidFontRevision() {
        settings.setCountB(readInteger());
    }

    public void handleCidFontType() {
        settings.setCountC(readInteger());
    }

    public void handleCidCount() {
        settings.setDefaultCode(readInteger());
    }

    public void handleUidBase() {
        settings.setLastCode(readInteger());
    }

    public void handleFdArray() {
        int oldValue = readInteger();
        settings.setMinCode(oldValue);
        if (this.rewrite) {
            // Adds hflex1Offset here, unlike the top-level offsets, which use their own
            // PrivateDict fields.
            byte[] b = writeRecordOffsets.encodeOffset(oldValue + getPrivateDict().hflex1Offset);
            getStream().write(b, 0, b.length);
            // Writes the two-byte escape form 12, 36, which writeRecordOffsets.getOperatorName
            // decodes as "FDArray".
            getStream().writeByte((byte) 0xC);
            getStream().writeByte((byte) 0x24);
            setEnabled(true);
        }
    }

    public void handleFdSelect() {
        int oldValue = readInteger();
        settings.setMaxCode(oldValue);
        if (this.rewrite) {
            // Adds flex1Offset and writes 12, 37, which decodes as "FDSelect".
            byte[] b = writeRecordOffsets.encodeOffset(oldValue + getPrivateDict().flex1Offset);
            getStream().write(b, 0, b.length);
            getStream().writeByte((byte) 0xC);
            getStream().writeByte((byte) 0x25);
            setEnabled(true);
        }
    }

    public void handleFontName() {
        settings.setFinalCode(readInteger());
    }

    @Override
    public MemoryStream getStream() {
        return this.stream;
    }

    @Override
    public List<Integer> getOperands() {
        return this.operands;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PrivateDict getPrivateDict() {
        return this.privateDict;
    }

    public void setPrivateDict(PrivateDict privateDict) {
        this.privateDict = privateDict;
    }
}
