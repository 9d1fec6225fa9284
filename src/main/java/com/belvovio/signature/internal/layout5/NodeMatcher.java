/*
 * Abstract node test; matchesNode may throw, and canMatchEmpty is reported separately.
 */
package com.belvovio.signature.internal.layout5;

abstract class NodeMatcher
{
	abstract boolean canMatchEmpty();

	abstract boolean matchesNode(Node node) throws Exception;
}
