/*
 * Parses a combined attribute sequence such as "(s1p12v3B" into separate fields, then on emit
 * turns them into calls on the context's second handler. indexOf walks the argument characters and
 * collects numbers until a letter hands them to applyCommand, which stores the value for that
 * letter. Every numeric field starts at -10, meaning not given. emit tests ranges so unset fields
 * are skipped, and toString prints only fields that differ from -10. The hidden and thick flags
 * are derived while parsing and feed emit, but they are not printed.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.FontTables;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class DrawingAttributesCommand extends ArgumentCommand {
    /**
     * The -10 default used by every numeric field lies outside every range or value that emit
     * tests.
     */
    private int position = -10;
    private float horizontalSize = -10;
    private float verticalSize = -10;
    private int style = -10;
    private int weight = -10;
    private int tabPosition = -10;
    /**
     * Set when the style is 1 or 5 through updateHidden; parsing never clears it once set.
     */
    private boolean hidden = false;
    /**
     * Set when the weight is between 1 and 7; parsing never clears it.
     */
    private boolean thick = false;

    @Override
    public String getText() {
        return "()";
    }

    @Override
    public int indexOf(String input) {
        parseOpen(input);

        String arguments = StringUtils.substringFrom(input, 2);
        // A fresh buffer for each parameter keeps one letter's digits from running into the next.
        CharBuffer data = new CharBuffer();

        // digits are collected until a letter names the parameter they belong to
        for (char code : StringUtils.toCharArray(arguments)) {
            // Example: for arguments "12.5v3B", the characters '1', '2', '.' and '5' are buffered,
            // 'v' stores a verticalSize of 12.5, and then '3' and 'B' store a weight of 3 and set
            // thick.
            if (CharHelper.isLetter(code)) {
                applyCommand(code, data);
                data = new CharBuffer();
            } else if (CharHelper.isDigit(code) || code == '-' || code == '+' || code == '.') {
                data.appendChar(code);
            }
        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // A typeface number that is in range but that FontTables cannot name is replaced by one of
        // two fixed numbers, chosen by whether position is 0. The lookups later in this method
        // then use the replacement.
        if ((tabPosition >= 0) && (tabPosition <= 65535) && FontTables.getFontName(tabPosition) == null) {
            if (position == 0) {
                tabPosition = 4099;
            } else {
                tabPosition = 16901;
            }
        }

        // factors works as a bit set: 1 for a usable height, 2 for a style change and 4 for a
        // typeface. Its total picks which handler call follows.
        int factors = 0;
        if (verticalSize >= 0.25f && verticalSize <= 999.75f) {
            factors = factors + 1;
        }
        if ((hidden) || (thick)) {
            factors = factors + 2;
        } else {
            // When neither hidden nor thick is set, a style or weight of 0 still counts as a style
            // change if the snapshot for this open state is italic or bold, respectively.
            if (style == 0 && context.getSnapshot(open).isItalic()) {
                factors = factors + 2;
            }
            // The (factors & 2) test stops 2 from being added twice when both the style check and
            // the weight check pass.
            if (weight == 0 && context.getSnapshot(open).isBold() && (factors & 2) == 0) {
                factors = factors + 2;
            }
        }

        boolean proportional = true;
        if (position == 1) {
            proportional = false;
        }
        if ((tabPosition >= 0) && (tabPosition <= 65535)) {
            factors = factors + 4;
        }

        // Example: a height of 12, a weight of 3 (thick) and a named typeface give 1 + 2 + 4 = 7,
        // so selectFont receives everything at once. A total of 4 means that only the typeface
        // changed.
        if (factors > 4) {
            context.getHandler2().selectFont(FontTables.getFontName(tabPosition), thick, hidden,
                    TypeUtils.toDouble(verticalSize), proportional, isOpen());
        } else if (factors == 4) {
            context.getHandler2().selectTypeface(FontTables.getFontName(tabPosition), isOpen());
        } else if (factors == 3) {
            context.getHandler2().setStyleAndHeight(hidden, thick, verticalSize, isOpen());
        } else if (factors == 2) {
            context.getHandler2().setStyle(hidden, thick, isOpen());
        } else if (factors == 1) {
            context.getHandler2().setHeight(verticalSize, isOpen());
        }

        // The spacing mode is sent every time, and it is true unless position was 1, including
        // when position was never given.
        context.getHandler2().setSpacingMode(proportional, isOpen());

        // Pitch and stroke weight are applied regardless of factors, each only inside its own
        // range.
        if (horizontalSize >= 0.1f && horizontalSize <= 576.0f) {
            context.getHandler2().setPitch(horizontalSize, isOpen());
        }

        if (weight >= -7 && weight <= 7) {
            context.getHandler2().setStrokeWeight(weight, isOpen());
        }
    }

    @Override
    public String toString() {
        CharBuffer output = new CharBuffer(AbstractToken.emptyString);
        String command = "(s";

        if (!open) {
            command = ")s";
        }

        output.appendString(command);

        if (this.position != -10) {
            output.appendInt(this.position);
            output.appendString("p");
        }

        if (this.horizontalSize != -10) {
            output.appendString(formatNumber(this.horizontalSize, formatTwo));
            output.appendString("h");
        }

        if (this.verticalSize != -10) {
            output.appendString(formatNumber(this.verticalSize, formatTwo));
            output.appendString("v");
        }

        if (this.style != -10) {
            output.appendInt(this.style);
            output.appendString("s");
        }

        if (this.weight != -10) {
            output.appendInt(this.weight);
            output.appendString("b");
        }

        if (this.tabPosition != -10) {
            output.appendInt(this.tabPosition);
            output.appendString("T");
        }

        // the last parameter letter is converted before the sequence is returned
        char last = output.charAt(output.length() - 1);

        if (CharHelper.isLowerCase(last)) {
            // Example: "(s1p3b" becomes "(s1p3B", while an uppercase last letter such as T is left
            // alone.
            output.replace(last, Character.toUpperCase(last), output.length() - 1, 1);
        }

        return output.toString();
    }

    /**
     * Letters match without regard to case, and unknown letters are ignored. An empty buffer, as
     * in a bare "p", stores 0 rather than keeping the -10 default.
     */
    private void applyCommand(char code, CharBuffer data) {
        if ((code == 'P') || (code == 'p')) {
            if (data.length() == 0) {
                position = 0;
            } else {
                position = NumberFormatter.parseInt(data.toString());
            }
        } else if ((code == 'H') || (code == 'h')) {
            if (data.length() == 0) {
                horizontalSize = 0.0f;
            } else {
                horizontalSize = FloatHelper.parseFloat(data.toString(), formatDefault);
            }
        } else if ((code == 'V') || (code == 'v')) {
            if (data.length() == 0) {
                verticalSize = 0.0f;
            } else {
                verticalSize = FloatHelper.parseFloat(data.toString(), formatDefault);
            }
        } else if ((code == 'S') || (code == 's')) {
            if (data.length() == 0) {
                style = 0;
            } else {
                style = NumberFormatter.parseInt(data.toString());
            }

            // hidden is updated only when a style letter is seen.
            updateHidden();
        } else if ((code == 'B') || (code == 'b')) {
            if (data.length() == 0) {
                weight = 0;
            } else {
                weight = NumberFormatter.parseInt(data.toString());
            }

            if (weight > 0 && weight < 8) {
                thick = true;
            }
        } else if ((code == 'T') || (code == 't')) {
            if (data.length() == 0) {
                tabPosition = 0;
            } else {
                tabPosition = NumberFormatter.parseInt(data.toString());
            }
        }
    }

    private void updateHidden() {
        switch (style) {
        case 1:
            hidden = true;
            break;
        case 5:
            hidden = true;
            break;
        default:
            break;
        }
    }
}
