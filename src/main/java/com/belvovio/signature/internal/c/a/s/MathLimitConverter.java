/*
 * Converts math limits to and from their markup property form. Import builds the limit from the
 * converted expression and limit elements, then applies any upper-limit control properties to its
 * format. Export appends both elements and, only when the format is not empty, creates upper-limit
 * properties and passes a provider that creates the run properties on demand.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ControlPropertiesWrapper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathLimitProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolderBase;

class MathLimitConverter
{
    public static MathLimit toMathLimit(final MathLimitProperties properties, final ImportContext importContext) {
        final MathLimit mathLimit = new MathLimit(MathElementConverter.toMathElement(properties.getExpression(), importContext), MathElementConverter.toMathElement(properties.getLimit(), importContext), true);
        // Without upper-limit properties the format is left as the constructor set it.
        if (properties.getUpperLimitProps() != null) {
            PortionFormatHelper.applyPortionProperties(mathLimit.format, properties.getUpperLimitProps().getControlProperties(), importContext);
        }
        return mathLimit;
    }
    
    public static MathLimitProperties fromMathLimit(final MathLimit mathLimit, final ExportContext context3) {
        final MathLimitProperties mathLimitProperties = new MathLimitProperties();
        MathElementConverter.appendMathElement(mathLimitProperties.getExpression(), mathLimit.getBase(), context3);
        MathElementConverter.appendMathElement(mathLimitProperties.getLimit(), mathLimit.getLimit(), context3);
        final PortionFormatHolder format = mathLimit.format;
        // An empty format writes no upper-limit properties at all, so the provider below is never
        // built.
        if (!format.isEmpty()) {
            final ControlPropertiesWrapper controlPropertiesWrapper = mathLimitProperties.createUpperLimitProps();
            PortionFormatHelper.applyPortionPropertiesDelegate(format, new ValueProvider() {
                @Override
                public String getDelegateId() {
                    // The id joins the wrapper's identity hash with a fixed name, which ties it to
                    // this wrapper instance.
                    return System.identityHashCode(controlPropertiesWrapper) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_LimUppPrElementData.AddCtrlPr()";
                }
                
                // Each call adds a new control-properties entry to the wrapper and returns it;
                // invoke routes through here.
                public RunPropertiesHolderBase addRunProperties() {
                    return controlPropertiesWrapper.addControlProperties();
                }
                
                @Override
                public Object invoke() {
                    return this.addRunProperties();
                }
            }, context3);
        }
        return mathLimitProperties;
    }
}
