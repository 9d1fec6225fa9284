/*
 * Registers nine named slide-view constants, NotDefined through vtSldThumbnailView, with Integer
 * values 0 to 8 in a static initializer; the private constructor leaves the class with no
 * instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.si;

public final class SlideViewType extends si
{
    static
    {

        register(new si.yx(SlideViewType.class, Integer.class)
        {
            {
                addConstant("NotDefined", 0L);
                addConstant("vtSldView", 1L);
                addConstant("vtSldMasterView", 2L);
                addConstant("vtNotesView", 3L);
                addConstant("vtHandoutView", 4L);
                addConstant("vtNotesMasterView", 5L);
                addConstant("vtOutlineView", 6L);
                addConstant("vtSldSorterView", 7L);
                addConstant("vtSldThumbnailView", 8L);
            }
        });
    }

    private SlideViewType()
    {
    }
}
