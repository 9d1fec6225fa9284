package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.FillStyleRecord;

class SlideViewMapper {

	/**
	 * Loads the slide view.
	 *
	 * @param fillStyle The fill style.
	 * @param properties The properties.
	 */
	static void loadSlideView(FillStyleRecord fillStyle, ICommonSlideViewProperties properties) {
		// A null fill style leaves the properties unchanged.
		if (fillStyle == null)
			return;

		// Only the X scale is read back, while saving writes the same scale to both X and Y.
		properties.setVariableScale(fillStyle.isVisible());
		properties.setScale(
				fillStyle.getLineStyle().getScaleX().getValue());
	}

	/**
	 * Saves the slide view.
	 *
	 * @param properties The properties.
	 * @param fillStyle The fill style.
	 */
	static void saveSlideView(ICommonSlideViewProperties properties, FillStyleRecord fillStyle) {
		fillStyle.getLineStyle().getScaleX().setValue(properties.getScale());
		fillStyle.getLineStyle().getScaleY().setValue(properties.getScale());

		// Both scales are raised to at least 10 after writing, so a scale of 4 is stored as 10.
		if (fillStyle.getLineStyle().getScaleX().getValue() < 10)
			fillStyle.getLineStyle().getScaleX().setValue(10);

		if (fillStyle.getLineStyle().getScaleY().getValue() < 10)
			fillStyle.getLineStyle().getScaleY().setValue(10);

		fillStyle.getLineStyle().getScaleX().setLimit(100);
		fillStyle.getLineStyle().getScaleY().setLimit(100);

		fillStyle.setVisible(properties.getVariableScale());
	}
}
