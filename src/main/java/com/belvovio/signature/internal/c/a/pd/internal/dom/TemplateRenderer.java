/*
 * Merges data into an HtmlTemplate and either saves the result to a file or returns it as an
 * HtmlDocument. Both public entry points take their data from a TemplateSource. Inline
 * TemplateData is used when present, then a data file path, and having neither gives a failed
 * result. Each path builds a DocumentLoader from the template's document and the configuration,
 * loads the data with a format name, then calls disposeIfOwned on the template. The saving paths
 * write with createSaveOptions and dispose the merged document. The rendering paths hand the
 * document to the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.HTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class TemplateRenderer implements TemplateProcessor {
    @Override
    public final OperationResult renderAndSave( HtmlTemplate template,
                                                 Configuration configuration,  TemplateSource options,  com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions loadOptions,
                                                 String fullPath) {
        // Content is checked before the path. A TemplateSource built from a path has null content
        // options and falls through to the path check.
        if (options.getContentOptions() != null) {
            return renderDataAndSave(template, configuration, options, loadOptions, fullPath);
        }
        if (!StringHelper.isNullOrEmpty(options.getDataPath())) {
            return renderFileAndSave(template, configuration, options, loadOptions, fullPath);
        }

        // Reached when the content options are null and the path is null or empty.
        return new OperationResult("Non valid TemplateOptions data", false);
    }

    @Override
    public final TypedResult<HtmlDocument> render( HtmlTemplate template,
                                                        Configuration configuration,  TemplateSource options,  com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions loadOptions) {
        if (options.getContentOptions() != null) {
            return renderDataToDocument(template, configuration, options, loadOptions);
        }
        if (!StringHelper.isNullOrEmpty(options.getDataPath())) {
            return renderFileToDocument(template, configuration, options, loadOptions);
        }

        return new TypedResult<HtmlDocument>("Non valid TemplateOptions data", false);
    }

    private OperationResult renderFileAndSave(HtmlTemplate template, Configuration configuration, TemplateSource templateSource,  com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions loadOptions,  String fullPath) {
         // The format comes from the file extension, lowercased with its dots removed. For
         // example, data/Items.JSON gives .JSON, then .json, then json.
         String fullFilePath = PathHelper.getFullPath(templateSource.getDataPath());
         String extension = StringHelper.replace(StringHelper.toLower(PathHelper.getExtension(fullFilePath)), ".", "");
        DocumentLoader loader = new DocumentLoader(template.getDocumentHtml(), configuration);
        // The reader is closed in the finally block whether loading and saving succeed or throw.
        StreamReader reader = new StreamReader(fullFilePath);
        try {
            HtmlDocument document = loader.load(reader.readToEnd(), extension, loadOptions);
            document.save(fullPath, createSaveOptions());
            // The merged document is disposed right after saving because this path returns no
            // document.
            document.dispose();
            disposeIfOwned(template);
        }
        finally {
            if (reader != null) {
                reader.dispose();
            }
        }

        return OperationResult.Success;
    }

    private HTMLSaveOptions createSaveOptions() {
        com.belvovio.signature.internal.c.a.pd.internal.html.saving.HTMLSaveOptions saveOptions = new com.belvovio.signature.internal.c.a.pd.internal.html.saving.HTMLSaveOptions();
        // Every save in this class uses these options, with a resource handling depth of 1.
        saveOptions.getResourceHandlingOptions().setMaxHandlingDepth(1);
        return saveOptions;
    }

    private OperationResult renderDataAndSave( HtmlTemplate template,
                                                    Configuration configuration,  TemplateSource templateSource,  com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions loadOptions,
                                                    String fullPath) {
        DocumentLoader loader = new DocumentLoader(template.getDocumentHtml(), configuration);
         String data = templateSource.getContentOptions().getDataContent();
         int type = templateSource.getContentOptions().getContentType();
        // Type 0 is rejected before the loader runs, and the failed TypedResult is returned as the
        // OperationResult.
        if (type == 0) {
            return new TypedResult<>("Non valid template data format", false);
        }
        // The format string comes from TemplateData, so type 1 loads as xml and type 2 as json.
        HtmlDocument document = loader.load(data, templateSource.getContentOptions().getFormat(), loadOptions);
        document.save(fullPath, createSaveOptions());
        document.dispose();
        disposeIfOwned(template);

        return OperationResult.Success;
    }

    private TypedResult<HtmlDocument> renderDataToDocument( HtmlTemplate template,
                                                                Configuration configuration,  TemplateSource templateSource,  com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions loadOptions) {
         String data = templateSource.getContentOptions().getDataContent();
         int type = templateSource.getContentOptions().getContentType();
        if (type == 0) {
            return new TypedResult<HtmlDocument>("Non valid template data format", false);
        }
         // The merged document is not disposed here; the caller receives it and is left to dispose
         // it.
         HtmlDocument document = new DocumentLoader(template.getDocumentHtml(), configuration).load(data,
                templateSource.getContentOptions().getFormat(), loadOptions);
        disposeIfOwned(template);

        return new TypedResult<HtmlDocument>(document);
    }

    private TypedResult<HtmlDocument> renderFileToDocument( HtmlTemplate template,
                                                                 Configuration configuration,  TemplateSource templateSource,  com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions loadOptions) {
         String fullFilePath = PathHelper.getFullPath(templateSource.getDataPath());
         String extension = StringHelper.replace(StringHelper.toLower(PathHelper.getExtension(fullFilePath)), ".", "");
        StreamReader reader = new StreamReader(fullFilePath);
        try {
            HtmlDocument document =
                    new DocumentLoader(template.getDocumentHtml(), configuration).load(reader.readToEnd(),
                            extension, loadOptions);
            // The template is released before the result is returned; the reader is then closed by
            // the finally block.
            disposeIfOwned(template);
            return new TypedResult<HtmlDocument>(document);
        }
        finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    /**
     * Disposes the template's document only when the template reports isShouldBeDisposed;
     * otherwise the document stays open for the caller.
     */
    private static void disposeIfOwned( HtmlTemplate template) {
         HtmlDocument document = template.getDocumentHtml();
        if (template.isShouldBeDisposed()) {
            document.dispose();
        }
    }

}
