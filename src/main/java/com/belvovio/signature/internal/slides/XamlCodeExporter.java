/*
 * Turns a presentation's slides into page source files built from embedded templates, and into
 * switch-case text for a main page. export walks the slides in order and numbers only the exported
 * ones. It returns a map from output path to encoded file bytes and hands the entry names back
 * through the first element of the caller's array. concatLines then takes such a name list and
 * joins one templated case block per entry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class XamlCodeExporter implements XamlExportContract {

    @Override
    public final Dictionary<String, byte[]> export(IPresentation presentation, XamlOptions exportOptions,
                                                   List<String> slidesListForReadme[], InterruptionToken token) {
        // Counts exported slides from 1, so hidden slides skipped by the options take no number:
        // visible, hidden, visible yields _1 and _2.
        int zeroIndependentSlideNumber = 1;
        try {
            Dictionary<String, byte[]> slidesDictionary = new Dictionary<String, byte[]>();
            List<String> slidesList = new List<String>();
            Iterator<ISlide> slideIterator = presentation.getSlides().iterator();
            try {
                while (slideIterator.hasNext()) {
                    // This next() call is the loop's only advance of the iterator; the
                    // interruption check comes after it, so skipped slides are not checked.
                    if (slideIterator.next().getHidden() && exportOptions.getExportHiddenSlides() == false) {
                        continue;
                    }

                    token.throwIfInterruptionRequested();

                    // With slide label "Slide" and number 1 this gives "Slide_1.xaml", and the
                    // code-behind name below becomes "Slide_1.xaml.cs".
                    String slideLabel = StringHelper
                            .format(StringHelper.concat(new String[]{exportOptions.getSlideLabel(), "_{0}.xaml"}),
                                    new Object[]{Integer.valueOf(zeroIndependentSlideNumber)});

                    String slideFileName = FileExtension.normalizeName(slideLabel);
                    String slideFileCodeBehindName = StringHelper.replace(slideLabel, ".xaml", ".xaml.cs");

                    // The arguments line up as namespace, class name and file name, so the
                    // normalized xaml name fills {ClassName} and the code-behind name becomes the
                    // returned key.
                    KeyValuePair<String, byte[]> slidePageFile = buildPageFile(exportOptions.getSlideName(),
                            slideFileName, slideFileCodeBehindName).Clone();

                    // The key joins prefix, default name and code-behind name as one path.
                    slidesDictionary.addItem(
                            FileExtension.combinePath(
                                    FileExtension.combinePath(exportOptions.getPrefix(), exportOptions.getDefaultName()),
                                    slidePageFile.getKey()),
                            slidePageFile.getValue());

                    slidesList.addItem(FileExtension.toEntryName(slideLabel));
                    zeroIndependentSlideNumber += 1;
                }
            } finally {
                if (TypeHelper.isInstance(slideIterator, IDisposable.class)) {
                    ((IDisposable) slideIterator).dispose();
                }
            }
            // The out value is set only after every slide has been processed.
            slidesListForReadme[0] = slidesList;
            return slidesDictionary;
        } catch (ArgumentException exception) {
            String errorMessage = StringHelper.format("Error during save to cs files. Details: {0}",
                    new Object[]{exception.getMessage()});
            throw new ArgumentException2(errorMessage, exception);
        }
    }

    @Override
    public final String concatLines(List<String> slidesList) {
        String result = StringHelper.EMPTY;
        // An empty list returns an empty string; the template is reloaded for every entry.
        for (int slideIndex = 0; slideIndex < slidesList.size(); slideIndex++) {
            result = StringHelper.concat(result, buildCaseBlock(slideIndex, slidesList.get_Item(slideIndex)));
        }
        return result;
    }

    /**
     * CaseID is the zero-based list position and ClassName is the entry with ".xaml" removed, so
     * index 0 with "Slide_1.xaml" gives 0 and "Slide_1". Each block ends with a newline and four
     * tabs so the blocks stack in the generated source.
     */
    private String buildCaseBlock(int slideIndex, String slideFileName) {
        String className = StringHelper.replace(slideFileName, ".xaml", StringHelper.EMPTY);
        String template = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_MainPage_xaml_cs_Case_Template.txt");
        template = StringHelper.replace(template, "{CaseID}", Int32Helper.toString(slideIndex));
        template = StringHelper.replace(template, "{ClassName}", className);
        template = StringHelper.concat(new String[]{template, "\n\t\t\t\t"});
        return template;
    }

    private KeyValuePair<String, byte[]> buildPageFile(String nameSpace, String className, String fileName) {
        String template = EmbeddedResources.loadTextResource("xamarinforms/templates/BaseProject_Page_cs_Template.txt");
        template = StringHelper.replace(template, "{Namespace}", nameSpace);
        template = StringHelper.replace(template, "{ClassName}", className);
        // The filled template text is encoded to bytes with BinaryConverter before being paired
        // with its file name.
        byte[] bytes = BinaryConverter.encode(template);
        return new KeyValuePair<String, byte[]>(fileName, bytes);
    }
}
