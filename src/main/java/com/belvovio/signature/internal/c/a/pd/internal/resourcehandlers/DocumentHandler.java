/*
 * Final stage for a resource: copies the response body into the context stream, runs the
 * registered Document/Stream callback over it, then releases the stream through the resolver and
 * passes on. It needs a response and a stream already set on the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class DocumentHandler extends HandlerBase {
    @Override
    public boolean canHandle(HandlerContext context) {
        return true;
    }

    @Override
    public void handle(HandlerContext context) {
        CommonUtils.copyStream(context.getResponse().getContent().readAsStream(), context.getStream());
        Document2 document = context.getDocument();
        // With no document on the context, the callback works on the host's active document
        // instead.
        if (document == null) {
            document = context.getContext().getHost().getActiveDocument();
        }
        // Registered callback that post-processes the written stream for the document
        MethodInvoker func23 = (MethodInvoker) StringKeyedStore.get("Func3<Document, Stream, IDisposable>");
        Disposable invoke = (Disposable) func23.invoke(document, context.getStream());
        if (invoke != null) {
            invoke.dispose();
        }
        // Released only after the callback has run and its result has been disposed, so the
        // callback never works on a released stream.
        context.getContext().getState().getResolver().releaseStream(context.getStream());
        handleNext(context);
    }
}
