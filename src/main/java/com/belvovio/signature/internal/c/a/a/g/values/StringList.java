package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.collections.sorted.Collection2;

/**
	* List of string values. 
   */
public interface StringList extends Collection2<String> {
}
