package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for graphic devices.
 */
public abstract class PageDevice extends Device {
    private static final Logger logger = DebugLog.getLogger(PageDevice.class.getName());

    /**
     * Subclasses write the converted page into the given stream. The OutputStream overload below
     * routes its output through an in-memory buffer.
     */
    public abstract void processInternal(Page page, Stream output);

    /**
     * Convert the contents of the PDF page to another format and save it
     * to the specified output stream.
     *
     * @param page   PDF page to be converted to another format.
     * @param output Output stream for the converted page.
     */
    public void process(Page page, OutputStream output) {
        // The page is rendered into memory first, then copied to the caller's stream in a single
        // write.
        Stream outputStream = new MemoryStream2();
        processInternal(page, outputStream);
        try {
            // rewind to the start
            if (outputStream.canSeek()) {
                // After rendering, the position is at the end of the data. Seeking back to 0 lets
                // the read below start from the first byte.
                outputStream.seek(0L, 0);
            }
            // The buffer is sized from available(), which after the rewind counts every rendered
            // byte.
            byte[] buffer = new byte[outputStream.toInputStream().available()];
            outputStream.toInputStream().read(buffer);

            output.write(buffer);
        } catch (IOException e) {
            // IOException is logged at INFO and rethrown unchecked, so the caller learns that the
            // copy failed.
            logger.log(Level.INFO, "Exception occur", e);
            throw new RuntimeException(e);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Convert the contents of the PDF page to another format and save it
     * to the specified path.
     *
     * @param page     PDF page to be converted to another format.
     * @param fileName Path to the file for the converted page.
     */
    public void process(Page page, String fileName) {
        java.io.File outputFileInfo = new java.io.File(fileName);
        // The path is made absolute first, so a bare file name still has a parent directory
        // instead of null.
        java.io.File outputDirectory = new java.io.File(outputFileInfo.getAbsolutePath()).getParentFile();
        if (outputDirectory != null && !outputDirectory.exists()) {
            if (!outputDirectory.mkdirs()) {
                throw new PdfException("The path (" + outputDirectory.getAbsolutePath() + ") cannot be created.");
            }
        }
        FileStream2 outputStream = new FileStream2(fileName, 2);
        try {
            // The file stream is disposed even if rendering throws.
            processInternal(page, outputStream);
        }
        finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }
    }

    /**
     * This does nothing in this class.
     */
    public void process(Page page, GraphicsContext graphicsContext) {
    }
}
