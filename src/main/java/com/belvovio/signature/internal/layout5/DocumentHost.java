/*
 * Contract for the object that owns a document being loaded. It exposes the document, its options
 * and a ready flag. It resolves, tests and reads resources by URL, and it keeps shapes and named
 * styles in lookups that implementers fill through addShape, putShape and putResource.
 */
package com.belvovio.signature.internal.layout5;

interface DocumentHost
{
    DocumentBase getDocument();

    OoxmlAttributeReader getOptions();

    boolean isReady();

    void setReady(boolean value);

    OleEmbedding2 loadResource(String url)
            throws Exception;

    byte[] readBytes(String url)
            throws Exception;

    String resolveName(String url);

    boolean exists(String url)
            throws Exception;

    void addShape(ShapeBase item);

    void putShape(String name, ShapeBase item);

    ShapeBase getShape(String name);

    void flush()
            throws Exception;

    boolean tryRemoveShape(ShapeBase shape)
            throws Exception;

    void putResource(String name, DefaultStyle item);

    DefaultStyle getResource(String name);
}
