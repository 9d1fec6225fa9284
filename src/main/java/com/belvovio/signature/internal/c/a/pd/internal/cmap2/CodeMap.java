/*
 * Declares the basic code map operations that CMap extends: wrap a code as an operand, find codes
 * by operand, add and clear mappings, and query code properties and mapping counts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public interface CodeMap
{
	CMapOperand wrapCode(long code);

	long getCodeOf(CMapOperand objectToMap);

	GenericList<Long> getCodesOf(CMapOperand objectToMap);

	GenericList<Long> getAllCodes();

	void addMapping(long code, CMapOperand mappingObject);

	void clearAll();

	void optimize();

	void finish();

	boolean isSpecial(long code);

	int getCharLength(long code);

	boolean containsCode(long code);

	int getMappingCount();

	void update();
}
