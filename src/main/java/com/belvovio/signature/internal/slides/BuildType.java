package com.belvovio.signature.internal.slides;

/**

 Builds animation text type.

 */
public final class BuildType extends com.belvovio.signature.internal.slides.ms.System.Enum {
    /**

     Animate paragraphs as one object.

     */
    public static final int AsOneObject = 0;
    /**

     Animate all paragraphs at once.

     */
    public static final int AllParagraphsAtOnce = 1;
    /**

     Animate by 1st level paragraphs.

     */
    public static final int ByLevelParagraphs1 = 2;
    /**

     Animate by 2nd level paragraphs.

     */
    public static final int ByLevelParagraphs2 = 3;
    /**

     Animate by 3rd level paragraphs.

     */
    public static final int ByLevelParagraphs3 = 4;
    /**

     Animate by 4th level paragraphs.

     */
    public static final int ByLevelParagraphs4 = 5;
    /**

     Animate by 5th level paragraphs.

     */
    public static final int ByLevelParagraphs5 = 6;

    /**
     * Holds only constants and is never created.
     */
    private BuildType() {
    }

    static {
        // Registers names and values with the Enum helper. Each pair must match its field.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(BuildType.class, java.lang.Integer.class) {{
            addConstant("AsOneObject", 0L);
            addConstant("AllParagraphsAtOnce", 1L);
            // Each ByLevelParagraphsN has the value N+1. For example, level 3 is 4.
            addConstant("ByLevelParagraphs1", 2L);
            addConstant("ByLevelParagraphs2", 3L);
            addConstant("ByLevelParagraphs3", 4L);
            addConstant("ByLevelParagraphs4", 5L);
            addConstant("ByLevelParagraphs5", 6L);
        }});
    }
}
