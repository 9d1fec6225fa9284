/*
 * Holds the two numbers of an ER command and parses them from the command text. render turns them
 * into an ellipse call with the first flag true and the second false. toString writes them back as
 * "ER", both formatted numbers and a semicolon.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.core.PclOperator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

public class ErOperator extends PclOperator
{

    public static final String keyword = "ER";
    /**
     * Both fields default to -32768 * 32768, which is -1073741824. A bare "ER" leaves them there,
     * and render compares against this same value.
     */
    private float first = -32768 * 32768f;
    private float second = -32768 * 32768f;

    @Override
    public int parse(String command)
    {
        if (command.length() > 2)
        {
            // The keyword's two characters are skipped, and commas, spaces and plus signs separate
            // tokens. A missing second number makes nextToken throw.
            StringTokenizer tokenizer = new StringTokenizer(command.substring(2), ", +");
            first = Float.parseFloat(tokenizer.nextToken());
            second = Float.parseFloat(tokenizer.nextToken());
        }
        return 0;
    }

    @Override
    public void render(PclComposer c)
    {
        // only draw once both radii have been set
        if (first > -32768 * 32768f && second > -32768 * 32768f)
        {
            c.getCurves().writeEllipse(first, second, true, false);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder res = new StringBuilder(keyword);
        res.append(formatNumber(first, null));
        res.append(',');
        res.append(formatNumber(second, null));
        res.append(';');
        return res.toString();
    }

    @Override
    public String getKeyword()
    {
        return keyword;
    }

    public float getFirst()
    {
        return first;
    }

    public void setFirst(float first)
    {
        this.first = first;
    }

    public float getSecond()
    {
        return second;
    }

    public void setSecond(float second)
    {
        this.second = second;
    }

}
