package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.TextBuilder2;

/**
 * Character formatting exception record (TextCFException9).
 */
public class TextCharacterFormatException extends CharacterFormatException {
    /**
     * Returns a string that represents the current object.
     *
     * @return String.
     */
    @Override
    public String toString() {
        // Prints a TextCFException9 header line, followed by the base class text.
        TextBuilder2 sb = new TextBuilder2();
        sb.appendLine("TextCFException9");
        sb.append(super.toString());
        return sb.toString();
    }
}
