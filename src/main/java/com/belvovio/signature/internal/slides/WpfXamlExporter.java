/*
 * Turns a presentation into one XAML page per exported slide and returns them as byte arrays keyed
 * by output path. For each slide, the page text is built as a list of lines: an open tag filled
 * from a template, a Canvas, markup for the layout slide and for each shape from the shape parser,
 * and closing tags. The lines are joined with the system separator and stored. Extra entries that
 * the parser returns for a shape are merged into the same result. An ArgumentException raised
 * during export is rethrown wrapped with a descriptive message.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

import java.util.Iterator;

class WpfXamlExporter implements XamlExporter
{
    /**
     * Produces the XAML lines for layout slides and shapes; the constructor requires it to be
     * non-null.
     */
    private CffEncodingTable shapeParser;

    public WpfXamlExporter(CffEncodingTable shapeParser)
    {
        // Rejecting null here means export never reaches a null parser.
        if (shapeParser == null)
        {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] { "WpfXaml", "shapeParser" }));
        }

        this.shapeParser = shapeParser;
    }

    @Override
    public final Dictionary<String, byte[]> export(IPresentation presentation, XamlOptions options, InterruptionToken token)
    {
        // A presentation without slides returns an empty result before the options are touched, so
        // page order is not set.
        if (presentation.getSlides().size() == 0)
        {
            return new Dictionary<String, byte[]>();
        }

        // Sets the page order on the caller's own options object before export begins.
        options.setPageOrder(1);
        Dictionary<String, byte[]> entries = new Dictionary<String, byte[]>();
        List<String> xamlBuilder = new List<String>();
        try
        {
            // The text styles' width feeds the {Width} placeholder and their height the {Height}
            // placeholder of each page tag.
            float pptScaleFactor = options.getTextStyles().getWidth();
            float pageScaleFactor = options.getTextStyles().getHeight();
            // slideIndex advances only for exported slides, so skipped hidden slides leave no gap.
            // With slide 1 hidden and slides 2 and 3 exported, the files are numbered _1 and _2.
            int slideIndex = 1;
            Iterator<ISlide> it = presentation.getSlides().iterator();
            try
            {
                while (it.hasNext())
                {
                    ISlide slide = it.next();
                    if (slide.getHidden() && !options.getExportHiddenSlides())
                    {
                        continue;
                    }

                    // Interruption is checked once per exported slide, before any of its markup is
                    // built; skipped hidden slides do not check.
                    token.throwIfInterruptionRequested();
                    // With prefix "deck" and index 1 this yields "deck_1.xaml", whose name without
                    // extension, "deck_1", becomes the page class name.
                    String uriString = StringHelper.format(StringHelper.concat(new String[] { options.getPrefix(), "_{0}.xaml" }), new Object[] { Integer.valueOf(slideIndex++) });
                    String nameUri = FileExtension.combine(options.getOutputFolder(), uriString);
                    xamlBuilder.addItem(buildPageOpenTag(options, FileExtension.getFileNameWithoutExtension(uriString), pptScaleFactor, pageScaleFactor));
                    xamlBuilder.addItem(StringHelper.format("<Canvas{0}>", new Object[] { StringHelper.Empty }));
                    ILayoutSlide layout = slide.getLayoutSlide();
                    // Layout markup is added before the slide's own shapes, so it comes first
                    // inside the Canvas.
                    xamlBuilder.addRange(shapeParser.parseLayoutSlide(layout, options));

                    Iterator<IShape> it2 = slide.getShapes().iterator();
                    try
                    {
                        while (it2.hasNext())
                        {
                            IShape shape = it2.next();
                            // A fresh dictionary per shape keeps one shape's extra entries from
                            // being merged again for the next shape.
                            Dictionary<String, byte[]> comments = new Dictionary<String, byte[]>();
                            // the parser hands back the shape's extra entries through the array
                            Dictionary[] comments32 = { comments };
                            List<String> interimXaml = shapeParser.parseShape(shape, options, comments32);
                            comments = comments32[0];
                            xamlBuilder.addRange(interimXaml);
                            // Merges the shape's extra entries into the same result that holds the
                            // page files.
                            DictionaryExtension.copyTo(comments, entries);
                        }
                    }
                    finally
                    {
                        // The iterator is disposed only when it implements IDisposable.
                        if (TypeHelper.isInstanceOf(it2, IDisposable.class))
                        {
                            ((IDisposable)it2).dispose();
                        }
                    }

                    xamlBuilder.addItem("</Canvas>");
                    xamlBuilder.addItem("</Page>");
                    // Every line, including the last, is followed by the system separator.
                    String xamlData = StringHelper.Empty;
                    Iterator<String> it3 = xamlBuilder.iterator();
                    try
                    {
                        while (it3.hasNext())
                        {
                            String line = it3.next();
                            String temp_String = StringHelper.concat(xamlData, StringHelper.concat(new String[] { line, SystemInfo.getSeparator() }));
                            xamlData = temp_String;
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(it3, IDisposable.class))
                        {
                            ((IDisposable)it3).dispose();
                        }
                    }
                    entries.addItem(nameUri, EncodingHelper.getBytes(xamlData));
                    // Clearing the buffer makes the next slide start empty; without it, earlier
                    // pages' lines would repeat in later files.
                    xamlBuilder.clear();
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(it, IDisposable.class))
                {
                    ((IDisposable)it).dispose();
                }
            }
            return entries;
        }
        catch (ArgumentException ex)
        {
            // Only ArgumentException is wrapped, keeping the original as the cause; any other
            // exception passes through unchanged.
            String message = StringHelper.format("Error during save to xaml files. Details: {0}", new Object[] { ex.getMessage() });
            throw new ArgumentException2(message, ex);
        }
    }

    private String buildPageOpenTag(XamlOptions options, String className, float pptScaleFactor, float pageScaleFactor)
    {
        // The template is loaded again for every page.
        String xamlTemplate = EmbeddedResources.loadTextResource("wpftemplates/Xaml_PageOpenTag_Template.txt");
        // A null or empty namespace falls back to "Xaml".
        String s = StringHelper.replace(xamlTemplate, "{Namespace}", !StringHelper.isNullOrEmpty(options.getNamespace()) ? options.getNamespace() : "Xaml");
        s = StringHelper.replace(s, "{ClassName}", className);
        // Invariant formatting keeps the decimal separator independent of the current locale.
        s = StringHelper.replace(s, "{Height}", SingleUtils.toInvariantString(pageScaleFactor));
        s = StringHelper.replace(s, "{Width}", SingleUtils.toInvariantString(pptScaleFactor));
        String pageOpenTag = s;
        String debugData = StringHelper.Empty;
        // When notes are enabled, the {DevTags} placeholder receives the developer attributes
        // template; otherwise it is removed by replacing it with an empty string.
        if (options.isNotesEnabled())
        {
            String pageDevAttributes = EmbeddedResources.loadTextResource("wpftemplates/Xaml_PageDevAttributes_Template.txt");
            pageOpenTag = StringHelper.replace(pageOpenTag, "{DevTags}", pageDevAttributes);
        }
        else
        {
            pageOpenTag = StringHelper.replace(pageOpenTag, "{DevTags}", debugData);
        }
        return pageOpenTag;
    }
}
