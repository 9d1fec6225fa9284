/*
 * Finds the paragraph, or the run span inside one, formatted with a given style near a field. The
 * private constructor precomputes the style name, its normalized form, its parts split on the list
 * separator, and the numeric style index it may denote. find prepares the field, picks search
 * directions and lets the base class walk paragraphs, calling back findParagraph, which stores the
 * latest SearchResult that search returns. A numeric name matches by style index; otherwise names,
 * aliases or all parts are compared, with a cache deciding which names need exact-case matches.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringSplitOptions;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.RefBoolean;

import java.util.HashMap;

final class StyleRangeFinder extends ParagraphFinder {
    private HashMap<String, Boolean> ambiguityCache;
    private StyleCollection styles;
    private String styleName;
    private String normalizedStyleName;
    private String[] styleNameParts;
    private String[] normalizedStyleNameParts;
    private int styleIstd;
    private boolean searchForward;
    private SearchResult result;

    private StyleRangeFinder(String styleName, StyleCollection styles) {
        StringUtil2.isNotEmpty(styleName);
        ambiguityCache = new HashMap<>();
        this.styles = styles;
        this.styleName = styleName;
        normalizedStyleName = TextNormalizer.normalize(styleName);
        String splitChar = Character.toString(NumberParser.getListSeparator());
        // Example: if the list separator is ',', "Heading 1,,Title" splits into "Heading 1" and
        // "Title", with the empty entry removed.
        styleNameParts = StringUtil.split(this.styleName, new String[]{splitChar}, StringSplitOptions.REMOVE_EMPTY_ENTRIES);
        normalizedStyleNameParts = new String[styleNameParts.length];
        for (int index = 0; index < styleNameParts.length; index += 1) {
            String normalized = TextNormalizer.normalize(styleNameParts[index]);
            normalizedStyleNameParts[index] = normalized;
        }
        // Integer.MIN_VALUE when the name is not a style identifier
        styleIstd = NumberParser.parseInt(styleName);
    }

    static SearchResult find(FieldStyleRef range, String styleName) throws Exception {
        range.prepare();
        StyleRangeFinder finder = new StyleRangeFinder(styleName, range.getStart().getDocument().getStyles());
        SearchResult result = finder.search(range);
        return result;
    }

    private SearchResult search(FieldStyleRef range) throws Exception {
        // A field with a range searches in one direction only, backward when searchFromBottom is
        // set; otherwise both directions are tried.
        if (range.isRange()) {
            this.searchForwardRange(range);
        } else {
            this.searchBothDirections(range);
        }
        return result;
    }

    private void searchForwardRange(FieldStyleRef range) throws Exception {
        boolean searchFromBottom_result = range.getSearchFromBottom();
        searchForward = !searchFromBottom_result;
        runSearch(range);
    }

    @Override
    protected final void useBackwardSearch() {
        searchForward = false;
    }

    @Override
    protected final void useForwardSearch() {
        searchForward = true;
    }

    private void searchBothDirections(Field range) throws Exception {
        // The forward pass runs only if the backward one found nothing, so a match before the
        // field wins over one after it.
        boolean searchBackward_result = searchParagraph(range, false);
        if (!searchBackward_result) {
            searchParagraph(range, true);
        }
    }

    private boolean searchParagraph(Field range, boolean forward) throws Exception {
        searchForward = forward;
        // Both passes start at the paragraph holding the field start; a non-null paragraph from
        // findFrom means a hit.
        if (findFrom(range.getStart().getParentParagraph(), forward, false) != null) {
            return true;
        }
        return false;
    }

    @Override
    final Paragraph findParagraph(Paragraph paragraph) {
        if (paragraph == null) {
            return null;
        }
        // The result field is overwritten on each call, including with null, and search returns
        // whatever the last call stored.
        result = findRunRange(paragraph);
        if (result != null) {
            return result.getParagraph();
        }
        return null;
    }

    private SearchResult findRunRange(Paragraph paragraph) {
        if (paragraph.getAncestor(3) == null) {
            return null;
        }
        int count = paragraph.getRuns().getCount();
        boolean isStyled = isStyledParagraph(paragraph);
        // A paragraph whose own paragraph attributes carry the style matches as a whole before any
        // run is checked.
        if (isStyled) {
            return SearchResult.forParagraph(paragraph, searchForward);
        }
        int startIndex = -1;
        int endIndex = -1;
        boolean isStyledParagraph = false;
        // When searching backward the paragraph style is checked up front; combined with
        // isTopLevelParagraph it makes the loop stop at the first non-matching run.
        if (!searchForward && hasMatchingParagraphStyle(paragraph)) {
            isStyledParagraph = true;
        }

        boolean matchesParagraphStyle = isStyledParagraph && isTopLevelParagraph(paragraph);
        // Collects the first contiguous block of matching runs in search order. Example: forward
        // over runs n, m, m, n, m gives start 1 and end 2; backward over the same runs visits
        // index 4 first, then stops at 3, giving start and end 4.
        for (int index = 0; index < count; index++) {
            int runIndex = this.searchForward ? index : count - 1 - index;
            Run run = paragraph.getRuns().get(runIndex);
            if (matchesRun(run)) {
                endIndex = runIndex;
                if (startIndex < 0) {
                    startIndex = runIndex;
                }
            } else if (startIndex >= 0 || matchesParagraphStyle) {
                break;
            }
        }

        // Forward, the paragraph style counts only when no run matched or the matched block
        // reaches the last run: with 5 runs and end index 4, maxIndex 4 equals count - 1.
        if (searchForward) {
            int maxIndex = Math.max(startIndex, endIndex);
            isStyledParagraph = (maxIndex < 0 || maxIndex == count - 1) && hasMatchingParagraphStyle(paragraph);
            matchesParagraphStyle = isStyledParagraph && isTopLevelParagraph(paragraph);
        }

        return SearchResult.forRange(paragraph, startIndex, endIndex, searchForward, matchesParagraphStyle, isStyledParagraph);
    }

    private boolean isStyledParagraph(Paragraph paragraph) {
        if (canMatchParagraph(paragraph) && matchesStyle(paragraph.getParagraphAttributes(), true)) {
            return true;
        }
        return false;
    }

    private boolean canMatchParagraph(Paragraph paragraph) {
        // Forward searches never match an empty paragraph with no runs as a whole.
        if (searchForward && isEmptyParagraph(paragraph)) {
            return false;
        }
        return true;
    }

    private static boolean isEmptyParagraph(Paragraph paragraph) {
        if (paragraph.isEmpty() && paragraph.getRuns().getCount() == 0) {
            return true;
        }
        return false;
    }

    private boolean hasMatchingParagraphStyle(Paragraph paragraph) {
        InheritableAttributes styleAttributes = paragraph.getStyleAttributes();
        return matchesStyle(styleAttributes, false);
    }

    private static boolean isTopLevelParagraph(Paragraph paragraph) {
        boolean result = false;
        // True when the parent is not of node type 7 or the paragraph belongs to a list; false
        // only for a type-7 parent with no list.
        if (paragraph.getParentNode().getNodeType() != 7) {
            return true;
        }
        if (paragraph.getParentList() != null) {
            return true;
        }
        return result;
    }

    private boolean matchesRun(Run run) {
        InheritableAttributes runAttributes = run.getRunAttributes();
        return matchesStyle(runAttributes, false);
    }

    private boolean matchesStyle(InheritableAttributes attributes, boolean isForParagraph) {
        int fieldKey;
        if (isForParagraph) {
            // Paragraph matches read the style index under key 1000, run matches under key 50.
            fieldKey = 1000;
        } else {
            fieldKey = 50;
        }
        int istd = ((Integer) attributes.getValueOrDefault(fieldKey)).intValue();
        // A numeric style name is compared with the index alone, and names are never consulted.
        if (styleIstd != Integer.MIN_VALUE) {
            if (styleIstd == istd) {
                return true;
            }
            return false;
        }
        int styleType = 0;
        if (!isForParagraph) {
            styleType = 10;
        }
        // Otherwise the index is resolved in the collection, with style type 0 for paragraphs and
        // 10 for runs, and the style's names are compared.
        Style style = styles.getStyleByIstd(istd, styleType);
        return matchesStyleNames(style);
    }

    private boolean matchesStyleNames(Style style) {
        String name = style.getName();
        // Checks go from widest to narrowest: the full name, the name with aliases, each single
        // alias, then every part of a multi-part pattern.
        if (matchesName(name)) {
            return true;
        }
        String aliases = style.getNameWithAliases();
        if (matchesName(aliases)) {
            return true;
        }
        String[] aliasArray = style.splitAliases();
        for (String alias : aliasArray) {
            if (matchesName(alias)) {
                return true;
            }
        }
        if (matchesAllParts(style)) {
            return true;
        }
        return false;
    }

    private boolean matchesAllParts(Style style) {
        String[] aliases = style.splitAliases();
        String styleName_result = style.getName();
        // Every part must match the style name or one of its aliases; with parts "A" and "B", a
        // style named "A" with alias "B" matches.
        for (int partIndex = 0; partIndex < styleNameParts.length; partIndex++) {
            String part = styleNameParts[partIndex];
            String normalizedPart = normalizedStyleNameParts[partIndex];
            if (matchesAnyName(styleName_result, part, normalizedPart)) {
                continue;
            }
            if (matchesAnyAlias(aliases, part, normalizedPart)) {
                continue;
            }
            return false;
        }
        return true;
    }

    private boolean matchesName(String name) {
        return matchesAnyName(name, styleName, normalizedStyleName);
    }

    private boolean matchesAnyName(String name, String pattern, String normalizedPattern) {
        if (matchesPattern(name, pattern)) {
            return true;
        }
        if (matchesPattern(name, normalizedPattern)) {
            return true;
        }
        return false;
    }

    private boolean matchesPattern(String name, String rawPattern) {
        // A null pattern never matches.
        if (rawPattern == null) {
            return false;
        }
        // Names shared by several styles must match exactly
        if (isAmbiguousName(rawPattern)) {
            return StringUtil.equals(name, rawPattern, StringComparison.ORDINAL);
        }
        // A pattern used by at most one style matches regardless of case.
        return StringUtil2.equalsIgnoreCase(name, rawPattern);
    }

    private boolean matchesAnyAlias(String[] collection, String name, String normalizedName) {
        for (String alias : collection) {
            if (matchesAnyName(alias, name, normalizedName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    final boolean isSearchForward() {
        return searchForward;
    }

    @Override
    final boolean acceptsParagraph(Paragraph paragraph) {
        // When searching forward any non-null paragraph is refused; backward searches accept every
        // paragraph.
        if (searchForward && paragraph != null) {
            return false;
        }
        return true;
    }

    private boolean isAmbiguousName(String name) {
        boolean matchArg;
        Boolean boolObj;
        boolean boolRef;
        RefBoolean boolRefObj = new RefBoolean(false);
        // Each pattern's ambiguity is computed once and cached for the finder's lifetime, since it
        // needs a scan of all styles.
        boolRef = ObjectUtil.tryGetValue(ambiguityCache, name, boolRefObj);
        matchArg = boolRefObj.get();
        if (boolRef) {
            return matchArg;
        }
        boolObj = hasMultipleMatches(name);
        ambiguityCache.put(name, boolObj);
        return boolObj;
    }

    private boolean hasMultipleMatches(String name) {
        int count = 0;
        // Counts styles whose name or any alias matches the pattern and returns as soon as a
        // second is found; zero or one match means the name is not ambiguous.
        for (Style styleObj : styles) {
            if (styleMatches(styleObj, name)) {
                count++;
            }
            if (count > 1) {
                return true;
            }
        }
        return false;
    }

    private static boolean styleMatches(Style style, String pattern) {
        String mainName = style.getName();
        if (StringUtil2.matchesText(pattern, mainName)) {
            return true;
        }
        String[] aliases = style.splitAliases();
        for (String aliasItem : aliases) {
            if (StringUtil2.matchesText(pattern, aliasItem)) {
                return true;
            }
        }
        return false;
    }
}
