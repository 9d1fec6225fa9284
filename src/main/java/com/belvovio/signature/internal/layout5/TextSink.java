/*
 * Takes text, named numbers, entries of two strings and an int, and names through four write
 * calls.
 */
package com.belvovio.signature.internal.layout5;

interface TextSink
{

	void writeText(String value);

	void writeNumber(String name, int value);

	void writeEntry(String value3, String value, int value2);

	void writeName(String value);
}
