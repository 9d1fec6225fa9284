/*
 * Connects portion format holders and run property holders in both directions. On load,
 * applyPortionProperties creates a format when the holder has none and copies the run properties
 * into it. On export, applyPortionPropertiesDelegate passes PortionFormatter a provider that
 * creates run properties on the holder only when invoked.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunProperties;

class PortionFormatHelper {
    public static void applyPortionProperties(PortionFormatHolder portionFormatHolder, RunPropertiesHolder runPropertiesHolder, PresentationContext4 presentationContext) {
        // A null run holder leaves the portion format untouched, including not creating one.
        if (runPropertiesHolder != null) {
            if (portionFormatHolder.getFormat() == null) {
                portionFormatHolder.setFormat(new PortionFormat());
            }

            PortionFormatter.applyProperties(portionFormatHolder.getFormat(), runPropertiesHolder.getRunProperties(), presentationContext);
        }
    }

    public static void applyPortionPropertiesDelegate(PortionFormatHolder portionFormatHolder, ValueProvider<RunPropertiesHolder> valueProvider, PptxExportContext pptxExportContext) {
        // Without a format nothing is captured, and the value provider is never invoked.
        if (portionFormatHolder.getFormat() != null) {
            final RunPropertiesHolder runPropertiesHolder = (RunPropertiesHolder) valueProvider.invoke();
            PortionFormatter.captureProperties(portionFormatHolder.getFormat(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    // The id is built from the holder's identity hash plus a fixed suffix, so it
                    // follows the holder instance rather than its contents.
                    return System.identityHashCode(runPropertiesHolder) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_CtrlPrElementData.AddRPr()";
                }

                public TextRunProperties getTextRunProperties() {
                    return runPropertiesHolder.addRunProperties();
                }

                @Override
                public Object invoke() {
                    // Each invoke calls addRunProperties on the holder again.
                    return getTextRunProperties();
                }
            }, pptxExportContext);
        }
    }
}
