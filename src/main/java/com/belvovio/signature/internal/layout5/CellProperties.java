/*
 * Mutable per-cell settings layered on TextPropertyHolder, read and written through plain
 * accessors that do no validation.
 */
package com.belvovio.signature.internal.layout5;

class CellProperties extends TextPropertyHolder
{
    String tagName;
    String altText;
    /**
     * Created eagerly and never replaced, since there is no setter; callers change borders through
     * the returned holder.
     */
    private StyleHolder3 borders = new StyleHolder3();
    private String title;
    private int span;
    private boolean fitText;
    private PreferredWidth preferredWidth;

    /**
     * Only fitText and preferredWidth get explicit defaults here, with AUTO for the width, so span
     * stays 0 and title stays null until set.
     */
    CellProperties()
    {
        fitText = false;
        preferredWidth = PreferredWidth.AUTO;
    }

    final String getTitle()
    {
        return title;
    }

    final void setTitle(String value)
    {
        title = value;
    }

    final int getSpan()
    {
        return span;
    }

    final void setSpan(int value)
    {
        span = value;
    }

    final boolean isFitText()
    {
        return fitText;
    }

    final void setFitText(boolean value)
    {
        fitText = value;
    }

    final PreferredWidth getPreferredWidth()
    {
        return preferredWidth;
    }

    final void setPreferredWidth(PreferredWidth value)
    {
        preferredWidth = value;
    }

    final StyleHolder3 getBorders() { return borders; }
}
