/*
 * Yields the document's word count from its built-in properties. The shared evaluator in zzWgz and
 * the field's zzZt1 both go through zzWtd, so they give the same value.
 */
package com.belvovio.signature.internal.layout5;

public class FieldNumWords extends Field {
    static final class zzX54 implements zzVRk {
        private zzX54() {
        }

        @Override
        public final zzYYJ zzZmG(Document document, zzX0e names) {
            return FieldNumWords.zzWtd(document);
        }
    }

    static zzVRk zzWgz = new zzX54();

    @Override
    final zzYkr zzZt1() {
        Document document = this.getStart().zzWzc();
        zzWAy wordCountValue = zzWtd(document);
        return new zzXP5(this, wordCountValue);
    }

    private static zzWAy zzWtd(Document document) {
        return new zzWAy(document.getBuiltInDocumentProperties().getWords());
    }
}
