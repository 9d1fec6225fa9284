/*
 * Declares the CMap contract on top of CodeMap: it looks up CID lists and Unicode text by code,
 * finds codes from CIDs in reverse, and adds or replaces code-to-CID mappings from single ints,
 * unsigned values, chars, lists and arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public interface CMap extends CodeMap
{
	String getUnicode(long code);

	GenericList<Integer> getCids(long code);

	int getFirstCid(long code);

	long getCodeOfCids(GenericList<Integer> cids);

	long getCodeOfCid(int cid);

	GenericList<Long> getCodesOfCids(GenericList<Integer> cids);

	GenericList<Long> getCodesOfCid(int cid);

	void addCid(long code, int cid);

	void addChar(long code, char ch);

	void addUIntCid(long code, long cid);

	void addCids(long code, GenericList<Integer> cids);

	void addCidArray(long code, Integer[] cids);

	void setCid(long code, int cid);

	void setCids(long code, GenericList<Integer> cids);
}
