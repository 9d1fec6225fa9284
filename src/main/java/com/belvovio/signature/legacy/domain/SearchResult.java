package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.signatures.BaseSignature;
import com.belvovio.signature.utils.common.Public;

import java.util.Iterator;

/**
 * SearchResult which is returned from search methods.
 */
public class SearchResult implements IGenericEnumerable<BaseSignature> {
    /**
     * Gets search result signatures.
     */
    @Public
    public final java.util.List<BaseSignature> getSignatures() {
        // The result is produced from the internal list by List.toJava on every call.
        return List.toJava(signaturesList());
    }

    private List<BaseSignature> signatures;

    public List<BaseSignature> signaturesList() {
        return signatures;
    }

    private void setSignatures(List<BaseSignature> value) {
        signatures = value;
    }

    @Public
    public SearchResult() {
        // The list is created here and its setter is private, so it is never null.
        setSignatures(new List<BaseSignature>());
    }

    /**
     * Add signature to search result
     *
     * @param signature Signature instance
     */
    @Public
    public final void add(BaseSignature signature) {
        // No null or duplicate check is made here.
        signaturesList().addItem(signature);
    }

    public final IGenericEnumerator<BaseSignature> enumerator() {
        return signaturesList().iterator();
    }

    /**
     * Creates a list containing all the members of a specific type in the source list sequence.
     *
     * @param <T>  "T"
     * @param type "T" class
     * @return List of suitable members or empty list.
     */
    @Public
    public final <T extends BaseSignature> java.util.List<T> toList(Class<T> type) {
        return List.toJava(findOfType(type));
    }

    /**
     * Finds any signatures of specific type in the source list sequence.
     *
     * @param <T>  "T"
     * @param type "T" class
     * @return List of suitable signatures or empty list.
     */
    <T extends BaseSignature> List<T> findOfType(Class<T> type) {
        // One entry is added per stored signature that is an instance of the given type.
        List<T> r = new List<T>();
        Iterator<BaseSignature> iterator = signaturesList().iterator();
        try {
            while (iterator.hasNext()) {
                final BaseSignature signature = iterator.next();
                if (Operators.is(signature, type)) {
                    r.addItem(Operators.as(signature, type));
                }
            }
        } finally {
            // The iterator is disposed even when the loop throws, and only if it implements
            // IDisposable.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return r;
    }

    @Override
    public IEnumerator A() {
        // Both iteration paths use the same enumerator over the stored signatures.
        return enumerator();
    }

    @Override
    public Iterator<BaseSignature> iterator() {
        return enumerator();
    }
}
