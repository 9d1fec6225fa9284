package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextAbsorber;
import com.belvovio.signature.internal.c.a.pd.TextEncodingInternal;
import com.belvovio.signature.internal.c.a.pd.TextExtractionOptions;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Device for converting PDF pages into text format.
 */
public final class TextDevice extends PageDevice {
    private static final Logger logger = DebugLog.getLogger(TextDevice.class.getName());
    private TextExtractionOptions extractionOptions;
    /**
     * This holds the internal EncodingHelper form. The public setters convert from
     * TextEncodingInternal or Charset into it.
     */
    private EncodingHelper encoding;

    private void initialize(TextExtractionOptions extractionOptions, EncodingHelper encoding) {
        this.extractionOptions = extractionOptions;
        this.encoding = encoding;
    }

    /**
     * Options for text extraction from PDF file.
     */
    public TextExtractionOptions getExtractionOptions() {
        return extractionOptions;
    }

    /**
     * Options for text extraction from PDF file.
     */
    public void setExtractionOptions(TextExtractionOptions value) {
        extractionOptions = value;
    }

    /**
     * Encoding which should be used for the text retrieved from the PDF file.
     */
    public TextEncodingInternal getEncodingInternal() {
        // Maps the stored encoding back by equality, checking in order. It returns null when none
        // of the listed encodings matches.
        if (EncodingHelper.getAscii().equals(encoding)) {
            return TextEncodingInternal.getASCII();
        }
        if (EncodingHelper.getBigEndianUnicode().equals(encoding)) {
            return TextEncodingInternal.getBigEndianUnicode();
        }
        if (EncodingHelper.getDefault().equals(encoding)) {
            return TextEncodingInternal.getDefault();
        }
        if (EncodingHelper.getUnicode().equals(encoding)) {
            return TextEncodingInternal.getUnicode();
        }
        if (EncodingHelper.getUtf32().equals(encoding)) {
            return TextEncodingInternal.getUTF32();
        }
        if (EncodingHelper.getUtf32BigEndian().equals(encoding)) {
            return TextEncodingInternal.getUTF32BE();
        }
        if (EncodingHelper.getUtf7().equals(encoding)) {
            return TextEncodingInternal.getUTF7();
        }
        if (EncodingHelper.getUtf8().equals(encoding)) {
            return TextEncodingInternal.getUTF8();
        }
        if (EncodingHelper.getUtf8Unmarked().equals(encoding)) {
            return TextEncodingInternal.getUTF8Unmarked();
        }
        return null;
    }

    /**
     * Encoding which should be used for the text retrieved from the PDF file.
     */
    public Charset getEncoding() {
        // This is a Charset view of the same stored encoding that processInternal uses.
        return EncodingHelper.toCharset(encoding);
    }

    /**
     * Encoding which should be used for the text retrieved from the PDF file.
     */
    public void setEncodingInternal(TextEncodingInternal value) {
        // value must not be null, since getInternalFormat is called on it directly.
        encoding = value.getInternalFormat();
    }

    /**
     * Encoding which should be used for the text retrieved from the PDF file.
     */
    public void setEncoding(Charset value) {
        // The Charset is looked up by its display name, for example "UTF-8" for UTF_8, then stored
        // as with setEncodingInternal.
        setEncodingInternal(TextEncodingInternal.getEncoding(value.displayName()));
    }

    /**
     * Create a new text production device using the default extraction options.
     */
    public TextDevice() {
        // Defaults are extraction options built with 0 and Unicode encoding. The Charset
        // constructors also fall back on these options.
        initialize(new TextExtractionOptions(0), EncodingHelper.getUnicode());
    }

    /**
     * Create a new text production device using the given extraction options.
     *
     * @param extractionOptions Options for the text extraction.
     */
    public TextDevice(TextExtractionOptions extractionOptions) {
        initialize(extractionOptions, EncodingHelper.getUnicode());
    }

    /**
     * Create a new text production device using the default extraction
     * options and a defined encoding for the texts.
     *
     * @param encoding Encoding which should be used to provide the generated
     *                 texts.
     */
    public TextDevice(TextEncodingInternal encoding) {
        initialize(new TextExtractionOptions(0), encoding.getInternalFormat());
    }

    /**
     * Create a new text production device using the default extraction
     * options and a defined encoding for the texts.
     *
     * @param encoding Encoding which should be used to provide the generated
     *                 texts.
     */
    public TextDevice(Charset encoding) {

        // The Charset is resolved by display name, then handled exactly as by the
        // TextEncodingInternal constructor.
        this(TextEncodingInternal.getEncoding(encoding.displayName()));

    }

    /**
     * Create a new text production device using the given extraction options
     * and the given encoding.
     *
     * @param extractionOptions Options for the text extraction.
     * @param encoding          Encoding which should be used to provide the generated
     *                          texts.
     */
    public TextDevice(TextExtractionOptions extractionOptions, TextEncodingInternal encoding) {
        initialize(extractionOptions, encoding.getInternalFormat());
    }

    /**
     * Create a new text production device using the given extraction options
     * and the given encoding.
     *
     * @param extractionOptions Options for the text extraction.
     * @param encoding          Encoding which should be used to provide the generated
     *                          texts.
     */
    public TextDevice(TextExtractionOptions extractionOptions, Charset encoding) {

        this(extractionOptions, TextEncodingInternal.getEncoding(encoding.displayName()));

    }

    @Override
    public void processInternal(Page page, Stream output) {
        // A null page is rejected before the absorber is created.
        if (page == null) {
            throw new ArgumentException2("Page is null");
        }

        // Extraction uses the options current at call time, so setExtractionOptions affects later
        // calls.
        TextAbsorber absorber = new TextAbsorber(extractionOptions);
        absorber.visit(page);
        // The whole page text is encoded into one array with the stored encoding, then written at
        // the stream's current position.
        byte[] bytes = encoding.getBytes(absorber.getText());
        output.write(bytes, 0, bytes.length);
    }

    @Override
    public void process(Page page, OutputStream output) {
        // This follows the same buffer-then-copy pattern as PageDevice.process, logging through
        // this class's logger.
        Stream outputStream = new MemoryStream2();
        processInternal(page, outputStream);
        try {
            // rewind to the start
            if (outputStream.canSeek()) {
                outputStream.seek(0L, 0);
            }
            byte[] buffer = new byte[outputStream.toInputStream().available()];
            outputStream.toInputStream().read(buffer);

            output.write(buffer);
        } catch (IOException e) {
            logger.log(Level.INFO, "Exception occur", e);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
