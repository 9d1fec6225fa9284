package com.belvovio.signature.internal.layout5;

class NodeBuilder extends CellReader {

    /**
     * Constructor.
     *
     * @param importer   HTML document importer.
     * @param resolver   The string resolver to find resources by URL.
     * @param nodeAppend The node append provider.
     */
    NodeBuilder(BodyElementReader2 importer, ResourceLoader resolver, NodeAppendProvider nodeAppend) {
        super(importer, resolver, nodeAppend);
    }

    /**
     * Passes the field parser, keyword dispatcher and reader unchanged to the base constructor.
     */
    NodeBuilder(BodyElementReader fieldParser, RtfKeywordDispatcher context, AnnotationHandler reader) {
        super(fieldParser, context, reader);
    }
}
