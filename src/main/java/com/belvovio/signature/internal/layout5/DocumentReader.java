/*
 * Loads a Document from package bytes using one set of reader objects built once in the static
 * initializer and shared by every load. load opens the package, finds the root part, then the part
 * related to it, wraps them with the shared readers in a DocumentLoadContext and hands that
 * context to ThemeParser.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;

final class DocumentReader {
    private static BodyElementReader2 parser;
    private static StylesReader factory;
    private static NumberingReader builder;
    /**
     * Created at declaration so the static block can pass the same instance to ResourceLoader,
     * RevisionMarkWriter and every later DocumentLoadContext.
     */
    private static SectionPropertiesHandler cache = new SectionPropertiesHandler();

    static {
        // One ContentWriter2 and one ResourceLoader are passed into several readers, so the
        // styles, numbering and body readers all write through the same objects.
        ContentWriter2 contentWriter = new ContentWriter2();
        ImportTracker importTracker = new ImportTracker();
        ImportResolver importResolver = new ImportResolver();
        BodyElementHandler bodyHandler = new BodyElementHandler(importTracker, importResolver);
        ResourceLoader resourceLoader = new ResourceLoader(contentWriter, cache);
        RevisionWriter revisionWriter = new RevisionWriter(contentWriter, resourceLoader);
        // Set after construction because RevisionMarkWriter needs the finished bodyHandler, which
        // then points back to it.
        bodyHandler.setCustomXmlHandler(new RevisionMarkWriter(revisionWriter, bodyHandler, cache));
        ParagraphReader2 paragraphReader = new ParagraphReader2(resourceLoader, bodyHandler);
        parser = new BodyElementReader2(paragraphReader);
        VmlShapeReader3 shapeReader = new VmlShapeReader3();
        factory = new StylesReader(resourceLoader, contentWriter);
        builder = new NumberingReader(resourceLoader, contentWriter, shapeReader);
    }

    /**
     * The root part is looked up from the package itself (null source) with relationship type 0,
     * and the document part from the root with type 10.
     */
    static void load(Document document, byte[] bytes) throws Exception {
        OpcPackage pkg = new OpcPackage(new MemoryStream2(bytes));
        ContentPart rootPart = pkg.getRelatedPart(null, RelationshipsPart.getRelationshipType(0, false));
        DocumentLoadContext loaded = create(document, pkg, pkg.getRelatedPart(rootPart, RelationshipsPart.getRelationshipType(10, false)));
        ThemeParser.parse(loaded);
    }

    private static DocumentLoadContext create(Document document, OpcPackage pkg, ContentPart docPart) throws Exception {
        return new DocumentLoadContext(document, pkg, docPart, factory, parser, builder, cache);
    }
}
