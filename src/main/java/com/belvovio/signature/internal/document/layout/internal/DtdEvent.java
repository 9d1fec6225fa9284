/*
 * Marker interface that extends the StAX DTD event type and adds no members.
 */
package com.belvovio.signature.internal.document.layout.internal;

import javax.xml.stream.events.DTD;

public interface DtdEvent extends DTD {
}
