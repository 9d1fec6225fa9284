/*
 * A single string-to-string mapping that may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

interface StringTransform
{
	String apply(String source) throws Exception;
}
