/*
 * Reports whether a resource is linked, and gives its source's full name.
 */
package com.belvovio.signature.internal.layout5;

interface LinkedResource
{
	boolean isLinked() throws Exception;
	String getSourceFullName() throws Exception;
}
