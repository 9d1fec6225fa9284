/*
 * Node of type 9 for math boundaries, holding a surround width and a mathType code whose odd
 * values mark ends. Codes 0 and 1 print as "math on" or "math off" with the surround when it is
 * nonzero. Higher codes print as begin or end followed by a letter. The static helpers derive
 * other codes from a mode value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class MathNode2 extends MathNode {
    int surround;
    int mathType;

    MathNode2(int nat, int type) {
        super(9);
        surround = nat;
        mathType = type;
    }

    boolean isEnd() {
        return MathUtils.isOdd(mathType);
    }

    int getRoundedMathType() {
        return roundToCode(mathType);
    }

    byte getIndex() {
        // Integer division truncates, so 11 gives 1.
        return (byte) (mathType / 8);
    }

    @Override
    void write(ContentWriter writer) {
        if (mathType <= 1) {
            writer.command("math").print(mathType == 0 ? "on" : "off");
            if (surround != 0)
                writer.print(", surrounded ").printInt(surround);
        } else {
            // Examples: 5 prints end with L, 9 prints end with R, and 2 prints begin with M.
            writer.command(isEnd() ? "end" : "begin").printChar(mathType > 8 ? 'R' : mathType > 4 ? 'L' : 'M');
        }
    }

    @Override
    MathNode copy() {
        return new MathNode2(surround, mathType);
    }

    static int decrement(int code) {
        return code - 1;
    }

    static int roundToCode(int mode) {
        // Rounds down to a multiple of 4 and adds 3. For example, 5 gives 4 + 3 = 7, and 9 gives 8
        // + 3 = 11.
        return 4 * (mode / 4) + 3;
    }
}
