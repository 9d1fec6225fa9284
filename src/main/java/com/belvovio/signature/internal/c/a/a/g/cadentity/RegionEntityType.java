/*
 * Extends BaseLeaf and overrides getType to always return DwgEntityType.REGION.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseLeaf;
import com.belvovio.signature.internal.engine.document.core.graphics.entities.TypedSurface;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

/**
 * Also implements TypedSurface, so instances are usable through that interface as well as through
 * BaseLeaf.
 */
public class RegionEntityType extends BaseLeaf implements TypedSurface {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.REGION;
	}
}
