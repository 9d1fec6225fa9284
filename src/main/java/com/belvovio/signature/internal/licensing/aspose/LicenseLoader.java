/*
 * Applies one license, read once as bytes, to each library whose bit is set in enabledMask.
 * applyLicenses logs a start message, runs the per-library helpers in a fixed order and logs a
 * stop message. Each helper builds that library's license object and feeds it a new
 * ByteArrayInputStream over the same array, so one helper's reads never move another's position.
 * Helpers catch NoClassDefFoundError, so a library absent from the classpath is logged and
 * skipped. They also catch Exception, so one failed license does not stop the rest.
 */
package com.belvovio.signature.internal.licensing.aspose;

import com.belvovio.signature.internal.shapes4.License;
import com.belvovio.signature.internal.logging.ErrorLogger;
import com.belvovio.signature.utils.io.streams.StreamWrapper;

import java.io.ByteArrayInputStream;

public class LicenseLoader {

    // Each bit enables applying the license to one product library.
    public static long enabledMask = 0xFFFF_FFFF_FFFF_FFFFL;

    public static void applyLicenses(StreamWrapper stream) throws Exception {
        // Reading the wrapper once lets every helper open its own stream over the same bytes.
        byte[] data = stream.toBytes();
        ErrorLogger.logInfo("d7aa9eb3772e - Starting applying...");

        // Bits are tested in this fixed order; the default all-ones mask runs every branch, while
        // mask 3 runs only the base and pd helpers.
        if ((enabledMask & 1) != 0) applyBaseLicense(data);
        if ((enabledMask & 2) != 0) applyPdLicense(data);
        if ((enabledMask & 4) != 0) applySLicense(data);
        if ((enabledMask & 8) != 0) applyWLicense(data);
        if ((enabledMask & 16) != 0) applyDLicense(data);
        if ((enabledMask & 32) != 0) applyELicense(data);
        if ((enabledMask & 64) != 0) applyTLicense(data);
        if ((enabledMask & 128) != 0) applyILicense(data);
        if ((enabledMask & 256) != 0) applyRootLicense(data);
        if ((enabledMask & 512) != 0) applyNLicense(data);
        if ((enabledMask & 1024) != 0) applyBLicense(data);
        // Bit 12 (4096) is tested before bits 13 and 11, so run order is not bit order.
        if ((enabledMask & 4096) != 0) applyHLicense(data);
        // 1 << 13 is the int 8192, widened to long for the AND; mask bits 14 to 63 are never
        // tested.
        if ((enabledMask & (1 << 13)) != 0) applyPsdLicense(data);
        // Bit 11 (2048) applies no license and only writes an info message.
        if ((enabledMask & (1 << 11)) != 0) logNoArchiveLibrary(data);

        // An Error other than NoClassDefFoundError from a helper escapes and skips this message.
        ErrorLogger.logInfo("3fc2f1359e6d - Stopping applying...");
    }

    /**
     * Bit 0 (1). The other license helpers copy this shape: build the license object, load it from
     * the bytes, and log failures with a helper-specific code without rethrowing.
     */
    private static void applyBaseLicense(byte[] data) {
        try {
            License baseLicense = new License();
            // A new stream starts at offset 0, so earlier helpers' reads do not affect this one.
            baseLicense.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so without this clause a missing
            // library would abort the remaining helpers.
            ErrorLogger.logError(e, "319ec29d51f7");
        } catch (Exception e) {
            // A rejected or unreadable license is only logged here, so later libraries still get
            // theirs.
            ErrorLogger.logException(e, "cb0b31e302c4");
        }
    }

    /**
     * Bit 1 (2), the pd library.
     */
    private static void applyPdLicense(byte[] data) {
        try {
            com.belvovio.signature.internal.c.a.pd.License pdLicense = new com.belvovio.signature.internal.c.a.pd.License();
            pdLicense.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "060651aa7a28");
        } catch (Exception e) {
            ErrorLogger.logException(e, "c5bc4dc24c3f");
        }
    }

    /**
     * Bit 2 (4).
     */
    private static void applySLicense(byte[] data) {
        try {
            com.belvovio.signature.internal.c.a.s.License license = new com.belvovio.signature.internal.c.a.s.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "b64975dc2a99");
        } catch (Exception e) {
            ErrorLogger.logException(e, "35f5e23eda54");
        }
    }

    /**
     * Bit 3 (8).
     */
    private static void applyWLicense(byte[] data) throws Exception {
        try {
            com.belvovio.signature.internal.c.a.w.License license = new com.belvovio.signature.internal.c.a.w.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "8488fa487b2b");
        } catch (Exception e) {
            ErrorLogger.logException(e, "3297d8e7142a");
        }
    }

    /**
     * Bit 4 (16).
     */
    private static void applyDLicense(byte[] data) throws Exception {
        try {
            com.belvovio.signature.internal.c.a.d.License license = new com.belvovio.signature.internal.c.a.d.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "4456957c3690");
        } catch (Exception e) {
            ErrorLogger.logException(e, "92a4bc87c3fa");
        }
    }

    /**
     * Bit 5 (32).
     */
    private static void applyELicense(byte[] data) {
        try {
            com.belvovio.signature.internal.c.a.e.License license = new com.belvovio.signature.internal.c.a.e.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "1619a0caae3c");
        } catch (Exception e) {
            ErrorLogger.logException(e, "6b4156b05b8b");
        }
    }

    /**
     * Bit 6 (64).
     */
    private static void applyTLicense(byte[] data) throws Exception {
        try {
            com.belvovio.signature.internal.c.a.t.License license = new com.belvovio.signature.internal.c.a.t.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "94871578de93");
        } catch (Exception e) {
            ErrorLogger.logException(e, "ce64e0300632");
        }
    }

    /**
     * Bit 7 (128).
     */
    private static void applyILicense(byte[] data) throws Exception {
        try {
            com.belvovio.signature.internal.c.a.i.License license = new com.belvovio.signature.internal.c.a.i.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "7a95ffb0960d");
        } catch (Exception e) {
            ErrorLogger.logException(e, "93c7736b5e1b");
        }
    }

    /**
     * Bit 8 (256); unlike the other helpers, this one loads through the class named t rather than
     * a License class.
     */
    private static void applyRootLicense(byte[] data) {
        try {
            com.belvovio.signature.internal.c.a.a.t license = new com.belvovio.signature.internal.c.a.a.t();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "e47e34512caf");
        } catch (Exception e) {
            ErrorLogger.logException(e, "43f30f8344fb");
        }
    }

    /**
     * Bit 9 (512).
     */
    private static void applyNLicense(byte[] data) {
        try {
            com.belvovio.signature.internal.c.a.n.License license = new com.belvovio.signature.internal.c.a.n.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "4d88cfe98a89");
        } catch (Exception e) {
            ErrorLogger.logException(e, "42c28b119213");
        }
    }

    /**
     * Bit 10 (1024).
     */
    private static void applyBLicense(byte[] data) throws Exception {
        try {
            com.belvovio.signature.internal.c.a.b.License license = new com.belvovio.signature.internal.c.a.b.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "d3f0eecf34f8");
        } catch (Exception e) {
            ErrorLogger.logException(e, "8349a7727efe");
        }
    }

    /**
     * Runs for bit 11; it creates no license object and only logs.
     */
    private static void logNoArchiveLibrary(byte[] data) {
        ErrorLogger.logInfo("afad1536c4c0 - There is no Product.Archive library for Java. Apache Compression and standard Java functionality are used instead.");
    }

    /**
     * Bit 12 (4096), run before bits 13 and 11.
     */
    private static void applyHLicense(byte[] data) {
        try {
            com.belvovio.signature.internal.c.a.h.License license = new com.belvovio.signature.internal.c.a.h.License();
            license.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "9e976ab9489f");
        } catch (Exception e) {
            ErrorLogger.logException(e, "5567bf6ada39");
        }
    }

    /**
     * Bit 13 (8192), the last license applied when all bits are set.
     */
    private static void applyPsdLicense(byte[] data) {
        try {
            com.belvovio.signature.internal.c.a.psd.License psdLicense = new com.belvovio.signature.internal.c.a.psd.License();
            psdLicense.setLicense(new ByteArrayInputStream(data));
        } catch (NoClassDefFoundError e) {
            ErrorLogger.logError(e, "1ec9dbace4c0");
        } catch (Exception e) {
            ErrorLogger.logException(e, "5e49f89906bd");
        }
    }

}
