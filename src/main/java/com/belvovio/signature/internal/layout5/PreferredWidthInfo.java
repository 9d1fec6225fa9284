/*
 * Carries a cell's margins, width, grid span and preferred widths; both preferred widths start as
 * AUTO.
 */
package com.belvovio.signature.internal.layout5;

final class PreferredWidthInfo
{
    int leftMargin;
    int width;
    int maxWidth;
    PreferredWidth preferredWidth;
    int rightMargin;
    int gridSpan;
    PreferredWidth cellWidth;
    
    PreferredWidthInfo() {
        this.preferredWidth = PreferredWidth.AUTO;
        this.cellWidth = PreferredWidth.AUTO;
    }
    
    final void updateMaxWidth() {
        // Keeps the largest width seen, so 300 then 200 leaves 300.
        this.maxWidth = Math.max(this.maxWidth, this.width);
    }
}
