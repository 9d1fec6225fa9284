/*
 * On execute, writes a zero byte and then copies further charStrings bytes to the output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class CharStringCopier implements WriteStep {
    CharStringData charStrings;
    FontState font;
    BigEndianWriter output;

    public CharStringCopier( FontState font, CharStringData charStrings, BigEndianWriter
            output) {
        this.charStrings = charStrings;
        this.font = font;
        this.output = output;
    }

    @Override
    public void execute() {
        output.writeByte((byte) 0);
        // The copy count comes from the subrs length, not from charStrings, so charStrings must
        // hold at least that many bytes; a length of 0 or 1 writes only the zero byte.
        int subrOffset = font.getSubrs().getLength();

        // Copies the char string bytes after the first one
        for (int i = 1; i < subrOffset; ++i) {
            output.writeByte(charStrings.getBytes()[i]);
        }
    }
}
