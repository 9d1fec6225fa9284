/*
 * Gives every hook of AbstractTexScanner a default, so a subclass overrides only the hooks it
 * needs and passes the font spec, device and options straight to the scanner. Most defaults do
 * nothing: predicates answer false, lookups answer null or zero, and transforms hand back their
 * input. onFinish2 is the one hook that calls another: it forwards to applyMode(true), which is
 * empty here, so overriding applyMode also changes what finishing does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

abstract class TexHandlerBase extends AbstractTexScanner
{
    protected TexHandlerBase(TexFontSpec fontSpec, GraphicsDevice parent, TexOptions options)
    {
        super(fontSpec, parent, options);
    }

    protected void onBegin() { }
    /**
     * Reports true and leaves the handled array untouched, so a caller reading handled[0] sees
     * whatever it put there before the call.
     */
    protected boolean onCommand(Span span, int code,
                                boolean[] handled)
    {
        return true;
    }
    protected void onEnd() { }
    protected void onFinish2() { applyMode(true); }
    protected boolean isInterrupted() { return false; }

    protected boolean isSupported(int kind) { return false; }
    protected void onRange(int d) { }
    protected void onFlush() { }
    protected void onLineStart() { }
    protected void onLineEnd() { }
    protected boolean isAtEnd() { return false; }
    protected void onReset() { }
    protected int countItems() { return 0; }
    /**
     * Returns the same list and leaves d0, d1 and d2 as the caller passed them.
     */
    protected GenericList<MathNode> filterList(GenericList<MathNode> list, int[] d0,
                                               int[] d1, boolean[] d2) { return list; }
    protected int resolveKind(ExtensionNode op) { return 0; }
    protected int resolveSymbol(MathNode script) { return 0; }
    protected void processArray(int[] arr) { }
    /**
     * Returning index unchanged means no caret was collapsed; for example, tryCollapseCaret(4, 2)
     * gives 4.
     */
    protected int tryCollapseCaret(int index, int count) { return index; }
    protected void attach(int pos, BoxNode string) { }
    protected BoxNode lookup(int atom) { return null; }
    protected void bindTo(BoxNode multi, BoxNode.BoxMode mode) { }
    protected void onStop() { }
    protected void onPosition(int kind) { }

    protected boolean matches(byte b) { return false; }
    protected void onClose() { }

    protected void onByte(byte c) { }
    protected void applyMode(boolean category) { }
}
