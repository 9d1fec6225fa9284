/*
 * Declares a pair of operations that encode and decode a border between XmlInput objects, given a
 * parent and a name prefix.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.XmlInput;

interface BorderCodec {
    void encodeBorder(XmlInput output, XmlInput input, XmlInput parent, String prefix) throws Exception;

    void decodeBorder(XmlInput output, XmlInput input, XmlInput parent, String prefix) throws Exception;
}
