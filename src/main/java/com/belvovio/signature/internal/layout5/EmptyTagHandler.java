/*
 * A MathRunReader that turns down every extra element by returning false from readOtherElement.
 * Its two static helpers each create a new writer for the builder through ServiceLocator and pass
 * it to ColorParser3.start or ColorParser3.end.
 */
package com.belvovio.signature.internal.layout5;

final class EmptyTagHandler extends MathRunReader
{
    EmptyTagHandler(final DocumentBuilderBase documentBuilderBase, final ElementProcessor elementProcessor, final InlineContentHandler inlineContentHandler) {
        super(documentBuilderBase, elementProcessor, inlineContentHandler);
    }
    
    @Override
    protected final boolean readOtherElement(final String s, final ItemCollection4 itemCollection4) {
        return false;
    }
    
    static void writeStart(final DocumentBuilderBase documentBuilderBase) throws Exception {
        ColorParser3.start(ServiceLocator.createWriter(documentBuilderBase));
    }
    
    static void writeEnd(final DocumentBuilderBase documentBuilderBase) throws Exception {
        ColorParser3.end(ServiceLocator.createWriter(documentBuilderBase));
    }
}
