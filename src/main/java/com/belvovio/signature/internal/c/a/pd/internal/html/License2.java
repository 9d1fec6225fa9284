package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.ApiMethodAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DocIdAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.memory.FileNameValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LicenseException2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applies a license given by file name or by stream.
 */
public class License2 {
    /**
     * Parent handlers are off, so failures logged here stay out of the application's root log
     * output.
     */
    private static final Logger logger = Logger.getLogger(License2.class.getName());

    static {
        /* Turn off the logger */
        logger.setUseParentHandlers(false);
    }

    /**
     * Static, so the value is shared by every License2 instance.
     */
    private static boolean evaluationMode = false;

    public static boolean getEvaluationMode() {
        return evaluationMode;
    }

    public static void setEvaluationMode(boolean value) {
        evaluationMode = value;
    }

    @Deprecated
    private boolean enabled = false;

    /**
     * Returns the enabled flag.
     *
     * @return The current state of the flag.
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Sets the enabled flag.
     *
     * @param value The new state.
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Sets the license by name.
     *
     * @param licenseName the path and file name of the license file
     *                    that should be used.
     */
    @ApiMethodAttribute
    @DocIdAttribute(id = "M:Aspose.Html.License.SetLicense(string)")
    public void setLicense(String licenseName) throws Exception {
        String edition;
        switch (ProductEdition.Professional)
        {
            case Professional:
                edition = "Professional";
                break;
            case Enterprise:
                edition = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }

        // A null name is rejected before normalization is tried.
        if (licenseName == null) {
            throw new NullPointerException("licenseName");
        }

        String fileLocation = licenseName;

        // try to normalize the file name; on failure the name is used as given
        try {
            // If normalization fails, the name is used exactly as given and the failure is only
            // logged.
            fileLocation = FileNameValidator.normalizeFileName(licenseName);
        } catch (LicenseException2 e) {
            logger.log(Level.INFO, "Exception occur", e);
        } catch (ArgumentNullException2 e2) {
            logger.log(Level.INFO, "Exception occur", e2);
        }

        LicenseLoader licenseLoader = new LicenseLoader();
        licenseLoader.load(fileLocation);
    }

    /**
     * Sets the license by the stream specified. This method loads the license from the specified stream.
     *
     * @param stream an input stream that will contain the license that should be used.
     */
    public void setLicense(InputStream stream) throws Exception {
        String edition;
        switch (ProductEdition.Professional)
        {
            case Professional:
                edition = "Professional";
                break;
            case Enterprise:
                edition = "Enterprise";
                break;
            default:
                throw new IllegalStateException("Invalid edition type.");
        }

        // Reads the stream into memory and hands the loader its own in-memory copy. The caller's
        // stream is never closed here.
        if (stream == null) {
            throw new NullPointerException("stream");
        }
        // The buffer is sized by available() and filled by one read. Fewer bytes than that throws.
        byte[] b = new byte[stream.available()];
        if (stream.read(b) < b.length) {
            throw new NullPointerException("Licence stream can't be read properly.");
        }
        ByteArrayInputStream is = new ByteArrayInputStream(b);

        LicenseLoader licenseLoader = new LicenseLoader();
        licenseLoader.load(is);
    }
}
