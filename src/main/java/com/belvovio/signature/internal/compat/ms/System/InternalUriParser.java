/*
 * A package-private subclass of UriParser2 that adds no members.
 */
package com.belvovio.signature.internal.compat.ms.System;

class InternalUriParser extends UriParser2 {
}
