/*
 * Builds the operator table for short, punctuation-led command codes. registerHandlers fills the
 * operatorMap inherited from EncoderBase, pairing keys such as "&lS", "*cF" or "E" with the type
 * descriptor that TypeUtils.typeOf returns for a command, operation or record class. Most keys are
 * literal, but open-group and close-group keys are generated from the code-page suffix characters
 * that FontTables supplies. Apart from the table, each instance owns an OperatorEncoder built from
 * the same parser context and handed out by getLookup. Several handler classes share a simple name
 * across packages, so the registrations name them by their full package path.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding2;

import com.belvovio.signature.internal.drawops.LineOffsetOp;
import com.belvovio.signature.internal.drawops.NudgeOp;
import com.belvovio.signature.internal.drawing.commands.CloseGroupCommand;
import com.belvovio.signature.internal.drawing.commands.ContainerCommand;
import com.belvovio.signature.internal.drawing.commands.EmphasisCommand;
import com.belvovio.signature.internal.drawing.commands.FlagCommand;
import com.belvovio.signature.internal.drawing.commands.FontNameCommand;
import com.belvovio.signature.internal.drawing.commands.ImageCommand;
import com.belvovio.signature.internal.drawing.commands.OffsetCommand;
import com.belvovio.signature.internal.drawing.commands.ScaleCommand;
import com.belvovio.signature.internal.drawing.commands.StyleCommand;
import com.belvovio.signature.internal.drawing.commands.TextCommand;
import com.belvovio.signature.internal.drawing.commands.ToggleCommand;
import com.belvovio.signature.internal.drawing.commands.VisibilityCommand;
import com.belvovio.signature.internal.formatcodes.EnumCode;
import com.belvovio.signature.internal.formatcodes.FlagCode;
import com.belvovio.signature.internal.formatcodes.MarginCode;
import com.belvovio.signature.internal.formatcodes.WidthCode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.Size2.PatternMatcher;
import com.belvovio.signature.internal.c.a.a.g.bitmap.FontTables;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class RecordTable extends EncoderBase {

    /**
     * Read as a regular expression, this text matches a percent sign, then exactly one of 0, 1 or
     * -1, then B. For example it matches "%-1B" and "%0B" but not "%2B".
     */
    private static final PatternMatcher unitPattern = new PatternMatcher("%(0|1|-1)B");
    /**
     * Read as a regular expression: one character from the first bracket class, which holds '(',
     * ')' and '|'. Then one or more digits, then exactly one character from the second class. So
     * "(10U" and ")8N" match, while "(U", with no digits, does not.
     */
    private static final PatternMatcher dataTypePattern = new PatternMatcher("[\\(|\\)]\\d+[U|N|T|E|J|M|S|G|D|F|L|R|H|V]{1}");
    /**
     * Read as a regular expression: an opening parenthesis, one or more digits, then X, as in
     * "(12X". A closing parenthesis is not accepted here, unlike the first class of
     * dataTypePattern.
     */
    private static final PatternMatcher extendedPattern = new PatternMatcher("[\\(]\\d+[X]{1}");

    /**
     * Each instance owns its own encoder, created once in initLookup from the inherited context.
     * It is replaced only if initLookup runs again.
     */
    private com.belvovio.signature.internal.c.a.a.g.encoding2.OperatorEncoder lookup;

    /**
     * The superclass constructor runs implicitly with no arguments before initLookup. The lookup
     * is therefore built from whatever context value that constructor leaves in the inherited
     * field.
     */
    public RecordTable() {
        initLookup();
    }

    /**
     * super(context) must run first because initLookup reads the inherited context field. Built
     * the other way round, the encoder would receive the field's value from before this parser was
     * stored.
     */
    public RecordTable(com.belvovio.signature.internal.pcl.parser.PclParser context) {
        super(context);

        initLookup();
    }

    /**
     * Builds a new OperatorEncoder from the current context. Both constructors call this as their
     * last step, so getLookup never returns null after construction.
     */
    private void initLookup() {
        lookup = new com.belvovio.signature.internal.c.a.a.g.encoding2.OperatorEncoder(context);
    }

    /**
     * Returns the same instance on every call, not a copy, so changes made through it are visible
     * to every holder of this table.
     */
    public OperatorEncoder getLookup() {
        return this.lookup;
    }

    /**
     * Called through the EncoderBase contract, not from this class. Because the inherited
     * operatorMap is filled here, registration order matters only where two calls use the same
     * key, and then the outcome depends on how addItem treats a key already present.
     */
    @Override
    void registerHandlers() {
        // This SpacingCommand comes from the layoutcommands package, while "(sH" maps to a
        // different SpacingCommand in drawingcommands. Likewise "&aG" and "*rA" map to two
        // different AlignmentCommand classes, which is why the package paths are written out.
        operatorMap.addItem("&lS", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.layoutcommands.SpacingCommand.class));
        operatorMap.addItem("&aG", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.layoutcommands.AlignmentCommand.class));
        operatorMap.addItem("&lU", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.engine.imaging.render.layout.LeftIndentCommand.class));
        operatorMap.addItem("&lZ", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.engine.imaging.render.layout.RightIndentCommand.class));
        operatorMap.addItem("&uD", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.engine.imaging.render.layout.WidthCommand.class));
        operatorMap.addItem("&aN", TypeUtils.typeOf(NudgeOp.class));
        operatorMap.addItem("%X", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.control.ResetRecord.class));
        operatorMap.addItem("*lO", TypeUtils.typeOf(LineOffsetOp.class));
        operatorMap.addItem("*vP", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.engine.imaging.render.layout.ResetCommand.class));

        operatorMap.addItem("&lX", TypeUtils.typeOf(com.belvovio.signature.internal.c.a.a.g.marker.PositionMarker.class));
        // A single-character key with no prefix punctuation, like "=" and "E" further down.
        operatorMap.addItem("9", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.StateRecovery.class));
        operatorMap.addItem("&kH", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.ScaleCode.class));
        operatorMap.addItem("&aL", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.LevelCode.class));
        operatorMap.addItem("&lD", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.CountCode.class));
        operatorMap.addItem("&lO", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.AlignCode.class));
        // "&l" is also the first two characters of many other keys here, such as "&lS", "&lA" and
        // "&lX". The map holds the short key and the longer ones side by side, so which entry an
        // input reaches depends on how the map is queried. "*b", "*r", "*t", "*v", "*c", "&a",
        // "*p" and "&p" follow the same pattern.
        operatorMap.addItem("&l", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.FontStyle2.class));
        operatorMap.addItem("&lA", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.TabStop.class));
        operatorMap.addItem("&lH", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.SymbolCode.class));
        operatorMap.addItem("&lL", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.BoolFlagCode.class));
        operatorMap.addItem("&aP", TypeUtils.typeOf(com.belvovio.signature.internal.formatcodes.PageRange.class));
        operatorMap.addItem("&aM", TypeUtils.typeOf(MarginCode.class));
        operatorMap.addItem("&lF", TypeUtils.typeOf(FlagCode.class));
        operatorMap.addItem("&lE", TypeUtils.typeOf(EnumCode.class));
        operatorMap.addItem("&lC", TypeUtils.typeOf(WidthCode.class));
        operatorMap.addItem("&nW", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.BlendModeCommand.class));
        operatorMap.addItem("*cE", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.StrokeWidthCommand.class));
        operatorMap.addItem("(sW", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.ShapeFillCommand.class));
        operatorMap.addItem("(fW", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.ShapeStyleCommand.class));
        operatorMap.addItem("&d@", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.ClearFlagCommand.class));
        operatorMap.addItem("*cF", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.ColorCommand.class));
        operatorMap.addItem(")sW", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.ParagraphFillCommand.class));
        operatorMap.addItem("*cD", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.CharSpacingCommand.class));
        // The key is a bare bracket pair with no letter, unlike the other "(" keys, which carry a
        // letter or digit after the bracket.
        operatorMap.addItem("()", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.DrawingAttributesCommand.class));
        operatorMap.addItem("(sV", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.HeightCommand.class));
        operatorMap.addItem("(sH", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.drawingcommands.SpacingCommand.class));
        operatorMap.addItem("&kS", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.FontSizeCommand.class));

        // One open and one close key per suffix character
        Character[] codePages = FontTables.getCodePageSuffixes();
        // The number of generated keys is twice the length of the array that FontTables returns.
        // An empty array adds none.
        for (Character suffix : codePages) {
            // Auto-unboxing: a null element in the suffix array would throw NullPointerException
            // at this line.
            char dataType = suffix;
            operatorMap.addItem(StringUtils.concat(new Object[]{"(", Character.valueOf(dataType)}), TypeUtils.typeOf(com.belvovio.signature.internal.drawing.commands.OpenGroupCommand.class));
            operatorMap.addItem(StringUtils.concat(new Object[]{")", Character.valueOf(dataType)}), TypeUtils.typeOf(CloseGroupCommand.class));
        }
        // Registered after the loop. If the suffix array contains 'X', the loop has already added
        // "(X" for OpenGroupCommand, and this call repeats the key with ImageCommand. The result
        // then depends on addItem's handling of duplicates, and moving this line above the loop
        // could change it.
        operatorMap.addItem("(X", TypeUtils.typeOf(ImageCommand.class));
        operatorMap.addItem("(3@", TypeUtils.typeOf(ToggleCommand.class));
        operatorMap.addItem("(sP", TypeUtils.typeOf(VisibilityCommand.class));
        operatorMap.addItem("(sB", TypeUtils.typeOf(ScaleCommand.class));
        operatorMap.addItem("(sS", TypeUtils.typeOf(StyleCommand.class));
        operatorMap.addItem("*cS", TypeUtils.typeOf(EmphasisCommand.class));
        operatorMap.addItem("*cR", TypeUtils.typeOf(OffsetCommand.class));
        operatorMap.addItem("&pX", TypeUtils.typeOf(ContainerCommand.class));
        operatorMap.addItem("(sT", TypeUtils.typeOf(FontNameCommand.class));
        operatorMap.addItem("&dD", TypeUtils.typeOf(FlagCommand.class));
        operatorMap.addItem("(-", TypeUtils.typeOf(TextCommand.class));

        operatorMap.addItem("*bM", TypeUtils.typeOf(com.belvovio.signature.internal.commands.LayerModeCommand.class));
        operatorMap.addItem("*tV", TypeUtils.typeOf(com.belvovio.signature.internal.commands.TextVerticalOffsetCommand.class));
        operatorMap.addItem("*tH", TypeUtils.typeOf(com.belvovio.signature.internal.commands.TextHorizontalOffsetCommand.class));
        operatorMap.addItem("*rC", TypeUtils.typeOf(com.belvovio.signature.internal.commands.DisableFlagCommand.class));
        operatorMap.addItem("*rB", TypeUtils.typeOf(com.belvovio.signature.internal.commands.EnableFlagCommand.class));
        // "*b" is a prefix of "*bM", "*bY", "*bV", "*bW" and "*bF", which are registered
        // separately with unrelated classes.
        operatorMap.addItem("*b", TypeUtils.typeOf(com.belvovio.signature.internal.commands.BoxDimensionsCommand.class));
        operatorMap.addItem("*rT", TypeUtils.typeOf(com.belvovio.signature.internal.commands.TableTopCommand.class));
        // "*r" is registered between longer "*r" keys, which shows that the table does not rely on
        // insertion order to tell prefixes from longer keys.
        operatorMap.addItem("*r", TypeUtils.typeOf(com.belvovio.signature.internal.commands.ShapeBoundsCommand.class));
        operatorMap.addItem("*t", TypeUtils.typeOf(com.belvovio.signature.internal.commands.TextStyleCommand.class));
        operatorMap.addItem("*rF", TypeUtils.typeOf(com.belvovio.signature.internal.commands.FrameIndexCommand.class));
        operatorMap.addItem("*tR", TypeUtils.typeOf(com.belvovio.signature.internal.commands.ResolutionCommand.class));
        operatorMap.addItem("*rS", TypeUtils.typeOf(com.belvovio.signature.internal.commands.IndexCommand.class));
        operatorMap.addItem("*bY", TypeUtils.typeOf(com.belvovio.signature.internal.commands.ColumnCommand.class));
        operatorMap.addItem("*rA", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.gridcommands.AlignmentCommand.class));
        operatorMap.addItem("*bV", TypeUtils.typeOf(com.belvovio.signature.internal.commands.XOffsetCommand.class));
        operatorMap.addItem("*bW", TypeUtils.typeOf(com.belvovio.signature.internal.commands.YOffsetCommand.class));

        // "*v" and "*c" map to compound records, while longer keys such as "*vO", "*cQ" and "*cW"
        // map to individual records. Both forms coexist in the same map.
        operatorMap.addItem("*v", TypeUtils.typeOf(com.belvovio.signature.internal.metafile.records3.FlagsCompoundRecord.class));
        operatorMap.addItem("*cQ", TypeUtils.typeOf(com.belvovio.signature.internal.metafile.records3.ModeRecord.class));
        // This IndexRecord is from staterecords. "%B" maps to a different IndexRecord from
        // datarecords, and "*vO" and "&sC" likewise map to two different ToggleRecord classes.
        operatorMap.addItem("*cG", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.staterecords.IndexRecord.class));
        operatorMap.addItem("*vO", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.staterecords.ToggleRecord.class));
        operatorMap.addItem("*vT", TypeUtils.typeOf(com.belvovio.signature.internal.metafile.records3.ModeValueRecord.class));
        operatorMap.addItem("*pR", TypeUtils.typeOf(com.belvovio.signature.internal.metafile.records3.PositionRecord.class));
        operatorMap.addItem("*vN", TypeUtils.typeOf(com.belvovio.signature.internal.metafile.records3.BoolRecord.class));
        operatorMap.addItem("*cW", TypeUtils.typeOf(com.belvovio.signature.internal.metafile.records3.SizeRecord.class));
        operatorMap.addItem("*c", TypeUtils.typeOf(com.belvovio.signature.internal.metafile.records3.StateCompoundRecord.class));

        operatorMap.addItem("*cP", TypeUtils.typeOf(com.belvovio.signature.internal.shared.imaging.core.printing.rectangle.FillPatternCommand.class));
        operatorMap.addItem("*cH", TypeUtils.typeOf(com.belvovio.signature.internal.shared.imaging.core.printing.rectangle.HorizontalPositionCommand.class));
        operatorMap.addItem("*cA", TypeUtils.typeOf(com.belvovio.signature.internal.shared.imaging.core.printing.rectangle.RectangleWidthCommand.class));
        operatorMap.addItem("*cV", TypeUtils.typeOf(com.belvovio.signature.internal.shared.imaging.core.printing.rectangle.VerticalPositionCommand.class));
        operatorMap.addItem("*cB", TypeUtils.typeOf(com.belvovio.signature.internal.shared.imaging.core.printing.rectangle.RectangleHeightCommand.class));

        // "&a" shares its prefix with "&aG", "&aN", "&aL", "&aP", "&aM", "&aC", "&aH", "&aV" and
        // "&aR". Each of those has its own handler class.
        operatorMap.addItem("&a", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.ShapeTransformOp.class));
        operatorMap.addItem("*p", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.RelativePositionOp.class));
        operatorMap.addItem("=", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.EndShapeOp.class));
        operatorMap.addItem("&aC", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.CharSpacingOp.class));
        operatorMap.addItem("&aH", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.HorizontalOp.class));
        operatorMap.addItem("*pX", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.XPositionOp.class));
        operatorMap.addItem("&kG", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.GroupOp.class));
        operatorMap.addItem("&fS", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.FlushOp.class));
        operatorMap.addItem("&aV", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.VerticalOp.class));
        operatorMap.addItem("&aR", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.RotationOp.class));
        operatorMap.addItem("*pY", TypeUtils.typeOf(com.belvovio.signature.internal.drawops.YPositionOp.class));

        // "%A" and "%B" are the only two-character "%" keys besides "%X". unitPattern describes a
        // longer "%" form with a signed digit before B.
        operatorMap.addItem("%A", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.OddEvenRecord.class));
        operatorMap.addItem("*cX", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.FloatSetRecordX.class));
        operatorMap.addItem("*cK", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.FloatSetRecordK.class));
        operatorMap.addItem("*cL", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.FloatSetRecordL.class));
        operatorMap.addItem("*cT", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.ClipRecord.class));
        // Package-qualified because the staterecords package also has an IndexRecord, registered
        // above under "*cG".
        operatorMap.addItem("%B", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.datarecords.IndexRecord.class));
        operatorMap.addItem("*cY", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.FloatSetRecordY.class));

        operatorMap.addItem("&sC", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.sessionrecords.ToggleRecord.class));
        // "E" is a bare single-letter key with no prefix punctuation. It maps to a control
        // ExitRecord, while the other control record, ResetRecord, sits under "%X".
        operatorMap.addItem("E", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.control.ExitRecord.class));

        operatorMap.addItem("*vI", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarVICommand.class));
        operatorMap.addItem("*vA", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarVACommand.class));
        operatorMap.addItem("*vB", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarVBCommand.class));
        operatorMap.addItem("*vC", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarVCCommand.class));
        operatorMap.addItem("*lW", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarLWCommand.class));
        operatorMap.addItem("*vW", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarVWCommand.class));
        operatorMap.addItem("*mW", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarMWCommand.class));
        operatorMap.addItem("*oW", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarOWCommand.class));
        operatorMap.addItem("*bF", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarBFCommand.class));
        operatorMap.addItem("*vS", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarVSCommand.class));
        operatorMap.addItem("*tI", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarTICommand.class));
        operatorMap.addItem("&bM", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.AmpBMCommand.class));
        // "&p" is both a key in its own right and the prefix of "&pC", "&pI", "&pS" and "&pX".
        // "&pX" is registered earlier with ContainerCommand.
        operatorMap.addItem("&p", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.AmpPCommand.class));
        operatorMap.addItem("&pC", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.AmpPCCommand.class));
        operatorMap.addItem("&pI", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.AmpPICommand.class));
        operatorMap.addItem("*pP", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarPPCommand.class));
        operatorMap.addItem("*tJ", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarTJCommand.class));
        operatorMap.addItem("&pS", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.AmpPSCommand.class));
        operatorMap.addItem("*rU", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarRUCommand.class));
        operatorMap.addItem("*iW", TypeUtils.typeOf(com.belvovio.signature.internal.core.engine.render.printing.graphicscommands.StarIWCommand.class));
        // The last two keys share the "&f" prefix with "&fS" (FlushOp) but map to element control
        // commands in another package.
        operatorMap.addItem("&fX", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.engine.imaging.render.control.ElementActionCommand.class));
        operatorMap.addItem("&fY", TypeUtils.typeOf(com.belvovio.signature.internal.drawing.engine.imaging.render.control.ElementSelectionCommand.class));
    }
}
