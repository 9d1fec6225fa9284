/*
 * Describes the DXF drawing family: the image types it lists, the detector it builds for its
 * configured encoding, and version lookup. detectVersion reads the version string with the DWG
 * sniffer and rewinds the stream. It then maps the string's position in versionTable to an image
 * type and falls back to the base class for any other position.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.components.cad.core.impl.dwgdetect.DwgSniffer;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.cad.dwg.DwgFileFormat;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DxfFormat extends FormatBase {
    /**
     * Encoding handed to each detector this format creates.
     */
    private final DwgFileFormat encoding;
    // Positions in this table map to the versions returned by detectVersion.
    private static final KeywordTable versionTable = new KeywordTable("MC0.0", "AC1.2", "AC1.40", "AC1.50", "AC2.10", "AC2.21", "AC2.22", "AC1001", "AC1002", "AC1003", "AC1004", "AC1006", "AC1009", "AC1012", "AC1014", "AC1015", "AC1018", "AC1021", "AC1024", "AC1027");

    public DxfFormat(DwgFileFormat encoding) {
        this.encoding = encoding;
    }

    @Override
    public ItemList2<ImageFileType> getFormats() {
        // Lists R11 and later only, although detectVersion can also return the older types.
        final ItemList2<ImageFileType> list2 = new ItemList2<ImageFileType>();
        list2.addItem(ImageFileType.DXFCadR11);
        list2.addItem(ImageFileType.DXFCadR13);
        list2.addItem(ImageFileType.DXFCadR14);
        list2.addItem(ImageFileType.DXFCadR2000);
        list2.addItem(ImageFileType.DXFCadR2004);
        list2.addItem(ImageFileType.DXFCadR2007);
        list2.addItem(ImageFileType.DXFCadR2010);
        list2.addItem(ImageFileType.DXFCadR2013);
        return list2;
    }

    @Override
    public ItemMatcher getDetector() {
        // Creates a new detector on each call, carrying this format's encoding.
        return new DxfDetector(encoding);
    }

    @Override
    public ImageFileType detectVersion(ColorSpace2 sourceStream) {
        final String pVersion = DwgSniffer.readVersion(sourceStream, new CharsetOptions());
        // Rewinding before the lookup leaves callers reading the stream from its start.
        sourceStream.seek(0L, 0);
        // indexOf gives the string's position in the table; for example, "AC1015" sits at position
        // 15 and yields DXFCadR2000.
        switch (versionTable.indexOf(pVersion)) {
            case 0: {
                return ImageFileType.DXFCadR010;
            }
            case 1: {
                return ImageFileType.DXFCadR012;
            }
            case 2: {
                return ImageFileType.DXFCadR014;
            }
            case 3: {
                return ImageFileType.DXFCadR015;
            }
            case 4: {
                return ImageFileType.DXFCadR021;
            }
            case 5: {
                return ImageFileType.DXFCadR0221;
            }
            // Positions 6 ("AC2.22") and 7 ("AC1001") both map to one image type.
            case 6:
            case 7: {
                return ImageFileType.DXFCadR0222;
            }
            case 8: {
                return ImageFileType.DXFCadR025;
            }
            case 9: {
                return ImageFileType.DXFCadR026;
            }
            case 10: {
                return ImageFileType.DXFCadR9;
            }
            case 11: {
                return ImageFileType.DXFCadR10;
            }
            case 12: {
                return ImageFileType.DXFCadR11;
            }
            case 13: {
                return ImageFileType.DXFCadR13;
            }
            case 14: {
                return ImageFileType.DXFCadR14;
            }
            case 15: {
                return ImageFileType.DXFCadR2000;
            }
            case 16: {
                return ImageFileType.DXFCadR2004;
            }
            case 17: {
                return ImageFileType.DXFCadR2007;
            }
            case 18: {
                return ImageFileType.DXFCadR2010;
            }
            case 19: {
                return ImageFileType.DXFCadR2013;
            }
            // Any other result defers to the base class, which gets the already rewound stream.
            default: {
                return super.detectVersion(sourceStream);
            }
        }
    }
}
