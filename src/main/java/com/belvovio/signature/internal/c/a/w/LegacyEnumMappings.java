/*
 * Translates between string names and integer codes for three enumerations: alignment, tab leader
 * and multi-level list type. The lookup tables are filled once in the static initializer. Each
 * FromName method turns a name into a code, and each Name method turns a code back into a name.
 */
package com.belvovio.signature.internal.c.a.w;

final class LegacyEnumMappings {
    private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 tabLeaders = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
    private static com.belvovio.signature.internal.document.layout.internal.DocumentContext2 multiLevelTypes;
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable alignments;

    static {
        multiLevelTypes = new com.belvovio.signature.internal.document.layout.internal.DocumentContext2();
        multiLevelTypes.add("singleLevel", 0);
        multiLevelTypes.add("multilevel", 1);
        multiLevelTypes.add("hybridMultilevel", 2);

        tabLeaders.add("tab", 0);
        tabLeaders.add("space", 1);
        tabLeaders.add("nothing", 2);

        alignments = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("left", "start", "center", "right", "end");
    }

    // Alignment codes: 0 = left, 1 = center, 2 = right.
    static int alignmentFromName(String name, ComplianceSettings settings) {
        // indexOf gives the position in the keyword table, so "start" shares code 0 with "left",
        // and "end" shares code 2 with "right". A name outside the table takes the default branch
        // and yields 0. The two logical names first call ensureMinimumCompliance on settings; for
        // example, "end" is index 4, makes that call and returns 2.
        switch (alignments.indexOf(name)) {
            default:
                return 0;

            case 0:
                return 0;

            case 1:
                settings.ensureMinimumCompliance();
                return 0;

            case 2:
                return 1;

            case 3:
                return 2;

            case 4:
                settings.ensureMinimumCompliance();
                return 2;
        }
    }

    /**
     * Inverse of alignmentFromName: logical picks "start" or "end" over "left" or "right" for
     * codes 0 and 2, and any other code gives an empty string.
     */
    static String alignmentName(int alignment, boolean logical) {
        switch (alignment) {
            case 0:
                return logical ? "start" : "left";

            case 1:
                return "center";

            case 2:
                return logical ? "end" : "right";
        }

        return "";
    }

    static int tabLeaderFromName(String name) {
        return tabLeaders.lookup(name, 0);
    }

    static String tabLeaderName(int leader) {
        return tabLeaders.nameOrDefault(leader, "");
    }

    static int multiLevelFromName(String name) {
        // The second argument, 2, is the code registered for hybridMultilevel.
        return multiLevelTypes.lookup(name, 2);
    }

    static String multiLevelName(int mltype) {
        return multiLevelTypes.nameOrDefault(mltype, "");
    }
}
