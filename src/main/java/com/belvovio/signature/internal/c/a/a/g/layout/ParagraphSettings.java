/*
 * Holds a paragraph's name plus its start index, length and enabled flag.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

public class ParagraphSettings {
    private String name;
    private int startIndex;
    private int length;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * enabled, startIndex and length can only be set through this class; no getters are declared
     * for them.
     */
    private boolean enabled;

    public void setStartIndex(int value) {
        startIndex = value;
    }

    public void setLength(int value) {
        length = value;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
