package com.belvovio.signature.licensing;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.IO.File;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.g.f.l.aspose.metered.c;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Represents class to apply license from the stream or file.
 */
public final class License  {
    // Represents instance of the license handler.
    private final static com.belvovio.signature.internal.c.g.f.handler.a_2 licenseHandler =
            new com.belvovio.signature.internal.c.g.f.handler.a_2();

    /**
     * Initializes a new instance of the {@link License} class.
     */
    @Public
    public License() {
    }

    /**
     * Apply license from the file.
     * @param pathToLicense Path to license file
     */
    @Public
    public final void setLicense(String pathToLicense) {
        applyLicenseFile(pathToLicense);
    }

    /**
     * Apply license from the stream.
     * @param licenseStream license stream.
     */
    @Public
    public final void setLicense(InputStream licenseStream) {
        applyLicense(Stream.E(licenseStream));
    }

    void applyLicense(Stream licenseStream) {
        applyLicenseStream(licenseStream);
    }

    /**
     * Check if the license is installed and valid.
     * @return Returns true if the license is installed and valid
     */
    @Public
    public final boolean getValid() {
        return isLicensed();
    }

    final boolean isLicensed() {
        // isEvaluation is exactly the negation of this check, so keep the two conditions in step
        // when changing either.
        return  (licenseHandler.nSp() || c.dJg() != 0);
    }

    public static boolean isEvaluation() {
        boolean isEval = !licenseHandler.nSp();
        if (isEval) {
            isEval = c.dJg() == 0;
        }
        return isEval;
    }

    static void applyLicenseFile(String licensePath) {
        // A missing path is never applied. Instead it is passed to the exception helper with the
        // license-not-found key.
        if (File.exists(licensePath)) {
            licenseHandler.a(licensePath, a_2.nUD());
        } else {
            com.belvovio.signature.exception.SignatureExceptions.throwError("BELVOVIO.SIGNATURE.COMMON.LICENSENOTFOUND");
       }
    }

    static void applyLicenseStream(Stream licenseStream)
    {
        // Checked before the wrapper is built, so a null stream fails with ArgumentNullException
        // here rather than inside the wrapper.
        if (licenseStream == null) {
            throw new ArgumentNullException("licenseStream");
        }

        com.belvovio.signature.utils.io.stream.StreamWrapper stream = new com.belvovio.signature.utils.io.stream.StreamWrapper(licenseStream);
        // The wrapper is disposed even when applying the license throws.
        try {
            licenseHandler.a(stream, a_2.nUD());
        }
        finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Applies a license without a path or stream. Metered calls this only after its key pair has
     * been accepted.
     */
    public static void applyDefaultLicense() throws Exception {
        licenseHandler.a(a_2.nUD());
    }
}
