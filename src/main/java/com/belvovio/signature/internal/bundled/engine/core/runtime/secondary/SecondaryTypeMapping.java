/*
 * A GeometryBase subclass tagged with FeatureTag 6. Its only member, getType, reports
 * RecordCache.class.
 */
package com.belvovio.signature.internal.bundled.engine.core.runtime.secondary;

import com.belvovio.signature.internal.shared.lib.core.formats.records.RecordCache;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;

@FeatureTag(value = 6)
public class SecondaryTypeMapping extends GeometryBase {
	@Override
	public Class<?> getType() {
		return RecordCache.class;  
	}
	
}
