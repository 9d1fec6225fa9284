/*
 * Converts an n-ary math operator between the MathNary markup element and the operator model.
 * Reading maps the operator character, limit location and three on/off flags through converter
 * helpers. It then applies the control properties to the operator's extensions. Writing mirrors
 * these steps and hands DomHelper a provider that adds the control-properties child to the new
 * element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathNary;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;

class MathNaryConverter {
    public static MathNaryOperator2 readMathNary(MathNary source, ConversionContext2 conversionContext) {
        // A missing element yields null rather than an operator with default values.
        if (source == null) {
            return null;
        }
        MathNaryOperator2 mathNaryOperator = new MathNaryOperator2();
        mathNaryOperator.setOperator(CffGlyphMap.toOperator(source.getChr()));
        mathNaryOperator.setLimitLocation(ObjectIntConverter.toInt(source.getLimLoc()));
        // The grow and the two hide flags become true only when isTrueState accepts the markup
        // state.
        mathNaryOperator.setGrowToMatchOperandHeight(BoolToStateConverter.isTrueState(source.getGrow()));
        mathNaryOperator.setHideSubscript(BoolToStateConverter.isTrueState(source.getSubHide()));
        mathNaryOperator.setHideSuperscript(BoolToStateConverter.isTrueState(source.getSupHide()));
        DomHelper.applyPortionProperties(mathNaryOperator.getExtensions(), source.getControlProperties(), conversionContext);
        return mathNaryOperator;
    }

    /**
     * operator is dereferenced at once, so a null operator throws NullPointerException; unlike
     * readMathNary there is no null check.
     */
    public static MathNary writeMathNary(MathNaryOperator operator, ExportContext exportContext) {
        final MathNary mathNary = new MathNary();
        mathNary.setChr(CffGlyphMap.fromOperator(operator.getOperator()));
        mathNary.setLimLoc(ObjectIntConverter.fromInt(operator.getLimitLocation()));
        mathNary.setGrow(BoolToStateConverter.toState(operator.getGrowToMatchOperandHeight()));
        mathNary.setSubHide(BoolToStateConverter.toState(operator.getHideSubscript()));
        mathNary.setSupHide(BoolToStateConverter.toState(operator.getHideSuperscript()));
        // The control-properties child is created through the provider, not eagerly; whether it is
        // created is decided inside applyPortionPropertiesDelegate.
        DomHelper.applyPortionPropertiesDelegate(operator.getControlCharacterProperties(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                // The id joins the new element's identity hash with a fixed string, so each
                // MathNary gets its own delegate id.
                return System.identityHashCode(mathNary) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_NaryPrElementData.AddCtrlPr()";
            }

            public RunPropertiesHolder provideControlProperties() {
                return mathNary.addControlProperties();
            }

            @Override
            public Object invoke() {
                return provideControlProperties();
            }
        }, exportContext);
        return mathNary;
    }
}
