package com.belvovio.signature.internal.c.a.pd.internal.formatters;

import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

/**
 * Utility formatter that records the longest run of backtick characters, for counting the backticks required to surround a code tag.
 * Extends TextFormatter for chainability.
 */
public class BacktickTracker extends TextFormatter {
    /**
     * Starts at 0 and only grows across calls, since the private setter is called only with a
     * larger run.
     */
    private int maxRun;
    
    /**
     * @return the maximum number of backticks in a row
     */
    public int getMaxRun() {
        return maxRun;
    }
    
    private void setMaxRun(int value) {
        maxRun = value;
    }
    
    @Override
    public String format(String text, MarkdownSaveContext context) {
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == '`') {
                int runTotal = 1;
                for (int j = i + 1; j < text.length(); ++j) {
                    if (text.charAt(j) != '`') {
                        break;
                    }
                    
                    ++runTotal;
                }
                // Jumps past the run so its inner backticks are not counted as new runs. "a```b``"
                // yields runs 3 and 2, so the maximum is 3.
                i = i + (runTotal - 1);
                if (runTotal > getMaxRun()) {
                    setMaxRun(runTotal);
                }
            }
        }
        
        // return input untouched
        return text;
    }
}
