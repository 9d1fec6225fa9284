/*
 * Drives parsing of a whole font metrics block opened by "StartFontMetrics" and closed by
 * "EndFontMetrics", merging what its children report into one TokenContainer. Header lines arrive
 * as key/value tokens from FontHeaderParser and are added directly. The character metrics,
 * composites and kern data sections are each added as a token keyed by the section name, whose
 * value is the child's container. Items appear in the order the children report, and a kern data
 * section adds two tokens, kern pairs then track kerns. readSection begins at byte 0 and parses
 * only if matchStart accepts that position.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.codec.afmdata.Token;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenContainer;

public class FontMetricsSection extends TokenParser {
    ///#region Fields
    private byte[] fontData;
    private TokenContainer charMetrics;
    ///#endregion

    ///#region Properties


    public final void setData(byte[] value) {
        fontData = value;
    }

    public final TokenContainer getCharMetrics() {
        return charMetrics;
    }


    public final void setCharMetrics(TokenContainer value) {
        charMetrics = value;
    }

    ///#endregion

    ///#region Constructor
    public FontMetricsSection(ParserState parserState) {
        super(parserState, null);

        // The three keyword-opened sections are listed ahead of FontHeaderParser, whose matchStart
        // accepts any position.
        super.setChildren(new AbstractParser[]{
                new CharMetricsSection(parserState, this),
                new KernDataSection(parserState, this),
                new CompositesSection(parserState, this),
                new FontHeaderParser(parserState, this)
        });

        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("StartFontMetrics")
        };

        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("EndFontMetrics")
        };

    }

    public final void readSection() {

        byte[][] openTag = {null};
        int[] pos = {0};

        // matchStart is not overridden here, unlike in KernTableParser, so whether parsing starts
        // depends on the inherited matchStart and the "StartFontMetrics" start token.
        if (matchStart(0, openTag, pos)) {
            int contentStart = pos[0];
            int[] endPos = {0};
            super.parse(contentStart, endPos);
        }
    }

    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        setCharMetrics(new TokenContainer());
        setData(null);

        super.reset();
    }

    @Override
    protected void advance(int position) {
        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {
        FontHeaderParser headerParser = null;

        if ((headerParser = TypeUtils.cast(parser, FontHeaderParser.class)) != null) {
            // The header Token object itself is added, not a copy, so its key and value are
            // whatever FontHeaderParser has set on that object.
            getCharMetrics().getItems().addToken(headerParser.getHeader());
        } else {
            CharMetricsSection charMetricSection = null;
            if ((charMetricSection = TypeUtils.cast(parser, CharMetricsSection.class)) != null) {
                // Char metric section container
                Token sectionToken = new Token();
                sectionToken.setKey("StartCharMetrics");
                sectionToken.setValue(charMetricSection.getCharMetrics());
                // Section tokens use position 3 while line tokens use 0; a character metrics
                // block, for example, yields one item keyed "StartCharMetrics" whose value is a
                // TokenContainer of line tokens.
                sectionToken.setPosition(3);
                getCharMetrics().getItems().addToken(sectionToken);
            } else {
                CompositesSection compositesSection = null;
                if ((compositesSection = TypeUtils.cast(parser, CompositesSection.class)) != null) {
                    // Composites (CC) section container
                    Token sectionToken = new Token();
                    sectionToken.setKey("StartComposites");
                    sectionToken.setValue(compositesSection.getComposites());
                    sectionToken.setPosition(3);
                    getCharMetrics().getItems().addToken(sectionToken);
                } else {
                    KernDataSection kernDataSection = null;
                    if ((kernDataSection = TypeUtils.cast(parser, KernDataSection.class)) != null) {
                        // Kern data section containers
                        Token sectionToken = new Token();
                        // One kern data event adds two items, "StartKernPairs" then
                        // "StartTrackKern", each holding the container KernDataSection has at that
                        // moment, which is the empty one from its reset if that part never
                        // reported.
                        sectionToken.setKey("StartKernPairs");
                        sectionToken.setValue(kernDataSection.getKernPairs());
                        sectionToken.setPosition(3);
                        getCharMetrics().getItems().addToken(sectionToken);

                        Token sectionToken2 = new Token();
                        sectionToken2.setKey("StartTrackKern");
                        sectionToken2.setValue(kernDataSection.getTrackKerns());
                        sectionToken2.setPosition(3);
                        getCharMetrics().getItems().addToken(sectionToken2);

                    }
                }
            }
        }

        super.onEvent(parser);
    }

    ///#endregion
}
