/*
 * Extends the format base with three markup references, effects, outline and geometry, each with
 * Lombok-generated getters and setters and no initializer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GenericElement3;
import lombok.Getter;
import lombok.Setter;

class ShapeElementData extends AbstractFormatBase 
{
	@Getter
	@Setter
    private GenericElement3 effects;
    @Getter @Setter
	private CopyableElement outline;
    @Getter @Setter
	private ExtensionList geometry;
}
