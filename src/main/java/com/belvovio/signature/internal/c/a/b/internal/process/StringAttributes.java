package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.collections.StringDictionary2;

/**
 * String dictionary type that Settings uses for its attribute map.
 */
public class StringAttributes extends StringDictionary2 {
}
