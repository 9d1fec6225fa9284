/*
 * Holds a color value together with a content hasher. The color is written with copyTo into a new
 * ColorValue owned by this object, and only the hasher is exposed. The no-argument form starts
 * from a copy of the default color, and the one-color form builds its own new hasher.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;

final class ColorHashState
{
    private final ColorValue color;
    private final ContentHasher hasher;
    
    public ColorHashState() {
        this(ColorValue.DEFAULT.copy());
    }
    
    public ColorHashState(final ColorValue color) {
        this(color.copy(), new ContentHasher(0.0, 0.0, 0.0, 0.0));
    }
    
    public ColorHashState(final ColorValue colorValue, final ContentHasher contentHasher) {
        this.color = new ColorValue();
        colorValue.copyTo(this.color);
        this.hasher = contentHasher;
    }
    
    public final ContentHasher getHasher() {
        return this.hasher;
    }
}
