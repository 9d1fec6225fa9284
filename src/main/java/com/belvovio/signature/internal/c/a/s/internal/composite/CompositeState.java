/*
 * Keeps a compositing mode and an alpha mode. On construction and after each setter, it replaces
 * the composite of the context's Graphics2D with one built from both values. The mode picks the
 * AWT rule, and alpha modes 2 and 3 wrap that rule in a GammaComposite.
 */
package com.belvovio.signature.internal.c.a.s.internal.composite;

import com.belvovio.signature.internal.drawing8.GraphicsContext;

import java.awt.AlphaComposite;
import java.awt.Composite;

public class CompositeState {

	private final GraphicsContext graphics;
	private int mode;
	private int alpha;

	public CompositeState(GraphicsContext graphics, int compositingMode, int alphaMode) {
		this.graphics = graphics;
		this.mode = compositingMode;
		this.alpha = alphaMode;
		// The composite is applied at once, so the Graphics2D matches the stored fields before any
		// setter is called.
		applyComposite(compositingMode, alphaMode);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int value) {
		mode = value;
		// Each setter rebuilds the composite from both stored fields, so changing one value keeps
		// the effect of the other.
		applyComposite(mode, alpha);
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int value) {
		alpha = value;
		applyComposite(mode, alpha);
	}

	private void applyComposite(int newMode, int newAlpha) {
		Composite result = null;
		if (usesGamma(newAlpha)) {
			result = new GammaComposite(toAwtComposite(newMode));
		} else {
			result = toAwtComposite(newMode);
		}
		this.graphics.getGraphics2D().setComposite(result);
	}

	// mode 1 copies the source, every other mode draws over the destination
	private Composite toAwtComposite(int newMode) {
		Composite result;
		if (newMode == 1) {
			result = AlphaComposite.Src;
		} else {
			result = AlphaComposite.SrcOver;
		}
		return result;
	}

	// modes 3 and 2 blend in linear space through the gamma composite
	private boolean usesGamma(int newAlpha) {
		return (newAlpha == 3) || (newAlpha == 2);
	}
}
