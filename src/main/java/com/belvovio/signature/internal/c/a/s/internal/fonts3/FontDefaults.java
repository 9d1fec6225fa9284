/*
 * Package-private class with no fields, methods or constructors declared.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontDefaults {
}
