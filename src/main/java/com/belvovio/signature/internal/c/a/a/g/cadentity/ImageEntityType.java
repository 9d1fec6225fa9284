/*
 * Extends BaseState, overriding getType to return the fixed constant DwgEntityType.IMAGE for every
 * instance.
 */
package com.belvovio.signature.internal.c.a.a.g.cadentity;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseState;
import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class ImageEntityType extends BaseState {

	@Override
	public DwgEntityType getType() {
		return DwgEntityType.IMAGE;
	}

}
