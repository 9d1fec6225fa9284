/*
 * Extends BaseItem; getType returns DwgEntityType.ACAD_TABLE, a constant named unlike the class,
 * on every call.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseItem;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class TableEntityType extends BaseItem {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.ACAD_TABLE;
	}
}
