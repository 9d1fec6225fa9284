/*
 * Extends BaseItem and overrides getType to always return DwgEntityType.LINE.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseItem;
import com.belvovio.signature.internal.engine.document.core.graphics.entities.TypedSurface;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

/**
 * Also implements TypedSurface, so instances can be passed wherever that interface is expected,
 * not only as BaseItem.
 */
public class LineEntityType extends BaseItem implements TypedSurface {
	
	@Override
	public DwgEntityType getType() {
		return DwgEntityType.LINE;
	}
}
