/*
 * Reads and writes check-box form fields, excluding radio buttons: the checked state and size are
 * both written in the derived step, and the trailing step writes nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.CheckBoxField;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.FormField;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.RadioButtonField;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class CheckBoxHandler extends AnnotationHandler {
	@Override
	protected String getTypeName() {
		return "CheckBox";
	}

	/**
	 * The radio-button test runs first, so an element that matches both types is refused here.
	 */
	@Override
	public boolean accepts(Element2 element) {
		// radio buttons are handled elsewhere
		if (TypeHelper.isInstance(element, RadioButtonField.class)) {
			return false;
		} else {
			return TypeHelper.isInstance(element, CheckBoxField.class);
		}
	}

	@Override
	protected void writeDerivedProperties(FormField field, WriteContext context) {
		CheckBoxField checkbox = (CheckBoxField) TypeHelper.<CheckBoxField>castTo(field, CheckBoxField.class);
		context.attributes().writeValue("Value", checkbox.getValue());
		context.attributes().writeValue("Size", checkbox.getSize());
	}

	@Override
	protected void writeTrailingProperties(FormField field, WriteContext context) {
	}

	@Override
	protected void readDerivedProperties(FormField field, PropertyReader reader) {
		CheckBoxField checkbox = (CheckBoxField) TypeHelper.<CheckBoxField>castTo(field, CheckBoxField.class);
		// Both reads use single-slot arrays as out-parameters; a missing Value or Size leaves the
		// field's existing value untouched. Size here is a single float, not the SizeF2 used by
		// buttons and combo boxes.
		boolean[] value = new boolean[]{false};
		if (reader.readBoolean("Value", value)) {
			checkbox.setValue(value[0]);
		}

		float[] size = new float[]{0.0F};
		if (reader.readFloat("Size", size)) {
			checkbox.setSize(size[0]);
		}

	}

	@Override
	protected FormField createModel() {
		return new CheckBoxField();
	}
}
