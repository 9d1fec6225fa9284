/*
 * Declares the callbacks a validation event producer implements, and extends EventProducerInstance
 * so it can be used wherever that type is expected. Each callback receives the reporting object
 * first. All of them except onClose also take an Event2 context last. The parameters in between
 * vary by method: strings, a FontName, a boolean flag, a ParseException2 or a LocatedException. No
 * method returns a value, so implementations can only report or record the events.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events.EventProducerInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.FontName;
import com.belvovio.signature.internal.c.a.pd.internal.render.LocatedException;
import com.belvovio.signature.internal.c.a.pd.internal.cssfunctions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;

public interface ValidationEventProducer extends EventProducerInstance
{
    /**
     * onFontEvent, onFontValueEvent, onFontChange and onFontFlagEvent are the only callbacks that
     * take a FontName.
     */
    void onFontEvent(Object obj, String s, FontName fontname, Event2 context);

    void onStyleEvent(Object obj, String s, String s1, String s2, boolean flag, Event2 context);

    void onFontValueEvent(Object obj, String s, FontName fontname, String s1, Event2 context);

    void onFlagEvent(Object obj, String s, String s1, boolean flag, Event2 context);

    void onStringEvent(Object obj, String s, String s1, Event2 context);

    void onStringFlagEvent(Object obj, String s, String s1, boolean flag, Event2 context);

    void onValueEvent(Object obj, String s, String s1, Event2 context);

    void onChangeEvent(Object obj, String s, String s1, Event2 context);

    void onEvent(Object obj, Event2 context);

    /**
     * The only callback without an Event2 context; it receives just the reporting object.
     */
    void onClose(Object obj);

    void onFontChange(Object obj, String s, FontName fontname, Event2 context);

    void onAttributeEvent(Object obj, String s, String s1, Event2 context);

    void onTextEvent(Object obj, String s, String s1, Event2 context);

    void onFontFlagEvent(Object obj, String s, FontName fontname, boolean flag, Event2 context);

    /**
     * The only callback that takes a ParseException2, passed after three strings so the parse
     * failure travels with its details.
     */
    void onParseEvent(Object obj, String s, String s1, String s2, ParseException2 parseexception2, Event2 context);

    void onDataEvent(Object obj, String s, String s1, Event2 context);

    void onNameEvent(Object obj, String s, Event2 context);

    /**
     * The only callback that takes a LocatedException; it has a single string before it.
     */
    void onLocatedEvent(Object obj, String s, LocatedException locatedexception, Event2 context);

    void onTripleEvent(Object obj, String s, String s1, String s2, Event2 context);

    void onUpdateEvent(Object obj, String s, String s1, Event2 context);

    void onEndEvent(Object obj, String s, String s1, Event2 context);

    void onHeadEvent(Object obj, String s, String s1, Event2 context);

    void onKeyEvent(Object obj, String s, String s1, Event2 context);

    void onBoolEvent(Object obj, String s, String s1, boolean flag, Event2 context);

    /**
     * onSimpleEvent, onSimpleEndEvent, onLeafEvent and onNameEvent share one shape: object, one
     * string, context.
     */
    void onSimpleEvent(Object obj, String s, Event2 context);

    void onSimpleEndEvent(Object obj, String s, Event2 context);

    void onLeafEvent(Object obj, String s, Event2 context);
}
