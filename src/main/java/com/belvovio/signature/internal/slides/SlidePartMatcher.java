package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Contains usefull matcher methods for slide parts.
 */
class SlidePartMatcher
{
    /** Compiled pattern for ppt/charts parts */
    private static final PatternCompiler chartPattern = new PatternCompiler("ppt\\/charts\\/chart(\\d+?\\.xml)", 0);

    /** Compiled pattern for ppt/diagrams parts */
    private static final PatternCompiler diagramDataPattern = new PatternCompiler("ppt\\/diagrams\\/data(\\d+?\\.xml)", 0);

    /** Compiled pattern for ppt/notesMasters parts */
    private static final PatternCompiler notesMasterPattern = new PatternCompiler("ppt\\/notesMasters\\/notesMaster(\\d+?\\.xml)", 0);

    /** Compiled pattern for ppt/notesSlides parts */
    private static final PatternCompiler notesSlidePattern = new PatternCompiler("ppt\\/notesSlides\\/notesSlide(\\d+?\\.xml)", 0);

    /** Compiled pattern for ppt/slideLayouts parts */
    private static final PatternCompiler slideLayoutPattern = new PatternCompiler("ppt\\/slideLayouts\\/slideLayout(\\d+?\\.xml)", 0);

    /** Compiled pattern for ppt/slideMasters parts */
    private static final PatternCompiler slideMasterPattern = new PatternCompiler("ppt\\/slideMasters\\/slideMaster(\\d+?\\.xml)", 0);

    /** Compiled pattern for ppt/slides parts */
    private static final PatternCompiler slidePattern = new PatternCompiler("ppt\\/slides\\/slide(\\d+\\.xml)");

    /** Map compiled patterns with part types */
    private static final Dictionary<PatternCompiler, Byte> partTypes = new Dictionary<>();

    static {
        // The first registered pattern that matches wins, so a path matching two patterns gets
        // whichever entry the dictionary yields first. notesMasterPattern is not registered here.
        partTypes.addItem(chartPattern, (byte)6);
        partTypes.addItem(diagramDataPattern, (byte)2);
        partTypes.addItem(notesSlidePattern, (byte)5);
        partTypes.addItem(slideLayoutPattern, (byte)4);
        partTypes.addItem(slideMasterPattern, (byte)3);
        partTypes.addItem(slidePattern, (byte)1);
    }

    /**
     * Matches part type and index for presentation parts.
     *
     * @param fullPath - Full part URI.
     * @param index - Part resolved index.
     * @param partType - Part type.
     * @return Boolean value of matching result.
     */
    public static boolean matchPartType(String fullPath, int[] index, byte[] partType) {
        // index and partType act as out parameters, so each array needs at least one element.
        Iterator iterator = partTypes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair item = (KeyValuePair) iterator.next();
                Match2 m = ((PatternCompiler) item.getKey()).match(fullPath);
                if (m.isSuccess()) {
                    index[0] = Int32Helper.parse(StringHelper.substring(m.getGroups().getGroup(1).getValue(), 0, m.getGroups().getGroup(1).getValue().length() - 4));
                    partType[0] = (Byte) item.getValue();
                    return true;
                }
            }
        }
        finally {
            // Runs on every exit, including the early return on a match and any exception from
            // matching or parsing.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Outputs are reset on failure, so callers never read values left over from an earlier
        // call.
        index[0] = -1;
        partType[0] = 0;

        return false;
    }

    /**
     * Matches slide index.
     *
     * @param fullPath - Full part URI.
     * @param index - Slide index.
     * @param isSlideType - Set true if slide part has been matches.
     * @return Boolean value of matching result.
     */
    public static boolean matchSlideRelation(String fullPath, int[] index, boolean[] isSlideType) {
        // Slide relations are tested before layout relations. Example:
        // "ppt/slides/_rels/slide3.xml.rels" has a 22-character prefix, and the text up to the
        // first '.' is "3", so index is 3.
        if (StringHelper.startsWith(fullPath, "ppt/slides/_rels/slide")) {
            index[0] = parseIndexAt("ppt/slides/_rels/slide".length(), fullPath);
            isSlideType[0] = true;
            return true;
        }
        else if (isSlideLayoutRelation(fullPath)) {
            index[0] = parseSlideLayoutIndex(fullPath);
            isSlideType[0] = false;
            return true;
        }
        else {
            // On no match the outputs are reset, so no earlier value survives.
            index[0] = -1;
            isSlideType[0] = false;
            return false;
        }
    }

    /**
     * Check is fullPath a slide layout relation.
     *
     * @param fullPath - Full part URI.
     * @return Boolean value if fullPath contains slide layout relation.
     */
    public static boolean isSlideLayoutRelation(String fullPath) {
        if (StringHelper.startsWith(fullPath, "ppt/slideLayouts/_rels/slideLayout")) {
            return true;
        }
        return false;
    }

    /**
     * Parse slide index of startIndex
     *
     * @param startIndex - Start index of slide.
     * @param fullPath - Full part URI.
     * @return Index integer value parsed from string.
     */
    public static int parseIndexAt(int startIndex, String fullPath) {
        // The third argument is a length: the digits run from startIndex up to the first '.' after
        // it.
        return Int32Helper.parse(
                StringHelper.substring(fullPath,
                        startIndex,
                        StringHelper.indexOf(fullPath, '.', startIndex) - startIndex)
        );
    }

    /**
     * Parse slide layout index from fullPath.
     *
     * @param fullPath - Full part URI.
     * @return Slide layout index.
     */
    public static int parseSlideLayoutIndex(String fullPath) {
        // Same rule as parseIndexAt with the 34-character layout prefix. Example:
        // "ppt/slideLayouts/_rels/slideLayout7.xml.rels" gives 7.
        int layoutIndex = StringHelper.indexOf(fullPath, '.', "ppt/slideLayouts/_rels/slideLayout".length());
        return Int32Helper.parse(
                StringHelper.substring(fullPath, "ppt/slideLayouts/_rels/slideLayout".length(), layoutIndex - "ppt/slideLayouts/_rels/slideLayout".length())
        );
    }
}
