package com.belvovio.signature.internal.c.a.a.g.fonts3;

public class PrivateUseChars {
    // 61440 is 0xF000, the offset of the private use range U+F020..U+F0FF
    public static char fromPrivateUse(char ch) {
        return isPrivateUse(ch) ? (char) (ch - 61440) : ch;
    }

    public static boolean isPrivateUse(char ch) {
        return ch >= '\uf020' && ch <= '\uf0ff';
    }

    /**
     * Unlike fromPrivateUse, this has no range check, so 'A' (0x41) becomes 0xF041.
     */
    public static char toPrivateUse(char ch) {
        return (char) (ch + 61440);
    }
}
