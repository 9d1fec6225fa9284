/*
 * Reads and writes ConnectorRule values by integer index.
 */
package com.belvovio.signature.internal.layout5;

interface ItemStore
{
	ConnectorRule getItem(int index);

	void setItem(int index, ConnectorRule value);
}
