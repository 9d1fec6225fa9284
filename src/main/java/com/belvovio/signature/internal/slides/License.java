/*
 * Installs, resets and checks the library's license state. A license named by a path is opened as
 * a file, first as given and then relative to the folder that holds the code source of
 * DOMResourcesUtils. A license stream is copied fully into memory and the copy goes to
 * LicenseInfo.apply. Resetting clears both LicenseInfo and FontCache. isLicensed works out the
 * state by building a throwaway presentation and checking whether a long text survives unchanged.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class License implements ILicense {

    @Override
    public final void setLicense(InputStream licenseStream) throws AsposeLicenseException {
        try {
            // Stays null when no stream is given, so LicenseInfo.apply then receives null.
            ByteArrayInputStream resultStream = null;
            if (licenseStream != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int length = 0;

                // Copies in 1024-byte chunks until read signals end of stream with -1; the
                // caller's stream is left open.
                while ((length = licenseStream.read(b)) > 0) {
                    out.write(b, 0, length);
                }
                out.flush();
                resultStream = new ByteArrayInputStream(out.toByteArray());
            }
            (new LicenseInfo()).apply(resultStream);
        } catch (IOException e) {
            // Any read failure surfaces as InvalidOperationException rather than the declared
            // exception type.
            throw new InvalidOperationException("License stream is not available for reading");
        }
    }

    @Override
    public final void setLicense(String licenseOrFile) throws AsposeLicenseException {
        FileInputStream licenseStream = null;
        try {
            // A null or empty string leaves licenseStream null, and the stream overload passes
            // that null on to LicenseInfo.apply.
            if (null != licenseOrFile && !"".equals(licenseOrFile)) {
                licenseStream = new FileInputStream(licenseOrFile);
            }
            setLicense(licenseStream);
        } catch (FileNotFoundException e) {
            // fall back to a path relative to the directory of the library jar
            String currDir;
            try {
                // getPath yields URL-escaped text, for example a space as %20, so it is decoded on
                // the next step before being used as a file path.
                currDir = DOMResourcesUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath();
                if (null != currDir) {
                    currDir = URLDecoder.decode(currDir, "UTF-8");
                    File f = new File(currDir);
                    // Example: with the code source at /opt/app/lib/x.jar and the name lic.xml,
                    // this opens /opt/app/lib/lic.xml; the name is appended even when it is an
                    // absolute path.
                    licenseStream = new FileInputStream(f.getParentFile().getPath() + File.separator + licenseOrFile);
                }
                // If currDir was null, licenseStream is still null here, because the first
                // FileInputStream threw before it was assigned.
                setLicense(licenseStream);
            } catch (FileNotFoundException e1) {
                throw new InvalidOperationException("License stream is not available for reading");
            } catch (UnsupportedEncodingException ex) {
                throw new InvalidOperationException("License stream is not available for reading");
            }
        }
    }

    public static final String getVersion() {
        return LicenseInfo.getVersion();
    }

    @Override
    public final void resetLicense() {
        // Both caches are cleared, so state left by an earlier setLicense does not linger in
        // FontCache.
        LicenseInfo.reset();
        FontCache.reset();
    }

    @Override
    public final boolean isLicensed() {
        Presentation presentation = new Presentation();
        try {
            // Adds a slide on the layout found by type code 11 and places an autoshape of kind 5
            // at (10, 10), 200 by 100 points, purely as a probe.
            IAutoShape autoShape = presentation.getSlides().addEmptySlide(presentation.getLayoutSlides().getByType((byte) 11)).getShapes().addAutoShape(5, 10.0F, 10.0F, 200.0F, 100.0F);
            autoShape.getTextFrame().setText(StringHelper.repeat("", 500, 'a'));
            byte licensed = 0;
            // Counts as licensed only if the text read back is exactly 500 characters long; any
            // other length gives false.
            if (autoShape.getTextFrame().getText().length() == 500) {
                licensed = 1;
            }

            boolean result = (byte) licensed != 0;
            return result;
        } finally {
            // Disposed in finally so the probe presentation is released even if building the slide
            // throws.
            if (presentation != null) {
                presentation.dispose();
            }

        }
    }
}
