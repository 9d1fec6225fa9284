/*
 * Subclass of FormResource that adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

class LegacyPath extends FormResource {
}
