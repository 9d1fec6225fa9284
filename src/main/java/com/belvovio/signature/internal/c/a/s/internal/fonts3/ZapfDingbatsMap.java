/*
 * Builds a single shared table of glyph names and char codes and answers GlyphNameLookup queries
 * against it. The private constructor registers 203 names, each with one code, through
 * GlyphNameTable.addGlyph. After that the table is only read, by getLength, getName and
 * getCodeForName, which delegate to the base class's getNames and getCode. Names are not in
 * numeric order and codes do not rise steadily, so neither can be inferred from the other; most
 * codes lie between 0x2701 and 0x27BE, with scattered entries outside that range.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class ZapfDingbatsMap extends GlyphNameTable implements GlyphNameLookup {
    /**
     * Created once when the class initializes; the private constructor prevents other instances,
     * so every caller shares this table.
     */
    public static final ZapfDingbatsMap INSTANCE = new ZapfDingbatsMap();

    private ZapfDingbatsMap() {
        // The name space is registered twice, with 0x0020 and 0x00A0; which code getCodeForName
        // returns for it depends on how GlyphNameTable treats a repeated name.
        addGlyph("space", new int[]{0x0020});
        addGlyph("space", new int[]{0x00A0});
        addGlyph("a1", new int[]{0x2701});
        addGlyph("a2", new int[]{0x2702});
        addGlyph("a202", new int[]{0x2703});
        addGlyph("a3", new int[]{0x2704});
        // 0x260E sits between 0x2704 and 0x2706, so 0x2705 gets no name here.
        addGlyph("a4", new int[]{0x260E});
        addGlyph("a5", new int[]{0x2706});
        addGlyph("a119", new int[]{0x2707});
        addGlyph("a118", new int[]{0x2708});
        addGlyph("a117", new int[]{0x2709});
        // 0x261B and 0x261E take the places before 0x270C; 0x270A and 0x270B are not registered.
        addGlyph("a11", new int[]{0x261B});
        addGlyph("a12", new int[]{0x261E});
        addGlyph("a13", new int[]{0x270C});
        addGlyph("a14", new int[]{0x270D});
        addGlyph("a15", new int[]{0x270E});
        addGlyph("a16", new int[]{0x270F});
        // a105 is placed by its code 0x2710, not by name order.
        addGlyph("a105", new int[]{0x2710});
        addGlyph("a17", new int[]{0x2711});
        addGlyph("a18", new int[]{0x2712});
        addGlyph("a19", new int[]{0x2713});
        addGlyph("a20", new int[]{0x2714});
        addGlyph("a21", new int[]{0x2715});
        addGlyph("a22", new int[]{0x2716});
        addGlyph("a23", new int[]{0x2717});
        addGlyph("a24", new int[]{0x2718});
        addGlyph("a25", new int[]{0x2719});
        addGlyph("a26", new int[]{0x271A});
        addGlyph("a27", new int[]{0x271B});
        addGlyph("a28", new int[]{0x271C});
        addGlyph("a6", new int[]{0x271D});
        addGlyph("a7", new int[]{0x271E});
        addGlyph("a8", new int[]{0x271F});
        addGlyph("a9", new int[]{0x2720});
        addGlyph("a10", new int[]{0x2721});
        addGlyph("a29", new int[]{0x2722});
        addGlyph("a30", new int[]{0x2723});
        addGlyph("a31", new int[]{0x2724});
        addGlyph("a32", new int[]{0x2725});
        addGlyph("a33", new int[]{0x2726});
        addGlyph("a34", new int[]{0x2727});
        // 0x2605 stands between 0x2727 and 0x2729, leaving 0x2728 without a name.
        addGlyph("a35", new int[]{0x2605});
        addGlyph("a36", new int[]{0x2729});
        addGlyph("a37", new int[]{0x272A});
        addGlyph("a38", new int[]{0x272B});
        addGlyph("a39", new int[]{0x272C});
        addGlyph("a40", new int[]{0x272D});
        addGlyph("a41", new int[]{0x272E});
        addGlyph("a42", new int[]{0x272F});
        addGlyph("a43", new int[]{0x2730});
        addGlyph("a44", new int[]{0x2731});
        addGlyph("a45", new int[]{0x2732});
        addGlyph("a46", new int[]{0x2733});
        addGlyph("a47", new int[]{0x2734});
        addGlyph("a48", new int[]{0x2735});
        addGlyph("a49", new int[]{0x2736});
        addGlyph("a50", new int[]{0x2737});
        addGlyph("a51", new int[]{0x2738});
        addGlyph("a52", new int[]{0x2739});
        addGlyph("a53", new int[]{0x273A});
        addGlyph("a54", new int[]{0x273B});
        addGlyph("a55", new int[]{0x273C});
        addGlyph("a56", new int[]{0x273D});
        addGlyph("a57", new int[]{0x273E});
        addGlyph("a58", new int[]{0x273F});
        addGlyph("a59", new int[]{0x2740});
        addGlyph("a60", new int[]{0x2741});
        addGlyph("a61", new int[]{0x2742});
        addGlyph("a62", new int[]{0x2743});
        addGlyph("a63", new int[]{0x2744});
        addGlyph("a64", new int[]{0x2745});
        addGlyph("a65", new int[]{0x2746});
        addGlyph("a66", new int[]{0x2747});
        addGlyph("a67", new int[]{0x2748});
        addGlyph("a68", new int[]{0x2749});
        addGlyph("a69", new int[]{0x274A});
        addGlyph("a70", new int[]{0x274B});
        // 0x25CF and 0x25A0 fill the places of 0x274C and 0x274E, which get no name.
        addGlyph("a71", new int[]{0x25CF});
        addGlyph("a72", new int[]{0x274D});
        addGlyph("a73", new int[]{0x25A0});
        addGlyph("a74", new int[]{0x274F});
        // a203 and a204 are interleaved with a74 to a76 by code.
        addGlyph("a203", new int[]{0x2750});
        addGlyph("a75", new int[]{0x2751});
        addGlyph("a204", new int[]{0x2752});
        // Three codes below 0x2700 follow, then 0x2756 and 0x25D7; 0x2753 to 0x2755 and 0x2757 are
        // not registered.
        addGlyph("a76", new int[]{0x25B2});
        addGlyph("a77", new int[]{0x25BC});
        addGlyph("a78", new int[]{0x25C6});
        addGlyph("a79", new int[]{0x2756});
        addGlyph("a81", new int[]{0x25D7});
        addGlyph("a82", new int[]{0x2758});
        addGlyph("a83", new int[]{0x2759});
        addGlyph("a84", new int[]{0x275A});
        addGlyph("a97", new int[]{0x275B});
        addGlyph("a98", new int[]{0x275C});
        addGlyph("a99", new int[]{0x275D});
        addGlyph("a100", new int[]{0x275E});
        // Codes jump from 0x275E to 0x2768 here and come back to 0x2761 further down, so the table
        // is not sorted by code.
        addGlyph("a89", new int[]{0x2768});
        addGlyph("a90", new int[]{0x2769});
        addGlyph("a93", new int[]{0x276A});
        addGlyph("a94", new int[]{0x276B});
        addGlyph("a91", new int[]{0x276C});
        addGlyph("a92", new int[]{0x276D});
        addGlyph("a205", new int[]{0x276E});
        addGlyph("a85", new int[]{0x276F});
        addGlyph("a206", new int[]{0x2770});
        addGlyph("a86", new int[]{0x2771});
        addGlyph("a87", new int[]{0x2772});
        addGlyph("a88", new int[]{0x2773});
        addGlyph("a95", new int[]{0x2774});
        addGlyph("a96", new int[]{0x2775});
        addGlyph("a101", new int[]{0x2761});
        addGlyph("a102", new int[]{0x2762});
        addGlyph("a103", new int[]{0x2763});
        addGlyph("a104", new int[]{0x2764});
        addGlyph("a106", new int[]{0x2765});
        addGlyph("a107", new int[]{0x2766});
        addGlyph("a108", new int[]{0x2767});
        // Four codes from 0x2660 to 0x2666 with names a112 down to a109, in neither code nor name
        // order.
        addGlyph("a112", new int[]{0x2663});
        addGlyph("a111", new int[]{0x2666});
        addGlyph("a110", new int[]{0x2665});
        addGlyph("a109", new int[]{0x2660});
        // Ten consecutive codes 0x2460 to 0x2469 for a120 to a129.
        addGlyph("a120", new int[]{0x2460});
        addGlyph("a121", new int[]{0x2461});
        addGlyph("a122", new int[]{0x2462});
        addGlyph("a123", new int[]{0x2463});
        addGlyph("a124", new int[]{0x2464});
        addGlyph("a125", new int[]{0x2465});
        addGlyph("a126", new int[]{0x2466});
        addGlyph("a127", new int[]{0x2467});
        addGlyph("a128", new int[]{0x2468});
        addGlyph("a129", new int[]{0x2469});
        // From here a130 to a160 map to the 31 consecutive codes 0x2776 to 0x2794.
        addGlyph("a130", new int[]{0x2776});
        addGlyph("a131", new int[]{0x2777});
        addGlyph("a132", new int[]{0x2778});
        addGlyph("a133", new int[]{0x2779});
        addGlyph("a134", new int[]{0x277A});
        addGlyph("a135", new int[]{0x277B});
        addGlyph("a136", new int[]{0x277C});
        addGlyph("a137", new int[]{0x277D});
        addGlyph("a138", new int[]{0x277E});
        addGlyph("a139", new int[]{0x277F});
        addGlyph("a140", new int[]{0x2780});
        addGlyph("a141", new int[]{0x2781});
        addGlyph("a142", new int[]{0x2782});
        addGlyph("a143", new int[]{0x2783});
        addGlyph("a144", new int[]{0x2784});
        addGlyph("a145", new int[]{0x2785});
        addGlyph("a146", new int[]{0x2786});
        addGlyph("a147", new int[]{0x2787});
        addGlyph("a148", new int[]{0x2788});
        addGlyph("a149", new int[]{0x2789});
        addGlyph("a150", new int[]{0x278A});
        addGlyph("a151", new int[]{0x278B});
        addGlyph("a152", new int[]{0x278C});
        addGlyph("a153", new int[]{0x278D});
        addGlyph("a154", new int[]{0x278E});
        addGlyph("a155", new int[]{0x278F});
        addGlyph("a156", new int[]{0x2790});
        addGlyph("a157", new int[]{0x2791});
        addGlyph("a158", new int[]{0x2792});
        addGlyph("a159", new int[]{0x2793});
        addGlyph("a160", new int[]{0x2794});
        // 0x2192, 0x2194 and 0x2195 follow; 0x2795 to 0x2797 get no name, and a162 appears later
        // at 0x27A3.
        addGlyph("a161", new int[]{0x2192});
        addGlyph("a163", new int[]{0x2194});
        addGlyph("a164", new int[]{0x2195});
        // From 0x2798 the codes rise by one up to 0x27BE, apart from 0x27B0, while the names jump
        // around.
        addGlyph("a196", new int[]{0x2798});
        addGlyph("a165", new int[]{0x2799});
        addGlyph("a192", new int[]{0x279A});
        addGlyph("a166", new int[]{0x279B});
        addGlyph("a167", new int[]{0x279C});
        addGlyph("a168", new int[]{0x279D});
        addGlyph("a169", new int[]{0x279E});
        addGlyph("a170", new int[]{0x279F});
        addGlyph("a171", new int[]{0x27A0});
        addGlyph("a172", new int[]{0x27A1});
        addGlyph("a173", new int[]{0x27A2});
        addGlyph("a162", new int[]{0x27A3});
        addGlyph("a174", new int[]{0x27A4});
        addGlyph("a175", new int[]{0x27A5});
        addGlyph("a176", new int[]{0x27A6});
        addGlyph("a177", new int[]{0x27A7});
        addGlyph("a178", new int[]{0x27A8});
        addGlyph("a179", new int[]{0x27A9});
        addGlyph("a193", new int[]{0x27AA});
        addGlyph("a180", new int[]{0x27AB});
        addGlyph("a199", new int[]{0x27AC});
        addGlyph("a181", new int[]{0x27AD});
        addGlyph("a200", new int[]{0x27AE});
        addGlyph("a182", new int[]{0x27AF});
        // 0x27B1 follows 0x27AF, so 0x27B0 has no name.
        addGlyph("a201", new int[]{0x27B1});
        addGlyph("a183", new int[]{0x27B2});
        addGlyph("a184", new int[]{0x27B3});
        addGlyph("a197", new int[]{0x27B4});
        addGlyph("a185", new int[]{0x27B5});
        addGlyph("a194", new int[]{0x27B6});
        addGlyph("a198", new int[]{0x27B7});
        addGlyph("a186", new int[]{0x27B8});
        addGlyph("a195", new int[]{0x27B9});
        addGlyph("a187", new int[]{0x27BA});
        addGlyph("a188", new int[]{0x27BB});
        addGlyph("a189", new int[]{0x27BC});
        addGlyph("a190", new int[]{0x27BD});
        // 0x27BE is the highest code registered in this table.
        addGlyph("a191", new int[]{0x27BE});
    }

    @Override
    public final int getLength(char code) {
        // Returns how many names getNames holds for the code; this is the bound for the
        // alternative index accepted by getName.
        return super.getNames(code).length;
    }

    @Override
    public final String getName(char code, int alternative) {
        // Indexes the name array directly, so an alternative outside 0 to getLength - 1 throws
        // ArrayIndexOutOfBoundsException.
        return super.getNames(code)[alternative];
    }

    @Override
    public final char getCodeForName(String name) {
        // The cast keeps the low 16 bits of the int; every code registered here fits in 16 bits,
        // so the cast leaves registered codes unchanged.
        return (char) super.getCode(name);
    }
}
