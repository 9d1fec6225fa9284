package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.engine.document.model.runtime.system.StringUtil;
import com.belvovio.signature.internal.engine.document.model.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.c.a.c.a.css.CharEntry;
import com.belvovio.signature.internal.c.a.c.a.css.CharMapTable;
import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;

abstract class TextLineLayout2 extends AbstractTextMeasurer
{
    protected TextLineLayout2(boolean layoutMode, boolean[] changedFlags, 
        float maxWidth, float maxHeight, LayoutContext layoutContext, 
        float maxPixelWidth, double[] scaleFactor)
    {
        super(layoutMode, changedFlags, maxWidth, maxHeight, layoutContext, maxPixelWidth, scaleFactor);
    }
    
    @Override
    void layout() throws Exception
    {
        ArrayList formattedText = owner.getTextRuns();
        Font defaultSettings = owner.getTextStyle().getFont();
        float defaultScale = 0.0f;

        if (!owner.getTextStyle().isTextWrapped() && owner.getTextStyle().getVerticalAlignment() != 1821 && owner.getTextStyle().getHorizontalAlignment() != 1821)
        {
            for (int i = 0; i < formattedText.size(); i++)
            {
                TextRun run = (TextRun)formattedText.get(i);

                if ((run.text == null || run.text.length() <= 0) && !owner.keepEmptyRuns)
                {
                    continue;
                }
                
                if(run.font == null)
                {
                    run.font = defaultSettings;
                }

                run.text = StringUtil.replace(run.text, "\u0000", "");
                float[] rf = new float[]{defaultScale};
                layoutRun(run, rf);
                defaultScale = rf[0];
            }
            
            ListUtil.removeRange(formattedText, 0, formattedText.size());
        }
        else
        {
            int[] lbsflags = new int[]{ 0 };
            boolean fitLinesToWidth = fitLinesToWidth(
                defaultSettings, baseScale, formattedText, visible,
                flags, startY, lbsflags);
            
            int lbs = lbsflags[0];

            if (fitLinesToWidth)
            {
                for (int i = 0; i < lbs; i++)
                {
                    TextRun run = (TextRun)formattedText.get(0);

                    if (run.text != null && run.text.length() > 0)
                    {
                        float[] rf = new float[]{defaultScale};
                        layoutRun(run, rf);
                        defaultScale = rf[0];
                    }

                    formattedText.remove(0);
                }

                if (formattedText.size() > 0)
                {
                    TextRun run = (TextRun)formattedText.get(0);

                    if (run.text == null || run.text.length() == 0)
                    {
                        formattedText.remove(0);
                    }
                }
            }
            else
            {
                for (int i = 0; i < formattedText.size(); i++)
                {
                    TextRun run = (TextRun)formattedText.get(i);

                    if ((run.text == null || run.text.length() <= 0) && !owner.keepEmptyRuns)
                    {
                        continue;
                    }

                    if (run.font == null)
                    {
                        run.font = defaultSettings;
                    }

                    float[] rf = new float[] { defaultScale };
                    layoutRun(run, rf);
                    defaultScale = rf[0];
                }

                ListUtil.removeRange(formattedText, 0, formattedText.size());
            }
        }
        
        rightMargin = defaultScale;
        dirty = flags[0];
    }
    
    // Returns true when the runs overflow the available width; lbs[0] receives the number of runs to lay out
    private boolean fitLinesToWidth(Font defaultSettings, float defaultScale,
        ArrayList formattedText, boolean layoutMode, boolean[] changedFlags,
        float maxPixelWidth, int[] lbs) throws Exception
    {
        Font settings = null;
        FontEntry fs = null;
        lbs[0] = -1;
        float total = 0.0f;
        float limit = 0.0f;
        int line = -1;

        for (int i = 0; i < formattedText.size(); i++)
        {
            TextRun run = (TextRun)formattedText.get(i);
            changedFlags[0] = false;
            lbs[0]++;
            
            if(run.font == null)
            {
                run.font = defaultSettings;
            }

            if (fs == null || settings == null || run.font != settings)
            {
                fs = FontConfigHolder.getFontSettings().findFont(run.font.getName(), run.font.getFontStyle(), false);
                limit = measureLabel(fs, run);
                limit *= (float)scaleFactor[1];
                settings = run.font;
            }

            if (run.spanWidth == 16)
            {
                changedFlags[0] = true;

                if (line > -1)
                {
                    ListUtil.removeRange(formattedText, line, lbs[0] - line);
                    lbs[0] = line;
                }

                return true;
            }
            
            run.text = StringUtil.replace(run.text, "\u0000", "");
            CharEntry[] chars = CharMapTable.getInstance().getChars(run.text);

            for (int j = 0; j < chars.length; j++)
            {
                if (chars[j].code == 32)
                {
                    if (line == -1)
                    {
                        line = lbs[0];
                    }
                }
                else
                {
                    line = -1;
                }

                if (total + limit - 0.0001f > maxPixelWidth)
                {
                    if (lbs[0] == 0)
                    {
                        lbs[0]++;
                    }

                    return true;
                }

                total += limit;
            }
        }

        return false;
    }
    
    private void layoutRun(TextRun run, float[] total) throws Exception
    {
        FontEntry fs = FontConfigHolder.getFontSettings().findFont(run.font.getName(), run.font.getFontStyle(), false);
        float fontSize = scaleValue(run.font.getDoubleSize(), fontSizeScale);
        float rowHeight = measureWithFont(fs, fontSize, run);
        float rowWidth = measureLabel(fs, run) * 72.0F / dpi * (float)scaleFactor[1];
        float w = 0.0f;

        if (run.font.isSuperscript() || run.font.isSubscript())
        {
            w = measureString(fs, run.text, fontSize * LabelLayout2.scriptScale);
        }
        else
        {
            w = measureString(fs, run.text, fontSize);
        }

        if (w > topMargin)
        {
            topMargin = w;
        }

        total[0] += rowWidth;
        ListUtil.add(items, new TextLineSegment(run, 0.0f, total[0], w, rowWidth, rowHeight));
    }
}
