/*
 * A PackagePart whose writeTo writes nothing to the given writer.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class NoOpRenderVisitor extends PackagePart {
    @Override
    void writeTo(BinaryWriter writer) {
    }

}
