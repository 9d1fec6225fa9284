package com.belvovio.signature.internal.c.a.a.g.nodes;

/**
 * Helper methods for element checks.
 */
public final class ElementChecks {
    /**
     * Determines whether the specified element has transform.
     *
     * @param element the element.
     * @return {@code true} if the specified element has transform; otherwise, {@code false}.
     */
    public static boolean hasTransform(Styled element) {
        // A null matrix and an identity matrix both count as no transform.
        return element.getMatrix() != null && !element.getMatrix().isIdentity();
    }

    /**
     * Determines whether the specified element has effect.
     *
     * @param element the element.
     * @return {@code true} if the specified element has effect; otherwise, {@code false}.
     */
    public static boolean hasEffect(Styled element) {
        // An effect of kind 0 counts the same as no effect.
        return element.getEffect() != null && element.getEffect().getKind() != 0;
    }
}
