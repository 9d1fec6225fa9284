/*
 * Exports a document as plain text by visiting its nodes and appending to a target StringBuilder.
 * initialize must run first: it creates fresh body and headers/footers buffers and points target
 * at the body. save walks each section, switching target to the headers/footers buffer while those
 * stories are visited. It then writes the body followed by the headers and footers through a
 * StreamWriter2 and reports text/plain. exportNode instead returns the text of a single node.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StreamWriter2;

abstract class TextExportVisitor extends DocumentVisitor implements SaveOutputFactory
{
    /**
     * Header and footer types 0 through 5, in the order they are exported for each section.
     */
    private static int[] headerFooterTypes = {0, 1, 2, 3, 4, 5};

    private SaveContext exportContext;

    private TxtSaveOptionsBase options;

    /// <summary>
    /// Document being exported.
    /// </summary>
    private DocumentBase document;

    /// <summary>
    /// Buffer currently written to: either the body buffer or the headers/footers buffer.
    /// </summary>
    private StringBuilder target;

    private StringBuilder bodyBuffer;

    private StringBuilder headersFootersBuffer;

    @Override
    public final SaveOutputParameters save(SaveContext saveContext) throws Exception
    {
        this.exportContext = saveContext;

        // This must come before the section loop, because it creates the buffers that the visits
        // append to.
        this.initialize(saveContext.document, (TxtSaveOptionsBase)saveContext.saveOptions);

        for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling())
        {
            // Each top-level child is cast to Section.
            this.exportSection((Section) child);
        }

        document.zzY5k(this);

        StreamWriter2 writer = new StreamWriter2(saveContext.outputStream, options.zzpQ());
        // target is the body buffer again here, because exportHeadersFooters switches back to it
        // after each section.
        writer.write(target.toString());
        // must write all headers and footers
        writer.write(headersFootersBuffer.toString());
        writer.flush();

        return new SaveOutputParameters("text/plain");
    }

    final String exportNode(Node node, TxtSaveOptionsBase options) throws Exception
    {
        Document doc;
        if ((doc = ObjectUtil.tryCast(node, Document.class)) != null)
        {
            CharacterClassifier.registerDocument(doc);
        }

        initialize(node.getDocument(), options);

        // Node type 29 is cast to StructuredDocumentTagRangeStart and handed this visitor before
        // the normal accept.
        if (node.getNodeType() == 29)
        {
            StructuredDocumentTagRangeStart sdtStart = (StructuredDocumentTagRangeStart) node;
            sdtStart.zzZmG(this);
        }

        node.accept(this);

        // Only body text is returned, since exportHeadersFooters always restores target to the
        // body buffer.
        return target.toString();
    }

    final DocumentBase getDocument()
    {
        return document;
    }

    final StringBuilder getTarget()
    {
        return target;
    }

    /**
     * If the run's map holds key 885, the EquationPair text replaces the run text. The result is
     * upper-cased when the run font or the paragraph check is all-caps, so "abc" becomes "ABC".
     */
    static String getRunText(Run run)
    {
        String text = run.getText();
        if (run.zzYWC().containsKey(885))
        {
            EquationPair ep = (EquationPair) run.zzYWC().get(885);
            text = ep.getText();
        }
        return run.getFont().getAllCaps() || hasAllCapsParagraph(run) ? text.toUpperCase() : text;
    }

    protected final StringBuilder getHeadersFootersBuffer()
    {
        return headersFootersBuffer;
    }

    protected final TxtSaveOptionsBase getOptions()
    {
        return options;
    }

    protected final SaveContext getExportContext()
    {
        return exportContext;
    }

    protected void exportHeadersFooters(Section section) throws Exception
    {
        this.target = headersFootersBuffer;
        for (int type : headerFooterTypes)
        {
            exportHeaderFooter(section, type);

            // Only types present in the section add a paragraph break; absent types add nothing.
            if (section.getHeadersFooters().getByHeaderFooterType(type) != null)
            {
                ObjectUtil.append(target, this.options.getParagraphBreak());
            }
        }

        this.target = bodyBuffer;
    }

    private void exportHeaderFooter(Section section, int type) throws Exception
    {
        Story story;
        if ((story = section.getHeadersFooters().getByHeaderFooterType(type)) != null)
        {
            story.accept(this);
        }
    }

    private void exportSection(Section section) throws Exception
    {
        // Mode 2 exports all six types into the separate buffer first, and mode 1 writes types 1
        // and 3 straight into the current target around the body. Any other mode exports no header
        // or footer text here.
        if (this.options.getExportHeadersFootersMode() == 2)
        {
            this.exportHeadersFooters(section);
        }

        if (this.options.getExportHeadersFootersMode() == 1)
        {
            this.exportHeaderFooter(section, 1);
        }

        if (section.getBody() != null)
        {
            section.getBody().accept(this);
        }

        if (this.options.getExportHeadersFootersMode() == 1)
        {
            this.exportHeaderFooter(section, 3);
        }
    }

    private static boolean hasAllCapsParagraph(Run run)
    {
        Paragraph par;
        // The null checks short-circuit, so a run with no parent paragraph, or a paragraph without
        // that font, yields false.
        return (par = run.getParentParagraph()) != null && par.zzZyn() != null && par.zzZyn().getFont() != null && par
                .zzZyn().getFont().getAllCaps();
    }

    /**
     * Runs on every save and exportNode, so earlier text is discarded and the instance can be
     * reused.
     */
    private void initialize(DocumentBase document, TxtSaveOptionsBase options)
    {
        this.document = document;
        this.options = options;
        this.bodyBuffer = new StringBuilder();
        this.headersFootersBuffer = new StringBuilder();
        target = bodyBuffer;
    }
}
