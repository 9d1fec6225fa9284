/*
 * A BaseBody subclass that adds only a getType override, which always returns
 * DwgEntityType.ACAD_PROXY_ENTITY.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseBody;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class AcadProxyEntity extends BaseBody
{
	@Override
	public DwgEntityType getType()
	{
		return DwgEntityType.ACAD_PROXY_ENTITY;
	}
}
