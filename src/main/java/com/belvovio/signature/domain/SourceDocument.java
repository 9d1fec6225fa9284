package com.belvovio.signature.domain;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

/**
 * Represents source document
 */
public abstract class SourceDocument  {
    /**
     * Source document path
     */
    private String filePath;
    public final String getFilePath() {
        return filePath;
    }
    public final void setFilePath(String value) {
        filePath = value;
    }

    /**
     * Signature settings
     */
    private SignatureSettings settings;
    public final SignatureSettings getSettings() {
        return settings;
    }

    public final void setSettings(SignatureSettings value) {
        settings = value;
    }

    /**
     * Flag denoting whether document was loaded from a stream
     */
    private boolean loaded;
    public final boolean isLoaded() {
        return loaded;
    }
    public final void setLoaded(boolean value) {
        loaded = value;
    }

    /**
     * Initializes a new instance of the SourceDocument class.
     *
     * @param settings Signing settings
     */
    private SourceDocument(SignatureSettings settings) throws Exception {
        this.setFilePath(StringExtensions.Empty);
        this.loadFromStream(null);
        this.setSettings(settings);
        this.setLoaded(false);
    }

    /**
     * Initializes a new instance of the SourceDocument class.
     *
     * @param stream Source document as stream
     * @param settings Signing settings
     */
    SourceDocument(Stream stream, SignatureSettings settings) throws Exception {
        this(settings);
        this.loadFromStream(stream);
        this.setLoaded(true);
    }

    /**
     * Initializes a new instance of the SourceDocument class.
     *
     * @param filePath Source document path
     * @param settings Signing settings
     */
    public SourceDocument(String filePath, SignatureSettings settings)throws Exception {
        this(settings);
        this.setFilePath(filePath);
        this.setLoaded(false);
    }

    /**
     * Loads document and initializes data.
     *
     * @param stream The stream.
     */
    protected abstract  void loadFromStream(Stream stream) throws Exception;
}
