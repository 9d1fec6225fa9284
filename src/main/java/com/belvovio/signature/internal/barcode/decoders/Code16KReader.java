/*
 * Builds a shared singleton of Code 16K scan settings. Its constructor registers three disjoint
 * ranges of codes in three pattern clusterers, builds each clusterer's matrices once its codes are
 * in, and derives two lookup maps from code lists that repeat those of the first two clusterers.
 * The getters return fixed ratios, bar and space widths and an element count.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.Dictionary2;

/**
 * decodeType and owner are not declared here and come from the CodeSequenceHelper hierarchy.
 */
class Code16KReader extends CodeSequenceHelper {
    /**
     * Receives the eight codes 240 to 247 in the constructor, so the null initializer never
     * survives construction.
     */
    public PatternClusterer setBPatterns = null;
    /**
     * Receives the codes 0 to 106 in the constructor, 107 entries in all.
     */
    public PatternClusterer setCPatterns = null;
    /**
     * Built from the same eight codes that owner receives.
     */
    public Dictionary2<Integer, Integer> shiftAMap;
    /**
     * Built from the same eight codes that setBPatterns receives.
     */
    public Dictionary2<Integer, Integer> shiftBMap;
    /**
     * Created once when the class initializes, so every user shares the clusterers and maps built
     * by the constructor; the fields are public and not final, so a change made through one user
     * is visible to all of them.
     */
    public final static Code16KReader INSTANCE = new Code16KReader();

    protected Code16KReader() {
        // Assigned before any clusterer is built because each buildMatrices call below receives
        // it.
        decodeType = DecodeType.CODE_16_K;

        // owner receives the eight codes 220 to 227, one pattern per code.
        owner = new PatternClusterer();
        owner.addIntPatternInt(new int[]{}, 220);
        owner.addIntPatternInt(new int[]{}, 221);
        owner.addIntPatternInt(new int[]{}, 222);
        owner.addIntPatternInt(new int[]{}, 223);
        owner.addIntPatternInt(new int[]{}, 224);
        owner.addIntPatternInt(new int[]{}, 225);
        owner.addIntPatternInt(new int[]{}, 226);
        owner.addIntPatternInt(new int[]{}, 227);
        // buildMatrices runs only after the last code is added to this clusterer; the other two
        // clusterers follow the same add-then-build order.
        owner.buildMatrices(decodeType);

        setBPatterns = new PatternClusterer();
        setBPatterns.addIntPatternInt(new int[]{}, 240);
        setBPatterns.addIntPatternInt(new int[]{}, 241);
        setBPatterns.addIntPatternInt(new int[]{}, 242);
        setBPatterns.addIntPatternInt(new int[]{}, 243);
        setBPatterns.addIntPatternInt(new int[]{}, 244);
        setBPatterns.addIntPatternInt(new int[]{}, 245);
        setBPatterns.addIntPatternInt(new int[]{}, 246);
        setBPatterns.addIntPatternInt(new int[]{}, 247);
        setBPatterns.buildMatrices(decodeType);

        // The three code ranges (0 to 106, 220 to 227, 240 to 247) do not overlap, so a code value
        // alone tells which clusterer it was registered in.
        setCPatterns = new PatternClusterer();
        setCPatterns.addIntPatternInt(new int[]{}, 0);
        setCPatterns.addIntPatternInt(new int[]{}, 1);
        setCPatterns.addIntPatternInt(new int[]{}, 2);
        setCPatterns.addIntPatternInt(new int[]{}, 3);
        setCPatterns.addIntPatternInt(new int[]{}, 4);
        setCPatterns.addIntPatternInt(new int[]{}, 5);
        setCPatterns.addIntPatternInt(new int[]{}, 6);
        setCPatterns.addIntPatternInt(new int[]{}, 7);
        setCPatterns.addIntPatternInt(new int[]{}, 8);
        setCPatterns.addIntPatternInt(new int[]{}, 9);

        setCPatterns.addIntPatternInt(new int[]{}, 10);
        setCPatterns.addIntPatternInt(new int[]{}, 11);
        setCPatterns.addIntPatternInt(new int[]{}, 12);
        setCPatterns.addIntPatternInt(new int[]{}, 13);
        setCPatterns.addIntPatternInt(new int[]{}, 14);
        setCPatterns.addIntPatternInt(new int[]{}, 15);
        setCPatterns.addIntPatternInt(new int[]{}, 16);
        setCPatterns.addIntPatternInt(new int[]{}, 17);
        setCPatterns.addIntPatternInt(new int[]{}, 18);
        setCPatterns.addIntPatternInt(new int[]{}, 19);

        setCPatterns.addIntPatternInt(new int[]{}, 20);
        setCPatterns.addIntPatternInt(new int[]{}, 21);
        setCPatterns.addIntPatternInt(new int[]{}, 22);
        setCPatterns.addIntPatternInt(new int[]{}, 23);
        setCPatterns.addIntPatternInt(new int[]{}, 24);
        setCPatterns.addIntPatternInt(new int[]{}, 25);
        setCPatterns.addIntPatternInt(new int[]{}, 26);
        setCPatterns.addIntPatternInt(new int[]{}, 27);
        setCPatterns.addIntPatternInt(new int[]{}, 28);
        setCPatterns.addIntPatternInt(new int[]{}, 29);

        setCPatterns.addIntPatternInt(new int[]{}, 30);
        setCPatterns.addIntPatternInt(new int[]{}, 31);
        setCPatterns.addIntPatternInt(new int[]{}, 32);
        setCPatterns.addIntPatternInt(new int[]{}, 33);
        setCPatterns.addIntPatternInt(new int[]{}, 34);
        setCPatterns.addIntPatternInt(new int[]{}, 35);
        setCPatterns.addIntPatternInt(new int[]{}, 36);
        setCPatterns.addIntPatternInt(new int[]{}, 37);
        setCPatterns.addIntPatternInt(new int[]{}, 38);
        setCPatterns.addIntPatternInt(new int[]{}, 39);

        setCPatterns.addIntPatternInt(new int[]{}, 40);
        setCPatterns.addIntPatternInt(new int[]{}, 41);
        setCPatterns.addIntPatternInt(new int[]{}, 42);
        setCPatterns.addIntPatternInt(new int[]{}, 43);
        setCPatterns.addIntPatternInt(new int[]{}, 44);
        setCPatterns.addIntPatternInt(new int[]{}, 45);
        setCPatterns.addIntPatternInt(new int[]{}, 46);
        setCPatterns.addIntPatternInt(new int[]{}, 47);
        setCPatterns.addIntPatternInt(new int[]{}, 48);
        setCPatterns.addIntPatternInt(new int[]{}, 49);

        setCPatterns.addIntPatternInt(new int[]{}, 50);
        setCPatterns.addIntPatternInt(new int[]{}, 51);
        setCPatterns.addIntPatternInt(new int[]{}, 52);
        setCPatterns.addIntPatternInt(new int[]{}, 53);
        setCPatterns.addIntPatternInt(new int[]{}, 54);
        setCPatterns.addIntPatternInt(new int[]{}, 55);
        setCPatterns.addIntPatternInt(new int[]{}, 56);
        setCPatterns.addIntPatternInt(new int[]{}, 57);
        setCPatterns.addIntPatternInt(new int[]{}, 58);
        setCPatterns.addIntPatternInt(new int[]{}, 59);

        setCPatterns.addIntPatternInt(new int[]{}, 60);
        setCPatterns.addIntPatternInt(new int[]{}, 61);
        setCPatterns.addIntPatternInt(new int[]{}, 62);
        setCPatterns.addIntPatternInt(new int[]{}, 63);
        setCPatterns.addIntPatternInt(new int[]{}, 64);
        setCPatterns.addIntPatternInt(new int[]{}, 65);
        setCPatterns.addIntPatternInt(new int[]{}, 66);
        setCPatterns.addIntPatternInt(new int[]{}, 67);
        setCPatterns.addIntPatternInt(new int[]{}, 68);
        setCPatterns.addIntPatternInt(new int[]{}, 69);

        setCPatterns.addIntPatternInt(new int[]{}, 70);
        setCPatterns.addIntPatternInt(new int[]{}, 71);
        setCPatterns.addIntPatternInt(new int[]{}, 72);
        setCPatterns.addIntPatternInt(new int[]{}, 73);
        setCPatterns.addIntPatternInt(new int[]{}, 74);
        setCPatterns.addIntPatternInt(new int[]{}, 75);
        setCPatterns.addIntPatternInt(new int[]{}, 76);
        setCPatterns.addIntPatternInt(new int[]{}, 77);
        setCPatterns.addIntPatternInt(new int[]{}, 78);
        setCPatterns.addIntPatternInt(new int[]{}, 79);

        setCPatterns.addIntPatternInt(new int[]{}, 80);
        setCPatterns.addIntPatternInt(new int[]{}, 81);
        setCPatterns.addIntPatternInt(new int[]{}, 82);
        setCPatterns.addIntPatternInt(new int[]{}, 83);
        setCPatterns.addIntPatternInt(new int[]{}, 84);
        setCPatterns.addIntPatternInt(new int[]{}, 85);
        setCPatterns.addIntPatternInt(new int[]{}, 86);
        setCPatterns.addIntPatternInt(new int[]{}, 87);
        setCPatterns.addIntPatternInt(new int[]{}, 88);
        setCPatterns.addIntPatternInt(new int[]{}, 89);

        setCPatterns.addIntPatternInt(new int[]{}, 90);
        setCPatterns.addIntPatternInt(new int[]{}, 91);
        setCPatterns.addIntPatternInt(new int[]{}, 92);
        setCPatterns.addIntPatternInt(new int[]{}, 93);
        setCPatterns.addIntPatternInt(new int[]{}, 94);
        setCPatterns.addIntPatternInt(new int[]{}, 95);
        setCPatterns.addIntPatternInt(new int[]{}, 96);
        setCPatterns.addIntPatternInt(new int[]{}, 97);
        setCPatterns.addIntPatternInt(new int[]{}, 98);
        setCPatterns.addIntPatternInt(new int[]{}, 99);

        setCPatterns.addIntPatternInt(new int[]{}, 100);
        setCPatterns.addIntPatternInt(new int[]{}, 101);
        setCPatterns.addIntPatternInt(new int[]{}, 102);
        setCPatterns.addIntPatternInt(new int[]{}, 103);
        setCPatterns.addIntPatternInt(new int[]{}, 104);
        setCPatterns.addIntPatternInt(new int[]{}, 105);
        setCPatterns.addIntPatternInt(new int[]{}, 106);

        // Called once, after code 106, so all 107 codes are registered before the matrices are
        // built.
        setCPatterns.buildMatrices(decodeType);

        // Both arrays repeat the literal codes registered above instead of reading them back from
        // the clusterers, so editing a range in only one place makes the map and its clusterer
        // disagree.
        shiftAMap = toIdentityMap(new int[]{220, 221, 222, 223, 224, 225, 226, 227});
        shiftBMap = toIdentityMap(new int[]{240, 241, 242, 243, 244, 245, 246, 247});
    }

    /**
     * The three ratio getters rise from 0.7 to 0.8 to 0.85, in the order their min, mid and max
     * names give.
     */
    public float getMinRatio() {
        return 0.7f;
    }

    public float getMidRatio() {
        return 0.8f;
    }

    public float getMaxRatio() {
        return 0.85f;
    }

    public int getMinBarWidth() {
        return 7;
    }

    public int getMaxBarWidth() {
        return 4;
    }

    public int getSpaceWidth() {
        return 4;
    }

    public int getElementCount() {
        return 6;
    }
}
