package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.EventArgs;

/// <summary>
/// Provides data for events related to the alternate view collection.
/// </summary:>
public class AlternateViewRemovedEventArgs extends EventArgs {
    private final AlternateView view;

    /// <summary>
    /// Initializes a new instance of the AlternateViewRemovedEventArgs class.
    /// </summary:>
    /// <param name="alternateView">An AlternateView that contains the view.</param:>
    public AlternateViewRemovedEventArgs(AlternateView alternateView) {
        view = alternateView;
    }

    /// <summary>
    /// Gets the alternate view of the message body.
    /// </summary:>
    /// <value>An AlternateView object.</value:>
    public final AlternateView getView() {
        return view;
    }
}
