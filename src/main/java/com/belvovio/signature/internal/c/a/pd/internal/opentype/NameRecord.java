package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * A record of the font naming table.
 */
public class NameRecord {
    /**
     * Id of the platform.
     */
    private int platformId;

    /**
     * Id of the encoding.
     */
    private int encodingId;

    /**
     * Language id.
     */
    private int languageId;

    /**
     * Name id.
     */
    private int nameId;

    /**
     * Text.
     */
    private String text;

    /**
     * Raw text.
     */
    private String rawText;

    /**
     * Gets the id of the platform for which the naming record is intended.
     *
     * @return platformID.
     */
    public int getPlatformId() {
        // Together with encodingId this decides how the record's text bytes are decoded.
        return platformId;
    }

    /**
     * Sets the id of the platform for which the naming record is intended.
     *
     * @param value platformID.
     */
    void setPlatformId(int value) {
        // The setters are package-private, so records are filled within this package and read-only
        // to other callers.
        this.platformId = value;
    }

    /**
     * Gets platform-specific encoding of text.
     *
     * @return encodingID.
     */
    public int getEncodingId() {
        return encodingId;
    }

    /**
     * Sets platform-specific encoding of text.
     *
     * @param value encodingID.
     */
    void setEncodingId(int value) {
        this.encodingId = value;
    }

    /**
     * Gets the id of the language in which the text is written.
     *
     * @return languageID.
     */
    public int getLanguageId() {
        return languageId;
    }

    /**
     * Sets the id of the language in which the text is written.
     *
     * @param value languageID.
     */
    void setLanguageId(int value) {
        // FontEncoding keys records by the low 16 bits of this value only.
        this.languageId = value;
    }

    /**
     * Gets id indicating the type of value stored in this record.
     *
     * @return nameID.
     */
    public int getNameId() {
        return nameId;
    }

    /**
     * Sets id indicating the type of value stored in this record.
     *
     * @param value nameID.
     */
    void setNameId(int value) {
        // Compare with RecordType by value, not by ordinal; RecordType ordinals are only a
        // declaration order.
        this.nameId = value;
    }

    /**
     * Gets the text of the record.
     *
     * @return the text
     */
    public String getText() {
        // May be null; FontEncoding.addRecord skips records whose text is null.
        return text;
    }

    /**
     * Sets the text of the record.
     *
     * @param value the text
     */
    void setText(String value) {
        this.text = value;
    }

    /**
     * Gets the raw text.
     *
     * @return Raw text.
     */
    String getRawText() {
        return rawText;
    }

    /**
     * Sets the raw text.
     *
     * @param value Raw text.
     */
    void setRawText(String value) {
        this.rawText = value;
    }
}
