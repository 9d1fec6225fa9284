/*
 * Turns an SVG string into slides. It first cuts out each <svg ... /svg> segment and imports it
 * onto a new slide of its own; if any segment is found, those slides are returned and nothing is
 * rendered. Otherwise the string is rendered as a document whose page size equals the slide size.
 * Each rendered page becomes a blank slide, inserted at consecutive positions and filled by a
 * ShapeTreeCollector whose items are stacked from the top left. The collector's item, group and
 * text maps are cleared after each page.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.document.ContainerNode;
import com.belvovio.signature.internal.c.a.s.internal.document.PageNode;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.loading.LoaderSettings;
import com.belvovio.signature.internal.c.a.s.internal.layout3.DocumentRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render.PageDimensions;
import com.belvovio.signature.internal.c.a.s.internal.render.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.layout3.RenderResult;
import com.belvovio.signature.internal.c.a.s.internal.render.UnitLength;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SlideInserter
{
    public static ISlide[] insertSlides(Presentation presentation, int position, ResourceResolver resourceResolver, String svg, String name)
    {
        List<ISlide> slides = addSvgSlides(presentation, svg);
        // When the segment import made slides, they were appended after the existing slides, so
        // position and name are not used on this path.
        if (slides.size() > 0)
            return slides.toArray(new ISlide[0]);

        RenderOptions pdfSaveOptions = new RenderOptions();

        float slideWidth = ((SlideSize) presentation.getSlideSize()).getPointSize().getWidth();
        float slideHeight = ((SlideSize) presentation.getSlideSize()).getPointSize().getHeight();

        pdfSaveOptions.getOptions().getPageSize().setPageSize(
                new PageDimensions(new UnitLength(slideWidth, 4),
                        new UnitLength(slideHeight, 4)));

        // The same 12 serves as all four margins and as the starting cursor coordinate below.
        final UnitLength MILIMIIT = new UnitLength(12.0F, 4);

        pdfSaveOptions.getOptions().getPageSize().getMargins().setTop(MILIMIIT);
        pdfSaveOptions.getOptions().getPageSize().getMargins().setLeft(MILIMIIT);
        pdfSaveOptions.getOptions().getPageSize().getMargins().setRight(MILIMIIT);
        pdfSaveOptions.getOptions().getPageSize().getMargins().setBottom(MILIMIIT);


        LoaderSettings loadOptions = new LoaderSettings();
        loadOptions.setPath(name);

        ByteStreamLoader streamLoader = new ByteStreamLoader(resourceResolver);
        DocumentRenderer pdfLoadOptions = new DocumentRenderer(loadOptions, streamLoader);
        // The renderer reads through a ByteStreamLoader built on the resource resolver, with name
        // set as the loader's path.
        RenderResult resultContainer = pdfLoadOptions.renderFile(svg, pdfSaveOptions);


        ShapeTreeCollector shapeTreeCollector = new ShapeTreeCollector(presentation, null, null, resultContainer.getContext());

        for (int i = 0; i < resultContainer.getLines().length; i++)
        {
            PageNode pageArea = resultContainer.getLines()[i];
            // position advances after each page, so pages land in rendered order starting at the
            // requested index.
            presentation.getSlides().insertEmptySlide(position, shapeTreeCollector.getBlankLayout());
            shapeTreeCollector.setCurrentSlide((Slide) presentation.getSlides().get_Item(position++));
            shapeTreeCollector.setSlideIndex(i);
            shapeTreeCollector.setVisitorState(pageArea);
            shapeTreeCollector.onLeave((ContainerNode) pageArea);
            shapeTreeCollector.getSlides().addItem(shapeTreeCollector.getPresentation());
            if (shapeTreeCollector.hasPendingShapes())
            {
                shapeTreeCollector.flushPendingShapes(HostContext2.buildPending(shapeTreeCollector));
            }

            PointF2 cursor = PointF2.EMPTY.copy();

            // Items that share layout data stay on one cursor. When the layout data changes, the
            // cursor moves down by the previous item's length and x resets to 12. Suppose A and B
            // share data, B has length 20, and C has other data: A and B get (12,12) and C gets
            // (12,32).
            for (int index = 0; index < shapeTreeCollector.getItems().size(); index++)
            {
                LayoutItemBase itemBase = (LayoutItemBase)shapeTreeCollector.getItems().get_Item(index);
                if (index != 0)
                {
                    LayoutItemBase previousLayoutItem = (LayoutItemBase)shapeTreeCollector.getItems().get_Item(index - 1);
                    if (previousLayoutItem.getLayoutData() != itemBase.getLayoutData())
                    {
                        cursor = new PointF2(12.0F, cursor.getY() + previousLayoutItem.getLength());
                    }
                }
                else
                {
                    cursor = new PointF2(12.0F, 12.0F);
                }

                // Only AutoShapeElement items take the cursor as their offset, but every item is
                // completed.
                if (TypeHelper.isInstance(itemBase, AutoShapeElement.class))
                {
                    itemBase.setOffset(cursor.copy());
                }

                itemBase.complete();
            }

            // Clearing these collections keeps one page's items from being laid out again on the
            // next page.
            shapeTreeCollector.getItems().clear();
            shapeTreeCollector.getGroupsByKey().clear();
            shapeTreeCollector.getTextItemsByKey().clear();
        }

        // The returned array comes from the collector's slide list, not from the inserted slides
        // directly.
        Slide[] planePresentation = new Slide[shapeTreeCollector.getSlides().size()];
        shapeTreeCollector.getSlides().copyTo(planePresentation);

        return planePresentation;
    }

    private static List<ISlide> addSvgSlides(Presentation presentation, String svg)
    {
        List<ISlide> slides = new List<>();
        String openTag = "<svg";
        String closeTag = "/svg>";
        int start = StringHelper.indexOf(svg, openTag);
        if (start > -1)
        {
            // The close-tag search starts after the 4 characters of <svg, and the substring length
            // adds the 5 characters of /svg>. For <svg>a</svg> the close tag is at 7, giving
            // length 12, which is the whole text.
            int finish = StringHelper.indexOf(svg, closeTag, start + 4);
            if (finish > -1)
            {
                SvgShapeImporter slide = new SvgShapeImporter();
                slide.setEnabled(true);
                do
                {
                    String part = StringHelper.substring(svg, start, finish - start + 5);
                    // Each segment gets a new slide on the first layout slide, appended after the
                    // existing ones.
                    ISlide current = presentation.getSlides().addEmptySlide(presentation.getLayoutSlides().get_Item(0));
                    slide.importSvg(current.getShapes().getParentGroup(), part, Rectangle2.fromSize(SizeF2.EMPTY).getPointF());
                    slides.addItem(current);
                    // The next segment is searched from the previous close tag. The loop ends when
                    // no open tag remains or the next close tag does not follow it.
                    start = StringHelper.indexOf(svg, openTag, finish);
                    finish = StringHelper.indexOf(svg, closeTag, start + 4);
                }
                while (start > -1 && finish > start);
            }
        }
        return slides;
    }
}
