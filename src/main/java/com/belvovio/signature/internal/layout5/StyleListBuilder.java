/*
 * Matches a list of CSS values against child rules to build one grouped style. Each child may
 * consume at most one run of values. Leftover children supply default styles unless any of them is
 * owned, in which case the whole group fails.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.layout5.ref.RefInt;

import java.util.ArrayList;

abstract class StyleListBuilder extends MergeableRule
{
	protected StyleListBuilder(String name, boolean required)
	{
		super(name, required);
	}

	@Override
	protected CssStyle createGroup(ValueList values, boolean vertical, boolean required)
	{
		if(values.getCount() == 0)
			return null;

		StyleCollection2 styles = new StyleCollection2();
		// Works on a copy, so removing matched children never changes getChildren().
		ArrayList<NamedHandle> children = ListUtil.toArrayList(getChildren());
		
		int offset = 0;
		while(offset < values.getCount())
		{
			boolean matched = false;

			// Tries the remaining children in order and takes the first match. With values [a, b]
			// and children A, B, C, where B matches a and A matches b, B is removed first, then A,
			// leaving C.
			for(int i = 0; i < children.size() && !matched; i++)
			{
				NamedHandle child = children.get(i);

				RefInt matchLength = new RefInt(0);
				CssStyle style = child.match(values, offset, vertical, required, matchLength);
				int length = matchLength.get();

				if(style != null)
				{
					matched = true;
					styles.addStyle(style);
					children.remove(i);
					offset += length;
				}
			}

			// Fail when no child matches at the current offset
			if(!matched)
				return null;
		}

		if(styles.getCount() == 0)
			return null;

		for(NamedHandle child : children)
		{
			// An owned child left unmatched fails the whole group.
			if(child.isOwned())
				return null;

			CssStyle style = child.buildStyle(vertical);
			if(style != null)
				styles.addStyle(style);
		}

		return styles.snapshot();
	}
}
