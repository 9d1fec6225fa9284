/*
 * Writes one fixed token to the stream returned by getStream.
 */
package com.belvovio.signature.internal.layout5;

final class ElementEndWriter extends BufferedStream {
    final void writeEndElement() throws Exception {
        this.getStream().writeToken(-376566518);
    }
}
