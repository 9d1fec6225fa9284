/*
 * Plain field holder for names, a stream value and a start and end index.
 */
package com.belvovio.signature.internal.shapes4;

class NamedReference {
    String name;
    com.belvovio.signature.internal.drawing.io.BinaryStream value;
    String namespace;
    String localName;
    int startIndex;
    int endIndex;
}
