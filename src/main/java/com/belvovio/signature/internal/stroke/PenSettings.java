package com.belvovio.signature.internal.stroke;

import com.belvovio.signature.internal.graphics.Pen2;

/**
 * Provides meta-information about the pen that will be used to generate a path outline.
 */
public class PenSettings {

	/**
	 * The copy of the pen being outlined.
	 */
	private final Pen2 settings;

	/**
	 * The lowest width that can be used for the line.
	 */
	private final float minWidth;

	/**
	 * The original width of the pen.
	 */
	private final float originalWidth;

	/**
	 * Initializes a new instance of the class.
	 */
	public PenSettings(Pen2 pen, float minWidth) {
		// A deep clone means width coercion and cap changes made during outlining never reach the
		// caller's pen.
		this.settings = (Pen2) pen.deepClone();
		this.minWidth = minWidth;
		// This is read before coercion, so it keeps the caller's width even when that width is
		// below minWidth or not positive.
		this.originalWidth = settings.getWidth();

		// Coerce the pen width to at least the minimum width.
		if (settings.getWidth() < this.minWidth) {
			settings.setWidth(this.minWidth);
		}
	}

	/**
	 * Gets the copy of the pen passed to this instance's constructor.
	 */
	public Pen2 getSettings() {
		return settings;
	}

	/**
	 * Gets the width of the pen, but no less than the minimum width.
	 */
	public float getEffectiveWidth() {
		// The constructor already raised the width to minWidth. The max keeps that guarantee if
		// the width is later changed through getSettings.
		return Math.max(settings.getWidth(), minWidth);
	}

	/**
	 * Gets the original width of this pen.
	 */
	public float getOriginalWidth() {
		return originalWidth;
	}

	/**
	 * Gets the original width of the pen, or 1 if it is not positive.
	 */
	public float getSafeWidth() {
		// An original width of 0 or -2 gives 1. A width of 0.5 gives 0.5 even when minWidth is
		// larger.
		return originalWidth > 0
				? originalWidth
				: 1.0f;
	}

	/**
	 * Gets the smallest width that the pen can consist of.
	 */
	public float getMinWidth() {
		return minWidth;
	}
}
