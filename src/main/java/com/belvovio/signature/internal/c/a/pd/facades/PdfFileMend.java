package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.pd.CompositingParameters;
import com.belvovio.signature.internal.c.a.pd.ExtendedBoolean;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.Rotation;
import com.belvovio.signature.internal.c.a.pd.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.TextParagraph;
import com.belvovio.signature.internal.c.a.pd.TextState;
import com.belvovio.signature.internal.c.a.pd.VerticalAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Facade that adds images and text to pages of a bound document. Images are placed at once. Text
 * is queued in one TextBuilder per page and written only when the builders are flushed by save or
 * close.
 */
public final class PdfFileMend extends SaveableFacade {
    private static final Logger logger = DebugLog.getLogger(PdfFileMend.class.getName());

    private String inputFile;
    private String outputFile;
    private Stream inputData;
    private Stream outputData;
    private OutputStream outputStream;
    private boolean wordWrap = false;
    private int wrapMode = 0;
    private int textPositioningMode = 0;
    /**
     * Keyed by page number. A builder is created, with its edit session begun, on first use of
     * that page. flushTextBuilders ends every session and empties the map.
     */
    private ObjectMap<Integer, TextBuilder> textBuilders = new ObjectMap<Integer, TextBuilder>();
    /**
     * Set after a successful save and cleared whenever the input or output changes. closeInternal
     * uses it to avoid writing the document to outputStream a second time.
     */
    private boolean saved = false;

    @Deprecated
    Stream getInputStreamInternal() {
        return inputData;
    }

    /**
     Returns the input PDF document as stream.
     @return A stream used as the source PDF document.
     */
    public InputStream getInputStream() {
        return getInputStreamInternal().toInputStream();
    }

    @Deprecated
    void setInputStreamInternal(Stream value) {
        this.inputData = value;
        // Binding replaces the document being edited, so any earlier save no longer counts.
        this.bindPdfInternal(this.inputData, null);
        saved = false;
    }

    /**
     Sets the input PDF document as stream.
     @param value A stream used as the source PDF document.
     */
    public void setInputStream(InputStream value) {
        setInputStreamInternal(Stream.fromJava(value));
    }

    @Deprecated
    Stream getOutputStreamInternal() {
        return outputData;
    }

    @Deprecated
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Deprecated
    void setOutputStreamInternal(Stream value) {
        this.outputData = value;
        saved = false;
    }

    @Deprecated
    public void setOutputStream(OutputStream value) {
        this.outputStream = value;
        saved = false;
    }

    @Deprecated
    public String getInputFile() {
        return inputFile;
    }

    @Deprecated
    public void setInputFile(String value) {
        this.inputFile = value;
        this.bindPdf(value, null);
        saved = false;
    }

    @Deprecated
    public String getOutputFile() {
        return outputFile;
    }

    @Deprecated
    public void setOutputFile(String value) {
        this.outputFile = value;
        saved = false;
    }

    /**
     Sets the word wrapping for added text. The value by default is 'false',
     which means that the word wrapping is off.
     @param value A flag defining whether the word wrapping is on or off.
     */
    public void setWordWrap(boolean value) {
        this.wordWrap = value;
    }

    /**
     Gets the text word wrapping mode.
     @return The text word wrapping mode.
     */
    public int getWrapMode() {
        return wrapMode;
    }

    /**
     Sets the text word wrapping mode. Word wrapping must be enabled.
     @param value A required text word wrapping mode.
     */
    public void setWrapMode(int value) {
        this.wrapMode = value;
    }

    /**
     Gets the positioning mode for a text to add.
     @return The positioning mode for a text to add.
     */
    public int getTextPositioningMode() {
        return textPositioningMode;
    }

    /**
     Sets the positioning mode for a text to add.
     @param value The positioning mode for a text to add.
     */
    public void setTextPositioningMode(int value) {
        this.textPositioningMode = value;
    }

    /**
     Adds an image stream to the PDF document.
     @param imageStream The stream with image.
     @param pageNum The page number to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @return True if success, otherwise - false.
     */
    public boolean addImage(java.io.InputStream imageStream, int pageNum, float llx, float lly, float urx,
                            float ury) {
        return this.addImageInternal(Stream.fromJava(imageStream), pageNum, llx, lly, urx, ury, null);
    }

    boolean addImageInternal(Stream imageStream, int pageNum, float llx, float lly, float urx, float ury) {
        return this.addImageInternal(imageStream, new int[]{pageNum}, llx, lly, urx, ury, null);
    }

    /**
     Adds an image stream to the PDF document.
     @param imageStream The stream with image.
     @param pageNum The page number to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @param options Image compositing parameters.
     @return True if success, otherwise - false.
     */
    public boolean addImage(java.io.InputStream imageStream, int pageNum, float llx, float lly, float urx, float ury,
                            CompositingParameters options) {
        return this.addImageInternal(Stream.fromJava(imageStream), pageNum, llx, lly, urx, ury, options);
    }

    boolean addImageInternal(Stream imageStream, int pageNum, float llx, float lly, float urx, float ury,
                             CompositingParameters options) {
        return this.addImageInternal(imageStream, new int[]{pageNum}, llx, lly, urx, ury, options);
    }

    /**
     Adds an image stream to the PDF document.
     @param imageStream The stream with image.
     @param pageNumbers The page numbers to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @return True if success, otherwise - false.
     */
    public boolean addImage(java.io.InputStream imageStream, int[] pageNumbers, float llx, float lly, float urx,
                            float ury) {
        return this.addImageInternal(Stream.fromJava(imageStream), pageNumbers, llx, lly, urx, ury);
    }

    boolean addImageInternal(Stream imageStream, int[] pageNumbers, float llx, float lly, float urx, float ury) {
        return this.addImageInternal(imageStream, pageNumbers, llx, lly, urx, ury, null);
    }

    /**
     Adds an image stream to the PDF document.
     @param imageStream The stream with image.
     @param pageNumbers The page numbers to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @param options Image compositing parameters.
     @return True if success, otherwise - false.
     */
    public boolean addImage(java.io.InputStream imageStream, int[] pageNumbers, float llx, float lly, float urx,
                            float ury, CompositingParameters options) {
        return this.addImageInternal(Stream.fromJava(imageStream), pageNumbers, llx, lly, urx, ury, options);
    }

    /**
     * Adds the same image stream to every listed page in order. Any exception stops the loop, is
     * logged and turns into false; pages handled before the failure keep their image. An empty
     * array changes nothing and returns true.
     */
    boolean addImageInternal(Stream imageStream, int[] pageNumbers, float llx, float lly, float urx, float ury,
                             CompositingParameters options) {
        this.ensureDocumentLoaded();
        Page page;
        try {
            for (int pageNum : pageNumbers) {
                page = this.getDocument().getPages().get_Item(pageNum);
                ImageSaveOptions2 imageOptions = new ImageSaveOptions2();
                imageOptions.setStream(imageStream);
                InternalHelper.addImage(page, imageOptions, new Rectangle(llx, lly, urx, ury), options);
                // In a knockout group each object is composited against the group backdrop rather
                // than against the objects beneath it. The flag is switched off so the new image
                // blends with existing page content. Only an explicit True is changed.
                if (page.getGroup() != null && page.getGroup().isKnockout() == ExtendedBoolean.True) {
                    page.getGroup().setKnockout(ExtendedBoolean.False);
                }
            }

            return true;
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occur", e);
        }

        return false;
    }

    /**
     Adds an image file to the PDF document.
     @param imageFileName The file name.
     @param pageNum The page number to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @return True if success, otherwise - false.
     */
    public boolean addImage(String imageFileName, int pageNum, float llx, float lly, float urx, float ury) {
        // The file stream is opened and closed here, and the result of adding the image is
        // returned unchanged.
        Stream inputStream = FileStreams.openRead(imageFileName);
        boolean retValue = this.addImageInternal(inputStream, pageNum, llx, lly, urx, ury);
        inputStream.close();
        return retValue;
    }

    /**
     Adds an image file to the PDF document.
     @param imageFileName The file name.
     @param pageNum The page number to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @param options Image compositing parameters.
     @return True if success, otherwise - false.
     */
    public boolean addImage(String imageFileName, int pageNum, float llx, float lly, float urx, float ury,
                            CompositingParameters options) {
        Stream inputStream = FileStreams.openRead(imageFileName);
        boolean retValue = this.addImageInternal(inputStream, pageNum, llx, lly, urx, ury, options);
        inputStream.close();
        return retValue;
    }

    /**
     Adds an image file to the PDF document.
     @param imageFileName The file name.
     @param pageNumbers The page numbers to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @return True if success, otherwise - false.
     */
    public boolean addImage(String imageFileName, int[] pageNumbers, float llx, float lly, float urx, float ury) {
        Stream inputStream = FileStreams.openRead(imageFileName);
        boolean retValue = this.addImageInternal(inputStream, pageNumbers, llx, lly, urx, ury);
        inputStream.close();
        return retValue;
    }

    /**
     Adds an image file to the PDF document.
     @param imageFileName The file name.
     @param pageNumbers The page numbers to add image.
     @param llx The Lower-left X coordinate of image rectangle.
     @param lly The Lower-left Y coordinate of image rectangle.
     @param urx The Upper-right X coordinate of image rectangle.
     @param ury The Upper-right Y coordinate of image rectangle.
     @param options Image compositing parameters.
     @return True if success, otherwise - false.
     */
    public boolean addImage(String imageFileName, int[] pageNumbers, float llx, float lly, float urx, float ury,
                            CompositingParameters options) {
        Stream inputStream = FileStreams.openRead(imageFileName);
        boolean retValue = this.addImageInternal(inputStream, pageNumbers, llx, lly, urx, ury, options);
        inputStream.close();
        return retValue;
    }

    /**
     Adds FormattedText to the PDF document.
     @param formattedText formattedText
     @param pageNum Page number.
     @param llx Lower-left X coordinate of text rectangle.
     @param lly Lower-left Y coordinate of text rectangle.
     @return True if success.
     */
    public boolean addText(FormattedText formattedText, int pageNum, float llx, float lly) {
        // Without an upper-right corner, the rectangle reaches one page width and height beyond
        // the lower-left point. On a 612 by 792 page, llx 50 and lly 100 give urx 662 and ury 892.
        // How ury is read depends on the positioning mode.
        return this
                .addText(formattedText, pageNum, llx, lly, llx + (float) this.document.getPages()
                        .get_Item(pageNum).getRect().getWidth(), lly + (float) this.document.getPages().get_Item(pageNum).getRect()
                        .getHeight());
    }

    /**
     Adds FormattedText to the PDF document.
     @param formattedText formatted text
     @param pageNum Page number.
     @param llx Lower-left X coordinate of text rectangle.
     @param lly Lower-left Y coordinate of text rectangle.
     @param urx Upper-right X coordinate of text rectangle.
     @param ury Upper-right Y coordinate of text rectangle.
     @return True if success.
     */
    public boolean addText(FormattedText formattedText, int pageNum, float llx, float lly,
                           float urx, float ury) {
        return this.addText(formattedText, new Integer[]{Integer.valueOf(pageNum)}, llx, lly, urx, ury);
    }

    /**
     Adds FormattedText to the PDF document.
     @param formattedText formattedText
     @param pageNumbers Page numbers.
     @param llx Lower-left X coordinate of text rectangle.
     @param lly Lower-left Y coordinate of text rectangle.
     @param urx Upper-right X coordinate of text rectangle.
     @param ury Upper-right Y coordinate of text rectangle.
     @return True if the operation was successful.
     */
    public boolean addText(FormattedText formattedText, Integer[] pageNumbers, float llx,
                           float lly, float urx, float ury) {
        // Text is not drawn here. Each paragraph is appended to its page's builder and written
        // only when the builders are flushed on save or close. This method always returns true.
        for (int pageNum : pageNumbers) {
            Page page = this.document.getPages().get_Item(pageNum);
            TextBuilder textBuilder;
            // Later calls for the same page reuse the open builder, so several texts accumulate in
            // one edit session.
            if (!this.textBuilders.containsKey(pageNum)) {
                textBuilder = new TextBuilder(page);
                this.textBuilders.addItem(pageNum, textBuilder);
                textBuilder.getSegmenter().getBaseSegmentedDocument().beginEdit();
            } else {
                textBuilder = this.textBuilders.get(pageNum);
            }

            TextParagraph paragraph = new TextParagraph();
            paragraph.setOldCodeCompatibilityMode(true);
            paragraph.setVerticalAlignment(VerticalAlignment.Top);
            paragraph.setBackgroundMode(1);

            // Text is rotated opposite to the page rotation
            int rotate = 0;
            if (page.getRotate() != Rotation.None) {
                switch (page.getRotate()) {
                    case on90:
                        rotate = 270;
                        break;
                    case on180:
                        rotate = 180;
                        break;
                    case on270:
                        rotate = 90;
                        break;
                    default:
                        break;
                }
            }

            Rectangle pageRectangle;
            // Each rotated case sets a matrix that turns the paragraph a quarter or half turn. It
            // then translates it by the far edge of the rotated page rectangle, so the turned text
            // lands back on the page. max() is taken because the rotated rectangle may hold its
            // corners in either order.
            switch (rotate) {
                case 90:
                    pageRectangle = page.getRect();
                    pageRectangle.rotate(page.getRotate());
                    paragraph.setMatrix(
                            new Matrix(0.0D, -1.0D, 1.0D, 0.0D, 0.0D, MathHelper.max(pageRectangle.getLLX(),
                                    pageRectangle.getURX())));
                    break;
                case 180:
                    pageRectangle = page.getRect();
                    pageRectangle.rotate(page.getRotate());
                    paragraph.setMatrix(
                            new Matrix(-1.0D, 0.0D, 0.0D, -1.0D, MathHelper.max(pageRectangle.getLLY(),
                                    pageRectangle.getURY()), MathHelper.max(pageRectangle.getLLX(),
                                    pageRectangle.getURX())));
                    break;
                case 270:
                    pageRectangle = page.getRect();
                    pageRectangle.rotate(page.getRotate());
                    paragraph.setMatrix(
                            new Matrix(0.0D, 1.0D, -1.0D, 0.0D, MathHelper.max(pageRectangle.getLLY(),
                                    pageRectangle.getURY()), 0.0D));
                    break;
                default:
                    break;
            }

            // Facade wrap mode 1 maps to paragraph mode 2, and any other value maps to 1. With
            // word wrap off the paragraph mode is always 0, so setWrapMode has no effect unless
            // setWordWrap(true) was called.
            if (wordWrap) {
                switch (this.getWrapMode()) {
                    case 1:
                        paragraph.getFormattingOptions().setWrapMode(2);
                        break;
                    default:
                        paragraph.getFormattingOptions().setWrapMode(1);
                        break;
                }
            } else {
                paragraph.getFormattingOptions().setWrapMode(0);
            }

            // Each entry becomes one line with the same font, size and colour and zero character
            // and word spacing. Line spacing is taken per line index.
            for (int i = 0; i < formattedText.lines.size(); ++i) {
                String str = formattedText.lines.get_Item(i);
                TextState textState = new TextState();
                textState.setFont(formattedText.getFont());
                textState.setFontSize(formattedText.getFontSize());
                textState.setForegroundColor(com.belvovio.signature.internal.c.a.pd.Color.fromRgb(formattedText
                        .getTextColor().toAwtColor()));
                textState.setCharacterSpacing(0.0F);
                textState.setWordSpacing(0.0F);
                paragraph.appendLine(str, textState, formattedText.getLineSpacing(i));
            }
            // Mode 1 reads lly as the top edge and ury as a height: llx 50, lly 700, urx 300, ury
            // 100 give the box 50, 600, 300, 700. Mode 0 raises the top by LINE_OFFSET and the
            // bottom by LINE_OFFSET minus LINE_PADDING, giving 50, 611, 300, 713. Any other mode
            // takes the four values as plain corners.
            if (getTextPositioningMode() == 1) {
                paragraph.setRectangle(new Rectangle(llx, lly - ury, urx, lly));
            } else if (getTextPositioningMode() == 0) {
                paragraph.setRectangle(new Rectangle(llx, lly - ury + LINE_OFFSET - LINE_PADDING, urx, lly + LINE_OFFSET));
            } else {
                paragraph.setRectangle(new Rectangle(llx, lly, urx, ury));
            }

            // A back colour equal to the empty colour means none, so the paragraph background is
            // left unset.
            java.awt.Color backColor = formattedText.getBackColor().toAwtColor();
            if (!backColor.equals(com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3.EMPTY.toAwtColor())) {
                paragraph.setBackgroundColor(com.belvovio.signature.internal.c.a.pd.Color.fromRgb(backColor));
            }

            textBuilder.appendParagraph(paragraph, 0);
        }
        // Released once after all pages have been processed, not once per page.
        FontCache.getInstance(this.getDocument().getEngineDoc().getResourceKey()).release();
        return true;
    }

    /**
     Flush and closes text buffers, save output pdf document.
     */
    @Override
    public void close() {
        this.closeInternal();
        super.close();
    }

    /**
     * Pending text is flushed first so it is part of whatever gets saved. The destination is
     * chosen in this order: outputData, then outputFile, then outputStream. outputStream is used
     * only when no save has happened yet.
     */
    private void closeInternal() {
        this.flushTextBuilders();
        if (this.outputData != null) {
            // With the stream constructor, outputData is an in-memory buffer. The document is
            // saved into it and then copied byte for byte into the caller's outputStream.
            this.save(this.outputData.toOutputStream());
            if (this.outputStream != null) {
                try {
                    // Rewound so the copy starts at the first byte written by save.
                    if (this.outputData.canSeek()) {
                        this.outputData.seek(0L, 0);
                    }

                    byte[] outArr = new byte[this.outputData.toInputStream().available()];
                    this.outputData.toInputStream().read(outArr);
                    this.outputStream.write(outArr);
                } catch (IOException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                } finally {
                    if (this.outputData != null) {
                        this.outputData.close();
                    }
                }
            }
        } else if (this.outputFile != null) {
            this.save(this.outputFile);
        } else if (!saved && this.outputStream != null) {
            this.document.save(this.outputStream);
        }

        try {
            // Input and output streams are closed only when a file name was also set. Streams
            // supplied by the caller without a file name are left open.
            if (this.inputFile != null && this.inputData != null) {
                this.inputData.close();
            }

            if (this.outputFile != null && this.outputData != null) {
                this.outputData.close();
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occur", e);
        }

        // Bindings are cleared so this instance holds no stream or file name after closing.
        this.inputFile = null;
        this.outputFile = null;
        this.inputData = null;
        this.outputData = null;
        if (this.document != null) {
            this.document.close();
        }

    }

    /**
     * Ends every edit session opened by addText so queued text becomes part of the document. It
     * then empties the map so later addText calls open fresh sessions.
     */
    private void flushTextBuilders() {
        this.ensureDocumentLoaded();
        if (this.textBuilders.size() > 0) {
            Iterator iterator = this.textBuilders.getKeys().iterator();
            while (iterator.hasNext()) {
                int pageNumber = (Integer) iterator.next();
                textBuilders.get(Integer.valueOf(pageNumber)).getSegmenter().getBaseSegmentedDocument().endEdit();
            }
        }

        this.textBuilders.clear();
    }

    /**
     Closes the facade and the bound document.
     */
    @Override
    public void dispose() {
        this.close();
        if (this.document != null) {
            this.document.close();
        }

    }

    /**
     Saves the document.
     @param outputFile The output PDF file name.
     */
    @Override
    public void save(String outputFile) {
        // Queued text is flushed first so it is included in the saved file.
        this.flushTextBuilders();
        if (this.document != null) {
            this.document.save(outputFile);
            saved = true;
        }

    }

    /**
     Saves the document.
     @param outputStream The output PDF stream.
     */
    @Override
    public void save(OutputStream outputStream) {
        this.flushTextBuilders();
        if (this.document != null) {
            this.document.save(outputStream);
            saved = true;
        }
    }

    /**
     The default constructor.
     */
    public PdfFileMend() {
    }

    /**
     Initializes a new instance with the input and output file names.
     @param inputFile The input file name.
     @param outputFile The output file name.
     */
    @Deprecated
    public PdfFileMend(String inputFile, String outputFile) {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.bindPdf(inputFile, null);
    }

    /**
     Initializes a new instance with the input and output streams.
     @param inputStream The input stream.
     @param outputStream The output stream.
     */
    @Deprecated
    public PdfFileMend(InputStream inputStream, OutputStream outputStream) {
        // Output goes into an in-memory buffer first, and closeInternal copies it into
        // outputStream.
        this(Stream.fromJava(inputStream), new MemoryStream2());
        this.outputStream = outputStream;
    }

    @Deprecated
    public PdfFileMend(Stream inputData, Stream outputData) {
        this.inputData = inputData;
        this.outputData = outputData;
        this.bindPdfInternal(this.inputData, null);
    }

    @Override
    public IDocument getDocument() {
        return document;
    }

    /**
     * No output destination is set here, so the caller saves explicitly.
     */
    public PdfFileMend(IDocument document) {
        super(document);
    }

    @Deprecated
    public PdfFileMend(IDocument document, String outputFile) {
        super(document);
        this.outputFile = outputFile;
    }

    @Deprecated
    public PdfFileMend(IDocument document, Stream outputData) {
        super(document);
        this.outputData = outputData;
    }

    /**
     * Used only in text positioning mode 0 to move the text box up: the top by 13 units and the
     * bottom by 11.
     */
    private static final int LINE_OFFSET = 13;
    private static final int LINE_PADDING = 2;
}
