/*
 * Pairs one character with its formatting properties. The case-conversion methods build new
 * instances that share the same property collection reference instead of copying it. EMPTY holds
 * the null character with a freshly built property collection.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MarkedChar;

final class StyledChar implements MarkedChar
{
    private char character;
    private PropertyCollection3 info;
    static StyledChar EMPTY;

    @Override
    public final char charValue() {
        return this.character;
    }

    @Override
    public final MarkedChar toUpperMarked() {
        return this.toUpperCase();
    }

    final StyledChar toUpperCase() {
        // Character.toUpperCase maps one char to one char, so a letter whose uppercase form is two
        // letters, such as ß, stays unchanged.
        return new StyledChar(Character.toUpperCase(this.character), this.info);
    }

    @Override
    public final MarkedChar toLowerMarked() {
        return this.toLowerCase();
    }

    final StyledChar toLowerCase() {
        return new StyledChar(Character.toLowerCase(this.character), this.info);
    }

    StyledChar(final char ch, final PropertyCollection3 info) {
        this.character = ch;
        this.info = info;
    }

    final char getCharacter() {
        return this.character;
    }

    final PropertyCollection3 getInfo() {
        return this.info;
    }

    final MarkedText toSequence() {
        return new MarkedText(this);
    }

    static {
        StyledChar.EMPTY = new StyledChar('\0', new PropertyCollection3());
    }
}
