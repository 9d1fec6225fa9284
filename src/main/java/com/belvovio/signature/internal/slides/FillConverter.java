/*
 * Moves fill settings between a parsed markup element and a FillFormatHolder. applyFill reads: the
 * element name picks fill type 1 or 2, and the payload goes to FillFormatHelper or
 * ColorFormatHelper. applyFillStyle writes the same data back by switching on that stored type, so
 * the two methods must agree on the codes 1 and 2.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;

class FillConverter {
	public static void applyFill(FillFormatHolder holder, com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue element,
							   PresentationContext4 context) {
		// A missing element leaves the holder untouched, including its fill type.
		if (element == null) {
			return;
		}

		if ("fill".equals(element.getName())) {
			holder.setFillType((byte) 1);
			com.belvovio.signature.internal.c.a.s.internal.markup2.FillProperties fillProperties = (com.belvovio.signature.internal.c.a.s.internal.markup2.FillProperties) element.getElement();
			FillFormatHelper.readFill(holder.getFillFormat(), fillProperties.getFill(), context);

		} else if ("fillRef".equals(element.getName())) {
			holder.setFillType((byte) 2);

			// A style reference carries both a color and a theme index, and both are kept so
			// applyFillStyle can write them back.
			com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice7 colorChoice = (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice7) element.getElement();
			ColorFormatHelper.applyColorElement(holder.getColorFormat(), colorChoice.getColor());
			holder.setThemeIndex(colorChoice.getIndex());
		} else {
			// Any name other than the two handled ones is rejected rather than ignored.
			throw new com.belvovio.signature.internal.slides.exceptions.Exception();
		}
	}

	public static void applyFillStyle(FillFormatHolder holder,
									  com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory factory,
									  PptxExportContext context) {
		switch (holder.getFillType()) {
			case 1:
				final com.belvovio.signature.internal.c.a.s.internal.markup2.FillProperties fillProps = (com.belvovio.signature.internal.c.a.s.internal.markup2.FillProperties) factory.create("fill").getElement();
				// The wrapping factory sends each child name the writer asks for to createFill on
				// the element just created, so the written fill lands inside it.
				FillFormatHelper.writeFill(holder.getFillFormat(), new NamedValue.NamedValueFactory() {
					@Override
					public String getDelegateId() {
						// The id joins the identity hash of the target element with a fixed label,
						// so factories built for different elements report different ids.
						return System.identityHashCode(fillProps)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_FillPropertiesElementData.AddFillProperties(System.String)";
					}

					@Override
					public NamedValue create(String name) {
						return fillProps.createFill(name);
					}
				}, context);

				break;
			case 2:
				final com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice7 choice = (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice7) factory.create("fillRef").getElement();
				ColorFormatHelper.applyColorByName(holder.getColorFormat(), new NamedValue.NamedValueFactory() {
					@Override
					public String getDelegateId() {
						return System.identityHashCode(choice)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StyleMatrixReferenceElementData.AddColor(System.String)";
					}

					@Override
					public NamedValue create(String name) {
						return choice.createColor(name);
					}
				});

				choice.setIndex(holder.getThemeIndex());
				break;
			default:
				break;
		}
	}
}
