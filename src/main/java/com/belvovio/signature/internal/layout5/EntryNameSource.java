/*
 * Contract for supplying an entry name; implementations may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

interface EntryNameSource {
	String getEntryName() throws Exception;
}
