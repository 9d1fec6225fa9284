package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.impl.port.system.StringUtil;

class DateTimePatternConverter extends FormatConverter
{
    /**
     * Set by h/H or s/S in convertToLocal and cleared only when an m run is taken as minute; it
     * lives on the instance, so it carries over between calls on the same object.
     */
    private boolean hourSeen;

    DateTimePatternConverter()
    {
        hourSeen = false;
    }

    @Override
    public int convertFromLocal(final char[] srcBuffer, final int startOffset,
                                final int bufferSize, int addedOffset, final StringBuilder buffer,
                                final StyleFlags2 styles)
    {
        final char ch = srcBuffer[startOffset];
        switch (ch)
        {
            case '\u0413':
                // Literal text between addedOffset and the token is flushed before the
                // replacement; nothing is copied when the token sits right at addedOffset.
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('y');
                styles.flags = 17;
                // A negative result r marks the token consumed and encodes the next index as -r -
                // 1: a token at 5 returns -7, giving 6.
                return -startOffset - 2;
            case '\u0414':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('d');
                styles.flags = 19;
                return -startOffset - 2;
            case '\u041c':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('m');
                styles.flags = 18;
                return -startOffset - 2;
            case '\u043c':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('M');
                styles.flags = 26;
                return -startOffset - 2;
            case '\u0447':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('h');
                styles.flags = 25;
                return -startOffset - 2;
            case 'c':
            case 'C':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('s');
                styles.flags = 27;
                return -startOffset - 2;
            case 'd':
            case 'D':
            case 'h':
            case 'H':
            case 's':
            case 'S':
            case 'm':
            case 'M':
            case 'y':
            case 'Y':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('\\');
                buffer.append(srcBuffer[startOffset]);
                styles.flags = 48;
                return -startOffset - 2;
            default:
                return FormatCharConverter.convertDefault(srcBuffer, startOffset, bufferSize, addedOffset, buffer);
        }
    }

    @Override
    public int convertToLocal(final char[] srcBuffer, int startOffset,
                              final int bufferSize, int addedOffset, final StringBuilder buffer,
                              final StyleFlags2 styles)
    {
        int offset = 0;
        switch (srcBuffer[startOffset])
        {
            case 'd':
            case 'D':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('\u0414');
                styles.flags = 19;
                return -startOffset - 2;
            case 'c':
            case 'C':
            case '\u0413':
            case '\u0414':
            case '\u041c':
            case '\u043c':
            case '\u0447':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('\\');
                buffer.append(srcBuffer[startOffset]);
                styles.flags = 48;
                return -startOffset - 2;
            case 'm':
            case 'M':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                // offset keeps the run's first index while startOffset moves past every following
                // m or M, because OR-ing with 0x20 folds M to m.
                offset = startOffset++;
                while ((startOffset < bufferSize) &&
                        ((srcBuffer[startOffset] | 0x20) == 109))
                {
                    startOffset++;
                }
                final int monthLength = startOffset - offset;
                if (monthLength > 2)
                {
                    buffer.append(StringUtil.repeat('\u041c',
                                                        monthLength));
                    styles.flags = 18;
                    return -startOffset - 1;
                }
                // Month unless an hour precedes or a second follows, then minute.
                char ch = '\u041c';
                styles.flags = 18;
                if (hourSeen)
                {
                    ch = '\u043c';
                    styles.flags = 26;
                    hourSeen = false;
                }
                else
                {
                    // Stops at the first d, h, y or s in either case: mm:ss becomes minute, mm/dd
                    // stays month, and no such letter keeps month.
                    for (int k = startOffset; k < bufferSize; k++)
                    {
                        switch (srcBuffer[k])
                        {
                            case 'D':
                            case 'd':
                            case 'H':
                            case 'h':
                            case 'Y':
                            case 'y':
                                break;
                            case 'S':
                            case 's':
                                ch = '\u043c';
                                styles.flags = 26;
                                hourSeen = false;
                                break;
                            default:
                                continue;
                        }
                        break;
                    }
                }
                buffer.append(ch);
                if (monthLength > 1)
                {
                    buffer.append(ch);
                }
                // startOffset already points past the run, so the encoded next index is the first
                // character after it.
                return -startOffset - 1;
            case 'S':
            case 's':
                // Seconds also set hourSeen, so an m run after a second is read as minute.
                hourSeen = true;
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('c');
                styles.flags = 27;
                return -startOffset - 2;
            case 'Y':
            case 'y':
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('\u0413');
                styles.flags = 17;
                return -startOffset - 2;
            case 'h':
            case 'H':
                hourSeen = true;
                if (addedOffset < startOffset)
                {
                    buffer.append(srcBuffer, addedOffset, startOffset - addedOffset);
                }
                buffer.append('\u0447');
                styles.flags = 25;
                return -startOffset - 2;
            case '[':
                offset = startOffset + 1;
                boolean flag = false;
                while (offset < bufferSize)
                {
                    switch (srcBuffer[offset])
                    {
                        case 'M':
                        case 'm':
                            if (addedOffset < offset)
                            {
                                buffer.append(srcBuffer, addedOffset, offset - addedOffset);
                            }
                            buffer.append('\u043c');
                            ++offset;
                            addedOffset = offset;
                            flag = true;
                            styles.flags = 26;
                            break;
                        case ']':
                            if (flag)
                            {
                                buffer.append(srcBuffer, addedOffset, ++offset - addedOffset);
                                return -offset - 1;
                            }
                            // Without any m the bracket text is left uncopied and a positive index
                            // just past the closing bracket is returned.
                            return ++offset;
                        default:
                            ++offset;
                            break;
                    }
                }
                if (flag)
                {
                    buffer.append(srcBuffer, addedOffset, offset - addedOffset);
                    return -offset - 1;
                }
                return offset;
            default:
                return FormatCharConverter.convertDefault(srcBuffer, startOffset, bufferSize, addedOffset, buffer);
        }
    }
}
