package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.awt.geom.Dimension2D;

/**
 * Collects HTML in a growable char buffer. Nothing reaches htmlWriter until flush() is called.
 */
public final class HtmlGenerator implements IHtmlGenerator {
    /**
     * Append HTML code.
     */
    @Override
    public final void addHtml(String html) {
        appendString(html, 0, html.length());
    }

    /**
     * Append HTML code.
     */
    @Override
    public final void addHtml(char[] html) {
        appendChars(html, 0, html.length);
    }

    /**
     * Append HTML code.
     */
    @Override
    public final void addHtml(char[] html, int offset, int count) {
        appendChars(html, offset, count);
    }

    /**
     * Encodes and appends text.
     *
     * @param text the text to append.
     */
    @Override
    public final void addText(String text) {
        // Runs of characters that need no replacement are copied as one chunk from lastPos up to
        // the special character. For example, "a<b" appends "a", "&lt;", "b". The final run after
        // the loop is copied by the check at the end.
        int lastPos = 0;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if ('&' == c) {
                if (lastPos < i) {
                    appendString(text, lastPos, i - lastPos);
                }

                appendString("&amp;");
                lastPos = i + 1;
            } else if ('<' == c) {
                if (lastPos < i) {
                    appendString(text, lastPos, i - lastPos);
                }

                appendString("&lt;");
                lastPos = i + 1;
            } else if ('>' == c) {
                if (lastPos < i) {
                    appendString(text, lastPos, i - lastPos);
                }

                appendString("&gt;");
                lastPos = i + 1;
            } else if ('\u00A0' < c && '\u0100' >= c) {
                if (lastPos < i) {
                    appendString(text, lastPos, i - lastPos);
                }

                appendString("&#");
                appendString(Int32Helper.format(c, CultureInfo2.getInvariantCulture()));
                appendString(";");
                lastPos = i + 1;
            }
        }
        if (lastPos < length) {
            appendString(text, lastPos, length - lastPos);
        }
    }

    /**
     * Encodes and appends text.
     *
     * @param text the text to append.
     */
    @Override
    public final void addText(char[] text) {
        addText(text, 0, text.length);
    }

    /**
     * Encodes and appends text.
     *
     * @param text  the text to append.
     * @param start the first index to encode.
     * @param end   the index after the last one to encode.
     */
    @Override
    public final void addText(char[] text, int start, int end) {
        // Here end is an exclusive index, not a count, unlike addHtml(char[], offset, count).
        // start == end appends nothing.
        int lastPos = start;
        for (int i = start; i < end; i++) {
            char c = text[i];
            if ('&' == c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&amp;");
                lastPos = i + 1;
            } else if ('<' == c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&lt;");
                lastPos = i + 1;
            } else if ('>' == c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&gt;");
                lastPos = i + 1;
            } else if ('\u00A0' < c && '\u0100' >= c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&#");
                appendString(Int32Helper.format(c, CultureInfo2.getInvariantCulture()));
                appendString(";");
                lastPos = i + 1;
            }
        }
        if (lastPos < end) {
            appendChars(text, lastPos, end - lastPos);
        }
    }

    /**
     * Encodes and appends a string value.
     *
     * @param str the value to append.
     */
    @Override
    public final void addAttributeValue(String str) {
        // The value is wrapped in double quotes, and '"' is escaped as &quot; in addition to the
        // text escapes. For example, a"b becomes "a&quot;b". Single quotes are left as they are,
        // so the output fits only a double-quoted attribute.
        appendString("\"");
        int lastPos = 0;
        int valueLen = str.length();

        for (int i = 0; i < valueLen; i++) {
            char c = str.charAt(i);

            if ('"' == c) {
                if (lastPos < i) {
                    appendString(str, lastPos, i - lastPos);
                }

                appendString("&quot;");
                lastPos = i + 1;
            } else if ('&' == c) {
                if (lastPos < i) {
                    appendString(str, lastPos, i - lastPos);
                }

                appendString("&amp;");
                lastPos = i + 1;
            } else if ('<' == c) {
                if (lastPos < i) {
                    appendString(str, lastPos, i - lastPos);
                }

                appendString("&lt;");
                lastPos = i + 1;
            } else if ('>' == c) {
                if (lastPos < i) {
                    appendString(str, lastPos, i - lastPos);
                }

                appendString("&gt;");
                lastPos = i + 1;
            } else if ('\u00A0' < c && '\u0100' >= c) {
                if (lastPos < i) {
                    appendString(str, lastPos, i - lastPos);
                }

                appendString("&#");
                appendString(Int32Helper.format(c, CultureInfo2.getInvariantCulture()));
                appendString(";");
                lastPos = i + 1;
            }
        }
        if (lastPos < valueLen) {
            appendString(str, lastPos, valueLen - lastPos);
        }

        appendString("\"");
    }

    /**
     * Encodes and appends a string value.
     *
     * @param text the value to append.
     */
    @Override
    public final void addAttributeValue(char[] text) {
        addAttributeValue(text, 0, text.length);
    }

    /**
     * Encodes and appends a string value.
     *
     * @param text  the value to append.
     * @param start the first index to encode.
     * @param end   the index after the last one to encode.
     */
    @Override
    public final void addAttributeValue(char[] text, int start, int end) {
        // The same quoting as the String overload. end is exclusive, and start == end yields "".
        appendString("\"");
        int lastPos = start;

        for (int i = start; i < end; i++) {
            char c = text[i];

            if ('"' == c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&quot;");
                lastPos = i + 1;
            } else if ('&' == c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&amp;");
                lastPos = i + 1;
            } else if ('<' == c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&lt;");
                lastPos = i + 1;
            } else if ('>' == c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&gt;");
                lastPos = i + 1;
            } else if ('\u00A0' < c && '\u0100' >= c) {
                if (lastPos < i) {
                    appendChars(text, lastPos, i - lastPos);
                }

                appendString("&#");
                appendString(Int32Helper.format(c, CultureInfo2.getInvariantCulture()));
                appendString(";");
                lastPos = i + 1;
            }
        }
        if (lastPos < end) {
            appendChars(text, lastPos, end - lastPos);
        }

        appendString("\"");
    }

    private void appendString(String str) {
        appendString(str, 0, str.length());
    }

    private void appendString(String str, int start, int count) {
        // Capacity is ensured before copying, so the buffer always holds bufferLength + count
        // characters.
        ensureCapacity(bufferLength + count);
        StringHelper.getChars(str, start, buffer, bufferLength, count);
        bufferLength += count;
    }

    private void appendChars(char[] chars, int start, int count) {
        ensureCapacity(bufferLength + count);
        // start and count index the source array; the copy lands at the current end of the buffer.
        SystemArray.copy(SystemArray.wrap(chars), start, SystemArray.wrap(buffer), bufferLength, count);
        bufferLength += count;
    }

    HtmlGenerator(TextWriter hmlWriter, SizeF2 slideSize, int slideSizeUnit, int[] slideSizes) {
        htmlWriter = hmlWriter;
        slideSize.copyTo(this.slideSize);
        this.slideImageSizeUnit = slideSizeUnit;
        // The array is stored by reference, so later changes by the caller are visible here.
        this.slideSizes = slideSizes;
    }

    /**
     * Writes the buffered HTML to the writer and clears the buffer.
     */
    final void flush() {
        // flush() writes only the first bufferLength characters, then resets the length. The array
        // keeps its capacity for reuse.
        htmlWriter.writeChars(buffer, 0, bufferLength);
        htmlWriter.flush();
        reset();
    }

    final boolean hasContent() {
        return (bufferLength > 0);
    }

    private void ensureCapacity(int newLen) {
        if (newLen <= buffer.length) {
            return;
        }

        // The new size is rounded up to a multiple of BUFFER_INCREMENT. For example, a need of
        // 1030 allocates 1536, and a need of 1536 stays 1536.
        int incr = newLen % BUFFER_INCREMENT;
        if (incr > 0) {
            newLen += BUFFER_INCREMENT - incr;
        }

        char[] newBuf = new char[newLen];
        // Only the filled part of the old buffer is carried over.
        SystemArray.arraycopy(SystemArray.wrap(buffer), SystemArray.wrap(newBuf), bufferLength);
        buffer = newBuf;
    }

    private void reset() {
        bufferLength = 0;
    }

    private static final int BUFFER_INCREMENT = 512;

    private HtmlGenerator() {
    }

    /**
     * Gets a buffered text writer.
     */
    final TextWriter getHtmlWriter() {
        return htmlWriter;
    }

    /**
     * the slide image size in the given units.
     */
    @Override
    public final Dimension2D getSlideImageSize() {
        return SizeF2.toDimension(getSlideSize());
    }

    SizeF2 getSlideSize() {
        return slideSize;
    }

    /**
     * the slide image size units.
     */
    @Override
    public final int getSlideImageSizeUnit() {
        return slideImageSizeUnit;
    }

    /**
     * the slide image size unit code.
     */
    @Override
    public final String getSlideImageSizeUnitCode() {
        // slideImageSizeUnit is an index into slideSizeUnitCodes. With the default 0 the code is
        // "in", and 7 gives "px".
        return slideSizeUnitCodes.nameAt(slideImageSizeUnit);
    }

    /**
     * the previous slide index.
     */
    @Override
    public final int getPreviousSlideIndex() {
        return previousSlideIndex;
    }

    /**
     * the current slide index.
     */
    @Override
    public final int getSlideIndex() {
        return slideIndex;
    }

    /**
     * the next slide index.
     */
    @Override
    public final int getNextSlideIndex() {
        return nextSlideIndex;
    }

    final int[] getSlideSizes() {
        return slideSizes;
    }

    /**
     * The three indexes stay -1 until this is called.
     */
    final void setSlideIndexes(int previousIndex, int currentIndex, int nextIndex) {
        this.previousSlideIndex = previousIndex;
        this.slideIndex = currentIndex;
        this.nextSlideIndex = nextIndex;
    }

    /**
     * TextWriter to write HTML document.
     */
    private TextWriter htmlWriter;

    /**
     * Size of the slide in the given units.
     */
    private final SizeF2 slideSize = new SizeF2();

    /**
     * Slide image size units.
     */
    private int slideImageSizeUnit = 0;

    /**
     * Previous slide index.
     */
    private int previousSlideIndex = -1;

    /**
     * Slide index.
     */
    private int slideIndex = -1;

    /**
     * Next slide index.
     */
    private int nextSlideIndex = -1;

    /**
     * Slide size units table.
     */

    private static final NameTable slideSizeUnitCodes = new NameTable(new String[]
            {
                    "in", "cm", "mm", "pt", "pc", "em", "ex", "px", "%"
            });

    /**
     * The buffer starts at 1024 chars and grows only through ensureCapacity.
     */
    private char[] buffer = new char[1024];

    private int bufferLength = 0;

    private int[] slideSizes;

}
