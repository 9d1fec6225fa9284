/*
 * Generates per-slide C# code-behind files and switch-case snippets from embedded text templates.
 * export walks the presentation's slides and skips hidden ones unless the options ask for them.
 * For each kept slide it builds a numbered file name, fills the page template, and stores the
 * encoded bytes under a prefixed name. The base names of the kept slides come back through
 * actualSlides[0], and concatLines turns that list into one case block per slide.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

class XamlSlideExporter implements XamlExportContract {
    @Override
    public final Dictionary<String, byte[]> export(final IPresentation presentation, final XamlOptions options, final List<String>[] actualSlides, final InterruptionToken token) {
        // Suffix counter that starts at 1 and advances only for exported slides, so skipped hidden
        // slides leave no gaps: with slide 2 hidden, slides 1 and 3 become _1 and _2.
        int i = 1;
        try {
            final Dictionary<String, byte[]> streamsDic = new Dictionary<String, byte[]>();
            final List<String> slidesNames = new List<String>();
            final Iterator iterator = presentation.getSlides().iterator();
            try {
                while (iterator.hasNext()) {
                    final ISlide s = (ISlide) iterator.next();
                    if (!s.getHidden() || options.getExportHiddenSlides()) {
                        // Interruption is checked once per exported slide, before any work for
                        // that slide, and skipped hidden slides are not checked.
                        token.throwIfInterruptionRequested();
                        // For a slide label of "Slide" and i = 3, this gives "Slide_3.xaml", and
                        // the .cs name below then becomes "Slide_3.xaml.cs".
                        final String xamlFile = StringExtensions.format(StringExtensions.concat(new String[]{options.getSlideLabel(), "_{0}.xaml"}), new Object[]{i});
                        final String nameSpace = FileExtension.stripExtension(xamlFile);
                        final String csFile = StringExtensions.replace(xamlFile, ".xaml", ".xaml.cs");
                        // buildCodeFile's first parameter fills {Namespace}, so the slide name
                        // from the options becomes the namespace and the extension-stripped file
                        // name becomes the class name.
                        KeyValuePair<String, byte[]> csFileStream = buildCodeFile(options.getSlideName(), nameSpace, csFile).Clone();
                        // Only the dictionary key gets the options prefix, and the names collected
                        // for actualSlides stay unprefixed.
                        streamsDic.addItem(FileExtension.withPrefix(options.getPrefix(), csFileStream.getKey()), csFileStream.getValue());
                        slidesNames.addItem(FileExtension.getBaseName(xamlFile));
                        i++;
                    }
                }
            } finally {
                // the slide iterator may hold resources that have to be released
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // The single-element array acts as an out parameter that the caller reads at index 0.
            // It is set only when the loop finishes without throwing.
            actualSlides[0] = slidesNames;
            return streamsDic;
        } catch (ArgumentException err) {
            final String message = StringExtensions.format("Error during save to cs files. Details: {0}", new Object[]{err.getMessage()});
            throw new ArgumentException2(message, err);
        }
    }

    @Override
    public final String concatLines(final List<String> slidesNames) {
        String output = StringExtensions.empty;
        // Case IDs are list indexes starting at 0, while export numbered files from 1, so a name
        // ending in _1 gets case 0.
        for (int i = 0; i < slidesNames.size(); i++) {
            output = StringExtensions.concat(output, buildCaseBlock(i, slidesNames.get_Item(i)));
        }
        return output;
    }

    private String buildCaseBlock(final int slideId, final String slideName) {
        // The case template is loaded on every call and has {CaseID} and {ClassName} substituted.
        // The trailing newline and tabs indent the block that follows.
        final String caseBlock = StringExtensions.replace(StringExtensions.replace(EmbeddedResources.loadTextResource("wpftemplates/BaseProject_MainWindow_xaml_cs_Case_Template.txt"),
                "{CaseID}", Int32Helper.format(slideId)), "{ClassName}", slideName);
        return StringExtensions.concat(new String[]{caseBlock, "\n\t\t\t\t"});
    }

    private KeyValuePair<String, byte[]> buildCodeFile(final String nameSpace, final String path, final String csFileName) {
        // {Namespace} is filled first and {ClassName} second, and the text is then encoded to
        // bytes for the export dictionary.
        final byte[] data = BinaryConverter.encode(StringExtensions.replace(StringExtensions.replace(EmbeddedResources.loadTextResource("wpftemplates/BaseProject_Page_xaml_cs_Template.txt"),
                "{Namespace}", nameSpace), "{ClassName}", path));
        return new KeyValuePair<String, byte[]>(csFileName, data);
    }
}
