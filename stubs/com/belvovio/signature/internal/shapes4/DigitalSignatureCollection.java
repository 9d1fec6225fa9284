// Stand-in for the spreadsheet engine's DigitalSignatureCollection (internal.shapes4): the digital
// signatures given to or found in a workbook.
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Digital signatures, in order. */
public class DigitalSignatureCollection implements Iterable<DigitalSignature> {
    private final List<DigitalSignature> signatures = new ArrayList<DigitalSignature>();

    public DigitalSignatureCollection() {
    }

    public void add(DigitalSignature signature) {
        if (signature != null) {
            signatures.add(signature);
        }
    }

    @Override
    public Iterator<DigitalSignature> iterator() {
        return new ArrayList<DigitalSignature>(signatures).iterator();
    }

    int getCount() {
        return signatures.size();
    }

    List<DigitalSignature> items() {
        return signatures;
    }
}
