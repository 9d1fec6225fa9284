package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.ExtractImageMode;
import com.belvovio.signature.internal.c.a.pd.FileAttachmentAnnotation;
import com.belvovio.signature.internal.c.a.pd.FileSpecification;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.ImagePlacement;
import com.belvovio.signature.internal.c.a.pd.ImagePlacementAbsorber;
import com.belvovio.signature.internal.c.a.pd.ImageType;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextAbsorber;
import com.belvovio.signature.internal.c.a.pd.TextEncodingInternal;
import com.belvovio.signature.internal.c.a.pd.TextExtractionOptions;
import com.belvovio.signature.internal.c.a.pd.TextSearchOptions;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.XImageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PdfExtractor extends Facade {
    private static final Logger logger = DebugLog.getLogger(PdfExtractor.class.getName());
    private int startPage;
    private int endPage;
    private int currentPage;
    private GenericList<XImage> images;
    private int imageIndex;
    private int nameCounter;
    private String attachmentName;
    private GenericList<String> pageTexts;
    private int textMode = 0;
    private ExtractImageMode imageMode = ExtractImageMode.DefinedInResources;
    private TextSearchOptions searchOptions = new TextSearchOptions(Rectangle.getEmpty());
    private int resolution = 150;
    private String password = null;
    private EncodingHelper textFormat;
    private final Dictionary2<Integer, Integer> imageKeys = new Dictionary2<Integer, Integer>();
    private final GenericList<Integer> formImageKeys = new GenericList<Integer>();

    @Override
    boolean hasFullLicense() {
        if (getLicenseInfo() != null) {
            int edition = (Integer) getLicenseInfo().getEdition();
            return InternalHelper.isLicensed() || edition == 2;
        } else {
            return InternalHelper.isLicensed();
        }
    }

    private void saveAttachment(final FileSpecification fileSpec, String outputDir) {
        String fileName = PathHelper.getFileName(fileSpec.getName());
        if (fileName == null) {
            fileName = StringHelper.format("NoName{0}", new Object[]{Integer.valueOf(this.nameCounter++)});
        }
        if (outputDir == null) {
            outputDir = StringHelper.EMPTY;
        }
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(PathHelper.combine(outputDir, fileName));

            final MemoryStream2 stream = TypeConverter.tryCast(fileSpec.getContentsInternal(), MemoryStream2.class);
            if (stream == null) {
                throw new NotSupportedException3("Use for stream data only MemoryStream");
            }

            stream.seek(0L, 0);
            byte[] bufferToWrite = new byte[1024];
            int readBytes;

            while ((readBytes = stream.read(bufferToWrite, 0, bufferToWrite.length)) == bufferToWrite.length) {
                fs.write(bufferToWrite, 0, bufferToWrite.length);
            }

            fs.write(bufferToWrite, 0, readBytes);
        } catch (java.io.IOException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (java.io.IOException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }
    }

    private MemoryStream2[] extractAttachments(String outputDirectory, boolean fileSave) {
        resetPageCursor();
        final GenericList<Stream> memStreams = new GenericList<>();
        if (attachmentName == null) {
            Dictionary2 uniqueNames = new Dictionary2();
            // Obtain attachment from a document level
            if (getDocument().getEmbeddedFiles().size() != 0) {
                for (FileSpecification fileSpec : getDocument().getEmbeddedFiles()) {
                    if ((fileSpec != null) && (fileSpec.getContentsInternal() != null) && !uniqueNames.containsKey(fileSpec.getName())) {
                        if (fileSave) {
                            saveAttachment(fileSpec, outputDirectory);
                        } else {
                            memStreams.addItem(fileSpec.getContentsInternal());
                        }
                        uniqueNames.set_Item(fileSpec.getName(), 1);
                    }
                }
            }
            // Obtain attachment from different page level
            for (int pageNum = startPage; pageNum <= endPage; pageNum++)
                if (getDocument().getPages().get_Item(pageNum).getAnnotations().size() != 0)
                    for (Annotation annotation : getDocument().getPages().get_Item(pageNum).getAnnotations())
                        if (annotation instanceof FileAttachmentAnnotation) {
                            FileSpecification fs = TypeConverter.tryCast(annotation, FileAttachmentAnnotation.class).getFile();
                            if ((fs != null) && fs.getName() != null && !uniqueNames.containsKey(fs.getName())) {
                                if (fileSave) {
                                    saveAttachment(fs, outputDirectory);
                                } else {
                                    memStreams.addItem(fs.getContentsInternal());
                                }
                                uniqueNames.set_Item(fs.getName(), 1);
                            }
                        }
        } else {
            FileSpecification fileSpec = getDocument().getEmbeddedFiles().get_Item(attachmentName);
            if (fileSpec != null) {
                if (fileSave) {
                    saveAttachment(fileSpec, outputDirectory);
                } else {
                    memStreams.addItem(fileSpec.getContentsInternal());
                }
            }

            // Note: if we have any attachments in annotation with name of embedded document then this will add both variants to a file system
            // Obtain attachment from different page level
            for (int pageNum = startPage; pageNum <= endPage; pageNum++)
                if (getDocument().getPages().get_Item(pageNum).getAnnotations().size() != 0)
                    for (Annotation annotation : getDocument().getPages().get_Item(pageNum).getAnnotations())
                        if (annotation instanceof FileAttachmentAnnotation) {
                            FileSpecification fs = TypeConverter.tryCast(annotation, FileAttachmentAnnotation.class).getFile();
                            if ((fs != null) && StringHelper.areEqual(fs.getName(), this.attachmentName)) {
                                if (fileSave) {
                                    saveAttachment(fs, outputDirectory);
                                } else {
                                    memStreams.addItem(fs.getContentsInternal());
                                }
                            }
                        }
        }
        MemoryStream2[] result = null;
        if (!fileSave && memStreams.size() > 0) {
            result = new MemoryStream2[memStreams.size()];
            int counter = 0;
            for (Stream stream : memStreams) {
                result[counter++] = (MemoryStream2) stream;
            }
        }
        return result;
    }

    private List<FileSpecification> collectAttachments() {
        java.util.List result = new java.util.ArrayList();

        Dictionary2 uniqueNames = new Dictionary2();
        // Obtain attachment from a document level
        if (getDocument().getEmbeddedFiles().size() != 0) {
            for (FileSpecification fileSpec : getDocument().getEmbeddedFiles()) {
                if ((fileSpec != null) && (fileSpec.getContentsInternal() != null) && !uniqueNames.containsKey(fileSpec.getName())) {
                    result.add(fileSpec);
                    uniqueNames.set_Item(fileSpec.getName(), 1);
                }
            }
        }
        // Obtain attachment from different page level
        for (int pageNum = startPage; pageNum <= endPage; pageNum++)
            if (getDocument().getPages().get_Item(pageNum).getAnnotations().size() != 0)
                for (Annotation annotation : getDocument().getPages().get_Item(pageNum).getAnnotations())
                    if (annotation instanceof FileAttachmentAnnotation) {
                        FileSpecification fs = TypeConverter.tryCast(annotation, FileAttachmentAnnotation.class).getFile();
                        if ((fs != null) && fs.getName() != null && !uniqueNames.containsKey(fs.getName())) {
                            result.add(fs);

                            uniqueNames.set_Item(fs.getName(), 1);
                        }
                    }
        return result;
    }

    private void normalizePageRange() {
        prepareDocument();
        if (startPage == 0) {
            startPage = 1;
        }
        if (endPage == 0) {
            endPage = getDocument().getPages().size();
        }
        if (currentPage == 0) {
            currentPage = 1;
        }

        if (endPage > getDocument().getPages().size()) {
            endPage = getDocument().getPages().size();
        }
        if (startPage > getDocument().getPages().size()) {
            startPage = getDocument().getPages().size();
        }
        if (endPage < startPage) {
            endPage = startPage;
        }
        if (!(hasFullLicense()) && endPage > 4) {
            endPage = 4;
        }
    }

    /**
     * Collect all images from form (recursively) to list ensures unique subform keys are touched
     * (prevents stack explosion)
     */
    static void collectFormImages(GenericList<XImage> image_array, GenericList<Integer> subFormKeys, XForm form) {
        for (int i = form.getResources().getForms().size(); i >= 1; i--) {
            final XForm current = form.getResources().getForms().get_Item(i);
            final int currentKey = current.getEngineObj().getObjectId();
            if (!subFormKeys.containsItem(currentKey)) {
                subFormKeys.addItem(currentKey);
                collectFormImages(image_array, subFormKeys, current);
                final XImageCollection imCol = current.getResources().getImages();
                for (int j = imCol.size(); j >= 1; j--) {
                    image_array.insertItem(0, imCol.get_Item(j));
                    subFormKeys.addItem(InternalHelper.getEngineObj(imCol.get_Item(j)).getObjectId());
                }
            }
        }
    }

    void extractImages(GenericList<XImage> images, IDocument document, int startPageNumber, int endPageNumber) {
        if (this.imageMode == ExtractImageMode.DefinedInResources) {
            collectResourceImages(images, document, startPageNumber, endPageNumber);
        } else {
            collectPlacedImages(images, document, startPageNumber, endPageNumber);
        }
    }

    /**
     * Collect all image which are found on page (present in operators)
     */
    static void collectPlacedImages(GenericList<XImage> images, IDocument document, int startPageNumber, int endPageNumber) {
        images.clear();
        final ImagePlacementAbsorber absorber = new ImagePlacementAbsorber();
        if (startPageNumber <= endPageNumber) {
            document.getPages().get_Item(startPageNumber).accept(absorber);
            for (ImagePlacement elem : absorber.getImagePlacements()) {
                images.addItem(elem.getImage());
            }
        }
    }

    /**
     * Collect all image which are present in /Resources collection
     */
    void collectResourceImages(GenericList<XImage> images, IDocument document, int startPageNumber, int endPageNumber) {
        images.clear();
        if (startPageNumber <= endPageNumber) {
            // get images from form objects first
            for (int i = document.getPages().get_Item(startPageNumber).getResources().getForms().size(); i >= 1; i--) {
                collectFormImages(images, this.formImageKeys, document.getPages().get_Item(startPageNumber).getResources().getForms().get_Item(i));
            }
        }
        // get images from page resources
        for (int i = document.getPages().get_Item(startPageNumber).getResources().getImages().size(); i >= 1; i--) {
            if (!this.formImageKeys.containsItem(InternalHelper.getEngineObj(document.getPages().get_Item(startPageNumber).getResources().getImages().get_Item(i)).getObjectId())) {
                images.insertItem(0, document.getPages().get_Item(startPageNumber).getResources().getImages().get_Item(i));
            }
        }
        // extract images from patterns
        if (InternalHelper.getEngineDict(document.getPages().get_Item(startPageNumber).getResources()).containsKey("Pattern")) {
            final PdfDictionary2 pattern = InternalHelper.getEngineDict(document.getPages().get_Item(startPageNumber).getResources()).get("Pattern").toDictionary();
            for (String key : pattern.getKeys()) {
                PdfDictionary2 patternEntry = pattern.get(key).toDictionary();
                if ((patternEntry != null) && patternEntry.containsKey("Resources")) {
                    PdfDictionary2 patternResources = patternEntry.get("Resources").toDictionary();
                    if ((patternResources != null) && patternResources.containsKey("XObject")) {
                        PdfDictionary2 patternXObjects = patternResources.get("XObject").toDictionary();
                        for (String xObjName : patternXObjects.getKeys()) {
                            PdfObject obj = patternXObjects.get(xObjName);
                            if (XImage.isImage(obj)) {
                                ContentStream imgStream = obj.toContentStream();
                                XImage ximg = InternalHelper.createImage(obj.toStreamObject());
                                if (imgStream == null)
                                    images.addItem(ximg);
                                else {
                                    if (!this.imageKeys.containsKey(imgStream.getObjectId())) {
                                        this.imageKeys.addItem(imgStream.getObjectId(), imgStream.getObjectId());
                                        images.addItem(ximg);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isArabic(char ch) {
        return (ch >= '\u0600') && (ch <= '\u06ff') || (ch >= '\u0750') && (ch <= '\u077f') || (ch >= '\ufb50') && (ch <= '\ufdff') || (ch >= '\ufe70') && (ch <= '\ufeff');
    }

    private boolean isHebrew(char ch) {
        return (ch >= '\u0590') && (ch <= '\u05ff');
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int value) {
        startPage = (value < 1) ? 1 : value;
        if (endPage < startPage) {
            endPage = startPage;
        }
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int value) {
        endPage = (value < 1) ? 1 : value;
        if (startPage > endPage) {
            startPage = endPage;
        }

    }

    public int getExtractTextMode() {
        return textMode;
    }

    public void setExtractTextMode(int value) {
        if ((value == 0) || (value == 1)) {
            textMode = value;
        }
    }

    public TextSearchOptions getTextSearchOptions() {
        return searchOptions;
    }

    public void setTextSearchOptions(TextSearchOptions value) {
        if (value != null) {
            searchOptions = value;
        }
    }

    public ExtractImageMode getExtractImageMode() {
        return imageMode;
    }

    public void setExtractImageMode(ExtractImageMode value) {
        imageMode = value;
    }

    public boolean isBidi() {
        MemoryStream2 bidiCheckStream = new MemoryStream2();
        getText(bidiCheckStream.toOutputStream());
        bidiCheckStream.setPosition(0L);
        StreamReader2 reader = new StreamReader2(bidiCheckStream, textFormat != null ? textFormat : EncodingHelper.getDefaultEncoding());
        String input = reader.readToEnd();
        for (int idx = 0; idx < input.length(); idx++) {
            char ch = input.charAt(idx);
            if (isArabic(ch) || isHebrew(ch))
                return true;
        }
        return false;
    }

    public void extractText() {
        resetPageCursor();
        extractTextInternal(TextEncodingInternal.getUnicode());
    }

    public void extractText(Charset encoding) {
        extractTextInternal(TextEncodingInternal.getEncoding(encoding.displayName()));
    }

    public void extractTextInternal(TextEncodingInternal format) {
        resetPageCursor();
        textFormat = format.getInternalFormat();
        pageTexts = new GenericList<String>();
        for (int pageNum = getStartPage(); pageNum <= getEndPage(); pageNum++) {
            if (!(InternalHelper.isPageRestricted(getLicenseInfo(), pageNum))) {
                long annotationMarkerFlags = 0;
                TextExtractionOptions options;
                if (textMode == 0) {
                    options = new TextExtractionOptions(0);
                } else {
                    options = new TextExtractionOptions(1);
                }
                TextAbsorber absorber = new TextAbsorber(options);
                absorber.setTextSearchOptions(getTextSearchOptions());
                absorber.visit(getDocument().getPages().get_Item(pageNum));
                pageTexts.addItem(absorber.getText());
            } else {
                pageTexts.addItem(null);
            }
        }
    }

    public void getText(String outputFilePath) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(outputFilePath);
            getText(stream);
        } catch (FileNotFoundException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
            throw new RuntimeException(exception.getMessage(), exception);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }
    }

    public void getText(OutputStream stream) {
        Stream str = new MemoryStream2();
        writeText(str);

        try {
            if (str.canSeek()) {
                str.seek(0L, 0);
            }
            byte[] buffer = new byte[str.toInputStream().available()];
            str.toInputStream().read(buffer);
            stream.write(buffer);
        } catch (IOException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
        } finally {
            if (str != null) {
                str.close();
            }
        }
    }

    void writeText(Stream str) {
        if (getDocument() == null) {
            throw new IllegalStateException("PdfExtractor hasn't been bound yet. Please provide pdf document to process.");
        }
        if (pageTexts == null) {
            return;
        }
        final BinaryWriter2 binWriter = new BinaryWriter2(str);
        try {
            for (int index = 0; index < pageTexts.size(); index++) {
                String text = pageTexts.get_Item(index);
                if (text != null) {
                    if (index > 0) {
                        binWriter.write(textFormat.getBytes("\r\n"));
                    }
                    binWriter.write(textFormat.getBytes(text));
                }
            }
        } finally {
            binWriter.close();
        }
    }

    @Override
    public void bindPdf(String fileName) {
        bindPdf(fileName, password);
        resetPageCursor();
    }

    @Override
    public void bindPdf(InputStream inputStream) {
        bindPdfStream(Stream.fromJava(inputStream), password);
        resetPageCursor();
    }

    public void extractImage() {
        resetPageCursor();
        images = new GenericList<XImage>();
        extractImages(images, getDocument(), currentPage, endPage);
        imageIndex = 0;
    }

    public boolean hasNextImage() {
        normalizePageRange();
        if (images == null) {
            throw new IllegalStateException("PdfExtractor hasn't been prepared for extracting images. Please call ExtractImage.");
        }
        if (currentPage > endPage)
            return false;

        if (imageIndex >= images.size()) {
            currentPage++;
            imageIndex = 0;
            while (currentPage <= endPage) {
                extractImages(images, getDocument(), currentPage, endPage);
                if (images.size() != 0) {
                    break;
                }
                currentPage++;
            }
        }
        return ((currentPage <= endPage) && (imageIndex < images.size()));
    }

    public boolean getNextImage(String filePath) {
        boolean returnValue = false;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(filePath);
            returnValue = getNextImage(stream);
        } catch (FileNotFoundException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }
        return returnValue;
    }

    public boolean getNextImage(String filePath, ImageType imageType) {
        int nPageNumber = 0;

        OutputStream stream = null;
        try {
            stream = new FileOutputStream(filePath);
            return getNextImage(stream, imageType);

        } catch (FileNotFoundException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
            throw new RuntimeException(exception.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }
    }

    public boolean getNextImage(OutputStream stream, ImageType imageType) {
        if (hasNextImage()) {
            try {
                TypeConverter.tryCast(images.get_Item(imageIndex++), XImage.class).save(stream, imageType, resolution);
                return true;
            } catch (CssException exception) {
                logger.log(Level.INFO, "Exception occur", exception);
                return false;
            }
        }
        return false;
    }

    public boolean getNextImage(OutputStream stream) {
        if (hasNextImage()) {
            try {
                TypeConverter.tryCast(images.get_Item(imageIndex++), XImage.class).save(stream, resolution);
                return true;
            } catch (CssException exception) {
                logger.log(Level.INFO, "Exception occur", exception);
                return false;
            }
        }
        return false;
    }

    public List<String> getAttachNames() {
        resetPageCursor();
        List<String> returnNames = new ArrayList<String>();
        // add document attachments
        if (getDocument().getEmbeddedFiles().size() != 0) {
            for (FileSpecification spec : getDocument().getEmbeddedFiles()) {
                returnNames.add(spec.getName());
            }
        }
        // add page attachments
        for (int pageNum = startPage; pageNum <= endPage; pageNum++) {
            if (getDocument().getPages().get_Item(pageNum).getAnnotations().size() != 0) {
                for (Annotation annotation : getDocument().getPages().get_Item(pageNum).getAnnotations()) {
                    if (annotation instanceof FileAttachmentAnnotation) {
                        FileAttachmentAnnotation fileAnnot = TypeConverter.tryCast(annotation, FileAttachmentAnnotation.class);
                        returnNames.add(fileAnnot.getFile().getName());
                    }
                }
            }
        }
        return returnNames;
    }

    public void extractAttachment() {
        resetPageCursor();
        attachmentName = null;
        nameCounter = 1;
    }

    private void resetPageCursor() {
        normalizePageRange();
        currentPage = startPage;
    }

    public void extractAttachment(String name) {
        attachmentName = name;
    }

    public void getAttachment(String filePath) {
        extractAttachments(filePath, true);
    }

    public boolean hasNextPageText() {
        return (pageTexts != null) && (currentPage <= getEndPage());
    }

    public void getNextPageText(String outputFilePath) {

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(outputFilePath);
            getNextPageText(stream);
        } catch (FileNotFoundException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }
    }

    public void getNextPageText(OutputStream stream) {
        Stream str = new MemoryStream2();
        writeNextPageText(str);

        try {
            if (str.canSeek()) {
                str.seek(0L, 0);
            }
            byte[] buffer = new byte[str.toInputStream().available()];
            str.toInputStream().read(buffer);
            stream.write(buffer);
        } catch (IOException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
        } finally {
            if (str != null) {
                str.close();
            }
        }
    }

    void writeNextPageText(Stream str) {
        if ((hasNextPageText()) && (pageTexts.size() > currentPage - getStartPage())) {
            final BinaryWriter2 binWriter = new BinaryWriter2(str);
            try {
                String text = pageTexts.get_Item(currentPage - getStartPage());
                if (text != null) {
                    binWriter.write(textFormat.getBytes(text));
                }
            } finally {
                binWriter.close();
            }
            currentPage++;
        }
    }

    public PdfExtractor() {
    }

    public PdfExtractor(final IDocument document) {
        super(document);
    }

    public void getText(OutputStream outStream, boolean useAsciiOnly) {
        if (!(useAsciiOnly)) {
            getText(outStream);
        } else {
            // get the text
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                this.getText(outputStream);

                OutputStreamWriter writer = new OutputStreamWriter(outStream, "UTF-8");

                String bufferString = new String(outputStream.toByteArray(), "UTF-8");
                bufferString = bufferString.replaceAll("[^\\u0000-\\u007F]", StringHelper.EMPTY);

                writer.write(bufferString);
                writer.flush();
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception occur", e);
                throw new RuntimeException(e.getMessage());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        logger.log(Level.INFO, "Exception occur", e);
                    }
                }
            }
            try {
                outStream.flush();
            } catch (IOException e) {
                logger.log(Level.INFO, "Exception occur", e);
            }
        }
    }

    public ByteArrayOutputStream[] getAttachment() {
        MemoryStream2[] attachments = loadAttachmentStreams();
        if ((attachments != null) && (attachments.length > 0)) {
            ByteArrayOutputStream[] output = new ByteArrayOutputStream[attachments.length];
            for (int i = 0; i < attachments.length; i++) {
                InputStream memStreamTwo = attachments[i].toInputStream();
                output[i] = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                try {
                    int len;
                    while ((len = memStreamTwo.read(buffer)) != -1) {
                        output[i].write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                } finally {
                    try {
                        if (memStreamTwo != null) {
                            memStreamTwo.close();
                        }
                        if (attachments[i] != null) {
                            attachments[i].close();
                        }
                    } catch (IOException e) {
                        logger.log(Level.INFO, "Exception occur", e);
                    }
                }
            }
            return output;
        } else {
            return null;
        }
    }

    private MemoryStream2[] loadAttachmentStreams() {
        return extractAttachments(null, false);
    }

    public java.util.List<FileSpecification> getAttachmentInfo() {
        return collectAttachments();
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void extractMarkedContentAsImages(Page page, String name) {
        MarkedContentImageExtractor util = new MarkedContentImageExtractor();
        util.process(page, name);
    }

    enum Edition {
        Professional,
        Enterprise;

        public static Edition[] all() {
            return ((Edition[]) values().clone());
        }

        public static Edition parse(String value) {
            return Enum.valueOf(Edition.class, value);
        }
    }
}
