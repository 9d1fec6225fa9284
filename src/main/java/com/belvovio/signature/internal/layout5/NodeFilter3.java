/*
 * Decides whether to accept a node, given paragraph bounds, an input length and a reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

interface NodeFilter3 {
    boolean accept(int paragraphIndex, int paragraphEnd, int inputLength, BaseReader input) throws Exception;
}
