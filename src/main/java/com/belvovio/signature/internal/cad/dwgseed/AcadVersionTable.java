/*
 * Keeps a fixed table of version codes and their release names, filled once by the static
 * initializer, and joins every name into one slash-separated string.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class AcadVersionTable {
    /**
     * joinVersions walks this list rather than the dictionary, so its insertion order fixes the
     * order of names in the output.
     */
    private static ItemList2<String> versionKeys = new ItemList2<String>();
    private static Dictionary2<String, String> versionNames = new Dictionary2<String, String>();

    static {
        versionKeys.addItem("AC1009");
        versionKeys.addItem("AC1012");
        versionKeys.addItem("AC1014");
        versionKeys.addItem("AC1015");
        versionKeys.addItem("AC1018");
        versionKeys.addItem("AC1021");
        versionKeys.addItem("AC1024");
        versionKeys.addItem("AC1027");
        versionKeys.addItem("AC1032");

        versionNames.addItem("AC1009", "R11/R12");
        versionNames.addItem("AC1012", "R13");
        versionNames.addItem("AC1014", "R14");
        versionNames.addItem("AC1015", "R2000");
        versionNames.addItem("AC1018", "R2004");
        versionNames.addItem("AC1021", "R2007");
        versionNames.addItem("AC1024", "R2010");
        versionNames.addItem("AC1027", "R2013/R2014/R2015/R2016/R2017");
        versionNames.addItem("AC1032", "R2018/R2019/R2020");
    }

    public static String joinVersions() {
        String names = StringUtils.EMPTY;
        for (int v = 0; v < versionKeys.size(); v++) {
            // Each pass appends the name and a "/", so the string ends "...R2018/R2019/R2020/"
            // before the last character is cut; names such as "R11/R12" hold the same separator,
            // so entries can't be split apart again.
            names = StringUtils.concat(names, StringUtils.concatAll(new String[]{versionNames.get_Item(versionKeys.get_Item(v)), "/"}));
        }
        // drop the trailing separator
        return StringUtils.remove(names, names.length() - 1, 1);
    }
}
