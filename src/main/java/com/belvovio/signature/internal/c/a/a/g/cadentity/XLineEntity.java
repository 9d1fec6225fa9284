/*
 * A BaseNode subclass that adds only a getType override, which always returns DwgEntityType.XLINE.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseNode;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class XLineEntity extends BaseNode
{
	@Override
	public DwgEntityType getType()
	{
		return DwgEntityType.XLINE;
	}
}
