/*
 * Element2 pairing a Line2, which wraps a PathData, with a ClipRecord; both are stored by
 * reference and start null.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Border2 extends Element2 {
    private Line2 border;
    private ClipRecord clip;

    public Line2 getBorder() {
        return border;
    }

    public void setBorder(Line2 value) {
        border = value;
    }

    public ClipRecord getClip() {
        return clip;
    }

    public void setClip(ClipRecord value) {
        clip = value;
    }

    public Border2() {
    }
}
