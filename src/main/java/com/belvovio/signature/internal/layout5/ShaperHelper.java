/*
 * Groups adjacent runs that can be shaped together and turns their text into clusters. When the
 * font's character map is fallback-only, it measures glyphs directly; otherwise it calls a text
 * shaper from a supplied factory. shapeRuns first asks findRunGroupEnd how far the group reaches,
 * and that check relies on classifyScript, isCompatibleScript, isSameDirection and hasSameFormat.
 * shapeRuns then hands the group's texts to clusterStrings or shapeSegments. getFeatureTags builds
 * the feature list sent to the shaper from run properties and the static bit map. The only shared
 * state is the default shaper and that map, both set once at class load.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefBoolean;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.FileFontSource;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class ShaperHelper {
    /**
     * Created once by the static initializer and handed to every caller that supplies no factory.
     */
    private static TextVisitor defaultShaper;

    static {
        defaultShaper = new TextMetrics();
    }

    static TextVisitor getDefaultShaper() {
        return defaultShaper;
    }

    /**
     * A non-null factory gets a new CustomTextShaperFactory wrapper on each call; null returns the
     * shared default.
     */
    static TextVisitor createShaper(ITextShaperFactory shaperFactory) {
        if (shaperFactory != null) {
            return new CustomTextShaperFactory(shaperFactory);
        }

        return defaultShaper;
    }

    /**
     * Returns a map from each run of the group starting at startRun to its clusters; runs whose
     * cluster array comes back null are left out, so callers cannot expect an entry for every run.
     */
    static HashMap<RunPart, Cluster[]> shapeRuns(RunPart startRun, ITextShaperFactory textShaperFactory) throws Exception {
        RunPart current = startRun;
        RefInt scriptType = new RefInt(0);
        RefBoolean cjk = new RefBoolean(false);

        // The group end, its script code and its CJK flag come back through the ref holders, so
        // they are read right after this call.
        final RunPart end = findRunGroupEnd(current, scriptType, cjk);
        final int groupScript = scriptType.get();
        final boolean moveForward = cjk.get();

        ArrayList items = new ArrayList();
        HashMap result = new HashMap();

        // Collects runs from startRun up to and including end in document order; end is one of the
        // siblings findRunGroupEnd reached with the same step, so the loop stops there.
        do {
            ListUtil.add(items, current);
            if (current == end) {
                break;
            }
            current = NodeUtils.nextSibling((RunPart) current.getNextNode());
        }
        while (true);

        // Index i of buffer, items and clusters refers to the same run, which is what lets the
        // final loop pair them.
        String[] buffer = new String[items.size()];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = ((RunPart) items.get(i)).getText();
        }
        Cluster[][] clusters;

        // Only the first run's font picks the path; hasSameFormat has already required every run
        // in the group to share its cmap font id.
        if (startRun.getRunProperties().getFontInstance().getCMapSource().isFallbackOnly()) {
            clusters = clusterStrings(buffer, startRun.getRunProperties().getFontInstance(),
                    startRun.getRunProperties().isAltMetrics());
        } else {
            clusters = shapeSegments(buffer, startRun.getRunProperties(),
                    textShaperFactory,
                    groupScript, moveForward);
        }

        for (int i = 0; i < buffer.length; i++) {
            if (clusters[i] != null) {
                ObjectUtil.put(result, items.get(i), clusters[i]);
            }
        }

        return result;
    }

    /**
     * Shapes one string outside any run group and returns the clusters of that single string; the
     * fallback-only check picks between the same two paths as shapeRuns.
     */
    static Cluster[] shapeString(String text, FontMetrics2 measurer, boolean mustUpperCase,
                                 ITextShaperFactory textShaperFactory) throws Exception {
        Cluster[][] result;

        String[] buffer = new String[]{text};
        if (measurer.getCMapSource().isFallbackOnly()) {
            result = clusterStrings(buffer, measurer, mustUpperCase);
        } else {
            result = shapeWithFace(buffer, textShaperFactory,
                    measurer.getCMapSource(), 1098015074, mustUpperCase, false);
        }

        return result[0];
    }

    /**
     * Looks up a shaper for the run font: a file-backed source is opened by file name and face
     * index, and any other source also passes its font bytes. A failing lookup or shaping call is
     * rethrown with the cause attached.
     */
    private static Cluster[][] shapeSegments(String[] segements, RunProperties properties, ITextShaperFactory shaperFactory, int script, boolean cjk) throws Exception {
        final CMapSource cmapSource = properties.getFontInstance().getCMapSource();
        final String fontFile = cmapSource.getFileName();
        final int faceIndex = cmapSource.getFaceIndex();
        ITextShaper textShaper;
        try {
            if (cmapSource.getFontSource() instanceof FileFontSource) {
                textShaper = shaperFactory.getTextShaper(fontFile, faceIndex);
            } else {
                textShaper = shaperFactory.getTextShaper(fontFile, cmapSource.getFontSource().getFontBytes(), faceIndex);
            }
        } catch (Exception error) {
            throw new Exception(StringUtil.format(
                    "Text shaper factory failed to return text shaper for '{0}', face index '{1}'", fontFile,
                    faceIndex), error);
        }

        // The CJK flag wins over compression: a CJK group gets algorithm 1 even if compressed, a
        // compressed non-CJK group gets 2, and everything else gets 0.
        int scriptAlg = 0;
        if (cjk) {
            scriptAlg = 1;
        } else if (properties.isCompressed()) {
            scriptAlg = 2;
        }
        try {
            return textShaper.shapeText(segements, scriptAlg, script, getFeatureTags(properties));
        } catch (Exception error) {
            throw new Exception("Text shaper failed", error);
        }

    }

    /**
     * Uses the same shaper lookup as shapeSegments, but only the cjk flag chooses the algorithm (1
     * or 0) and no feature tags are sent.
     */
    private static Cluster[][] shapeWithFace(String[] strings, ITextShaperFactory shaperFactory,
                                             CMapSource map, int script, boolean cjk, boolean mustCompress) throws Exception {
        final String fileName = map.getFileName();
        final int face = map.getFaceIndex();
        ITextShaper textShaper;
        try {
            if (map.getFontSource() instanceof FileFontSource) {
                textShaper = shaperFactory.getTextShaper(fileName, face);
            } else {
                textShaper = shaperFactory.getTextShaper(fileName, map.getFontSource().getFontBytes(), face);
            }
        } catch (Exception error) {
            throw new Exception(StringUtil.format(
                    "Text shaper factory failed to return text shaper for '{0}', face index '{1}'", fileName,
                    face), error);
        }

        int scriptAlg = 0;
        if (cjk) {
            scriptAlg = 1;
        }

        try {
            return textShaper.shapeText(strings, scriptAlg, 1098015074);
        } catch (Exception error) {
            throw new Exception("Text shaper failed", error);
        }
    }

    /**
     * Measures each string with the font metrics instead of a shaper, giving one cluster array per
     * input string in the same order.
     */
    private static Cluster[][] clusterStrings(String[] strings, FontMetrics2 measurer, boolean mustUpperCase) {
        Cluster[][] result = new Cluster[strings.length][];

        TextSegmentEnumerator enumerator = new TextSegmentEnumerator(strings, measurer.getCMapSource());

        for (int i = 0; i < strings.length; i++) {
            // The enumerator is read before it is advanced, so the segment seen here belongs to
            // strings[i] and its clusters land in result[i].
            String runString = enumerator.getCurrentText();
            if (mustUpperCase) {
                runString = ObjectUtil.normalizeCase(runString);
            }

            result[i] = measurer.getClusters(runString, 0f);

            enumerator.moveNext();
        }

        return result;
    }

    /**
     * Tags come in this order: kerning first, then at most one for getIndent, at most one for
     * getLeftIndent, then one per bit of getRightIndent found in featureTagMap. Example: kerning
     * on, getIndent 1, getLeftIndent 0 and getRightIndent 5 give four tags: the kerning tag, the
     * indent-1 tag, and the tags mapped from keys 1 and 4.
     */
    static int[] getFeatureTags(RunProperties properties) {
        ArrayList tags = new ArrayList(4);
        if (properties.hasKerning()) {
            ListUtil.add(tags, Integer.valueOf(1801810542));
        }
        // Values other than 1 and 2 add no tag; the same holds for getLeftIndent below.
        switch (properties.getIndent()) {
            case 1:
                ListUtil.add(tags, Integer.valueOf(1886287213));
                break;
            case 2:
                ListUtil.add(tags, Integer.valueOf(1953396077));
                break;
            default:
                break;
        }

        switch (properties.getLeftIndent()) {
            case 1:
                ListUtil.add(tags, Integer.valueOf(1819178349));
                break;
            case 2:
                ListUtil.add(tags, Integer.valueOf(1869509997));
                break;
            default:
                break;
        }

        // A flag matches only when all its bits are set in getRightIndent; every key is a single
        // bit, so this is a plain bit test. Tags from this loop follow HashMap key iteration
        // order.
        Iterator iterator = featureTagMap.keySet().iterator();
        while (iterator.hasNext()) {
            int flag = (int) iterator.next();
            if ((properties.getRightIndent() & flag) == flag) {
                ListUtil.add(tags, featureTagMap.get(Integer.valueOf(flag)));
            }
        }

        // Unboxes the collected Integers into the array handed to the shaper.
        int cnt = 0;
        final int[] featureTags = new int[tags.size()];
        Iterator iterator2 = tags.iterator();
        while (iterator2.hasNext()) {
            int value = (int) iterator2.next();
            featureTags[cnt++] = value;
        }

        return featureTags;
    }

    /**
     * Finds last command of a command sequence that can be shaped together.
     *
     * @param startRun   Command to start search.
     * @param script     Code that specifies script that should be used for shaping.
     * @param cjkNeutral set to true if the command sequence has script class 1.
     * @return RunPart that is the last command of a command sequence that can be shaped together.
     */
    private static RunPart findRunGroupEnd(RunPart startRun, RefInt script, RefBoolean cjkNeutral) throws Exception {
        RunPart current = startRun;
        boolean rightToLeft = startRun.isRightToLeft();
        // Only the first character of the start run decides CJK, so an empty run text throws here.
        boolean cjkChar = CharClass.isCjk(current.getText().charAt(0));
        // script starts as the first run's code and is replaced by a later run's code while it is
        // still a neutral code, so the group takes the first non-neutral code it meets.
        script.set(startRun.getIndex());
        // A targetScript of 0 (separator) is replaced inside the loop by the latest run's class,
        // so leading separators adopt the class of what follows.
        int targetScript = classifyScript(startRun.getIndex(), cjkChar, rightToLeft);
        int code = script.get();
        int neutral = targetScript;

        RunPart end;
        do {
            if (CodePointCategories.isNeutralCode(script.get())) {
                script.set(code);
            }

            if (targetScript == 0) {
                targetScript = neutral;
            }

            // Recorded before advancing, so when the loop stops, end is the last run that passed
            // every check rather than the one that failed.
            end = current; // Store previous command.

            // A missing sibling, or one outside the run group, ends the group at the current end.
            if ((current = NodeUtils.nextSibling((RunPart) current.getNextNode())) == null ||
                    !current.isInRunGroup()) {
                break;
            }
            code = current.getIndex();
            neutral = classifyScript(code, CharClass.isCjk(current.getText().charAt(0)), rightToLeft);
        }
        // The next run joins only if its class is compatible, its code agrees in direction with
        // the group code and its format matches the first run. Example: targetScript 2 and a next
        // run of class 1 fail isCompatibleScript, so the group ends before that run.
        while (isCompatibleScript(targetScript, neutral)
                && isSameDirection(script.get(), code)
                && hasSameFormat(startRun, current));

        // Class 1 covers paired codes, and the special code when the text is right-to-left or
        // starts with a CJK character.
        cjkNeutral.set(targetScript == 1);
        return end;
    }

    /**
     * Separator codes give 0 and paired codes give 1. The one special code gives 1 for
     * right-to-left or CJK text and 2 otherwise, and every other code gives 2.
     */
    private static int classifyScript(int code, boolean cjk, boolean rightToLeft) {
        if (CodePointCategories.isSeparatorCode(code)) {
            return 0;
        } else if (code == 1517910393) {
            return rightToLeft == false && cjk == false ? 2 : 1;
        } else if (CodePointCategories.isPairedCode(code)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Class 0 matches anything: (0, 2) and (2, 0) are compatible, while (1, 2) is not.
     */
    private static boolean isCompatibleScript(int left, int right) {
        return left == 0 ||
                right == 0
                ||
                left == right;
    }

    /**
     * Equal codes always agree, and a separator code never agrees with a different code. Otherwise
     * a neutral code on either side agrees with anything.
     */
    private static boolean isSameDirection(int code, int neutral) {
        if (code == neutral) {
            return true;
        } else if (CodePointCategories.isSeparatorCode(code)) {
            CodePointCategories.isSeparatorCode(neutral);
            return false;
        } else if (CodePointCategories.isNeutralCode(code) || CodePointCategories.isNeutralCode(neutral)) {
            return true;
        }

        return false;
    }

    /**
     * Runs from different paragraphs never group. Otherwise every listed property must match:
     * strings use ordinal comparison, language uses a null-tolerant equality, and fonts are
     * compared by cmap font id.
     */
    private static boolean hasSameFormat(RunPart a, RunPart b) {
        if (a.getParagraph() != b.getParagraph()) {
            return false;
        }

        final RunProperties props1 = a.getRunProperties();
        final RunProperties props2 = b.getRunProperties();
        boolean result = StringUtil.equals(props1.getName(), props2.getName(), StringComparison.ORDINAL) &&
                StringUtil.equals(props1.getAltName(), props2.getAltName(), StringComparison.ORDINAL) &&
                StringUtil.equals(props1.getFontName(), props2.getFontName(), StringComparison.ORDINAL) &&
                props1.getCapsMode() == props2.getCapsMode() &&
                props1.getScriptPosition() == props2.getScriptPosition() &&
                props1.isAltMetrics() == props2.isAltMetrics() &&
                props1.getEmphasis() == props2.getEmphasis() &&
                props1.getPosition() == props2.getPosition() &&
                props1.getScaling() == props2.getScaling() &&
                props1.getCharacterSpacing() == props2.getCharacterSpacing() &&
                props1.getLineSpacing() == props2.getLineSpacing() &&
                props1.getBorder().equals(props2.getBorder()) &&
                props1.getEffectiveSize() == props2.getEffectiveSize() &&
                props1.getKerning() == props2.getKerning() &&
                props1.getStyleFlags() == props2.getStyleFlags() &&
                props1.getLocaleIdFarEast() == props2.getLocaleIdFarEast() &&
                props1.getLocaleId() == props2.getLocaleId() &&
                ObjectUtil.equalsSafe(props1.getLanguage(), props2.getLanguage()) &&
                props1.getIndent() == props2.getIndent() &&
                props1.getLeftIndent() == props2.getLeftIndent() &&
                props1.getRightIndent() == props2.getRightIndent() &&
                IndexPair.areEqual(props1.getHighlight(), props2.getHighlight()) &&
                props1.getFontInstance().getCMapSource().getFontId() == props2.getFontInstance().getCMapSource().getFontId() &&
                props1.isCompressed() == props2.isCompressed();
        return result;
    }

    /**
     * Maps each of the 20 single-bit flags of getRightIndent, from 1 through 524288, to a feature
     * tag; because the keys are distinct powers of two, several flags can be combined in one
     * value.
     */
    private static HashMap<Integer, Integer> featureTagMap = buildFeatureTagMap();

    private static HashMap<Integer, Integer> buildFeatureTagMap() {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(1, 1936928817);
        map.put(2, 1936928818);
        map.put(4, 1936928819);
        map.put(8, 1936928820);
        map.put(16, 1936928821);
        map.put(32, 1936928822);
        map.put(64, 1936928823);
        map.put(128, 1936928824);
        map.put(256, 1936928825);
        map.put(512, 1936929072);
        map.put(1024, 1936929073);
        map.put(2048, 1936929074);
        map.put(4096, 1936929075);
        map.put(8192, 1936929076);
        map.put(16384, 1936929077);
        map.put(32768, 1936929078);
        map.put(65536, 1936929079);
        map.put(131072, 1936929080);
        map.put(262144, 1936929081);
        map.put(524288, 1936929328);
        return map;
    }
}
