/*
 * Carries data kept alongside a master slide: an unsupported-elements collection, master and
 * layout property elements, and a delegate that produces a layout slide from a byte value. The
 * collection is created up front and has no setter, while both property elements and the delegate
 * stay null until something assigns them.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncCall;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncInvoker;
import com.belvovio.signature.internal.c.a.s.internal.pptx.PropsElement;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.s.ms.System.Delegate;

class MasterSlidePPTXUnsupportedProps extends PPTXUnsupportedProps {
    /**
     * Created with the object and never replaced, so callers of getUnsupported always receive the
     * same collection.
     */
    private UnsupportedElements unsupported = new UnsupportedElements();
    private PropsElement masterProps;
    private PropsElement layoutProps;
    /**
     * Package-visible with no initialiser, so it is null until code in this package assigns it.
     */
    AddEmptyLayoutDelegate layoutDelegate;

    public final UnsupportedElements getUnsupported() {
        return this.unsupported;
    }

    public final PropsElement getMasterProps() {
        return this.masterProps;
    }

    public final void setMasterProps(PropsElement value) {
        this.masterProps = value;
    }

    public final PropsElement getLayoutProps() {
        return this.layoutProps;
    }

    public final void setLayoutProps(PropsElement value) {
        this.layoutProps = value;
    }

    /**
     * Wraps a call that takes a byte and returns a layout slide. beginInvoke runs invoke inside an
     * AsyncCall that stores the result with pushResult, and endInvoke reads it back with
     * peekResult after AsyncInvoker.end. endInvoke therefore expects to be given the AsyncResult
     * from a prior beginInvoke on the same delegate.
     */
    public abstract static class AddEmptyLayoutDelegate extends Delegate {
        public abstract ILayoutSlide invoke(byte value);

        public final AsyncResult beginInvoke(byte value, AsyncCallback callback, Object object) {
            return AsyncInvoker.begin(new AsyncCall(this, callback, object) {
                @Override
                public void beginInvoke() {
                    AddEmptyLayoutDelegate.this.pushResult(AddEmptyLayoutDelegate.this.invoke(value));
                }
            });
        }

        public final ILayoutSlide endInvoke(AsyncResult async) {
            AsyncInvoker.end(this, async);
            return (ILayoutSlide) this.peekResult();
        }
    }
}
