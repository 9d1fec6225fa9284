/*
 * Drives the parsing of AFM font metrics bracketed by ASCII StartFontMetrics and EndFontMetrics
 * markers. It delegates the sections inside to four child parsers. Each matched child comes back
 * through visit, which appends entries to the state list of the metrics holder. The kern child
 * adds two entries, one for kern pairs and one for track kerning. reset installs a fresh holder
 * before the base reset runs, so every parse starts from an empty list.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Parser for AFM (Adobe Font Metrics) data.
 */
public class AfmParser extends ContentParser {
    /**
     * Cleared to null by reset; only the setter touches it here.
     */
    private byte[] headerBytes;
    /**
     * Holder whose state list collects the section entries. visit dereferences it, so reset or
     * setMetrics must have run before any element is visited.
     */
    private StateHolder metrics;

    public AfmParser(FontStreamState position) {
        super(position, null);

        // Each child gets the same stream state and this parser as its second argument; visit
        // handles exactly these four types.
        super.setChildren(new PatternNode[]{
                new CharMetricsSection(position, this),
                new AfmKernDataParser(position, this),
                new CompositesSection(position, this),
                new PostScriptInterpreter(position, this),
        });

        // init patterns
        startPatterns = new byte[][]{
                Encoding2.getAscii().getBytes("StartFontMetrics")
        };
        // Both markers are encoded as ASCII, so they are compared byte for byte against the input.
        endPatterns = new byte[][]{
                Encoding2.getAscii().getBytes("EndFontMetrics")
        };
    }

    public final void setHeaderBytes(byte[] value) {
        headerBytes = value;
    }

    /**
     * Despite the name, this returns the metrics holder, not a stream position.
     */
    public final StateHolder getPosition() {
        return metrics;
    }

    public final void setMetrics(StateHolder value) {
        metrics = value;
    }

    /// <summary>
    /// Matches the start pattern at the beginning and, if found, the sequence that follows it.
    /// </summary>
    public final void getLimit() {
        // One-element arrays act as out parameters for matchStartPattern and matchFrom.
        byte pattern[][] = new byte[][]{null};
        int start[] = new int[]{0};
        boolean matched = matchStartPattern(0, pattern, start);
        byte[] body = pattern[0];
        int offset = start[0];
        if (matched) {
            int[] end = new int[]{0};
            super.matchFrom(offset, end);
            int limit = end[0];
        }
    }


    /// <summary>
    /// Clear the state of this parser instance
    /// </summary>
    @Override
    public void reset() {


        // The holder and header are replaced before super.reset, so the base reset sees this
        // parser already cleared.
        setMetrics(new StateHolder());

        setHeaderBytes(null);

        super.reset();
    }

    @Override
    protected void advance(int tokenSize) {
        super.advance(tokenSize);
    }

    /// <summary>
    /// triggered back in pipeline when element is matched
    /// </summary>
    /// <param name="element"></param>
    @Override
    public void visit(Object element) {
        // The else-if chain means each element adds entries for at most one child type. Elements
        // of any other type add nothing but are still passed on to super.visit.
        PostScriptInterpreter postScript;
        CharMetricsSection charMetrics;
        CompositesSection composites;
        AfmKernDataParser kernData;
        AfmEntry section;
         if ((postScript =TypeHelper.as(element, PostScriptInterpreter.class ))!=null){

            // The interpreter's position value is added as it is, not wrapped in an AfmEntry.
            getPosition().getState().add((postScript.getPosition()));
        }else if ((charMetrics=TypeHelper.as(element, CharMetricsSection.class ))!=null) {

            section = new AfmEntry();
            section.setName("StartCharMetrics");
            section.setPosition(charMetrics.getPosition());
            // Type 3 is used for every section entry built here.
            section.setType(3);

            getPosition().getState().add((section));
        }else if ((composites=TypeHelper.as(element, CompositesSection.class ))!=null) {

            section = new AfmEntry();
            section.setName("StartComposites");
            section.setPosition(composites.getPosition());
            section.setType(3);
            getPosition().getState().add((section));
        }else if ((kernData=TypeHelper.as(element, AfmKernDataParser.class ))!=null){
            // Kern data yields two entries: kern pairs at the child's getPosition and track
            // kerning at its getLimit.
            section = new AfmEntry();//kern pair data
            section.setName("StartKernPairs");
            section.setPosition(kernData.getPosition());
            section.setType(3);
            getPosition().getState().add((section));

            AfmEntry section1 = new AfmEntry();//kern track data
            section1.setName("StartTrackKern");
            section1.setPosition(kernData.getLimit());
            section1.setType(3);
            getPosition().getState().add((section1));
        }
        // Runs for every element, after any entries have been added.
        super.visit(element);
    }
}
