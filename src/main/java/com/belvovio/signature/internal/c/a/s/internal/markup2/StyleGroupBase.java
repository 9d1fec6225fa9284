/*
 * Abstract base whose subclasses supply the fill, line, effect list and scene. Unless overridden,
 * the extension getter returns null and the setter ignores its value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class StyleGroupBase extends ElementBase {

    public abstract ShapeElement createFill();

    public abstract ShapeProperties5 createLine();

    public abstract StyleRefs getEffectList();

    public abstract StyleRefs getScene();

    public CopyableElement getExtension() {
        return null;
    }

    public void setExtension(CopyableElement value) {
    }
}
