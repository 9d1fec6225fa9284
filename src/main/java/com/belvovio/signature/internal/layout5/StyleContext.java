/*
 * Holds the font resolver, resource store and warning callback that rendering code reads through
 * RenderContext3, and builds one CallbackWarningHandler around the callback at construction.
 * Copies keep the resolver and resources but carry no callback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.RenderContext3;
import com.belvovio.signature.internal.layout5.internal.ResourceStore;
import com.belvovio.signature.internal.layout5.internal.WarningHandler;

final class StyleContext implements RenderContext3 {
	private IWarningCallback warningCallback;
	private FontResolver styleSheet;
	private ResourceStore resources;
	private WarningHandler styleCache;

	public StyleContext(FontResolver styleSheet, ResourceStore fontManager, IWarningCallback warningCallback) {
		this.warningCallback = warningCallback;
		this.styleSheet = styleSheet;
		this.resources = fontManager;
		// Built once per instance, so a copy gets its own handler wrapping null.
		this.styleCache = new CallbackWarningHandler(warningCallback);
	}

	public final IWarningCallback getWarningCallback() {
		return this.warningCallback;
	}

	public final FontResolver getStyleSheet() {
		return this.styleSheet;
	}

	@Override
	public final ResourceStore getResources() {
		return this.resources;
	}

	public final RenderContext3 copy() {
		// The copy shares the resolver and resource store references and passes null as its
		// warning callback.
		return new StyleContext(this.styleSheet, this.resources, null);
	}

	@Override
	public final WarningHandler getStyleCache() {
		return this.styleCache;
	}

	@Override
	public final RenderContext3 copyContext() {
		return this.copy();
	}

	@Override
	public final FontManager getFontManager() {
		// Returns the same object as getStyleSheet, serving as the font manager.
		return this.styleSheet;
	}
}
