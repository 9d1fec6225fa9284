package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

// / <summary>
// / This class allows to read TXT file.
// / </summary>
final class TxtParagraphReader	 {
	private LineReader reader;
	private ArrayList<WordCollector> paragraphs;
	private TxtLoadOptions options;

    TxtParagraphReader(LineReader textReader, TxtLoadOptions options)
    {
        this.reader = textReader;
        this.options = options;
    }

    final WordCollector[] parseAll(DocumentLoadingNotifier loadingNotifier) throws Exception {
        paragraphs = new ArrayList<>();

        TextRun3 current = readNextLine(loadingNotifier);
        while (!(current.getElementType() == 2)) {
            switch (current.getElementType()) {
                case 1:
                case 4:
                case 0:
                case 3:
                    addParagraph(current);
                    break;

                default:
                    throw new IllegalArgumentException();
            }
            current = readNextLine(loadingNotifier);
        }
        WordCollector[] results = new WordCollector[paragraphs.size()];
        for (int i = 0; i < paragraphs.size(); i++) {
            results[i] = paragraphs.get(i);
        }
        return results;
    }

    // / <summary>
    // / Parses the next line from the source text.
    // / </summary>
    // / <returns>TxtElement that contains all parse information.</returns>
    private TextRun3 readNextLine(DocumentLoadingNotifier loadingNotifier) throws Exception {
        int trailingSpacesOptions = options.getTrailingSpacesOptions();
        int leadingSpacesOptions = options.getLeadingSpacesOptions();
        String line = reader.readLine();
        if (loadingNotifier != null) {
            loadingNotifier.load(reader.getPosition());
        }

        if (line == null) {
            // End of document detected.
            TextRun3 res = new TextRun3(2);
            return res;
        }

        if (trailingSpacesOptions == 0) {
            line = StringUtil.trimEnd(line, ' ');
        }
        if (leadingSpacesOptions == 1) {
            line = StringUtil.trimStart(line, ' ');
        }
        // Empty line.
        if ("".equals(StringUtil.trim(line, ' '))) {
            TextRun3 emptyParagraph = new TextRun3(3);
            markPageBreak(line, emptyParagraph);
            return emptyParagraph;
        }

        int lineKind = 0;
        ListInfo matchingNumber = null;
        if (isRuleLine(StringUtil.trim(line, ' '))) {
            lineKind = 4;
        }

        int leadingSpaces = countIndent(line);
        String text;
        boolean keepSpaces = leadingSpacesOptions == 2 && leadingSpaces > 0;
        if (keepSpaces) {
            text = line;
            leadingSpaces = 0;
        } else {
            text = StringUtil.trimStart(line, ' ');

            if (lineKind != 4 && (matchingNumber = parseListMarker(text, leadingSpaces)) != null) {
                lineKind = 1;
                int i = matchingNumber.getText().length();
                while (i < text.length() && text.charAt(i) == ' ') {
                    i++;
                }

                text = StringUtil.remove(text, 0, i);
                leadingSpaces += i;
            }
        }

        TextRun3 res = new TextRun3(text, leadingSpaces, lineKind);
        markPageBreak(line, res);
        res.setTag(matchingNumber);
        return res;
    }

    private static void markPageBreak(String line, TextRun3 paragraph) {
        if (line.length() != 0 && line.charAt(line.length() - 1) == '\u000c') {
            paragraph.markDirty(true);
        }
    }

    private static int countIndent(String line)
    {
        int result = 0;
        boolean space = true;
        for (int i = 0; space && i < line.length(); ++i)
        {
            if (line.charAt(i) == ' ')
            {
                result++;
                continue;
            }

            if (line.charAt(i) == '\t')
            {
                result += 4;
                continue;
            }

            space = false;
        }
        return result;
    }

    private WordCollector findMatchingPrevious(ListInfo current, WordCollector candidate) {
        WordCollector nearest = null;
        for (int i = paragraphs.size() - 1; i >= 0; i--) {
            WordCollector item = paragraphs.get(i);
            if (candidate == item) {
                break;
            }

            if (item.getTag() != null) {
                if (item.getTag().matches(current)) {
                    if (item.getTag().getFormat().requiresExactIndent() && item.getTag().getIndent() == current.getIndent()) {
                        return item;
                    }
                    else if (item.getTag().getFormat().allowsNearestIndent()) {
                        if (nearest == null || Math.abs(item.getTag().getIndent() - current.getIndent()) < Math.abs(nearest.getTag().getIndent() - current.getIndent())) {
                            nearest = item;
                        }
                    }
                }
            }

            if (candidate == null && item.getTag() != null) {
                if (item.getTag().getPreviousParagraph() == null && item.getTag().isListStart()) {
                    break;
                }
            }
        }
        return nearest;
    }

    private WordCollector findCandidate(ListInfo current) {
        WordCollector candidate = null;
        for (int i = paragraphs.size() -1; i >= 0; i--) {
            WordCollector item = paragraphs.get(i);
            if (item.getTag() != null) {
                candidate = item;
                break;
            }
        }

        if (candidate != null && current.continues(candidate.getTag())) {
            return candidate;
        }

        return null;
    }

    private static boolean isRuleLine(String line) {
        if (line.length() >= 5) {
            if (line.charAt(0) == '*' || line.charAt(0) == '-' ||line.charAt(0) == '=' || line.charAt(0) == '~') {
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (c != line.charAt(0)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    private void addParagraph(TextRun3 textElement) {

        WordCollector paragraph = new WordCollector();
        paragraph.setLevel(textElement.getStart());
        paragraph.appendWord(textElement.getText());
        paragraph.setStyle(textElement.getTag());
        paragraph.setRtl(textElement.isDirty());

        ListUtil.addItem(paragraphs, paragraph);
    }

    // / <summary>
    // / Tries to detect the list marker at the start of the line.
    // / </summary>
    private ListInfo parseListMarker(String input, int indentCount) {
        ListInfo res = ListNumberingDetector.detect(input, options);
        if (res == null) {
            return null;
        }

        res.setIndent(indentCount);
        res.setPreviousParagraph(findCandidate(res));
        res.setMatchedParagraph(findMatchingPrevious(res, res.getPreviousParagraph()));

        if (res.getMatchedParagraph() == null && !res.isListStart() && res.getPreviousParagraph() == null) {
            return null;
        }

        return res;
    }
}
