/*
 * Extends BaseBody, overriding getType to return the fixed constant DwgEntityType.WIPEOUT for
 * every instance.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseBody;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class WipeoutEntityType extends BaseBody {
	@Override
	public DwgEntityType getType() {
		return DwgEntityType.WIPEOUT;
	}
}
