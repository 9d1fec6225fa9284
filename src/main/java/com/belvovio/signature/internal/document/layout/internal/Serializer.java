/*
 * Contract for writing and reading a StyleSheet element, plus a flush step.
 */
package com.belvovio.signature.internal.document.layout.internal;

interface Serializer
{	
	void flush();

	void write(StyleSheet element) throws Exception;
	
	void read(StyleSheet element) throws Exception;
}
