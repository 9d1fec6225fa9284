/*
 * Finds a list-numbering prefix in a line of plain text and returns it as a ListInfo. It tries a
 * fixed sequence of detectors and takes the first acceptable match, or returns null when the load
 * options turn detection off. The detector array and the last accepted letter are static, so they
 * are shared by all callers and each result depends on earlier calls.
 */
package com.belvovio.signature.internal.layout5;

final class ListNumberingDetector {
    /**
     * Last letter that isSequential accepted, kept across calls; it starts as a space.
     */
    private static char lastLetter = ' ';
    private static NumberingOptions[] detectors = new NumberingOptions[]{new ListNumbering3(), new RightParenNumberFormat(), new DotLeaderProperty(), new FullStopRule(), new CloseParenToken(), new RomanRule(), new DotNumbering(), new DotTokenizer(), new ClosingBracketToken(), new ClosingParenthesisRule(), new WildcardSymbol(), new DashDelimiter(), new OpenMarker(), new BulletSymbol()};

    static ListInfo detect(String text, TxtLoadOptions options) {
        if (!options.getAutoNumberingDetection()) {
            return null;
        } else {
            com.belvovio.signature.internal.document.layout.internal.StringUtil.trimStart(text, " ", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL);
            // The whitespace setting is applied to the first shared detector before any parsing,
            // and it persists for later calls.
            detectors[0].setDetectNumberingWithWhitespaces(options.getDetectNumberingWithWhitespaces());
            NumberingOptions[] all;
            int count = (all = detectors).length;

            for (int i = 0; i < count; ++i) {
                NumberingOptions detector;
                TextRun run;
                // A match counts only with at most 8 values and only if isSequential accepts it;
                // array order decides precedence.
                if ((run = (detector = all[i]).parseLevel(text)) != null && run.getValues().length <= 8 && isSequential(detector, run)) {
                    return new ListInfo(detector, run.getValues(), run.getText());
                }
            }

            return null;
        }
    }

    private static boolean isSequential(NumberingOptions detector, TextRun run) {
        boolean accepted = true;
        char letter = Character.toLowerCase(run.getText().charAt(0));
        if ((detector.getNumberStyle() == 2 || detector.getNumberStyle() == 1) && com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.indexOf(LetterTable.letters, letter, 0, LetterTable.letters.length) != -1) {
            // Rejects a letter that directly follows the last accepted one. If 'a' was accepted,
            // 'b' gives 'b' - 1 == 'a' and is refused, and lastLetter stays 'a'. Other styles
            // always pass, but they still update lastLetter.
            accepted = (char) (letter - 1) != lastLetter;
        }

        if (accepted) {
            lastLetter = letter;
        }

        return accepted;
    }
}
