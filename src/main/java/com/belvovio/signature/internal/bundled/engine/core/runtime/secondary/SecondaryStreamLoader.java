/*
 * After the GeometryBounds constructor has run, reads the matrix from the inherited target and
 * stores it in a private field. A new Matrix4x4 is substituted when the target has none, so the
 * field is never null after construction.
 */
package com.belvovio.signature.internal.bundled.engine.core.runtime.secondary;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.c.a.a.d.a.a.matrix.Matrix4x4;
import com.belvovio.signature.internal.c.a.a.e.image.Transform3D;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBounds;

public class SecondaryStreamLoader extends GeometryBounds {
	public SecondaryStreamLoader(FileFormatHandler resourceProviderFactory, Transform3D vdrProps) {
		super(resourceProviderFactory, vdrProps);
		Matrix4x4 matrix = this.target.getMatrix();

		if (matrix == null) {
			matrix = new Matrix4x4();
		}

		this.cache = matrix;
	}
	private Matrix4x4 cache;
}
