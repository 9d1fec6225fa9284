/*
 * Parses short text values such as colors, lengths, numbers, percentages and quoted or bare words
 * from a slice of a string. One cursor is shared by all readers, and each reader moves it past
 * what it consumes. Most readers first skip characters at or below a space, so tokens can be read
 * one after another from the same instance. Colors go through parseColor, which fills an
 * IColorFormat from a hex code, an rgb call, a fallback name or a named color, then applies one
 * optional trailing modifier such as darken or invert. Unit and color names are matched by their
 * index in one shared keyword table, so the switch cases depend on the table's order.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.shaded.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IColorFormat;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.StringHelper;

public final class CssValueParser {

    /**
     * Only read, never changed; all cursor values below are absolute indexes into it.
     */
    private final String text;
    /**
     * First index of the slice; getPosition and setPosition work relative to it.
     */
    private final int start;
    /**
     * Exclusive end of the slice; reads check pos against it rather than against the text length.
     */
    private final int end;
    /**
     * Absolute index of the next unread character, normally between start and end.
     */
    private int pos;

    /**
     * Gets the position within the text.
     */
    public final int getPosition() {
        // Converts the absolute cursor to an offset within the slice, e.g. start 5 and pos 8 give
        // 3.
        return this.pos - this.start;
    }

    /**
     * Sets the position within the text.
     *
     * @param value the position within the text.
     */
    public final void setPosition(int value) {
        // The offset is relative to start, so 0 returns to the first character of the slice.
        this.pos = this.start + value;
    }

    public CssValueParser(String text) {
        // A null text becomes an empty slice, so readers stop at the end without indexing the
        // text.
        this(text, 0, text != null ? text.length() : 0);
    }

    public CssValueParser(String text, int start, int length) {
        this.text = text;
        this.start = start;
        // The length is not checked against the text, so start + length must not exceed the text
        // length or charAt will throw during reads.
        this.end = start + length;
        this.pos = start;
    }

    /**
     * With no fallback colors, the fill and line names resolve to preset 7, the same preset as
     * black.
     */
    public final void parseColor(IColorFormat colorFormat) {
        this.parseColor(colorFormat, null, null, null, null);
    }

    public final void parseColor(IColorFormat colorFormat, IColorFormat bg, IColorFormat fg, IColorFormat bgback, IColorFormat fgback) {
        // Characters at or below U+0020 count as whitespace and are skipped before the color.
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020') {
            this.pos++;
        }
        // Empty or blank input leaves colorFormat unchanged.
        if (this.pos >= this.end) {
            return;
        }
        if (this.text.charAt(this.pos) == '#') {
            // Color type 0 is set here, as it is for rgb(); the other branches set a preset or
            // copy another format instead.
            colorFormat.setColorType(0);
            this.pos++;
            // hstart marks the first hex digit, and the run stops at the first non-hex character,
            // so "#fff;" stops before the ';'.
            int hstart = this.pos;
            while (this.pos < this.end && (this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9' ||
                    this.text.charAt(this.pos) >= 'a' && this.text.charAt(this.pos) <= 'f' ||
                    this.text.charAt(this.pos) >= 'A' && this.text.charAt(this.pos) <= 'F')) {
                this.pos++;
            }
            // With up to three digits each nibble is doubled, e.g. "#f80" gives c = 0xF80, so R =
            // 15*16+15 = 255, G = 8*16+8 = 136 and B = 0.
            if (this.pos - hstart <= 3) {
                int c = Base64Util.toInt32(StringHelper.substring(this.text, hstart, this.pos - hstart), 16);
                int r = (c & 0x0F00) >> 8;
                colorFormat.setR((byte) (r * 16 + r));
                int g = (c & 0x00F0) >> 4;
                colorFormat.setG((byte) (g * 16 + g));
                int b = c & 0x000F;
                colorFormat.setB((byte) (b * 16 + b));
            } else if (this.pos - hstart <= 6) {
                // Four to six digits are read as one number and ORed with 0xFF000000 for full
                // alpha, e.g. "#1a2b3c" gives 0xFF1A2B3C, while "#abcd" gives 0xFF00ABCD.
                colorFormat.setColor(ColorValue.toColor(ColorValue.fromArgb((int) (0xFF000000 | Base64Util.toInt64(StringHelper.substring(this.text, hstart, this.pos - hstart), 16)))));
            } else {
                // More than six hex digits yields black.
                colorFormat.setR((byte) 0);
                colorFormat.setG((byte) 0);
                colorFormat.setB((byte) 0);
            }
        } else {
            // Not a hex code, so a word is read and lowercased so matching ignores case, followed
            // by an optional argument list, e.g. "RGB(10,20,30)" gives "rgb" and ["10","20","30"].
            String fname = StringHelper.toLower(this.readIdentifier());
            String[] args = this.readArguments();
            // Cases are indexes into keywords; a word not in the table gives -1 and lands in
            // default, which is black preset 7.
            switch (CssValueParser.keywords.indexOf(fname)) {
                case 0: // rgb
                    colorFormat.setColorType(0);
                    // Each missing channel argument defaults to 0.
                    colorFormat.setR(args.length >= 1 ? LongFormatter.toByte(args[0]) : (byte) 0);
                    colorFormat.setG(args.length >= 2 ? LongFormatter.toByte(args[1]) : (byte) 0);
                    colorFormat.setB(args.length >= 3 ? LongFormatter.toByte(args[2]) : (byte) 0);
                    break;
                case 1: // fill
                    // The fill and line names copy one of the four fallback formats; a null
                    // fallback, or one whose color type is -1, is skipped, and the result falls
                    // back to preset 7.
                    if (bg != null && bg.getColorType() != -1) {
                        colorFormat.copyFrom(bg);
                    } else {
                        colorFormat.setPresetColor(7);
                    }
                    break;
                case 2: // fillback
                    if (fg != null && fg.getColorType() != -1) {
                        colorFormat.copyFrom(fg);
                    } else {
                        colorFormat.setPresetColor(7);
                    }
                    break;
                case 3: // line
                    if (bgback != null && bgback.getColorType() != -1) {
                        colorFormat.copyFrom(bgback);
                    } else {
                        colorFormat.setPresetColor(7);
                    }
                    break;
                case 4: // lineback
                    if (fgback != null && fgback.getColorType() != -1) {
                        colorFormat.copyFrom(fgback);
                    } else {
                        colorFormat.setPresetColor(7);
                    }
                    break;
                case 5: // lineorfill
                    // lineorfill tries bgback first and then bg.
                    if (bgback != null && bgback.getColorType() != -1) {
                        colorFormat.copyFrom(bgback);
                    } else if (bg != null && bg.getColorType() != -1) {
                        colorFormat.copyFrom(bg);
                    } else {
                        colorFormat.setPresetColor(7);
                    }
                    break;
                case 6: // fillthenline
                    // fillthenline checks the same two fallbacks in the opposite order to
                    // lineorfill, bg first and then bgback.
                    if (bg != null && bg.getColorType() != -1) {
                        colorFormat.copyFrom(bg);
                    } else if (bgback != null && bgback.getColorType() != -1) {
                        colorFormat.copyFrom(bgback);
                    } else {
                        colorFormat.setPresetColor(7);
                    }
                    break;
                // The named colors map to fixed preset numbers, and black shares its case with
                // unknown words.
                case 7: // black
                default:
                    colorFormat.setPresetColor(7);
                    break;
                case 8: // silver
                    colorFormat.setPresetColor(122);
                    break;
                case 9: // gray
                    colorFormat.setPresetColor(50);
                    break;
                case 10: // white
                    colorFormat.setPresetColor(136);
                    break;
                case 11: // maroon
                    colorFormat.setPresetColor(80);
                    break;
                case 12: // red
                    colorFormat.setPresetColor(113);
                    break;
                case 13: // purple
                    colorFormat.setPresetColor(112);
                    break;
                case 14: // fuchsia
                    colorFormat.setPresetColor(45);
                    break;
                case 15: // green
                    colorFormat.setPresetColor(51);
                    break;
                case 16: // lime
                    colorFormat.setPresetColor(76);
                    break;
                case 17: // olive
                    colorFormat.setPresetColor(97);
                    break;
                case 18: // yellow
                    colorFormat.setPresetColor(138);
                    break;
                case 19: // navy
                    colorFormat.setPresetColor(95);
                    break;
                case 20: // blue
                    colorFormat.setPresetColor(9);
                    break;
                case 21: // teal
                    colorFormat.setPresetColor(130);
                    break;
                case 22: // aqua
                    colorFormat.setPresetColor(2);
                    break;
            }
            // After any word-based color, one modifier such as "darken(100)" may follow and is
            // applied to the color just set; the hex branch never reaches this step.
            this.parseFunctionColor(colorFormat);
        }
    }

    /**
     * Order matters: parseColor, applyColorFunction and the length readers switch on positions 0
     * to 40 of this table, so inserting or reordering entries shifts every case. Entry 32 is the
     * empty string, which is what a number with no unit resolves to.
     */
    private static final KeywordTable keywords = new KeywordTable(
                    // 0
                    "rgb", "fill", "fillback", "line", "lineback", "lineorfill", "fillthenline", "black", "silver", "gray",
                    // 10
                    "white", "maroon", "red", "purple", "fuchsia", "green", "lime", "olive", "yellow", "navy",
                    // 20
                    "blue", "teal", "aqua", "darken", "lighten", "add", "subtract", "reversesubtract", "blackwhite", "invert",
                    // 30
                    "invert128", "pt", "", "px", "in", "cm", "mm", "em", "pc", "emu",
                    // 40
                    "%");

    public final String readIdentifier()
    {
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            this.pos++;
        // The word starts after any skipped whitespace.
        int start = this.pos;
        while (this.pos < this.end &&
                ((this.text.charAt(this.pos) >= 'A' && this.text.charAt(this.pos) <= 'Z') ||
                 (this.text.charAt(this.pos) >= 'a' && this.text.charAt(this.pos) <= 'z') ||
                 (this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9') || this.text.charAt(this.pos) == '_'))
            this.pos++;

        // Only ASCII letters, digits and '_' are taken, so '-' and '%' end the word; if none
        // follow, the result is empty and pos stays after the whitespace.
        return StringHelper.substring(this.text, start, this.pos - start);
    }

    public final String readString()
    {
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            this.pos++;
        // With nothing left after the whitespace, the result is an empty string.
        if (this.pos < this.end)
            if (this.text.charAt(this.pos) == '\'' || this.text.charAt(this.pos) == '\"')
            {
                char delim = this.text.charAt(this.pos);
                this.pos++;
                int start = this.pos;
                boolean esc = false;
                // esc is true only right after an unescaped backslash, so an escaped delimiter
                // such as \" does not end the string, while "\\" resets it.
                while (this.pos < this.end && (this.text.charAt(this.pos) != delim || esc))
                {
                    esc = !esc && this.text.charAt(this.pos) == '\\';
                    this.pos++;
                }
                // The content is returned without quotes and with backslashes kept as written; pos
                // stays on the closing quote, or at end if there was none.
                return StringHelper.substring(this.text, start, this.pos - start);
            }
            else
            {
                // Unquoted words also allow '-', e.g. "sans-serif", and can be empty.
                int start = this.pos;
                while (this.pos < this.end &&
                        ((this.text.charAt(this.pos) >= 'A' && this.text.charAt(this.pos) <= 'Z') ||
                        (this.text.charAt(this.pos) >= 'a' && this.text.charAt(this.pos) <= 'z') ||
                        (this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9') ||
                        this.text.charAt(this.pos) == '_' || this.text.charAt(this.pos) == '-'))
                    this.pos++;
                return StringHelper.substring(this.text, start, this.pos - start);
            }
        return "";
    }

    public final float readNumber()
    {
        double num = 0.0D;
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            this.pos++;
        // start lets the later checks tell whether anything was consumed after the whitespace.
        int start = this.pos;
        int whole = 0;
        // No sign is accepted, so a leading '-' produces NaN below.
        while (this.pos < this.end && this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9')
            whole = whole * 10 + this.text.charAt(this.pos++) - 48;
        if (this.pos < this.end)
        {
            // A digit run ending in f or F is a count of 1/65536 units, e.g. "65536f" gives 1.0
            // and "32768f" gives 0.5; no fraction is read in this form.
            if (start < this.pos && (this.text.charAt(this.pos) == 'f' || this.text.charAt(this.pos) == 'F'))
            {
                this.pos++;
                // fixed-point value in 1/65536 units
                return whole / 65536.0f;
            }
            if (this.text.charAt(this.pos) == '.')
            {
                this.pos++;
                // The first fractional digit weighs about 0.1 and each later one a tenth of the
                // previous, e.g. ".25" adds 0.2 + 0.05.
                double c = 0.10000000149011612D;
                while (this.pos < this.end && this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9')
                {
                    num += ((double)this.text.charAt(this.pos++) - 48.0D) * c;
                    c /= 10.0D;
                }
            }
        }
        // A '%' after the number is consumed and scales the value by 1/100, e.g. "12.5%" gives
        // 0.125.
        if (start < this.pos && this.pos < this.end && this.text.charAt(this.pos) == '%')
        {
            this.pos++;
            return (float)((whole + num) / 100.0D);
        }

        if (this.pos == start) // no digits were read
        {
            // NaN lets callers tell a missing number from 0; pos stays after any skipped
            // whitespace.
            return Float.NaN;
        }
        return (float)(whole + num);
    }

    private void parseFunctionColor(IColorFormat colorFormat)
    {
        // skip an optional [..] integer array argument
        this.readIntArray();

        if (this.pos < this.end)
        {
            // Reads one modifier name and its arguments, e.g. "darken(100)" gives "darken" and
            // ["100"].
            String fname = StringHelper.toLower(this.readIdentifier());
            String[] args = this.readArguments();
            // An empty name means no modifier follows, so the color is left as it is.
            if (fname.length() > 0)
            {
                // Only the first argument is passed on; args is null when no '(' follows, and the
                // modifier then uses its default amount.
                String firstArg = null;
                if (args != null && args.length > 0)
                {
                    firstArg = args[0];
                }

                this.applyColorFunction(colorFormat, fname, firstArg);
            }
        }
    }

    /**
     * Returns null when no '(' follows. Otherwise it collects comma-separated arguments and leaves
     * pos just after the closing ')'.
     */
    private String[] readArguments()
    {
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
        {
            this.pos++;
        }

        if (this.pos >= this.end || this.text.charAt(this.pos) != '(')
        {
            return null;
        }

        List<String> args = new List<String>();
        // Each pass steps over the '(' or ',' at pos, skips leading blanks, then scans up to the
        // next ',' or ')'.
        while ((this.pos < this.end && this.text.charAt(this.pos) != ')'))
        {
            this.pos++;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            {
                this.pos++;
            }

            int start = this.pos;

            while (this.pos < this.end && this.text.charAt(this.pos) != ',' && this.text.charAt(this.pos) != ')')
            {
                this.pos++;
            }

            // step back over the delimiter and trailing non-digit characters
            int end2 = this.pos;
            // For "(1,2)" the first pass scans "1"; end2 starts on the ',' and steps back onto the
            // '1', and the +1 length below keeps that character.
            while (start < end2 &&
                (this.text.charAt(end2 - 1) < '0' ||
                this.text.charAt(end2) == ',' ||
                this.text.charAt(end2) == ')'))
            {
                end2--;
            }


            String arg = StringHelper.substring(this.text, start, end2 - start + 1);
            args.addItem(arg);
        }

        if (this.pos < this.end)
        {
            // Consumes the closing ')' when present; for an unclosed list pos is left at end.
            this.pos++;
        }

        return (String[]) args.toArray(new String[0]);
    }

    /**
     * Returns null when no '[' follows. Elements are unsigned digit runs, and pos ends just after
     * the closing ']'.
     */
    private int[] readIntArray()
    {
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
        {
            this.pos++;
        }

        if (this.pos >= this.end || this.text.charAt(this.pos) != '[')
        {
            return null;
        }

        List<Integer> args = new List<Integer>();
        while (this.pos < this.end && this.text.charAt(this.pos) != ']')
        {
            this.pos++;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            {
                this.pos++;
            }

            int start = this.pos;

            // Only digits are taken, so a sign or other character ends the element and is stepped
            // over by the next pass.
            while (this.pos < this.end && this.text.charAt(this.pos) != ',' && this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9' && this.text.charAt(this.pos) != ']')
            {
                this.pos++;
            }

            int end2 = this.pos;

            String arg = StringHelper.substring(this.text, start, end2 - start);
            // For "[1, 20]" this yields {1, 20}, with pos just after the ']'.
            args.addItem(Int32Helper.parse(arg));
        }

        if (this.pos < this.end)
        {
            this.pos++;
        }

        return PptHelper.toIntArrayFromList(args);
    }

    private void applyColorFunction(IColorFormat colorFormat, String fname, String uselessFirstArg)
    {
        // Scratch value for the cases that read the current RGB and replace it outright.
        ColorValue co = new ColorValue();

        // A name not in the table gives -1, matches no case and changes nothing.
        switch (CssValueParser.keywords.indexOf(fname))
        {
            case 9: // gray
                // Adds transform code 4 with no amount, and the argument is ignored.
                colorFormat.getColorTransform().add(4);
                break;

            case 23: // darken
                // Default amount 0.6; an argument is read as 0 to 255 and scaled to 0 to 1, e.g.
                // "darken(153)" gives 0.6 and "darken(300)" clamps to 1.
                float a = 0.6f;
                if (uselessFirstArg != null)
                {
                    a = PptHelper.clampFloat(LongFormatter.toInt32(uselessFirstArg) / 255f, 0f, 1f);
                }
                colorFormat.getColorTransform().add(1, a);
                break;

            case 24: // lighten
                // Uses the same amount rule and transform code 1 as darken.
                a = 0.6f;
                if (uselessFirstArg != null)
                {
                    a = PptHelper.clampFloat(LongFormatter.toInt32(uselessFirstArg) / 255f, 0f, 1f);
                }
                colorFormat.getColorTransform().add(1, a);
                break;

            case 25: // add
                // The same amount is recorded under three transform codes: 18, 21 and 24.
                a = 0.6f;
                if (uselessFirstArg != null)
                {
                    a = PptHelper.clampFloat(LongFormatter.toInt32(uselessFirstArg) / 255f, 0f, 1f);
                }
                colorFormat.getColorTransform().add(18, a);
                colorFormat.getColorTransform().add(21, a);
                colorFormat.getColorTransform().add(24, a);
                break;

            case 26: // subtract
                // Records the same three codes and amount as add.
                a = 0.6f;
                if (uselessFirstArg != null)
                {
                    a = PptHelper.clampFloat(LongFormatter.toInt32(uselessFirstArg) / 255f, 0f, 1f);
                }
                colorFormat.getColorTransform().add(18, a);
                colorFormat.getColorTransform().add(21, a);
                colorFormat.getColorTransform().add(24, a);
                break;

            case 27: // reversesubtract
                // Default 255; an argument is clamped to 0 to 255, then each channel becomes num
                // minus its value, e.g. num 255 and R 200 give 55.
                int num = 255;
                if (uselessFirstArg != null)
                {
                    num = PptHelper.clampInt(LongFormatter.toInt32(uselessFirstArg), 0, 255);
                }

                // Copies the current color into co; the & 0xFF masks below read its signed byte
                // channels as 0 to 255.
                ColorValue.fromColor(colorFormat.getColor()).copyTo(co);
                co = ColorValue.fromRgb(num - (co.getR() & 0xFF), num - (co.getG() & 0xFF), num - (co.getB() & 0xFF));
                colorFormat.setColor(ColorValue.toColor(co.copy()));
                break;

            case 28: // blackwhite
                // Threshold per channel: below num becomes 0, otherwise 255, e.g. with the default
                // 128, (100, 128, 200) becomes (0, 255, 255).
                num = 128;
                if (uselessFirstArg != null)
                {
                    num = PptHelper.clampInt(LongFormatter.toInt32(uselessFirstArg), 0, 255);
                }
                ColorValue.fromColor(colorFormat.getColor()).copyTo(co);
                ColorValue c = ColorValue.fromRgb((co.getR() & 0xFF) < num ? 0 : 255, (co.getG() & 0xFF) < num ? 0 : 255, (co.getB() & 0xFF) < num ? 0 : 255);
                colorFormat.setColor(ColorValue.toColor(c.copy()));
                break;

            case 29: // invert
                // Adds transform code 3 with no amount.
                colorFormat.getColorTransform().add(3);
                break;

            case 30: // invert128
                ColorValue.fromColor(colorFormat.getColor()).copyTo(co);
                // Shifts each channel by 128 within 0 to 255, e.g. 100 becomes 228 and 200 becomes
                // 72; no argument is used.
                c = ColorValue.fromRgb((co.getR() & 0xFF) < 128 ? (co.getR() & 0xFF) + 128 : (co.getR() & 0xFF) - 128,
                        (co.getG() & 0xFF) < 128 ? (co.getG() & 0xFF) + 128 : (co.getG() & 0xFF) - 128,
                        (co.getB() & 0xFF) < 128 ? (co.getB() & 0xFF) + 128 : (co.getB() & 0xFF) - 128);
                colorFormat.setColor(ColorValue.toColor(c.copy()));
                break;

        }
    }

    /**
     * Returns current character without offset, or '\uffff' if pos is beyond EOS.
     * Doesn't advance the position.
     */
    public final char peekChar()
    {
        // Behaves exactly like currentChar; neither one skips whitespace.
        if (this.pos < this.end)
            return this.text.charAt(this.pos);
        else
            return 0xFFFF; // -1 cast to char.
    }

    /**
     * The number of characters remaining.
     */
    public final int remaining()
    {
        // Counts to the end of the slice, not to the end of the text.
        return this.end - this.pos;
    }

    /**
     * Reads the next character.
     */
    public final char readChar()
    {
        // Advances only when a character is returned, so repeated calls at the end keep returning
        // 0xFFFF.
        if (this.pos < this.end)
            return this.text.charAt(this.pos++);
        else
            return 0xFFFF; // -1 cast to char
    }

    /**
     * Skips whitespace characters
     */
    public final void skipWhitespace()
    {
        // Anything at or below U+0020, control characters included, counts as whitespace.
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            this.pos++;
    }

    /**
     * Returns the current character without advancing, or '\uffff' if the position at or beyond the end.
     */
    public final char currentChar()
    {
        if (this.pos < this.end)
            return this.text.charAt(this.pos);
        else
            return 0xFFFF; // -1 cast to char
    }

    /**
     * Parse a coordinate.
     * May be unit on it. Will throw if unparsable.
     */
    public final float readCoordinate()
    {
        // NaN comes back only when no number is found, e.g. "12px" gives 9 points while "abc" or
        // an empty slice throws.
        float l = this.readLengthInPoints(Float.NaN);
        if (SingleUtils.isNaN(l))
            throw new InvalidOperationException("Can't parse coordinate.");
        return l;
    }

    /**
     * Parse a signed number at the current position.
     * Returns NaN at the end of the text, or the default value if no number follows.
     */
    public final float readNumberOrDefault(float defVal)
    {
        float n = 0.0f;
        int sign = 1;
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            this.pos++;
        // An empty rest of text gives NaN, while text that does not start a number gives defVal.
        if (this.pos >= this.end)
            return Float.NaN;
        // Whitespace may sit between the sign and the digits, e.g. "- 2" gives -2.
        if (this.text.charAt(this.pos) == '-')
        {
            this.pos++;
            sign = -1;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
                this.pos++;
        }
        else if (this.text.charAt(this.pos) == '+')
        {
            this.pos++;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
                this.pos++;
        }
        if (this.pos >= this.end)
            return defVal;
        // A leading '.' is accepted, so ".5" gives 0.5 and a lone "." gives 0.
        if ((this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9') || this.text.charAt(this.pos) == '.')
        {
            while (this.pos < this.end && this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9')
                n = n * 10.0f + text.charAt(this.pos++) - 48.0f;
            if (this.pos < this.end && this.text.charAt(this.pos) == '.')
            {
                this.pos++;
                float c = 0.1f;
                while (this.pos < this.end && this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9')
                {
                    n += c * (this.text.charAt(this.pos++) - 48);
                    c /= 10.0f;
                }
            }
            // pos stops on the first character after the number, e.g. the 'p' of "3px", ready for
            // a unit.
            return (float)(n * sign);
        }
        else
            return defVal;
    }

    /**
     * Parse a length and convert its unit, if any, to points.
     * Returns NaN if no number could be read.
     */
    public final float readLengthInPoints(float defVal)
    {
        // NaN from the number reader is returned at once, and no unit is read.
        float n = this.readNumberOrDefault(Float.NaN);
        if (SingleUtils.isNaN(n))
            return n;
        // The unit may follow after whitespace; it is letters, digits or '_' only, so a '%' is
        // never read here and stays for the caller.
        String uom = this.readIdentifier();
        // "96px" and "1in" both give 72, as do "2.54cm" and "90em", and "12700emu" gives 1; "pt",
        // no unit, or an unknown word fall to default and return the number unchanged.
        switch (CssValueParser.keywords.indexOf(uom))
        {
            case 33:	// px
                return (float)(n * 72 / 96);
            case 34:	// in
                return (float)(n * 72);
            case 35:	// cm
                return (float)(n * 72 / 2.54f);
            case 36:	// mm
                return (float)(n * 72 / 25.4f);
            case 37:	// em
                return (float)(n * 72 / 90);
            case 38:	// pc
                return (float)(n * 12);
            case 39:	// emu
                return (float)(n / (12700));

            default:
                return n; //can be something else than units
        }
    }

    /**
     * Parse a length and convert its unit, if any, to points with the sign inverted.
     * Percentages are divided by 100 and keep their sign.
     * Returns NaN if no number could be read.
     */
    public final float readSignedLengthInPoints(float defVal)
    {
        float n = this.readNumberOrDefault(Float.NaN);
        if (SingleUtils.isNaN(n))
            return n;
        String uom = this.readIdentifier();
        // Each unit is converted as in readLengthInPoints and then negated, e.g. "96px" gives -72
        // and "5pt" gives -5; a bare number or unknown word falls to default and keeps its sign.
        switch (CssValueParser.keywords.indexOf(uom))
        {
            case 31: // pt
                return -n;
            case 33: // px
                return (float)(-n * 72 / 96);
            case 34: // in
                return (float)(-n * 72);
            case 35: // cm
                return (float)(-n * 72 / 2.54f);
            case 36: // mm
                return (float)(-n * 72 / 25.4f);
            case 37: // em
                return (float)(-n * 72 / 90);
            case 38: // pc
                return (float)(-n * 12);
            case 39: // emu
                return (float)(-n / (12700));
            case 40: // %
                return (float)(n / 100);

            default:
                return n;
        }
    }

    /**
     * Parse a percentage.
     */
    public final float readPercentage()
    {
        // Throws unless the rest of the text is a number followed by '%'; the value is not scaled,
        // so "40%" gives 40, not 0.4.
        float n = this.readPercentOrDefault(Float.NaN);
        if (SingleUtils.isNaN(n))
            throw new InvalidOperationException("Can't parse percentage.");
        return n;
    }

    /**
     * Parses a percentage.
     */
    public final float readPercentOrDefault(float defVal)
    {
        float n = 0.0f;
        int sign = 1;
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            this.pos++;
        // An empty or blank rest gives NaN whatever defVal is.
        if (this.pos >= this.end)
            return Float.NaN;
        if (this.text.charAt(this.pos) == '-')
        {
            this.pos++;
            sign = -1;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
                this.pos++;
        }
        else if (this.text.charAt(this.pos) == '+')
        {
            this.pos++;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
                this.pos++;
        }
        if (this.pos >= this.end)
            return defVal;
        while (this.pos < this.end && (this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9'))
            n = n * 10.0f + text.charAt(this.pos++) - 48.0f;
        if (this.pos < this.end && this.text.charAt(this.pos) == '.')
        {
            this.pos++;
            float c = 0.1f;
            while (this.pos < this.end && this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9')
            {
                n += c * (this.text.charAt(this.pos++) - 48);
                c /= 10.0f;
            }
        }
        n *= sign;

        //ignore trailing whitespace
        int iend = this.end;
        while (iend > this.pos && this.text.charAt(iend-1) <= '\u0020')
            iend--;
        if (!"%".equals(this.pos < this.end ? StringHelper.substring(this.text, this.pos, iend - this.pos) : ""))
            return defVal;
        // pos is left on the '%', which is not consumed.
        return n;
    }

    /**
     * Parse a signed integer, returning the default value if none is present.
     */
    public final int readIntOrDefault(int defVal)
    {
        int n = 0;
        int sign = 1;
        while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
            this.pos++;
        // Unlike the float readers, an empty rest gives defVal rather than NaN.
        if (this.pos >= this.end)
            return defVal;
        if (this.text.charAt(this.pos) == '-')
        {
            this.pos++;
            sign = -1;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
                this.pos++;
        }
        else if (this.text.charAt(this.pos) == '+')
        {
            this.pos++;
            while (this.pos < this.end && this.text.charAt(this.pos) <= '\u0020')
                this.pos++;
        }
        if (this.pos >= this.end)
            return defVal;
        // Once a non-blank character is reached, a missing digit run gives 0 rather than defVal,
        // e.g. "x" or "-x" yields 0.
        while (this.pos < this.end && this.text.charAt(this.pos) >= '0' && this.text.charAt(this.pos) <= '9')
            n = n * 10 + this.text.charAt(this.pos++) - 48;
        return n * sign;
    }
}
