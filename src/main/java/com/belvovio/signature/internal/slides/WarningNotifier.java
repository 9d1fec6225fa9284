/*
 * Passes a warning to the stored callback through a new WarningSender on each call, and does
 * nothing while the callback is null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.cssparse.WarningSender;

class WarningNotifier {
    private IWarningCallback callback;

    public IWarningCallback getCallback() {
        return callback;
    }

    void notifyWarning() {
        if (getCallback() != null)
            new WarningSender().sendWarning(getCallback());
    }
}
