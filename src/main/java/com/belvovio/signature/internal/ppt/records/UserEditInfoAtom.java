/*
 * Holds a fixed 16-byte record body: three unsigned 32-bit offsets or references, two version
 * bytes and two padding bytes, with the record type set in the constructor. readFields and
 * writeFields handle the fields in the same order, and getRecordSize must match the bytes both of
 * them consume.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class UserEditInfoAtom extends Record {

    public UserEditInfoAtom() {
        getHeader().setRecordType(11011);
    }

    @Override
    protected void readFields(BinaryReader binaryReader) {
        this.lastEditOffset = binaryReader.readUInt32();
        this.persistDirectoryOffset = binaryReader.readUInt32();
        this.docPersistRef = binaryReader.readUInt32();
        this.majorVersion = binaryReader.readByte();
        this.minorVersion = binaryReader.readByte();
        // Skips the two trailing padding bytes that writeFields emits as zeros, so the reader ends
        // exactly after the 16-byte body.
        binaryReader.getBaseStream().seek(2L, 1);
    }

    /**
     * Writes the fields.
     *
     * @param writer The writer.
     */
    @Override
    public void writeFields(BinaryWriter writer) {
        // Masking keeps only the low 32 bits of each long, so a larger value is truncated to its
        // unsigned 32-bit part.
        writer.write(this.lastEditOffset & 0xffffffffL);
        writer.write(this.persistDirectoryOffset & 0xffffffffL);
        writer.write(this.docPersistRef & 0xffffffffL);
        writer.write(this.majorVersion);
        writer.write(this.minorVersion);
        writer.write((byte) 0);
        writer.write((byte) 0);
    }

    /**
     * Gets the size of the record.
     */
    @Override
    public int getRecordSize() {
        // 4 + 4 + 4 bytes for the offsets, 1 + 1 for the versions and 2 of padding make 16; change
        // this together with readFields and writeFields.
        return 16;
    }

    /**
     * sets LastEditOffset.
     */
    public final void setLastEditOffset(long value) {
        this.lastEditOffset = value;
    }

    /**
     * gets PersistDirectoryOffset.
     */
    public final long getPersistDirectoryOffset() {
        return this.persistDirectoryOffset;
    }

    /**
     * sets PersistDirectoryOffset.
     */
    public final void setPersistDirectoryOffset(long value) {
        this.persistDirectoryOffset = value;
    }

    /**
     * gets DocPersistRef.
     */
    public final long getDocPersistRef() {
        return this.docPersistRef;
    }

    /**
     * sets DocPersistRef.
     */
    public final void setDocPersistRef(long value) {
        this.docPersistRef = value;
    }

    /**
     * sets MajorVersion.
     */
    public final void setMajorVersion(byte value) {
        this.majorVersion = value;
    }

    /**
     * sets MinorVersion.
     */
    public final void setMinorVersion(byte value) {
        this.minorVersion = value;
    }

    /**
     * These hold unsigned 32-bit values in longs, as produced by readUInt32.
     */
    private long lastEditOffset;
    private long persistDirectoryOffset;
    private long docPersistRef;
    private byte majorVersion;
    private byte minorVersion;
}
