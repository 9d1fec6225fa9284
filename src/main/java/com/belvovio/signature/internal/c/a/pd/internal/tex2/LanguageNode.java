/*
 * Extension node of type 4 that records a language number and the left and right hyphenation
 * minimums as bytes, fixed at construction. write prints "setlanguage N (hyphenmin L,R)" with
 * every byte unsigned. copy builds an equal node from the same three values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class LanguageNode extends ExtensionNode {
    private byte language;
    private byte hyphenMinLeft;
    private byte hyphenMinRight;

    LanguageNode(byte language, byte hyphenMinLeft, byte hyphenMinRight) {
        super(4);
        this.language = language;
        this.hyphenMinLeft = hyphenMinLeft;
        this.hyphenMinRight = hyphenMinRight;
    }

    byte getLanguage() {
        return language;
    }

    byte getHyphenMinLeft() {
        return hyphenMinLeft;
    }

    byte getHyphenMinRight() {
        return hyphenMinRight;
    }

    @Override
    void write(ContentWriter writer) {
        // Masking with 0xFF makes a stored -1 print as 255.
        writer.command("setlanguage").
                print(language & 0xFF).
                print(" (hyphenmin ").print(hyphenMinLeft & 0xFF).printChar(',').print(hyphenMinRight & 0xFF).printChar(')');
    }

    @Override
    MathNode copy() {
        return new LanguageNode(language, hyphenMinLeft, hyphenMinRight);
    }
}
