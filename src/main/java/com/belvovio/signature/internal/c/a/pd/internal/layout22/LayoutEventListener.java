/*
 * Declares the callbacks that an event producer instance receives while elements are laid out, and
 * extends EventProducerInstance. Every method takes a source object and an Event2. Variants add an
 * element name, an integer index, an extra argument together with an index, or an availability
 * flag. Nothing in this interface enforces an order between the start, end, visit and handle
 * callbacks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout22;

import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.EventProducerInstance;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;

public interface LayoutEventListener extends EventProducerInstance {

    void startElement(Object source, Event2 event);

    void endElement(Object source, Event2 event);

    void startNamedElement(Object source, String name, Event2 event);

    void endNamedElement(Object source, String name, Event2 event);

    void visitElement(Object source, Event2 event);

    void processElement(Object source, Event2 event);

    void startIndexedElement(Object source, String name, int index, Event2 event);

    void handleElement(Object source, Event2 event);

    void visitNamedElement(Object source, String name, Event2 event);

    void endIndexedElement(Object source, String name, int index, Event2 event);

    void startValueElement(Object source, String name, Object arg, int index, Event2 event);

    void startFlaggedElement(Object source, String name, boolean available, Event2 event);

}
