/*
 * Expands one header/footer code found at the start of input[0]. input[0] is treated as an
 * ampersand followed by a code letter. The method appends the expansion to context.text, chooses
 * which context target receives the text, and uses the single-element array to pass the unconsumed
 * remainder back to the caller. Page codes also consume an optional signed offset. Every path
 * returns 1.
 */
package com.belvovio.signature.internal.spreadsheet.core.engine;

import com.belvovio.signature.internal.spreadsheet.core.engine.platform.system.SeriesIndexMapper;
import com.belvovio.signature.internal.spreadsheet.core.engine.platform.system.io.PathUtil;

class HeaderFooterCommandHandler extends CommandHandler {
    public HeaderFooterCommandHandler(HeaderFooterContext context) {
        this.context = context;
    }

    @Override
    public int execute(String[] input) throws Exception {
        // A string of zero or one characters, such as a trailing lone ampersand, is cleared
        // completely.
        if(input[0].length() < 2) {
            input[0] = "";
            return 1;
        } else {
            // Only the character at index 1 is examined. The character at index 0 is assumed to be
            // the introducer and is not checked.
            switch(input[0].charAt(1)) {
                case '&':
                    this.context.text = this.context.text + "&";
                    this.context.target = this.context.section;
                    break;
                case 'A':
                    this.context.text = this.context.text + this.context.host.getName();
                    this.context.target = this.context.section;
                    break;
                case 'D':
                    DateTime currentDate = DateTime.getNow();
                    // Today's date is formatted with locale format id 14 from the workbook
                    // settings.
                    this.context.text = this.context.text + this.context.host.getWorkbook().getSettings().getLocaleSource().formatDate(14, currentDate).getText();
                    this.context.target = this.context.section;
                    break;
                case 'F':
                    // A failure while resolving the file name is swallowed, so nothing is appended
                    // but the target is still set.
                    try {
                        this.context.text = this.context.text + PathUtil.getFileName(this.context.host.getWorkbook().getFileName());
                    } catch (Exception e) {
                        ;
                    }

                    this.context.target = this.context.section;
                    break;
                case 'G':
                    // Unlike the expanding codes, this returns before the shared two-character
                    // removal at the end.
                    this.context.target = this.context.defaultTarget;
                    return 1;
                case 'N':
                case 'P':
                    int offset = 0;
                    // P takes the current page number and N takes the page count.
                    int baseNumber = input[0].charAt(1) == 'P'?this.context.pageNumber:this.context.pageCount;
                    int position = 2;
                    // The branch below is skipped only when at least four characters are present
                    // and positions 2 and 3 hold "++" or "--". In that case, for page 3, "&P++"
                    // appends "3+" and removes four characters.
                    if(input[0].length() <= 3 || !((input[0].charAt(position)) == '+' && (input[0].charAt(position + 1)) == '+'
                            || (input[0].charAt(position)) == '-' && (input[0].charAt(position + 1)) == '-')) {
                        // Handles a single sign followed by digits. For "&P+12", position moves
                        // from 2 to 3 and then to 5. Because position > 3, the text "+12" is
                        // parsed with SeriesIndexMapper.toInt. "&P+" alone has no digits, so the
                        // offset stays 0 and all three characters are consumed.
                        if(input[0].length() > 2 && ((input[0].charAt(position)) == '+' || (input[0].charAt(position)) == '-')) {
                            ++position;
                            if(input[0].length() > 3) {
                                while(position < input[0].length() && Character.isDigit(input[0].charAt(position))) {
                                    ++position;
                                }

                                // A position past 3 means at least one digit followed the sign.
                                if(position > 3) {
                                    String numberText = input[0].substring(2, 2 + (position - 2));
                                    offset = SeriesIndexMapper.toInt(numberText, 7);
                                }
                            }
                        }

                        this.context.text = this.context.text + (baseNumber + offset);
                        this.context.target = this.context.section;
                        // Removes the code together with any sign and digits it consumed.
                        input[0] = input[0].substring(position);
                        return 1;
                    }

                    this.context.text = this.context.text + (baseNumber + offset);
                    this.context.text = this.context.text + input[0].charAt(position);
                    this.context.target = this.context.section;
                    input[0] = input[0].substring(position + 2);
                    return 1;
                case 'T':
                    LocaleSource locale = this.context.host.getWorkbook().getSettings().getLocaleSource();
                    String timePattern = locale.getPattern(21);
                    // Takes locale time pattern 21 and cuts it at its last colon, which drops the
                    // final field, for example "h:mm:ss" becomes "h:mm". " AM/PM" is then appended
                    // for locales that use twelve-hour time.
                    String pattern = timePattern.substring(0, 0 + timePattern.lastIndexOf(":"));
                    if(locale.getTimeFormat().isTwelveHour()) {
                        pattern = pattern + " AM/PM";
                    }

                    DateTime now = DateTime.getNow();
                    this.context.text = this.context.text + locale.formatWithPattern(pattern, now, true).getText();
                    this.context.target = this.context.section;
                    break;
                case 'Z':
                    try {
                        this.context.text = this.context.text + this.context.host.getWorkbook().getPath();
                    } catch (Exception e) {
                        ;
                    }

                    this.context.target = this.context.section;
                    break;
                default:
                    // Text gathered so far is flushed before the target switches, so it lands in
                    // the previous target.
                    if(this.context.text != null && this.context.text.length() > 0) {
                        this.context.flush();
                    }

                    this.context.target = this.context.alternateTarget;
                    return 1;
            }

            // Shared tail for the codes that consume exactly the ampersand and the letter.
            input[0] = input[0].substring(2);
            return 1;
        }
    }
}
