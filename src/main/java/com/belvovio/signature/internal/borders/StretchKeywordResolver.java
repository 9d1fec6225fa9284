/*
 * Resolves stretch keyword values, treating two kinds as relative to the inherited value. Kind 85
 * steps one keyword toward ultra-condensed and kind 160 one toward ultra-expanded, both starting
 * from what `getInherited` returns for this property. All other sources go to
 * `FontKeyword.Factory`.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.compat.port.core.ms.System.MathUtil;

public class StretchKeywordResolver extends FontKeyword.Factory
{
	private LengthValue[] stretchKeywords = null;
	public StretchKeywordResolver(int type)
	{
		super(type);
	}

	@Override
	public LengthValue convert(LengthValue source, FoPropertyList propertyList, AbstractFoNode foNode)
	{
		if (source.getKind() == 85)
			return shiftStretch(propertyList.getInherited(getPropertyId()), -1);
		if (source.getKind() == 160)
			return shiftStretch(propertyList.getInherited(getPropertyId()), 1);
		return super.convert(source, propertyList, foNode);
	}

    // moves the given stretch keyword by relativeValue steps, clamped to the keyword range
    private LengthValue shiftStretch(LengthValue lengthValue, int relativeValue)
    {
	    // The nine keywords are built through `setName` on the first relative shift and reused
	    // afterwards. Their order defines what one step means.
	    if (stretchKeywords == null)
	    {
		    stretchKeywords = new LengthValue[] {
				    this.setName("ultra-condensed"),
				    this.setName("extra-condensed"),
				    this.setName("condensed"),
				    this.setName("semi-condensed"),
				    this.setName("normal"),
				    this.setName("semi-expanded"),
				    this.setName("expanded"),
				    this.setName("extra-expanded"),
				    this.setName("ultra-expanded")
		    };
	    }
	    
	    // Matches by kind. For example, inherited "condensed" (index 2) with +1 gives index 3,
	    // "semi-condensed", and "ultra-expanded" with +1 stays at index 8 because of the clamp.
	    int value = lengthValue.getKind();
	    for (int i = 0; i < stretchKeywords.length; i++)
	        if (value == stretchKeywords[i].getKind())
	        {
	            int d = MathUtil.min(MathUtil.max(0, i + relativeValue), stretchKeywords.length - 1);
	            return stretchKeywords[d];
	        }
	    // An inherited kind that matches none of the nine falls back to index 4, "normal".
	    return stretchKeywords[4];
	}

}
