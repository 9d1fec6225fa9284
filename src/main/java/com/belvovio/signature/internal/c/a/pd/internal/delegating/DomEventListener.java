/*
 * Declares the callbacks a listener receives while a markup document is built: element starts,
 * text, attributes, comments, namespaces, doctype, character data, CDATA, entities and notations.
 * Each callback takes the object the event concerns first, and every overload except
 * onStart(Object) ends with a Locator. onStart is the most overloaded; its variants differ in
 * whether they get a CssStyle or plain strings, a boolean flag, or an exception (PropertyException
 * or LocatedException) with the event. Implementers must also provide the methods inherited from
 * RenderingEventListener.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.fop.LocatedException;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.css.CssStyle;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events.RenderingEventListener;

public interface DomEventListener extends RenderingEventListener {

    void onStart(Object target, String param1, CssStyle param2, Locator param3);

    void onStart(Object target, String param1, String param2, String param3, boolean param4, Locator param5);

    void onStart(Object target, String param1, CssStyle param2, String param3, Locator param4);

    void onStart(Object target, String param1, String param2, boolean param3, Locator param4);

    void onStart(Object target, String param1, String param2, Locator param3);

    void onText(Object target, String param1, String param2, boolean param3, Locator param4);

    void onText(Object target, String param1, String param2, Locator param3);

    void onAttribute(Object target, String param1, String param2, Locator param3);

    /**
     * Takes only the target and a Locator, with no name or value strings.
     */
    void onStart(Object target, Locator param2);

    void onComment(Object target, String param1, String param2, Locator param3);

    void onNamespace(Object target, String param1, String param2, Locator param3);

    void onStart(Object target, String param1, CssStyle param2, boolean param3, Locator param4);

    void onStart(Object target, String param1, String param2, String param3, PropertyException param4, Locator param5);

    void onDoctype(Object target, String param1, String param2, Locator param3);

    void onStart(Object target, String param1, Locator param2);

    void onStart(Object target, String param1, LocatedException param2, Locator param3);

    void onStart(Object target, String param1, String param2, String param3, Locator param4);

    void onCharacters(Object target, String param1, String param2, Locator param3);

    void onCdata(Object target, String param1, String param2, Locator param3);

    void onEntity(Object target, String param1, String param2, Locator param3);

    void onNotation(Object target, String param1, String param2, Locator param3);

    void onAttribute(Object target, String param1, String param2, boolean param3, Locator param4);

    void onText(Object target, String param1, Locator param2);

    void onAttribute(Object target, String param1, Locator param2);

    /**
     * The only callback that gets no Locator.
     */
    void onStart(Object target);

    void onText(Object target, String param1, CssStyle param2, Locator param3);

    void onComment(Object target, String param1, Locator param2);
}
