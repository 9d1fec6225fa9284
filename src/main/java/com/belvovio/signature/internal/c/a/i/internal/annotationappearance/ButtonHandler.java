/*
 * Reads and writes push-button form fields: the caption goes in the derived-property step, size
 * and default font in the trailing step, and readDerivedProperties reads all three back into a
 * given field.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.ButtonField;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.FormField;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class ButtonHandler extends AnnotationHandler {
	@Override
	protected String getTypeName() {
		return "Button";
	}

	@Override
	public boolean accepts(Element2 element) {
		return TypeHelper.isInstance(element, ButtonField.class);
	}

	@Override
	protected void writeDerivedProperties(FormField field, WriteContext context) {
		context.attributes().writeObject("Caption", ((ButtonField) field).getCaption());
	}

	@Override
	protected void writeTrailingProperties(FormField field, WriteContext context) {
		ButtonField button = (ButtonField) field;
		context.attributes().writeValue("Size", button.getSize());
		context.attributes().writeValue("DefaultFont", button.getDefaultFont());
	}

	@Override
	protected void readDerivedProperties(FormField field, PropertyReader reader) {
		ButtonField button = (ButtonField) TypeHelper.<ButtonField>castTo(field, ButtonField.class);
		String[] caption = new String[]{null};
		if (reader.tryGetString("Caption", caption)) {
			button.setCaption(caption[0]);
		}

		// Size is pre-filled with a new SizeF2 so the slot is non-null before the read; Caption
		// and DefaultFont start as null.
		SizeF2[] size = new SizeF2[]{new SizeF2()};
		if (reader.readSizeObject("Size", size)) {
			button.setSize(size[0]);
		}

		TextFont[] font = new TextFont[]{null};
		if (reader.readFont("DefaultFont", font)) {
			button.setDefaultFont(font[0]);
		}

	}

	@Override
	protected FormField createModel() {
		return new ButtonField();
	}
}
