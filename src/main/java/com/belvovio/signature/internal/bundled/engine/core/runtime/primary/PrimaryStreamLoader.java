/*
 * Passes its handler and Transform3D straight to the GeometryBounds constructor and adds no
 * members, so all its behaviour is inherited.
 */
package com.belvovio.signature.internal.bundled.engine.core.runtime.primary;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.c.a.a.e.image.Transform3D;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBounds;

public class PrimaryStreamLoader extends GeometryBounds {
	public PrimaryStreamLoader(FileFormatHandler repository, Transform3D vdrCache) {
		super(repository, vdrCache);
	}

}
