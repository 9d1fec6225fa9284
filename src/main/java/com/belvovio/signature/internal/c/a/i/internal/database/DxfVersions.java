/*
 * Keeps the known DXF version codes in a fixed order together with their release names, and joins
 * those names into one slash-separated string for display.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class DxfVersions {
    /**
     * Sets the order of the joined names; every code added here needs a matching key in
     * VERSION_NAMES.
     */
    private static final List<String> VERSION_CODES = new List<String>();
    private static final Dictionary<String, String> VERSION_NAMES = new Dictionary<String, String>();

    static {
        VERSION_CODES.addItem("AC1009");
        VERSION_CODES.addItem("AC1012");
        VERSION_CODES.addItem("AC1014");
        VERSION_CODES.addItem("AC1015");
        VERSION_CODES.addItem("AC1018");
        VERSION_CODES.addItem("AC1021");
        VERSION_CODES.addItem("AC1024");
        VERSION_CODES.addItem("AC1027");
        VERSION_CODES.addItem("AC1032");

        VERSION_NAMES.addItem("AC1009", "R11/R12");
        VERSION_NAMES.addItem("AC1012", "R13");
        VERSION_NAMES.addItem("AC1014", "R14");
        VERSION_NAMES.addItem("AC1015", "R2000");
        VERSION_NAMES.addItem("AC1018", "R2004");
        VERSION_NAMES.addItem("AC1021", "R2007");
        VERSION_NAMES.addItem("AC1024", "R2010");
        VERSION_NAMES.addItem("AC1027", "R2013/R2014/R2015/R2016/R2017");
        VERSION_NAMES.addItem("AC1032", "R2018/R2019/R2020");

    }

    private DxfVersions() {
    }

    /**
     * Appends each name followed by "/" and then strips the last separator, giving
     * "R11/R12/R13/R14/R2000/..." through "R2018/R2019/R2020". Because some names already contain
     * slashes, the result cannot be split back into one entry per version.
     */
    public static String joinVersionNames() {
        String result = StringFormatter.EMPTY;
        for (int idx = 0; idx < VERSION_CODES.size(); idx++) {
            result = StringFormatter.concat(result, StringFormatter.concatAll(new String[] {VERSION_NAMES.get_Item(VERSION_CODES.get_Item(idx)), "/"}));
        }

        // drop the trailing separator
        return StringFormatter.remove(result, result.length() - 1, 1);
    }
}
