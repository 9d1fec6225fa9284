package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.model.internal.BitmapWriter;
import com.belvovio.signature.internal.document.layout.model.internal.ImageData;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Applies the merged shape styles of the entries to the image and replaces the image bytes with
 * the styled result.
 */
final class ImageStyleProcessor implements Processor
{
    @Override
    public final void process(ImageData imageData, ShapeRenderContext context, ArrayList<ShapeStyleEntry> entries) throws java.lang.Exception
    {
        Collection collect;
        // With no merged styles, the image bytes are left untouched and nothing is opened.
        if ((collect = MergeUtil.collect(entries, context.getThemeProvider())).size() == 0)
        {
            return;
        }
        int format;
        // The format is read from the bytes before any style rewrites them, and the same value is
        // passed to every style.
        format = ImageFormatUtil.detectFormat(imageData.getImageBytes());
        ContentNavigator node;
        node = context.getParentBlock();
        BitmapReader processor = null;
        // An image the reader cannot open is left unchanged, and no exception is raised.
        try
        {
            processor = new BitmapReader(imageData);
        }
        catch (java.lang.Exception ex)
        {
            if (processor != null)
            {
                processor.dispose();
            }
            return;
        }
        BitmapWriter originalImageData;
        originalImageData = new BitmapWriter(processor);
        try
        {
            StyleCallback[] styleArray;
            // The collection order is kept, and it is the order in which the styles are applied.
            styleArray = new StyleCallback[collect.size()];
            int i = 0;
            for (MergedStyle style : (Collection<MergedStyle>) collect)
            {
                styleArray[i++] = style;
            }
            imageData.setImageBytes(applyStyles(originalImageData, styleArray, format, node));
        }
        finally
        {
            originalImageData.dispose();
        }
        processor.dispose();
    }

    /// <summary>
    /// Applies the styles to the image. When the first style can be split off,
    /// it is applied and flushed on its own and the rest go to a new image.
    /// </summary>
    /// <returns>The bytes of the styled image.</returns>
    private byte[] applyStyles(BitmapWriter originalImageData, StyleCallback[] styles, int totalImages, ContentNavigator parentHint) throws java.lang.Exception
    {
        // While the first style is depth 1 and no later one is depth 2, it is applied and flushed
        // alone. The next styles then work on the re-read bytes. Depths [1,3,1] split twice, while
        // [1,2] applies both together.
        if (canSplitStyles(styles))
        {
            StyleCallback style;
            (style = styles[0]).apply(originalImageData, totalImages, parentHint);
            originalImageData.flush();
            BitmapWriter imageData;
            // This writer is owned by this call and disposed here. The caller disposes the
            // original.
            imageData = new BitmapWriter(originalImageData.getImageBytes());
            try
            {
                // styles[1..n]
                StyleCallback[] subStyles;
                subStyles = new StyleCallback[styles.length - 1];
                for (int j = 1; j < styles.length; j++)
                {
                    subStyles[j - 1] = styles[j];
                }
                return applyStyles(imageData, subStyles, totalImages, parentHint);
            }
            finally
            {
                imageData.dispose();
            }
        }

        // All styles are applied to the same image.
        StyleCallback style1;
        StyleCallback[] callbackArray;
        callbackArray = styles;
        int length = styles.length;
        for (int i1 = 0; i1 < length; i1++)
        {
            (style1 = callbackArray[i1]).apply(originalImageData, totalImages, parentHint);
        }
        originalImageData.flush();
        return originalImageData.getImageBytes();
    }

    /// <summary>
    /// Checks whether the first style can be applied separately from the rest.
    /// </summary>
    /// <param name="styles">The styles.</param>
    /// <returns>True if styles can be splited.</returns>
    private static boolean canSplitStyles(StyleCallback[] styles)
    {
        // Splitting needs at least two styles, a depth-1 first style, and no depth-2 style after
        // it.
        if (styles.length < 2)
        {
            return false; // e.g. there are 0 or 1 style(s) in merged collection.
        }

        // At this step there are 2 or more elements.
        if (styles[0].getDepth() != 1)
        {
            return false;
        }

        // At this point first element is depth=1.
        for (int i = 1; i < styles.length; i++)
        {
            if (styles[i].getDepth() == 2)
            {
                return false;
            }
        }
        return true;
    }
}
