package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.dateformat.util.StreamUtils;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.ByteConverter;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.io.BinaryStream;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.io.ByteStream;

class OleStreamCopier {

    static void copyEntries(BinaryStream source, OleContainer target, Encryptor encryptor) throws Exception {
        // The 8-byte header holds the directory offset and length.
        byte[] buf = new byte[8];
        source.read(buf, 0, buf.length);
        buf = encryptor.transform(buf, 0);
        final int dirOffset = ByteConverter.toInt32(buf, 0);
        final int dirLength = ByteConverter.toInt32(buf, 4);
        final long sourceLength = source.getLength();
        checkRange(dirOffset, dirLength, sourceLength);
        if (dirLength < 4) {
            throw new IllegalStateException("Invalid stream directory.");
        }
        buf = new byte[dirLength];
        source.seek(dirOffset, 0);
        source.read(buf, 0, buf.length);
        buf = encryptor.transform(buf, 0);
        StreamEntry[] entries = null;
        int offset = 0;
        final int entryCount = ByteConverter.toInt32(buf, offset);
        offset += 4;
        // Each directory entry occupies at least 18 bytes.
        if (entryCount < 0 || entryCount > (buf.length - offset) / 18) {
            throw new IllegalStateException("Invalid stream directory.");
        }
        entries = new StreamEntry[entryCount];
        for (int i = 0; i < entries.length; i++) {
            checkRange(offset, 16, buf.length);
            StreamEntry entry = new StreamEntry();
            entries[i] = entry;
            entry.offset = ByteConverter.toInt32(buf, offset);
            entry.length = ByteConverter.toInt32(buf, offset + 4);
            checkRange(entry.offset, entry.length, sourceLength);
            offset += 8;
            entry.index = ByteConverter.toUInt16(buf, offset);
            offset += 2;
            int cb = buf[offset] & 255;
            offset++;
            entry.isStream = (buf[offset] & 255 & 1) != 0;
            offset++;
            offset += 4;
            checkRange(offset, cb * 2 + 2, buf.length);
            final Encoding unicode = Encoding.getUnicode();
            entry.name = unicode.a(buf, offset, cb * 2);
            offset += cb * 2 + 2;
        }
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                final StreamEntry entry2 = entries[i];
                source.seek(entry2.offset, 0);
                buf = new byte[entry2.length];
                source.read(buf, 0, buf.length);
                buf = encryptor.transform(buf, entry2.index);
                if (entry2.isStream) {
                    target.getRoot().setStream(entry2.name, new ByteStream(buf));
                } else {
                    OleContainer subStorage = null;
                    try {
                        subStorage = new OleContainer(new ByteStream(buf));
                    } catch (Exception ex) {}
                    if (subStorage != null) {
                        target.getRoot().addStorage(entry2.name, subStorage.getRoot());
                    } else {
                        target.getRoot().addStream(entry2.name, new ByteStream(buf));
                    }
                }
            }
        }
    }

    static void writeEncryptionInfo(OleContainer target, Encryptor encryptor) throws Exception {
        final ByteStream data = new ByteStream();
        byte[] tmp = new byte[8];
        data.write(tmp, 0, tmp.length);
        ArrayList<StreamEntry> entries = new ArrayList<StreamEntry>();
        for (final String name : (Iterable<String>) target.getRoot().getEntryNames()) {
            boolean onedepth = false;
            if ("XML".equals(name)) {
                onedepth = true;
            } else if (name.length() == 11 && (name.startsWith("MBD") || name.startsWith("LNK"))) {
                onedepth = true;
            }
            if (!onedepth) {
                continue;
            }
            addEntry(data, target, name, entries, encryptor);
        }
        if (entries.size() == 0) {
            return;
        }
        String name = "\u0005SummaryInformation";
        addEntry(data, target, name, entries, encryptor);
        int encDataOffset = (int) data.getPosition();
        ByteStream enc = new ByteStream();
        enc.write(ByteConverter.getBytes(entries.size()), 0, 4);
        for (StreamEntry entry : entries) {
            target.getRoot().removeEntry(entry.name);
            enc.write(ByteConverter.getBytes(entry.offset), 0, 4);
            enc.write(ByteConverter.getBytes(entry.length), 0, 4);
            enc.write(ByteConverter.getBytes(entry.index), 0, 2);
            enc.writeByte((byte) entry.name.length());
            enc.writeByte(entry.isStream ? (byte) 1 : 0);
            enc.write(tmp, 0, 4);
            enc.write(Encoding.getUnicode().a(entry.name), 0, entry.name.length() * 2);
            enc.write(tmp, 0, 2);
        }
        int encDataLength = (int) enc.getLength();
        byte[] encData = encryptor.transform(enc.toArray(), 0);
        data.write(encData, 0, encData.length);
        System.arraycopy(ByteConverter.getBytes(encDataOffset), 0, tmp, 0, 4);
        System.arraycopy(ByteConverter.getBytes(encDataLength), 0, tmp, 4, 4);
        byte[] header = encryptor.transform(tmp, 0);
        data.seek(0, 0);
        data.write(header, 0, 8);
        data.seek(0, 0);
        target.getRoot().setStream("encryption", data);
    }

    private static void checkRange(long offset, long length, long limit) {
        if (offset < 0 || length < 0 || offset + length > limit) {
            throw new IllegalStateException("Invalid stream directory.");
        }
    }

    private static void addEntry(ByteStream data, OleContainer target, String name, ArrayList<StreamEntry> entries, Encryptor encryptor) throws Exception {
        StreamEntry entry = new StreamEntry();
        ListUtil.add(entries, entry);
        entry.name = name;
        entry.index = entries.size();
        entry.offset = (int) data.getPosition();
        Object src = target.getRoot().getEntry(name);
        BinaryStream range;
        if (src instanceof OleStreamSource) {
            range = new ByteStream();
            final OleContainer tmpole = new OleContainer((OleStreamSource) src);
            tmpole.save(range);
            range.seek(0, 0);
            entry.isStream = false;
        } else {
            range = (ByteStream) src;
            entry.isStream = true;
        }
        byte[] tmp = StreamUtils.readAllBytes(range, false);
        tmp = encryptor.transform(tmp, entry.index);
        entry.length = tmp.length;
        data.write(tmp, 0, tmp.length);
    }
}
