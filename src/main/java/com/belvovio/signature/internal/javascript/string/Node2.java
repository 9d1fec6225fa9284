/*
 * Package-private marker interface with no members.
 */
package com.belvovio.signature.internal.javascript.string;

interface Node2 {
}
