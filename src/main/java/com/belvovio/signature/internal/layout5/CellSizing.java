package com.belvovio.signature.internal.layout5;

// ── CellSizing ───────────────────────────────────────────────────────────────
// Holds cell margins and preferred width, plus saved copies of both that
// can be read back later.
// ─────────────────────────────────────────────────────────────────────────────
final class CellSizing {

    private PreferredWidth preferredWidth;
    private CellBorder      margins;
    // Saved copies
    private PreferredWidth savedPreferredWidth;
    private CellBorder      savedMargins;
    private double           ratio;

    CellSizing() {
        // A new instance starts with AUTO width and a fresh CellBorder. The saved copies stay null
        // until saveState().
        this.preferredWidth = PreferredWidth.AUTO;
        this.margins        = new CellBorder();
    }

    /** Saves current values so they can be restored later. */
    final void saveState() {
        this.savedPreferredWidth = this.preferredWidth;
        // Margins are saved through copy(), while the preferred width is kept as the same
        // reference.
        this.savedMargins          = this.margins.copy();
    }

    final PreferredWidth getPreferredWidth()      { return preferredWidth; }
    final void          setPreferredWidth(PreferredWidth pw) { this.preferredWidth = pw; }

    final CellBorder getMargins()               { return margins; }

    final PreferredWidth getSavedPreferredWidth() { return savedPreferredWidth; }
    final void          setSavedPreferredWidth(PreferredWidth sw) { this.savedPreferredWidth = sw; }

    final CellBorder getSavedMargins()            { return savedMargins; }

    final double getRatio()                  { return ratio; }
    final void   setRatio(double v)           { this.ratio = v; }

    /**
     * Ensures left/right margins are at least 0.75.
     */
    final void enforceMinimums() {
        // Only left and right are raised; top and bottom are untouched. For example, a left margin
        // of 0.5 becomes 0.75, and 1.0 stays 1.0.
        this.margins.setLeftWidth (Math.max(this.margins.getLeftWidth(),  0.75));
        this.margins.setRightWidth(Math.max(this.margins.getRightWidth(), 0.75));
    }
}
