/*
 * Holds a label, a value and an untyped list of entries, with no behaviour of its own.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class NameValueList
{
	String label;
	String value;
	ArrayList entries;
}
