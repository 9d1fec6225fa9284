package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Each .*? is lazy, so a match ends at the first matching closing tag, including one that belongs
 * to a nested element.
 */
class PresentationPatterns
{
    /// <summary>
    /// Used to find shapes in XML.
    /// </summary>
    private static final String shapeTagPattern = StringHelper.join(new String[] { "(", "<p:sp>", "|", "<p:ph", ")" });

    /// <summary>
    /// Used to find text inside XML (e.g., from a:t element).
    /// </summary>
    public static final PatternCompiler textPattern = new PatternCompiler(StringHelper.format("(({0})|({1}({2}){3}))", new Object[] { shapeTagPattern, "<a:t>", "(.*?)", "</a:t>" }), 0);

    /// <summary>
    /// Used to find paragraphs inside XML, e.g., in a:p element.
    /// </summary>
    public static final PatternCompiler paragraphPattern = new PatternCompiler(StringHelper.format("(({0})|({1}({2}){3}))", new Object[] { "<a:p>", "<a:t>", "(.*?)", "</a:t>" }), 0);

    /// <summary>
    /// Used to find v element inside XML.
    /// </summary>
    public static final PatternCompiler chartValuePattern = new PatternCompiler(StringHelper.format("{0}{1}{2}", new Object[] { "<c:v>", "(.*?)", "</c:v>" }), 0);

    /// <summary>
    /// Used to find a:off XML tags.
    /// </summary>
    public static final PatternCompiler groupOffsetPattern = new PatternCompiler("(<a:off\\sx=\"([0-9]+)\"\\sy=\"([0-9]+)\".*?<a:chOff\\sx=\"([0-9]+)\"\\sy=\"([0-9]+)\")", 4);

    /// <summary>
    /// Used to find shapes inside XML.
    /// </summary>
    public static final PatternCompiler groupShapePattern = new PatternCompiler("((<p:grpSp>(.*?)</p:grpSp>)|(<p:sp>(.*?)</p:sp>)|(<p:graphicFrame>(.*?)</p:graphicFrame>))", 4);

    /// <summary>
    /// Used to find paragraphs, offset/extent pairs and placeholder tags inside XML.
    /// </summary>
    public static final PatternCompiler shapeOrPlaceholderPattern = new PatternCompiler(
    		StringHelper.format("{0}|{1}|{2}", new Object[] 
    		{
    			"(<a:p>.*?</a:p>)", 
    			"(<a:off\\sx=\"([0-9]+)\"\\sy=\"([0-9]+)\".*?<a:ext\\scx=\"([0-9]+)\"\\scy=\"([0-9]+)\")", 
    			"((<p:ph\\s*?type=\"([a-zA-Z0-9]+)\".*?idx=\"([0-9]+)\")|(<p:ph\\s*?type=\"([a-zA-Z0-9]+))|(<p:ph.*?idx=\"([0-9]+)))"
    		}), 
    		4
    	);

    /// <summary>
    /// Used to find text runs and line breaks inside XML.
    /// </summary>
    public static final PatternCompiler textRunPattern = new PatternCompiler("(<a:t>(.*?)</a:t>)|(<a:br>.*?</a:br>)", 4);

    /**
     * Calling this loads the class, which builds all the static patterns ahead of first use.
     */
    public static void initialize() {
    }
}
