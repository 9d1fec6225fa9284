/*
 * Writes a fixed two-int record to the sink on load: 1281, then 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class StyleOpWriter extends PresentationObject {
    @Override
    final void load(ByteSink sink) throws Exception {
        sink.writeInt(1281);
        sink.writeInt(0);
    }
}
