/*
 * Translates radicals in both directions between the math model's MathRadical and the markup
 * MathRadical. Base and degree contents go through MathElementConverter, and control properties go
 * through ControlPropertiesConverter. The hidden-degree flag passes through BoolToStateConverter:
 * writing stores 1 for true and 2 for false, and reading treats only 1 as true, so any other
 * stored value reads back as not hidden.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.delegates.Func;

/** 
 Converts objects between Slides.Math and OOXML markup radical objects.
 
*/
class MathRadicalConverter
{
	/** 
	 Reads from internal ooxml radical object.
	 
	*/
	public static MathRadical readRadical(final com.belvovio.signature.internal.c.a.s.internal.markup2.MathRadical mathRadical, PresentationContext4 context)
	{
		// Base and degree are converted before the properties are looked at. When the properties
		// element is missing, hideDegree and the control properties keep whatever the constructor
		// gave them.
		MathRadical radical = new MathRadical(MathElementConverter.toMathElement(mathRadical.getBase(), context), MathElementConverter.toMathElement(mathRadical.getDegree(), context));
		if (mathRadical.getRadicalProperties() != null)
		{
			radical.setHideDegree(BoolToStateConverter.isTrueState(mathRadical.getRadicalProperties().getDegreeHidden()));
			ControlPropertiesConverter.applyPortionProperties(radical.controlProperties, mathRadical.getRadicalProperties().getControlProperties(), context);
		}

		return radical;
	}

	/** 
	 Creates and fills internal ooxml radical using object from Radical.
	 
	*/
	public static com.belvovio.signature.internal.c.a.s.internal.markup2.MathRadical writeRadical(MathRadical radical, ExportContext exportContext)
	{
		com.belvovio.signature.internal.c.a.s.internal.markup2.MathRadical radicalMarkup = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathRadical();
		// Radical properties, and the control properties carried inside them, are written only
		// when the degree is not shown. Otherwise the markup gets no properties element at all.
		if (!radical.isDegreeShown())
		{
			final com.belvovio.signature.internal.c.a.s.internal.markup2.DegreeHiddenControl degreeHiddenControl = new com.belvovio.signature.internal.c.a.s.internal.markup2.DegreeHiddenControl();
			degreeHiddenControl.setDegreeHidden(BoolToStateConverter.toState(radical.getHideDegree()));
			// Passes a factory instead of a ready properties object: each time the converter
			// invokes it, it returns degreeHiddenControl.createControlProperties(). The delegate
			// id joins the control's identity hash with a fixed suffix, which ties the id to this
			// control instance.
			ControlPropertiesConverter.applyPortionPropertiesDelegate(radical.controlProperties, new Func()
				{
					@Override
					public String getDelegateId()
					{
						return System.identityHashCode(degreeHiddenControl)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_RadPrElementData.AddCtrlPr()";
					}

					public com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder createControlProperties()
					{
						return degreeHiddenControl.createControlProperties();
					}

					@Override
					public Object invoke()
					{
						return createControlProperties();
					}
				}, exportContext);
			radicalMarkup.setRadicalProperties(degreeHiddenControl);
		}

		// A null base or degree is skipped, so nothing is appended to that part of the markup.
		if (radical.getBase() != null)
		{
			MathElementConverter.appendMathElement(radicalMarkup.getBase(), radical.getBase(), exportContext);
		}

		if (radical.getDegree() != null)
		{
			MathElementConverter.appendMathElement(radicalMarkup.getDegree(), radical.getDegree(), exportContext);
		}

		return radicalMarkup;
	}
}
