package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.c.a.w.internal.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.w.internal.Encodings;
import com.belvovio.signature.internal.c.a.w.internal.HeaderValidator;
import com.belvovio.signature.internal.c.a.w.internal.OleReader;
import com.belvovio.signature.internal.c.a.w.internal.OleWriter;
import com.belvovio.signature.internal.c.a.w.internal.StringValidator;

public class OlePackage {
    private ParentStorage parent;
    private String fileName;
    private String displayName;
    String shortFileName;
    byte[] embeddedData;

    public String getFileName() {
        return this.fileName;
    }
    public void setFileName(String value) throws Exception {
        if (value == null) {
            value = "";
        }
        if (!value.equals(this.fileName)) {
            this.fileName = value;
            this.shortFileName = this.fileName;
            updateParent();
        }
    }
    public String getDisplayName() {
        return this.displayName;
    }
    public void setDisplayName(String value) throws Exception {
        if (value == null) {
            value = "";
        }
        if (!value.equals(this.displayName)) {
            this.displayName = value;
            updateParent();
        }
    }

    OlePackage() {
    }

    OlePackage(ParentStorage parent) {
        this.parent = parent;
    }

    final void read(OleReader reader) throws Exception {
        int mark = reader.readUInt16() & 0xffff;
        if (mark != 2) {
            return;
        }
        this.displayName = readAnsiString(reader);
        this.fileName = readAnsiString(reader);
        reader.readUInt16();
        int embeddingType = reader.readUInt16() & 0xffff;
        switch (embeddingType) {
            case 1:
                reader.readUInt16();
                this.shortFileName = readAnsiString(reader);
                this.embeddedData = null;
                break;
            case 3:
                reader.readInt32();
                this.shortFileName = readAnsiString(reader);
                int dataLen = reader.readInt32();
                if (dataLen < 0 || !HeaderValidator.isValidHeader(reader, dataLen)) {
                    throw new IllegalStateException("Invalid embedded data length.");
                }
                this.embeddedData = reader.readBytes(dataLen);
                break;
            default:
                return;
        }
        readUnicodeNames(reader);
    }

    private void readUnicodeNames(OleReader reader) throws Exception {
        String tempAnsiName = readUnicodeChunk(reader);
        this.shortFileName = StringValidator.isValid(tempAnsiName) ? tempAnsiName : this.shortFileName;
        String tempName = readUnicodeChunk(reader);
        this.displayName = StringValidator.isValid(tempName) ? tempName : this.displayName;
        String tempPath = readUnicodeChunk(reader);
        this.fileName = StringValidator.isValid(tempPath) ? tempPath : this.fileName;
    }

    private static String readUnicodeChunk(OleReader reader) throws Exception {
        int chunkLen;
        if (!HeaderValidator.isValidHeader(reader, 4) || (chunkLen = reader.readInt32()) <= 0) {
            return "";
        }
        if (chunkLen > (Integer.MAX_VALUE >> 1) || !HeaderValidator.isValidHeader(reader, chunkLen << 1)) {
            return "";
        }
        return readUnicodeString(reader, chunkLen);
    }

    final void write(OleWriter writer) throws Exception {
        writer.writeShort((short) 2);
        writeAnsiString(writer, this.displayName);
        writeAnsiString(writer, this.fileName);
        writer.writeShort((short) 0);
        if (this.embeddedData != null && this.embeddedData.length > 0) {
            writer.writeShort((short) 3);
            writer.writeInt32(this.shortFileName.length() + 1);
            writeAnsiString(writer, this.shortFileName);
            writer.writeInt32(this.embeddedData.length);
            writer.writeBytes(this.embeddedData);
            writeUnicodeString(writer, this.shortFileName);
            writeUnicodeString(writer, this.displayName);
            writeUnicodeString(writer, this.fileName);
        }
        else {
            writer.writeShort((short) 1);
            writer.writeShort((short) 1);
            writeAnsiString(writer, this.shortFileName);
        }
    }

    final boolean isLink() {
        return this.embeddedData == null;
    }

    private void updateParent() throws Exception {
        if (this.parent != null) {
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
            write(new OleWriter(byteArrayBuffer));
            StorageUpdater storageUpdater = new StorageUpdater();
            storageUpdater.setData(byteArrayBuffer.toByteArray());
            storageUpdater.update(this.parent.getStorage());
        }
    }

    // Reads a null-terminated string in code page 1251, one byte at a time.
    private static String readAnsiString(OleReader reader) throws Exception {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();

        byte[] buffer = new byte[1];
        while (HeaderValidator.isValidHeader(reader, 1)) {
            reader.read(buffer, 0, 1);
            char[] chars = Encodings.getEncoding(1251).decodeChars(buffer);
            if (chars[0] == '\u0000') {
                break;
            }
            stringBuilder.append(chars[0]);
        }

        return stringBuilder.toString();
    }

    private static void writeAnsiString(OleWriter writer, String value) throws Exception {
        byte[] buffer = Encodings.getEncoding(1251).encode(value);
        writer.writeBytes(buffer);
        writer.writeByte((byte) 0);
    }

    private static void writeUnicodeString(OleWriter writer, String value) throws Exception {
        byte[] buffer = Encodings.getUnicode().encode(value);
        writer.writeInt32(value.length());
        writer.writeBytes(buffer);
    }

    private static String readUnicodeString(OleReader reader, int charCount) throws Exception {
        byte[] buffer = reader.readBytes(charCount << 1);
        return (Encodings.getUnicode().decodeString(buffer));
    }
}
