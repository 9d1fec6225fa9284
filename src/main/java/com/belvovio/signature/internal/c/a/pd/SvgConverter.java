/*
 * Converts between the document page model and SVG in both directions. Saving collects the
 * document's pages into a queue and rewrites external-image links in each page to per-page SVG
 * file names. It then applies page options, renders each page to an SVG string and encodes it into
 * a named entry, and writes the entries either as files beside the target path or into the
 * caller's stream, optionally zipped. When the save options carry a custom image strategy, pages
 * are exported through EmbeddedImageSaver, which writes images into the output directory unless
 * the strategy handles them. Loading decodes the stream text, parses it into one page, and either
 * assigns that page to the target or converts it into the target document.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.ResourceCleaner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericQueue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.svgexport.ImageHandler;
import com.belvovio.signature.internal.svg.SvgExporter;
import com.belvovio.signature.internal.c.a.pd.internal.svg.SvgParser;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.File;
import java.util.Iterator;

/**
 * Saves documents as SVG and loads SVG content into documents.
 */
class SvgConverter extends ApsConverter {

    /**
     * Images go into the directory holding the fully resolved output file, not into the file path
     * itself; the strategy is copied from the options so saveImageWithStrategy can hand images to
     * it.
     */
    private static EmbeddedImageSaver createImageSaver(String fileName, SvgSaveOptions saveOptions) {
        String directory = PathHelper.getDirectoryName(PathHelper.getFullPath(fileName));
        EmbeddedImageSaver imageSaver = new EmbeddedImageSaver(directory);
        imageSaver.strategy = saveOptions.getCustomStrategyOfEmbeddedImagesSaving();
        return imageSaver;
    }

    /**
     * Saves loaded document to SVG.
     *
     * @param document The document.
     * @param outputPath The output path.
     * @param stream The output stream if output path will not be specified.
     * @param saveOptions The save options.
     */
    static void saveDocumentAsSvg(ADocument document, String outputPath, Stream stream, SvgSaveOptions saveOptions) {
        // Stays null when the caller supplies a stream, so file-based naming and the directory
        // handling below are skipped in that case.
        String saveFilePath = null;

        if (stream == null) {
            saveFilePath = PathHelper.getFullPath(outputPath);

            // In directory mode a plain file with the target name is deleted, a directory of that
            // name is created if missing, and output goes inside it under the directory's own
            // name; for example out/result becomes out/result/result, and page 2 later becomes
            // out/result/result_2.
            if (saveOptions.isTreatTargetFileNameAsDirectory()) {
                if (FileStreams.fileExists(saveFilePath)) {
                    FileStreams.deleteFile(saveFilePath);
                }

                if (!FileSystemHelper.directoryExists(saveFilePath)) {
                    FileSystemHelper.createDirectory(saveFilePath);
                }

                saveFilePath = StringHelper.concat(new String[]{saveFilePath, File.separator,
                        PathHelper.getFileName(saveFilePath)});
            }
        }

        ApsHandle doc = null;

        try {
            int pageIndex = 0;
            // Single-element arrays act as out parameters: collectPages returns the queue and
            // reports the opened handle and the page count through them.
            ApsHandle[] out_doc = new ApsHandle[]{doc};
            int[] out_pageCount = new int[]{0};
            boolean hasPages = document.getPages() != null;
            GenericQueue<Page2> queue = collectPages(document, out_doc, saveOptions, out_pageCount, hasPages);
            doc = out_doc[0];
            int pageCount = out_pageCount[0];

            GenericList<Page2> list = new GenericList<>();

            // Each page has its image-link hrefs rewritten from the output file's base name and is
            // re-queued in the same order, so page order is kept for naming.
            Iterator iterator = toPageList(queue).iterator();
            while (iterator.hasNext()) {
                Page2 p = (Page2) iterator.next();

                assignImageFileNames(p, PathHelper.getFileNameWithoutExtension(saveFilePath));

                list.addItem(p);
            }

            queue = new GenericQueue<>(list);

            // Page options are applied after link rewriting and before rendering, so the SVG
            // export works on pages that already carry them.
            applyPageOptions(toPageList(queue), saveOptions, false);

            GenericQueue<PageEntry> pageContentQueue = buildSvgEntries(queue, saveFilePath, saveOptions);

            // The file path is used only when no stream was given; either writer receives the zip
            // flag, which also decided the entry extensions.
            if (stream == null) {
                writeEntriesToFile(pageContentQueue, saveFilePath, saveOptions.isCompressOutputToZipArchive());
            } else {
                writeEntriesToStream(pageContentQueue, stream, saveOptions.isCompressOutputToZipArchive());
            }

        } catch (RuntimeException ex) {
            throw new PdfException(ex.getMessage());
        } finally {
            // The handle is released only if collectPages produced one that is still allocated;
            // the shared cleanup runs after both success and failure.
            if (doc != null) {
                if (doc.isAllocated()) {
                    doc.release();
                }
            }

            ResourceCleaner.cleanup();
        }
    }

    /**
     * Drains the page queue into one entry per page. The first page uses the base name and later
     * pages add _N. Zipping forces the .svg extension, otherwise the target's own extension is
     * kept. For example, three pages saved to /tmp/doc.svg give /tmp/doc.svg, /tmp/doc_2.svg and
     * /tmp/doc_3.svg, and a zipped save to /tmp/doc.zip gives entries /tmp/doc.svg, /tmp/doc_2.svg
     * and /tmp/doc_3.svg.
     */
    private static GenericQueue<PageEntry> buildSvgEntries(GenericQueue<Page2> queue, String saveFilePath, SvgSaveOptions saveOptions) {
        GenericQueue<PageEntry> pageContentQueue = new GenericQueue<PageEntry>();
        int pageNumber = 0;
        String ext = saveOptions.isCompressOutputToZipArchive() ? ".svg" : PathHelper.getExtension(saveFilePath);
        String entryName = StringHelper.concat(new String[]{PathHelper.getDirectoryName(saveFilePath), File.separator,
                PathHelper.getFileNameWithoutExtension(saveFilePath), ext});

        while (queue.size() > 0) {
            pageNumber += 1;
            if (pageNumber >= 2) {
                entryName = StringHelper.concat(new String[]{PathHelper.getDirectoryName(saveFilePath), File.separator,
                        PathHelper.getFileNameWithoutExtension(saveFilePath), "_", IntParser.intToString(pageNumber), ext});
            }

            Page2 sp = queue.dequeue();

            Page2[] out_p = new Page2[]{sp};
            String svgString = renderPagesToSvg(out_p, saveFilePath, saveOptions);
            Page2 page = out_p[0];
            // Encoded with the same shared encoding that loading uses to decode SVG text.
            byte[] contentBytes = EncodingHelper.getEncoding().getBytes(svgString);
            pageContentQueue.enqueue(new PageEntry(entryName, contentBytes));
        }
        return pageContentQueue;
    }

    /**
     * With a custom image strategy, the page goes through the callback exporter so images reach
     * EmbeddedImageSaver, and the returned string stays empty. Otherwise the page is exported to a
     * string with an empty rectangle and pixel scaling taken from the options.
     */
    private static String renderPagesToSvg(Page2[] page, String fileName, SvgSaveOptions svgSaveOptions) {
        String svgString = StringHelper.Empty;

        if (hasImageSavingStrategy(svgSaveOptions)) {
            EmbeddedImageSaver imageSaver = createImageSaver(fileName, svgSaveOptions);
            SvgExporter.exportToCallback(page[0], true, imageSaver);
        } else {
            svgString = SvgExporter.exportToString(page, true, Rectangle2.Empty.copy(), svgSaveOptions.isScaleToPixels());
        }
        return svgString;
    }

    /**
     * Walks the node tree depth-first, recursing into composites. For glyph runs and images whose
     * link is type 7 with a non-empty href, the href becomes the base name, plus _index when the
     * index is 2 or more, plus .svg. Base doc with index 3 gives doc_3.svg, and index 1 gives
     * doc.svg, which matches the per-page names built in buildSvgEntries.
     */
    private static void assignImageFileNames(CompositeNode node, String saveFileName) {
        for (int i = 0; i < node.getChildCount(); i++) {
            ApsNode current = node.getChild(i);

            if (TypeConverter.isInstance(current, CompositeNode.class)) {
                CompositeNode composite = (CompositeNode) TypeConverter.cast(current, CompositeNode.class);
                assignImageFileNames(composite, saveFileName);
            } else if (TypeConverter.isInstance(current, GlyphRun.class)) {
                GlyphRun textRun = (GlyphRun) TypeConverter.cast(current, GlyphRun.class);
                // link type 7 marks a link to an external image
                if (textRun.getTextDecoration() != null && textRun.getTextDecoration().getLinkType() == 7 &&
                        !StringHelper.isNullOrEmpty(textRun.getTextDecoration().getHref())) {
                    String suffix = textRun.getTextDecoration().getIndex() >= 2
                            ? StringHelper.concat(new String[]{"_", IntParser.intToString(textRun.getTextDecoration().getIndex())}) : "";
                    textRun.getTextDecoration().setHref(StringHelper.format("{0}{1}.svg", new Object[]{saveFileName, suffix}));
                }
            } else if (TypeConverter.isInstance(current, ImageNode.class)) {
                ImageNode imageNode = (ImageNode) TypeConverter.cast(current, ImageNode.class);
                if (imageNode.getFilter() != null && imageNode.getFilter().getLinkType() == 7 &&
                        !StringHelper.isNullOrEmpty(imageNode.getFilter().getHref())) {
                    String suffix = imageNode.getFilter().getIndex() >= 2
                            ? StringHelper.concat(new String[]{"_", IntParser.intToString(imageNode.getFilter().getIndex())}) : "";
                    imageNode.getFilter().setHref(StringHelper.format("{0}{1}.svg", new Object[]{saveFileName, suffix}));
                }
            }
        }
    }

    private static boolean hasImageSavingStrategy(SvgSaveOptions saveOptions) {
        return saveOptions.getCustomStrategyOfEmbeddedImagesSaving() != null;
    }

    /**
     * Receives images from the callback exporter. The named and as-is methods write straight to
     * disk, while saveWithStrategy lets the configured strategy handle the image first. Every path
     * returns the name the exporter should reference.
     */
    static class EmbeddedImageSaver extends BaseImageSaver implements ImageHandler {

        /**
         * Holds the output directory passed by createImageSaver; image files are combined with it.
         */
        private String imageBaseName = StringHelper.Empty;

        /**
         * Package-visible and set after construction; while null, every image is written straight
         * to disk.
         */
        SvgSaveOptions.EmbeddedImagesSavingStrategy strategy = null;

        private EmbeddedImageSaver() {
        }

        EmbeddedImageSaver(String imageBaseName) {
            this.imageBaseName = imageBaseName;
        }

        @Override
        public String saveAsIs(byte[] imageData, String extension) {
            return saveImageAsIs(imageData, extension);
        }

        @Override
        public String saveWithStrategy(byte[] imageData, int imageType, String extension) {
            return saveImageWithStrategy(imageData, imageType, extension);
        }

        @Override
        public String saveNamed(byte[] imageData, String extension) {
            return saveImage(imageData, extension);
        }

        @Override
        public final String saveFromString(String svgContent, String extension) {
            // SVG markup is encoded with the shared encoding before being written like any other
            // image.
            return saveImage(EncodingHelper.getEncoding().getBytes(svgContent), extension);
        }

        public String saveImage(byte[] imageBytes, String imageName) {
            writeImageFile(imageBytes, imageName, imageBaseName);
            return imageName;
        }

        public String saveImageAsIs(byte[] imageBytes, String imageName) {
            writeImageFile(imageBytes, imageName, imageBaseName);
            return imageName;
        }

        /**
         * Without a strategy the image is written and its name returned. With one, the strategy's
         * returned string is used when it completes; if it cancels custom processing, the saver
         * writes the file itself and returns the original name.
         */
        public String saveImageWithStrategy(byte[] imageBytes, int imageType, String imageName) {
            if (strategy == null) {
                writeImageFile(imageBytes, imageName, imageBaseName);
                return imageName;
            }
            SvgSaveOptions.SvgImageSavingInfo info = createSavingInfo(imageBytes, imageType, imageName);
            String[] outSavingInfo = new String[]{null};
            // invokeStrategy returns 0 when the strategy handled the image and 1 when it
            // cancelled.
            int result = invokeStrategy(info, outSavingInfo);
            String savingInfo = outSavingInfo[0];
            if (result == 0) {
                return savingInfo;
            } else {
                writeImageFile(imageBytes, imageName, imageBaseName);
                return imageName;
            }
        }

        private void writeImageFile(byte[] imageBytes, String imageName, String baseName) {
            // The image file is placed under the stored directory using the name supplied by the
            // exporter.
            String filePath = PathHelper.combinePath(baseName, imageName);
            writeBytesToFile(imageBytes, filePath);
        }

        private SvgSaveOptions.SvgImageSavingInfo createSavingInfo(byte[] imageBytes, int imageType, String imageName) {
            SvgSaveOptions.SvgImageSavingInfo savingInfo = new SvgSaveOptions.SvgImageSavingInfo();
            savingInfo.setImageData(imageBytes);
            savingInfo.setImageType(toExternalImageType(imageType));
            savingInfo.setFileName(imageName);
            return savingInfo;
        }

        /**
         * The strategy's return value is stored before the cancel check but written out only when
         * processing was not cancelled.
         */
        private int invokeStrategy(SvgSaveOptions.SvgImageSavingInfo info, String[] outSavingInfo) {
            outSavingInfo[0] = strategy.invoke(info);
            if (info.isCustomProcessingCancelled()) {
                return 1;
            }
            writeStrategyOutput(outSavingInfo);
            return 0;
        }

        /**
         * Maps internal image codes 0 to 5 onto the external enum, so code 1 yields Png and 5
         * yields Unknown; any other code throws a PdfException.
         */
        private SvgSaveOptions.SvgExternalImageType toExternalImageType(int imageType) {
            switch (imageType) {
                case 0:
                    return SvgSaveOptions.SvgExternalImageType.Jpeg;
                case 1:
                    return SvgSaveOptions.SvgExternalImageType.Png;
                case 2:
                    return SvgSaveOptions.SvgExternalImageType.Bmp;
                case 3:
                    return SvgSaveOptions.SvgExternalImageType.Gif;
                case 4:
                    return SvgSaveOptions.SvgExternalImageType.Tiff;
                case 5:
                    return SvgSaveOptions.SvgExternalImageType.Unknown;
                default:
                    throw new PdfException("Unexpected SVG external image type detected!");
            }
        }
    }

    /**
     * A PDF-type target simply takes the parsed pages. Any other target has them converted into it
     * and gets document info stamped with a producer string and the current time in ISO form.
     */
    static void loadSvgIntoDocument(Stream inputStream, ADocument target, SvgLoadOptions loadOptions) {
        GenericList<Page2> loadedPages = parseSvgStream(inputStream, loadOptions);
        if (isPdfFormat(target.getDocumentType())) {
            target.setPages(loadedPages);
        } else {
            convertApsPagesToPdfDocument(loadedPages, target, loadOptions);
            setDocumentInfo(target, "Aspose.PDF.SvgToPdfConverter", DateHelper.getNow().toIsoString());
        }
    }

    static GenericList<Page2> parseSvgStream(Stream inputStream, SvgLoadOptions loadOptions) {
        // The whole stream is read into one string using the same encoding as saving.
        String content = readStreamToString(inputStream, EncodingHelper.getEncoding());
        return loadSvgPages(loadOptions, content, loadOptions.getBaseUri());
    }

    /**
     * Returns a list holding one page, since readSvgPages parses the content as a single page.
     */
    static GenericList<Page2> loadSvgPages(SvgLoadOptions options, String svgContent, String baseUri) {
        SvgParser reader = createSvgReader(options, null);
        return readSvgPages(svgContent, reader, baseUri);
    }

    private static SvgParser createSvgReader(SvgLoadOptions options, Stream sourceStream) {
        String basePath = StringHelper.Empty;
        if (!StringHelper.isNullOrEmpty(options.getBaseUri())) {
            basePath = options.getBaseUri();
        } else if (TypeConverter.isInstance(sourceStream, FileStream2.class)) {
            FileStream2 fs = (FileStream2) TypeConverter.cast(sourceStream, FileStream2.class);

            basePath = fs.getPath();

        }
        SvgParser reader = new SvgParser(new ParserSettings());
        return reader;
    }

    private static GenericList<Page2> readSvgPages(String content, SvgParser reader, String baseUri) {
        // The base URI is resolved against the application base directory with a trailing slash,
        // so that directory's last segment is kept under standard URI resolution; for example base
        // /app and baseUri images/ resolve to /app/images/.
        Page2 page = reader.parseDocument(content, new Uri(
                new Uri(StringHelper.concat(new String[]{Environment2.getBaseDirectory(), "/"})), baseUri));
        GenericList<Page2> pages = new GenericList<>();

        // The single parsed page is wrapped in a list to fit the page-list interface used by
        // loading.
        pages.addItem(page);

        return pages;
    }

    private static boolean isLoadAllowed(SvgLoadOptions options) {
        return true;
    }

}
