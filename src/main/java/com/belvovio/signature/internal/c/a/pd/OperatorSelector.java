/*
 * Collects every visited operator that matches one filter operator given at construction,
 * appending matches to a single list in the order the visits arrive. A caller walks the operators,
 * dispatches each one to the matching visit overload, and then reads the result through
 * getSelected. Most overloads test the filter with instanceof against the visited operator's own
 * class. Some text operators also match when the filter belongs to a wider group: text state, text
 * placement, text showing or text in general. The BT and ET overloads compare runtime types
 * exactly, and Do operators can be narrowed further by name.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;
import com.belvovio.signature.internal.c.a.pd.operators.BI;
import com.belvovio.signature.internal.c.a.pd.operators.BMC;
import com.belvovio.signature.internal.c.a.pd.operators.BT;
import com.belvovio.signature.internal.c.a.pd.operators.BX;
import com.belvovio.signature.internal.c.a.pd.operators.BlockTextOperator;
import com.belvovio.signature.internal.c.a.pd.operators.Clip;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePath;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathEOFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo1;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo2;
import com.belvovio.signature.internal.c.a.pd.operators.DP;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.EI;
import com.belvovio.signature.internal.c.a.pd.operators.EMC;
import com.belvovio.signature.internal.c.a.pd.operators.EOClip;
import com.belvovio.signature.internal.c.a.pd.operators.EOFill;
import com.belvovio.signature.internal.c.a.pd.operators.EOFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ET;
import com.belvovio.signature.internal.c.a.pd.operators.EX;
import com.belvovio.signature.internal.c.a.pd.operators.EndPath;
import com.belvovio.signature.internal.c.a.pd.operators.Fill;
import com.belvovio.signature.internal.c.a.pd.operators.FillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GS;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.ID;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MP;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTextPosition;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTextPositionSetLeading;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveToNextLine;
import com.belvovio.signature.internal.c.a.pd.operators.MoveToNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.operators.ObsoleteFill;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetCharWidth;
import com.belvovio.signature.internal.c.a.pd.operators.SetCharWidthBoundingBox;
import com.belvovio.signature.internal.c.a.pd.operators.SetCharacterSpacing;
import com.belvovio.signature.internal.c.a.pd.operators.SetColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorRenderingIntent;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpace;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpaceStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetDash;
import com.belvovio.signature.internal.c.a.pd.operators.SetFlat;
import com.belvovio.signature.internal.c.a.pd.operators.SetGlyphsPositionShowText;
import com.belvovio.signature.internal.c.a.pd.operators.SetGray;
import com.belvovio.signature.internal.c.a.pd.operators.SetGrayStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetHorizontalTextScaling;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineCap;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineJoin;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;
import com.belvovio.signature.internal.c.a.pd.operators.SetMiterLimit;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetSpacingMoveToNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextLeading;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextRenderingMode;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextRise;
import com.belvovio.signature.internal.c.a.pd.operators.SetWordSpacing;
import com.belvovio.signature.internal.c.a.pd.operators.ShFill;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;
import com.belvovio.signature.internal.c.a.pd.operators.Stroke;
import com.belvovio.signature.internal.c.a.pd.operators.TextOperator;
import com.belvovio.signature.internal.c.a.pd.operators.TextPlaceOperator;
import com.belvovio.signature.internal.c.a.pd.operators.TextStateOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Each overload only reads the filter and only appends to the list. Nothing is ever removed or
 * cleared, so reusing one instance across several walks gathers the matches of all of them
 * together.
 */
public final class OperatorSelector implements IOperatorSelector {

    /**
     * Package-private and mutable. The same list object is handed out by getSelected, so callers
     * see later additions and can change its contents themselves.
     */
    List<Operator> operators = new ArrayList<Operator>();

    /**
     * Returns the live list, not a copy, with matches in visit order. An operator visited twice is
     * added twice, because no duplicate check is made.
     */
    public final List<Operator> getSelected() {
        return operators;
    }

    /**
     * Serves only as a pattern: its class, and for Do its name, decide what matches. None of its
     * other values are read here.
     */
    private Operator filter;

    /**
     * Leaves the filter null, so every instanceof test below fails and those overloads select
     * nothing.
     */
    public OperatorSelector()
    {
    }

    /**
     * The filter can be an operator of the exact kind wanted. It can also be an instance of a
     * group type such as TextStateOperator, TextPlaceOperator or TextOperator, which selects whole
     * families of text operators at once.
     */
    public OperatorSelector(Operator filter)
    {
        this.filter = filter;
    }

    @Override
    public void visit(SetLineJoin operator)
    {
        // instanceof also accepts a filter whose class extends SetLineJoin; the plain overloads
        // below follow the same pattern.
        if (filter instanceof SetLineJoin)
            getSelected().add(operator);
    }

    @Override
    public void visit(EX operator)
    {
        if (filter instanceof EX)
            getSelected().add(operator);
    }

    /**
     * A filter whose runtime type is exactly BlockTextOperator selects both BT and ET, so it picks
     * out both ends of every text block. A filter of type ET picks only the ends.
     */
    @Override
    public void visit(ET operator)
    {
        // exact type match; subclasses of the filter type do not count
        if (ObjectExtensions.getType2(filter) == TypeConverter.toType(BlockTextOperator.class) || ObjectExtensions.getType2(filter) == TypeConverter.toType(ET.class))
            getSelected().add(operator);
    }

    @Override
    public void visit(EMC operator)
    {
        if (filter instanceof EMC)
            getSelected().add(operator);
    }

    @Override
    public void visit(EI operator)
    {
        if (filter instanceof EI)
            getSelected().add(operator);
    }

    @Override
    public void visit(DP operator)
    {
        if (filter instanceof DP)
            getSelected().add(operator);
    }

    @Override
    public void visit(Do operator)
    {
        // Do operators pass a second test on the name only after the filter is known to be a Do.
        if (filter instanceof Do)
        {
            // The filter's name is checked for null first, so a filter without a name acts as a
            // wildcard over all Do operators. Otherwise the two names must be equal under
            // StringHelper.equals, and a Do filter with a set name skips Do operators with any
            // other name.
            if (TypeConverter.castTo(filter, Do.class).getName() == null || StringHelper.equals(TypeConverter.castTo(filter, Do.class).getName(), operator.getName()))
                getSelected().add(operator);
        }
    }

    @Override
    public void visit(SetCharWidthBoundingBox operator)
    {
        if (filter instanceof SetCharWidthBoundingBox)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetCharWidth operator)
    {
        if (filter instanceof SetCharWidth)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetDash operator)
    {
        if (filter instanceof SetDash)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetColorSpaceStroke operator)
    {
        if (filter instanceof SetColorSpaceStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetColorSpace operator)
    {
        if (filter instanceof SetColorSpace)
            getSelected().add(operator);
    }

    @Override
    public void visit(ConcatenateMatrix operator)
    {
        if (filter instanceof ConcatenateMatrix)
            getSelected().add(operator);
    }

    @Override
    public void visit(CurveTo operator)
    {
        if (filter instanceof CurveTo)
            getSelected().add(operator);
    }

    @Override
    public void visit(BX operator)
    {
        if (filter instanceof BX)
            getSelected().add(operator);
    }

    /**
     * Mirrors the ET check: a BlockTextOperator filter takes both block ends, while a filter whose
     * type is exactly BT takes only the starts.
     */
    @Override
    public void visit(BT operator)
    {
        // exact type match; subclasses of the filter type do not count
        if (ObjectExtensions.getType2(filter) == TypeConverter.toType(BlockTextOperator.class) || ObjectExtensions.getType2(filter) == TypeConverter.toType(BT.class))
            getSelected().add(operator);
    }

    @Override
    public void visit(BMC operator)
    {
        if (filter instanceof BMC)
            getSelected().add(operator);
    }

    @Override
    public void visit(BI operator)
    {
        if (filter instanceof BI)
            getSelected().add(operator);
    }

    @Override
    public void visit(BDC operator)
    {
        if (filter instanceof BDC)
            getSelected().add(operator);
    }

    @Override
    public void visit(FillStroke operator)
    {
        if (filter instanceof FillStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(ClosePathFillStroke operator)
    {
        if (filter instanceof ClosePathFillStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(EOFillStroke operator)
    {
        if (filter instanceof EOFillStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(ClosePathEOFillStroke operator)
    {
        if (filter instanceof ClosePathEOFillStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(MoveToNextLineShowText operator)
    {
        // Matches either by its own class or through Operator.isTextShowOperator. The same check
        // guards four overloads: ShowText, SetGlyphsPositionShowText, MoveToNextLineShowText and
        // SetSpacingMoveToNextLineShowText. So one filter accepted by that check selects all four
        // kinds of text-showing operator.
        if (filter instanceof MoveToNextLineShowText || Operator.isTextShowOperator(filter))
            getSelected().add(operator);
    }

    @Override
    public void visit(SetSpacingMoveToNextLineShowText operator)
    {
        if (filter instanceof SetSpacingMoveToNextLineShowText || Operator.isTextShowOperator(filter))
            getSelected().add(operator);
    }

    @Override
    public void visit(EOFill operator)
    {
        if (filter instanceof EOFill)
            getSelected().add(operator);
    }

    /**
     * Fill, EOFill and ObsoleteFill each test only their own class, so one fill filter does not
     * select the others unless its class extends theirs.
     */
    @Override
    public void visit(Fill operator)
    {
        if (filter instanceof Fill)
            getSelected().add(operator);
    }

    @Override
    public void visit(ObsoleteFill operator)
    {
        if (filter instanceof ObsoleteFill)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetGray operator)
    {
        if (filter instanceof SetGray)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetGrayStroke operator)
    {
        if (filter instanceof SetGrayStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(GS operator)
    {
        if (filter instanceof GS)
            getSelected().add(operator);
    }

    @Override
    public void visit(ClosePath operator)
    {
        if (filter instanceof ClosePath)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetFlat operator)
    {
        if (filter instanceof SetFlat)
            getSelected().add(operator);
    }

    @Override
    public void visit(ID operator)
    {
        if (filter instanceof ID)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetLineCap operator)
    {
        if (filter instanceof SetLineCap)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetCMYKColor operator)
    {
        if (filter instanceof SetCMYKColor)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetCMYKColorStroke operator)
    {
        if (filter instanceof SetCMYKColorStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(LineTo operator)
    {
        if (filter instanceof LineTo)
            getSelected().add(operator);
    }

    @Override
    public void visit(MoveTo operator)
    {
        if (filter instanceof MoveTo)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetMiterLimit operator)
    {
        if (filter instanceof SetMiterLimit)
            getSelected().add(operator);
    }

    @Override
    public void visit(MP operator)
    {
        if (filter instanceof MP)
            getSelected().add(operator);
    }

    @Override
    public void visit(EndPath operator)
    {
        if (filter instanceof EndPath)
            getSelected().add(operator);
    }

    @Override
    public void visit(GSave operator)
    {
        if (filter instanceof GSave)
            getSelected().add(operator);
    }

    @Override
    public void visit(GRestore operator)
    {
        if (filter instanceof GRestore)
            getSelected().add(operator);
    }

    @Override
    public void visit(Re operator)
    {
        if (filter instanceof Re)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetRGBColor operator)
    {
        if (filter instanceof SetRGBColor)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetRGBColorStroke operator)
    {
        if (filter instanceof SetRGBColorStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetColorRenderingIntent operator)
    {
        if (filter instanceof SetColorRenderingIntent)
            getSelected().add(operator);
    }

    @Override
    public void visit(ClosePathStroke operator)
    {
        if (filter instanceof ClosePathStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(Stroke operator)
    {
        if (filter instanceof Stroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetColor operator)
    {
        if (filter instanceof SetColor)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetColorStroke operator)
    {
        if (filter instanceof SetColorStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetAdvancedColor operator)
    {
        if (filter instanceof SetAdvancedColor)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetAdvancedColorStroke operator)
    {
        if (filter instanceof SetAdvancedColorStroke)
            getSelected().add(operator);
    }

    @Override
    public void visit(ShFill operator)
    {
        if (filter instanceof ShFill)
            getSelected().add(operator);
    }

    @Override
    public void visit(MoveToNextLine operator)
    {
        // MoveToNextLine is taken by any TextOperator filter, a wider test than the placement
        // group used for MoveTextPosition, MoveTextPositionSetLeading and SetTextMatrix. A
        // TextPlaceOperator filter therefore selects MoveToNextLine only if it is also a
        // TextOperator.
        if (filter instanceof TextOperator || filter instanceof MoveToNextLine)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetCharacterSpacing operator)
    {
        // Seven overloads share the TextStateOperator test: SetCharacterSpacing, SelectFont,
        // SetTextLeading, SetTextRenderingMode, SetTextRise, SetWordSpacing and
        // SetHorizontalTextScaling. Because the group test comes first, a filter that is itself a
        // TextStateOperator selects all seven kinds, not just its own class.
        if (filter instanceof TextStateOperator || filter instanceof SetCharacterSpacing)
            getSelected().add(operator);
    }

    @Override
    public void visit(MoveTextPosition operator)
    {
        // Three overloads share the TextPlaceOperator test: MoveTextPosition,
        // MoveTextPositionSetLeading and SetTextMatrix. A filter that is a TextPlaceOperator
        // therefore selects all three kinds.
        if (filter instanceof TextPlaceOperator || filter instanceof MoveTextPosition)
            getSelected().add(operator);
    }

    @Override
    public void visit(MoveTextPositionSetLeading operator)
    {
        if (filter instanceof TextPlaceOperator || filter instanceof MoveTextPositionSetLeading)
            getSelected().add(operator);
    }

    @Override
    public void visit(SelectFont operator)
    {
        if (filter instanceof TextStateOperator || filter instanceof SelectFont)
            getSelected().add(operator);
    }

    @Override
    public void visit(ShowText operator)
    {
        if (filter instanceof ShowText || Operator.isTextShowOperator(filter))
            getSelected().add(operator);
    }

    @Override
    public void visit(SetGlyphsPositionShowText operator)
    {
        if (filter instanceof SetGlyphsPositionShowText || Operator.isTextShowOperator(filter))
            getSelected().add(operator);
    }

    @Override
    public void visit(SetTextLeading operator)
    {
        if (filter instanceof TextStateOperator || filter instanceof SetTextLeading)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetTextMatrix operator)
    {
        if (filter instanceof TextPlaceOperator || filter instanceof SetTextMatrix)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetTextRenderingMode operator)
    {
        if (filter instanceof TextStateOperator || filter instanceof SetTextRenderingMode)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetTextRise operator)
    {
        if (filter instanceof TextStateOperator || filter instanceof SetTextRise)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetWordSpacing operator)
    {
        if (filter instanceof TextStateOperator || filter instanceof SetWordSpacing)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetHorizontalTextScaling operator)
    {
        if (filter instanceof TextStateOperator || filter instanceof SetHorizontalTextScaling)
            getSelected().add(operator);
    }

    /**
     * CurveTo, CurveTo1 and CurveTo2 each test only their own class. For example, a CurveTo filter
     * selects CurveTo1 operators only if CurveTo1 extends CurveTo.
     */
    @Override
    public void visit(CurveTo1 operator)
    {
        if (filter instanceof CurveTo1)
            getSelected().add(operator);
    }

    @Override
    public void visit(EOClip operator)
    {
        if (filter instanceof EOClip)
            getSelected().add(operator);
    }

    @Override
    public void visit(SetLineWidth operator)
    {
        if (filter instanceof SetLineWidth)
            getSelected().add(operator);
    }

    /**
     * Clip and EOClip are matched separately, so selecting both kinds takes two walks with
     * different filters.
     */
    @Override
    public void visit(Clip operator)
    {
        if (filter instanceof Clip)
            getSelected().add(operator);
    }

    @Override
    public void visit(CurveTo2 operator)
    {
        if (filter instanceof CurveTo2)
            getSelected().add(operator);
    }

    /**
     * Reached for operators dispatched under the general TextOperator overload. Any filter that is
     * a TextOperator selects them, whatever narrower class it has.
     */
    @Override
    public void visit(TextOperator operator)
    {
        if (filter instanceof TextOperator)
            getSelected().add(operator);
    }
}
