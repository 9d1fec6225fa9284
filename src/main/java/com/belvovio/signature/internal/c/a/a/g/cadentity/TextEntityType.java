/*
 * Extends BaseItem, reports DwgEntityType.TEXT from getType on every call, and owns one
 * Placeholder.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseItem;
import com.belvovio.signature.internal.engine.document.core.graphics.misc.Placeholder;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class TextEntityType extends BaseItem {
	/**
	 * Created once per instance and final, so this Placeholder reference never changes after
	 * construction.
	 */
	final private Placeholder charProps = new Placeholder();

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.TEXT;
	}
}
