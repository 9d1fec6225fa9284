/*
 * Extends BaseItem; getType is overridden to return DwgEntityType.ATTDEF on every call, regardless
 * of instance state.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseItem;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class AttDefEntityType extends BaseItem {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.ATTDEF;
	}
}
