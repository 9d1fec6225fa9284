/*
 * Holds four layout settings and passes them to newly built collaborators: style sheet collectors,
 * style stacks, block checkers and layout builders each get the limit, options, color mode or flag
 * they need. Only the shared instance is cached, so every factory call returns new objects.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Collection;
import com.belvovio.signature.internal.document.layout.internal.Color2;

final class ColorMatrix2 {
	private int limit;
	private int options;
	private Color2 colorMode;
	private boolean enabled;
	/**
	 * Volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile ColorMatrix2 instance;
	private static Object lock = new Object();

	ColorMatrix2() {
		this(0);
	}

	ColorMatrix2(int limit) {
		this(limit, 0, Color2.DEFAULT, false);
	}

	ColorMatrix2(int limit, int options, Color2 colorMode, boolean enabled) {
		this.limit = limit;
		this.options = options;
		this.colorMode = colorMode;
		this.enabled = enabled;
	}

	final StyleSheetCollector createSheetCollector(String culture,
			ResourceLoader2 resourceLoader) {
		return new StyleSheetCollector(culture, resourceLoader, this.limit,
				this.enabled);
	}

	final StyleStack createStyleStack(Collection<FormatSet> styleSources) {
		return new StyleStack(styleSources, this.createStyleFactory(),
				new ColorRef(), new CollectionMerger(),
				this.createListLayoutFactory(), this.createStyleResolver(),
				this.limit, this.colorMode);
	}

	final BlockDisplayChecker createBlockChecker() {
		return new BlockDisplayChecker(this);
	}

	private StyleResolver createStyleResolver() {
		return new StyleResolver(this.enabled);
	}

	final LayoutBuilder2 createLayoutBuilder(
			ArrayList<FormatSet> inheritedDefaultStyles,
			ArrayList<PageRule> pageRules, String culture,
			String mainTextDirection, StyleStack styleStack,
			boolean wrapInlineTextboxes, boolean renderInlineEquations) {
		// The style source comes from the passed style stack, so a builder made here works from
		// the same styles as that stack.
		return new LayoutBuilder2(inheritedDefaultStyles, pageRules, culture,
				mainTextDirection, styleStack, new BlockDisplayChecker(this),
				new RevisionStateTracker(), styleStack.getStyleSource(),
				this.createStyleResolver(), this.createLineBuilder(),
				wrapInlineTextboxes, renderInlineEquations);
	}

	private StyleFactory createStyleFactory() {
		return new StyleFactory(this.limit, this.options, this.enabled);
	}

	/**
	 * Lazily creates one shared instance with limit 0 and the other settings at their defaults;
	 * the second null check inside the lock stops two racing threads from each creating one.
	 */
	final static ColorMatrix2 getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ColorMatrix2(0);
				}
			}
		}
		return instance;

	}

	private LayoutOptions createListLayoutFactory() {
		return new LayoutOptions(this.options);
	}

	private LineBuilder createLineBuilder() {
		// The options bit with value 2 turns non-breaking spaces off: options 3 gives false,
		// options 1 gives true.
		boolean useNonBreakingSpace = (this.options & 2) == 0;
		return new LineBuilder(this.limit, useNonBreakingSpace, this.enabled);
	}
}
