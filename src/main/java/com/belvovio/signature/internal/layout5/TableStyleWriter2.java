/*
 * Serializes the paragraph attributes of table styles into keyed binary records through the
 * inherited writer. serializeStyle writes the base attribute set, then for each active conditional
 * style reserves an offset tagged with its identifier, writes that style's attributes and patches
 * the offset. writeStyleProperties is the per-set pass: it hands blockKeys to beginBlock, turns
 * each stored attribute key into an output key and encoding, then emits paragraph flags and
 * composite entries; writeBlock fills the four blocks. The fields attributes, legacyFormat and
 * paragraphOptions are shared state set before a pass; serializeStyle does not touch the last two,
 * so they keep whatever values they already hold.
 */
package com.belvovio.signature.internal.layout5;

final class TableStyleWriter2 extends StyleBlockWriter {
    /**
     * Maps attribute keys 17493 to 17497 onto output keys; writeMappedProperty uses it for keys
     * that no switch case handles.
     */
    private static com.belvovio.signature.internal.document.layout.internal.FieldValue blockPropertyMap;
    /**
     * Set by writeStyle; when null, no keep, widow or list-level entries are written after the
     * loop.
     */
    private ParagraphFlags paragraphOptions;
    /**
     * When true, the outline level is flipped and the output keys for attributes 1150 and 1160 are
     * swapped.
     */
    private boolean legacyFormat;
    /**
     * Keys handed to beginBlock; writeBlock must handle each of them or it throws.
     */
    private static int[] blockKeys;

    static  {
        TableStyleWriter2.blockPropertyMap = new com.belvovio.signature.internal.document.layout.internal.FieldValue();
        TableStyleWriter2.blockKeys = new int[] { 1174, 1172, 1288, 1522 };
        TableStyleWriter2.blockPropertyMap.put(17496, 1205);
        TableStyleWriter2.blockPropertyMap.put(17497, 1225);
        TableStyleWriter2.blockPropertyMap.put(17495, 1175);
        TableStyleWriter2.blockPropertyMap.put(17494, 1165);
        TableStyleWriter2.blockPropertyMap.put(17493, 1155);
    }
    TableStyleWriter2(RectFloatList q) throws Exception {
        super(q);
    }

    /**
     * Stores the legacy flag and options for later passes, then pairs the format's style id with
     * the output of buildAttributes.
     */
    final DocumentLookup writeStyle(ParagraphAttributes format, ParagraphFlags paragraphOptions, boolean legacyFormat) throws Exception {
        this.legacyFormat = legacyFormat;
        this.paragraphOptions = paragraphOptions;
        return new DocumentLookup(format.getStyleId(), super.buildAttributes(format));
    }

    final byte[] serializeStyle(TableStyle style) throws Exception {
        this.writer.getPositionTracker().setPosition(0L);
        this.attributes = style.getParagraphAttributes();
        this.writeStyleProperties();
        // Only active conditional styles are written; each is bracketed by reserveOffset, keyed
        // 50790 with the style identifier, and patchOffset on the returned position once its
        // properties are out. this.attributes is swapped per style, so writeStyleProperties always
        // reads the set being written.
        for (ConditionalStyle conditionalStyle : style.getConditionalStyles().items()) {
            if (conditionalStyle.isActive()) {
                long position = this.reserveOffset(50790, conditionalStyle.getIdentifier());
                this.attributes = conditionalStyle.getParagraphAttributes();
                this.writeStyleProperties();
                this.patchOffset(position);
            }
        }
        return this.toByteArray();
    }

    @Override
    protected final void writeStyleProperties() throws Exception {
        // The keys passed here are the ones writeBlock accepts.
        this.beginBlock(TableStyleWriter2.blockKeys);
        int i = 0;
        // Each stored key is announced with beginProperty and then written with the output key and
        // width its case picks, in the set's own key order.
        while (i < this.attributes.getCount()) {
            int n = this.attributes.keyAt(i);
            Object value = this.attributes.valueAt(i);
            this.beginProperty(n);
            switch (n) {
                case 1000: {
                    // The style index is written only when shouldWriteStyleIndex allows it and
                    // StyleIndexUtil accepts the value.
                    if (this.shouldWriteStyleIndex() && StyleIndexUtil.isValid((Integer) value)) {
                        this.writeObjectProp(17920, value);
                    }
                    break;
                }
                case 1020: {
                    this.writeOutlineLevel((Integer) value);
                    break;
                }
                case 1030: {
                    this.writeByteProp(9220, value);
                    break;
                }
                case 1040: {
                    this.writeByteProp(9221, value);
                    break;
                }
                case 1050: {
                    this.writeByteProp(9222, value);
                    break;
                }
                case 1060: {
                    this.writeByteProp(9223, value);
                    break;
                }
                case 1070: {
                    this.writeByteProp(9267, value);
                    break;
                }
                case 1080: {
                    this.writeByteProp(9268, value);
                    break;
                }
                case 1090: {
                    this.writeByteProp(9269, value);
                    break;
                }
                case 1100: {
                    this.writeByteProp(9270, value);
                    break;
                }
                case 1110: {
                    this.writeShortProp(9738, value);
                    break;
                }
                case 1120: {
                    this.writeObjectProp(17931, value);
                    break;
                }
                case 1125: {
                    this.writeCellBorders();
                    break;
                }
                case 1130: {
                    this.writeByteProp(9228, value);
                    break;
                }
                case 1140: {
                    TabStopCollection layoutTabStopCollection;
                    // Tab stops are written here only when they do not need a separate block;
                    // block 1172 takes the opposite case, so the two checks are complementary.
                    if ((layoutTabStopCollection = ((ParagraphAttributes) this.attributes).getTabStops()) != null && !layoutTabStopCollection.needsSeparateBlock()) {
                        MergeUtil.writeTabStops(layoutTabStopCollection, this.writer);
                    }
                    break;
                }
                case 1145: {
                    this.writeByteProp(9328, (Boolean) value);
                    break;
                }
                case 1150: {
                    // writeConditionalInt picks the first key normally and the second in legacy
                    // mode, so 1150 goes to 33806 or 33807 and 1160 the other way round.
                    this.writeConditionalInt(((Integer) value).intValue(), 33806, 33807);
                    break;
                }
                case 1160: {
                    this.writeConditionalInt(((Integer) value).intValue(), 33807, 33806);
                    break;
                }
                case 1170: {
                    this.writeObjectProp(33809, value);
                    break;
                }
                case 1200: {
                    this.writeObjectProp(42003, value);
                    break;
                }
                case 1210: {
                    this.writeByteProp(9307, value);
                    break;
                }
                case 1220: {
                    this.writeObjectProp(42004, value);
                    break;
                }
                case 1230: {
                    this.writeByteProp(9308, value);
                    break;
                }
                case 1240: {
                    this.writeByteProp(9271, value);
                    break;
                }
                case 1250: {
                    this.writeByteProp(9272, value);
                    break;
                }
                case 1260: {
                    this.writeByteProp(9287, value);
                    break;
                }
                case 1270: {
                    this.writeByteProp(9288, value);
                    break;
                }
                case 1280: {
                    this.writeShortProp(9792, value);
                    break;
                }
                case 1350: {
                    this.writeIndexedProp(25636, value);
                    break;
                }
                case 1360: {
                    this.writeIndexedProp(25637, value);
                    break;
                }
                case 1370: {
                    this.writeIndexedProp(25638, value);
                    break;
                }
                case 1380: {
                    this.writeIndexedProp(25639, value);
                    break;
                }
                case 1390: {
                    this.writeIndexedProp(25640, value);
                    break;
                }
                case 1400: {
                    this.writeIndexedProp(26153, value);
                    break;
                }
                case 1410: {
                    this.writeByteProp(9258, value);
                    break;
                }
                case 1430: {
                    // Kind 0 is marked by setting bit 0x8000: a value of 120 of kind 0 is written
                    // as 0x8078, which is 32888, while other kinds keep 120.
                    int n2 = ((PairAttribute) value).getValue();
                    if (((PairAttribute) value).getKind() == 0) {
                        n2 |= 0x8000;
                    }
                    this.writer.writeInt(17451, n2);
                    break;
                }
                case 1440: {
                    // Packs 1440 into the low bits and 1450 shifted left by 3, so 2 and 1 give 2 |
                    // 8 = 10; attribute 1450 must be present, since both values are unboxed.
                    int n2 = ((Integer) this.attributes.getAttr(1440)).intValue() | ((Integer) this.attributes.getAttr(1450)).intValue() << 3;
                    this.writer.writeInt(17452, n2);
                    break;
                }
                case 1460: {
                    // Texture 65535 suppresses shading here, just as in block 1522.
                    if (((Shading) value).getTexture() != 65535) {
                        this.writeShadingProp(17453, value);
                    }
                    break;
                }
                case 1470: {
                    this.writeByteProp(9265, value);
                    break;
                }
                case 1480: {
                    this.writeObjectProp(17466, value);
                    break;
                }
                case 1490: {
                    this.writeObjectProp(33838, value);
                    break;
                }
                case 1500: {
                    this.writeObjectProp(33839, value);
                    break;
                }
                case 1510: {
                    this.writeObjectProp(17465, value);
                    break;
                }
                case 1520: {
                    this.writeByteProp(9264, value);
                    break;
                }
                case 1560: {
                    this.writeByteProp(9281, (Boolean) value);
                    break;
                }
                case 1585: {
                    this.writeIntProp(25701, value);
                    break;
                }
                case 1590: {
                    this.writeShortProp(9329, (Integer) value);
                    break;
                }
                case 1660: {
                    this.writeByteProp(9314, value);
                    break;
                }
                default: {
                    // Keys without a case go through blockPropertyMap; an unmapped key writes
                    // nothing after beginProperty and the false result is ignored.
                    this.writeMappedProperty(n, value);
                    break;
                }
            }
            ++i;
        }
        this.finishProperties();
        // Paragraph options follow finishProperties; each flag is written only when true, and a
        // nonzero listLevel adds both flag 9238 and the level itself under 26185.
        if (this.paragraphOptions != null) {
            if (this.paragraphOptions.keepNext) {
                this.writer.writeBool(9291, this.paragraphOptions.keepNext);
            }
            if (this.paragraphOptions.keepLines) {
                this.writer.writeBool(9292, this.paragraphOptions.keepLines);
            }
            if (this.paragraphOptions.listLevel != 0) {
                this.writer.writeBool(9238, true);
            }
            if (this.paragraphOptions.widowControl) {
                this.writer.writeBool(9239, this.paragraphOptions.widowControl);
            }
            if (this.paragraphOptions.listLevel != 0) {
                this.writer.writeIntField(26185, this.paragraphOptions.listLevel);
            }
        }
        // Composite entries come last, each call pairing an output key with a stored attribute key
        // such as 1150 or 1020.
        this.writeFlagMap(33885, 1150);
        this.writeFlagMap(33886, 1160);
        this.writeFlagMap(33888, 1170);
        this.writeByteMap(9313, 1020);
        this.writeIntMap(9325, 1022);
        this.writeLongMap(25703, 1580);
        this.writeBigMap(50799, 9828);
    }

    @Override
    protected final void writeBlock(int key) throws Exception {
        switch (key) {
            case 1174: {
                this.writeTableIndent();
                return;
            }
            case 1172: {
                TabStopCollection layoutTabStopCollection;
                if ((layoutTabStopCollection = ((ParagraphAttributes) this.attributes).getTabStops()) != null && layoutTabStopCollection.needsSeparateBlock()) {
                    MergeUtil.writeTabStops(layoutTabStopCollection, this.writer);
                }
                return;
            }
            case 1288: {
                // Block 1288 is built by five calls drawing on attribute keys 1290 to 1340.
                this.writeTriple(33816, 1292, 1290);
                this.writeIndexedMap(33817, 1302, 1300);
                this.writeFlagMap(33818, 1310);
                this.writeCombinedProp(9755, 1320, 1330);
                this.writeByteMap(9251, 1340);
                return;
            }
            case 1522: {
                if (((ParagraphAttributes) this.attributes).getShading().getTexture() != 65535) {
                    this.writeShadingBlock(50765, 1460);
                }
                // The writeColorProp entries reuse attribute keys 1350 to 1390, which the main
                // loop also writes as indexed properties under other output keys.
                this.writeColorProp(50766, 1350);
                this.writeColorProp(50767, 1360);
                this.writeColorProp(50768, 1370);
                this.writeColorProp(50769, 1380);
                this.writeColorProp(50770, 1390);
                return;
            }
            default: {
                throw new IllegalStateException(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Invalid block key {0}.", Integer.valueOf(key)));
            }
        }
    }

    /**
     * Returns whether a mapping existed, with lookup signalling a missing key by
     * Integer.MIN_VALUE; a mapped value must be an Integer.
     */
    private boolean writeMappedProperty(int key, Object o) throws Exception {
        int lookup;
        if ((lookup = TableStyleWriter2.blockPropertyMap.lookup(key)) != Integer.MIN_VALUE) {
            this.writeObjectProp(lookup, (Integer) o);
            return true;
        }
        return false;
    }

    /**
     * Legacy output runs the value through ParagraphAttributes.flipAlignment before it is written
     * as a signed value.
     */
    private void writeOutlineLevel(int n) throws Exception {
        if (this.legacyFormat) {
            n = ParagraphAttributes.flipAlignment(n);
        }
        this.writer.writeSignedInt(9219, n);
    }

    private void writeConditionalInt(int n, int key1, int key2) throws Exception {
        int key3 = this.legacyFormat ? key2 : key1;
        this.writer.writeInt(key3, n);
    }

    /**
     * Writes nothing unless attribute 1650 exists. Minor 1 negates the major value and minor 2
     * sets the trailing flag: major 360 gives -360 with flag 0 for minor 1, 360 with flag 1 for
     * minor 2, and 360 with flag 0 otherwise. The record is key 25618 as an unsigned short
     * followed by two shorts.
     */
    private void writeTableIndent() throws Exception {
        if (this.attributes.hasAttr(1650)) {
            IntPairAttr intPairAttr = (IntPairAttr)this.attributes.getAttr(1650);
            int n = intPairAttr.getMinor() == 1 ? (-intPairAttr.getMajor()) : intPairAttr.getMajor();
            ByteWriter writer = this.writer;
            int n2 = 25618;
            ByteWriter writer2;
            (writer2 = writer).writeUShort((short)n2);
            this.writer.writeShort((short)n);
            this.writer.writeShort((short)((intPairAttr.getMinor() == 2) ? 1 : 0));
        }
    }

    /**
     * Serializes the paragraph's list style and writes nothing when it is null. isPresent adds a
     * flag; hasDetails adds a record of key 50757 and a byte -128, then, between two markEnd
     * calls, the scientific flag, a zero byte, the author's StringIds index, the border styles,
     * nine digit flags, nine digit values cut to bytes, a zero short, nine raw digit counts and
     * the number format with 64.
     */
    private void writeCellBorders() throws Exception {
        NumberFormatAttributes listStyle;
        if ((listStyle = ((ParagraphAttributes) this.attributes).getListStyle()) == null) {
            return;
        }
        if (listStyle.isPresent()) {
            this.writer.writeBool(9283, true);
        }
        if (listStyle.hasDetails()) {
            ByteWriter writer = this.writer;
            int n = 50757;
            ByteWriter writer2 = writer;
            writer2.writeUShort((short)n);
            this.writer.writeByte((byte)(-128));
            this.writer.getPositionTracker().markEnd();
            this.writer.writeByte((byte)(listStyle.isScientific() ? 1 : 0));
            this.writer.writeByte((byte)0);
            this.writer.writeShort((short)StringIds.indexOf(listStyle.getAuthor()));
            MergeUtil.writeBorders(listStyle.getBorderStyles(), this.writer);
            // Each digit array must hold at least nine entries, or the indexing fails.
            for (int i = 0; i < 9; ++i) {
                this.writer.writeByte(listStyle.getDigitFlags()[i]);
            }
            for (int i = 0; i < 9; ++i) {
                this.writer.writeByte((byte)listStyle.getDigitValues()[i]);
            }
            this.writer.writeShort((short)0);
            for (int i = 0; i < 9; ++i) {
                this.writer.writeRawInt(listStyle.getDigitCounts()[i]);
            }
            MergeUtil.writeNumberFormat(listStyle.getNumberFormat(), this.writer, 64);
            this.writer.getPositionTracker().markEnd();
        }
    }
}
