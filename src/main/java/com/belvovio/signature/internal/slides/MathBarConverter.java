/*
 * Converts a math bar between its element-data form and the MathBar object in both directions. The
 * wrapped element is handled by MathElementConverter2 and run formatting by PortionFormatHelper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathBarElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathBarProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathIntegerValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;

class MathBarConverter {
	/**
	 Converts external format into PPTX-specific format.
	 
	 @param elementData External format.
	 @return PPTX-specific format.
	*/
	public static MathBar fromElementData(MathBarElementData elementData, PresentationContext4 context) {
		if (elementData == null) {
			throw new ArgumentNullException("elementData");
		}

		// The inner element is converted first because MathBar takes it in its constructor.
		IMathElement el = MathElementConverter2.toMathElement(elementData.getElement(), context);
		MathBar domObject = new MathBar(el);
		if (elementData.getBarProperties() != null) {
			// Without a position the MathBar keeps whatever its constructor set; run properties
			// are still applied whenever bar properties exist.
			if (elementData.getBarProperties().getPosition() != null) {
				domObject.setPosition(
						IntValueMapper.toBarPosition(
								elementData.getBarProperties().getPosition().getValue()));
			}

			PortionFormatHelper.applyPortionProperties(domObject.base,
					elementData.getBarProperties().getRunProperties(), context);
		}

		return domObject;
	}

	/**
	 Converts PPTX-specific format to external format.
	 
	 @param domObject PPTX-specific format.
	 @param elementData Receives the external format.
	*/
	public static void toElementData(MathBar domObject, MathBarElementData elementData,
									 ExportContext context) {
		if (domObject == null) {
			throw new ArgumentNullException("domObject");
		}

		if (elementData == null) {
			throw new ArgumentNullException("elementData");
		}

		final MathBarProperties barProperties = new MathBarProperties();
		MathIntegerValue position = new MathIntegerValue();
		// A position is always written, whatever value the MathBar holds.
		position.setValue(IntValueMapper.fromBarPosition(domObject.getPosition()));
		barProperties.addPosition(position);

		// Run properties are supplied through a delegate whose invoke calls addRunProperties on
		// barProperties each time it runs, so they are created inside these bar properties.
		PortionFormatHelper.applyPortionPropertiesDelegate(domObject.base, new ValueProvider() {
			@Override
			public String getDelegateId() {
				// The id pairs the identity hash of this barProperties object with a fixed suffix,
				// tying the delegate to that particular object.
				return java.lang.System.identityHashCode(barProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_BarPrElementData.AddCtrlPr()";
			}

			public RunPropertiesHolder getRunProperties() {
					return barProperties.addRunProperties();
				}

			@Override
			public Object invoke() {
				return getRunProperties();
			}

		}, context);

		elementData.setBarProperties(barProperties);
		MathElementConverter2.appendMathElement(elementData.getElement(), domObject.getBase(),
				context);
	}
}
