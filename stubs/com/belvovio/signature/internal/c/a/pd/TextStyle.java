// Stand-in for the embedded PDF engine's TextStyle of a free text annotation (its quadding, Q entry).
package com.belvovio.signature.internal.c.a.pd;

/**
 * Text style of a free text annotation.
 */
public final class TextStyle {
    private final FreeTextAnnotation annotation;

    TextStyle(FreeTextAnnotation annotation) {
        this.annotation = annotation;
    }

    /** Left, Center or Right, written as the Q entry (0, 1, 2). */
    public void setHorizontalAlignment(HorizontalAlignment value) {
        int q = 0;
        if (value == HorizontalAlignment.Center) {
            q = 1;
        } else if (value == HorizontalAlignment.Right) {
            q = 2;
        }
        annotation.freeText().setQ(q);
        annotation.changed();
    }

    public HorizontalAlignment getHorizontalAlignment() {
        switch (annotation.freeText().getQ()) {
            case 1:
                return HorizontalAlignment.Center;
            case 2:
                return HorizontalAlignment.Right;
            default:
                return HorizontalAlignment.Left;
        }
    }
}
