/*
 * Maps operator names to the command classes that parse them, for the inherited lookup-and-read
 * path. A caller passes a name to lookupStream, which creates a fresh instance of the registered
 * class, and then to writeStream, which asks that instance for its data length, reads that many
 * bytes from the stream into it and appends it to the parser's results. Names with no entry make
 * lookupStream return null and are added to the static unmappedNames list. The table is built by
 * registerHandlers, which the base constructor calls before any constructor body here runs. Each
 * new encoder rebuilds the table and replaces the shared unmappedNames list.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding2;

import com.belvovio.signature.internal.c.a.a.g.drawingcommands.Initialize;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.GeometryCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.InputPoints;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.InputRelativePoints;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.InputWindow;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.CharacterPlot;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RotateOptionCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetColorCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.BeginPathOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PageParityCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenStyleCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.QuickLabelCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PolygonPenCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenThicknessCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.EdgeCircle;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.DefineFontOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.NameEntryCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.StringCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.FontStyleCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.ActionStringCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LineFeedCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.MiterLimitCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LineLimitCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.NumberRotationCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetValueCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.TangentPointOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RoundTangentOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.ArcOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RelativeArcOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.BezierCurveOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RelativeBezierCurveOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.CircleRadiusOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenDownCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenUpCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PlotAbsoluteCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenRoundCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenTextCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.CustomTextOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.EndPathOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.EdgeRectAbsolute;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.EdgeRectRelative;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.EdgeWedge;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetFillCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RangeCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RangeRoundCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenModeCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetMarkCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PointOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.FontTextCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LineAttributeCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LinePatternCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.ColorControlCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenWidthCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RasterFillCommand;
import com.belvovio.signature.internal.shaded.lib.core.pcl.drawingcommands.SpaceCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetRenderCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.UnitLengthCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.WriteUnitCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SizeIndicatorCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.DummyAdOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.ColorFillOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetDrawingMode;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.AbsoluteDirection;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.RelativeDirection;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.Label;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LineType;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.LabelTerminatorCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.ShadingRangeCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SaveStateCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.FillIndexCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.FillNameCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetStateCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.SetDashCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.ColorRgbOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenNumberCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.PenColorCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.IntPairCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.TickCommand;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.DashOperation;
import com.belvovio.signature.internal.c.a.a.g.drawingcommands.FloatArrayCommand;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.control.ResetRecord;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.OddEvenRecord;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.pcl.parser.PclParser;

/**
 * Class supporting Stream writer and command writer for different types of Actions
 */
public class OperatorEncoder extends EncoderBase {

    /**
     * Created anew by each constructor only after the base constructor has finished, so
     * registerHandlers, which runs inside the base constructor, cannot rely on it being set.
     */
    private LabelTerminatorCommand decoderState;



    /// <summary>
    /// Creates initialized instance of a OperatorEncoder.
    /// </summary>
    public OperatorEncoder() {
        // The implicit super() call has already built operatorMap and run registerHandlers, so
        // this call only sets decoderState; with this constructor the inherited context is left
        // unset.
        initialize();
    }

    /**
     * The parser passed here supplies the results list that writeStream appends each parsed
     * command to.
     */
    public OperatorEncoder(PclParser context) {
        super(context);
        initialize();
    }

    /**
     * Being private, this does not override the base class's private initialize; both run, the
     * base one first from inside the base constructor.
     */
    private void initialize() {
        this.decoderState = new LabelTerminatorCommand();
    }

    /**
     * FillAllName handlers using Reflection functions
     */
    @Override
    void registerHandlers() {
        // lookupStream finds an entry only through operatorMap.containsKey, so the caller's name
        // must equal one of these strings exactly; lookupStream casts whatever it creates to
        // Token, so any class added here must be a Token subtype.
        operatorMap.addItem("IN", TypeUtils.typeOf(Initialize.class));
        // Each lookup builds a new instance from the registered type with an empty argument array,
        // so tokens are never shared between two lookups of the same name.
        operatorMap.addItem("IP", TypeUtils.typeOf(InputPoints.class));
        operatorMap.addItem("IR", TypeUtils.typeOf(InputRelativePoints.class));
        operatorMap.addItem("IW", TypeUtils.typeOf(InputWindow.class));
        operatorMap.addItem("RO", TypeUtils.typeOf(RotateOptionCommand.class));
        operatorMap.addItem("SC", TypeUtils.typeOf(SetColorCommand.class));
        operatorMap.addItem("BP", TypeUtils.typeOf(BeginPathOperation.class));
        operatorMap.addItem("PG", TypeUtils.typeOf(PageParityCommand.class));
        // Not every key is two letters: this entry and "%A" start with a percent sign, and "D" and
        // "U" at the end are single letters, each found only when the caller passes exactly that
        // string.
        operatorMap.addItem("%X", TypeUtils.typeOf(ResetRecord.class));
        operatorMap.addItem("PS", TypeUtils.typeOf(PenStyleCommand.class));
        operatorMap.addItem("QL", TypeUtils.typeOf(QuickLabelCommand.class));
        operatorMap.addItem("PP", TypeUtils.typeOf(PolygonPenCommand.class));
        operatorMap.addItem("PT", TypeUtils.typeOf(PenThicknessCommand.class));
        operatorMap.addItem("EC", TypeUtils.typeOf(EdgeCircle.class));
        operatorMap.addItem("DF", TypeUtils.typeOf(DefineFontOperation.class));
        operatorMap.addItem("NE", TypeUtils.typeOf(NameEntryCommand.class));
        // writeStream takes the data length from the created token's indexOf call with this same
        // key string, so the key registered here is also what the command class is asked about.
        operatorMap.addItem("ZZ", TypeUtils.typeOf(StringCommand.class));
        operatorMap.addItem("FS", TypeUtils.typeOf(FontStyleCommand.class));
        operatorMap.addItem("AS", TypeUtils.typeOf(ActionStringCommand.class));
        operatorMap.addItem("LF", TypeUtils.typeOf(LineFeedCommand.class));
        operatorMap.addItem("ML", TypeUtils.typeOf(MiterLimitCommand.class));
        operatorMap.addItem("LL", TypeUtils.typeOf(LineLimitCommand.class));
        operatorMap.addItem("NR", TypeUtils.typeOf(NumberRotationCommand.class));
        operatorMap.addItem("SV", TypeUtils.typeOf(SetValueCommand.class));
        operatorMap.addItem("AT", TypeUtils.typeOf(TangentPointOperation.class));
        operatorMap.addItem("RT", TypeUtils.typeOf(RoundTangentOperation.class));
        operatorMap.addItem("AA", TypeUtils.typeOf(ArcOperation.class));
        operatorMap.addItem("AR", TypeUtils.typeOf(RelativeArcOperation.class));
        operatorMap.addItem("BZ", TypeUtils.typeOf(BezierCurveOperation.class));
        operatorMap.addItem("BR", TypeUtils.typeOf(RelativeBezierCurveOperation.class));
        operatorMap.addItem("CI", TypeUtils.typeOf(CircleRadiusOperation.class));
        operatorMap.addItem("PD", TypeUtils.typeOf(PenDownCommand.class));
        // For example, lookupStream("PU") returns a new PenUpCommand; writeStream then calls
        // indexOf("PU") on it and, if that gives 4, reads 4 bytes from the stream into the token
        // before adding it to the results.
        operatorMap.addItem("PU", TypeUtils.typeOf(PenUpCommand.class));
        operatorMap.addItem("PA", TypeUtils.typeOf(PlotAbsoluteCommand.class));
        operatorMap.addItem("PR", TypeUtils.typeOf(PenRoundCommand.class));
        // A token whose indexOf returns 0 or less reads no bytes but is still added to the
        // results.
        operatorMap.addItem("PE", TypeUtils.typeOf(PenTextCommand.class));
        operatorMap.addItem("CT", TypeUtils.typeOf(CustomTextOperation.class));
        operatorMap.addItem("EP", TypeUtils.typeOf(EndPathOperation.class));
        operatorMap.addItem("EA", TypeUtils.typeOf(EdgeRectAbsolute.class));
        operatorMap.addItem("ER", TypeUtils.typeOf(EdgeRectRelative.class));
        operatorMap.addItem("EW", TypeUtils.typeOf(EdgeWedge.class));
        operatorMap.addItem("FP", TypeUtils.typeOf(SetFillCommand.class));
        operatorMap.addItem("RA", TypeUtils.typeOf(RangeCommand.class));
        operatorMap.addItem("RR", TypeUtils.typeOf(RangeRoundCommand.class));
        // If indexOf or the read throws FormatException2 or ArgumentException2, writeStream
        // returns without adding the token and reports the length found so far; a StreamException
        // is rethrown as PclParseException.
        operatorMap.addItem("WG", TypeUtils.typeOf(GeometryCommand.class));
        operatorMap.addItem("PM", TypeUtils.typeOf(PenModeCommand.class));
        operatorMap.addItem("SM", TypeUtils.typeOf(SetMarkCommand.class));
        operatorMap.addItem("AC", TypeUtils.typeOf(PointOperation.class));
        operatorMap.addItem("FT", TypeUtils.typeOf(FontTextCommand.class));
        operatorMap.addItem("LA", TypeUtils.typeOf(LineAttributeCommand.class));
        operatorMap.addItem("LT", TypeUtils.typeOf(LinePatternCommand.class));
        operatorMap.addItem("MC", TypeUtils.typeOf(ColorControlCommand.class));
        operatorMap.addItem("PW", TypeUtils.typeOf(PenWidthCommand.class));
        operatorMap.addItem("RF", TypeUtils.typeOf(RasterFillCommand.class));
        // The class for this key comes from the shaded pcl drawingcommands package rather than the
        // drawingcommands package used by the neighbouring entries.
        operatorMap.addItem("SP", TypeUtils.typeOf(SpaceCommand.class));
        operatorMap.addItem("TR", TypeUtils.typeOf(SetRenderCommand.class));
        operatorMap.addItem("UL", TypeUtils.typeOf(UnitLengthCommand.class));
        operatorMap.addItem("WU", TypeUtils.typeOf(WriteUnitCommand.class));
        operatorMap.addItem("SI", TypeUtils.typeOf(SizeIndicatorCommand.class));
        operatorMap.addItem("AD", TypeUtils.typeOf(DummyAdOperation.class));
        operatorMap.addItem("CF", TypeUtils.typeOf(ColorFillOperation.class));
        operatorMap.addItem("CP", TypeUtils.typeOf(CharacterPlot.class));
        operatorMap.addItem("DV", TypeUtils.typeOf(SetDrawingMode.class));
        operatorMap.addItem("DI", TypeUtils.typeOf(AbsoluteDirection.class));
        operatorMap.addItem("DR", TypeUtils.typeOf(RelativeDirection.class));
        operatorMap.addItem("LB", TypeUtils.typeOf(Label.class));
        operatorMap.addItem("LO", TypeUtils.typeOf(LineType.class));
        // Registered with the same type as decoderState, yet each "DT" lookup still creates a
        // separate instance rather than returning decoderState.
        operatorMap.addItem("DT", TypeUtils.typeOf(LabelTerminatorCommand.class));
        operatorMap.addItem("SR", TypeUtils.typeOf(ShadingRangeCommand.class));
        operatorMap.addItem("SA", TypeUtils.typeOf(SaveStateCommand.class));
        operatorMap.addItem("FI", TypeUtils.typeOf(FillIndexCommand.class));
        operatorMap.addItem("FN", TypeUtils.typeOf(FillNameCommand.class));
        operatorMap.addItem("SS", TypeUtils.typeOf(SetStateCommand.class));
        operatorMap.addItem("SD", TypeUtils.typeOf(SetDashCommand.class));
        operatorMap.addItem("CR", TypeUtils.typeOf(ColorRgbOperation.class));
        operatorMap.addItem("NP", TypeUtils.typeOf(PenNumberCommand.class));
        operatorMap.addItem("PC", TypeUtils.typeOf(PenColorCommand.class));
        // Like "%X", this key maps to a record class from the imaging codec packages rather than
        // to a drawing command.
        operatorMap.addItem("%A", TypeUtils.typeOf(OddEvenRecord.class));
        operatorMap.addItem("VS", TypeUtils.typeOf(IntPairCommand.class));
        operatorMap.addItem("TK", TypeUtils.typeOf(TickCommand.class));
        // Since matching is exact, "D" does not match longer names that start with D, such as "DT"
        // or "DI", and each of those keeps its own entry above.
        operatorMap.addItem("D", TypeUtils.typeOf(DashOperation.class));
        operatorMap.addItem("U", TypeUtils.typeOf(FloatArrayCommand.class));
    }
}
