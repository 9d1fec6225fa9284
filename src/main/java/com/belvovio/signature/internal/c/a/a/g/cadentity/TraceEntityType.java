/*
 * Extends BaseSolid, overriding getType to return the fixed constant DwgEntityType.TRACE for every
 * instance.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseSolid;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class TraceEntityType extends BaseSolid {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.TRACE;
	}
}
