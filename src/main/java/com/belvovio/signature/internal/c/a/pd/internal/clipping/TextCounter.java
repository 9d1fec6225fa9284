package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.text2.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Literal;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Numbering;
import com.belvovio.signature.internal.c.a.pd.internal.text2.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Section;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextFrame;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextPosition;
import com.belvovio.signature.internal.c.a.pd.internal.l96k.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.l96k.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Visitor that counts the number of different elements in a document.
/// </summary>
public class TextCounter implements ContentVisitor {
    /**
     * Counts accumulate across every visit until reset() is called.
     */
    private int paragraphCount;
    private int containerCount;
    private int lineCount;
    private int wordCount;
    private int charCount;
    private int spaceCount;

    /// <summary>
    /// Initializes a new instance of the <see cref="TextCounter"/> class.
    /// </summary>
    public TextCounter() {
    }

    /// <summary>
    /// Resets internal statistics count.
    /// </summary>
    public void reset() {
        this.paragraphCount = 0;
        this.containerCount = 0;
        this.lineCount = 0;
        this.wordCount = 0;
        this.charCount = 0;
        this.spaceCount = 0;
    }

    /// <summary>
    /// Gets the number of paragraphs in a document.
    /// </summary>
    public int getParagraphCount() {
        return paragraphCount;
    }

    /// <summary>
    /// Gets the number of page containers in a document.
    /// </summary>
    public int getContainerCount() {
        return containerCount;
    }

    /// <summary>
    /// Gets the number of lines in a document.
    /// </summary>
    public int getLineCount() {
        return lineCount;
    }

    /// <summary>
    /// Gets the number of words in a document.
    /// </summary>
    public int getWordCount() {
        return wordCount;
    }

    /// <summary>
    /// Gets the number of characters excluding spaces in a document.
    /// </summary>
    public int getCharCount() {
        return charCount;
    }

    /// <summary>
    /// Gets the number of spaces in a document.
    /// </summary>
    public int getSpaceCount() {
        return spaceCount;
    }

    /// <inheritdoc />
    public void visitText(Font2 text) {
        countText(text);
    }

    /// <inheritdoc />
    public void visitEmpty(Numbering empty) {
    }

    /// <inheritdoc />
    public void visitLiteral(Literal literal) {
        countText(literal);
    }

    /// <summary>
    /// Counts words, characters, spaces and line breaks of the element's text.
    /// </summary>
    private void countText(Font2 text) {
        // Null or empty text adds nothing to any count.
        if (StringHelper.isNullOrEmpty(text.getText())) {
            return;
        }

        // Word state starts fresh for each element, so text continuing from the previous element
        // still starts a new word.
        boolean isStartWord = true;

        for (int i = 0; i < text.getText().length(); i++) {
            char ch = text.getText().charAt(i);
            // Only ' ' counts as a space. Tab separates words without being counted, and '\r' ends
            // a line. Every other char, including '\n', counts as a character and may start a
            // word. For example, "ab c\r" gives 2 words, 3 chars, 1 space and 1 line.
            if (ch == ' ') {
                isStartWord = true;
                spaceCount++;
            } else if (ch == '\t') {
                isStartWord = true;
            } else if (ch == '\r') {
                isStartWord = true;
                lineCount++;
            } else {
                if (isStartWord) {
                    wordCount++;
                    isStartWord = false;
                }

                charCount++;
            }
        }
    }

    /// <inheritdoc />
    public void visitDocument(ObjectList document) {
        // Walks lines and their entries directly without calling visitParagraph, so this method
        // does not itself increase paragraphCount.
        for (Paragraph paragraph : document.getItems()) {
            for (TextLine line : paragraph.getLines()) {
                for (ContentElement element : line.getEntries()) {
                    element.accept(this);
                }
            }
        }
    }

    /// <inheritdoc />
    public void visitSection(Section section) {
        for (Paragraph2 paragraph : section.getItems()) {
            paragraph.accept(this);
        }
    }

    /// <inheritdoc />
    public void visitRow(TextBlock TextBlock) {
        // Each text block counts as one container, whether or not it has words.
        containerCount++;

        for (ContentElement element : TextBlock.getWords()) {
            element.accept(this);
        }
    }

    /// <inheritdoc />
    public void visitTable(TextFrame table) {
        // Each row adds one line after its contents, on top of any '\r' found inside it.
        for (TextBlock row : table.getItems()) {
            row.accept(this);
            ++lineCount;
        }
    }

    /// <inheritdoc />
    public void visitParagraph(Paragraph2 paragraph) {
        paragraphCount++;

        for (ContentElement item : paragraph.getChildren()) {
            item.accept(this);
        }
    }

    /// <inheritdoc />
    public void visitBreak(TextPosition item) {
    }
}
