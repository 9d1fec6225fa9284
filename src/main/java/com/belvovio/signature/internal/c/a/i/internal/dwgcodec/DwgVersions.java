/*
 * Fixed tables of drawing version strings, built once in the static block. supportedVersions
 * answers isSupportedVersion; releasedVersions answers hasVersionName and sets the order of
 * joinVersionNames; releaseNames maps each released version to its release label. The two lists
 * overlap but differ: AC1004 and the earlier versions are supported but have no label, while
 * AC1010 and AC1011 have labels but are not in the supported list.
 */
package com.belvovio.signature.internal.c.a.i.internal.dwgcodec;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * DWG versions constants.
 */
public final class DwgVersions {
    public static final String ac1004Version = "AC1004";
    public static final String ac1014Version = "AC1014";

    private static final List<String> supportedVersions = new List<String>();
    private static final List<String> releasedVersions = new List<String>();
    private static final Dictionary<String, String> releaseNames = new Dictionary<String, String>();

    static {
        supportedVersions.addItem("MC0.0");
        supportedVersions.addItem("AC1.2");
        supportedVersions.addItem("AC1.40");
        supportedVersions.addItem("AC1.50");
        supportedVersions.addItem("AC2.10");
        supportedVersions.addItem("AC2.21");
        supportedVersions.addItem("AC1001");
        supportedVersions.addItem("AC2.22");
        supportedVersions.addItem("AC1002");
        supportedVersions.addItem("AC1003");
        supportedVersions.addItem(ac1004Version);
        supportedVersions.addItem("AC1006");
        supportedVersions.addItem("AC1009");
        supportedVersions.addItem("AC1009");
        supportedVersions.addItem("AC1012");
        supportedVersions.addItem(ac1014Version);
        supportedVersions.addItem("AC1015");
        supportedVersions.addItem("AC1018");
        supportedVersions.addItem("AC1021");
        supportedVersions.addItem("AC1024");
        supportedVersions.addItem("AC1027");
        supportedVersions.addItem("AC1032");

        // The order of this list is the output order of joinVersionNames.
        releasedVersions.addItem("AC1009");
        releasedVersions.addItem("AC1010");
        releasedVersions.addItem("AC1011");
        releasedVersions.addItem("AC1012");
        releasedVersions.addItem(ac1014Version);
        releasedVersions.addItem("AC1015");
        releasedVersions.addItem("AC1018");
        releasedVersions.addItem("AC1021");
        releasedVersions.addItem("AC1024");
        releasedVersions.addItem("AC1027");
        releasedVersions.addItem("AC1032");

        // The keys must cover every entry of releasedVersions for joinVersionNames to find each
        // label.
        releaseNames.addItem("AC1009", "R11/R12");
        releaseNames.addItem("AC1010", "preR13a");
        releaseNames.addItem("AC1011", "preR13b");
        releaseNames.addItem("AC1012", "R13");
        releaseNames.addItem("AC1014", "R14");
        releaseNames.addItem("AC1015", "R2000");
        releaseNames.addItem("AC1018", "R2004");
        releaseNames.addItem("AC1021", "R2007");
        releaseNames.addItem("AC1024", "R2010");
        releaseNames.addItem("AC1027", "R2013/R2014/R2015");
        releaseNames.addItem("AC1032", "R2018");
    }

    public static boolean isSupportedVersion(String version) {
        return supportedVersions.containsItem(version);
    }

    public static boolean hasVersionName(String version) {
        // Checks releasedVersions rather than releaseNames. Every released version has a label, so
        // a true result means joinVersionNames includes that version's label.
        return releasedVersions.containsItem(version);
    }

    /**
     * Appends each label followed by "/" in releasedVersions order, then removes the final
     * character, giving
     * R11/R12/preR13a/preR13b/R13/R14/R2000/R2004/R2007/R2010/R2013/R2014/R2015/R2018.
     */
    public static String joinVersionNames() {
        String result = StringFormatter.EMPTY;
        for (int i = 0; i < releasedVersions.size(); i++) {
            result = StringFormatter.concat(result, StringFormatter.concatAll(new String[]{releaseNames.get_Item(releasedVersions.get_Item(i)), "/"}));
        }
        // drop the trailing separator
        result = StringFormatter.remove(result, result.length() - 1, 1);
        return result;
    }

    private DwgVersions() {
    }
}
