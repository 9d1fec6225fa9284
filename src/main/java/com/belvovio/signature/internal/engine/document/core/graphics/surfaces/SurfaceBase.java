/*
 * A package-private BaseLeaf base that the four concrete surface classes extend.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.surfaces;

import com.belvovio.signature.internal.engine.document.core.graphics.entities.BaseLeaf;

abstract class SurfaceBase extends BaseLeaf
{	
}
