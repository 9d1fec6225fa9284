package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.TextEncoding;

import java.nio.charset.Charset;

/**
 * Represents the csv save options.
 */
public class CsvOptions extends SaveOptions {
    private int dataCategory;

    /**
     * Represents the type of data to save.
     *
     * @return The type of data of the save
     */
    public final int getDataCategory() {
        return dataCategory;
    }

    /**
     * Represents the type of data to save
     *
     * @param value The type of data of the save
     */
    public final void setDataCategory(int value) {
        this.dataCategory = value;
    }

    /**
     * Defines the encoding value.
     */
    private TextEncoding encodingHolder;

    /**
     * Gets the target file encoding.
     *
     * @return the target file encoding
     */
    public final Charset getEncoding() {
        return TextEncoding.toCharset(createFormatIds());
    }

    /**
     * Sets the target file encoding.
     *
     * @param value the target file encoding
     */
    public final void setEncoding(Charset value) {
        setEncodingHolder(TextEncoding.fromCharset(value));
    }

    TextEncoding createFormatIds() {
        return encodingHolder;
    }

    void setEncodingHolder(TextEncoding value) {
        this.encodingHolder = value;
    }

    /**
     * Flag indicating whether to save headers.
     */
    private boolean includeHeaders;

    /**
     * Gets the flag indicating whether to save headers.
     *
     * @return whether headers are saved
     */
    public final boolean getIncludeHeaders() {
        return includeHeaders;
    }

    /**
     * Sets the flag indicating whether to save headers.
     *
     * @param value whether headers are saved
     */
    public final void setIncludeHeaders(boolean value) {
        this.includeHeaders = value;
    }

    /**
     * The text delimiter.
     */
    private int textDelimiter;

    public final int getTextDelimiter() {
        return textDelimiter;
    }

    public final void setTextDelimiter(int value) {
        this.textDelimiter = value;
    }

    /**
     * Default constructor.
     */
    public CsvOptions() {
        setSaveFormat(11);
        setEncodingHolder(TextEncoding.defaultEncoding());
        setIncludeHeaders(true);
        setTextDelimiter(CsvTextDelimiter.Semicolon);
    }

    @Override
    SaveContext createSaveContext() {
        return new sf(this);
    }

    @Override
    ProjectView buildView() {
        return null;
    }
}
