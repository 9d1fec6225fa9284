/*
 * Callback type that produces column text for a given resource.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Delegate;

public abstract class ResourceToColumnTextConverter extends Delegate {
    public abstract String invoke(Resource cellContext);
}
