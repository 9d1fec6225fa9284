/*
 * Applies a license from a named file or from a stream, each path ending with a fresh
 * LicenseLoader. A static flag, reached through isLicensed and setLicensed, records the licensed
 * state. The static block turns off the logger's parent handlers, so its messages do not reach the
 * root handlers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LicenseManager {
    private static final Logger LOGGER = Logger.getLogger(LicenseManager.class.getName());

    static {
        Logger.getLogger(LicenseManager.class.getName()).setUseParentHandlers(false);
    }

    private static boolean licensed = false;

    static boolean isLicensed() {
        return licensed;
    }

    static void setLicensed(boolean value) {
        licensed = value;
    }

    public void setLicense(String licenseName) throws Exception {
        String editionName;
        // The switch tests a constant, so only the Professional branch runs and the default throw
        // is never reached.
        switch (EditionType.Professional) {
            case Professional:
                editionName = "Professional";
                break;
            case Enterprise:
                editionName = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }

        if (licenseName == null) {
            throw new NullPointerException("licenseName");
        } else {
            {
                String sanitized = licenseName;
                try {
                    // If validation throws FileNotFoundException or IllegalArgumentException, the
                    // error is logged at INFO level and the original, unvalidated name goes to the
                    // loader.
                    sanitized = com.belvovio.signature.internal.c.a.pd.internal.tex2.FileNameValidator.sanitizeFileName(licenseName);
                } catch (FileNotFoundException e1) {
                    LOGGER.log(Level.INFO, "Exception occur", e1);
                } catch (IllegalArgumentException e1) {
                    LOGGER.log(Level.INFO, "Exception occur", e1);
                }

                LicenseLoader loader = new LicenseLoader();
                loader.load(sanitized);
            }
        }
    }

    public void setLicense(InputStream stream) throws Exception {
        String editionName;
        switch (EditionType.Professional) {
            case Professional:
                editionName = "Professional";
                break;
            case Enterprise:
                editionName = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }

        if (stream == null) {
            throw new NullPointerException("stream");
        } else {
            // The buffer is sized by available(), and a single read must fill it, otherwise an
            // exception is thrown. The loader then receives a ByteArrayInputStream over those
            // bytes, not the caller's stream, which this method leaves open.
            byte[] bytes = new byte[stream.available()];

            if (stream.read(bytes) < bytes.length) {
                throw new NullPointerException("Licence stream can't be read properly.");
            }

            stream = new ByteArrayInputStream(bytes);
        }

        LicenseLoader loader = new LicenseLoader();
        loader.load(stream);
    }
}
