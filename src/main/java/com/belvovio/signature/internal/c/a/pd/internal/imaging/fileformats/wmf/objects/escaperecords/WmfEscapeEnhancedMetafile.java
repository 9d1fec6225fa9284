package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.escaperecords;

/**
 * This record is used when a metafile contains Windows Enhanced Metafile
 * data. The data can be split over several records of this type.
 */
public class WmfEscapeEnhancedMetafile extends WmfEscapeRecordBase {
    /**
     * The setters store these header values as given; nothing here checks them against the values
     * the field comments call for.
     */
    private int commentIdentifier;
    private int commentType;
    private int version;
    /**
     * Zero means no checksum. This class only stores the value and never computes or verifies a
     * CRC32.
     */
    private int checksum;
    private int flags;
    /**
     * Zero means no associated records. The count is stored as given and is not compared with any
     * other record.
     */
    private int commentRecordCount;
    private int currentRecordSize;
    private int remainingBytes;
    /**
     * This size and the data array are set separately, so nothing here makes the size equal the
     * array length.
     */
    private int enhancedMetafileDataSize;
    /**
     * When the metafile data is split over several records, this holds only this record's
     * fragment.
     */
    private byte[] enhancedMetafileData;

    /**
     * Gets Value that MUST be 0x00000x43; otherwise, this field MUST be
     * ignored.
     *
     * @return The comment identifier.
     */
    public int getCommentIdentifier() {
        return this.commentIdentifier;
    }

    /**
     * Sets Value that MUST be 0x00000x43; otherwise, this field MUST be
     * ignored.
     *
     * @param value The comment identifier.
     */
    public void setCommentIdentifier(int value) {
        this.commentIdentifier = value;
    }

    /**
     * Gets Value that MUST be 0x00000x01; otherwise, this field MUST be
     * ignored.
     *
     * @return The type of the comment.
     */
    public int getCommentType() {
        return this.commentType;
    }

    /**
     * Sets Value that MUST be 0x00000x01; otherwise, this field MUST be
     * ignored.
     *
     * @param value The type of the comment.
     */
    public void setCommentType(int value) {
        this.commentType = value;
    }

    /**
     * Gets The version field is divided into major and minor version. These
     * numbers are packed into an extended field using the following,
     * where MajorVersion is the major version number and MinorVersion is the
     * minor version number.
     *
     * @return The version.
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * Sets The version field is divided into major and minor version. These
     * numbers are packed into an extended field using the following,
     * where MajorVersion is the major version number and MinorVersion is the
     * minor version number.
     *
     * @param value The version.
     */
    public void setVersion(int value) {
        this.version = value;
    }

    /**
     * Gets A 32-bit integer that ensures that the comment has not been
     * corrupted. A 0x00000000 value indicates that there is no checksum;
     * otherwise, this field is set to the result of a calculated checksum,
     * which MUST be performed as using the CRC32 algorithm.
     *
     * @return The checksum.
     */
    public int getChecksum() {
        return this.checksum;
    }

    /**
     * Sets A 32-bit integer that ensures that the comment has not been
     * corrupted. A 0x00000000 value indicates that there is no checksum;
     * otherwise, this field MUST contain the result of a calculated checksum,
     * which MUST be performed as using the CRC32 algorithm.
     *
     * @param value The checksum.
     */
    public void setChecksum(int value) {
        this.checksum = value;
    }

    /**
     * Gets A 32-bit integer that SHOULD be 0x00000001.
     *
     * @return The flags.
     */
    public int getFlags() {
        return this.flags;
    }

    /**
     * Sets A 32-bit integer that SHOULD be 0x00000001.
     *
     * @param value The flags.
     */
    public void setFlags(int value) {
        this.flags = value;
    }

    /**
     * Gets A 32-bit integer that specifies the number of comment records that
     * are associated with this comment. A value of 0x00000000 MUST
     * mean that there are no associated records.
     *
     * @return The comment record count.
     */
    public int getCommentRecordCount() {
        return this.commentRecordCount;
    }

    /**
     * Sets A 32-bit integer that specifies the number of comment records that
     * are associated with this comment. A value of 0x00000000 indicates
     * that there are no associated records.
     *
     * @param value The comment record count.
     */
    public void setCommentRecordCount(int value) {
        this.commentRecordCount = value;
    }

    /**
     * Gets A 32-bit integer that specifies the record size of this comment
     * data.
     *
     * @return The size of the current record.
     */
    public int getCurrentRecordSize() {
        return this.currentRecordSize;
    }

    /**
     * Sets A 32-bit integer that specifies the record size of this comment
     * data.
     *
     * @param value The size of the current record.
     */
    public void setCurrentRecordSize(int value) {
        this.currentRecordSize = value;
    }

    /**
     * Gets A 32-bit integer that SHOULD be 0x00000000. This MUST be ignored.
     *
     * @return The remaining bytes.
     */
    public int getRemainingBytes() {
        return this.remainingBytes;
    }

    /**
     * Sets A 32-bit integer that SHOULD be 0x00000000. This MUST be ignored.
     *
     * @param value The remaining bytes.
     */
    public void setRemainingBytes(int value) {
        this.remainingBytes = value;
    }

    /**
     * Gets A 32-bit integer that specifies the size of the enhanced metafile
     * data in this record.
     *
     * @return The size of the enhanced metafile data.
     */
    public int getEnhancedMetafileDataSize() {
        return this.enhancedMetafileDataSize;
    }

    /**
     * Sets A 32-bit integer that specifies the size of the enhanced metafile
     * data in this record.
     *
     * @param value The size of the enhanced metafile data.
     */
    public void setEnhancedMetafileDataSize(int value) {
        this.enhancedMetafileDataSize = value;
    }

    /**
     * Gets enhanced metafile Data.
     *
     * @return The data.
     */
    public byte[] getEnhancedMetafileData() {
        // Returns the stored array itself, so changes made by the caller also change this record.
        return this.enhancedMetafileData;
    }

    /**
     * Sets enhanced metafile Data.
     *
     * @param value The data.
     */
    public void setEnhancedMetafileData(byte[] value) {
        // Keeps the caller's array by reference rather than copying it; null is stored as given.
        this.enhancedMetafileData = value;
    }
}
