/*
 * Tagged with FeatureTag; extends GeometryBase and overrides getTargetClass to return the
 * CadObject class literal, identical on every call.
 */
package com.belvovio.signature.internal.lib.cad.core.drawing.info;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;

@FeatureTag(6)
public class DxfEntityInfo extends com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase
{
	@Override
	public Class<?> getTargetClass()
	{
		return com.belvovio.signature.internal.lib.cad.core.model.objects.CadObject.class;
	}
}
