/*
 * Converts a themeable line style between markup and a FormatState2 in both directions.
 * writeElement reads markup: an "ln" element becomes kind 1, with its line properties copied into
 * the state's line format. An "lnRef" element becomes kind 2, keeping its color and index.
 * readElement does the reverse, creating the matching element on the markup object from the
 * provider, and kind 0 produces no markup.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice7;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeableLineStyle;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class LineStyleSerializer {
    /**
     * Position in this table picks the switch case: "ln" is 0 and "lnRef" is 1.
     */
    private static final KeywordTable elementKeys = new KeywordTable("ln", "lnRef");

    public static void writeElement(FormatState2 applier, ThemeableLineStyle subject) {
        if (subject == null) {
            return;
        }
        // Index and kind are reset first, so a subject without a line style leaves the state at
        // kind 0 and index 0.
        applier.setIndex(0L);
        applier.setKind((byte) 0);
        if (subject.getLineStyle() != null) {
            switch (LineStyleSerializer.elementKeys.indexOf(subject.getLineStyle().getName())) {
                case 0: {
                    LineProperties lineStyle = (LineProperties) subject.getLineStyle().getElement();
                    applier.setKind((byte) 1);
                    LineFormatter.readLineProperties(applier.getLineFormat(), lineStyle);
                    break;
                }
                case 1: {
                    ColorChoice7 fillStyle = (ColorChoice7) subject.getLineStyle().getElement();
                    applier.setKind((byte) 2);
                    HighlightColorFormatter.applyColorElement(applier.getColorFormat(), fillStyle.getColor());
                    applier.setIndex(fillStyle.getIndex());
                    break;
                }
                default:
                    // Any other element name stops the read with an exception naming that element.
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", subject.getLineStyle().getName(), "\""}));
            }
        }
    }

    public static void readElement(FormatState2 applier, ValueProvider<ThemeableLineStyle> destinationProvider) {
        // Returns before invoking the provider, so nothing is created in the markup for kind 0.
        if (applier.getKind() == 0) {
            return;
        }
        ThemeableLineStyle themeableLineStyle = destinationProvider.invoke();
        switch (applier.getKind()) {
            case 1: {
                LineProperties lineProperties = (LineProperties) themeableLineStyle.createLineStyle("ln").getElement();
                LineFormatter.writeLineProperties(applier.getLineFormat(), lineProperties);
                break;
            }
            case 2: {
                ColorChoice7 colorChoice = (ColorChoice7) themeableLineStyle.createLineStyle("lnRef").getElement();
                HighlightColorFormatter.applyColorByName(applier.getColorFormat(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        // The id joins this color choice's identity hash with a fixed text, tying
                        // it to this instance.
                        return System.identityHashCode(colorChoice)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StyleMatrixReferenceElementData.AddColor(System.String)";
                    }

                    @Override
                    public NamedValue create(String str) {
                        return colorChoice.createColor(str);
                    }
                });
                // Copies back the theme index that writeElement stored from an "lnRef" element.
                colorChoice.setIndex(applier.getIndex());
                break;
            }
            default:
                // Kinds other than 1 and 2 write nothing, though by this point the provider has
                // already been called.
                break;
        }
    }
}
