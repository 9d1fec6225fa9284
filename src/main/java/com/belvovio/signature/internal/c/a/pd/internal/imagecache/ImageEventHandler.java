/*
 * Declares the callbacks an event producer can raise, each receiving the sender first. Error
 * callbacks carry an exception of a specific type (argument, CSS or IO) plus message text or a
 * name, most with the related Event2; reader callbacks also get the XmlReader in use; onEvent
 * passes just an Event2, and the rest signal a name, a name change or a bare notification.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.EventProducerInstance;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;

public interface ImageEventHandler extends EventProducerInstance {
    void onArgumentError(Object sender, String text, ArgumentException2 exception, Event2 event);

    void onCssError(Object sender, String text, CssException exception, Event2 event);

    void onIoError(Object sender, String text, IOException2 exception, Event2 event);

    void onCssException(Object sender, CssException exception);

    void onNamedCssError(Object sender, String name, CssException exception, Event2 event);

    void onEvent(Object sender, Event2 event);

    void onReaderCssError(Object sender, XmlReader reader, String name, CssException exception);

    void onReaderElement(Object sender, XmlReader reader, String name);

    void onNamed(Object sender, String name);

    void onNotify(Object sender);

    void onNameChanged(Object sender, String name);
}
