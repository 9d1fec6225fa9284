/*
 * Holds two mutable long values, set either directly or by evaluating two guide expressions
 * through PresetGeometry.parseGuide.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class LongPair3
{
	private long privateFirst;
	public long getFirst()
	{
		return privateFirst;
	}
	public void setFirst(long value)
	{
		privateFirst = value;
	}
	private long privateSecond;
	public long getSecond()
	{
		return privateSecond;
	}
	public void setSecond(long value)
	{
		privateSecond = value;
	}

	public LongPair3(long first, long second)
	{
		privateFirst = first;
		privateSecond = second;
	}

	/**
	 * Each expression is parsed on its own against the same name table and reference guides: X
	 * goes into first and Y into second.
	 */
	public LongPair3(String expressionX, String expressionY, Dictionary<String, Integer> guideNames, List<GuideFormula> referenceGuides)
	{
		privateFirst = PresetGeometry.parseGuide(expressionX, guideNames, referenceGuides);
		privateSecond = PresetGeometry.parseGuide(expressionY, guideNames, referenceGuides);
	}
}
