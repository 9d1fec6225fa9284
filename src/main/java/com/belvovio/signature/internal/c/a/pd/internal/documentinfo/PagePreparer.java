/*
 * Pipeline stage that pulls keyed pages from an input tray, prepares each one according to a fixed
 * mode and offers it to an output pipe under the same key. Mode 0 passes pages through unchanged;
 * mode 1 moves the page content into one canvas with a transform that flips the vertical axis and,
 * when SVG page info is given, also resizes the page and applies margins. prepareList applies the
 * same preparation to a plain list outside the pipeline. run needs both input and output set
 * first, and it closes the output when it finishes, whether or not it failed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PageInfo;
import com.belvovio.signature.internal.c.a.pd.SvgLoadOptions;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.InputTray;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.TransformNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.Page2;

import java.util.List;
import java.util.Map;

class PagePreparer implements TransformNode<Page2>
{
    /**
     * Expected to be 0 or 1; any other value is only rejected when a page is prepared, not at
     * construction.
     */
    private int mode;

    private InputTray<Page2> input;

    @Override
    public final InputTray<Page2> getInput()
    {
        return input;
    }

    @Override
    public final void setInput(InputTray<Page2> value)
    {
        input = value;
    }

    private Pipe<Page2> output;

    @Override
    public final Pipe<Page2> getOutput()
    {
        return output;
    }

    @Override
    public final void setOutput(Pipe<Page2> value)
    {
        output = value;
    }

    PagePreparer(int mode)
    {
        this.mode =mode;
    }
    
    @Override
    public final int getPriority()
    {
        return Integer.MAX_VALUE;
    }

    /// <summary>
    /// Partial result timeouts for this node type are not supported. Therefore
    /// this parameter does not affect anything
    /// </summary>
    @Override
    public final void setDeadline(long value)
    {
    }

    @Override
    public final void run()
    {
        // Both trays are checked before the try block, so these exceptions reach the caller and
        // the output is not closed or aborted.
        if (input == null)
        {
            throw new ArgumentException3("Input tray not specified.");
        }

        if (output == null)
        {
            throw new ArgumentException3("Output pipe not specified.");
        }

        try
        {
            PipeTrace.trace("started", this);

            Map.Entry entry = input.nextEntry();
            // Key -1 or a null value marks the end of input.
            while (((Integer) entry.getKey()).intValue() != -1 && entry.getValue() != null)
            {
                // The input key is reused for the output item, which keeps each prepared page tied
                // to its source position.
                output.offer(new KeyedItem(((Integer) entry.getKey()).intValue()), this.preparePage((Page2) entry.getValue(), mode), StringHelper.format("the APS page with key {0} is prepared", new Object[]{entry.getKey()}), this);
                entry = input.nextEntry();
            }
        }
        catch (RuntimeException exception)
        {
            // A runtime failure aborts the output, and the finally block still closes it; other
            // throwables skip abort but also close it.
            output.abort(exception);
        }
        finally
        {
            output.close();
            PipeTrace.trace("terminated", this);
        }
    }

    private Page2 preparePage(Page2 page, int mode)
    {
        // The pipeline path passes no engine page and no load options, so mode 1 always takes the
        // plain flip branch with the page's own height.
        return preparePage(page, mode, null);
    }

    private Page2 preparePage(Page2 page, int mode, Page enginePage)
    {
        return preparePage(page, mode, enginePage, null);
    }

    private Page2 preparePage(Page2 page, int mode, Page enginePage, 
            LoadOptions loadOptions)
    {
        switch(mode)
        {                
            // page is used as it is
            case 0:
            {
                return page;
            }

            // page content is wrapped into a transformed canvas
            case 1:
            {
                // When the options are not SVG options, or carry no page info, the else branch
                // keeps the page size and only flips.
                SvgLoadOptions svgLoadOptions = TypeConverter.convert(loadOptions, SvgLoadOptions.class);
                Matrix2 pageTransform = null;
                SizeF2 pageSize = new SizeF2();
                if (svgLoadOptions != null && svgLoadOptions.getPageInfo() != null)
                {
                    // One-element array used as an out parameter so computeTransform can return
                    // the new page size next to the matrix.
                    SizeF2 [] pageSizeObj = new SizeF2 [1] ;
                    pageSizeObj[0] = pageSize;
                    pageTransform = computeTransform(svgLoadOptions.getPageInfo(), page.getSize().duplicate(), pageSizeObj);
                    pageSizeObj[0].copyTo(pageSize);
                }
                else
                {
                    page.getSize().copyTo(pageSize);

                    // Scales y by -1 and shifts by the height, so y becomes height - y; for height
                    // 800, y=0 maps to 800 and y=800 to 0. The engine page's height wins over the
                    // APS page's own height when one is given.
                    pageTransform = new Matrix2(1, 0, 0, -1, 0, enginePage == null ? page.getHeight() : (float)enginePage.getPageInfo().getHeight());
                }

                return applyTransform(page, pageSize.duplicate(), pageTransform);
            }
            
            default:
            // Thrown per page, so in run it goes through output.abort.
            throw new PdfException("Unknown Page preparing mode detected!");
        }
    }

    final GenericList<Page2> prepareList(List<Page2> list)
    {
        return prepareList(list, null);
    }

    final GenericList<Page2> prepareList(List<Page2> list, Page enginePage)
    {
        return prepareList(list, enginePage, null);
    }

    /**
     * Each page is prepared with the same mode, engine page and options; an empty list gives an
     * empty result.
     */
    final GenericList<Page2> prepareList(List<Page2> list, Page enginePage, LoadOptions loadOptions)
    {
        GenericList<Page2> result = new GenericList<Page2>();
        for (Page2 page : list)
        {
            result.addItem(preparePage(page, mode, enginePage, loadOptions));
        }

        return result;
    }

    /**
     * Derives the page size and a flip-plus-offset matrix from page info; every page-info value is
     * multiplied by 0.75, but the image size is used as is.
     */
    private static Matrix2 computeTransform(PageInfo pageInfo, SizeF2 imageSize, SizeF2 [] pageSize) 
    {
        double x = 0, y = 0;
        double width = 0, height = 0;
        double density = 0.75;

        // With an explicit width, a left margin wins over a right one; e.g. width 800, right
        // margin 20, image width 500 gives width 600 and x = 600 - 500 - 15 = 85.
        if (InternalHelper.hasWidth(pageInfo) && pageInfo.getWidth() != 0)
        {
            width = pageInfo.getWidth() * density;
            if (pageInfo.getMargin().getLeft() != 0)
            {
                x = pageInfo.getMargin().getLeft() * density;
            }
            else if (pageInfo.getMargin().getRight() != 0)
            {
                x = width - imageSize.getWidth() - pageInfo.getMargin().getRight() * density;
            }
        }
        else
        {
            // Without a width the page grows to fit the image plus both margins, e.g. image 500
            // with margins 10 and 10 gives 515 and x = 7.5.
            width = imageSize.getWidth() + (pageInfo.getMargin().getLeft() + pageInfo.getMargin().getRight()) * density;
            x = pageInfo.getMargin().getLeft() * density;
        }

        // Same rules vertically: top margin wins over bottom, and without a height the page fits
        // the image plus both margins.
        if (InternalHelper.hasHeight(pageInfo) && pageInfo.getHeight() != 0)
        {
            height = pageInfo.getHeight() * density;
            if (pageInfo.getMargin().getTop() != 0)
            {
                y = pageInfo.getMargin().getTop() * density;
            }
            else if (pageInfo.getMargin().getBottom() != 0)
            {
                y = height - imageSize.getHeight() - pageInfo.getMargin().getBottom() * density;
            }
        }
        else
        {
            height = imageSize.getHeight() + (pageInfo.getMargin().getBottom() + pageInfo.getMargin().getTop()) * density;
            y = pageInfo.getMargin().getTop() * density;
        }

        pageSize[0] = new SizeF2((float)width, (float)height);

        // The flip uses the computed page height, then the margin offset (x, y) is applied as a
        // translation.
        Matrix2 pageTransform = new Matrix2(1, 0, 0, -1, 0, (float)height); 
        pageTransform.translate((float)x, (float)y);

        return pageTransform;
    }

    /**
     * Builds a new page of pageSize whose only child is a canvas carrying the transform and
     * holding the source page's children in their original order.
     */
    private static Page2 applyTransform(Page2 page, SizeF2 pageSize, Matrix2 pageTransform) 
    {
        Canvas group = new Canvas();
        group.setTransform(pageTransform);
        for (int index = 0; index < page.getChildCount(); index++)
        {
            group.addChild(page.getChild(index));
        }

        Page2 newPage = new Page2(pageSize.getWidth(), pageSize.getHeight());
        newPage.addChild(group);

        return newPage;
    }
}
