/*
 * Exposes a shared evaluator, held in zzWgz, that answers with the document's page count.
 */
package com.belvovio.signature.internal.layout5;

public class FieldNumPages extends Field {
    static final class zzX54 implements zzVRk {
        /**
         * The constructor is private, so only this file can create instances; zzWgz holds the one
         * made here.
         */
        private zzX54() {
        }

        @Override
        public final zzYYJ zzZmG(Document document, zzX0e names) throws Exception {
            return new zzWAy(document.getPageCount());
        }
    }

    static zzVRk zzWgz = new zzX54();
}
