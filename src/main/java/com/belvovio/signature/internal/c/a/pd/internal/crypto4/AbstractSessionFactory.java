/*
 * Bridges SessionFactory's untyped createSession overloads to typed createHandler methods by
 * casting the Parameters to T; a plain Key yields a KeyHandler and a ProtectedKey yields a
 * ProtectedKeyHandler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto4;

import com.belvovio.signature.internal.c.a.pd.internal.api.Key;
import com.belvovio.signature.internal.c.a.pd.internal.api.KeySession;
import com.belvovio.signature.internal.c.a.pd.internal.api.Parameters;
import com.belvovio.signature.internal.c.a.pd.internal.api.ProtectedKey;
import com.belvovio.signature.internal.c.a.pd.internal.api.ProtectedKeySession;
import com.belvovio.signature.internal.c.a.pd.internal.api.SessionFactory;

public abstract class AbstractSessionFactory<T extends Parameters> implements SessionFactory<T> {
    AbstractSessionFactory() {
        // Runs during every subclass construction, before the subclass's own fields are set, so no
        // factory exists without this call having run.
        StatusCheck.verify();
    }

    public KeySession createSession(Key key, Parameters parameter) {
        return createHandler(key, (T) parameter);
    }

    public abstract KeyHandler<T> createHandler(Key key, T parameter);

    public ProtectedKeySession createSession(ProtectedKey protectedKey, Parameters parameter) {
        return createHandler(protectedKey, (T) parameter);
    }

    public abstract ProtectedKeyHandler<T> createHandler(ProtectedKey protectedKey, T parameter);
}
