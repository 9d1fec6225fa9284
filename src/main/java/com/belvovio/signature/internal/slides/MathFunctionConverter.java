/*
 * Converts a math function element between its Open XML markup form and the presentation model, in
 * both directions. Each direction passes the name and base parts through MathElementFactory and
 * then carries over the control properties.
 */
package com.belvovio.signature.internal.slides;

class MathFunctionConverter
{
	public static MathFunction fromOpenXml(final com.belvovio.signature.internal.c.a.s.internal.markup2.MathFunction openXmlMathFunction, final PresentationContext4 context)
	{
		final IMathElement functionName = MathElementFactory.toMathElement(openXmlMathFunction.getFName(), context);
		final IMathElement base = MathElementFactory.toMathElement(openXmlMathFunction.getE(), context);

		MathFunction function = new MathFunction(functionName, base);
		// The function properties element is optional in the markup; without it, no control
		// properties are copied.
		if (openXmlMathFunction.getFuncPr() != null)
		{
			DomHelper.applyPortionProperties(function.controlProperties, openXmlMathFunction.getFuncPr().getControlProperties(), context);
		}
		return function;
	}

	/**
	 * The FuncPr element is added only when the model has control properties, so an empty set
	 * writes none. Its run-properties holder comes from a provider that calls addControlProperties
	 * on that FuncPr whenever it is invoked. The provider's ID joins the identity hash of
	 * mainFuncPr with fixed text, which ties it to that FuncPr instance.
	 */
	public static com.belvovio.signature.internal.c.a.s.internal.markup2.MathFunction toOpenXml(MathFunction function, PptxExportContext context)
	{
		final com.belvovio.signature.internal.c.a.s.internal.markup2.MathFunction openXmlMathFunction = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathFunction();

		MathElementFactory.appendMathElement(openXmlMathFunction.getFName(), function.getName(), context);
		MathElementFactory.appendMathElement(openXmlMathFunction.getE(), function.getBase(), context);

		if (!function.controlProperties.isEmpty())
		{
			final com.belvovio.signature.internal.c.a.s.internal.markup2.ControlProperties2 mainFuncPr = openXmlMathFunction.addFuncPr();
			DomHelper.applyPortionPropertiesDelegate(function.controlProperties, new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {

				@Override
				public String getDelegateId() {
					return System.identityHashCode(mainFuncPr) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_FuncPrElementData.AddCtrlPr()";
				}
				public com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder getRunProperties() { return mainFuncPr.addControlProperties(); }
				@Override
				public Object invoke() { return getRunProperties(); }
			}, context);
		}

		return openXmlMathFunction;
	}
}
