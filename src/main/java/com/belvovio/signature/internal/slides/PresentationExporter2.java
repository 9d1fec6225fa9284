/*
 * Turns a presentation into a set of named byte arrays and passes each one to the options' output
 * saver, with one entry point for a WPF-style project and one for an Android project. Each entry
 * point fills in a default slide label and text-style size, attaches a progress notifier when a
 * callback is set, and then picks a collector by getImageDpi: 0 builds a full project and 1 builds
 * a single folder of layout files. The project collectors merge files from the reader, layout and
 * writer factories, move image entries under a project path, and patch the project and slide
 * source files with the case lines the writer returns. The options object is changed in place, and
 * its prefix is set before each collector runs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.office.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.office.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.office.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.office.slides.ms.System.StringHelper;

import java.util.Iterator;

class PresentationExporter2
{
    static void exportPresentation(Presentation presentation, int[] slideNumbers, XamlOptions options, InterruptionToken token)
    {
        // Options are filled in before any file is generated, so the collectors and factories
        // receive the completed label and size.
        if (StringHelper.isNullOrEmpty(options.getSlideLabel()))
        {
            options.setSlideLabel("Slide");
        }
        // If either the width or the height is zero, both are replaced by the slide size in
        // points; a stored 0 x 300 becomes the full slide width and height.
        if ((options.getTextStyles().getWidth() == 0f) || (options.getTextStyles().getHeight() == 0f))
        {
            options.setTextStyles(new SizeF2(((SlideSize) presentation.getSlideSize()).getPointSize().getWidth(),
                    ((SlideSize) presentation.getSlideSize()).getPointSize().getHeight()));
        }
        PresentationSelector selector = null;
        if ((options != null) && (options.getProgressCallback() != null))
        {
            // The notifier is attached only when a progress callback exists, and it is reset after
            // all files have been saved.
            selector = new DrawingProgressNotifier(options.getProgressCallback());
            selector.applyToPresentation(presentation, slideNumbers);
        }
        // Any getImageDpi value other than 0 or 1 leaves this dictionary empty, so nothing is
        // saved.
        Dictionary<String, byte[]> files = new Dictionary<String, byte[]>();
        switch (options.getImageDpi())
        {
            case 0: // exported as C# project
                // The project prefix joins the suffix and the default name, while the
                // single-folder prefix is the presentation's file name, or empty when it has none.
                options.setPrefix(FileExtension.combine(options.getSuffix(), options.getDefaultName()));
                files = collectWpfProjectFiles(presentation, options, token);
                break;
            case 1: // exported as single folder
                options.setPrefix(getPresentationName(presentation));
                files = collectRelativeFiles(presentation, options, token);
                break;
        
        }
        // Files are saved in the dictionary's iteration order, each under its key.
        Iterator iterator = files.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair<String, byte[]> file = (KeyValuePair<String, byte[]>) iterator.next();
                options.getOutputSaver().save(file.getKey(), file.getValue());
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable, and this finally block
            // runs even when a save throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        if (selector != null)
        {
            selector.reset();
        }
    }

    /**
     * Collect files for export of presentation as WPF project
     */
    private static Dictionary<String, byte[]> collectWpfProjectFiles(Presentation presentation, XamlOptions options, InterruptionToken token)
    {
        // Project files, layout files and slide XAML are merged here in that order through copyTo.
        Dictionary<String, byte[]> files = new Dictionary<String, byte[]>();
        
        // Generate project files
        DictionaryExtension.copyTo(XamlFactory2.createXamlReader(options).generateFiles(options), files);

        // Generate magic layout files
        DictionaryExtension.copyTo(XamlFactory2.createXamlLayout(options).generateFiles(presentation, options, token), files);
        

        // Generate Slide content and styles
        List<String> casesList = new List<String>();
        XamlExportContract xamlExporter = XamlFactory2.createXamlWriter(options);
        // The one-element array lets export return a list other than the one passed in; slot 0 is
        // read back afterwards, so casesList may end up null.
        List[] param_casesList = new List[1];
        param_casesList[0] = casesList;
        Dictionary<String, byte[]> xamlFiles = xamlExporter.export(presentation, options, param_casesList, token);
        casesList = param_casesList[0];
        DictionaryExtension.copyTo(xamlFiles, files);
        
        // With no cases, whether null or empty, the merged files are returned with no renaming and
        // no patching.
        if ((casesList != null) && (casesList.size() > 0))
        {
            // Regenerate project file(s) and slide source file
            StringPairResolver itemWriter = new CsProjectItemWriter();
            // With a default name of Deck, any key ending in Deck.csproj matches, including a key
            // that has folders in front of it.
            String projectNameToFind = StringHelper.concat(new String[]{options.getDefaultName(), ".csproj"});
            String projectName = StringHelper.EMPTY;
            byte[] projectMarkup = null;
            String slideSourceName = StringHelper.EMPTY;
            byte[] slideSourceMarkup = null;
            List<String> imagesList = new List<String>();
            // The case lines are joined once here, before the scan, and are later used to fill the
            // slide source.
            String switchCases = xamlExporter.concatLines(casesList);

            //Search project files and slide source file
            Iterator iterator = files.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    KeyValuePair<String, byte[]> file = (KeyValuePair<String, byte[]>) iterator.next();
                    // When several keys match, the last one seen during iteration wins, for the
                    // project file and for the slide source alike.
                    if (StringHelper.endsWith(file.getKey(), projectNameToFind))
                    {
                        projectName = file.getKey();
                        projectMarkup = file.getValue();
                    }
                    if (StringHelper.endsWith(file.getKey(), "MainWindow.xaml.cs"))
                    {
                        slideSourceName = file.getKey();
                        slideSourceMarkup = file.getValue();                    
                    }

                    // Any key that does not begin with the suffix followed by a backslash counts
                    // as an image; with suffix Out, a key Out\App.xaml stays in place while
                    // img1.png is listed.
                    if (!StringHelper.startsWith(file.getKey(), StringHelper.concat(new String[]{options.getSuffix(), "\\"})))
                        imagesList.addItem(file.getKey());
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }


            // Rewrite image names
            Iterator imageIterator = imagesList.iterator();
            try
            {
                // Keys are gathered first and renamed afterwards, so the dictionary is not changed
                // while it is being iterated; each value is read before its key is removed and is
                // then added again under the prefix combined with the old key.
                while (imageIterator.hasNext())
                {
                    String key = (String) imageIterator.next();
                    byte[] value = files.get_Item(key);
                    String newKey = FileExtension.combine(options.getPrefix(), key);
                    files.removeItemByKey(key);
                    files.addItem(newKey, value);
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(imageIterator, IDisposable.class))
                {
                    ((IDisposable) imageIterator).dispose();
                }
            }

            //Rewrite project file
            if (!StringHelper.isNullOrEmpty(projectName) && (projectMarkup != null))
            {
                // The project bytes are decoded to text, patched once per case with resolve and
                // once per image with join, then encoded back; the image names are the keys as
                // they were before the prefix was added.
                String content = BinaryConverter.decode(projectMarkup);
                Iterator caseIterator = casesList.iterator();
                try
                {
                    while (caseIterator.hasNext())
                    {
                        content = itemWriter.resolve(content, (String) caseIterator.next());
                    }
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(caseIterator, IDisposable.class))
                    {
                        ((IDisposable) caseIterator).dispose();
                    }
                }
                Iterator imageNameIterator = imagesList.iterator();
                try
                {
                    while (imageNameIterator.hasNext())
                    {
                        content = itemWriter.join(content, (String) imageNameIterator.next());
                    }
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(imageNameIterator, IDisposable.class))
                    {
                        ((IDisposable) imageNameIterator).dispose();
                    }
                }
                projectMarkup = BinaryConverter.encode(content);

                // Removing the entry and then adding it again stores the patched bytes under the
                // same key.
                files.removeItemByKey(projectName);
                files.addItem(projectName, projectMarkup);
            }

            //Rewrite slide source file
            if (!StringHelper.isNullOrEmpty(slideSourceName) && (slideSourceMarkup != null) && (options.isUseDefaults()))
            {
                // The slide source is patched only when isUseDefaults is set; {Cases} receives the
                // joined case lines and {SlidesCount} the visible slide count, so 5 visible slides
                // give the text 5.
                int pageCount = VisibleSlideCounter.countVisibleSlides(presentation.getSlides(), options);
                String content = BinaryConverter.decode(slideSourceMarkup);
                content = StringHelper.replace(content, "{Cases}", switchCases);
                content = StringHelper.replace(content, "{SlidesCount}", Int32Helper.format(pageCount));
                slideSourceMarkup = BinaryConverter.encode(content);

                files.removeItemByKey(slideSourceName);
                files.addItem(slideSourceName, slideSourceMarkup);
            }
        }        
        return files;
    }

    private static Dictionary<String, byte[]> collectRelativeFiles(Presentation presentation, XamlOptions options, InterruptionToken token)
    {
        // Only the layout files are produced here, with no project files and no case patching.
        Dictionary<String, byte[]> files = XamlFactory2.createXamlLayout(options).generateFiles(presentation, options, token);

        List<String> imagesList = new List<String>();
        Iterator iterator = files.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair<String, byte[]> file = (KeyValuePair<String, byte[]>) iterator.next();
                // The prefix here is the presentation name, so any key outside that folder is
                // moved under it; with an empty name the test is against a single backslash.
                if (!StringHelper.startsWith(file.getKey(), StringHelper.concat(new String[]{options.getPrefix(), "\\"})))
                    imagesList.addItem(file.getKey());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        Iterator imageIterator = imagesList.iterator();
        try
        {
            while (imageIterator.hasNext())
            {
                // As in the project path, keys are renamed only after the scan, each value being
                // re-added under the prefix combined with its old key.
                String key = (String) imageIterator.next();
                byte[] value = files.get_Item(key);
                String newKey = FileExtension.combine(options.getPrefix(), key);
                files.removeItemByKey(key);
                files.addItem(newKey, value);
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(imageIterator, IDisposable.class))
            {
                ((IDisposable) imageIterator).dispose();
            }
        }

        return files;
    }


    /**
     * Export presentation as Android project
     */
    static void exportPresentationForAndroid(Presentation presentation, int[] slideNumbers, XamlOptions options, InterruptionToken token)
    {
        // Uses the same setup, collector choice and saving as exportPresentation; only the
        // collectors differ, and collectPresentationFiles repeats collectRelativeFiles step for
        // step.
        if (StringHelper.isNullOrEmpty(options.getSlideLabel()))
        {
            options.setSlideLabel("Slide");
        }
        if ((options.getTextStyles().getWidth() == 0f) || (options.getTextStyles().getHeight() == 0f))
        {
            options.setTextStyles(new SizeF2(((SlideSize) presentation.getSlideSize()).getPointSize().getWidth(),
                    ((SlideSize) presentation.getSlideSize()).getPointSize().getHeight()));
        }
        PresentationSelector selector = null;
        if ((options != null) && (options.getProgressCallback() != null))
        {
            selector = new DrawingProgressNotifier(options.getProgressCallback());
            selector.applyToPresentation(presentation, slideNumbers);
        }
        
        // Here too, a getImageDpi value other than 0 or 1 saves nothing.
        Dictionary<String, byte[]> files = new Dictionary<String, byte[]>();
        switch (options.getImageDpi())
        {
            case 0: // exported as C# project
                options.setPrefix(FileExtension.combine(options.getSuffix(), options.getDefaultName()));
                files = collectAndroidProjectFiles(presentation, options, token);
                break;
            case 1: // exported as single folder
                options.setPrefix(getPresentationName(presentation));
                files = collectPresentationFiles(presentation, options, token);
                break;
        }

        Iterator iterator = files.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair<String, byte[]> file = (KeyValuePair<String, byte[]>) iterator.next();
                options.getOutputSaver().save(file.getKey(), file.getValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        if (selector != null)
        {
            selector.reset();
        }
    }

    /**
     * Collect files for export of presentation as Android project
     */
    private static Dictionary<String, byte[]> collectAndroidProjectFiles(Presentation presentation, XamlOptions options, InterruptionToken token)
    {
        // The merge order matches the WPF path: project files, then layout files, then the
        // writer's slide files.
        Dictionary<String, byte[]> files = new Dictionary<String, byte[]>();

        //Generate project files
        DictionaryExtension.copyTo(XamlFactory2.createXamlReader(options).generateFiles(options), files);

        //Generate magic layout files
        DictionaryExtension.copyTo(XamlFactory2.createXamlLayout(options).generateFiles(presentation, options, token), files);

        //Generate Slide content and styles
        List<String> casesList = new List<String>();
        XamlExportContract xamlExporter = XamlFactory2.createXamlWriter(options);
        List[] param_casesList = new List[1];
        param_casesList[0] = casesList;
        Dictionary<String, byte[]> xamlFiles = xamlExporter.export(presentation, options, param_casesList, token);
        // As in the WPF path, export may replace the list, so it is read back from slot 0.
        casesList = param_casesList[0];
        DictionaryExtension.copyTo(xamlFiles, files);
        
        // With a null or empty case list, the merged files are returned untouched.
        if ((casesList != null) && (casesList.size() > 0))
        {
            // Regenerate project file(s) and slide source file
            StringPairResolver itemWriter = new CsProjectItemWriter();
            // With a default name of Deck, the project key has to end in Deck.Android.csproj, and
            // the slide source has to end in MainPage.xaml.cs.
            String projectNameToFind = StringHelper.concat(new String[]{StringHelper.concat(new String[]{options.getDefaultName(), ".Android"}), ".csproj"});
            String projectName = StringHelper.EMPTY;
            byte[] projectMarkup = null;
            String slideSourceName = StringHelper.EMPTY;
            byte[] slideSourceMarkup = null;
            List<String> imagesList = new List<String>();
            String switchCases = xamlExporter.concatLines(casesList);

            //Search project files and slide source file
            Iterator iterator = files.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    KeyValuePair<String, byte[]> file = (KeyValuePair<String, byte[]>) iterator.next();
                    if (StringHelper.endsWith(file.getKey(), projectNameToFind))
                    {
                        projectName = file.getKey();
                        projectMarkup = file.getValue();
                    }
                    if (StringHelper.endsWith(file.getKey(), "MainPage.xaml.cs"))
                    {
                        slideSourceName = file.getKey();
                        slideSourceMarkup = file.getValue();
                    }

                    // The image test uses the suffix, not the prefix, so every key outside the
                    // suffix folder is treated as an image.
                    if (!StringHelper.startsWith(file.getKey(), StringHelper.concat(new String[]{options.getSuffix(), "\\"})))
                        imagesList.addItem(file.getKey());
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }

            //Rewrite image names
            Iterator imageIterator = imagesList.iterator();
            try
            {
                while (imageIterator.hasNext())
                {
                    String key = (String) imageIterator.next();
                    byte[] value = files.get_Item(key);
                    // Images are moved into the Android project's drawable folder, built from five
                    // parts; with suffix Out and name Deck, the parts are Out, Deck, Deck.Android,
                    // Resources\drawable and then img1.png.
                    String newKey = FileExtension.combine(
                            FileExtension.combine(
                                    FileExtension.combine(
                                            FileExtension.combine(options.getSuffix(), options.getDefaultName()), 
                                            StringHelper.concat(new String[]{options.getDefaultName(), ".Android"})), 
                                    "Resources\\drawable"), 
                            key);
                    files.removeItemByKey(key);
                    files.addItem(newKey, value);
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(imageIterator, IDisposable.class))
                {
                    ((IDisposable) imageIterator).dispose();
                }
            }

            // Unlike the WPF path, the project file gets no per-case resolve; each image is added
            // with merge as Resources\drawable combined with its original key.
            if (!StringHelper.isNullOrEmpty(projectName) && (projectMarkup != null))
            {
                String content = BinaryConverter.decode(projectMarkup);                

                Iterator imageNameIterator = imagesList.iterator();
                try
                {
                    while (imageNameIterator.hasNext())
                    {                    
                        content = itemWriter.merge(content, FileExtension.combine("Resources\\drawable", (String) imageNameIterator.next()));
                    }
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(imageNameIterator, IDisposable.class))
                    {
                        ((IDisposable) imageNameIterator).dispose();
                    }
                }
                projectMarkup = BinaryConverter.encode(content);

                files.removeItemByKey(projectName);
                files.addItem(projectName, projectMarkup);
            }
            
            // The slide source is patched just as in the WPF path, but only when isUseDefaults is
            // set.
            if (!StringHelper.isNullOrEmpty(slideSourceName) && (slideSourceMarkup != null) && (options.isUseDefaults()))
            {
                int pageCount = VisibleSlideCounter.countVisibleSlides(presentation.getSlides(), options);
                String content = BinaryConverter.decode(slideSourceMarkup);
                content = StringHelper.replace(content, "{Cases}", switchCases);
                content = StringHelper.replace(content, "{SlidesCount}", Int32Helper.format(pageCount));
                slideSourceMarkup = BinaryConverter.encode(content);

                files.removeItemByKey(slideSourceName);
                files.addItem(slideSourceName, slideSourceMarkup);
            }
        }
        return files;
    }

    private static Dictionary<String, byte[]> collectPresentationFiles(Presentation presentation, XamlOptions options, InterruptionToken token)
    {
        // Only the layout files are collected, and images are moved under the presentation-name
        // prefix.
        Dictionary<String, byte[]> files = XamlFactory2.createXamlLayout(options).generateFiles(presentation, options, token);

        List<String> imagesList = new List<String>();
        Iterator iterator = files.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair<String, byte[]> file = (KeyValuePair<String, byte[]>) iterator.next();
                // A key that already starts with the prefix and a backslash keeps its place; every
                // other key is listed for renaming.
                if (!StringHelper.startsWith(file.getKey(), StringHelper.concat(new String[]{options.getPrefix(), "\\"})))
                    imagesList.addItem(file.getKey());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        Iterator imageIterator = imagesList.iterator();
        try
        {
            while (imageIterator.hasNext())
            {
                String key = (String) imageIterator.next();
                // The value is fetched before the key is removed, so the bytes carry over to the
                // new key.
                byte[] value = files.get_Item(key);
                String newKey = FileExtension.combine(options.getPrefix(), key);
                files.removeItemByKey(key);
                files.addItem(newKey, value);
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(imageIterator, IDisposable.class))
            {
                ((IDisposable) imageIterator).dispose();
            }
        }

        return files;
    }

    /**
     * Returns presentation file name or empty string
     */
    private static String getPresentationName(Presentation presentation)
    {
        // FileExtension.getFileName is called only when fileName is non-empty.
        return StringHelper.isNullOrEmpty(presentation.fileName) ? "" : FileExtension.getFileName(presentation.fileName);
    }
}
