/*
 * Copies pattern-fill settings both ways between the model's pattern format and the markup
 * pattern-fill element. The read method pushes the markup's style and two colours into the model,
 * and the write method does the reverse. Each returns without change when its source is null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PatternFill;

class PatternFormatWriter {
    public static void readPatternFormat(IPatternFormat targetNode, PatternFill sourcePatternFill) {
        if (sourcePatternFill == null) {
            return;
        }

        targetNode.setPatternStyle(sourcePatternFill.getPattern());
        ColorFormatHelper.applyColorData(targetNode.getForeColor(), sourcePatternFill.getForegroundColor());
        ColorFormatHelper.applyColorData(targetNode.getBackColor(), sourcePatternFill.getBackgroundColor());
    }

    public static void writePatternFormat(IPatternFormat sourcePatternFormat, final PatternFill targetPatternFill) {
        if (sourcePatternFormat == null) {
            return;
        }

        targetPatternFill.setPattern(sourcePatternFormat.getPatternStyle());
        // The foreground colour element is supplied through a provider rather than created up
        // front, so addForegroundColor runs only if the colour helper asks for it. The delegate id
        // joins the target's identity hash with a fixed label, so each target gets its own id.
        ColorFormatHelper.applyColorSupplier(sourcePatternFormat.getForeColor(), new ValueProvider() {
            public Object invoke() {
                return targetPatternFill.addForegroundColor();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(targetPatternFill) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_PatternFillPropertiesElementData.AddFgClr()";
            }
        });

        // The background colour uses the same lazy supply with its own label, so the two
        // providers' ids differ for one target.
        ColorFormatHelper.applyColorSupplier(sourcePatternFormat.getBackColor(), new ValueProvider() {
            public Object invoke() {
                return targetPatternFill.addBackgroundColor();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(targetPatternFill) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_PatternFillPropertiesElementData.AddBgClr()";
            }
        });
    }
}
