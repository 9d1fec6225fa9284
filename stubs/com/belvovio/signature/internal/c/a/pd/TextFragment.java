// Stand-in for the embedded PDF engine's TextFragment (a run of text with its text state).
package com.belvovio.signature.internal.c.a.pd;

/**
 * A piece of text with its own font, size and colours.
 */
public final class TextFragment {
    private final String text;
    private final TextState textState = new TextState();

    public TextFragment(String text) {
        this.text = text != null ? text : "";
    }

    public String getText() {
        return text;
    }

    public TextState getTextState() {
        return textState;
    }
}
