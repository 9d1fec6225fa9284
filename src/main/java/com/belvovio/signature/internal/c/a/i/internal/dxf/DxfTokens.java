/*
 * Collects DXF group codes and reserved token values as string constants, with two static helpers.
 * One helper returns the BYLAYER keyword. The other builds a prefixed text from the name that the
 * shared Enum registry holds for a value.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * Reserved DXF tokens and group codes.
 */
public final class DxfTokens
{
    /**
     * Group codes are kept as text, such as 0, 2, 3, 9 and 100, so they can be compared directly
     * with code lines read from an ASCII file rather than parsed to numbers first.
     */
    public static final String codeZero = "0";
    public static final String endSection = "ENDSEC";
    public static final String endTable = "ENDTAB";
    public static final String endBlock = "ENDBLK";
    public static final String codeThree = "3";
    public static final String eof = "EOF";
    public static final String codeTwo = "2";
    public static final String section = "SECTION";
    public static final String thumbnailImage = "THUMBNAILIMAGE";
    public static final String header = "HEADER";
    public static final String tables = "TABLES";
    public static final String table = "TABLE";
    public static final String codeSubclassMarker = "100";
    public static final String codeNine = "9";
    /**
     * In the HEADER section, variable names follow group code 9 and begin with this sign, as in
     * $ACADVER.
     */
    public static final String dollar = "$";
    public static final String dictionary = "DICTIONARY";
    public static final String standard = "STANDARD";
    public static final String threeDFace = "3DFACE";
    public static final String coordinationModel = "Coordination Model";
    public static final String threeDSolid = "3DSOLID";
    public static final String threeDdwfPrec = "3DDWFPREC";
    public static final String wfprec3dd = "WFPREC3DD";
    public static final String dwgCodePage = "DWGCODEPAGE";
    public static final String acadVer = "ACADVER";
    public static final String standardName = "Standard";
    public static final String customPropertyTag = "CUSTOMPROPERTYTAG";
    public static final String customProperty = "CUSTOMPROPERTY";
    private DxfTokens()
    {
    }

    public static String getByLayer()
    {
        return "BYLAYER";
    }

    // Prefix followed by the processed enum constant name of obj.
    public static String formatWithEnumName(Object obj, String prefix)
    {
        // Asks TypeUtils for the type of obj, looks up the constant name for obj under that type
        // through Enum.getName, passes the name through StringFormatter.normalize, and then joins
        // it after prefix. The lookup can only find a name if that type has been registered with
        // Enum.
        return StringFormatter.concat(new String[]{prefix, StringFormatter.normalize(Enum.getName(TypeUtils.getType(obj), obj))});
    }

}
