// Stand-in for the presentation engine's PresentationFactory (internal.slides), of which FormatDetector
// calls getPresentationInfo. It detects by the file's signature bytes, with Apache POI (POIFS) for
// binary presentations and commons-compress / javax.xml for the packages, as ContainerProbe reads them.
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.standin.ContainerProbe;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * Tells presentation formats apart by what the file holds, not by its name. The load formats are
 * the engine's LoadFormat numbers (Ppt 1, Pptx 3, Ppsx 4, Odp 5, Potx 6, Pptm 7, Ppsm 8, Potm 9,
 * Otp 10, Fodp 13, Unknown 255).
 */
public class PresentationFactory {
    static final int PPT = 1;
    static final int PPTX = 3;
    static final int PPSX = 4;
    static final int ODP = 5;
    static final int POTX = 6;
    static final int PPTM = 7;
    static final int PPSM = 8;
    static final int POTM = 9;
    static final int OTP = 10;
    static final int FODP = 13;
    static final int UNKNOWN = 255;

    public PresentationFactory() {
    }

    /**
     * Detects the format of the presentation the stream holds, reading it from its current
     * position. A binary PowerPoint file (a compound file with a "PowerPoint Document" stream) is
     * given as Ppt: presentation, slide show and template share that container and differ only in
     * their name. Office Open XML packages are told apart by the content type of their main part,
     * OpenDocument packages by their mimetype entry, a flat OpenDocument presentation by its root
     * element. An encrypted package (a compound file with EncryptionInfo and EncryptedPackage
     * streams) cannot be told apart without its password, which this call is not given: it is
     * reported as an encrypted Pptx, and only opening it with its password (new Presentation with
     * LoadOptions, which FormatDetector does next) shows whether it holds a presentation, since
     * Presentation fails for any other package. Encryption of binary PowerPoint files is not read.
     */
    public IPresentationInfo getPresentationInfo(InputStream stream) {
        byte[] data = ContainerProbe.readAll(stream);
        final boolean encrypted = ContainerProbe.isOle2(data) && PresentationPackage.isEncryptedPackage(data);
        final int loadFormat = encrypted ? PPTX : detect(data);
        return new IPresentationInfo() {
            @Override
            public int getLoadFormat() {
                return loadFormat;
            }

            @Override
            public boolean isEncrypted() {
                return encrypted;
            }
        };
    }

    private static int detect(byte[] data) {
        if (ContainerProbe.isOle2(data)) {
            POIFSFileSystem fs = ContainerProbe.openOle2(data);
            if (fs == null) {
                return UNKNOWN;
            }
            try {
                return ContainerProbe.rootEntryNames(fs).contains("PowerPoint Document") ? PPT : UNKNOWN;
            } finally {
                try {
                    fs.close();
                } catch (IOException ignored) {
                    // read from memory
                }
            }
        }
        if (ContainerProbe.isZip(data)) {
            Set<String> types = ContainerProbe.contentTypes(data);
            if (types.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml")) {
                return PPTX;
            }
            if (types.contains("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml")) {
                return PPSX;
            }
            if (types.contains("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml")) {
                return POTX;
            }
            if (types.contains("application/vnd.ms-powerpoint.presentation.macroenabled.main+xml")) {
                return PPTM;
            }
            if (types.contains("application/vnd.ms-powerpoint.slideshow.macroenabled.main+xml")) {
                return PPSM;
            }
            if (types.contains("application/vnd.ms-powerpoint.template.macroenabled.main+xml")) {
                return POTM;
            }
            String mimeType = ContainerProbe.odfMimeType(data);
            if ("application/vnd.oasis.opendocument.presentation".equals(mimeType)) {
                return ODP;
            }
            if ("application/vnd.oasis.opendocument.presentation-template".equals(mimeType)) {
                return OTP;
            }
            return UNKNOWN;
        }
        String[] root = ContainerProbe.xmlRoot(data, "office:mimetype");
        if (root != null && root[0].equals("office:document") && "application/vnd.oasis.opendocument.presentation".equals(root[1])) {
            return FODP;
        }
        return UNKNOWN;
    }
}
