/*
 * RecordFactory over ByteArrayValue whose constructor passes zero to its superclass.
 */
package com.belvovio.signature.internal.layout5;

final class ElementList2 extends RecordFactory<ByteArrayValue>
{
    ElementList2() {
        super(0);
    }
}
