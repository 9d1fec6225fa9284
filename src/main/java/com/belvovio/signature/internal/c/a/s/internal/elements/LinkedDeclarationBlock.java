package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;

/**
 * A declaration block seeded from a CssScope. Every declaration stored through it also clears that
 * property's flag in the scope.
 */
public class LinkedDeclarationBlock extends CssDeclarationBlock
{
	private CssScope sheet;

    public LinkedDeclarationBlock(CssScope sheet, StyleResolver owner)
    {
		super(owner);
        this.sheet = sheet;
        // Copy all values over
        int count= owner.getCount();
        // Walks every property index the owner knows. Indexes with no value in the sheet are
        // skipped, so the block starts with only the values the sheet has set.
        for (int i = 0; i < count; i++)
        {
            CssValue value= sheet.getValueAt(i);
            if (!(value == null))
            {
                this.setDeclaration(i, value, sheet.isFlagged(i));
            }
        }
    }

    /** 
     Updates the value and the given index and set the important flag.
     
     @param index The index of the property.
     @param value The value to set.
     @param important If set to true the important flag will be set.*/
	@Override
    public void setDeclaration(int index, CssValue value, boolean important)
    {
        super.setDeclaration(index, value, important);
        // This runs after the base store. The scope flag is therefore cleared for every index
        // written, including those copied in the constructor.
        sheet.setFlagged(index, false);
    }
}
