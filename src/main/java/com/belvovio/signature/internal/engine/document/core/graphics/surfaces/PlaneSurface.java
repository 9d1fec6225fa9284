/*
 * Surface leaf that reports PLANESURFACE, the key under which SurfaceRegistry stores it.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.surfaces;

import com.belvovio.signature.internal.cad.dwg.DwgEntityType;

public class PlaneSurface extends SurfaceBase
{
	@Override
	public DwgEntityType getType() 
	{
		return DwgEntityType.PLANESURFACE;
	}
}
