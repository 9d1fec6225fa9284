package com.belvovio.signature.internal.c.a.pd.internal.metadata2;

/**
 * Document information.
 */
public class DocumentInfo2 {
    /**
     * Gets author.
     *
     * @return The author.
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Sets the author.
     *
     * @param value The author.
     */
    public void setAuthor(String value) {
        author = value;
    }

    private String author;

    /**
     * Gets the subject of the document.
     *
     * @return The subject.
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the subject of the document.
     *
     * @param value The subject.
     */
    public void setSubject(String value) {
        subject = value;
    }

    private String subject;

    /**
     * Gets the producer of the document.
     *
     * @return The producer.
     */
    public String getProducer() {
        return producer;
    }

    /**
     * Sets the producer of the document.
     *
     * @param value The producer.
     */
    public void setProducer(String value) {
        producer = value;
    }

    private String producer;

    /**
     * Gets the length of the document.
     *
     * @return The length.
     */
    public long getLength() {
        return length;
    }

    /**
     * Sets the length of the document.
     *
     * @param value The length.
     */
    public void setLength(long value) {
        length = value;
    }

    /**
     * Length, creation time, revision and version are kept exactly as given. Only checksum and
     * offset are masked.
     */
    private long length;

    /**
     * Gets the keywords.
     *
     * @return The keywords.
     */
    public String getKeywords() {
        return keywords;
    }

    /**
     * Sets the keywords.
     *
     * @param value The keywords.
     */
    public void setKeywords(String value) {
        keywords = value;
    }

    private String keywords;

    /**
     * Gets the creation timestamp.
     *
     * @return The creation timestamp.
     */
    public long getCreated() {
        return created;
    }

    /**
     * Sets the creation timestamp.
     *
     * @param value The creation timestamp.
     */
    public void setCreated(long value) {
        created = value;
    }

    private long created;

    /**
     * Gets the checksum.
     *
     * @return The checksum.
     */
    public long getChecksum() {
        return checksum;
    }

    /**
     * Sets the checksum, kept as an unsigned 32-bit value.
     *
     * @param value The checksum.
     */
    public void setChecksum(long value) {
        // Only the low 32 bits survive, so getChecksum always returns 0 to 4294967295. For
        // example, -1 is stored as 4294967295 and 0x100000005 as 5.
        checksum = value & 0xFFFFFFFFL;
    }

    private long checksum;

    /**
     * Gets the revision.
     *
     * @return The revision.
     */
    public int getRevision() {
        return revision;
    }

    /**
     * Sets the revision.
     *
     * @param value The revision.
     */
    public void setRevision(int value) {
        revision = value;
    }

    private int revision;

    /**
     * Gets the title of the document.
     *
     * @return The title.
     */
    public String getDocTitle() {
        return docTitle;
    }

    /**
     * Sets the title of the document.
     *
     * @param value The title.
     */
    public void setDocTitle(String value) {
        this.docTitle = value;
    }

    private String docTitle;

    /**
     * Gets tags.
     *
     * @return Tags.
     */
    public String[] getTags() {
        return tags;
    }

    /**
     * Sets tags.
     *
     * @param value Tags.
     */
    public void setTags(String[] value) {
        tags = value;
    }

    /**
     * Stored by reference and null until set, so callers sharing the array see each other's edits.
     */
    private String[] tags;

    /**
     * Gets the document version.
     *
     * @return The version of the document.
     */
    public long getVersion() {
        return version;
    }

    /**
     * Sets the document version.
     *
     * @param value The version of the document.
     */
    public void setVersion(long value) {
        version = value;
    }

    private long version;

    /**
     * Package-private, so instances come from this package; RenderState creates one for its info
     * field.
     */
    DocumentInfo2() {
    }

    /**
     * Never negative, since setOffset masks to 32 bits and the field starts at 0.
     */
    public long getOffset() {
        return offset;
    }

    // Kept as an unsigned 32-bit value.
    public void setOffset(long offset) {
        // Same masking as the checksum: -2 becomes 4294967294, and anything from 2^32 up wraps, so
        // 4294967296 reads back as 0.
        this.offset = offset & 0xFFFFFFFFL;
    }

    private long offset;
}
