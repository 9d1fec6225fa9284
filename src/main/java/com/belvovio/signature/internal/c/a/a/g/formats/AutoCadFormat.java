/*
 * Works out which CAD drawing release a stream holds and whether it is a template. resolve first
 * checks the file name for a .dwt extension. It then runs a DwgVersionProbe to read a version
 * string and rewinds the source. Finally it maps the string's position in cadVersions to a drawing
 * or template type. Detection is handed to a DwgVersionChecker, and a version outside the table
 * falls back to the inherited resolve.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.c.a.a.g.codec3.DwgVersionChecker;
import com.belvovio.signature.internal.c.a.a.g.codec3.DwgVersionProbe;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;

/*
    A class to handle CAD detection
  */
public class AutoCadFormat extends FormatBase {

    /**
     * Version strings in a fixed order, where a string's index is its switch case in resolve.
     * Inserting or reordering entries shifts every mapping after the change. For example, "AC1015"
     * sits at index 15 and resolves to CadR2000.
     */
    private static final KeywordTable cadVersions;

    static {
        cadVersions = new KeywordTable("MC0.0", "AC1.2", "AC1.40", "AC1.50", "AC2.10", "AC2.21", "AC2.22", "AC1001", "AC1002", "AC1003", "AC1004", "AC1006", "AC1009", "AC1012", "AC1014", "AC1015", "AC1018", "AC1021", "AC1024", "AC1027", "AC1032");
    }

    @Override
    public ItemList2<ImageFileType> getFormats() {
        // Lists drawing types R9 to R2018, then their template counterparts. The first entry,
        // CadR9, is what the inherited resolve returns for an unmatched version.
        final ItemList2<ImageFileType> result = new ItemList2<ImageFileType>();
        result.addItem(ImageFileType.CadR9);
        result.addItem(ImageFileType.CadR010);
        result.addItem(ImageFileType.CadR011_012);
        result.addItem(ImageFileType.CadR013);
        result.addItem(ImageFileType.CadR014);
        result.addItem(ImageFileType.CadR2000);
        result.addItem(ImageFileType.CadR2004);
        result.addItem(ImageFileType.CadR2007);
        result.addItem(ImageFileType.CadR2010);
        result.addItem(ImageFileType.CadR2013);
        result.addItem(ImageFileType.CadR2018);

        result.addItem(ImageFileType.DwtCadR9);
        result.addItem(ImageFileType.DwtCadR010);
        result.addItem(ImageFileType.DwtCadR011_012);
        result.addItem(ImageFileType.DwtCadR013);
        result.addItem(ImageFileType.DwtCadR014);
        result.addItem(ImageFileType.DwtCadR2000);
        result.addItem(ImageFileType.DwtCadR2004);
        result.addItem(ImageFileType.DwtCadR2007);
        result.addItem(ImageFileType.DwtCadR2010);
        result.addItem(ImageFileType.DwtCadR2013);
        result.addItem(ImageFileType.DwtCadR2018);

        return result;
    }

    @Override
    public ItemMatcher getDetector() {
        return new DwgVersionChecker();
    }

    @Override
    public ImageFileType resolve(ColorSpace2 source) {
        // Computed before probing, from the stream's file name alone, so a template is told apart
        // by extension rather than by content.
        final boolean dwt = isDwtFile(source);
        final DwgVersionProbe probe = new DwgVersionProbe(source, null);

        // When detect fails, StringUtils.EMPTY is looked up in the table in place of a version.
        final String version = probe.detect() ? probe.getPropertyTable().getValue() : StringUtils.EMPTY;
        // The probe has moved the position, so this rewinds the source and whatever reads it next
        // begins at the first byte.
        source.seek(0L, 0);

        // The index picks the release; each case returns the template type when dwt is true and
        // the drawing type otherwise.
        switch (cadVersions.indexOf(version)) {
            case 0:
                return dwt ? ImageFileType.DwtCadR1_1 : ImageFileType.CadR1_1;
            case 1:
                return dwt ? ImageFileType.DwtCadR1_2 : ImageFileType.CadR1_2;
            case 2:
                return dwt ? ImageFileType.DwtCadR1_4 : ImageFileType.CadR1_4;
            case 3:
                return dwt ? ImageFileType.DwtCadR2_0 : ImageFileType.CadR2_0;
            case 4:
                return dwt ? ImageFileType.DwtCadR2_10 : ImageFileType.CadR2_10;
            case 5:
                return dwt ? ImageFileType.DwtCadR2_21 : ImageFileType.CadR2_21;
            // Both "AC2.22" (index 6) and "AC1001" (index 7) resolve to release 2.22.
            case 6:
            case 7:
                return dwt ? ImageFileType.DwtCadR2_22 : ImageFileType.CadR2_22;
            case 8:
                return dwt ? ImageFileType.DwtCadR2_5 : ImageFileType.CadR2_5;
            case 9:
                return dwt ? ImageFileType.DwtCadR2_6 : ImageFileType.CadR2_6;
            case 10:
                return dwt ? ImageFileType.DwtCadR9 : ImageFileType.CadR9;
            case 11:
                return dwt ? ImageFileType.DwtCadR010 : ImageFileType.CadR010;
            case 12:
                return dwt ? ImageFileType.DwtCadR011_012 : ImageFileType.CadR011_012;
            case 13:
                return dwt ? ImageFileType.DwtCadR013 : ImageFileType.CadR013;
            case 14:
                return dwt ? ImageFileType.DwtCadR014 : ImageFileType.CadR014;
            case 15:
                return dwt ? ImageFileType.DwtCadR2000 : ImageFileType.CadR2000;
            case 16:
                return dwt ? ImageFileType.DwtCadR2004 : ImageFileType.CadR2004;
            case 17:
                return dwt ? ImageFileType.DwtCadR2007 : ImageFileType.CadR2007;
            case 18:
                return dwt ? ImageFileType.DwtCadR2010 : ImageFileType.CadR2010;
            case 19:
                return dwt ? ImageFileType.DwtCadR2013 : ImageFileType.CadR2013;
            case 20:
                return dwt ? ImageFileType.DwtCadR2018 : ImageFileType.CadR2018;
            // A version outside the table lands here. FormatBase.resolve then returns CadR9, even
            // for a .dwt file, because that is the first entry of getFormats.
            default:
                return super.resolve(source);
        }
    }

    /**
     * Returns true only when a file name is reachable from the stream and its extension lowercases
     * to ".dwt", as with "Plan.DWT". A stream with no name gives false.
     */
    private static boolean isDwtFile(ColorSpace2 source) {
        FileStream2 fileStream = null;

        if (TypeUtils.isOfType(source, FileStream2.class)) {
            fileStream = (FileStream2) source;
        }

        // This check runs second, so for a source matching both types the canvas unwrapped from
        // the reference-counted stream wins.
        if (TypeUtils.isOfType(source, ReferenceCountedStream.class)) {
            fileStream = TypeUtils.asType(((ReferenceCountedStream) source).getCanvas(), FileStream2.class);
        }

        if ((fileStream != null) && fileStream.getName() != null) {
            return ".dwt".equals(StringUtils.toLowerCase(PathUtils.getExtension(fileStream.getName())));
        }

        return false;
    }
}
