/*
 * An SdtListContainer that reports type code 4.
 */
package com.belvovio.signature.internal.document.layout.words;

final class LiteralNode extends SdtListContainer {
    @Override
    final int getType() {
        return 4;
    }
}
