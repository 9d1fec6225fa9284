/*
 * Empty abstract root type that the value-holding state classes in this package extend.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

abstract class BaseItem {
}
