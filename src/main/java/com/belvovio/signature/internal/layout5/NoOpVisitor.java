/*
 * Shared action whose run does nothing, for callers that need an action without effect.
 */
package com.belvovio.signature.internal.layout5;

final class NoOpVisitor implements ThrowingAction2 {
    static NoOpVisitor INSTANCE = new NoOpVisitor();

    private NoOpVisitor() {
    }

    @Override
    public final void run() {
    }
}
