package com.belvovio.signature.internal.layout;

public class TripleTable {
	/// <summary>Table of triples</summary>
	public ShortTriple[] getTriples() {
		return triples;
	}

	public void setTriples(ShortTriple[] value) {
		triples = value;
	}

	/// <summary>Get number of records in table</summary>
	public short getCount() {
		return count;
	}

	/// <summary>Set number of records in table</summary>
	public void setCount(short value) {
		count = value;
	}

	private ShortTriple[] triples;
	private short count;
}
