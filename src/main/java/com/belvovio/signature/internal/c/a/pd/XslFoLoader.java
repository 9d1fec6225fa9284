/*
 * Loads XSL-FO input into a PDF document. The input is optionally transformed with a stylesheet
 * first, and a base URI is resolved for relative references. The input is then rendered to pages
 * and the pages are converted. Formatting messages raised while rendering go to a
 * FormattingErrorHandler whose handling type 0, 1 or 2 collects them, throws at once, or asks the
 * warning callback. If rendering throws, handleException uses the same type to rethrow, wrap with
 * the collected messages, or return quietly after a callback abort, in which case no pages are
 * converted.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.WarningHandling.Decision;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsLoader;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.MessageLogger;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ApsDocumentLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.logging.Level;
import java.util.logging.Logger;

class XslFoLoader extends ApsLoader {
    private static final Logger logger = DebugLog.getLogger(XslFoLoader.class.getName());

    /**
     * Appends a separator when the path does not already end in one: a slash if the path contains
     * any slash, else a backslash. For example "C:\docs" becomes "C:\docs\", "/home/docs" becomes
     * "/home/docs/", and "a/b\c" becomes "a/b\c/".
     */
    protected static String normalizeBasePath(String basePath) {
        String dSeparator = CharUtil.toString(PathHelper.BACKSLASH);
        String sSeparator = CharUtil.toString(PathHelper.SLASH);
        String path = StringHelper.trim(basePath, new char[]
                {});
        if (!StringHelper.endsWith(path, dSeparator) && !StringHelper.endsWith(path, sSeparator))
            return StringHelper.contains(path, sSeparator)
                    ? StringHelper.concat(new String[]{path, sSeparator})
                    : StringHelper.concat(new String[]{path, dSeparator});
        else
            return path;
    }

    static void load(ADocument document, Stream stream, XslFoLoadOptions options) {
        // Base path comes from options, otherwise from the directory of a file stream, otherwise
        // stays empty. An empty path still reaches normalizeBasePath and becomes a lone backslash.
        String basePath = StringHelper.EMPTY;

        if (!StringHelper.isNullOrEmpty(options.getBasePath()))
            basePath = options.getBasePath();
        else if (TypeConverter.isInstance(stream, FileStream2.class))
            basePath = PathHelper.getDirectoryName(TypeConverter.cast(stream, FileStream2.class).getPath());

        Stream input = stream;

        // With a stylesheet, the transformed text replaces the input as bytes in the default
        // encoding. When sourcePath is set, that text is also written to the file at sourcePath.
        if (options.getStylesheet() != null) {
            String source = transformSource(stream, options.getStylesheet(), options.getDocument());
            input = new MemoryStream2(EncodingHelper.getDefaultEncoding().getBytes(source));

            if (!StringHelper.isNullOrEmpty(options.sourcePath)) {
                FileStreams.writeAllText(options.sourcePath, source);
            }
        }

        RenderOptions opts = new RenderOptions();
        opts.setResolver(new ApsLoader.DefaultResolver());
        if (basePath != null)
            opts.setBaseUri(new Uri(PathHelper.toUriString(normalizeBasePath(basePath))));

        // The handler constructor checks that the handling type and warning handler match and
        // throws before any rendering starts.
        opts.setEventHandler(new FormattingErrorHandler(options.getParsingErrorsHandlingType(), options.getWarningHandler()));

        GenericList<Page2> pages = new GenericList<Page2>();
        // Any RuntimeException from rendering is logged and passed to handleException. If that
        // returns without throwing, the method returns and the document gets no pages.
        try {
            pages = ApsDocumentLoader.loadPages(input, opts);
        } catch (RuntimeException e) {
            DebugLog.logError(e);
            logger.log(Level.INFO, "Exception occur", e);
            handleException(new CssException(e), opts);
            return;
        }

        convertApsPagesToPdfDocument(pages, document, options);
    }

    private static void handleException(CssException e, RenderOptions opts) {
        // Relies on the event handler being the FormattingErrorHandler installed in load.
        switch (((FormattingErrorHandler) opts.getEventHandler()).handlingType) {
            case 0:
                throw buildException(e, opts);
            // Type 1 rethrows unchanged; logMessage already threw on the first formatting message,
            // and that error arrives here wrapped.
            case 1:
                throw e;
            case 2:
                // Recognizes a callback abort: the message must contain the FormatException class
                // name after index 0, and the inner exception's message must equal ABORT_MESSAGE
                // as thrown by logMessage.
                boolean aborted = e.getMessage().indexOf(
                        "com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException") > 0
                        && FormattingErrorHandler.ABORT_MESSAGE.equals(e.getInnerException().getMessage());
                if (aborted)
                    return;
                else
                    throw buildException(e, opts);
            default:
                throw new PdfException("Invalid FoFormattingHandlingType encountered!");
        }
    }

    /**
     * With no collected messages the original exception is returned. Otherwise a PdfException is
     * built that lists every message separated by dashed lines between rules of equals signs, with
     * the original as its cause.
     */
    private static CssException buildException(CssException e, RenderOptions opts) {
        GenericList<String> errors = ((FormattingErrorHandler) opts.getEventHandler()).errors;
        CssException res;

        DebugLog.logError(e);
        if (errors.size() == 0) {
            res = e;
        } else {
            String exceptionMessage = StringHelper.concat(StringHelper.concat(StringHelper.concat(
                    StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat(
                    "Exception occured during import of source Xslfo. \r\n", StringHelper.concat(new String[]
                            {"Exception's message is : '", e.getMessage(), "' .\\r\\n"})),
                    "  Since in conversion's options selected mode of ignoring validation errors,"),
                    "  and such errors was detected, this exception can be result of that bad formatting. "),
                    "Here is list of found formatting errors : "), "============================================\r\n"),
                    StringHelper.join("---------------------------------\r\n", errors.toArray(new String[0]))),
                    "============================================\r\n");

            res = new PdfException(exceptionMessage, e);
        }

        return res;
    }

    private static class FormattingErrorHandler implements MessageLogger {
        /**
         * Set by the public constructor, which accepts only 0, 1 or 2; the private one leaves it
         * at 0.
         */
        int handlingType = 0; // possible 0, 1 ,2
        /**
         * Filled by type 0 for every message and by type 2 when the callback decides to continue.
         */
        GenericList<String> errors = new GenericList<String>();

        private FormattingErrorHandler() {
        }

        FormattingErrorHandler(int aHandlingType, WarningCallback warningHandler) {
            // A warning handler is allowed only with type 2, and type 2 requires one: (0, handler)
            // and (2, null) both throw, while (1, null) is accepted.
            if (warningHandler != null && aHandlingType != 2)
                throw new PdfException(
                        "If supplied custom warning handler,formatting handling type XslFoLoadOptions.XslfoFormattingErrorsHandlingType must be set as  'InvokeCustomHandler')!");

            switch (aHandlingType) {
                case 0:
                case 1:
                    break;
                case 2:
                    if (warningHandler == null)
                        throw new PdfException(
                                "If selected custom error handling of source XSLFO bad formatting('InvokeCustomHandler'), warning handler must be supplied in XslfoLoadOptions.WarningCallback!");
                    break;
                default:
                    throw new PdfException("Unexpected FoFormattingHandlingType detected!");
            }

            this.handlingType = aHandlingType;
            this.warningCallback = warningHandler;
        }

        @Override
        public void logMessage(String error) {
            switch (handlingType) {
                case 0:
                    errors.addItem(error);
                    break;
                case 1:
                    throw new PdfException(StringHelper.concat(new String[]
                            {"Invalid source XSLFO-document detected! Formatting error is :  \r\n '", error, "' \r\n ."}));
                case 2:
                    WarningInfo info = new WarningInfo(99, error);
                    // Any decision other than Continue throws FormatException2 with ABORT_MESSAGE,
                    // which handleException later treats as a quiet abort.
                    Decision dec = warningCallback.handle(info);
                    if (dec == Decision.Continue) {
                        errors.addItem(error);
                    } else {
                        throw new FormatException2(ABORT_MESSAGE);
                    }
                    break;
                default:
                    throw new PdfException("Unknown FoFormattingHandlingType found!");
            }
        }

        private WarningCallback warningCallback;

        /**
         * Read both where the abort is thrown and where handleException detects it, so the two
         * stay in step.
         */
        static final String ABORT_MESSAGE = "Conversion aborted by customer because of found XSLFO formattimg issue!";
    }
}
