/*
 * Adapts the untyped OperatorFactory methods to typed abstract ones, so subclasses only deal with
 * their own parameter type. Each public method casts its Parameters argument to T and forwards it
 * to the matching abstract factory method. Construction runs StatusCheck.verify() first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto4;

import com.belvovio.signature.internal.c.a.pd.internal.api.Decryptor;
import com.belvovio.signature.internal.c.a.pd.internal.api.Encryptor;
import com.belvovio.signature.internal.c.a.pd.internal.api.OperatorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.api.Parameters;
import com.belvovio.signature.internal.c.a.pd.internal.api.PrivateKeyProvider;
import com.belvovio.signature.internal.c.a.pd.internal.api.Signer;

public abstract class AbstractOperatorFactory<T extends Parameters> implements OperatorFactory<T> {

    AbstractOperatorFactory() {
        StatusCheck.verify();
    }

    public Signer createSigner(PrivateKeyProvider privateKeyProvider, Parameters parameter) {
        // The cast to T is unchecked and erased, so a wrong Parameters subtype is not rejected
        // here; any ClassCastException surfaces only where the subclass uses the value as T.
        return createSigner2(privateKeyProvider, (T) parameter);
    }

    public abstract ParameterizedSigner<T> createSigner2(PrivateKeyProvider privateKeyProvider, T parameter);

    public Decryptor createDecryptor2(PrivateKeyProvider privateKeyProvider, Parameters parameter) {
        return createDecryptor(privateKeyProvider, (T) parameter);
    }

    public abstract ParameterizedDecryptor<T> createDecryptor(PrivateKeyProvider privateKeyProvider, T parameter);

    public Encryptor createEncryptor(PrivateKeyProvider privateKeyProvider, Parameters parameter) {
        return createEncryptor2(privateKeyProvider, (T) parameter);
    }

    public abstract ParameterizedEncryptor<T> createEncryptor2(PrivateKeyProvider privateKeyProvider, T parameter);
}
