/*
 * Writes the RTF font-range keywords \loch, \hich and \dbch for a run. write stores the run,
 * classifyCharset compares its fill, text and shadow font styles to pick one of seven cases, and
 * the case decides whether nothing, one keyword, or three keywords with two font references are
 * written. Each classification also records a state code, readable through getState until the next
 * write or reset sets it back to 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class RtfCharsetWriter {
    private ShapeProperties7 currentRun;
    private int state;
    private FontTableWriter rtfWriter;
    private RtfWriter output;

    RtfCharsetWriter(FontTableWriter rtfWriter) {
        ObjectUtil.ensureLoaded(RtfContentWriter.class);
        state = 0;
        this.rtfWriter = rtfWriter;
        output = rtfWriter.getWriter();
    }

    final void write(ShapeProperties7 run) throws Exception {
        state = 0;
        currentRun = run;
        switch (classifyCharset()) {
            case 1:
                output.writeKeyword("\\loch");
                break;
            case 2:
                output.writeKeyword("\\hich");
                break;
            case 3:
                output.writeKeyword("\\dbch");
                break;
            case 4:
                writeBracketed("\\hich", currentRun.getTextStyle(), "\\dbch", currentRun.getShadowStyle(), "\\loch");
                break;
            case 5:
                writeBracketed("\\loch", currentRun.getFillStyle(), "\\dbch", currentRun.getShadowStyle(), "\\hich");
                break;
            case 6:
                writeBracketed("\\loch", currentRun.getFillStyle(), "\\hich", currentRun.getTextStyle(), "\\dbch");
        }

    }

    final void reset() {
        state = 0;
    }

    /**
     * Writes keyword, font, keyword, font, keyword; case 4, for example, gives \hich with the text
     * font, \dbch with the shadow font, then \loch.
     */
    private void writeBracketed(String firstKeyword, FontValue first, String secondKeyword, FontValue second, String thirdKeyword) throws Exception {
        output.writeKeyword(firstKeyword);
        RtfContentWriter.writeFontReference(rtfWriter, true, first);
        output.writeKeyword(secondKeyword);
        RtfContentWriter.writeFontReference(rtfWriter, true, second);
        output.writeKeyword(thirdKeyword);
    }

    /**
     * Tests run in order and the first match wins; a flipped run returns 0, writing nothing,
     * before any font is compared. Example: a run that fails every earlier test and has z-order 1
     * returns 6, writing \loch with the fill font, \hich with the text font, then \dbch.
     */
    private int classifyCharset() {
        if (currentRun.isFlipped()) {
            state = 2;
            return 0;
        } else if (FontValue.sameFont(currentRun.getFillStyle(), currentRun.getTextStyle()) && (currentRun.getShadowStyle() == null || isDefaultCharset())) {
            state = 0;
            return 0;
        } else if (ObjectUtil.areEqual(currentRun.getFillStyle(), currentRun.getTextStyle())) {
            state = 1;
            return 3;
        } else if (ObjectUtil.areEqual(currentRun.getFillStyle(), currentRun.getShadowStyle())) {
            state = 0;
            return 2;
        } else if (ObjectUtil.areEqual(currentRun.getTextStyle(), currentRun.getShadowStyle())) {
            state = 3;
            return 1;
        } else if (currentRun.getZOrder() == 1) {
            state = 1;
            return 6;
        } else if (currentRun.getZOrder() != 2 && currentRun.getTextStyle() == null) {
            state = 3;
            return 4;
        } else {
            state = 0;
            return 5;
        }
    }

    /**
     * True when the shadow style's name, resolved against the document theme, equals
     * PropertyCollection3.defaultValue().
     */
    private boolean isDefaultCharset() {
        return StringUtil.isEqual(FontValue.resolveName(currentRun.getShadowStyle(), rtfWriter.getDocument().getThemeRaw()), PropertyCollection3.defaultValue());
    }

    final int getState() {
        return state;
    }
}
