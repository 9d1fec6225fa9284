/*
 * A shared placeholder element that takes up no room. It has zero width, is neither a break nor a
 * space, ignores styling and returns itself when scaled. The single instance is built in the
 * static initializer and handed out by getInstance, so identity comparison and instanceof both
 * work.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text4;

import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SpacingElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public final class EmptyElement extends Element2 implements SpacingElement
{
    private static final EmptyElement INSTANCE;

    private EmptyElement() {
        super();
    }

    public static EmptyElement getInstance() {
        return EmptyElement.INSTANCE;
    }

    public boolean isBreaking() {
        return false;
    }

    public boolean isSpace() {
        return false;
    }

    public float getWidth() {
        return 0.0f;
    }

    @Override
    public void applyStyle(final AnnotationVisitor vis) {
    }

    @Override
    public Element2 scale(final ReflectedType tp) {
        return this;
    }

    static {
        INSTANCE = new EmptyElement();
    }
}
