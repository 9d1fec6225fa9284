package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.internal.xml.LineBreakElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement;
import com.belvovio.signature.internal.slides.internal.xml.MathParagraphElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.slides.internal.xml.TextParagraphElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRun;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunProperties;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class ParagraphFiller
{
    static final char[] LINE_BREAK_CHARS = new char[] {
            '\r'
    };
    private static final KeywordTable elementKinds = new KeywordTable("fld", "r", "br", "m", "oMathPara", "oMath");

    public static void fillParagraphs(IParagraphCollection p, TextParagraphElementData[] pm, ImportContext t)
    {
        if (pm == null)
        {
            return;
        }

        p.clear();
        for (int j = 0; j < pm.length; j++)
        {
            TextParagraphElementData x1 = pm[j];
            IParagraph q = ((ParagraphCollection) p).addParagraph();
            ParagraphFormatApplier.applyParagraphProperties(q.getParagraphFormat(), x1.getParagraphProperties(), t);
            IPortion x2 = null;
            PortionCollection ps = ((PortionCollection) q.getPortions());
            for (int k = 0; k < x1.getChildren().size(); k++)
            {
                NamedValue nv = x1.getChildren().get_Item(k);
                IPortion portion = null;
                if (!StringHelper.areEqual(nv.getName(), "m"))
                {
                    portion = ps.addPortion();
                }
                switch (elementKinds.getKeywordId(nv.getName()))
                {
                    case 1:
                    case 0:
                    {
                        TextRunProperties outerdoRPr;
                        String text;
                        if ("fld".equals(nv.getName()))
                        {
                            final TextRun d = (TextRun) nv.getElement();
                            portion.addField(d.getType());
                            ParagraphFormatApplier.applyParagraphProperties(((Field) portion.getField()).getFormatContainer().getParagraphFormat(), d.getParagraphProperties(), t);
                            ((Field) portion.getField()).getFormatContainer().setValue(d.getId().getValue());
                            outerdoRPr = d.getRunProperties();
                            String s = d.getText();
                            if (s == null)
                            {
                                s = "";
                            }
                            text = s;
                        }
                        else
                        {
                            TextRunElement hb = (TextRunElement) nv.getElement();
                            outerdoRPr = hb.getRunProperties();
                            text = hb.getText();
                        }

                        PortionFormatter.applyProperties(portion.getPortionFormat(), outerdoRPr, t);
                        int lastPos = 0;
                        String line;
                        int[] pos = new int[] {
                                0
                        };
                        while ((line = nextLine(text, pos)) != null)
                        {
                            lastPos = pos[0];
                            portion.setText(line);
                            ((Paragraph) q).setLineBreak(true);
                            x2 = null;
                            q = ((ParagraphCollection) p).addParagraph();
                            ParagraphFormatApplier.applyParagraphProperties(q.getParagraphFormat(), x1.getParagraphProperties(), t);
                            ps = ((PortionCollection) q.getPortions());
                            portion = ps.addPortion();
                            PortionFormatter.applyProperties(portion.getPortionFormat(), outerdoRPr, t);
                        }

                        portion.setText((lastPos > 0) ? StringHelper.substringFrom(text, lastPos) : text);
                        break;
                    }
                    case 2:
                    {
                        LineBreakElement vk = (LineBreakElement) nv.getElement();
                        portion.setText(Character.toString((char) 11));
                        portion.getPortionFormat().setHyperlinkClick(findHyperlink(ps, x2));
                        PortionFormatter.applyProperties(portion.getPortionFormat(), vk.getRunProperties(), t);
                        break;
                    }
                    case 3:
                    {
                        NamedValue mx2 = ((MathContent) nv.getElement()).getMathElement();
                        portion = new MathPortion();
                        MathParagraph mathParagraph = (MathParagraph) ((MathPortion) portion).getMathParagraph();
                        switch (elementKinds.getKeywordId(mx2.getName()))
                        {
                            case 4:
                            {
                                MathParagraphBuilder.applyMathElement(mathParagraph, (MathParagraphElement) mx2.getElement(), t);
                                break;
                            }
                            case 5:
                            {
                                MathElement bn = (MathElement) mx2.getElement();
                                MathBlock block = new MathBlock();
                                MathBlockConverter.readBlockElements(block, bn, t);
                                mathParagraph.add(block);
                                break;
                            }
                            default:
                                throw new com.belvovio.signature.internal.slides.exceptions.Exception(StringHelper.concat(new String[] {
                                        "Unknown element \"", mx2.getName(), "\""
                                }));
                        }

                        ps.add(portion);
                        break;
                    }
                    default:
                        throw new com.belvovio.signature.internal.slides.exceptions.Exception(StringHelper.concat(new String[] {
                                "Unknown element \"", nv.getName(), "\""
                        }));
                }
                if ((x2 != null) && (!TypeHelper.isInstance(x2, MathPortion.class)) && (!TypeHelper.isInstance(portion, MathPortion.class))
                    && (x2.getPortionFormat().equals(portion.getPortionFormat())) && (x2.getField() == null) && (portion.getField() == null))
                {
                    x2.setText(StringHelper.concat(new String[]{
                        ((Portion)x2).getRawText(),
                        ((Portion)portion).getRawText()
                    }));
                    ps.removeLast();
                }
                else
                {
                    x2 = portion;
                }
            }

            TextRunProperties endRunProps = x1.getEndRunProperties();
            Paragraph qq = (Paragraph)q;
            if (endRunProps != null)
            {
                PortionCollection endPortions = (PortionCollection)qq.getPortions();
                Portion portion = new Portion();
                portion.setCollection(endPortions);
                PortionFormat pf = new PortionFormat(portion);
                qq.setFormat(pf);
                PortionFormatter.applyProperties(pf, endRunProps, t);

                portion.setCollection((PortionCollection) null);
                ((PortionFormat)pf).setPortion((Portion) null);
                qq.setEndParagraphPortionFormat(pf);
                if (endPortions.getCount() == 0)
                {
                    new Portion(pf, endPortions);
                }
            }
            else if ("".equals(((Paragraph)q).getRawText()) && p.getCount() >= 2)
            {
                IParagraph pPrev = p.get_Item(p.getCount() - 2);
                if (pPrev.getPortions().getCount() > 0)
                {
                    ((PortionFormat) ps.addPortion().getPortionFormat()).copyFrom((BasePortionFormat)(PortionFormat)pPrev.getPortions()
                        .get_Item(pPrev.getPortions().getCount() - 1).getPortionFormat());
                }
            }
        }
    }


    public static void fillParagraphs(IParagraphCollection o, ValueProvider<TextParagraphElementData> paragraphFactory, final ExportContext t)
    {
        if (o.getCount() == 0)
        {
            paragraphFactory.invoke(); // create new empty paragraph
        }
        else
        {
            Paragraph prevParagraph = null;
            TextParagraphElementData portionContainerSource = null;
            Iterator<IParagraph> iterator = o.iterator();

            try
            {
                while (iterator.hasNext())
                {
                    Paragraph p = (Paragraph) iterator.next();
                    if ((prevParagraph != null) && (prevParagraph.isLineBreak()) && (prevParagraph.getFormatState().isEqualTo(p.getFormatState())))
                    {
                        portionContainerSource.setEndRunProperties((TextRunProperties)null);
                        if (prevParagraph.getPortions().getCount() > 0)
                        {
                            final TextRunElement e = (TextRunElement)portionContainerSource.createChild("r").getElement();
                            Portion portion = (Portion)prevParagraph.getPortions().get_Item(prevParagraph.getPortions().getCount() - 1);
                            PortionFormatter.captureProperties(portion.getPortionFormat(), new ValueProvider()
                            {
                                @Override
                                public String getDelegateId()
                                {
                                    return System.identityHashCode(e) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_RegularTextRunElementData.AddRPr()";
                                }

                                public TextRunProperties resolveProperties()
                                {
                                    return (TextRunProperties)e.addRunProperties();
                                }

                                @Override
                                public Object invoke()
                                {
                                    return resolveProperties();
                                }
                            }, t);
                            e.setText("\r\n");
                        }
                    }
                    else
                    {
                        final TextParagraphElementData sourceParagraph = (TextParagraphElementData)paragraphFactory.invoke();
                        portionContainerSource = sourceParagraph;
                        ParagraphFormatApplier.applyParagraphFormatDeferred(p.getParagraphFormat(), 
                                                                    new ValueProvider()
                        {
                            @Override
                            public String getDelegateId()
                            {
                                return System.identityHashCode(sourceParagraph) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphElementData.AddPPr()";
                            }

                            public ParagraphProperties resolveProperties()
                            {
                                return sourceParagraph.createParagraphProperties();
                            }

                            @Override
                            public Object invoke()
                            {
                                return resolveProperties();
                            }
                        }, t);
                    }

                    Iterator<IPortion> v1 = p.getPortions().iterator();
                    try
                    {
                        while (v1.hasNext())
                        {
                            IPortion po = v1.next();
                            if (TypeHelper.isInstance(po, MathPortion.class))
                            {
                                MathPortion mp1 = TypeHelper.cast(po, MathPortion.class);
                                MathParagraphElement gh = (MathParagraphElement)((MathContent)portionContainerSource.createChild("m").getElement())
                                                    .addMathElement("oMathPara").getElement();
                                MathParagraphBuilder.readMathElement((MathParagraph)mp1.getMathParagraph(), gh, t);
                            }
                            else if ((po.getField() != null) || (!"".equals(((Portion)po).getRawText())))
                            {
                                String[] lines = StringHelper.split(((Portion)po).getRawText(), '\u000b');
                                for (int i = 0; i < lines.length; i++)
                                {
                                    if (("".equals(lines[i])) && (po.getField() == null))
                                    {
                                        // an empty piece outside a field writes no run
                                    }
                                    else
                                    {
                                        if (po.getField() != null)
                                        {
                                            final TextRun d = (TextRun)portionContainerSource.createChild("fld").getElement();

                                            d.setType(((Field)po.getField()).getFormatContainer().getContext().getValue());
                                            if ((po.getField().getType() != null) && (po.getField().getType().getInternalString() != null)
                                                    && (po.getField().getType().getInternalString().length() != 0))
                                            {
                                                d.setType(po.getField().getType().getInternalString());
                                            }

                                            ParagraphFormatApplier.applyParagraphFormatDeferred(((Field)po.getField()).getFormatContainer().getParagraphFormat(), new ValueProvider()
                                            {
                                                @Override
                                                public String getDelegateId()
                                                {
                                                    return System.identityHashCode(d) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextFieldElementData.AddPPr()";
                                                }

                                                public ParagraphProperties resolveProperties()
                                                {
                                                    return d.addParagraphProperties();
                                                }

                                                @Override
                                                public Object invoke()
                                                {
                                                    return resolveProperties();
                                                }
                                            }, t);
                                            PortionFormatter.captureProperties(po.getPortionFormat(), new ValueProvider()
                                            {
                                                @Override
                                                public String getDelegateId()
                                                {
                                                    return System.identityHashCode(d) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextFieldElementData.AddRPr()";
                                                }

                                                public TextRunProperties resolveProperties()
                                                {
                                                    return d.addRunProperties();
                                                }

                                                @Override
                                                public Object invoke()
                                                {
                                                    return resolveProperties();
                                                }
                                            }, t);
                                            d.setText(lines[i]);
                                        }
                                        else
                                        {
                                            final TextRunElement hb = (TextRunElement)portionContainerSource.createChild("r").getElement();
                                            PortionFormatter.captureProperties(po.getPortionFormat(), new ValueProvider()
                                            {
                                                @Override
                                                public String getDelegateId()
                                                {
                                                    return System.identityHashCode(hb) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_RegularTextRunElementData.AddRPr()";
                                                }

                                                public TextRunProperties resolveProperties()
                                                {
                                                    return hb.addRunProperties();
                                                }

                                                @Override
                                                public Object invoke()
                                                {
                                                    return resolveProperties();
                                                }
                                            }, t);
                                            hb.setText(lines[i]);
                                        }
                                    }

                                    if (i < lines.length - 1)
                                    {
                                        final LineBreakElement vk = (LineBreakElement)portionContainerSource.createChild("br").getElement();
                                        PortionFormatter.captureProperties(po.getPortionFormat(), new ValueProvider()
                                        {
                                            @Override
                                            public String getDelegateId()
                                            {
                                                return System.identityHashCode(vk) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextLineBreakElementData.AddRPr()";
                                            }

                                            public TextRunProperties resolveProperties()
                                            {
                                                return vk.createRunProperties();
                                            }

                                            @Override
                                            public Object invoke()
                                            {
                                                return resolveProperties();
                                            }
                                        }, t);
                                    }
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.implementsType(v1, IDisposable.class))
                        {
                            ((IDisposable)v1).dispose();
                        }
                    }

                    final TextParagraphElementData sourceParagraph0 = portionContainerSource;
                    if (p.getEndParagraphPortionFormat() != null)
                    {
                        PortionFormatter.captureProperties(p.getEndParagraphPortionFormat(), new ValueProvider()
                        {
                            @Override
                            public String getDelegateId()
                            {
                                return System.identityHashCode(sourceParagraph0) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphElementData.AddEndParaRPr()";
                            }

                            public TextRunProperties resolveProperties()
                            {
                                return sourceParagraph0.createEndRunProperties();
                            }

                            @Override
                            public Object invoke()
                            {
                                return resolveProperties();
                            }
                        }, t);
                    }
                    else if (p.getPortions().getCount() > 0)
                    {
                        IPortion pPrev = p.getPortions().get_Item(p.getPortions().getCount() - 1);
                        if ("".equals(((Portion)pPrev).getRawText()))
                        {
                            PortionFormatter.captureProperties(pPrev.getPortionFormat(), 
                                                               new ValueProvider()
                            {
                                @Override
                                public String getDelegateId()
                                {
                                    return System.identityHashCode(sourceParagraph0) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphElementData.AddEndParaRPr()";
                                }

                                public TextRunProperties resolveProperties()
                                {
                                    return sourceParagraph0.createEndRunProperties();
                                }

                                @Override
                                public Object invoke()
                                {
                                    return resolveProperties();
                                }
                            }, t);
                        }
                    }

                    prevParagraph = p;
                }
            }
            finally
            {
                if (TypeHelper.implementsType(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
    }

    private static IHyperlink findHyperlink(IPortionCollection ps, IPortion firstPortion)
    {
        if ((firstPortion == null) || (firstPortion.getPortionFormat() == null))
        {
            return null;
        }

        if (firstPortion.getPortionFormat().getHyperlinkClick() != null)
        {
            return firstPortion.getPortionFormat().getHyperlinkClick();
        }

        int idx = ps.indexOf(firstPortion);
        if (idx < 1)
        {
            return null;
        }

        return (IHyperlink)ps.get_Item(idx - 1).getPortionFormat().getHyperlinkClick();
    }

    static String nextLine(String text, int[] pos)
    {
        int nextLineBreak = StringHelper.indexOfAny(text, LINE_BREAK_CHARS, pos[0]);
        if (nextLineBreak < 0)
        {
            return null;
        }

        String line = StringHelper.substring(text, pos[0], nextLineBreak - pos[0]);

        if ((nextLineBreak < text.length() - 1) && (
                ((text.charAt(nextLineBreak) == '\r') && (text.charAt(nextLineBreak + 1) == '\n')) || 
                ((text.charAt(nextLineBreak) == '\n') && (text.charAt(nextLineBreak + 1) == '\r'))))
        {
            nextLineBreak++;
        }

        pos[0] = (nextLineBreak + 1);
        return line;
    }
}
