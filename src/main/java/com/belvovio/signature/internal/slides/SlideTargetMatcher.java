/*
 * Recognises package part paths for diagram data, slide layouts, slide masters and notes slides
 * and extracts the number after each prefix. The number is returned through the first element of a
 * caller-supplied array, with -1 meaning no match.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class SlideTargetMatcher {

    /**
     * The caller must pass an array of at least one element; the match methods below share this
     * contract.
     */
    public static boolean matchDiagramData(String path, int[] diagramIndex) {
        diagramIndex[0] = indexOfPrefix("diagrams/data", "diagrams/data".length(), path);
        return diagramIndex[0] != -1;
    }

    public static boolean matchSlideLayout(String path, int[] layoutIndex) {
        layoutIndex[0] = indexOfPrefix("slideLayouts/slideLayout", "slideLayouts/slideLayout".length(), path);
        return layoutIndex[0] != -1;
    }

    public static boolean matchSlideMaster(String path, int[] masterIndex) {
        masterIndex[0] = indexOfPrefix("slideMasters/slideMaster", "slideMasters/slideMaster".length(), path);
        return masterIndex[0] != -1;
    }

    public static boolean matchNotesSlide(String path, int[] slideIndex) {
        slideIndex[0] = indexOfPrefix("notesSlides/notesSlide", "notesSlides/notesSlide".length(), path);
        return slideIndex[0] != -1;
    }

    /**
     * Returns -1 when the prefix is absent anywhere in the path; otherwise it parses the number
     * that follows the prefix.
     */
    private static int indexOfPrefix(String pre, int preLen, String path) {
        int index = StringHelper.indexOf(path, pre, (short) 4);
        if (index == -1)
            return -1;
        return parseSegment(path, preLen, index);
    }

    /**
     * Takes the text from the end of the prefix up to the next '.'. For
     * "ppt/slideLayouts/slideLayout12.xml" the prefix is found at 4, start is 28, and the segment
     * "12" parses to 12.
     */
    private static int parseSegment(String path, int preLen, int index) {
        int start = index + preLen;
        int stop = StringHelper.indexOf(path, '.', start);
        // StringHelper.substring takes a start and a length, so stop minus start is the digit
        // count.
        String segment = StringHelper.substring(path, start, stop - start);
        return Int32Helper.parse(segment);
    }

}
