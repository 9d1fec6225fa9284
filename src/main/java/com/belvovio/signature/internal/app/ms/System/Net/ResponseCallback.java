/*
 * Completion callback for an asynchronous response fetch: it stores the built response on the
 * action's outer object, then completes the action's callback with the outcome.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;

class ResponseCallback extends FileMode {
    final ConnectionHandlerAction action;

    ResponseCallback(ConnectionHandlerAction action) {
        this.action = action;
    }

    @Override
    public void onCompleted(AsyncResult ar) {
        try {
            // The response must be assigned before complete is called, because the callback is
            // signalled only after the field holds the new stream.
            this.action.outer.response = this.action.outer.streamFactory.create(this.action.outer.streamSource, false, ar);
            this.action.callback.complete(false);
        } catch (CssException e) {
            // A CssException from creating the stream goes to the callback instead of escaping
            // onCompleted.
            this.action.callback.complete(false, e);
        }
    }
}
