/*
 * Holds one code to emit: BitWriter writes the low kind bits of weight, and extra is carried
 * alongside. Codes come from two fixed factories or from triples of kind, weight and extra in an
 * int table, including a built-in table of seven triples.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec;

public class Segment {

    private static final int[] TABLE = new int[21];

    static {
        TABLE[0] = 7;
        TABLE[1] = 3;
        TABLE[2] = 0;
        TABLE[3] = 6;
        TABLE[4] = 3;
        TABLE[5] = 0;
        TABLE[6] = 3;
        TABLE[7] = 3;
        TABLE[8] = 0;
        TABLE[9] = 1;
        TABLE[10] = 1;
        TABLE[11] = 0;
        TABLE[12] = 3;
        TABLE[13] = 2;
        TABLE[14] = 0;
        TABLE[15] = 6;
        TABLE[16] = 2;
        TABLE[17] = 0;
        TABLE[18] = 7;
        TABLE[19] = 2;
        TABLE[20] = 0;
    }

    private int kind;
    private int weight;
    private int extra;

    /**
     * BitWriter writes this as the three bits 001; createLarge gives the four bits 0001.
     */
    public static Segment createSmall() {
        Segment s = new Segment();
        s.setKind(3);
        s.setWeight(1);
        s.setExtra(0);
        return s;
    }

    public static Segment createLarge() {
        Segment s = new Segment();
        s.setKind(4);
        s.setWeight(1);
        s.setExtra(0);
        return s;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    /**
     * index is shifted by 3, so -3 through 3 select the seven built-in triples; 0 gives kind 1,
     * weight 1, extra 0.
     */
    public static Segment fromIndex(int index) {
        return fromArray(TABLE, index + 3);
    }

    /**
     * Reads from data[index*3] onward; an index past the last full triple throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Segment fromArray(int[] data, int index) {
        int offset = index * 3;
        Segment s = new Segment();
        s.setKind(data[offset]);
        s.setWeight(data[offset + 1]);
        s.setExtra(data[offset + 2]);
        return s;
    }
}
