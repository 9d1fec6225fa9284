/*
 * Concrete BoxAttributes subclass that adds no members of its own.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultBoxAttributes extends BoxAttributes {
}
