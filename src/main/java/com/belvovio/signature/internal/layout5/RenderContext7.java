/*
 * A mutable settings holder for drawing: two rendering modes starting at 0, a fill style defaulted
 * on read, an object format and a map from shapes to their render results.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;
import java.util.Map;

import com.belvovio.signature.internal.document.layout.internal.FillStyle2;
import com.belvovio.signature.internal.document.layout.words.internal.FillStyles;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class RenderContext7 implements DmlRenderContext {
	@Override
	public final int getDmlEffectsRenderingMode() {
		return this.dmlEffectsRenderingMode;
	}

	public final void setDmlEffectsRenderingMode(int value) {
		this.dmlEffectsRenderingMode = value;
	}

	private int dmlEffectsRenderingMode = 0;
	private FillStyle2 fillStyle;

	@Override
	public final FillStyle2 getFillStyle() {
		// Lazy default: a null set through the setter is replaced by the default on the next read.
		if (fillStyle == null)
			fillStyle = FillStyles.DEFAULT;

		return fillStyle;
	}

	public final void setFillStyle(FillStyle2 value) {
		this.fillStyle = value;
	}

	private com.belvovio.signature.internal.layout5.ObjectFormat ObjectFormat;

	@Override
	public final com.belvovio.signature.internal.layout5.ObjectFormat getObjectFormat() {
		// Returns null until a format has been set.
		return ObjectFormat;
	}

	public final void setObjectFormat(com.belvovio.signature.internal.layout5.ObjectFormat value) {
		ObjectFormat = value;
	}

	/**
	 * The same map is handed out on every call, so results added by callers stay shared for this
	 * context's lifetime.
	 */
	private HashMap<ShapeBase, RenderResult> shapeResults = new HashMap<ShapeBase, RenderResult>();

	@Override
	public final Map<ShapeBase, RenderResult> getShapeResults() {
		return shapeResults;
	}

	private int dml3DEffectsRenderingMode = 0;

	@Override
	public final int getDml3DEffectsRenderingMode() {
		return dml3DEffectsRenderingMode;
	}

	public final void setDml3DEffectsRenderingMode(int value) {
		dml3DEffectsRenderingMode = value;
	}

}
