/*
 * Converts a lower-limit math construct in both directions between the markup element and the
 * slide model. On import, the base and limit children become one MathLimit, and any run properties
 * are copied into its target. On export, both children are appended to a new element, and a
 * properties container is added only when the target holds formatting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathBox;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;

class MathLimitConverter {

    /**
     * Both children are converted with the same presentation context; the lowPr block is optional
     * and is skipped when missing.
     */
    public static MathLimit toMathLimit(com.belvovio.signature.internal.c.a.s.internal.markup2.MathLimit limitElement,
            PresentationContext4 presentationContext) {
        MathLimit limit = new MathLimit(MathElementConverter2.toMathElement(limitElement.getE(), presentationContext),
                MathElementConverter2.toMathElement(limitElement.getLim(), presentationContext), false);

        if (limitElement.getLowPr() != null) {
            PortionFormatHelper.applyPortionProperties(limit.target, limitElement.getLowPr().getRunProperties(),
                    presentationContext);
        }
        return limit;
    }

    public static com.belvovio.signature.internal.c.a.s.internal.markup2.MathLimit toPart(MathLimit limit,
            PptxExportContext exportContext) {
        com.belvovio.signature.internal.c.a.s.internal.markup2.MathLimit limitElement = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathLimit();
        // The base is written into the E child and the limit into the Lim child, which mirrors how
        // toMathLimit reads them.
        MathElementConverter2.appendMathElement(limitElement.getE(), limit.getBase(), exportContext);
        MathElementConverter2.appendMathElement(limitElement.getLim(), limit.getLimit(), exportContext);
        // An empty target yields no lowPr element at all, so unformatted limits are exported
        // without a properties block.
        if (!limit.target.isEmpty()) {
            final MathBox mathBox = limitElement.createLowPr();
            // The control properties element is only created when the delegate is invoked.
            PortionFormatHelper.applyPortionPropertiesDelegate(limit.target, new ValueProvider() {
                public RunPropertiesHolder getControlProperties() {
                    return mathBox.addControlProperties();
                }

                @Override
                public String getDelegateId() {
                    // Prefixing the box's identity hash makes the id different for each lowPr box,
                    // even though the suffix text is the same for all of them.
                    return System.identityHashCode(mathBox)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_LimLowPrElementData.AddCtrlPr()";
                }

                @Override
                public Object invoke() {
                    return getControlProperties();
                }
            }, exportContext);
        }
        return limitElement;
    }
}
