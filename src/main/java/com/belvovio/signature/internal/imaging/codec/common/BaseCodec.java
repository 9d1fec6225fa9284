/*
 * An empty, package-private base type that TextCodec extends; it declares no members.
 */
package com.belvovio.signature.internal.imaging.codec.common;

abstract class BaseCodec {
}
