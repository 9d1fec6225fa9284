package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DateFieldElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HyperlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextElement;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ParagraphLoader
{
    private static final Dictionary<String, PortionLoader> portionLoaders;

    static
    {
        portionLoaders = new Dictionary<String, PortionLoader>();
        portionLoaders.set_Item("_TEXT", new PortionLoader()
        {
            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.OdpSerialization.PartParser.ParagraphOdpDeserialization.LoadTextPortion(Aspose.Slides.Portion,Aspose.Slides.PptxSerialization.PartParser.XmlParser.odftext_CT_PElementData,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext,Aspose.Slides.OdpSerialization.OdpCurrentStyleContext)";
            }

            @Override
            public boolean load(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
            {
                return ParagraphLoader.loadTextPortion(portion, pElementData, element, localContext, currentContext);
            }
        });
        portionLoaders.set_Item("text:span", new PortionLoader()
        {

            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.OdpSerialization.PartParser.ParagraphOdpDeserialization.LoadSpanPortion(Aspose.Slides.Portion,Aspose.Slides.PptxSerialization.PartParser.XmlParser.odftext_CT_PElementData,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext,Aspose.Slides.OdpSerialization.OdpCurrentStyleContext)";
            }

            @Override
            public boolean load(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
            {
                return ParagraphLoader.loadSpanPortion(portion, pElementData, element, localContext, currentContext);
            }
        });
        portionLoaders.set_Item(PortionTextBuilder.LINE_BREAK_ELEMENT, new PortionLoader()
        {

            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.OdpSerialization.PartParser.ParagraphOdpDeserialization.LoadLineBreak(Aspose.Slides.Portion,Aspose.Slides.PptxSerialization.PartParser.XmlParser.odftext_CT_PElementData,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext,Aspose.Slides.OdpSerialization.OdpCurrentStyleContext)";
            }

            @Override
            public boolean load(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
            {
                return ParagraphLoader.loadLineBreak(portion, pElementData, element, localContext, currentContext);
            }
        });
        portionLoaders.set_Item(PortionTextBuilder.HYPERLINK_ELEMENT, new PortionLoader()
        {

            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.OdpSerialization.PartParser.ParagraphOdpDeserialization.LoadLink(Aspose.Slides.Portion,Aspose.Slides.PptxSerialization.PartParser.XmlParser.odftext_CT_PElementData,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext,Aspose.Slides.OdpSerialization.OdpCurrentStyleContext)";
            }

            @Override
            public boolean load(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
            {
                return ParagraphLoader.loadLink(portion, pElementData, element, localContext, currentContext);
            }
        });
        portionLoaders.set_Item(PortionTextBuilder.PAGE_NUMBER_ELEMENT, new PortionLoader()
        {

            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.OdpSerialization.PartParser.ParagraphOdpDeserialization.LoadPageNumber(Aspose.Slides.Portion,Aspose.Slides.PptxSerialization.PartParser.XmlParser.odftext_CT_PElementData,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext,Aspose.Slides.OdpSerialization.OdpCurrentStyleContext)";
            }

            @Override
            public boolean load(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
            {
                return ParagraphLoader.loadPageNumber(portion, pElementData, element, localContext, currentContext);
            }
        });
        portionLoaders.set_Item(PortionTextBuilder.DATE_ELEMENT, new PortionLoader()
        {

            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.OdpSerialization.PartParser.ParagraphOdpDeserialization.LoadDate(Aspose.Slides.Portion,Aspose.Slides.PptxSerialization.PartParser.XmlParser.odftext_CT_PElementData,Aspose.Slides.PptxSerialization.PartParser.XmlParser.NamedObject,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext,Aspose.Slides.OdpSerialization.OdpCurrentStyleContext)";
            }

            @Override
            public boolean load(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
            {
                return ParagraphLoader.loadDate(portion, pElementData, element, localContext, currentContext);
            }
        });
    }

    public static void loadParagraph(Paragraph result, TextFrame parent, OdfTextContainer pElementData, StyleLookupTable localContext, NamedIndex currentContext)
    {

        if (result == null)
        {
            throw new ArgumentNullException("paragraph");
        }
        if (pElementData == null)
        {
            throw new ArgumentNullException("pElementData");
        }


        result.getPortions().clear();
        if (ColorValueConverter.isSet(currentContext))
            StyleApplier2.applyParagraphStyle(result, currentContext.getName(), localContext);

        if (ColorValueConverter.hasText(pElementData.getStyleName()))
            StyleApplier2.applyParagraphStyle(result, pElementData.getStyleName(), localContext);

        Iterator iterator = pElementData.getElements().iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue element = (NamedValue) iterator.next();
                if (portionLoaders.containsKey(element.getName()))
                {
                    Portion portion = new Portion();
                    if (portionLoaders.containsKey(element.getName()))
                    {
                        result.getPortions().add(portion);
                    }

                    if (portionLoaders.get_Item(((element.getName()))).load(portion, pElementData, element, localContext, currentContext))
                    {
                        applyDefaultFill(result, portion, parent.n6().el().getDefaultParagraphFormat());
                        applyLatinFont(portion, (PortionFormat) result.getParagraphFormat().getDefaultPortionFormat(), parent);
                    }

                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        if (!StringHelper.isNullOrEmpty(pElementData.getId()) && !localContext.getParagraphsByName().containsKey(pElementData.getId()))
            localContext.getParagraphsByName().addItem(pElementData.getId(), result);
    }

    private static void applyDefaultFill(Paragraph paragraph, Portion portion, IParagraphFormat parContext)
    {
        if (portion.getPortionFormat().getHyperlinkClick() == null && portion.getPortionFormat().getHyperlinkMouseOver() == null
                && portion.getPortionFormat().getFillFormat().getFillType() == FillType.NotDefined
                && parContext.getDefaultPortionFormat().getFillFormat().getFillType() == FillType.NotDefined
                && paragraph.getParagraphFormat().getDefaultPortionFormat().getFillFormat().getFillType() == FillType.NotDefined)
        {
            portion.getPortionFormat().getFillFormat().setFillType(FillType.Solid);
            ((ColorFormat) portion.getPortionFormat().getFillFormat().getSolidFillColor()).l0(ColorValue.getDefaultColor().cloneValue());
        }
    }

    private static void applyLatinFont(Portion portion, PortionFormat parContext, TextFrame docContext)
    {
        portion.getPortionFormat().setLatinFont(TextPortionWriter.resolveLatinFont(portion, parContext, null, docContext));
    }

    private static boolean loadSpanPortion(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
    {

        if (element == null)
        {
            throw new ArgumentNullException("element");
        }
        TextElement elementData = TypeHelper.tryCast(element.getElement(), TextElement.class);
        if (elementData == null)
        {
            throw new InvalidOperationException();
        }

        PortionTextBuilder.appendSpan(portion, elementData, localContext, NamedIndex.empty());
        return true;
    }

    private static boolean loadTextPortion(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
    {

        if (element == null)
        {
            throw new ArgumentNullException("element");
        }
        String text = TypeHelper.tryCast(element.getValue(), String.class);
        if (text == null)
        {
            throw new InvalidOperationException();
        }

        if (ColorValueConverter.isBlank(text))
        {
            return false;
        }

        if (ColorValueConverter.isSet(currentContext) && currentContext.getIndex() != 10)
            StyleApplier2.applyPortionStyle(portion, currentContext.getName(), localContext);

        portion.l0(text);
        return true;
    }

    private static boolean loadLineBreak(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
    {

        if (element == null)
        {
            throw new ArgumentNullException("element");
        }

        // a vertical tab stands for a soft line break inside the paragraph
        portion.l0("\u000b");
        return true;
    }

    private static boolean loadLink(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
    {

        if (element == null)
        {
            throw new ArgumentNullException("element");
        }

        TextBuilder2 builder = new TextBuilder2();
        HyperlinkElement elementData = (HyperlinkElement) element.getElement();
        Iterator iterator = elementData.getChildren().iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue child = (NamedValue) iterator.next();
                if ("_TEXT".equals(child.getName()))
                    builder.append((String) child.getValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        PortionTextBuilder.applyHyperlink(portion.getPortionFormat(), elementData, localContext);
        portion.l0(builder.toString());
        return true;
    }

    private static boolean loadPageNumber(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
    {

        if (element == null)
        {
            throw new ArgumentNullException("element");
        }

        if (ColorValueConverter.isSet(currentContext) && currentContext.getIndex() != 10)
            StyleApplier2.applyPortionStyle(portion, currentContext.getName(), localContext);

        portion.addField("slidenum");
        ((Field) portion.getField()).l0(new ClassType("93AE1883-0942-4AA3-9DB2-9C7C3A0314B1"));
        portion.l0(StringHelper.concat(new String[]{"\u2039", "#", "\u203a"}));
        return true;
    }

    private static boolean loadDate(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext)
    {

        if (element == null)
        {
            throw new ArgumentNullException("element");
        }

        if (ColorValueConverter.isSet(currentContext) && currentContext.getIndex() != 10)
            StyleApplier2.applyPortionStyle(portion, currentContext.getName(), localContext);

        DateFieldElement elementData = (DateFieldElement) element.getElement();
        if (elementData.getFixed() != 1)
        {
            portion.addField(FieldType.getDateTime());
            ((Field) portion.getField()).l0(new ClassType("E8FD0B7A-F5DD-4F40-B4CB-3B2C354B893A"));
        }
        else
        {
            if (!StringHelper.isNullOrEmpty(elementData.getExtra()))
                portion.l0(elementData.getExtra());
        }
        return true;
    }

    private static abstract class PortionLoader extends MulticastDelegate2
    {

        public abstract boolean load(Portion portion, OdfTextContainer pElementData, NamedValue element, StyleLookupTable localContext, NamedIndex currentContext);
    }
}
