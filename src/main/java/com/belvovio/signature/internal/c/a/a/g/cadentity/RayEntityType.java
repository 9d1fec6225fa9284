/*
 * Extends BaseNode, overriding getType to return the fixed constant DwgEntityType.RAY for every
 * instance.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseNode;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class RayEntityType extends BaseNode {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.RAY;
	}
}
