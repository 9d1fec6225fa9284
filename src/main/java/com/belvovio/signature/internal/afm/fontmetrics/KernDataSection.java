/*
 * Groups the kerning block between "StartKernData" and an "EndKernData" line into two containers,
 * one for kern pairs and one for track kerns. A KernPairsSection child and a TrackKernReader child
 * each report through onEvent. onEvent keeps a reference to the container that child produced,
 * replacing the empty one reset created. FontMetricsSection then reads both through getKernPairs
 * and getTrackKerns.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenContainer;

/// <summary>
///     Defines kerning data section
///     "StartKernData" - "EndKernData"
/// </summary>

public class KernDataSection extends TokenParser {
    ///#region Fields
    private TokenContainer kernPairs;
    private TokenContainer trackKerns;
    ///#endregion

    ///#region Properties

    /// <summary>
    ///     Contains kern pair data
    ///     Simple tokens with text lines within
    /// </summary>

    public final TokenContainer getKernPairs() {
        return kernPairs;
    }


    /// <summary>
    ///     The same as the above. Simple tokens
    /// </summary>

    public final TokenContainer getTrackKerns() {
        return trackKerns;
    }


    ///#endregion

    ///#region Constructor
    public KernDataSection(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("StartKernData")
        };

        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("EndKernData\r\n"),
                AsciiEncoding.getInstance().getBytes("EndKernData\r"),
                AsciiEncoding.getInstance().getBytes("EndKernData\n")
        };

        super.setChildren(new AbstractParser[]{
                new KernPairsSection(parserState, this),
                new TrackKernReader(parserState, this),
        });
    }


    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        // Empty containers here mean a block with no pairs or no track kern part still hands
        // non-null values to FontMetricsSection.
        kernPairs = new TokenContainer();
        trackKerns = new TokenContainer();
        super.reset();
    }

    @Override
    protected void advance(int position) {
        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {
        KernPairsSection kernPairsSection = null;
        if ((kernPairsSection = TypeUtils.cast(parser, KernPairsSection.class)) != null) {
            // Kerning section
            kernPairs = kernPairsSection.getKernPairs();
        } else {
            TrackKernReader trackKernReader = null;
            // The TrackKernReader's tokens replace trackKerns the same way, with the last event
            // winning.
            if ((trackKernReader = TypeUtils.cast(parser, TrackKernReader.class)) != null) {
                // Track kerning section
                trackKerns = trackKernReader.getTokens();
            }
        }

        super.onEvent(parser);
    }

    ///#endregion
}
