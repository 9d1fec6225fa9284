/*
 * Lists eight int jump actions, valued 0 through 7, and registers their names as a simple enum.
 * Unlike the flagged TextRenderMode, these values are separate choices rather than bits to
 * combine.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

public final class JumpAction extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int noJump = 0;
    public static final int nextPage = 1;
    public static final int previousPage = 2;
    public static final int firstPage = 3;
    public static final int lastPage = 4;
    public static final int lastSlideViewed = 5;
    public static final int endShow = 6;
    public static final int pageNum = 7;

    /**
     * Each registered name matches a constant above with the same value. A new action needs both a
     * constant and an addConstant entry.
     */
    private static final class JumpActionValues extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
        JumpActionValues() {
            super(JumpAction.class, Integer.class);
            this.addConstant("NoJump", 0L);
            this.addConstant("NextPage", 1L);
            this.addConstant("PreviousPage", 2L);
            this.addConstant("FirstPage", 3L);
            this.addConstant("LastPage", 4L);
            this.addConstant("LastSlideViewed", 5L);
            this.addConstant("EndShow", 6L);
            this.addConstant("PageNum", 7L);
        }
    }

    private JumpAction() {
    }

    static {
        register(new JumpActionValues());
    }
}
