/*
 * Turns each exported slide of a presentation into one XAML page and returns all output as a map
 * from file path to encoded bytes, with shape resources mixed into the same map. For each slide it
 * writes a page opening tag from a template, then an AbsoluteLayout holding the layout slide's
 * XAML and each shape's XAML from the injected ShapeParser. It then closes both tags and joins the
 * lines into one text. Interruption is checked once per exported slide, and an ArgumentException
 * raised during the work is rethrown as ExportException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class XamarinFormsXamlExporter implements XamlExporter {

    private ShapeParser shapeParser;

    /**
     * A null parser is rejected at construction, so export can call it without checks.
     */
    public XamarinFormsXamlExporter(ShapeParser shapeParser) {
        if (shapeParser == null) {
            String exceptionString = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinFormsXaml", "shapeParser"});
            throw new ExportException(exceptionString);
        }
        this.shapeParser = shapeParser;
    }

    @Override
    public final Dictionary<String, byte[]> export(IPresentation presentation, XamlOptions options, InterruptionToken token) {
        if (presentation.getSlides().size() == 0) {
            // If slides count equals zero then nothing to do here.
            return new Dictionary<String, byte[]>();
        }
        // This writes to the caller's options object before any slide is processed.
        options.setPageOrder(0);
        Dictionary<String, byte[]> slides = new Dictionary<String, byte[]>();
        List<String> slideXaml = new List<String>();
        // Counts only exported slides, because it advances after a slide is written. With slides
        // visible, hidden, visible and hidden export off, the files are named with _1 and _2.
        int slideNumber = 1;
        try {
            Iterator iterator = presentation.getSlides().iterator();
            try {
                while (iterator.hasNext()) {
                    ISlide slide = (ISlide) iterator.next();
                    // A skipped hidden slide never reaches the interruption check.
                    if (slide.getHidden() && !options.getExportHiddenSlides()) {
                        continue;
                    }
                    token.throwIfInterruptionRequested();
                    // With the label Slide and number 1, this gives Slide_1.xaml.
                    String slideName = StringHelper.format(
                            StringHelper.concat(new String[]{options.getSlideLabel(), "_{0}.xaml"}),
                            new Object[]{slideNumber});
                    String path = slideName;
                    // When the image DPI is not 1, the page goes under
                    // suffix/defaultName/defaultName/; otherwise its path is the bare file name.
                    if (options.getImageDpi() != 1) {
                        path = FileExtension.combinePath(
                                FileExtension.combinePath(
                                        FileExtension.combinePath(
                                                options.getSuffix(),
                                                options.getDefaultName()),
                                        options.getDefaultName()),
                                slideName);
                    }
                    // The file name without .xaml becomes the page's class name, for example
                    // Slide_1.
                    slideXaml.addItem(this.buildPageOpenTag(options, FileExtension.getFileNameWithoutExtension(slideName)));
                    slideXaml.addItem(StringHelper.format("<AbsoluteLayout{0}>", new Object[]{StringHelper.EMPTY}));
                    ILayoutSlide layout = slide.getLayoutSlide();
                    slideXaml.addRange(shapeParser.parseLayoutSlide(layout, options));
                    Iterator shapeIterator = slide.getShapes().iterator();
                    try {
                        while (shapeIterator.hasNext()) {
                            IShape shape = (IShape) shapeIterator.next();
                            Dictionary<String, byte[]> slideResources = new Dictionary<String, byte[]>();
                            // parseShape receives the resource map in a one-element array so it
                            // can replace it. Reading element 0 back picks up whichever map it
                            // left there.
                            Dictionary[] fonts = {slideResources};
                            List<String> shapeXaml = shapeParser.parseShape(shape, options, fonts);
                            slideResources = fonts[0];
                            slideXaml.addRange(shapeXaml);
                            // Shape resources go into the same result map as the pages.
                            DictionaryExtension.copyTo(slideResources, slides);
                        }
                    } finally {
                        if (TypeHelper.isInstance(shapeIterator, IDisposable.class)) {
                            ((IDisposable) shapeIterator).dispose();
                        }
                    }
                    slideXaml.addItem("</AbsoluteLayout>");
                    slideXaml.addItem("</ContentPage>");
                    // Every line, including the last, is followed by the separator from
                    // SystemInfo.
                    String textBuilder = StringHelper.EMPTY;
                    Iterator lineIterator = slideXaml.iterator();
                    try {
                        while (lineIterator.hasNext()) {
                            String line = (String) lineIterator.next();
                            textBuilder = StringHelper.concat(textBuilder,
                                    StringHelper.concat(new String[]{line, SystemInfo.getSeparator()}));
                        }
                    } finally {
                        if (TypeHelper.isInstance(lineIterator, IDisposable.class)) {
                            ((IDisposable) lineIterator).dispose();
                        }
                    }
                    slides.addItem(path, BinaryConverter.encode(textBuilder));
                    slideNumber++;
                    // The line list is reused across slides, so clearing it keeps one page's XAML
                    // out of the next.
                    slideXaml.clear();
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } catch (ArgumentException argumentException) {
            String exceptionString1 = StringHelper.format("Error during save to xaml files. Details: {0}", new Object[]{argumentException.getMessage()});
            throw new ExportException(exceptionString1, argumentException);
        }
        return slides;
    }

    private String buildPageOpenTag(XamlOptions options, String pageName) {
        String result = EmbeddedResources.loadTextResource("xamarinforms/templates/Xaml_ContentPageOpenTag_Template.txt");
        // A null or empty slide name falls back to the namespace Xaml.
        String namespace = StringHelper.isNullOrEmpty(options.getSlideName()) ? "Xaml" : options.getSlideName();
        result = StringHelper.replace(result, "{Namespace}", namespace);
        result = StringHelper.replace(result, "{ClassName}", pageName);
        // The DevTags placeholder is always replaced: with the developer attributes template when
        // notes are enabled, and with an empty string otherwise.
        if (options.isNotesEnabled()) {
            String developerAttributes = EmbeddedResources.loadTextResource("xamarinforms/templates/Xaml_ContentPageDevAttributes_Template.txt");
            result = StringHelper.replace(result, "{DevTags}", developerAttributes);
        } else {
            result = StringHelper.replace(result, "{DevTags}", StringHelper.EMPTY);
        }
        return result;
    }
}
