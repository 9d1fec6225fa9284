/*
 * Abstract dash format whose subclasses apply themselves to a StrokeStyle, report a kind code and
 * make copies of themselves.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

abstract class DashFormat {
	abstract void applyStroke(StrokeStyle s);
	abstract int getKind();
	abstract DashFormat copy();
}
