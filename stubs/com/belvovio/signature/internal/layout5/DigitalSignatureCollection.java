// Stand-in for the word-processing engine's DigitalSignatureCollection (internal.layout5): the signatures found in a document.
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The document's digital signatures, in the order of their signature parts.
 */
public class DigitalSignatureCollection implements Iterable<DigitalSignature> {
    private final List<DigitalSignature> signatures;

    DigitalSignatureCollection(List<DigitalSignature> signatures) {
        this.signatures = new ArrayList<DigitalSignature>(signatures);
    }

    public int getCount() {
        return signatures.size();
    }

    public DigitalSignature get(int index) {
        return signatures.get(index);
    }

    /** True when there is at least one signature and every one is valid. */
    public boolean isValid() {
        if (signatures.isEmpty()) {
            return false;
        }
        for (DigitalSignature s : signatures) {
            if (!s.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Iterator<DigitalSignature> iterator() {
        return signatures.iterator();
    }
}
