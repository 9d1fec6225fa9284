package com.belvovio.signature.internal.layout5;

/**
 * Provides access to names by index and name-based lookup.
 */
interface NameIndex {
    /**
     * May throw. containsName checks membership by name only.
     */
    String nameAt(int index) throws Exception;

    boolean containsName(String name);
}
