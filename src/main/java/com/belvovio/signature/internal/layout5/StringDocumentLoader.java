/*
 * Loads a resource by wrapping the string in a VmlNamespaceResolver and reading shape data from
 * it.
 */
package com.belvovio.signature.internal.layout5;

final class StringDocumentLoader implements StringResolver2
{
    @Override
    public final DefaultStyle loadResource(final String s) throws Exception {
        return VmlShapeReader3.readShapeData(new VmlNamespaceResolver(s));
    }
}
