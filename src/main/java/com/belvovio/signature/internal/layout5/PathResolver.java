/*
 * Maps a path string to the MergeDataSource it names.
 */
package com.belvovio.signature.internal.layout5;

interface PathResolver
{
	MergeDataSource resolve(String path) throws Exception;
}
