/*
 * Applies a license given as a name or as a stream by handing it to License, which does the actual
 * loading, and keeps a global evaluation-mode flag. The name overload first runs the name through
 * FileNameValidator.decodeFileName and falls back to the name as given when that throws a license
 * or null-argument exception. The stream overload reads the stream into memory and passes a fresh
 * byte stream on. Both overloads throw NullPointerException for null input before License is
 * created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.api;

import com.belvovio.signature.internal.c.a.pd.internal.codec4.FileNameValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LicenseException2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class License2 {

    /**
     * Static, so a single flag covers the whole process; nothing here synchronizes access to it.
     */
    private static boolean evaluationMode;
    private static final Logger LOGGER = Logger.getLogger(License2.class.getName());

    static {
        // Records no longer go to parent handlers, so the INFO messages below appear only if
        // handlers are attached to this logger directly.
        LOGGER.setUseParentHandlers(false);
    }

    public static boolean isEvaluationMode() {
        return evaluationMode;
    }

    public static void setEvaluationMode(boolean mode) {
        evaluationMode = mode;
    }

    public void setLicense(String licenseName) throws Exception {
        switch (LicenseEdition.Professional) {
            case Professional:
                String licenseEdition = "Professional";
                break;
            case Enterprise:
                licenseEdition = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }
        String licenseEdition;
        switch (LicenseEdition.Professional) {
            case Professional:
                licenseEdition = "Professional";
                break;
            case Enterprise:
                licenseEdition = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }
        String mobileEdition = licenseEdition;
        if (licenseName == null) {
            throw new NullPointerException("licenseName");
        }
        // Starts as the raw input so that a failed decode still leaves a usable value for License;
        // both caught exception types are only logged.
        String name = licenseName;
        try {
            name = FileNameValidator.decodeFileName(licenseName);
        } catch (LicenseException2 e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
        } catch (ArgumentNullException2 e2) {
            LOGGER.log(Level.INFO, "Exception occur", e2);
        }
        new License().setLicense(name);
    }

    public void setLicense(InputStream stream) throws Exception {
        switch (LicenseEdition.Professional) {
            case Professional:
                String licenseEdition = "Professional";
                break;
            case Enterprise:
                licenseEdition = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }
        String licenseEdition;
        switch (LicenseEdition.Professional) {
            case Professional:
                licenseEdition = "Professional";
                break;
            case Enterprise:
                licenseEdition = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }
        String mobileEdition = licenseEdition;
        if (stream == null) {
            throw new NullPointerException("stream");
        }
        // The buffer is sized from available() and filled by a single read; if that read returns
        // fewer bytes, the method throws. A stream reporting 0 available gives an empty buffer,
        // read returns 0, and an empty stream is passed on.
        byte[] streamBytes = new byte[stream.available()];
        if (stream.read(streamBytes) < streamBytes.length) {
            throw new NullPointerException("Licence stream can't be read properly.");
        }
        // License reads from memory here, and the caller's stream is not closed by this method.
        new License().setLicense(new ByteArrayInputStream(streamBytes));
    }
}
