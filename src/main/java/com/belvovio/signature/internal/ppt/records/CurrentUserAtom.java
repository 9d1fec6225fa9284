/*
 * Reads and writes the current-user atom: a fixed 20-byte block holding a size, a header token,
 * the current edit offset, a name length and version bytes, followed by the user name and a
 * trailing 32-bit value. read locates the stream named "Current User" in a compound file and
 * parses it through readRecord, while writeRecord and getSize describe the same layout for output,
 * with getSize counting 24 bytes plus one per name character.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.PptUnsupportedFormatException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.io.MemoryStream;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

public class CurrentUserAtom extends Record {

    public CurrentUserAtom() {
        // Header type 0x0ff6 identifies this atom among the other records.
        getHeader().setType(0x0ff6);
    }

    /**
     * Default token kept until readRecord replaces it with the one found in the stream.
     */
    private long headerToken = 0xE391C05FL;

    /**
     * <p>
     * Method read.</p>
     *
     * @param cf CompoundFile
     * @return CurrentUserAtom
     */
    public static CurrentUserAtom read(CompoundFile cf) {
        try {
            MemoryStream ms2 = new MemoryStream(((StreamEntry) cf.getRootEntry().getEntry("Current User")).getData());
            CurrentUserAtom cua = new CurrentUserAtom();
            cua.read(new BinaryReader(ms2));
            ms2.close();
            return cua;
        } catch (RuntimeException e) {
            throw new PptUnsupportedFormatException(
                    "Unknown file format.", e);
        }
    }

    /**
     * <p>
     * Method readRecord.</p>
     *
     * @param br BinaryReader
     */
    @Override
    protected void readRecord(BinaryReader br) {
        // The start position lets the method work out afterwards how many bytes the fixed fields
        // and name consumed.
        int startRead = (int) br.getBaseStream().getPosition();
        @SuppressWarnings("unused") long size = br.readUInt32();
        headerToken = br.readUInt32() & 0xFFFFFFFFL;
        currentEditOffset = br.readUInt32() & 0xFFFFFFFFL;
        short nLength = br.readInt16();
        @SuppressWarnings("unused") short DocVersion = br.readInt16();
        @SuppressWarnings("unused") byte MajorVersion = br.readByte();
        @SuppressWarnings("unused") byte MinorVersion = br.readByte();
        @SuppressWarnings("unused") short unused = br.readInt16();
        // A positive length means the name bytes and a trailing 32-bit value follow; otherwise a
        // fixed default name is used and nothing more is read here.
        if (nLength > 0) {
            CompactFormatter formatter = new CompactFormatter();
            char[] chars = formatter.decode(br.readBytes(nLength));
            if (chars != null) {
                userName = StringHelper.fromChars(chars);
            }
            @SuppressWarnings("unused") int RelVersion = br.readInt32();
        } else {
            userName = "Aspose.Slides";
        }
        // For example, with a header size of 40, 30 bytes consumed and only 5 left in the stream,
        // 5 bytes are skipped, so a header size larger than the stream cannot force a read past
        // its end.
        int length = (int) br.getBaseStream().getPosition() - startRead;
        if (length < getHeader().getSize()) {
            // skip the rest of the record
            long remaining = br.getBaseStream().getLength() - br.getBaseStream().getPosition();
            br.readBytes((int) Math.min((long) (getHeader().getSize() - length), Math.max(0L, remaining)));
        }
    }

    /**
     * <p>
     * Method writeRecord.</p>
     *
     * @param bw BinaryWriter
     */
    @Override
    public void writeRecord(BinaryWriter bw) {
        // 20 is the length of the fixed block written here, from the size field through the unused
        // short.
        bw.writeUInt32(20); // size
        bw.writeUInt32(headerToken & 0xFFFFFFFFL);
        bw.writeUInt32(currentEditOffset & 0xFFFFFFFFL);
        bw.writeInt16((short) userName.length());
        bw.writeInt16((short) 0x03F4);
        bw.writeByte((byte) 0x03);
        bw.writeByte((byte) 0x00);
        bw.writeInt16((short) 0x000);
        // Each character is written as one byte holding its low eight bits, matching the
        // one-byte-per-character count used by getSize.
        for (int i = 0; i < userName.length(); i++) {
            bw.writeByte((byte) userName.charAt(i));
        }
        bw.writeInt32(8);
    }

    /**
     * <p>
     * getSize.</p>
     *
     * @return a int.
     */
    @Override
    public int getSize() {
        // 24 covers the 20-byte fixed block plus the trailing four-byte value written after the
        // name.
        return 24 + userName.length();
    }

    private long currentEditOffset;

    /**
     * <p>
     * Getter for the field <code>currentEditOffset</code>.</p>
     *
     * @return a long.
     */
    public final long getCurrentEditOffset() {
        return currentEditOffset;
    }

    /**
     * <p>
     * Setter for the field <code>currentEditOffset</code>.</p>
     *
     * @param value a long.
     */
    public final void setCurrentEditOffset(long value) {
        currentEditOffset = value;
    }

    private String userName = "";

    /**
     * <p>
     * Getter for the field <code>userName</code>.</p>
     *
     * @return a {@link String} object.
     */
    public final String getUserName() {
        return userName;
    }

    /**
     * <p>
     * Setter for the field <code>userName</code>.</p>
     *
     * @param value a {@link String} object.
     */
    public final void setUserName(String value) {
        // Null is stored as an empty string, so writeRecord and getSize can read its length
        // without a check.
        userName = (value == null) ? "" : value;
    }
}
