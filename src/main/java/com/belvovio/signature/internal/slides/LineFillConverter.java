/*
 * Moves a line fill between an ILineFillFormat and a named markup element, in both directions.
 * Fill type codes 0 to 3 map to noFill, solidFill, gradFill and pattFill by their position in
 * fillTypeNames, and -1 means there is no fill element at all. Solid, gradient and pattern details
 * are passed on to HighlightColorFormatter, GradientFormatter and PatternFormatWriter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GradientFillProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PatternFill;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class LineFillConverter {
    
    /**
     * A name's position in this table is its fill type code, so gradFill at index 2 becomes type
     * 2; reordering the names would change every code that is read and written.
     */
    private static final KeywordTable fillTypeNames = new KeywordTable("noFill", "solidFill", "gradFill", "pattFill");
    
    /**
     * A null element leaves the fill untouched. Otherwise the type is first reset to -1, so an
     * unknown name throws while the fill still holds -1.
     */
    public static void readFillFromFormat(ILineFillFormat fill, NamedValue element)
    {
        if (element == null)
        {
            return;
        }
        fill.setFillType((byte)-1);
        
        switch (fillTypeNames.indexOf(element.getName()))
        {
            case 0:
                fill.setFillType((byte)0);
                break;
            case 1:
            {
                // The class of the element payload follows its name, so each branch casts it to
                // the matching markup type.
                ColorElement3 solidFill = (ColorElement3)element.getElement();
                fill.setFillType((byte)1);
                HighlightColorFormatter.applyColorSupplier(fill.getSolidFillColor(), solidFill.getColor());
                break;
            }
            case 2:
            {
                GradientFillProperties gradientFill = (GradientFillProperties)element.getElement();
                fill.setFillType((byte)2);
                fill.setRotateWithShape(gradientFill.getRotWithShape());
                GradientFormatter.loadGradient(fill.getGradientFormat(), gradientFill);
                break;
            }
            case 3:
            {
                PatternFill pattern = (PatternFill)element.getElement();
                fill.setFillType((byte)3);
                PatternFormatWriter.readPatternFormat(fill.getPatternFormat(), pattern);
                break;
            }
            default:
                throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", element.getName(), "\""}));
        }
    }
    
    /**
     * Mirrors readFillFromFormat. Type -1 creates no element, each type from 0 to 3 creates
     * exactly one child through commands and fills it, and any other type throws.
     */
    public static void applyFillToFormat(ILineFillFormat fill, NamedValue.NamedValueFactory commands)
    {
        if (fill.getFillType() == -1)
        {
            return;
        }
        
        switch (fill.getFillType())
        {
            case 0:
                commands.create("noFill");
                break;
            case 1:
                final ColorElement3 solidFill = (ColorElement3)commands.create("solidFill").getElement();
                // Adapter that lets the color writer add its color child inside the new solidFill
                // element; its id joins the identity hash of solidFill with a fixed text.
                NamedValue.NamedValueFactory solidFillFactory = new NamedValue.NamedValueFactory()
                {
                    @Override
                    public String getDelegateId() { return System.identityHashCode(solidFill) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_SolidColorFillPropertiesElementData.AddColor(System.String)"; }

                    @Override
                    public NamedValue create(String name)
                    {
                        return solidFill.createColor(name);
                    }
                };
                HighlightColorFormatter.applyColorByName(fill.getSolidFillColor(), solidFillFactory);
                break;
            case 2:
                GradientFillProperties gradientFill = (GradientFillProperties)commands.create("gradFill").getElement();
                GradientFormatter.saveGradient(fill.getGradientFormat(), gradientFill);
                
                gradientFill.setRotWithShape(fill.getRotateWithShape());
                break;
            case 3:
                PatternFill pattern = (PatternFill)commands.create("pattFill").getElement();
                PatternFormatWriter.writePatternFormat(fill.getPatternFormat(), pattern);
                break;
            default:
                throw new Exception();
        }
    }
}
