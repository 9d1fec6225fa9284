/*
 * Loads and saves this forms control as a flag-driven property record: a 32-bit mask says which
 * properties follow, each at a fixed width and in a fixed order, with up to two embedded streams
 * after them. Saving writes placeholders at the header, writes the properties while building the
 * mask, then hands the header offset and finished mask to writeRecordStart.
 */
package com.belvovio.signature.internal.layout5;

final class OleFormsControl extends Forms2OleControl {
    /**
     * Default size of 72 by 72 points, applied by the constructor.
     */
    private ImageSize size = ImageSize.fromPoints(72.0, 72.0);

    OleFormsControl(String fileName) {
        super(fileName, new DefaultPropertyHolder());
        setSize(this.size);
    }

    @Override
    final void loadData(com.belvovio.signature.internal.document.layout.internal.BaseReader reader) throws Exception {
        // version and size fields are skipped
        reader.readUInt16();
        reader.readUInt16();

        // Each set bit marks a property present in the stream, so these calls must match
        // saveData's order and widths or later fields are misread.
        int flags = (int) reader.readUInt32();
        PropertyReader props = new PropertyReader(reader, properties);
        props.flags = flags;
        props.applyIntProperty(0x0008, 4, 31050);
        props.applyIntProperty(0x0010, 4, 31005);
        props.applyIntProperty(0x0020, 1, 31020);
        props.applyIntProperty(0x0040, 1, 31045);
        props.applyIntProperty(0x0080, 1, 31235);
        props.applyIntProperty(0x0100, 1, 31055);
        props.applyIntProperty(0x0400, 2, 31060);
        props.applyIntProperty(0x0800, 1, 31230);
        props.applyIntProperty(0x2000, 4, 31010);
        props.applyIntProperty(0x4000, 2, 31070);
        properties.set(31400, (flags & 0x0004) != 0);
        properties.set(31405, (flags & 0x1000) != 0);
        props.applyBlobProperty(flags & 0x0200, 8, 31025);
        // The embedded streams come after the fixed block, in the order saveData writes the
        // picture and the mouse icon.
        if ((flags & 0x0400) != 0) props.readStreamProperty(31060);
        if ((flags & 0x4000) != 0) props.readStreamProperty(31070);
    }

    @Override
    final int saveData(com.belvovio.signature.internal.document.layout.internal.ByteSink writer) throws Exception {
        int dataHeaderOffset = (int) writer.getBaseStream().getPosition();
        writer.writeInt16((short) 0x0200);
        writer.writeFill(2, 1);
        writer.writeFill(4, 1);

        OlePropertyWriter props = new OlePropertyWriter(writer, properties);
        // Each property actually written sets the bit loadData tests; for example, writing only
        // 31050 and 31010 on an auto-sized, unlocked control gives 0x0008 | 0x2000 | 0x0004 =
        // 0x200C.
        long flags = (long) 0
                | ((props.writeProperty(31050, 4)) ? 0x0008L : 0L)
                | ((props.writeProperty(31005, 4)) ? 0x0010L : 0L)
                | ((props.writeProperty(31020, 1)) ? 0x0020L : 0L)
                | ((props.writeProperty(31045, 1)) ? 0x0040L : 0L)
                | ((props.writeProperty(31235, 1)) ? 0x0080L : 0L)
                | ((props.writeProperty(31055, 1)) ? 0x0100L : 0L)
                | ((props.writeProperty(31060, 2)) ? 0x0400L : 0L)
                | ((props.writeProperty(31230, 1)) ? 0x0800L : 0L)
                | ((props.writeProperty(31010, 4)) ? 0x2000L : 0L)
                | ((props.writeProperty(31070, 2)) ? 0x4000L : 0L)
                | (isAutoSize() ? 0x0004L : 0L)
                | (isLocked() ? 0x1000L : 0L);

        props.align(4);
        flags |= (props.writeProperty(31025, 8)) ? 0x0200L : 0L;

        props.align(4);

        // header
        props.writeRecordStart(dataHeaderOffset, (int) flags);

        if ((flags & 0x0400) != 0) props.writeEmbedding(getPicture());
        if ((flags & 0x4000) != 0) props.writeEmbedding(getMouseIcon());

        // The returned length runs from the header start through the embeddings.
        return (int) (writer.getBaseStream().getPosition() - dataHeaderOffset);
    }

    @Override
    public final int getType() {
        return 11;
    }

    @Override
    final int getSubtype() {
        return 12;
    }

    private boolean isLocked() {
        // Reads the property that loadData fills from bit 0x1000.
        return (Boolean) this.properties.get(31405);
    }

    @Override
    protected final String getClsidVirtual() {
        return "4c599241-6926-101b-9992-00000b65c6f9";
    }
}
