/*
 * Implements every element-renderer callback with an empty body, so the registry can hand it out
 * when rendering events need no reaction. Each call returns at once without reading any argument,
 * so null arguments are accepted too.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

import com.belvovio.signature.internal.c.a.s.internal.layout.ElementRenderer;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;

/**
 * The methods are final, so subclasses cannot add behaviour to individual callbacks.
 */
public class NoOpEventHandler implements ElementRenderer {
    @Override
    public final void drawElement(Object source, ILineInfo location) {
    }

    @Override
    public final void drawTextRun(Object source, String text, int first, int second, ILineInfo location) {
    }

    @Override
    public final void drawLabel(Object source, String text, int value, ILineInfo location) {
    }

    @Override
    public final void drawStyledText(Object source, String text, int value, boolean firstFlag, boolean secondFlag, ILineInfo location) {
    }

    @Override
    public final void drawLinkedText(Object source, String text, String otherText, int value, boolean firstFlag, boolean secondFlag, ILineInfo location) {
    }

    @Override
    public final void drawFlaggedText(Object source, String text, boolean flag, ILineInfo location) {
    }

    @Override
    public final void drawNamedElement(Object source, String name, ILineInfo location) {
    }

    @Override
    public final void drawPairedText(Object source, String text, String otherText, ILineInfo location) {
    }

    /**
     * Flushing does nothing either, since no calls are buffered.
     */
    @Override
    public final void flush(Object source) {
    }
}
