/*
 * Holds one EntityData style sheet mirrored under "StyleSheetData" and forwards its change events
 * to this container's onChange through a ChangeHandler. toDictionary is overridden to build a
 * dictionary holding only that entry, taken from the current style sheet.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public class StyleSheetHolder extends PropertyContainer {
	private EntityData styleSheet;

	public StyleSheetHolder(Dictionary2<String, Object> dictionary) {
		super(dictionary);

		// Goes through setStyleSheet, which also rewrites "StyleSheetData" with the wrapper's own
		// toDictionary output.
		this.setStyleSheet(new EntityData(this.<Dictionary2>getProperty(Dictionary2.class, "StyleSheetData")));
		this.registerListener();
	}

	public StyleSheetHolder(boolean skipDefaults) {
		// Assigns the field directly, so no "StyleSheetData" property is set here; the
		// toDictionary override still emits that entry.
		this.styleSheet = new EntityData(skipDefaults);
		this.registerListener();
	}

	public final EntityData getStyleSheet() {
		return this.styleSheet;
	}

	private void setStyleSheet(EntityData value) {
		this.styleSheet = value;
		this.setProperty("StyleSheetData", this.styleSheet.toDictionary());
	}

	@Override
	public Dictionary2<String, Object> toDictionary() {
		Dictionary2<String, Object> result = new Dictionary2<String, Object>();
		result.addItem("StyleSheetData", this.styleSheet.toDictionary());
		return result;
	}

	private void registerListener() {
		class Handler extends ChangeHandler<StyleSheetHolder, ChangeArgs> {

			public Handler(StyleSheetHolder owner) {
				super(owner);
			}

			@Override
			protected void onChange(StyleSheetHolder owner, Object sender, ChangeArgs args) {
				// The owner argument is not used; the call goes to the enclosing instance.
				StyleSheetHolder.this.onChange(sender, args);
			}
		}

		Handler handler = new Handler(this);
		this.styleSheet.listeners.add(handler);
	}
}
