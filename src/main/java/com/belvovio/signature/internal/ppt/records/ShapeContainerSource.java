/*
 * Exposes one TextStyleRecord main shape and three NamedStringAtom shapes.
 */
package com.belvovio.signature.internal.ppt.records;

public interface ShapeContainerSource {
    TextStyleRecord getMainShape();

    NamedStringAtom getBackgroundShape();

    NamedStringAtom getPlaceholderShape();

    NamedStringAtom getNotesShape();
}
