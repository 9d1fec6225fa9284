package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.events.Event2;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlElement;

/**
 * Event that carries an XmlElement document and a traversal node entity.
 */
public interface DocumentEvent extends Event2
{
    XmlElement getDocument();

    TraversalNode getEntity();
}
