package com.belvovio.signature;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/// <summary>
/// Defines settings for customizing <see cref="Signature"/> behaviour.
/// </summary>
public class SignatureSettings {

    /**
     * Trace messages and errors of every Signature go to this logger: trace messages at FINE,
     * errors at SEVERE with their exception.
     */
    private static final Logger LOGGER = Logger.getLogger("com.belvovio.signature");

    /**
     * Off by default, so the document's built-in (standard) properties are not listed as
     * metadata signatures unless asked for.
     */
    private boolean includeStandardMetadataSignatures;

    /// <summary>
    /// Initializes a new instance of the <see cref="SignatureSettings"/> class with default values.
    /// </summary>
    @Public
    public SignatureSettings() {
    }

    /// <summary>
    /// Gets flag that includes standard document metadata signatures (the built-in document
    /// properties) into the metadata signatures found in the document.
    /// </summary>
    @Public
    public final boolean getIncludeStandardMetadataSignatures() {
        return includeStandardMetadataSignatures;
    }

    /// <summary>
    /// Sets flag that includes standard document metadata signatures into the metadata
    /// signatures found in the document.
    /// </summary>
    @Public
    public final void setIncludeStandardMetadataSignatures(boolean value) {
        includeStandardMetadataSignatures = value;
    }

    /**
     * The culture used to convert metadata values when the caller gives none. It is the invariant
     * culture, so that a value written to a document reads back the same on any machine.
     */
    public static Locale getDefaultCulture() {
        return Locale.ROOT;
    }

    /**
     * Binds a signature to these settings: the signature keeps a reference to this instance.
     */
    public final void applySettings(BaseSignature signature) {
        signature.setSettings(this);
    }

    /**
     * Registers a signature found in the document with these settings; the same as applySettings.
     */
    public final void addSignature(BaseSignature signature) {
        applySettings(signature);
    }

    /**
     * Prepares a signature for the caller's list by binding it to these settings; the same as
     * applySettings.
     */
    public final void prepareSignature(BaseSignature signature) {
        applySettings(signature);
    }

    /**
     * Writes a trace message about the progress of an operation.
     */
    public final void trace(String message) {
        LOGGER.log(Level.FINE, message);
    }

    /**
     * Writes an error with the exception that caused it.
     */
    public final void logError(Throwable exception, String message) {
        LOGGER.log(Level.SEVERE, message, exception);
    }
}
