/*
 * Pairs two nested containers, a paragraph sheet and a set of adjustments, mirrored under the
 * "ParagraphSheet" and "Adjustments" keys. Listeners on both forward their change events to this
 * container's onChange, so a change in either child reaches this object's listeners.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public class ParagraphSettings extends PropertyContainer {
	private ParagraphAdjustments adjustments;
	private ImageCommonBlock paragraphSheet;

	public ParagraphSettings(Dictionary2<String, Object> dictionary) {
		super(dictionary);

		// Both children are read with get_Item on the passed dictionary and cast, whereas the
		// other containers here go through getProperty.
		this.paragraphSheet = new ImageCommonBlock((Dictionary2) dictionary.get_Item("ParagraphSheet"));
		this.adjustments = new ParagraphAdjustments((Dictionary2) dictionary.get_Item("Adjustments"));
		this.registerListeners();
	}

	public ParagraphSettings() {
		// The fresh sheet is built with false passed to ImageCommonBlock. Both child dictionaries
		// are stored afterwards so that their keys exist in this container.
		this.paragraphSheet = new ImageCommonBlock(false);
		this.adjustments = new ParagraphAdjustments();
		this.setProperty("ParagraphSheet", this.paragraphSheet.toDictionary());
		this.setProperty("Adjustments", this.adjustments.toDictionary());
		this.registerListeners();
	}

	public final ParagraphAdjustments getAdjustments() {
		return this.adjustments;
	}

	private void setAdjustments(ParagraphAdjustments value) {
		this.adjustments = value;
	}

	public final ImageCommonBlock getParagraphSheet() {
		return this.paragraphSheet;
	}

	private void setParagraphSheet(ImageCommonBlock value) {
		this.paragraphSheet = value;
	}

	private void registerListeners() {
		this.paragraphSheet.listeners.add(new ChangeListener() {
			@Override
			public void onChange(Object sender, ChangeArgs args) {
				ParagraphSettings.this.onChange(sender, args);
			}
		});
		this.adjustments.listeners.add(new ChangeListener() {
			@Override
			public void onChange(Object sender, ChangeArgs args) {
				ParagraphSettings.this.onChange(sender, args);
			}
		});
	}
}
