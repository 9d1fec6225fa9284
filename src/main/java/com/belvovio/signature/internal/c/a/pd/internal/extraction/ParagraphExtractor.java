/*
 * Splits a page into paragraph blocks and marks the ones the heading strategy recognises as
 * headings. extractParagraphs runs a ParagraphAbsorber limited to the optional region, with
 * multicolumn paragraphs allowed. It then walks every section and paragraph of the first page
 * markup and copies each paragraph's outline points. The HeadingStrategy decides whether a
 * paragraph becomes a TextBlock with heading order, rotation, kind and whitespace-collapsed text,
 * or a PlainTextBlock built from its lines alone. Blocks are returned in the absorber's section
 * and paragraph order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extraction;

import com.belvovio.signature.internal.c.a.pd.MarkupParagraph;
import com.belvovio.signature.internal.c.a.pd.MarkupSection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.ParagraphAbsorber;
import com.belvovio.signature.internal.c.a.pd.ParagraphAbsorberOptions;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.headings.HeadingStrategy;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout.PlainTextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout.TextBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ParagraphExtractor
{
    /**
     * Matches runs of one or more whitespace characters. It is used only for heading text.
     */
    private static final Regex2 WHITESPACE = new Regex2("\\s+", 0);
    private final HeadingStrategy layoutAnalyzer;
    private final Rectangle region;

    public ParagraphExtractor(HeadingStrategy layoutAnalyzer)
    {
        this(layoutAnalyzer, null);
    }

    public ParagraphExtractor(HeadingStrategy layoutAnalyzer, Rectangle region)
    {
        this.layoutAnalyzer = layoutAnalyzer;
        this.region = region;
    }

    @SuppressWarnings("unchecked")
	public final GenericList<TextBlockBase> extractParagraphs(Page page)
    {
        return extractParagraphs(page, region);
    }

    @SuppressWarnings("unchecked")
	private GenericList<TextBlockBase> extractParagraphs(Page pdfPage, Rectangle rect)
    {
        GenericList paragraphs = new GenericList();

        ParagraphAbsorberOptions option = new ParagraphAbsorberOptions();
        // When no region was supplied, a null rect is passed through unchanged.
        option.setSearchRectangle(rect);
        ParagraphAbsorber extractor = new ParagraphAbsorber(option);
        extractor.setMulticolumnParagraphsAllowed(true);
        extractor.visit(pdfPage);

        // Only the first page markup is read, which matches the single page visited just above.
        for (MarkupSection section : extractor.getPageMarkups().get(0).getSections())
        {
            for (MarkupParagraph paragraph : section.getParagraphs())
            {
                // The points are copied into new Point objects instead of handing the paragraph's
                // own array to the block.
                Point[] points = new Point[paragraph.getPoints().length];
                for (int i = 0; i < paragraph.getPoints().length; i++)
                    points[i] = new Point(paragraph.getPoints()[i].getX(), paragraph.getPoints()[i].getY());

                // single-element arrays receive the heading's order, rotation and kind
                int[] order = {0};
                double[] rotation = {0.0D};
                int[] kind = {0};
                TextBlockBase block;
                // The single-element arrays are read only when detectHeading returns true. For
                // plain paragraphs they keep their zero defaults and are never used.
                if (layoutAnalyzer.detectHeading(paragraph, order, rotation, kind))
                {
                    TextBlock heading = new TextBlock(paragraph.getLinesInternal(), points, normalizeWhitespace(paragraph.getText()));
                    heading.setOrder(order[0]);
                    heading.setRotation(rotation[0]);
                    heading.setKind(kind[0]);
                    block = heading;
                }
                else
                {
                    // Plain blocks get no normalized text, only the lines and the copied points.
                    block = new PlainTextBlock(paragraph.getLinesInternal(), points);
                }
                paragraphs.addItem(block);
            }
        }
        return paragraphs;
    }

    /**
     * Replaces each whitespace run with a single space. For example, "Chapter\n   One" becomes
     * "Chapter One".
     */
    private String normalizeWhitespace(String text)
    {
        return WHITESPACE.replace(text, " ");
    }
}
