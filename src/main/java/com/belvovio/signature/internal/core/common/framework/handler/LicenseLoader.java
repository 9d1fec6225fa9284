package com.belvovio.signature.internal.core.common.framework.handler;

import com.belvovio.signature.exception.BelvoVioException;
import com.belvovio.signature.internal.core.licensing.model.ProductInfo;
import com.belvovio.signature.internal.core.common.framework.logging.ErrorLogger;
import com.belvovio.signature.utils.common.StreamUtils;
import com.belvovio.signature.utils.io.stream.StreamWrapper;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * License loader
 *
 * @deprecated
 */
@Deprecated
public class LicenseLoader {
    /**
     * Static, so every instance locks on the same object and only one loadLicense call runs at a
     * time.
     */
    private static final Object lock = new Object();

    private static boolean licensed;

    /**
     * Indicates whether license is set
     *
     * @return a value indicating whether the assembly is licensed
     */
    public static boolean isLicensed() {
        return licensed;
    }

    /**
     * Sets license
     *
     * @param value the value
     */
    private void setLicensed(boolean value) {
        licensed = value;
    }

    /**
     * Load license
     *
     * @param path        the path to License
     * @param productInfo the product info
     */
    public void loadLicense(String path, ProductInfo productInfo) {
        synchronized (lock) {
            // A null path passes a null stream, which leaves the license unset.
            if (path == null) {
                applyLicense(null, productInfo);
            } else {
                StreamWrapper stream = readLicenseFile(path);
                try {
                    applyLicense(stream, productInfo);
                } finally {
                    // Disposed in finally, so the stream is released even when applyLicense
                    // throws.
                    stream.dispose();
                }
            }
        }
    }

    /**
     * Set license
     *
     * @param stream      the stream
     * @param productInfo the product info
     */
    public void applyLicense(StreamWrapper stream, ProductInfo productInfo) {
        com.belvovio.signature.internal.core.common.framework.licensing.LicenseLoader licenseLoader = new com.belvovio.signature.internal.core.common.framework.licensing.LicenseLoader();
        try {
            if (stream != null) {
                // Rewound so validation reads from the first byte, even if the stream was read
                // before.
                stream.setPosition(0);
            }

            setLicensed(stream != null && licenseLoader.isLicensed(stream, productInfo));
        } catch (RuntimeException ex) {
            ErrorLogger.logError(ex, "2b6da9c789c4 - Can't set license");

            // Cleared before rethrowing, so a license accepted earlier does not stay in effect
            // after a failed attempt.
            setLicensed(false);

            throw ex;
        }
    }

    public void setLicense(ProductInfo productInfo) throws Exception {
        com.belvovio.signature.internal.core.common.framework.licensing.LicenseLoader licenseLoader = new com.belvovio.signature.internal.core.common.framework.licensing.LicenseLoader();
        licenseLoader.setLicense(productInfo);
        // Reached only if setLicense did not throw.
        setLicensed(true);
    }

    /**
     * Read license file
     *
     * @param path the provided path
     * @return a stream
     */
    private StreamWrapper readLicenseFile(String path) {
        InputStream licenseStream = null;

        try {
            licenseStream = new FileInputStream(path);
            int streamLength = licenseStream.available();
            byte[] streamBytes = new byte[streamLength];
            // One read must return all available() bytes. A short read throws, and the catch logs
            // it and rethrows it wrapped in BelvoVioException.
            if (licenseStream.read(streamBytes, 0, streamBytes.length) != streamLength) {
                throw new IllegalStateException("816968029053");
            }

            return new StreamWrapper(streamBytes);
        } catch (Exception ex) {
            ErrorLogger.logError(ex, "99331eefed13 - Can't read license");

            throw new BelvoVioException(ex);
        } finally {
            // licenseStream is still null here if opening the file failed.
            StreamUtils.closeStream(licenseStream);
        }
    }
}
