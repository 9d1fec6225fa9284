/*
 * Owns preallocated work arrays for a decoder: a 6×4×16 short table set, a 16-entry short buffer,
 * a 6×4 byte table set, a 672-byte buffer and a 9-byte scratch array, plus a node array and count
 * that are set later. The getters hand out the live arrays, so writes through them change this
 * instance's state.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Arrays;

public class HuffmanTables implements IDisposable {
	private short[][][] shortTables;
	private short[] shortBuffer;
	private byte[][] byteTables;
	private byte[] scratch = new byte[9];
	private byte[] byteBuffer;
	private ContentStream[] nodes;
	private int nodeCount;

	/**
	 * All inner arrays are created here, so no entry is null before dispose. nodes stays null
	 * until setNodes is called.
	 */
	HuffmanTables() {
		shortTables = new short[6][][];

		for (int i = 0; i < getShortTables().length; i++) {
			getShortTables()[i] = new short[4][];

			for (int i1 = 0; i1 < getShortTables()[i].length; i1++) {
				getShortTables()[i][i1] = new short[16];
			}
		}

		shortBuffer = new short[16];
		byteTables = new byte[6][4];
		byteBuffer = new byte[672];
	}

	short[][][] getShortTables() {
		return shortTables;
	}

	short[] getShortBuffer() {
		return shortBuffer;
	}

	byte[][] getByteTables() {
		return byteTables;
	}

	public byte[] getScratch() {
		return scratch;
	}

	byte[] getByteBuffer() {
		return byteBuffer;
	}

	ContentStream[] getNodes() {
		return nodes;
	}

	void setNodes(ContentStream[] nodes) {
		this.nodes = nodes;
	}

	int getNodeCount() {
		return nodeCount;
	}

	void setNodeCount(int nodeCount) {
		this.nodeCount = nodeCount;
	}

	/**
	 * Releases the tables held by this instance.
	 **/
	@Override
	public void dispose() {
		// The null checks make a second call harmless. Afterwards every array getter returns null,
		// while nodeCount keeps its value.
		if (shortTables != null) {
			for (int i = 0; i < shortTables.length; i++) {
				if (shortTables[i] != null)
					Arrays.fill(shortTables[i], null);
			}

			Arrays.fill(shortTables, null);
			shortTables = null;
		}

		shortBuffer = null;
		byteBuffer = null;
		scratch = null;

		if (byteTables != null) {
			Arrays.fill(byteTables, null);
			byteTables = null;
		}

		nodes = null;
	}
}
