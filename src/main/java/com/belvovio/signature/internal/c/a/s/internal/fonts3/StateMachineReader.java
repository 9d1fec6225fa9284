/*
 * Decodes symbols bit by bit by walking a PrefixCodeTree, updating the count of each decoded node.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class StateMachineReader
{
	private BitReader bitReader;

	private PrefixCodeTree stateTable;

	public StateMachineReader(BitReader bitReader, int size)
	{
		this.stateTable = new PrefixCodeTree(size);
		this.bitReader = bitReader;
	}

	public final short nextSymbol()
	{
		short state = 1;
		short symbol;
		do
		{
			// Starting at node 1, each bit picks a child until a node with a non-negative symbol
			// is reached.
			state = bitReader.readBit() ? stateTable.nodes[state].oneChild : stateTable.nodes[state].zeroChild;
			symbol = stateTable.nodes[state].symbol;
		} while (symbol < 0);
		stateTable.incrementCount(state);
		return symbol;
	}
}
