/*
 * Holds a single, eagerly built table that pairs glyph names with integer ids, and exposes it
 * through GlyphNameSource lookups in both directions. The private constructor fills the table with
 * one mapNameToIds call per pair. Each GlyphNameSource method narrows or widens between long and
 * int and reads the arrays or values that GlyphNameMap2 returns for a name or an id.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class DingbatsEncoding extends GlyphNameMap2 implements GlyphNameSource {
    /**
     * Built during class initialization, so getInstance always returns this one fully populated
     * table; the private constructor allows no other instance.
     */
    private static DingbatsEncoding instance = new DingbatsEncoding();

    public static DingbatsEncoding getInstance() {
        return instance;
    }

    /**
     * Names are not added in numeric order (a202 sits between a2 and a3), and most lines give the
     * next id up from the line before; the comments below mark where that run breaks.
     */
    private DingbatsEncoding() {
        // "space" is mapped twice, to 32 and to 160, so one name has two ids; how the second call
        // combines with the first is decided by mapNameToIds in GlyphNameMap2.
        mapNameToIds("space", new int[] { 32 });
        mapNameToIds("space", new int[] { 160 });
        // The run starts at 9985. 9989 never appears, because a4 takes 9742 and a5 resumes at
        // 9990.
        mapNameToIds("a1", new int[] { 9985 });
        mapNameToIds("a2", new int[] { 9986 });
        mapNameToIds("a202", new int[] { 9987 });
        mapNameToIds("a3", new int[] { 9988 });
        mapNameToIds("a4", new int[] { 9742 });
        mapNameToIds("a5", new int[] { 9990 });
        mapNameToIds("a119", new int[] { 9991 });
        mapNameToIds("a118", new int[] { 9992 });
        mapNameToIds("a117", new int[] { 9993 });
        // a11 and a12 take 9755 and 9758, so 9994 and 9995 have no entry, and the run resumes at
        // 9996 with a13.
        mapNameToIds("a11", new int[] { 9755 });
        mapNameToIds("a12", new int[] { 9758 });
        mapNameToIds("a13", new int[] { 9996 });
        mapNameToIds("a14", new int[] { 9997 });
        mapNameToIds("a15", new int[] { 9998 });
        mapNameToIds("a16", new int[] { 9999 });
        // a105 is placed inside the a13 to a28 block, with 10000.
        mapNameToIds("a105", new int[] { 10000 });
        mapNameToIds("a17", new int[] { 10001 });
        mapNameToIds("a18", new int[] { 10002 });
        mapNameToIds("a19", new int[] { 10003 });
        mapNameToIds("a20", new int[] { 10004 });
        mapNameToIds("a21", new int[] { 10005 });
        mapNameToIds("a22", new int[] { 10006 });
        mapNameToIds("a23", new int[] { 10007 });
        mapNameToIds("a24", new int[] { 10008 });
        mapNameToIds("a25", new int[] { 10009 });
        mapNameToIds("a26", new int[] { 10010 });
        mapNameToIds("a27", new int[] { 10011 });
        mapNameToIds("a28", new int[] { 10012 });
        // a6 through a10 continue the run at 10013 to 10017, although their names sort before a11.
        mapNameToIds("a6", new int[] { 10013 });
        mapNameToIds("a7", new int[] { 10014 });
        mapNameToIds("a8", new int[] { 10015 });
        mapNameToIds("a9", new int[] { 10016 });
        mapNameToIds("a10", new int[] { 10017 });
        mapNameToIds("a29", new int[] { 10018 });
        mapNameToIds("a30", new int[] { 10019 });
        mapNameToIds("a31", new int[] { 10020 });
        mapNameToIds("a32", new int[] { 10021 });
        mapNameToIds("a33", new int[] { 10022 });
        mapNameToIds("a34", new int[] { 10023 });
        // a35 takes 9733, leaving 10024 without an entry between a34 (10023) and a36 (10025).
        mapNameToIds("a35", new int[] { 9733 });
        mapNameToIds("a36", new int[] { 10025 });
        mapNameToIds("a37", new int[] { 10026 });
        mapNameToIds("a38", new int[] { 10027 });
        mapNameToIds("a39", new int[] { 10028 });
        mapNameToIds("a40", new int[] { 10029 });
        mapNameToIds("a41", new int[] { 10030 });
        mapNameToIds("a42", new int[] { 10031 });
        mapNameToIds("a43", new int[] { 10032 });
        mapNameToIds("a44", new int[] { 10033 });
        mapNameToIds("a45", new int[] { 10034 });
        mapNameToIds("a46", new int[] { 10035 });
        mapNameToIds("a47", new int[] { 10036 });
        mapNameToIds("a48", new int[] { 10037 });
        mapNameToIds("a49", new int[] { 10038 });
        mapNameToIds("a50", new int[] { 10039 });
        mapNameToIds("a51", new int[] { 10040 });
        mapNameToIds("a52", new int[] { 10041 });
        mapNameToIds("a53", new int[] { 10042 });
        mapNameToIds("a54", new int[] { 10043 });
        mapNameToIds("a55", new int[] { 10044 });
        mapNameToIds("a56", new int[] { 10045 });
        mapNameToIds("a57", new int[] { 10046 });
        mapNameToIds("a58", new int[] { 10047 });
        mapNameToIds("a59", new int[] { 10048 });
        mapNameToIds("a60", new int[] { 10049 });
        mapNameToIds("a61", new int[] { 10050 });
        mapNameToIds("a62", new int[] { 10051 });
        mapNameToIds("a63", new int[] { 10052 });
        mapNameToIds("a64", new int[] { 10053 });
        mapNameToIds("a65", new int[] { 10054 });
        mapNameToIds("a66", new int[] { 10055 });
        mapNameToIds("a67", new int[] { 10056 });
        mapNameToIds("a68", new int[] { 10057 });
        mapNameToIds("a69", new int[] { 10058 });
        mapNameToIds("a70", new int[] { 10059 });
        // a71 and a73 take 9679 and 9632, so 10060 and 10062 have no entry.
        mapNameToIds("a71", new int[] { 9679 });
        mapNameToIds("a72", new int[] { 10061 });
        mapNameToIds("a73", new int[] { 9632 });
        mapNameToIds("a74", new int[] { 10063 });
        mapNameToIds("a203", new int[] { 10064 });
        mapNameToIds("a75", new int[] { 10065 });
        mapNameToIds("a204", new int[] { 10066 });
        // a76 to a78 map to 9650, 9660 and 9670, leaving 10067 to 10069 unused. a79 resumes at
        // 10070, and there is no a80 line.
        mapNameToIds("a76", new int[] { 9650 });
        mapNameToIds("a77", new int[] { 9660 });
        mapNameToIds("a78", new int[] { 9670 });
        mapNameToIds("a79", new int[] { 10070 });
        // a81 takes 9687 in place of 10071.
        mapNameToIds("a81", new int[] { 9687 });
        mapNameToIds("a82", new int[] { 10072 });
        mapNameToIds("a83", new int[] { 10073 });
        mapNameToIds("a84", new int[] { 10074 });
        // a97 to a100 end this run at 10078; 10079 and 10080 have no entry anywhere in the table.
        mapNameToIds("a97", new int[] { 10075 });
        mapNameToIds("a98", new int[] { 10076 });
        mapNameToIds("a99", new int[] { 10077 });
        mapNameToIds("a100", new int[] { 10078 });
        // Ids 10088 to 10101 go to a85 through a96 together with a205 and a206, in an order that
        // follows the ids, not the names.
        mapNameToIds("a89", new int[] { 10088 });
        mapNameToIds("a90", new int[] { 10089 });
        mapNameToIds("a93", new int[] { 10090 });
        mapNameToIds("a94", new int[] { 10091 });
        mapNameToIds("a91", new int[] { 10092 });
        mapNameToIds("a92", new int[] { 10093 });
        mapNameToIds("a205", new int[] { 10094 });
        mapNameToIds("a85", new int[] { 10095 });
        mapNameToIds("a206", new int[] { 10096 });
        mapNameToIds("a86", new int[] { 10097 });
        mapNameToIds("a87", new int[] { 10098 });
        mapNameToIds("a88", new int[] { 10099 });
        mapNameToIds("a95", new int[] { 10100 });
        mapNameToIds("a96", new int[] { 10101 });
        // a101 to a108 fill 10081 to 10087, the ids passed over before a89.
        mapNameToIds("a101", new int[] { 10081 });
        mapNameToIds("a102", new int[] { 10082 });
        mapNameToIds("a103", new int[] { 10083 });
        mapNameToIds("a104", new int[] { 10084 });
        mapNameToIds("a106", new int[] { 10085 });
        mapNameToIds("a107", new int[] { 10086 });
        mapNameToIds("a108", new int[] { 10087 });
        // a109 to a112 are listed in reverse name order and take four ids between 9824 and 9830,
        // outside the main run.
        mapNameToIds("a112", new int[] { 9827 });
        mapNameToIds("a111", new int[] { 9830 });
        mapNameToIds("a110", new int[] { 9829 });
        mapNameToIds("a109", new int[] { 9824 });
        // a120 to a129 map one to one onto 9312 to 9321, so here aN maps to N + 9192; for example,
        // a120 gives 9312.
        mapNameToIds("a120", new int[] { 9312 });
        mapNameToIds("a121", new int[] { 9313 });
        mapNameToIds("a122", new int[] { 9314 });
        mapNameToIds("a123", new int[] { 9315 });
        mapNameToIds("a124", new int[] { 9316 });
        mapNameToIds("a125", new int[] { 9317 });
        mapNameToIds("a126", new int[] { 9318 });
        mapNameToIds("a127", new int[] { 9319 });
        mapNameToIds("a128", new int[] { 9320 });
        mapNameToIds("a129", new int[] { 9321 });
        // a130 to a160 map onto 10102 to 10132 in step, so here aN maps to N + 9972; for example,
        // a145 gives 10117.
        mapNameToIds("a130", new int[] { 10102 });
        mapNameToIds("a131", new int[] { 10103 });
        mapNameToIds("a132", new int[] { 10104 });
        mapNameToIds("a133", new int[] { 10105 });
        mapNameToIds("a134", new int[] { 10106 });
        mapNameToIds("a135", new int[] { 10107 });
        mapNameToIds("a136", new int[] { 10108 });
        mapNameToIds("a137", new int[] { 10109 });
        mapNameToIds("a138", new int[] { 10110 });
        mapNameToIds("a139", new int[] { 10111 });
        mapNameToIds("a140", new int[] { 10112 });
        mapNameToIds("a141", new int[] { 10113 });
        mapNameToIds("a142", new int[] { 10114 });
        mapNameToIds("a143", new int[] { 10115 });
        mapNameToIds("a144", new int[] { 10116 });
        mapNameToIds("a145", new int[] { 10117 });
        mapNameToIds("a146", new int[] { 10118 });
        mapNameToIds("a147", new int[] { 10119 });
        mapNameToIds("a148", new int[] { 10120 });
        mapNameToIds("a149", new int[] { 10121 });
        mapNameToIds("a150", new int[] { 10122 });
        mapNameToIds("a151", new int[] { 10123 });
        mapNameToIds("a152", new int[] { 10124 });
        mapNameToIds("a153", new int[] { 10125 });
        mapNameToIds("a154", new int[] { 10126 });
        mapNameToIds("a155", new int[] { 10127 });
        mapNameToIds("a156", new int[] { 10128 });
        mapNameToIds("a157", new int[] { 10129 });
        mapNameToIds("a158", new int[] { 10130 });
        mapNameToIds("a159", new int[] { 10131 });
        mapNameToIds("a160", new int[] { 10132 });
        // a161, a163 and a164 take 8594, 8596 and 8597, so 10133 to 10135 have no entry, and the
        // run resumes at 10136 with a196.
        mapNameToIds("a161", new int[] { 8594 });
        mapNameToIds("a163", new int[] { 8596 });
        mapNameToIds("a164", new int[] { 8597 });
        mapNameToIds("a196", new int[] { 10136 });
        mapNameToIds("a165", new int[] { 10137 });
        mapNameToIds("a192", new int[] { 10138 });
        mapNameToIds("a166", new int[] { 10139 });
        mapNameToIds("a167", new int[] { 10140 });
        mapNameToIds("a168", new int[] { 10141 });
        mapNameToIds("a169", new int[] { 10142 });
        mapNameToIds("a170", new int[] { 10143 });
        mapNameToIds("a171", new int[] { 10144 });
        mapNameToIds("a172", new int[] { 10145 });
        mapNameToIds("a173", new int[] { 10146 });
        // a162 is placed at 10147, between a173 (10146) and a174 (10148), not next to a161.
        mapNameToIds("a162", new int[] { 10147 });
        mapNameToIds("a174", new int[] { 10148 });
        mapNameToIds("a175", new int[] { 10149 });
        mapNameToIds("a176", new int[] { 10150 });
        mapNameToIds("a177", new int[] { 10151 });
        mapNameToIds("a178", new int[] { 10152 });
        mapNameToIds("a179", new int[] { 10153 });
        // From 10154 on, the a17x and a18x names alternate with a193 to a201.
        mapNameToIds("a193", new int[] { 10154 });
        mapNameToIds("a180", new int[] { 10155 });
        mapNameToIds("a199", new int[] { 10156 });
        mapNameToIds("a181", new int[] { 10157 });
        mapNameToIds("a200", new int[] { 10158 });
        mapNameToIds("a182", new int[] { 10159 });
        // a201 takes 10161, so 10160 has no entry; the table ends at 10174 with a191.
        mapNameToIds("a201", new int[] { 10161 });
        mapNameToIds("a183", new int[] { 10162 });
        mapNameToIds("a184", new int[] { 10163 });
        mapNameToIds("a197", new int[] { 10164 });
        mapNameToIds("a185", new int[] { 10165 });
        mapNameToIds("a194", new int[] { 10166 });
        mapNameToIds("a198", new int[] { 10167 });
        mapNameToIds("a186", new int[] { 10168 });
        mapNameToIds("a195", new int[] { 10169 });
        mapNameToIds("a187", new int[] { 10170 });
        mapNameToIds("a188", new int[] { 10171 });
        mapNameToIds("a189", new int[] { 10172 });
        mapNameToIds("a190", new int[] { 10173 });
        mapNameToIds("a191", new int[] { 10174 });
    }

    @Override
    public int getNameCount(long id) {
        // The long id is narrowed with an int cast, so 4294967297 is looked up as 1.
        return super.getGlyphNames((int) id).length;
    }

    @Override
    public String getNameAt(long id, int index) {
        // The index must lie in 0 to getNameCount(id) - 1; anything outside it makes the array
        // access throw ArrayIndexOutOfBoundsException.
        return super.getGlyphNames((int) id)[index];
    }

    @Override
    public String getNameById(long id) {
        return super.getGlyphName((int) id);
    }

    @Override
    public long getIdAt(String name, int index) {
        // The index is bounded by getIdCount(name), in the same way; the int found is widened to
        // long.
        return super.getGlyphIds(name)[index];
    }

    @Override
    public int getIdCount(String name) {
        return super.getGlyphIds(name).length;
    }

    @Override
    public long getIdByName(String name) {
        // The int id from GlyphNameMap2 is widened to long without change.
        return super.getGlyphId(name);
    }
}
