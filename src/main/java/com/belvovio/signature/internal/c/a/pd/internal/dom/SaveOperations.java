package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MHTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MarkdownSaveOptions;

/**
 Represents operations to save documents.

 */
public interface SaveOperations {
    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document.
     @param options The specified rendering options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options, String fileName);

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document source.
     @param options The specified rendering options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options, String fileName);

    /**
     Saving the specified HTML document instance to a specified stream provider.

     @param doc           The specified HTML document source.
     @param options       The specified rendering options.
     @param streamProvider The specified stream provider.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lb options, ICreateStreamProvider streamProvider);

    /**
     Saving the specified HTML document instance in MHTML file format.

     @param doc     The specified HTML document.
     @param options The specified MHTML saving options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, MHTMLSaveOptions options, String fileName);

    /**
     Saving the specified HTML document instance in MHTML file format.

     @param doc     The specified HTML document source.
     @param options The specified MHTML saving options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, MHTMLSaveOptions options, String fileName);

    /**
     Saves the specified HTML document instance to MarkDown file.

     @param doc     The specified HTML document.
     @param options The specified MarkDown saving options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, MarkdownSaveOptions options, String fileName);

    /**
     Saves the specified HTML document instance to MarkDown file.

     @param doc     The specified HTML document source.
     @param options The specified MarkDown saving options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, MarkdownSaveOptions options, String fileName);

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document.
     @param options The specified saving options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lu options, String fileName);

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document source.
     @param options The specified saving options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lu options, String fileName);

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document.
     @param options The specified Microsoft XML Paper Specification rendering options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options, String fileName);

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document source.
     @param options The specified Microsoft XML Paper Specification rendering options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options, String fileName);

    /**
     Saving the specified HTML document instance to a specified stream provider.

     @param doc              The specified HTML document source.
     @param options          The specified Microsoft XML Paper Specification rendering options.
     @param streamProvider The specified stream provider.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.le options, ICreateStreamProvider streamProvider);

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document.
     @param options The specified image rendering options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(com.belvovio.signature.internal.c.a.pd.internal.html.lv doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options, String fileName);

    /**
     Saving the specified HTML document instance to specified output file path.

     @param doc     The specified HTML document source.
     @param options The specified image rendering options.
     @param fileName The specified output file path.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options, String fileName);

    /**
     Saving the specified HTML document instance to a specified stream provider.

     @param doc            The specified HTML document source.
     @param options        The specified image rendering options.
     @param streamProvider The specified stream provider.
     @return {@link OperationResult} instance.
     */
    OperationResult save(HtmlDocumentSource doc, com.belvovio.signature.internal.c.a.pd.internal.html.saving.lt options, ICreateStreamProvider streamProvider);
}
