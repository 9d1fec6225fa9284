/*
 * Parses any number of values after "IP" into an array sized by the token count. render passes
 * them to the curve writer's writeValues with the flag false, and toString rebuilds the command
 * text from them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.core.PclOperator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

public class IpOperator extends PclOperator
{
    public static final String keyword = "IP";
    private float[] values;

    @Override
    public int parse(String command)
    {
        if (command.length() > 2)
        {
            StringTokenizer tokenizer = new StringTokenizer(command.substring(2), ", +");
            // A bare "IP" leaves values null, and render then passes null on. "IP0 0 100 100"
            // gives four values because spaces split tokens just as commas do.
            values = new float[tokenizer.countTokens()];
            int k = 0;
            while (tokenizer.hasMoreTokens())
            {
                values[k++] = Float.parseFloat(tokenizer.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void render(PclComposer c)
    {
        c.getCurves().writeValues(values, false);
    }

    @Override
    public String toString()
    {
        StringBuilder res = new StringBuilder(keyword);

        // A null or empty array writes just "IP;", so there is no separator to remove.
        if (values != null && values.length > 0)
        {
            for (float value : values)
            {
                res.append(formatNumber(value, null));
                res.append(',');
            }
            // drop the trailing separator
            res.deleteCharAt(res.length() - 1);
        }
        res.append(';');
        return res.toString();
    }

    @Override
    public String getKeyword()
    {
        return keyword;
    }

    public float[] getValues()
    {
        return values;
    }

    public void setValues(float[] values)
    {
        this.values = values;
    }
}
