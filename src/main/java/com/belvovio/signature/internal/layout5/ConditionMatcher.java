/*
 * A predicate on a document builder, implemented by subclasses; it may throw.
 */
package com.belvovio.signature.internal.layout5;

abstract class ConditionMatcher {
    abstract boolean matches(final DocumentBuilderBase builder) throws Exception;
}
