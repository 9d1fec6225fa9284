/*
 * Reads and writes combo-box form fields: the selected value is written in the derived step, then
 * default font, item list and size in the trailing step, and readDerivedProperties restores all
 * four into a given field.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.ComboBoxField;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.FormField;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.system.collections.Generic.List;

class ComboBoxHandler extends AnnotationHandler {
	@Override
	protected String getTypeName() {
		return "ComboBox";
	}

	@Override
	public boolean accepts(Element2 element) {
		return TypeHelper.isInstance(element, ComboBoxField.class);
	}

	@Override
	protected void writeDerivedProperties(FormField field, WriteContext context) {
		ComboBoxField combobox = (ComboBoxField) field;
		// Value is written with writeObject but read back with readInt as an int.
		context.attributes().writeObject("Value", combobox.getValue());
	}

	@Override
	protected void writeTrailingProperties(FormField field, WriteContext context) {
		ComboBoxField comboBox = (ComboBoxField) TypeHelper.<ComboBoxField>castTo(field, ComboBoxField.class);
		AttributeWriter writer = context.attributes();
		writer.writeValue("DefaultFont", comboBox.getDefaultFont());
		List items = comboBox.getItems();
		// The item list is copied into a String array sized to the list, so for example three
		// items give a three-slot array, and the array is what gets written.
		String[] itemsToBeStored = new String[items.size()];
		items.copyTo(itemsToBeStored);
		writer.writeValue("Items", itemsToBeStored);
		writer.writeValue("Size", comboBox.getSize());
	}

	@Override
	protected void readDerivedProperties(FormField field, PropertyReader reader) {
		ComboBoxField combo = (ComboBoxField) TypeHelper.<ComboBoxField>castTo(field, ComboBoxField.class);
		int[] value = new int[]{0};
		if (reader.readInt("Value", value)) {
			combo.setValue(value[0]);
		}

		// Each read fills a one-slot array and calls the setter only on success, so missing keys
		// leave the field's values unchanged.
		List[] items = new List[]{null};
		if (reader.readStringList("Items", items)) {
			combo.setItems(items[0]);
		}

		SizeF2[] size = new SizeF2[]{new SizeF2()};
		if (reader.readSizeObject("Size", size)) {
			combo.setSize(size[0]);
		}

		TextFont[] font = new TextFont[]{null};
		if (reader.readFont("DefaultFont", font)) {
			combo.setDefaultFont(font[0]);
		}

	}

	@Override
	protected FormField createModel() {
		return new ComboBoxField();
	}
}
