/*
 * Applies a license from a file name or a stream, after making sure the font manager's settings
 * are initialised. It also keeps a static evaluation-mode flag. An empty name switches to
 * evaluation instead of loading anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LicenseException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class License2 {
    private static final Logger logger = Logger.getLogger(License2.class.getName());
    /**
     * The flag is static, so every instance and thread shares it; only package code can read or
     * set it.
     */
    private static boolean evaluationMode = false;

    static {
        // Records go only to handlers attached to this logger, not to the parent handlers.
        logger.setUseParentHandlers(false);
    }

    static boolean isEvaluationMode() {
        return evaluationMode;
    }

    /**
     * Sets the evaluation mode.
     *
     * @param value If true, enables evaluation mode.
     */
    static void setEvaluationMode(boolean value) {
        evaluationMode = value;
    }

    /**
     * Sets the license.
     *
     * @param licenseName The name of the licence file.
     */
    public void setLicense(String licenseName) throws Exception {
        if (licenseName == null) {
            throw new NullPointerException("licenseName");
        }

        FontManager.getInstance().getSettings().ensureInitialized();

        // Null was rejected above, so only an empty name reaches this branch.
        if (StringHelper.isNullOrEmpty(licenseName)) {
            LicenseLoader.enableEvaluation();
        } else {
            String validatedFileName = licenseName;
            try {
                // If validation throws either exception, the failure is logged and the name is
                // loaded as given.
                validatedFileName = FileNameValidator.validate(licenseName);
            } catch (LicenseException2 ex) {
                logger.log(Level.INFO, "Exception occurred", ex);
            } catch (ArgumentNullException2 ex) {
                logger.log(Level.INFO, "Exception occurred", ex);
            }
            LicenseLoader loader = new LicenseLoader();
            loader.load(validatedFileName);
        }
    }

    /**
     * Sets the license.
     *
     * @param stream The stream that contains the license.
     */
    public void setLicense(InputStream stream) throws Exception {
        if (stream == null) {
            throw new NullPointerException("stream");
        }

        // Settings are initialised before loading, as in the file-name overload.
        FontManager.getInstance().getSettings().ensureInitialized();

        LicenseLoader loader = new LicenseLoader();
        loader.load(stream);
    }
}
