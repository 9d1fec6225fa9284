/*
 * Resolves a line format from a one-based theme index. An index of 0 or a missing theme provider
 * gives a new default LineFormat3. Otherwise the provider's entry at index minus one is taken, and
 * this object's own line format is applied over it.
 */
package com.belvovio.signature.internal.layout5;

final class ThemeLineStyleRef extends ColorContainer
{
    private int themeIndex;

    final LineFormat3 resolveLineStyle(ShapeContext2 context) throws Exception
    {
        LineFormat3 lineFormat1;
    	if (this.themeIndex == 0 || context.getThemeProvider() == null)
        {
            lineFormat1 = new LineFormat3();
        }
        else
        {
        	lineFormat1 = context.getThemeProvider().getLineStyle(this.themeIndex - 1);
            lineFormat1.applyFrom(this.getLineFormat());
        }

        return lineFormat1;
    }

    final int getThemeIndex()
    {
        return this.themeIndex;
    }

    final void setThemeIndex(int themeIndex)
    {
        this.themeIndex = themeIndex;
    }
}
