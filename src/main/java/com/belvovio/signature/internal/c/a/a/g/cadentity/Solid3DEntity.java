/*
 * A BaseLeaf subclass that adds only a getType override, which always returns
 * DwgEntityType.SOLID3D.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseLeaf;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class Solid3DEntity extends BaseLeaf
{
	@Override
	public DwgEntityType getType()
	{
		return DwgEntityType.SOLID3D;
	}
}
