package com.belvovio.signature.internal.c.a.t;

/**
  Base class for views that have timescale (time scale) and details rows.
*/
public abstract class UsageView extends View implements TimescaleHolder {

    private int alignDetailsData;

    private TimescaleTier bottomTimescaleTier;

    private boolean displayDetailsHeaderColumn;

    private boolean displayShortDetailHeaderNames;

    private TimescaleTier middleTimescaleTier;

    private boolean repeatDetailsHeaderOnAllRows;

    private int timescaleSizePercentage;

    private TimescaleTier topTimescaleTier;

    /**
     Creates and initializes new instance of UsageView.
     
     @param uid Unique identifier of a view.
    */
    UsageView(int uid) {
        super(uid);
        applyDefaults();
    }

    protected UsageView() {
        super();
        applyDefaults();
    }

    /**
     Indicates how detail data is aligned.
    */
    public final int getAlignDetailsData() {
        return this.alignDetailsData;
    }

    public final void setAlignDetailsData(int value) {
        this.alignDetailsData = value;
    }

    /**
     Gets the other time scale of the view.<p> This timescale is presented below middle and top time scales.</p>
    */
    @Override
    public final TimescaleTier getBottomTimescaleTier() {
        return this.bottomTimescaleTier;
    }

    @Override
    public final void setBottomTimescaleTier(TimescaleTier value) {
        this.bottomTimescaleTier = value;
    }

    /**
     Gets or sets a value indicating whether details header column is displayed.<p> By default, this value is <b>true</b> .</p>
    */
    public final boolean getDisplayDetailsHeaderColumn() {
        return this.displayDetailsHeaderColumn;
    }

    public final void setDisplayDetailsHeaderColumn(boolean value) {
        this.displayDetailsHeaderColumn = value;
    }

    /**
     Gets or sets a value indicating whether "short" detail header names are displayed.<p> By default, this value is <b>true</b> .</p>
    */
    public final boolean getDisplayShortDetailHeaderNames() {
        return this.displayShortDetailHeaderNames;
    }

    public final void setDisplayShortDetailHeaderNames(boolean value) {
        this.displayShortDetailHeaderNames = value;
    }

    /**
     Gets middle time scale of the view.<p> This timescale is presented below top and over bottom time scales.</p>
    */
    @Override
    public final TimescaleTier getMiddleTimescaleTier() {
        return this.middleTimescaleTier;
    }

    @Override
    public final void setMiddleTimescaleTier(TimescaleTier value) {
        this.middleTimescaleTier = value;
    }

    /**
     Gets or sets a value indicating whether details header is repeated on all rows.<p>By default, this value is <b>true</b> .</p>
    */
    public final boolean getRepeatDetailsHeaderOnAllRows() {
        return this.repeatDetailsHeaderOnAllRows;
    }

    public final void setRepeatDetailsHeaderOnAllRows(boolean value) {
        this.repeatDetailsHeaderOnAllRows = value;
    }

    /**
     Gets or sets percentage of timescale area size to a whole view area size.
    */
    @Override
    public final int getTimescaleSizePercentage() {
        return this.timescaleSizePercentage;
    }

    @Override
    public final void setTimescaleSizePercentage(int value) {
        this.timescaleSizePercentage = value;
    }

    /**
     Gets top time scale of the view.<p> This timescale is presented above middle and bottom time scales.</p>
    */
    @Override
    public final TimescaleTier getTopTimescaleTier() {
        return this.topTimescaleTier;
    }

    @Override
    public final void setTopTimescaleTier(TimescaleTier value) {
        this.topTimescaleTier = value;
    }

    private void applyDefaults() {
        setRepeatDetailsHeaderOnAllRows(true);
        setDisplayShortDetailHeaderNames(true);
        setDisplayDetailsHeaderColumn(true);
        setAlignDetailsData(2);
    }
}
