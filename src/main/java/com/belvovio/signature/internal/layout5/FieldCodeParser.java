/*
 * Declares the token-matching, list-transform and node-transform steps that field-code parsing
 * calls on an implementation.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/** Operations used while parsing field codes. */
interface FieldCodeParser {
	boolean matchToken(char ch, String code, int offset, StringBuilder codeBuilder);

	ArrayList<Object> transformList(ArrayList<Object> list, FieldInfo insert)
		throws Exception;

	ElementQueue transformNode(ElementQueue node, FieldInfo info, String bookmark);
}
