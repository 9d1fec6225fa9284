/*
 * Stamps page numbers, headers, footers and caller-built stamps onto a bound PDF document, then on
 * close optionally converts and optimizes it and saves it. Input is bound as soon as a file name
 * or stream is set, and binding also suppresses document updates until saveDocument resumes them.
 * Each add method builds an internal stamp, sets its alignment and margins, and passes it to
 * applyStampToPage, or to applyStamp for caller stamps. Those methods place the stamp on every
 * page or on one page counted from 1. A one-shot stamp id, the page-number rotation and the
 * starting number are shared state copied onto each stamp as it is applied.
 */
package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.pd.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.ContentDisposition;
import com.belvovio.signature.internal.c.a.pd.ConvertErrorAction;
import com.belvovio.signature.internal.c.a.pd.Group;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.ImageStamp;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.NumberingStyle;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PageNumberStamp;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.PdfSaveOptions;
import com.belvovio.signature.internal.c.a.pd.SaveOptions;
import com.belvovio.signature.internal.c.a.pd.TextStamp;
import com.belvovio.signature.internal.c.a.pd.VerticalAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The output target is either outputStream or outputFile, because each output setter clears the
 * other; the input setters likewise keep only one of inputFile and inputStream.
 */
abstract class APdfFileStamp extends SaveableFacade implements IPdfFileStamp {
    /**
     * Used only by the path-based header and footer methods, which log file-open and close
     * failures at INFO level.
     */
    private static final Logger logger = DebugLog.getLogger(APdfFileStamp.class.getName());

    public boolean getOptimizeSize() {
        return optimizeSize;
    }

    public void setOptimizeSize(boolean value) {
        this.optimizeSize = value;
    }

    @Override
    public boolean getKeepSecurity() {
        return keepSecurity;
    }

    @Override
    public void setKeepSecurity(boolean value) {
        this.keepSecurity = value;
    }

    @Override
    @Deprecated
    public String getInputFile() {
        return inputFile;
    }

    @Override
    @Deprecated
    public void setInputFile(String value) {
        // Binding comes first because getDocument() below must return the newly bound document so
        // its updates can be suppressed. The stream is cleared so that only the file name is
        // reported as input.
        bindPdf(value, null);
        this.inputFile = value;
        this.inputStream = null;
        getDocument().suppressUpdate();
    }

    @Override
    @Deprecated
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    @Deprecated
    public void setInputStream(InputStream value) {
        this.inputFile = null;
        this.inputStream = value;
        // The Java stream is wrapped and bound in place of any file. Updates stay suppressed until
        // saveDocument calls resumeUpdate.
        bindStream(Stream.fromJava(value), null);
        getDocument().suppressUpdate();
    }

    @Override
    @Deprecated
    public String getOutputFile() {
        return outputFile;
    }

    @Override
    @Deprecated
    public void setOutputFile(String value) {
        // Setting a file drops any stream; otherwise saveDocument would prefer the stream.
        this.outputStream = null;
        this.outputFile = value;
    }

    @Override
    @Deprecated
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    @Deprecated
    public void setOutputStream(OutputStream value) {
        this.outputStream = value;
        this.outputFile = null;
    }

    @Override
    public float getPageNumberRotation() {
        // Stored as a double so it can be passed to setRotateAngle unchanged, and narrowed back to
        // float here.
        return (float) pageNumberRotation;
    }

    @Override
    public void setPageNumberRotation(float value) {
        this.pageNumberRotation = value;
    }

    @Override
    public void setConvertTo(PdfFormat value) {
        // Nothing is converted yet; the flag makes saveDocument run the conversion to this format
        // before it saves.
        this.convertRequested = true;
        this.convertTo = value;
    }

    @Override
    public float getPageHeight() {
        // Fallback height for when no document is bound or the document has no pages. Otherwise
        // the first page, at index 1, supplies the height.
        float pageHeight = 842;
        if (getDocument() != null && getDocument().getPages().size() > 0) {
            pageHeight = (float) getDocument().getPages().get_Item(1).getRect().getHeight();
        }
        return pageHeight;

    }

    @Override
    public float getPageWidth() {
        // Same rule as getPageHeight: 595 is returned unless a bound document has a first page to
        // measure.
        float pageWidth = 595;


        if (getDocument() != null && getDocument().getPages().size() > 0) {
            pageWidth = (float) getDocument().getPages().get_Item(1).getRect().getWidth();
        }
        return pageWidth;
    }

    @Override
    public int getStartingNumber() {
        return startingNumber;
    }

    @Override
    public void setStartingNumber(int value) {
        this.startingNumber = value;
    }

    /**
     * Position codes read by setStampAlignment. Any other int leaves a stamp's alignment as it
     * was.
     */
    public static final int POS_BOTTOM_MIDDLE = 0;
    public static final int POS_BOTTOM_RIGHT = 1;
    public static final int POS_UPPER_RIGHT = 2;
    public static final int POS_SIDES_RIGHT = 3;
    public static final int POS_UPPER_MIDDLE = 4;
    public static final int POS_BOTTOM_LEFT = 5;
    public static final int POS_SIDES_LEFT = 6;
    public static final int POS_UPPER_LEFT = 7;

    /**
     * Read again by applyStampToPage at apply time, so a change affects page-number stamps added
     * afterwards, not stamps already placed.
     */
    private double pageNumberRotation = 0;
    /**
     * Copied onto every PageNumberStamp in applyStampToPage.
     */
    private int startingNumber = 1;
    private boolean keepSecurity = false;
    /**
     * Takes effect only when convertRequested has been set through setConvertTo.
     */
    protected PdfFormat convertTo = PdfFormat.v_1_7;
    protected boolean convertRequested = false;

    protected InputStream inputStream;
    protected OutputStream outputStream;
    protected String inputFile;
    protected String outputFile;
    protected ContentDisposition contentDisposition = ContentDisposition.Inline;
    protected SaveOptions saveOptions = new PdfSaveOptions();
    protected String attachmentName = "result.pdf";
    private boolean optimizeSize = false;

    /**
     * -1 means no id. Any other value is attached to the next stamp applied and then reset to -1.
     */
    private int stampId = -1;

    public APdfFileStamp(String input, String output) {
        // setInputFile binds the document, so the document is loaded before the output target is
        // recorded.
        this.setInputFile(input);
        this.setOutputFile(output);
    }

    public APdfFileStamp(InputStream input, OutputStream output) {
        this.setInputStream(input);
        this.setOutputStream(output);
    }

    public APdfFileStamp(String input, String output, boolean keepSecurity) {
        this.setInputFile(input);
        this.setOutputFile(output);
        this.setKeepSecurity(keepSecurity);
    }

    public APdfFileStamp(InputStream input, OutputStream output, boolean keepSecurity) {
        this.setInputStream(input);
        this.setOutputStream(output);
        this.setKeepSecurity(keepSecurity);
    }

    @Override
    public void close() {
        // Saving comes before super.close so the bound document can still be saved. Because
        // dispose routes here, disposing also writes the output.
        saveDocument();
        super.close();
        // The fields are cleared only after saving, because saveDocument reads the output targets.
        this.inputFile = null;
        this.outputFile = null;
        this.inputStream = null;
        this.outputStream = null;
    }

    protected void saveDocument() {
        ensureBound();
        // resumeUpdate undoes the suppressUpdate done when input was bound, so updates are back on
        // before conversion and saving.
        getDocument().resumeUpdate();
        if (convertRequested) {
            // The temporary memory stream is disposed whether or not conversion succeeds. A false
            // result stops saveDocument with ArgumentException3 before anything is written.
            Stream temp = new MemoryStream2();
            try {
                if (!getDocument().convertInternal(temp, convertTo, ConvertErrorAction.None)) {
                    throw new ArgumentException3("File could not be converted into specified format");
                }
            } finally {
                temp.dispose();
            }
        }

        IDocument document = getDocument();
        if (getOptimizeSize()) {
            document.optimizeResources();
        }
        // An output stream takes precedence over an output file. With neither set, the document is
        // prepared but not written.
        if (getOutputStream() != null) {
            document.save(getOutputStream());
        } else if (getOutputFile() != null) {
            document.save(getOutputFile());
        }
    }

    /**
     * Runs the same conversion and optimization steps as saveDocument, without resuming updates or
     * writing any output.
     */
    private void convertAndOptimize() {
        if (convertRequested) {
            Stream temp = new MemoryStream2();
            try {
                if (!getDocument().convertInternal(temp, convertTo, ConvertErrorAction.None)) {
                    throw new ArgumentException3("File could not be converted into specified format");
                }
            } finally {
                temp.dispose();
            }
        }
        if (getOptimizeSize()) {
            getDocument().optimizeResources();
        }
    }

    @Override
    @Deprecated
    public void dispose() {
        close();
    }

    @Override
    public void addStamp(Stamp stamp) {
        ensureBound();
        // Caller-built stamps go through applyStamp, which honours the stamp's page list, its page
        // number and its blending color space.
        applyStamp(stamp);
    }

    private NumberingStyle numberingStyle = NumberingStyle.NumeralsArabic;

    public NumberingStyle getNumberingStyle() {
        return numberingStyle;
    }

    public void setNumberingStyle(NumberingStyle value) {
        this.numberingStyle = value;
    }

    @Override
    public void addPageNumber(String text) {
        ensureBound();
        // Bottom centre of every page, using the numbering style from setNumberingStyle. Rotation
        // is set again in applyStampToPage.
        PageNumberStamp stamp = new PageNumberStamp(text);
        stamp.setRotateAngle(pageNumberRotation);
        stamp.setNumberingStyle(getNumberingStyle());
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        stamp.setVerticalAlignment(VerticalAlignment.Bottom);
        applyInternalStamp(stamp);
    }

    @Override
    public void addPageNumber(FormattedText text) {
        ensureBound();
        // This overload sets no numbering style, so the value from setNumberingStyle is not
        // applied to this stamp.
        PageNumberStamp stamp = new PageNumberStamp(text);
        stamp.setRotateAngle(pageNumberRotation);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        stamp.setVerticalAlignment(VerticalAlignment.Bottom);
        applyInternalStamp(stamp);
    }

    @Override
    public void addPageNumber(String text, int position, float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
        ensureBound();
        PageNumberStamp stamp = new PageNumberStamp(text);
        stamp.setRotateAngle(pageNumberRotation);
        // The position sets the alignment first, and the four margins are then set on top of that
        // alignment.
        setStampAlignment(position, stamp);
        stamp.setLeftMargin(leftMargin);
        stamp.setRightMargin(rightMargin);
        stamp.setTopMargin(topMargin);
        stamp.setBottomMargin(bottomMargin);
        applyInternalStamp(stamp);
    }

    @Override
    public void addPageNumber(String text, float xIndent, float yIndent) {
        // Both alignments are set to None, and the stamp gets explicit x and y indents instead of
        // a page-edge position.
        PageNumberStamp stamp = new PageNumberStamp(text);
        stamp.setXIndent(xIndent);
        stamp.setYIndent(yIndent);
        stamp.setRotateAngle(pageNumberRotation);
        stamp.setHorizontalAlignment(HorizontalAlignment.None);
        stamp.setVerticalAlignment(VerticalAlignment.None);
        applyInternalStamp(stamp);
    }

    @Override
    public void addPageNumber(FormattedText text, int position, float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
        PageNumberStamp stamp = new PageNumberStamp(text);
        setStampAlignment(position, stamp);
        stamp.setRotateAngle(pageNumberRotation);
        stamp.setLeftMargin(leftMargin);
        stamp.setRightMargin(rightMargin);
        stamp.setTopMargin(topMargin);
        stamp.setBottomMargin(bottomMargin);

        applyInternalStamp(stamp);
    }

    @Override
    public void addPageNumber(FormattedText text, float xIndent, float yIndent) {
        PageNumberStamp stamp = new PageNumberStamp(text);
        stamp.setHorizontalAlignment(HorizontalAlignment.None);
        stamp.setVerticalAlignment(VerticalAlignment.None);
        stamp.setRotateAngle(pageNumberRotation);
        stamp.setXIndent(xIndent);
        stamp.setYIndent(yIndent);
        applyInternalStamp(stamp);
    }

    @Override
    public void addHeader(FormattedText text, float topMargin) {
        ensureBound();

        // A text stamp centred at the top of every page, with topMargin as its top margin.
        com.belvovio.signature.internal.c.a.pd.Stamp stamp = new TextStamp(text);
        stamp.setTopMargin(topMargin);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        stamp.setVerticalAlignment(VerticalAlignment.Top);

        applyInternalStamp(stamp);
    }

    @Override
    public void addHeader(FormattedText text, float topMargin, float leftMargin, float rightMargin) {
        TextStamp stamp = new TextStamp(text);
        stamp.setLeftMargin(leftMargin);
        stamp.setRightMargin(rightMargin);
        stamp.setTopMargin(topMargin);
        stamp.setVerticalAlignment(VerticalAlignment.Top);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);

        applyInternalStamp(stamp);
    }

    @Override
    public void addHeader(String header, float topMargin) {
        // header is a path to an image file. The file is opened here, stamped through the
        // InputStream overload and closed in finally. A missing file is logged and rethrown as a
        // RuntimeException that carries only the message; a close failure is only logged.
        InputStream stream = null;
        try {
            stream = new FileInputStream(header);
            addHeader(stream, topMargin);
        } catch (FileNotFoundException e) {
            logger.log(Level.INFO, "Exception occur", e);
            throw new RuntimeException(e.getMessage());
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

    @Override
    public void addHeader(String header, float topMargin, float leftMargin, float rightMargin) {
        // Same file handling as the two-argument path overload, with the left and right margins
        // passed through to the image stamp.
        InputStream stream = null;
        try {
            stream = new FileInputStream(header);
            addHeader(stream, topMargin, leftMargin, rightMargin);
        } catch (FileNotFoundException e) {
            logger.log(Level.INFO, "Exception occur", e);
            throw new RuntimeException(e.getMessage());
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

    @Override
    public void addHeader(InputStream header, float topMargin) {
        ensureBound();

        // Image stamp centred at the top of every page, with topMargin as its top margin.
        ImageStamp stamp = new ImageStamp(header);
        stamp.setTopMargin(topMargin);
        stamp.setVerticalAlignment(VerticalAlignment.Top);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);

        applyInternalStamp(stamp);
    }

    @Override
    public void addHeader(InputStream header, float topMargin, float leftMargin, float rightMargin) {
        ensureBound();

        ImageStamp stamp = new ImageStamp(header);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        stamp.setVerticalAlignment(VerticalAlignment.Top);
        stamp.setLeftMargin(leftMargin);
        stamp.setTopMargin(topMargin);
        stamp.setRightMargin(rightMargin);

        applyInternalStamp(stamp);
    }

    @Override
    public void addFooter(FormattedText text, float bottomMargin) {
        ensureBound();
        // Text footer centred at the bottom of every page, with bottomMargin as its bottom margin.
        TextStamp stamp = new TextStamp(text);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        stamp.setVerticalAlignment(VerticalAlignment.Bottom);
        stamp.setBottomMargin(bottomMargin);
        applyInternalStamp(stamp);

    }

    @Override
    public void addFooter(FormattedText text, float bottomMargin, float leftMargin, float rightMargin) {
        ensureBound();
        TextStamp stamp = new TextStamp(text);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        stamp.setVerticalAlignment(VerticalAlignment.Bottom);
        stamp.setLeftMargin(leftMargin);
        stamp.setRightMargin(rightMargin);
        stamp.setBottomMargin(bottomMargin);
        applyInternalStamp(stamp);

    }

    @Override
    public void addFooter(String footer, float bottomMargin) {
        ensureBound();
        // Unlike addHeader, any Exception raised while opening or stamping is logged and rethrown
        // as a RuntimeException with only the message, not just a missing file.
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(footer);
            addFooter(stream, bottomMargin);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occur", e);
            throw new RuntimeException(e.getMessage());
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

    @Override
    public void addFooter(String footer, float bottomMargin, float leftMargin, float rightMargin) {
        ensureBound();
        // Same handling as the two-argument path overload, with the left and right margins passed
        // through.
        InputStream stream = null;
        try {
            stream = new FileInputStream(footer);
            addFooter(stream, bottomMargin, leftMargin, rightMargin);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occur", e);
            throw new RuntimeException(e.getMessage());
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

    @Override
    public void addFooter(InputStream footer, float bottomMargin) {
        ensureBound();
        // Image footer centred at the bottom of every page, with bottomMargin as its bottom
        // margin.
        ImageStamp stamp = new ImageStamp(footer);
        stamp.setBottomMargin(bottomMargin);
        stamp.setVerticalAlignment(VerticalAlignment.Bottom);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        applyInternalStamp(stamp);
    }

    @Override
    public void addFooter(InputStream footer, float bottomMargin, float leftMargin, float rightMargin) {
        ensureBound();
        ImageStamp stamp = new ImageStamp(footer);
        stamp.setHorizontalAlignment(HorizontalAlignment.Center);
        stamp.setVerticalAlignment(VerticalAlignment.Bottom);
        stamp.setBottomMargin(bottomMargin);
        stamp.setLeftMargin(leftMargin);
        stamp.setRightMargin(rightMargin);
        applyInternalStamp(stamp);
    }

    @Override
    public void addPageNumber(String text, int position) {
        ensureBound();
        // The position picks the corner or edge. No margins or numbering style are set in this
        // overload.
        PageNumberStamp stamp = new PageNumberStamp(text);
        setStampAlignment(position, stamp);
        stamp.setRotateAngle(pageNumberRotation);
        applyInternalStamp(stamp);
    }

    @Override
    public void addPageNumber(FormattedText text, int position) {
        ensureBound();
        PageNumberStamp stamp = new PageNumberStamp(text);
        setStampAlignment(position, stamp);
        stamp.setRotateAngle(pageNumberRotation);
        applyInternalStamp(stamp);
    }

    public APdfFileStamp() {
        super();
    }

    public APdfFileStamp(IDocument document) {
        // Wraps a document that is already built. Unlike the constructors that set an input, this
        // one makes no bindPdf or suppressUpdate call.
        super(document);
    }

    public APdfFileStamp(IDocument document, String outputFile) {
        super(document);
        setOutputFile(outputFile);
    }

    public APdfFileStamp(IDocument document, OutputStream outputStream) {
        super(document);
        setOutputStream(outputStream);
    }

    private void applyInternalStamp(com.belvovio.signature.internal.c.a.pd.Stamp stamp) {
        // Page 0 means every page.
        applyStampToPage(stamp, 0);
    }

    private void applyStampToPage(com.belvovio.signature.internal.c.a.pd.Stamp stamp, int pageNumber) {
        ensureBound();
        // The pending id applies to this one stamp. The finally block resets it even when the page
        // number is rejected.
        if (stampId != -1) {
            stamp.setStampId(stampId);
        }
        try {
            if (stamp instanceof PageNumberStamp) {
                // Rotation and starting number are overwritten from the facade's current settings,
                // so any values set when the stamp was built are replaced.
                TypeConverter.convert(stamp, PageNumberStamp.class).setRotateAngle(pageNumberRotation);
                TypeConverter.convert(stamp, PageNumberStamp.class).setStartingNumber(getStartingNumber());
            }

            // Example with a 4-page document: 0 stamps pages 1 to 4, 3 stamps only page 3, and 5
            // or -1 throws ArgumentException3.
            if (pageNumber == 0) {
                Iterator iterator = InternalHelper.toIterable(getDocument().getPages()).iterator();
                while (iterator.hasNext()) {
                    ((Page) iterator.next()).addStamp(stamp);
                }
            } else if (pageNumber > 0 && pageNumber <= getDocument().getPages().size()) {
                getDocument().getPages().get_Item(pageNumber).addStamp(stamp);
            } else {
                throw new ArgumentException3("Invalid stamp page number: PageNumber must be in range 1...N where N is number of document pages");
            }
        } finally {
            stampId = -1;
        }
    }

    void applyStamp(Stamp stamp) {
        // The public stamp is converted to the internal form once, and that same object is added
        // to each target page.
        com.belvovio.signature.internal.c.a.pd.Stamp internalStamp = stamp.toInternalStamp();

        // With a page list, numbers outside 1..N are skipped without error. If the stamp also
        // names a page number, only that page from the list is stamped. Example: pages {1,3,5},
        // page number 3 and a 4-page document give a stamp on page 3 only.
        if (stamp.getPages() != null) {
            if (stampId != -1) {
                internalStamp.setStampId(stampId);
            }
            // The id is used up here as well, the same way applyStampToPage uses it up.
            stampId = -1;
            for (int pageNumber : stamp.getPages()) {
                if ((getDocument().getPages().size() >= pageNumber) && (pageNumber > 0)) {
                    if (stamp.getPageNumber() == 0 || pageNumber == stamp.getPageNumber()) {
                        getDocument().getPages().get_Item(pageNumber).addStamp(internalStamp);
                    }
                }
            }
        } else {
            // Without a page list, the stamp's page number goes through the range check, where 0
            // means all pages.
            applyStampToPage(internalStamp, stamp.getPageNumber());
        }

        // The blending color space targets the page list if there is one. Otherwise it targets the
        // single page number, or null (all pages) when that number is 0. With a page list, the
        // whole list is used here even when a page number narrowed the stamping.
        int[] pageNumbers = stamp.getPages() == null && stamp.getPageNumber() != 0 ?
                new int[]{stamp.getPageNumber()} : stamp.getPages();

        applyBlendingSpace(stamp.getBlendingSpace(), pageNumbers);
    }

    private void applyBlendingSpace(BlendingColorSpace blendingSpace, int[] pageNumbers) {
        // Out-of-range numbers are skipped rather than rejected, and a null array covers every
        // page.
        if (pageNumbers != null) {
            for (int pageNumber : pageNumbers) {
                if (pageNumber > 0 && pageNumber <= getDocument().getPages().size()) {
                    applyBlendingSpaceToPage(blendingSpace, getDocument().getPages().get_Item(pageNumber));
                }
            }
        } else {
            Iterator iterator = InternalHelper.toIterable(getDocument().getPages()).iterator();
            while (iterator.hasNext()) {
                applyBlendingSpaceToPage(blendingSpace, (Page) iterator.next());
            }
        }
    }

    private static void applyBlendingSpaceToPage(BlendingColorSpace blendingSpace, Page page) {
        // DeviceRGB and DeviceCMYK give the page a group with that color space, Auto throws, and
        // any other value leaves the page unchanged. A null value makes the enum switch throw
        // NullPointerException.
        switch (blendingSpace) {
            case DeviceRGB:
                new Group(page).setColorSpace(ColorSpace.DeviceRGB);
                break;
            case DeviceCMYK:
                new Group(page).setColorSpace(ColorSpace.DeviceCMYK);
                break;
            case Auto:
                throw new UnsupportedOperationException("Specified blending color space is not supported");
            default:
                break;
        }
    }

    private void setStampAlignment(int position, com.belvovio.signature.internal.c.a.pd.Stamp stamp) {
        // Maps the POS_ codes to vertical and horizontal alignment. An unknown code changes
        // nothing, so the stamp keeps its earlier alignment.
        switch (position) {
            case POS_UPPER_RIGHT: {
                stamp.setVerticalAlignment(VerticalAlignment.Top);
                stamp.setHorizontalAlignment(HorizontalAlignment.Right);
                break;
            }
            case POS_BOTTOM_RIGHT: {
                stamp.setVerticalAlignment(VerticalAlignment.Bottom);
                stamp.setHorizontalAlignment(HorizontalAlignment.Right);
                break;
            }
            case POS_SIDES_RIGHT: {
                stamp.setVerticalAlignment(VerticalAlignment.Center);
                stamp.setHorizontalAlignment(HorizontalAlignment.Right);
                break;
            }
            case POS_UPPER_LEFT: {
                stamp.setVerticalAlignment(VerticalAlignment.Top);
                stamp.setHorizontalAlignment(HorizontalAlignment.Left);
                break;
            }
            case POS_BOTTOM_LEFT: {
                stamp.setVerticalAlignment(VerticalAlignment.Bottom);
                stamp.setHorizontalAlignment(HorizontalAlignment.Left);
                break;
            }
            case POS_SIDES_LEFT: {
                stamp.setVerticalAlignment(VerticalAlignment.Center);
                stamp.setHorizontalAlignment(HorizontalAlignment.Left);
                break;
            }
            case POS_UPPER_MIDDLE: {
                stamp.setVerticalAlignment(VerticalAlignment.Top);
                stamp.setHorizontalAlignment(HorizontalAlignment.Center);
                break;
            }
            case POS_BOTTOM_MIDDLE: {
                stamp.setVerticalAlignment(VerticalAlignment.Bottom);
                stamp.setHorizontalAlignment(HorizontalAlignment.Center);
                break;
            }
            default:
                break;
        }
    }

    public int getStampId() {
        return stampId;
    }

    public void setStampId(int value) {
        // Set this just before adding a stamp, because applying that stamp resets the id to -1.
        stampId = value;
    }

    @Override
    public ContentDisposition getContentDisposition() {
        return contentDisposition;
    }

    @Override
    public void setContentDisposition(ContentDisposition value) {
        this.contentDisposition = value;
    }

    @Override
    public SaveOptions getSaveOptions() {
        return saveOptions;
    }

    @Override
    public void setSaveOptions(SaveOptions value) {
        this.saveOptions = value;
    }

    @Override
    public String getAttachmentName() {
        return attachmentName;
    }

    @Override
    public void setAttachmentName(String value) {
        this.attachmentName = value;
    }

}
