/*
 * Receives events from ShapeParser: reset opens a document, startElement and endElement nest
 * elements, selectNode passes text or whitespace, and complete closes the document.
 */
package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

import com.belvovio.signature.internal.shaded.engine.core.common.xml.StreamXmlReader;

// converts xml events into obj model
interface Compositor {
    void reset();
    void complete();
    void startElement(StreamXmlReader xmlReader);
    void endElement(StreamXmlReader xmlReader);
    void selectNode(String name);
}
