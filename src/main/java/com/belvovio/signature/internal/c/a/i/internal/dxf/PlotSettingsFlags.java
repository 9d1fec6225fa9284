/*
 * Defines fourteen short bit flags for plot settings, each a distinct power of two from 1 to
 * 16384. The class is marked with FlagsAttribute and registered through FlaggedEnum, so values can
 * be OR-ed together and tested bit by bit.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * The plot settings flags
 */
@FlagsAttribute
public final class PlotSettingsFlags extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    public static final short PlotViewportBorders = 1;
    public static final short ShowPlotStyles = 2;
    /**
     * Combined settings add their bits, for example PlotCentered | UseStandardScale = 4 | 16 = 20,
     * and a test such as (flags & PlotCentered) != 0 reads a single bit.
     */
    public static final short PlotCentered = 4;
    public static final short PlotHidden = 8;
    public static final short UseStandardScale = 16;
    public static final short PlotPlotStyles = 32;
    public static final short ScaleLineWeights = 64;
    /**
     * After PrintLineWeights at 128, the value 256 is not assigned, and DrawViewportsFirst jumps
     * to 512.
     */
    public static final short PrintLineWeights = 128;
    public static final short DrawViewportsFirst = 512;
    public static final short ModelType = 1024;
    public static final short UpdatePaper = 2048;
    public static final short ZoomToPaperOnUpdate = 4096;
    public static final short Initializing = 8192;
    /**
     * PrevPlotInit at 16384 is the highest bit used; all fourteen flags together sum to 32511,
     * which still fits below the short maximum of 32767.
     */
    public static final short PrevPlotInit = 16384;

    /**
     * Enum constructor
     */
    private PlotSettingsFlags() {
    }

    static {
        Enum.register(new PlotSettingsFlagsValues());
    }

    private static final class PlotSettingsFlagsValues extends Enum.FlaggedEnum {
        public PlotSettingsFlagsValues() {
            super(PlotSettingsFlags.class, Short.class);
            addConstant("PlotViewportBorders", PlotSettingsFlags.PlotViewportBorders);
            addConstant("ShowPlotStyles", PlotSettingsFlags.ShowPlotStyles);
            addConstant("PlotCentered", PlotSettingsFlags.PlotCentered);
            addConstant("PlotHidden", PlotSettingsFlags.PlotHidden);
            addConstant("UseStandardScale", PlotSettingsFlags.UseStandardScale);
            addConstant("PlotPlotStyles", PlotSettingsFlags.PlotPlotStyles);
            addConstant("ScaleLineWeights", PlotSettingsFlags.ScaleLineWeights);
            addConstant("PrintLineWeights", PlotSettingsFlags.PrintLineWeights);
            addConstant("DrawViewportsFirst", PlotSettingsFlags.DrawViewportsFirst);
            addConstant("ModelType", PlotSettingsFlags.ModelType);
            addConstant("UpdatePaper", PlotSettingsFlags.UpdatePaper);
            addConstant("ZoomToPaperOnUpdate", PlotSettingsFlags.ZoomToPaperOnUpdate);
            addConstant("Initializing", PlotSettingsFlags.Initializing);
            addConstant("PrevPlotInit", PlotSettingsFlags.PrevPlotInit);
        }
    }
}
