/*
 * Turns HTML or SVG content into saved output or an HtmlDocument; the input can be a document,
 * URL, markup string, file path or stream. Conversion methods pass their input, as is or wrapped
 * in a source object, to one of six shared static collaborators picked by method family. They then
 * hand the returned result to ensureNoError, which throws when the result reports failure.
 * Template-rendering methods first wrap their Configuration in a SecurityFlagsOption holding the
 * flags with bit 0x80 ORed in, and dispose it in finally. Each SourceDocument and ImportSource is
 * also disposed in finally. Overloads taking an InputStream collection route through a
 * MemoryStreamProvider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.functions.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.html.io.MemoryStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.ImageSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MHTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MarkdownSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.PdfSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.TextSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.XpsSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.scope.TemporaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.templating.RenderOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Holds no instance state: every method and field is static and the public constructor does
 * nothing. Overloads differ only in input kind, optional Configuration or baseUrl, save-options
 * type and output target (a path, a stream provider or a stream collection). Java picks among them
 * by the static types of the arguments, so passing null for an options parameter can make a call
 * ambiguous at compile time.
 */
public class HtmlConverter {
    /**
     * Renderer for the convert and convertToDocument families. renderAndSave writes to a path, and
     * render returns a result whose value is cast to HtmlDocument. Being a static field, one
     * renderer instance serves every call and every thread that reaches this class.
     */
    private static ITemplateRenderer documentFactory = new TemplateRenderer();
    /**
     * Saver behind saveDocument, saveUrl and saveString for PDF, MHTML, Markdown, XPS, text and
     * image options. Depending on the overload it receives either a plain HtmlDocument or an
     * HtmlDocumentSource, and either a path or an ICreateStreamProvider as the target.
     */
    private static SaveOperations documentSource = new DocumentSaver();
    /**
     * Saver used only by the saveStreamWithOptions and saveFileWithOptions families, which
     * otherwise mirror saveStream and saveFileStream. Which of the two savers handles a
     * SourceDocument depends solely on the method name the caller uses.
     */
    private static IFormatSaver contentSaver = new FormatSaver();
    /**
     * Saver for every saveSvg method. It takes either the raw SVGDocument, in the path overloads
     * of saveSvgDocument, or an SvgMergeDocument wrapper everywhere else.
     */
    private static ISvgSaver pageWriter = new SvgSaver();
    /**
     * Saver used by saveStream and saveFileStream. Each call gets a fresh SourceDocument, which
     * the calling method disposes after save returns or throws.
     */
    private static IRenderSaver streamLoader = new HtmlRenderSaver();
    /**
     * Loader for importDocument, whose load result is cast to HtmlDocument, and for importToFile,
     * whose save writes straight to a path. It is the only one of the six collaborators declared
     * final, so it cannot be reassigned after class initialisation.
     */
    private static final ITemplateLoader saveProcessor = new HtmlTemplateLoader();

    /**
     * Nothing to set up, since all work goes through static methods and static collaborators.
     */
    public HtmlConverter() {
    }

    /**
     * Renders the given document through the template renderer and writes the output to
     * outputPath. The template is built from the document alone, so the fresh Configuration
     * created here reaches rendering only as the separate argument to renderAndSave. On a failed
     * result, the result's own exception propagates after the finally block has disposed the
     * option.
     */
    public static void convertDocument(HtmlDocument document, TemplateSource templateSource, RenderOptions renderOptions, String outputPath) {
        // A new Configuration per call confines the security change below to an object that no
        // caller holds.
        Configuration configuration = new Configuration();
        // Created before the try, so if this constructor throws there is nothing to dispose. The
        // value it carries is the current flags ORed with 0x80. Flags 0x03 give 0x83, and flags
        // that already hold that bit, such as 0x85, give the same 0x85.
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(document);
            // renderAndSave renders and writes in one call. Its result is checked inside the try,
            // so the exception thrown for a failure still passes through the finally.
            ensureNoError(documentFactory.renderAndSave(template, configuration, templateSource, renderOptions, outputPath));
        } finally {
            // Reached on success, on a failed result thrown by ensureNoError, and on any exception
            // from the HtmlTemplate constructor or the renderer.
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Same flow as convertDocument, except that the template is built from the URL together with
     * the configuration, so template and renderer share one Configuration object.
     */
    public static void convertUrl(Url url, TemplateSource templateSource, RenderOptions renderOptions, String outputPath) {
        // Fresh per call, so the bit change stays local to this invocation.
        Configuration configuration = new Configuration();
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(url, configuration);
            ensureNoError(documentFactory.renderAndSave(template, configuration, templateSource, renderOptions, outputPath));
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Uses the caller's Configuration instead of a new one, so the option works on an object the
     * caller still holds. Once this returns, the caller sees whatever state dispose left in it. A
     * null configuration fails inside the SecurityFlagsOption constructor, which calls
     * getSecurity, before the try is entered.
     */
    public static void convertUrl(Url url, Configuration configuration, TemplateSource templateSource, RenderOptions renderOptions, String outputPath) {
        // Wraps the caller's object directly; no copy of the configuration is made in this method.
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(url, configuration);
            ensureNoError(documentFactory.renderAndSave(template, configuration, templateSource, renderOptions, outputPath));
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Parses the markup string with a fresh Configuration and no base URL, then renders and writes
     * it. The baseUrl overloads below add a base; this one supplies none.
     */
    public static void convertString(String htmlCode, TemplateSource templateSource, RenderOptions renderOptions, String outputPath) {
        Configuration configuration = new Configuration();
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(htmlCode, configuration);
            ensureNoError(documentFactory.renderAndSave(template, configuration, templateSource, renderOptions, outputPath));
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Caller-configuration form of the string overload. As with convertUrl, the option, the
     * template and the renderer all see the caller's object, and a null configuration fails before
     * the try.
     */
    public static void convertString(String htmlCode, Configuration configuration, TemplateSource templateSource, RenderOptions renderOptions, String outputPath) {
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(htmlCode, configuration);
            ensureNoError(documentFactory.renderAndSave(template, configuration, templateSource, renderOptions, outputPath));
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Passes baseUrl into the template alongside the markup. The string is not checked here, so
     * any validation of it happens in HtmlTemplate or later.
     */
    public static void convertString(String htmlCode, String baseUrl, TemplateSource templateSource, RenderOptions renderOptions, String outputPath) {
        Configuration configuration = new Configuration();
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(htmlCode, baseUrl, configuration);
            ensureNoError(documentFactory.renderAndSave(template, configuration, templateSource, renderOptions, outputPath));
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Combines baseUrl with the caller's Configuration. That one object is wrapped by the option
     * and shared by both the template and the renderer.
     */
    public static void convertString(String htmlCode, String baseUrl, Configuration configuration, TemplateSource templateSource, RenderOptions renderOptions, String outputPath) {
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(htmlCode, baseUrl, configuration);
            ensureNoError(documentFactory.renderAndSave(template, configuration, templateSource, renderOptions, outputPath));
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Renders without writing anything: render returns a TypedResult whose value is handed back as
     * an HtmlDocument. As in convertDocument, the template is built from the document alone, and
     * the fresh configuration travels only as a renderer argument.
     */
    public static HtmlDocument convertToDocument(HtmlDocument document, TemplateSource templateSource, RenderOptions renderOptions) {
        Configuration configuration = new Configuration();
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            HtmlTemplate template = new HtmlTemplate(document);
            // The result is checked before its value is used, so a failed render surfaces as the
            // result's own exception rather than as a bad cast.
            TypedResult result = documentFactory.render(template, configuration, templateSource, renderOptions);
            ensureNoError(result);
            // The cast and the return value are computed first; then the finally disposes the
            // option; then the value is returned. A value of any other type throws
            // ClassCastException, which still passes through the finally.
            return (HtmlDocument) result.getResult();
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * URL counterpart of the method above, with a fresh Configuration that template and renderer
     * share.
     */
    public static HtmlDocument convertToDocument(Url url, TemplateSource templateSource, RenderOptions renderOptions) {
        Configuration configuration = new Configuration();
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            // Built after the option, as in convertUrl, so loading from url sees the raised flag.
            HtmlTemplate template = new HtmlTemplate(url, configuration);
            TypedResult result = documentFactory.render(template, configuration, templateSource, renderOptions);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * With the caller's Configuration, a null argument raises NullPointerException in the option's
     * constructor before the try, so nothing is rendered and nothing is disposed.
     */
    public static HtmlDocument convertToDocument(Url url, Configuration configuration, TemplateSource templateSource, RenderOptions renderOptions) {
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            // Same order as above: bit 0x80 is ORed into the caller's configuration before the
            // template is built from it.
            HtmlTemplate template = new HtmlTemplate(url, configuration);
            TypedResult result = documentFactory.render(template, configuration, templateSource, renderOptions);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Markup-string counterpart. The rendered HtmlDocument is obtained while the option is still
     * undisposed, because the return expression is evaluated before finally runs.
     */
    public static HtmlDocument convertToDocument(String htmlCode, TemplateSource templateSource, RenderOptions renderOptions) {
        Configuration configuration = new Configuration();
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            // The template is built after the option, so it sees the raised flag.
            HtmlTemplate template = new HtmlTemplate(htmlCode, configuration);
            TypedResult result = documentFactory.render(template, configuration, templateSource, renderOptions);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * The caller keeps its Configuration afterwards, and the returned document may be used after
     * the option has been disposed.
     */
    public static HtmlDocument convertToDocument(String htmlCode, Configuration configuration, TemplateSource templateSource, RenderOptions renderOptions) {
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            // The template is built after the option, against the caller's configuration with bit
            // 0x80 ORed in.
            HtmlTemplate template = new HtmlTemplate(htmlCode, configuration);
            TypedResult result = documentFactory.render(template, configuration, templateSource, renderOptions);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Adds baseUrl to the markup-string form. The configuration is fresh, so no object the caller
     * holds is touched.
     */
    public static HtmlDocument convertToDocument(String htmlCode, String baseUrl, TemplateSource templateSource, RenderOptions renderOptions) {
        Configuration configuration = new Configuration();
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            // The template is built after the option, so baseUrl resolution during construction
            // sees the raised flag.
            HtmlTemplate template = new HtmlTemplate(htmlCode, baseUrl, configuration);
            TypedResult result = documentFactory.render(template, configuration, templateSource, renderOptions);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * Most general convertToDocument form: markup, baseUrl and the caller's Configuration all feed
     * one template, and that same Configuration goes to render.
     */
    public static HtmlDocument convertToDocument(String htmlCode, String baseUrl, Configuration configuration, TemplateSource templateSource, RenderOptions renderOptions) {
        Disposable securityOption = new SecurityFlagsOption(configuration);
        try {
            // The template is built after the option, against the caller's configuration with bit
            // 0x80 ORed in.
            HtmlTemplate template = new HtmlTemplate(htmlCode, baseUrl, configuration);
            TypedResult result = documentFactory.render(template, configuration, templateSource, renderOptions);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (securityOption != null) {
                securityOption.dispose();
            }
        }
    }

    /**
     * PDF from an existing HtmlDocument. The document goes to the saver as is, with no wrapper and
     * no security option. Nothing here disposes it, so it stays the caller's to manage.
     */
    public static void saveDocument(HtmlDocument document, PdfSaveOptions options, String outputPath) {
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    /**
     * Wraps the URL in an HtmlDocumentSource, which is passed to the saver and not disposed in
     * this method.
     */
    public static void saveUrl(Url url, PdfSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * Forwards the caller's Configuration to the source unchanged. The save paths apply no
     * SecurityFlagsOption, so bit 0x80 is not added here as it is for convertUrl.
     */
    public static void saveUrl(Url url, Configuration configuration, PdfSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * Wraps the markup alone; no base URL or Configuration is passed on.
     */
    public static void saveString(String htmlCode, PdfSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * The configuration is handed to the source rather than to the saver, so it travels with the
     * content into documentSource.save.
     */
    public static void saveString(String htmlCode, Configuration configuration, PdfSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * Base-URL form: htmlCode and baseUrl go to the source as separate arguments, in that order.
     */
    public static void saveString(String htmlCode, String baseUrl, PdfSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * Fullest PDF path overload: markup, base URL and configuration all go into one
     * HtmlDocumentSource.
     */
    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, PdfSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * Stream-provider target. Here the document is wrapped in an HtmlDocumentSource, whereas the
     * PDF path overload passes the HtmlDocument itself, so the two reach different save overloads
     * on the saver.
     */
    public static void saveDocument(HtmlDocument document, PdfSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(document);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Adapts a caller-supplied collection of InputStream into a MemoryStreamProvider and reuses
     * the provider overload above. The method returns nothing, so anything handed back to the
     * caller travels through that collection.
     */
    public static void saveDocument(HtmlDocument document, PdfSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        // Any failed result has already thrown inside this call, through ensureNoError.
        saveDocument(document, options, streamProvider);
        // Runs only when the nested save returned normally; an exception from it skips the reset.
        streamProvider.reset();
    }

    /**
     * URL to PDF through a provider. The source wrapping matches the path overload; only the
     * target differs.
     */
    public static void saveUrl(Url url, PdfSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Same adaptation for a URL source: the collection becomes a MemoryStreamProvider, and the
     * provider overload does the wrapping and the result check.
     */
    public static void saveUrl(Url url, PdfSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveUrl(url, options, streamProvider);
        streamProvider.reset();
    }

    public static void saveUrl(Url url, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Configuration variant of the collection adapter; the configuration reaches
     * HtmlDocumentSource through the provider overload it calls.
     */
    public static void saveUrl(Url url, Configuration configuration, PdfSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveUrl(url, configuration, options, streamProvider);
        streamProvider.reset();
    }

    /**
     * Provider target for a bare markup string; its structure matches the path overload except for
     * the destination.
     */
    public static void saveString(String htmlCode, PdfSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, String baseUrl, PdfSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Fullest provider form for PDF. Each argument except the provider goes into the source, and
     * the provider goes to the saver.
     */
    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * MHTML overloads all end in the saver's HtmlDocument form, and they offer only path targets.
     */
    public static void saveDocument(HtmlDocument document, MHTMLSaveOptions options, String outputPath) {
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveUrl(Url url, MHTMLSaveOptions options, String outputPath) {
        // Loads the URL into a full HtmlDocument rather than an HtmlDocumentSource. This is how
        // the MHTML overloads differ from the PDF, Markdown, XPS, text and image ones.
        HtmlDocument document = new HtmlDocument(url);
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveUrl(Url url, Configuration configuration, MHTMLSaveOptions options, String outputPath) {
        HtmlDocument document = new HtmlDocument(url, configuration);
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveString(String htmlCode, MHTMLSaveOptions options, String outputPath) {
        // The HtmlDocument constructor runs here, outside ensureNoError. Anything it throws
        // propagates directly instead of arriving as a failed result.
        HtmlDocument document = new HtmlDocument(htmlCode);
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveString(String htmlCode, Configuration configuration, MHTMLSaveOptions options, String outputPath) {
        HtmlDocument document = new HtmlDocument(htmlCode, configuration);
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, MHTMLSaveOptions options, String outputPath) {
        HtmlDocument document = new HtmlDocument(htmlCode, baseUrl);
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    /**
     * The configuration goes into the HtmlDocument constructor, so it governs loading before the
     * saver is reached.
     */
    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, MHTMLSaveOptions options, String outputPath) {
        HtmlDocument document = new HtmlDocument(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    /**
     * Markdown group: the document overload passes the HtmlDocument as is, while the URL and
     * string overloads wrap their input in HtmlDocumentSource. All targets are file paths.
     */
    public static void saveDocument(HtmlDocument document, MarkdownSaveOptions options, String outputPath) {
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveUrl(Url url, MarkdownSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveUrl(Url url, Configuration configuration, MarkdownSaveOptions options, String outputPath) {
        // Same wrapping as the PDF counterpart. Only the MarkdownSaveOptions type selects a
        // different save overload.
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, MarkdownSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, Configuration configuration, MarkdownSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, MarkdownSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, MarkdownSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * XPS from an HtmlDocument to a path; the caller's document is passed unwrapped.
     */
    public static void saveDocument(HtmlDocument document, XpsSaveOptions options, String outputPath) {
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveUrl(Url url, XpsSaveOptions options, String outputPath) {
        // From here on, the XPS path overloads use HtmlDocumentSource exactly as the PDF block
        // does.
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveUrl(Url url, Configuration configuration, XpsSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, XpsSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, Configuration configuration, XpsSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, XpsSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, XpsSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * XPS to a stream provider. As with PDF, the provider form wraps the document before saving.
     */
    public static void saveDocument(HtmlDocument document, XpsSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(document);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Collection adapter for XPS output. The provider is reset only after the delegated call
     * returns without throwing.
     */
    public static void saveDocument(HtmlDocument document, XpsSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveDocument(document, options, streamProvider);
        streamProvider.reset();
    }

    public static void saveUrl(Url url, XpsSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * The Configuration rides inside the source; the provider is passed to the saver untouched.
     */
    public static void saveUrl(Url url, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, XpsSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, String baseUrl, XpsSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Text group: path targets only, with the same split as the Markdown group between a document
     * passed as is and inputs wrapped in a source.
     */
    public static void saveDocument(HtmlDocument document, TextSaveOptions options, String outputPath) {
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveUrl(Url url, TextSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveUrl(Url url, Configuration configuration, TextSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, TextSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, Configuration configuration, TextSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, TextSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, TextSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    /**
     * The image group mirrors PDF: path targets, provider targets and collection adapters, with
     * the document passed raw only on the path overload.
     */
    public static void saveDocument(HtmlDocument document, ImageSaveOptions options, String outputPath) {
        ensureNoError(documentSource.save(document, options, outputPath));
    }

    public static void saveUrl(Url url, ImageSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveUrl(Url url, Configuration configuration, ImageSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, ImageSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, Configuration configuration, ImageSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, ImageSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, ImageSaveOptions options, String outputPath) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, outputPath));
    }

    public static void saveDocument(HtmlDocument document, ImageSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(document);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Collection adapter for image output from a document; reset follows a normal return of the
     * provider overload.
     */
    public static void saveDocument(HtmlDocument document, ImageSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveDocument(document, options, streamProvider);
        streamProvider.reset();
    }

    public static void saveUrl(Url url, ImageSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(url);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * URL form of the image collection adapter; the provider overload builds the
     * HtmlDocumentSource.
     */
    public static void saveUrl(Url url, ImageSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveUrl(url, options, streamProvider);
        streamProvider.reset();
    }

    public static void saveUrl(Url url, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(url, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * Adds a Configuration to the URL image adapter; ordering is the same: build the provider,
     * delegate, reset.
     */
    public static void saveUrl(Url url, Configuration configuration, ImageSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveUrl(url, configuration, options, streamProvider);
        streamProvider.reset();
    }

    public static void saveString(String htmlCode, ImageSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * The only markup-string overload in these HTML save families that takes a collection. It
     * defers to the provider overload, which wraps htmlCode without a base URL or configuration.
     */
    public static void saveString(String htmlCode, ImageSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveString(htmlCode, options, streamProvider);
        streamProvider.reset();
    }

    public static void saveString(String htmlCode, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, String baseUrl, ImageSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl);
        ensureNoError(documentSource.save(source, options, provider));
    }

    public static void saveString(String htmlCode, String baseUrl, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        HtmlDocumentSource source = new HtmlDocumentSource(htmlCode, baseUrl, configuration);
        ensureNoError(documentSource.save(source, options, provider));
    }

    /**
     * SVG to XPS at a path. The SVGDocument goes to the SVG saver unwrapped, as in the other
     * saveSvgDocument path overloads.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, XpsSaveOptions options, String outputPath) {
        ensureNoError(pageWriter.save(svgDocument, options, outputPath));
    }

    public static void saveSvgToUrl(Url url, XpsSaveOptions options, String outputPath) {
        // The URL is wrapped in an SvgMergeDocument, the type that every non-document SVG overload
        // hands to the saver.
        SvgMergeDocument source = new SvgMergeDocument(url);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToUrl(Url url, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(url, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, XpsSaveOptions options, String outputPath) {
        // The string parameter is passed to SvgMergeDocument with no base URL or configuration.
        SvgMergeDocument source = new SvgMergeDocument(htmlCode);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, XpsSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, Configuration configuration, XpsSaveOptions options, String outputPath) {
        // Fullest SVG-to-XPS path form: content, base URL and configuration all go into one
        // SvgMergeDocument.
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    /**
     * Provider overloads of saveSvgDocument wrap the SVGDocument in an SvgMergeDocument, unlike
     * the path overloads, so the saver sees a different argument type for the same document.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, XpsSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(svgDocument);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToUrl(Url url, XpsSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(url);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToUrl(Url url, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(url, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, XpsSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, XpsSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    /**
     * SVG to PDF at a path. The shape is the same as the XPS block above; only the options type,
     * which selects the saver overload, differs.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, PdfSaveOptions options, String outputPath) {
        ensureNoError(pageWriter.save(svgDocument, options, outputPath));
    }

    public static void saveSvgToUrl(Url url, PdfSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(url);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToUrl(Url url, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(url, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, PdfSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, PdfSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgDocument(SVGDocument svgDocument, PdfSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(svgDocument);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    /**
     * Collection adapter for SVG to PDF. Nothing is returned, so output reaches the caller through
     * the collection wrapped by the provider.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, PdfSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveSvgDocument(svgDocument, options, streamProvider);
        streamProvider.reset();
    }

    public static void saveSvgToUrl(Url url, PdfSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(url);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    /**
     * A Configuration given here is applied to the SvgMergeDocument only; the provider and options
     * go to the saver.
     */
    public static void saveSvgToUrl(Url url, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(url, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, PdfSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, PdfSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    /**
     * SVG image output; the options type is the only thing separating these overloads from the PDF
     * and XPS ones.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, ImageSaveOptions options, String outputPath) {
        ensureNoError(pageWriter.save(svgDocument, options, outputPath));
    }

    public static void saveSvgToUrl(Url url, ImageSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(url);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToUrl(Url url, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(url, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, ImageSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, ImageSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl, configuration);
        ensureNoError(pageWriter.save(source, options, outputPath));
    }

    /**
     * The provider form wraps the document, like the PDF and XPS provider forms for SVG.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, ImageSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(svgDocument);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToUrl(Url url, ImageSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(url);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToUrl(Url url, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(url, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, ImageSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, ImageSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    public static void saveSvgToString(String htmlCode, String baseUrl, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SvgMergeDocument source = new SvgMergeDocument(htmlCode, baseUrl, configuration);
        ensureNoError(pageWriter.save(source, options, provider));
    }

    /**
     * Collection adapter for SVG to XPS. It follows the same order as the other adapters: build
     * the provider, delegate, reset on a normal return.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, XpsSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveSvgDocument(svgDocument, options, streamProvider);
        streamProvider.reset();
    }

    /**
     * Image counterpart of the adapter above; the nested call routes through the SvgMergeDocument
     * provider overload.
     */
    public static void saveSvgDocument(SVGDocument svgDocument, ImageSaveOptions options, Collection<InputStream> streams) throws IOException {
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        saveSvgDocument(svgDocument, options, streamProvider);
        streamProvider.reset();
    }

    /**
     * Builds a SourceDocument from the raw InputStream, saves it through the stream saver and
     * disposes it in finally. The document is released whether the save succeeds, reports failure
     * or throws.
     */
    public static void saveStream(InputStream inputStream, XpsSaveOptions options, String outputPath) {
        // Created before the try, so a throw from this constructor leaves nothing to dispose.
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                // Also runs after ensureNoError has thrown, so that exception propagates only once
                // the document is released.
                document.dispose();
            }
        }
    }

    /**
     * The path is passed unopened to SourceDocument; nothing in this method reads the file.
     */
    public static void saveFileStream(String filePath, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * URL source for the same stream saver and the same dispose-in-finally pattern.
     */
    public static void saveFileStream(Url url, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * The caller's Configuration goes to SourceDocument. No security option is applied on this
     * path, so the flags are not altered here.
     */
    public static void saveStream(InputStream inputStream, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Provider target: the stream saver writes through ICreateStreamProvider instead of a path,
     * and the document is still disposed in finally.
     */
    public static void saveStream(InputStream inputStream, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Stream plus Configuration to a provider; the configuration is consumed by the SourceDocument
     * constructor before the save starts.
     */
    public static void saveStream(InputStream inputStream, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * PDF block of the stream saver, structured exactly like the XPS block above it.
     */
    public static void saveStream(InputStream inputStream, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStream(InputStream inputStream, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Provider form for PDF; any exception from SourceDocument construction propagates without
     * entering the try.
     */
    public static void saveStream(InputStream inputStream, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStream(InputStream inputStream, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Image block of the stream saver: six source forms (stream, path or URL, each with or without
     * a Configuration) for each target kind.
     */
    public static void saveStream(InputStream inputStream, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStream(InputStream inputStream, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Image output to a provider, using the same pattern of creating the SourceDocument, saving,
     * checking and disposing.
     */
    public static void saveStream(InputStream inputStream, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStream(InputStream inputStream, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(String filePath, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileStream(Url url, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(streamLoader.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Collection form. The InputStream is wrapped through Stream.fromJava before the
     * SourceDocument is built, unlike the other saveStream overloads, which pass the InputStream
     * itself.
     */
    public static void saveStream(InputStream inputStream, PdfSaveOptions options, Collection<InputStream> streams) throws IOException {
        SourceDocument document = new SourceDocument(Stream.fromJava(inputStream));
        // Only the document is disposed in finally; the provider is reset instead.
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        try {
            // The result is held in a variable so that reset can run before the result is checked.
            OperationResult result = streamLoader.save(document, options, streamProvider);
            // Runs for both successful and failed results, but an exception thrown by save skips
            // it.
            streamProvider.reset();
            // Checked after reset, so a failed save throws only once the provider has been reset.
            ensureNoError(result);
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * XPS variant of the collection form, with reset before the result check as above.
     */
    public static void saveStream(InputStream inputStream, XpsSaveOptions options, Collection<InputStream> streams) throws IOException {
        SourceDocument document = new SourceDocument(Stream.fromJava(inputStream));
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        try {
            OperationResult result = streamLoader.save(document, options, streamProvider);
            streamProvider.reset();
            ensureNoError(result);
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Image variant, with the same ordering of save, reset and check.
     */
    public static void saveStream(InputStream inputStream, ImageSaveOptions options, Collection<InputStream> streams) throws IOException {
        SourceDocument document = new SourceDocument(Stream.fromJava(inputStream));
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        try {
            OperationResult result = streamLoader.save(document, options, streamProvider);
            streamProvider.reset();
            ensureNoError(result);
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Loads an HtmlDocument from a stream with a base URL through the import loader. The cast
     * value is computed before the finally disposes the source, so the returned document is
     * obtained while the source is still live.
     */
    public static HtmlDocument importDocument(InputStream inputStream, String baseUrl) {
        ImportSource source = new ImportSource(inputStream, baseUrl);
        try {
            // load returns a TypedResult; a failure is thrown before the value is cast.
            TypedResult result = saveProcessor.load(source);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * Same as above for the library's own Stream type, which is passed to ImportSource without
     * conversion.
     */
    public static HtmlDocument importDocument(Stream stream, String baseUrl) {
        ImportSource source = new ImportSource(stream, baseUrl);
        try {
            TypedResult result = saveProcessor.load(source);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * Adds a caller Configuration to the stream import; it goes only to ImportSource.
     */
    public static HtmlDocument importDocument(InputStream inputStream, String baseUrl, Configuration configuration) {
        ImportSource source = new ImportSource(inputStream, baseUrl, configuration);
        try {
            TypedResult result = saveProcessor.load(source);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * Writes the imported content to outputPath instead of returning a document. A failed result
     * can only surface as an exception.
     */
    public static void importToFile(InputStream inputStream, String baseUrl, String outputPath) {
        ImportSource source = new ImportSource(inputStream, baseUrl);
        try {
            ensureNoError(saveProcessor.save(source, outputPath));
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * Stream-typed counterpart of importToFile; disposal and checking are the same.
     */
    public static void importToFile(Stream stream, String baseUrl, String outputPath) {
        ImportSource source = new ImportSource(stream, baseUrl);
        try {
            ensureNoError(saveProcessor.save(source, outputPath));
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    public static void importToFile(InputStream inputStream, String baseUrl, Configuration configuration, String outputPath) {
        ImportSource source = new ImportSource(inputStream, baseUrl, configuration);
        try {
            ensureNoError(saveProcessor.save(source, outputPath));
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * File-path import without a base URL; ImportSource receives only the path.
     */
    public static HtmlDocument importDocument(String filePath) {
        ImportSource source = new ImportSource(filePath);
        try {
            TypedResult result = saveProcessor.load(source);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * The configuration travels with the path into ImportSource, and the loader is called with the
     * source alone.
     */
    public static HtmlDocument importDocument(String filePath, Configuration configuration) {
        ImportSource source = new ImportSource(filePath, configuration);
        try {
            TypedResult result = saveProcessor.load(source);
            ensureNoError(result);
            return (HtmlDocument) result.getResult();
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * File-path import written straight to outputPath.
     */
    public static void importToFile(String filePath, String outputPath) {
        ImportSource source = new ImportSource(filePath);
        try {
            ensureNoError(saveProcessor.save(source, outputPath));
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    public static void importToFile(String filePath, Configuration configuration, String outputPath) {
        ImportSource source = new ImportSource(filePath, configuration);
        try {
            ensureNoError(saveProcessor.save(source, outputPath));
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }

    /**
     * Same shape as saveStream but routed to contentSaver, so two methods with identical
     * parameters differ only in which saver produces the output.
     */
    public static void saveStreamWithOptions(InputStream inputStream, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Stream plus Configuration to a path through the options-based saver.
     */
    public static void saveStreamWithOptions(InputStream inputStream, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, Configuration configuration, XpsSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Provider target for the options-based saver; the SourceDocument is disposed in finally, as
     * in every overload of this family.
     */
    public static void saveStreamWithOptions(InputStream inputStream, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStreamWithOptions(InputStream inputStream, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, Configuration configuration, XpsSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * PDF block for the options-based saver, with the same six source forms per target as the XPS
     * block.
     */
    public static void saveStreamWithOptions(InputStream inputStream, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStreamWithOptions(InputStream inputStream, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, Configuration configuration, PdfSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStreamWithOptions(InputStream inputStream, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStreamWithOptions(InputStream inputStream, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, Configuration configuration, PdfSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Image block for the options-based saver, completing the XPS, PDF and image trio.
     */
    public static void saveStreamWithOptions(InputStream inputStream, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStreamWithOptions(InputStream inputStream, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, Configuration configuration, ImageSaveOptions options, String outputPath) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, outputPath));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStreamWithOptions(InputStream inputStream, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveStreamWithOptions(InputStream inputStream, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(inputStream, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(String filePath, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(filePath, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    public static void saveFileWithOptions(Url url, Configuration configuration, ImageSaveOptions options, ICreateStreamProvider provider) {
        SourceDocument document = new SourceDocument(url, configuration);
        try {
            ensureNoError(contentSaver.save(document, options, provider));
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Collection form for the options-based saver. Its order differs from the saveStream
     * collection forms: here the result is checked before reset, so a failed result throws and
     * reset is skipped.
     */
    public static void saveStreamWithOptions(InputStream inputStream, PdfSaveOptions options, Collection<InputStream> streams) throws IOException {
        SourceDocument document = new SourceDocument(Stream.fromJava(inputStream));
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        try {
            // A failed result throws here, before reset.
            ensureNoError(contentSaver.save(document, options, streamProvider));
            // Reached only when save returned a successful result.
            streamProvider.reset();
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * XPS variant; the input is again wrapped through Stream.fromJava, and the check comes before
     * reset.
     */
    public static void saveStreamWithOptions(InputStream inputStream, XpsSaveOptions options, Collection<InputStream> streams) throws IOException {
        SourceDocument document = new SourceDocument(Stream.fromJava(inputStream));
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        try {
            ensureNoError(contentSaver.save(document, options, streamProvider));
            streamProvider.reset();
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Image variant with the same check-then-reset order.
     */
    public static void saveStreamWithOptions(InputStream inputStream, ImageSaveOptions options, Collection<InputStream> streams) throws IOException {
        SourceDocument document = new SourceDocument(Stream.fromJava(inputStream));
        MemoryStreamProvider streamProvider = new MemoryStreamProvider(streams);
        try {
            ensureNoError(contentSaver.save(document, options, streamProvider));
            streamProvider.reset();
        } finally {
            if (document != null) {
                document.dispose();
            }
        }
    }

    /**
     * Turns a result object into control flow: success returns normally, and failure throws the
     * result's exception. Because this method declares no checked exceptions, getException must
     * have an unchecked static type. A successful result is not read further here; callers that
     * need its value read it themselves.
     */
    private static void ensureNoError(OperationResult result) {
        if (!result.isSuccess()) {
            // If getException returned null, this throw would itself raise NullPointerException.
            throw result.getException();
        }
    }

    // Sets bit 0x80 in the configuration's security flags through a getter/setter pair.
    private static class SecurityFlagsOption extends TemporaryValue<Integer> {
        /**
         * The third argument is computed once, from the flags read at construction. The getter and
         * setter given alongside it read and write the same Configuration later, whenever
         * TemporaryValue calls them. A null configuration throws NullPointerException while these
         * arguments are evaluated, before super returns.
         */
        public SecurityFlagsOption(Configuration configuration) {
            // Raw Supplier: invoke returns Object, so the Integer from getValue is passed back
            // untyped.
            super(new Supplier() {
                // Reads the live flags on each call, unlike the fixed value passed as the third
                // argument.
                public Integer getValue() {
                    return configuration.getSecurity();
                }

                @Override
                public Object invoke() {
                    // Delegates, so both entry points return the same current value.
                    return getValue();
                }
            }, new Action<Integer>() {
                @Override
                public void invoke(Integer integer) {
                    // The only place in this class that sets the flags; it writes back whatever
                    // Integer it is handed.
                    configuration.setSecurity(integer);
                }
            }, configuration.getSecurity() | 0x80);
        }
    }
}
