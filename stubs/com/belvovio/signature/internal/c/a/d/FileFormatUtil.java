// Stand-in for the diagram engine's FileFormatUtil (internal.c.a.d), of which FormatDetector calls
// detectFileFormat. No diagram engine is part of this build; what this stand-in does tell is the
// Office Open XML diagram packages, by their content types (commons-compress / javax.xml, as
// ContainerProbe reads them), so that such a package is known as a diagram and not taken for a plain
// zip archive.
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.standin.ContainerProbe;

import java.io.InputStream;
import java.util.Set;

/**
 * Tells the Office Open XML diagram packages apart by the content type of their main part (the
 * engine's FileFormatType numbers: VSDX 7, VSTX 8, VSSX 9, VSDM 42, VSSM 43, VSTM 44). Binary and
 * XML diagrams are not read: they, like everything else, are given as unknown (255).
 */
public final class FileFormatUtil {
    static final int VSDX = 7;
    static final int VSTX = 8;
    static final int VSSX = 9;
    static final int VSDM = 42;
    static final int VSSM = 43;
    static final int VSTM = 44;
    static final int UNKNOWN = 255;

    private FileFormatUtil() {
    }

    /** Detects the format of the diagram the stream holds, reading it from its current position. */
    public static FileFormatInfo detectFileFormat(InputStream stream) {
        byte[] data = ContainerProbe.readAll(stream);
        if (!ContainerProbe.isZip(data)) {
            return new FileFormatInfo(UNKNOWN);
        }
        Set<String> types = ContainerProbe.contentTypes(data);
        int type = UNKNOWN;
        if (types.contains("application/vnd.ms-visio.drawing.main+xml")) {
            type = VSDX;
        } else if (types.contains("application/vnd.ms-visio.template.main+xml")) {
            type = VSTX;
        } else if (types.contains("application/vnd.ms-visio.stencil.main+xml")) {
            type = VSSX;
        } else if (types.contains("application/vnd.ms-visio.drawing.macroenabled.main+xml")) {
            type = VSDM;
        } else if (types.contains("application/vnd.ms-visio.stencil.macroenabled.main+xml")) {
            type = VSSM;
        } else if (types.contains("application/vnd.ms-visio.template.macroenabled.main+xml")) {
            type = VSTM;
        }
        return new FileFormatInfo(type);
    }
}
