/*
 * Maps a name to a string, and implementers decide what the mapping means.
 */
package com.belvovio.signature.internal.layout5;

interface StringResolver {
    String resolve(String name);
}
