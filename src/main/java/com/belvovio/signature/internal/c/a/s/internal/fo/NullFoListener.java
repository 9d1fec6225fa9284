/*
 * Implements each FoEventListener callback it declares as an empty method, so start, end, text,
 * attribute, indexed, value and flag notifications passed to it have no effect. Every method is
 * final, so a subclass cannot override a single callback to receive its events. An instance can
 * stand wherever an FoEventListener is expected and its notifications should be dropped.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo;

import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;

public class NullFoListener implements FoEventListener {
    @Override
    public final void onStart(Object sender, ILineInfo location) {
    }

    @Override
    public final void onStartNamed(Object sender, String namespaceUri, ILineInfo location) {
    }

    @Override
    public final void onEndNamed(Object sender, String namespaceUri, ILineInfo location) {
    }

    @Override
    public final void onEnd(Object sender, ILineInfo location) {
    }

    @Override
    public final void onText(Object sender, ILineInfo location)  {}

    @Override
    public final void onStartIndexed(Object sender, String ns, int index, ILineInfo location) {
    }

    @Override
    public final void onAttribute(Object sender, ILineInfo location)  {}

    @Override
    public final void onTextNamed(Object sender, String namespaceUri, ILineInfo location) {}

    @Override
    public final void onEndIndexed(Object sender, String fontFamily, int index, ILineInfo location) {
    }

    @Override
    public final void onStartValue(Object sender, String namespaceUri, Object theValue, int index, ILineInfo location) {
    }

    @Override
    public final void onStartFlag(Object sender, String namespaceUri, boolean isAssigned, ILineInfo location) {
    }
}
