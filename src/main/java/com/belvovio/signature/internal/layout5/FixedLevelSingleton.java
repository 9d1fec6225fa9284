/*
 * Shared FieldResult whose level is fixed at 8; the private constructor leaves INSTANCE as the
 * only instance created.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Singleton with a fixed level.
 */
final class FixedLevelSingleton extends FieldResult {
    static FixedLevelSingleton INSTANCE = new FixedLevelSingleton();

    private FixedLevelSingleton() {
    }

    @Override
    final int getLevel() {
        return 8;
    }
}
