/*
 * Defines integer codes for page jump actions and registers each with EnumBase under a name when
 * the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PageJumpAction extends EnumBase {

    /**
     * The codes run consecutively from 0 to 7, and each one is registered under the name passed to
     * addValue.
     */
    public static final int noJump = 0;
    public static final int nextPage = 1;
    public static final int previousPage = 2;
    public static final int firstPage = 3;
    public static final int lastPage = 4;
    public static final int lastSlideViewed = 5;
    public static final int endShow = 6;
    public static final int pageNum = 7;

    /**
     * The private constructor leaves the class usable only through its static constants.
     */
    private PageJumpAction() {
    }

    static {
        // Runs once when the class loads and registers all eight codes with their names.
        register(new EnumDefinition(PageJumpAction.class, Integer.class) {
            {
                addValue("NoJump", PageJumpAction.noJump);
                addValue("NextPage", PageJumpAction.nextPage);
                addValue("PreviousPage", PageJumpAction.previousPage);
                addValue("FirstPage", PageJumpAction.firstPage);
                addValue("LastPage", PageJumpAction.lastPage);
                addValue("LastSlideViewed", PageJumpAction.lastSlideViewed);
                addValue("EndShow", PageJumpAction.endShow);
                addValue("PageNum", PageJumpAction.pageNum);
            }
        });
    }
}
