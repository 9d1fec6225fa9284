/*
 * Converts math fractions between the markup model and the slide model in both directions.
 * readFraction builds the model fraction from the converted numerator and denominator and then,
 * when markup properties exist, copies the fraction type and the control run properties.
 * writeFraction does the reverse: it appends the converted parts into a new markup fraction and
 * adds a properties element only for non-linear fractions. Child elements go through
 * MathElementFactory and run properties through DomHelper, so both directions share their
 * conversion rules.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FractionProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathValue4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;

class FractionConverter {
    public static MathFraction readFraction(com.belvovio.signature.internal.c.a.s.internal.markup2.MathFraction slideFraction, PresentationContext4 pc) {
        com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement2 slideNum = slideFraction.getNumerator();
        com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement2 slideDen = slideFraction.getDenominator();
        // Numerator and denominator are converted before the properties are examined, so a
        // fraction with no properties still gets both parts.
        MathFraction fraction = new MathFraction(MathElementFactory.<IMathElement>toMathElement(slideNum, pc), MathElementFactory.<IMathElement>toMathElement(slideDen, pc));
        if (slideFraction.getProperties() != null) {
            // The type is set only when the markup supplies one; otherwise the fraction keeps
            // whatever type its constructor gave it.
            if (slideFraction.getProperties().getFractionTypeValue() != null) {
                fraction.setFractionType(PositionConverter.mapZeroToOne(slideFraction.getProperties().getFractionTypeValue().getValue()));
            }

            // Run properties are applied whenever properties exist, even when no fraction type was
            // present.
            DomHelper.applyPortionProperties(fraction.controlProperties, slideFraction.getProperties().getRunProperties(), pc);
        }

        return fraction;
    }

    public static com.belvovio.signature.internal.c.a.s.internal.markup2.MathFraction writeFraction(MathFraction lFraction, final ExportContext ec) {
        final com.belvovio.signature.internal.c.a.s.internal.markup2.MathFraction openxmlMathFraction = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathFraction();
        MathElementFactory.appendMathElement(openxmlMathFraction.getNumerator(), lFraction.getNumerator(), ec);
        MathElementFactory.appendMathElement(openxmlMathFraction.getDenominator(), lFraction.getDenominator(), ec);
        // Linear fractions get no properties element at all, so neither their type nor their
        // control run properties are written.
        if (!lFraction.isLinearFraction()) {
            final FractionProperties properties = new FractionProperties();
            MathValue4 openxmlEnum = new MathValue4();
            openxmlEnum.setValue(PositionConverter.passThroughThird(lFraction.getFractionType()));
            properties.setFractionTypeValue(openxmlEnum);
            DomHelper.applyPortionPropertiesDelegate(lFraction.controlProperties, new ValueProvider() {
                @Override
                public String getDelegateId() {
                    // The identity hash of this properties instance makes the id differ for each
                    // fraction written.
                    return System.identityHashCode(properties) +
                                "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_FPrElementData.AddCtrlPr()";
                }
                public RunPropertiesHolder getRunProperties() {
                    // invoke returns this same holder, which is obtained from the properties
                    // object through addRunProperties.
                    return properties.addRunProperties();
                }

                @Override
                public Object invoke() {
                    return this.getRunProperties();
                }
            }, ec);
            openxmlMathFraction.setProperties(properties);
        }

        return openxmlMathFraction;
    }
}
