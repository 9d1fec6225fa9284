/*
 * Format record extending the base with Lombok accessors; Byte starts at 9, visible at false and
 * offset at 0, while fill and shape have no initializer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import lombok.Getter;
import lombok.Setter;

class ShapeFormatData extends AbstractFormatBase {
    @Getter @Setter
    private byte Byte = 9;
    @Getter @Setter
    private CopyableElement fill;
    @Getter @Setter
    private boolean visible = false;
    @Getter @Setter
    private IShape shape;
    @Getter @Setter
    private long offset;
}
