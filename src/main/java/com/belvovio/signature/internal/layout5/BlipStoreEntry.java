/*
 * Reads and writes a stored-image entry: a fixed 36-byte header (two type bytes, a 16-byte id,
 * tag, size, reference count, offset and four single bytes), optionally followed by the embedded
 * image. readPayload reads the header and any image inside the record, while readPicture loads the
 * image from the header's offset elsewhere in the stream. On output, readChildren writes the
 * header, then the image, then rewrites the header so it carries the size that the image write
 * returned.
 */
package com.belvovio.signature.internal.layout5;

final class BlipStoreEntry extends OfficeArtRecord {
    int btWin32;
    int btMacOS;
    byte[] blipUid;
    int tag;
    private int size;
    int refCount;
    int offset;
    private int usage;
    private int nameLength;
    private int flags;
    private int padding;
    /**
     * The BLIP.
     */
    private ImageBlipBase blip;
    /**
     * Flag specifying whether a BLIP is stored in msofbtBSE.
     */
    private boolean present;

    BlipStoreEntry() {
        super(61447, 2);
    }

    final void readPicture(com.belvovio.signature.internal.document.layout.internal.BaseReader reader) throws Exception {
        // Loads only when offset does not have all 32 bits set, refCount is nonzero and btWin32 is
        // nonzero; masking with 0xFFFFFFFFL compares offset as unsigned.
        if ((offset & 0xFFFFFFFFL) != 0xFFFFFFFFL && refCount != 0 && btWin32 != 0) {
            // Magic number - offset to blip
            reader.getStream().seek((offset & 0xFFFFFFFFL));
            blip = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(
                    TableUtil.readObject(reader, getWarningCallback()), ImageBlipBase.class);
        }
    }

    final void writePicture(DocWriterWrapper writer) throws Exception {
        // Records where the image starts in the output, so the header can store that position as
        // its offset.
        offset = (int) writer.getOutput().getPosition();
        size = blip.writeSize(writer);
    }

    final boolean isPresent() {
        return present;
    }

    final void setPresent(boolean value) {
        this.present = value;
    }

    /**
     * Delay-read the actual BLIP.
     */
    final ImageBlipBase getBlip() {
        return blip;
    }

    final void setBlip(ImageBlipBase value) {
        blip = value;
    }

    @Override
    protected final void readPayload(com.belvovio.signature.internal.document.layout.internal.BaseReader reader) throws Exception {
        getHeader().getType();
        // The record ends at the position after the record header plus its declared length; the
        // entry header read next counts toward that length.
        final int endOfObj = (int) (reader.getStream().getPosition() + getHeader().getLength());

        // Read the header out.
        readHeader(reader);
        ImageBlipBase newBlip;
        // Any bytes left after the 36-byte header mark the image as present. If several objects
        // follow, the last one that casts to ImageBlipBase wins, and a null cast keeps the
        // previous one.
        while (reader.getStream().getPosition() < endOfObj) {
            present = true;
            if ((newBlip = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(TableUtil.readObject(reader, getWarningCallback()), ImageBlipBase.class)) != null)
                blip = newBlip;
        }
    }

    @Override
    protected final void readChildren(DocWriterWrapper writer) throws Exception {
        // The header is written twice: first to reserve its bytes with the old size, then again at
        // origPos once the image write has produced the real size.
        long origPos = writer.getOutput().getPosition(); // remember.

        writeHeader(writer);

        // With present false, only the header is written and size keeps the value read from input.
        if (present) {
            this.size = blip.writeSize(writer);
            long endPos = writer.getOutput().getPosition();
            writer.getOutput().seek((int) origPos);

            writeHeader(writer);

            // Now point to the end of everything to the stream again.
            writer.getOutput().seek((int) endPos);
        }
    }

    private void readHeader(com.belvovio.signature.internal.document.layout.internal.BaseReader reader) throws Exception {
        this.btWin32 = reader.readByte() & 0xFF;
        this.btMacOS = reader.readByte() & 0xFF;
        this.blipUid = reader.readBytes(16);
        this.tag = reader.readUInt16();
        this.size = reader.readInt32();

        this.refCount = reader.readInt32();
        // readUInt32 is stored in an int, so values above Integer.MAX_VALUE show up negative;
        // readPicture masks offset for that reason.
        this.offset = reader.readUInt32();
        this.usage = reader.readByte() & 0xFF;
        this.nameLength = reader.readByte() & 0xFF;
        this.flags = reader.readByte() & 0xFF;
        this.padding = reader.readByte() & 0xFF;

        // Named BLIPs are not supported.
        if (nameLength > 0)
            throw new IllegalStateException("Found a BLIP with a name and this is not yet supported.");
    }

    private void writeHeader(DocWriterWrapper writer) throws Exception {
        // Field order and widths mirror readHeader exactly; changing one without the other breaks
        // round-tripping.
        writer.writeByte((byte) btWin32);
        writer.writeByte((byte) btMacOS);
        writer.write(blipUid);
        writer.writeShort((short) tag);
        writer.write(size);
        writer.write(refCount);
        writer.writeUInt32(offset);
        writer.writeByte((byte) usage);
        writer.writeByte((byte) nameLength);
        writer.writeByte((byte) flags);
        writer.writeByte((byte) padding);
    }
}
