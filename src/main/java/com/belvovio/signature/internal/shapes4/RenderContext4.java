package com.belvovio.signature.internal.shapes4;

import java.util.Iterator;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.shapes4.AbstractIndexRange;

class RenderContext4 implements TitleView {
    private FormatOwner owner;
    private Font2 formatter;
    private Color color;
    private SecondaryStore settings;
    private boolean visible;
    private boolean enabled;
    private boolean antialias;
    private boolean smoothing;
    PlotArea strokeStyle;
    private RuleCollection disposables;
    private SizeF2 fontFormat = SizeF2.getEmpty();

    private int offsetX = 0;
    private int offsetY = 0;

    private boolean disposed = false;

    //region Constructors and Destructors
    RenderContext4(FormatOwner p_owner) {
        this.owner = p_owner;
        this.color = Color.getBlack();
        this.settings = new SecondaryStore(this.owner);
        this.visible = true;
        this.enabled = true;
        this.antialias = true;
        this.smoothing = true;
        this.strokeStyle = PlotArea.createDefault();
        this.disposables = new RuleCollection(this.owner);
    }

    //endregion

    //region Properties

    /// <summary>
    /// Gets the owner.
    /// </summary>
	FormatOwner getOwner() {
        return owner;
    }

    /// <summary>
    /// Gets or sets the font used for text and numbers.
    /// </summary>
    public Font2 getFormatter() {
        // The font is built lazily from the owner on first access, and the font format is set from
        // the owner at the same time. setFormatter does not change the font format.
        if (this.formatter == null) {
            this.formatter = MathUtils2.createFont(this.owner.getFontInfo());
            this.setFontFormat(this.owner.getFontFormat());
        }

        return formatter;
    }

    @Override
    public void setFormatter(Font2 value) {
        this.formatter = value;
    }


    /// <summary>
    /// Gets or sets the color for text and numbers.
    /// </summary>
    public Color getColor() {
        return color;
    }

    @Override
	public void setColor(Color color) {
        this.color = color;
    }


    /// <summary>
    /// Gets the settings.
    /// </summary>
	SecondaryStore getSettings() {
        return settings;
    }

    @Override
    public FillSettings getRenderSettings() {
        return settings;
    }

    /// <summary>
    /// Gets or sets a value indicating whether the object should be 
    /// visible when being rendered.
    /// </summary>
    /// <value><b>true</b> if the object should be visible; 
    /// otherwise, <b>false</b>. The default is <b>true</b>.
    public boolean isVisible() {
        return visible;
    }

    @Override
	public void setVisible(boolean value) {
        this.visible = value;
    }


    /// <summary>
    /// Gets or sets a value indicating whether the object is enabled.
    /// </summary>
    /// <value>The default is <b>true</b>.
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
	public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /// <summary>
    /// Gets or sets whether smooth edges are used when drawing.
    /// </summary>
    public boolean isAntialias() {
        return antialias;
    }

    @Override
	public void setAntialias(boolean value) {
        antialias = value;
    }


    /// <summary>
    /// Gets or sets whether smoothing is used.
    /// </summary>
    public boolean isSmoothing() {
        return smoothing;
    }

    @Override
	public void setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
    }


    /// <summary>
    /// Gets the disposables.
    /// </summary>
	RuleCollection getDisposables() {
        return disposables;
    }


    /// <summary>
    /// Gets the size of the font.
    /// </summary>
	SizeF2 getFontFormat() {
        return this.fontFormat;
    }

	void setFontFormat(SizeF2 fontFormat) {
        this.fontFormat = fontFormat;
    }

	int getOffsetX() {
        return offsetX;
    }

	void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

	int getOffsetY() {
        return offsetY;
    }

	void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

	//endregion

	/// <summary>
	/// Resets the formatting.
	/// </summary>
	void resetFormatting() {
        this.getSettings().reset();
        this.setFontFormat(ChartLayoutHelper.toGrayscale(this.getColor()));
    }

	@Override
	protected void finalize() throws Exception {
        this.release(false);
    }

    @Override
    public void dispose() {
        // Releasing before suppressing finalization keeps the finalizer from running release a
        // second time.
        this.release(true);
        AbstractIndexRange.suppressFinalize(this);
    }

    protected void release(boolean disposing) {
        // The disposed flag makes repeated calls do nothing.
        if (!this.disposed) {
            if (disposing) {
                // The font is released only if it was ever built or set.
                if (this.formatter != null)
                {
                    this.formatter.release();
                }

                if (this.disposables != null) {
                    // Every element must be a SeriesDataFormat, otherwise the cast throws and the
                    // remaining items are not disposed.
                    Iterator iterator = this.disposables.iterator();
                    while (iterator.hasNext()) {
                        Object disposable = iterator.next();
                        ((SeriesDataFormat)disposable).dispose();
                    }
                }
            }

            this.disposed = true;
        }
    }
}
