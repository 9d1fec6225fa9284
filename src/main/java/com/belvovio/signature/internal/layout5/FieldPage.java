package com.belvovio.signature.internal.layout5;

/**
 * Represents the {@code PAGE} field.
 */
public class FieldPage extends Field {
    /**
     * The section is the one that zzZs4 finds for this field's start node.
     */
    @Override
    final Section zzYFb() throws Exception {
        return zz2y().zzZs4().zzZmG(getStart());
    }
}
