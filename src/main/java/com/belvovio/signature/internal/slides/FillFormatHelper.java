/*
 * Translates fills in both directions between IFillFormat objects and markup elements named after
 * the fill kind. readFill looks up the element name in a fixed keyword table, then sets the fill
 * type and kind-specific data on the destination. writeFill switches on the source fill type, asks
 * a factory to create the matching named element, and fills in its payload. Solid, gradient,
 * pattern and picture details are handed to separate helper classes. The table index and the
 * numeric fill type differ for picture and pattern fills.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BlipFill;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GradientFillProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PatternFill;
import com.belvovio.signature.internal.util2.KeywordTable;

class FillFormatHelper {

    /**
     * readFill's switch relies on each name's position here, so inserting or reordering names
     * changes which case runs for a given element.
     */
    private static final KeywordTable fillElementNames = new KeywordTable(
            "noFill",
            "solidFill",
            "gradFill",
            "blipFill",
            "pattFill",
            "grpFill"
    );

    /**
     * A null element leaves the destination untouched, and any name outside the table throws. Each
     * payload is cast to the class expected for its name, so a mismatched payload fails with a
     * cast error.
     */
    public static void readFill(
            final IFillFormat destination,
            NamedValue namedValue,
            PresentationContext4 presentationContext) {
        if (namedValue == null) {
            return;
        }

        // Index of the element name in fillElementNames
        int number = fillElementNames.indexOf(namedValue.getName());
        switch (number) {
            case 0:
                destination.setFillType((byte) 0);
                break;
            case 1: {
                ColorElement3 colorElementData = (ColorElement3) namedValue.getElement();
                destination.setFillType((byte) 1);
                ColorFormatHelper.applyColorData(destination.getSolidFillColor(), colorElementData.getColor());
                break;
            }
            case 2: {
                GradientFillProperties gradientFill = (GradientFillProperties) namedValue.getElement();
                destination.setFillType((byte) 2);
                destination.setRotateWithShape(gradientFill.getRotWithShape());
                GradientFormatter.loadGradient(destination.getGradientFormat(), gradientFill);
                break;
            }
            case 3: {
                BlipFill blipFill = (BlipFill) namedValue.getElement();
                // Picture fill is table index 3 but fill type 4; writeFill maps type 4 back to
                // blipFill, so a read followed by a write keeps the same element name.
                destination.setFillType((byte) 4);
                destination.setRotateWithShape(blipFill.getRotWithShape());
                FillFormatConverter.applyFill((PictureFillFormat) destination.getPictureFillFormat(), blipFill, presentationContext);
                break;
            }
            case 4: {
                PatternFill patternFill = (PatternFill) namedValue.getElement();
                // Pattern fill is table index 4 but fill type 3, the reverse of the picture case.
                destination.setFillType((byte) 3);
                PatternFormatWriter.readPatternFormat(destination.getPatternFormat(), patternFill);
                break;
            }
            case 5:
                // Group fill carries no payload, so only the type is set.
                destination.setFillType((byte) 5);
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", namedValue.getName(), "\""}));
        }
    }

    public static void writeFill(IFillFormat source, NamedValueFactory namedValueFactory, PptxExportContext context) {
        // With writeNoFill false, an unrecognised fill type produces no element through this
        // overload.
        writeFill(source, namedValueFactory, false, context);
    }

    public static void writeFill(
            final IFillFormat source,
            NamedValueFactory namedValueFactory,
            boolean writeNoFill,
            PptxExportContext context) {
        if (source == null) {
            return;
        }

        // Each case creates exactly one element through the factory. The one exception is an
        // unknown type with writeNoFill false, which creates none.
        switch (source.getFillType()) {
            case 0:
                namedValueFactory.create("noFill");
                break;

            case 1: {
                final ColorElement3 colorElementData = (ColorElement3) namedValueFactory.create("solidFill").getElement();
                // The color helper gets an adapter factory, so the color elements it names are
                // created inside this solidFill element and not through the outer factory.
                ColorFormatHelper.applyColorByName(source.getSolidFillColor(), new NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        // Joins the element's identity hash with a fixed suffix, so adapters built
                        // for different solidFill elements report different ids.
                        return String.valueOf(System.identityHashCode(colorElementData))
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_SolidColorFillPropertiesElementData.AddColor(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return colorElementData.createColor(name);
                    }
                });
                break;
            }

            case 2: {
                GradientFillProperties gradientFillData = (GradientFillProperties) namedValueFactory.create("gradFill").getElement();
                gradientFillData.setRotWithShape(source.getRotateWithShape());
                GradientFormatter.saveGradient(source.getGradientFormat(), gradientFillData);
                break;
            }

            case 3: {
                PatternFill patternFillData = (PatternFill) namedValueFactory.create("pattFill").getElement();
                PatternFormatWriter.writePatternFormat(source.getPatternFormat(), patternFillData);
                break;
            }

            case 4: {
                BlipFill blipFillData = (BlipFill) namedValueFactory.create("blipFill").getElement();
                blipFillData.setRotWithShape(source.getRotateWithShape());
                FillFormatConverter.extractFill((PictureFillFormat) source.getPictureFillFormat(), blipFillData, context);
                break;
            }

            case 5:
                // Like noFill, group fill is written as a bare element with no further data.
                namedValueFactory.create("grpFill");
                break;

            default:
                // Unknown fill types are written as "noFill" only when requested
                if (writeNoFill) {
                    namedValueFactory.create("noFill");
                }
                break;
        }
    }
}
