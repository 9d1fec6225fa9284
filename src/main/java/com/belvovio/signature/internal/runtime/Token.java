/*
 * Token record holding start and end positions, a name, a kind, an index and a text value. All six
 * are set once by the constructor and exposed only through getters, and toString yields the value
 * text.
 */
package com.belvovio.signature.internal.runtime;

import com.belvovio.signature.internal.array.ImageAttributes2;

public class Token {
    private ImageAttributes2 start;
    private ImageAttributes2 end;
    private String name;
    private PathRecorder kind;
    private int index;
    private String value;

    /**
     * Every argument is stored as given, with no null checks; the two placeholder positions
     * created first are replaced at once.
     */
    public Token(ImageAttributes2 start, ImageAttributes2 end, String name,
            PathRecorder kind, int index, String value) {
        this.start = new ImageAttributes2(0L);
        this.end = new ImageAttributes2(0L);

        this.start = start;
        this.end = end;
        this.name = name;
        this.kind = kind;
        this.index = index;
        this.value = value;
    }

    public ImageAttributes2 getStart() {
        return start;
    }

    public ImageAttributes2 getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public PathRecorder getKind() {
        return kind;
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null when the token was built with a null value.
     */
    @Override
    public String toString() {
        return getValue();
    }
}
