/*
 * Node transformer that hands each cloned node to a NodeImporter built for one pair of source and
 * destination documents. The two shorter constructors default either the section to 0 or the
 * import options to null, and both go through the private one, which builds the ImportContext the
 * importer uses.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.core.internal.ImportOptions;

final class FieldUpdater3 implements NodeTransformer
{
    private NodeImporter importer;
    FieldUpdater3(DocumentBase sourceDocument, DocumentBase destinationDocument, ImportOptions options)
    {
        this(sourceDocument, destinationDocument, 0, options);
    }

    FieldUpdater3(DocumentBase sourceDocument, DocumentBase destinationDocument, int section)
    {
        this(sourceDocument, destinationDocument, section, null);
    }

    private FieldUpdater3(DocumentBase sourceDocument, DocumentBase destinationDocument, int section, ImportOptions options)
    {
        ImportContext context = new ImportContext(sourceDocument, destinationDocument, section, null, options);
        importer = new NodeImporter(sourceDocument, destinationDocument, context);
    }

    @Override
    public final Node transform(Node node, Node clone, boolean isTransient, NodePairHandler call)
    {
        return importer.zzX54(clone, isTransient, call);
    }

}
