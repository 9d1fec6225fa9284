/*
 * Builds one shared SymbolTable of glyph names and integer codes, with one code per addSymbol
 * call. Each call records the name's code array and appends the name to that code's name list, so
 * lookups can go from name to code or from code to names. The table is filled once, in the private
 * constructor, and getInstance returns that single object.
 */
package com.belvovio.signature.internal.rendering;

public class DingbatSymbols extends SymbolTable implements Marker
{
    /**
     * Built during class initialization, so the table is complete before getInstance first returns
     * it.
     */
    private static DingbatSymbols INSTANCE = new DingbatSymbols();

    public static DingbatSymbols getInstance() {
        return INSTANCE;
    }

    /**
     * Calls run in source order, which fixes the order of names inside each code's list.
     */
    private DingbatSymbols() {
        addSymbol("space", 32);
        // 'space' is registered again. This call sets the name's code entry once more, to an array
        // holding only 160, while codes 32 and 160 each keep 'space' in their own list.
        addSymbol("space", 160);
        // From here the codes mostly rise by one per call, but the numbers in the names do not
        // follow them, so neither can be worked out from the other.
        addSymbol("a1", 9985);
        addSymbol("a2", 9986);
        addSymbol("a202", 9987);
        addSymbol("a3", 9988);
        // a4 breaks the run with 9742, and 9989, between its neighbours, is never registered.
        addSymbol("a4", 9742);
        addSymbol("a5", 9990);
        addSymbol("a119", 9991);
        addSymbol("a118", 9992);
        addSymbol("a117", 9993);
        // a11 and a12 take 9755 and 9758, leaving 9994 and 9995 out of the run.
        addSymbol("a11", 9755);
        addSymbol("a12", 9758);
        addSymbol("a13", 9996);
        addSymbol("a14", 9997);
        addSymbol("a15", 9998);
        addSymbol("a16", 9999);
        addSymbol("a105", 10000);
        addSymbol("a17", 10001);
        addSymbol("a18", 10002);
        addSymbol("a19", 10003);
        addSymbol("a20", 10004);
        addSymbol("a21", 10005);
        addSymbol("a22", 10006);
        addSymbol("a23", 10007);
        addSymbol("a24", 10008);
        addSymbol("a25", 10009);
        addSymbol("a26", 10010);
        addSymbol("a27", 10011);
        addSymbol("a28", 10012);
        addSymbol("a6", 10013);
        addSymbol("a7", 10014);
        addSymbol("a8", 10015);
        addSymbol("a9", 10016);
        addSymbol("a10", 10017);
        addSymbol("a29", 10018);
        addSymbol("a30", 10019);
        addSymbol("a31", 10020);
        addSymbol("a32", 10021);
        addSymbol("a33", 10022);
        addSymbol("a34", 10023);
        // a35 takes 9733, so 10024 is skipped between a34 and a36.
        addSymbol("a35", 9733);
        addSymbol("a36", 10025);
        addSymbol("a37", 10026);
        addSymbol("a38", 10027);
        addSymbol("a39", 10028);
        addSymbol("a40", 10029);
        addSymbol("a41", 10030);
        addSymbol("a42", 10031);
        addSymbol("a43", 10032);
        addSymbol("a44", 10033);
        addSymbol("a45", 10034);
        addSymbol("a46", 10035);
        addSymbol("a47", 10036);
        addSymbol("a48", 10037);
        addSymbol("a49", 10038);
        addSymbol("a50", 10039);
        addSymbol("a51", 10040);
        addSymbol("a52", 10041);
        addSymbol("a53", 10042);
        addSymbol("a54", 10043);
        addSymbol("a55", 10044);
        addSymbol("a56", 10045);
        addSymbol("a57", 10046);
        addSymbol("a58", 10047);
        addSymbol("a59", 10048);
        addSymbol("a60", 10049);
        addSymbol("a61", 10050);
        addSymbol("a62", 10051);
        addSymbol("a63", 10052);
        addSymbol("a64", 10053);
        addSymbol("a65", 10054);
        addSymbol("a66", 10055);
        addSymbol("a67", 10056);
        addSymbol("a68", 10057);
        addSymbol("a69", 10058);
        addSymbol("a70", 10059);
        // a71 and a73 take 9679 and 9632; 10060 and 10062 are skipped.
        addSymbol("a71", 9679);
        addSymbol("a72", 10061);
        addSymbol("a73", 9632);
        addSymbol("a74", 10063);
        addSymbol("a203", 10064);
        addSymbol("a75", 10065);
        addSymbol("a204", 10066);
        // a76 to a78 and a81 take codes in the 9600s, leaving 10067 to 10069 and 10071
        // unregistered.
        addSymbol("a76", 9650);
        addSymbol("a77", 9660);
        addSymbol("a78", 9670);
        addSymbol("a79", 10070);
        addSymbol("a81", 9687);
        addSymbol("a82", 10072);
        addSymbol("a83", 10073);
        addSymbol("a84", 10074);
        addSymbol("a97", 10075);
        addSymbol("a98", 10076);
        addSymbol("a99", 10077);
        addSymbol("a100", 10078);
        // Codes jump from 10078 to 10088 here; 10081 to 10087 come later under a101 to a108.
        addSymbol("a89", 10088);
        addSymbol("a90", 10089);
        addSymbol("a93", 10090);
        addSymbol("a94", 10091);
        addSymbol("a91", 10092);
        addSymbol("a92", 10093);
        addSymbol("a205", 10094);
        addSymbol("a85", 10095);
        addSymbol("a206", 10096);
        addSymbol("a86", 10097);
        addSymbol("a87", 10098);
        addSymbol("a88", 10099);
        addSymbol("a95", 10100);
        addSymbol("a96", 10101);
        addSymbol("a101", 10081);
        addSymbol("a102", 10082);
        addSymbol("a103", 10083);
        addSymbol("a104", 10084);
        addSymbol("a106", 10085);
        addSymbol("a107", 10086);
        addSymbol("a108", 10087);
        // These four are listed as 9827, 9830, 9829, 9824, not in ascending order.
        addSymbol("a112", 9827);
        addSymbol("a111", 9830);
        addSymbol("a110", 9829);
        addSymbol("a109", 9824);
        // a120 to a129 map to the consecutive codes 9312 to 9321.
        addSymbol("a120", 9312);
        addSymbol("a121", 9313);
        addSymbol("a122", 9314);
        addSymbol("a123", 9315);
        addSymbol("a124", 9316);
        addSymbol("a125", 9317);
        addSymbol("a126", 9318);
        addSymbol("a127", 9319);
        addSymbol("a128", 9320);
        addSymbol("a129", 9321);
        // a130 to a160 take the 31 consecutive codes 10102 to 10132.
        addSymbol("a130", 10102);
        addSymbol("a131", 10103);
        addSymbol("a132", 10104);
        addSymbol("a133", 10105);
        addSymbol("a134", 10106);
        addSymbol("a135", 10107);
        addSymbol("a136", 10108);
        addSymbol("a137", 10109);
        addSymbol("a138", 10110);
        addSymbol("a139", 10111);
        addSymbol("a140", 10112);
        addSymbol("a141", 10113);
        addSymbol("a142", 10114);
        addSymbol("a143", 10115);
        addSymbol("a144", 10116);
        addSymbol("a145", 10117);
        addSymbol("a146", 10118);
        addSymbol("a147", 10119);
        addSymbol("a148", 10120);
        addSymbol("a149", 10121);
        addSymbol("a150", 10122);
        addSymbol("a151", 10123);
        addSymbol("a152", 10124);
        addSymbol("a153", 10125);
        addSymbol("a154", 10126);
        addSymbol("a155", 10127);
        addSymbol("a156", 10128);
        addSymbol("a157", 10129);
        addSymbol("a158", 10130);
        addSymbol("a159", 10131);
        addSymbol("a160", 10132);
        // a161, a163 and a164 take 8594, 8596 and 8597; a162 appears later with 10147.
        addSymbol("a161", 8594);
        addSymbol("a163", 8596);
        addSymbol("a164", 8597);
        // The last run covers 10136 to 10174 with names out of order, skipping 10160 between a182
        // and a201.
        addSymbol("a196", 10136);
        addSymbol("a165", 10137);
        addSymbol("a192", 10138);
        addSymbol("a166", 10139);
        addSymbol("a167", 10140);
        addSymbol("a168", 10141);
        addSymbol("a169", 10142);
        addSymbol("a170", 10143);
        addSymbol("a171", 10144);
        addSymbol("a172", 10145);
        addSymbol("a173", 10146);
        addSymbol("a162", 10147);
        addSymbol("a174", 10148);
        addSymbol("a175", 10149);
        addSymbol("a176", 10150);
        addSymbol("a177", 10151);
        addSymbol("a178", 10152);
        addSymbol("a179", 10153);
        addSymbol("a193", 10154);
        addSymbol("a180", 10155);
        addSymbol("a199", 10156);
        addSymbol("a181", 10157);
        addSymbol("a200", 10158);
        addSymbol("a182", 10159);
        addSymbol("a201", 10161);
        addSymbol("a183", 10162);
        addSymbol("a184", 10163);
        addSymbol("a197", 10164);
        addSymbol("a185", 10165);
        addSymbol("a194", 10166);
        addSymbol("a198", 10167);
        addSymbol("a186", 10168);
        addSymbol("a195", 10169);
        addSymbol("a187", 10170);
        addSymbol("a188", 10171);
        addSymbol("a189", 10172);
        addSymbol("a190", 10173);
        // Last entry; no code above 10174 is registered.
        addSymbol("a191", 10174);
    }
}
