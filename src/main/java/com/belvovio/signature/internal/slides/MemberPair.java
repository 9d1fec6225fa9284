/*
 * Reports parse errors for a transform-expression grammar. It maps an error number to a message
 * and writes the line, column and message to the console's output writer. Numbers 0 to 11 have
 * fixed texts, such as the expected keywords rotate, scale, skewX, skewY and translate, and the
 * expected punctuation. Any other number prints as "error" followed by the number. count rises by
 * one for each report, so a caller can check it after parsing to see whether any error occurred.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Console2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class MemberPair
{
    int count = 0; // number of errors detected

    TextWriter writer = Console2.getOut();
    String errorFormat = "-- line {0} col {1}: {2}";

    public void report(int line, int col, int no)
    {
        String msg;
        switch (no)
        {
            case 0:
                msg = "EOF expected";
                break;
            case 1:
                msg = "value expected";
                break;
            case 2:
                msg = "\"rotate\" expected";
                break;
            case 3:
                msg = "\"scale\" expected";
                break;
            case 4:
                msg = "\"skewX\" expected";
                break;
            case 5:
                msg = "\"skewY\" expected";
                break;
            case 6:
                msg = "\"translate\" expected";
                break;
            case 7:
                msg = "\"(\" expected";
                break;
            case 8:
                msg = "\")\" expected";
                break;
            case 9:
                msg = "\",\" expected";
                break;
            case 10:
                msg = "??? expected";
                break;
            case 11:
                msg = "invalid Transform";
                break;
            default:
                msg = StringHelper.concat(new String[]{"error ", Int32Helper.format(no)});
                break;
        }
        this.writer.writeLine(this.errorFormat, TypeHelper.box(line), TypeHelper.box(col), msg);
        this.count++;
    }
}
