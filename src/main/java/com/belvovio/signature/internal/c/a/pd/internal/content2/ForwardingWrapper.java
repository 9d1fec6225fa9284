/*
 * Passes each ObjectHandler call here on to a wrapped handler and returns its result unchanged.
 * Subclasses can therefore override only the calls they need to alter and inherit plain forwarding
 * for the rest. The delegate is set once in the constructor and used by every method, so all state
 * lives in the wrapped handler. addEntry is the one call that changes an argument before
 * forwarding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

public class ForwardingWrapper implements com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectHandler {

    /**
     * Protected so subclasses can reach the wrapped handler directly, for example to act before or
     * after forwarding a call.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectHandler delegate;

    /**
     * No null check is made here; a null delegate only surfaces as a NullPointerException on the
     * first forwarded call.
     */
    public ForwardingWrapper(com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isOpen() {
        return this.delegate.isOpen();
    }

    @Override
    public String getName() {
        return this.delegate.getName();
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectState getState() {
        return this.delegate.getState();
    }

    @Override
    public void setState(com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectState state) {
        // Getters and setters both go through the delegate, so setState followed by getState
        // reflects whatever the wrapped handler keeps.
        this.delegate.setState((state));
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.handlers.FontDescriptor getFont() {
        return this.delegate.getFont();
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectPath getPath() {
        return this.delegate.getPath();
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.resources.Resource getResource() {
        return this.delegate.getResource();
    }

    @Override
    public void reset() {
        this.delegate.reset();
    }

    @Override
    public void setFormat(com.belvovio.signature.internal.calendar.CultureInfo2 format) {
        this.delegate.setFormat((format));
    }

    @Override
    public void endObject() {
        this.delegate.endObject();
    }

    @Override
    public void finish() {
        this.delegate.finish();
    }

    @Override
    public void setTitle(String title) {
        this.delegate.setTitle((title));
    }

    @Override
    public void addEntry(int padding, String text, String lead, SizeF2 size) {
        // The delegate receives size.duplicate() rather than the caller's reference. A null size
        // therefore throws here before anything reaches the delegate.
        this.delegate.addEntry(padding, ((text)), ((lead)), size.duplicate());
    }

    @Override
    public void endGroup() {
        this.delegate.endGroup();
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.handlers.HandlerCursor getCursor() {
        return this.delegate.getCursor();
    }

    @Override
    public void flushAll() {
        this.delegate.flushAll();
    }

    @Override
    public void beginTable() {
        this.delegate.beginTable();
    }

    @Override
    public void endTable() {
        this.delegate.endTable();
    }

    @Override
    public void beginGroup() {
        this.delegate.beginGroup();
    }

    @Override
    public void endDocument() {
        this.delegate.endDocument();
    }

    @Override
    public void beginPage() {
        this.delegate.beginPage();
    }

    @Override
    public void endPage() {
        this.delegate.endPage();
    }

    @Override
    public void beginObject() {
        this.delegate.beginObject();
    }

    @Override
    public void write(Object source) {
        // The source object is handed on untouched, unlike the size in addEntry.
        this.delegate.write((source));
    }
}
