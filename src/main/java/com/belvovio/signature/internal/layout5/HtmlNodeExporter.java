/*
 * Renders one node as HTML text. It saves the node's document through a save visitor into an
 * in-memory stream, writes the single node with an HTML writer that shares the visitor's save
 * context, then rewinds the stream and reads it back as a string. The visitor must process the
 * document before the write, and finish after it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class HtmlNodeExporter
        implements NodeTextProvider {
    /**
     * May be null when passed to the second constructor; extractText then falls back to the
     * default text encoding.
     */
    private HtmlSaveOptions options;

    HtmlNodeExporter() {
        this.options = HtmlSaveOptions.createDefault();
    }

    HtmlNodeExporter(HtmlSaveOptions options) {
        this.options = options;
    }

    @Override
    public final String extractText(Node node) throws Exception {
        String result;
        node.getDocument();
        // Rejects node type 31 itself, and below, any node whose owning document has that type.
        if (node.getNodeType() == 31) {
            throw new IllegalStateException("GlossaryDocument isn't supported!");
        }

        if (node.getDocument().getNodeType() == 31) {
            throw new IllegalStateException("Children nodes of GlossaryDocument aren't supported!");
        }

        XmlInput stream = new MemoryStream2();
        try {
            node.getDocument();
            Document document = (Document) node.getDocument();
            IWarningCallback iWarningCallback = document.getWarningCallback();
            SaveContext saveContext = new SaveContext(document, stream, null, options);
            // Logs operation code 4 on the document before the save visitor runs.
            document.getOperationLog().add(4);
            DocumentSaveVisitor documentSaveVisitor = new DocumentSaveVisitor();
            // Runs before the lookup and the write below, because both read from this visitor and
            // its shared save context.
            documentSaveVisitor.processDocument(saveContext);
            OfficeMath math;
            // An OfficeMath node with an entry in the visitor's shape map is swapped for that
            // mapped node, so the HTML is written for it instead; other nodes are written as
            // given.
            if ((math = ObjectUtil.safeCast(node, OfficeMath.class)) != null && documentSaveVisitor.getOfficeMathShapes().containsKey(math)) {
                node = (Node) documentSaveVisitor.getOfficeMathShapes().get(math);
            }

            HtmlDocumentWriter htmlDocumentWriter = new HtmlDocumentWriter(document, stream, null, options, saveContext, null, null);
            htmlDocumentWriter.writeNode(node);
            documentSaveVisitor.finish();
            // Puts back the warning callback captured before the save.
            document.setWarningCallback(iWarningCallback);
            // The writer leaves the position at the end of the output, so it is reset to 0 before
            // reading.
            stream.setPosition(0L);
            TextEncoding textEncoding = this.options != null ? this.options.getEncoding() : TextEncoding.getDefault();
            LineReader reader = new LineReader(stream, textEncoding);
            try {
                result = reader.readToEnd();
            } finally {
                reader.close();
            }
        } finally {
            // The reader closes in its own finally block first; the stream still closes if writing
            // or reading throws.
            stream.close();
        }
        return result;
    }
}
