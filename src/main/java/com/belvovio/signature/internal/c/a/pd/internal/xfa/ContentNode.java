/*
 * Holds a node value drawn from one of the FormValueMapper enumerated types and re-parses incoming
 * text according to that type. isApplicable tests the runtime type of the current value against a
 * fixed chain of enumerated types, hands the string to the parser paired with the first match, and
 * stores the converted result through setValue. The stored value's type therefore chooses the
 * parser for every later call. A value of none of the listed types makes isApplicable throw
 * instead of returning false. createInstance carries the current value into a new node, and
 * getName exposes it as text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Describes a node whose value is one of the enumerated form value types.
 */
public class ContentNode extends Bindable {

    /// <summary>
    /// Creates a copy of the current instance.
    /// </summary>
    /// <returns>The new instance.</returns>
    @Override
    protected Bindable createInstance() {
        // Builds the copy with the no-argument constructor, so only what is set on the next line
        // carries over to the new node.
        ContentNode item = new ContentNode();
        // Carrying the value over matters beyond display: isApplicable picks its parser from the
        // value's type, so a copy without it would not follow the same branch and could reach the
        // throwing else.
        item.setValue(this.getValue());
        // Returned as Bindable, so callers that need ContentNode members must cast the result.
        return item;
    }

    /// <summary>
    /// Parses the given value into the enumerated type of the current value and stores it.
    /// </summary>
    /// <param name="value">The given value.</param>
    /// <returns>
    /// Always <c>true</c>; an unsupported value type throws.
    /// </returns>
    @Override
    public boolean isApplicable(String value) {
        // Nothing changes the value until a branch's setValue runs, so every test in the chain
        // sees the same value. The first test that passes decides the parser, and no later branch
        // is tried, which makes branch order matter if isOfType ever accepts one value for more
        // than one listed type. Example: a node holding a FlowDirection value fails every earlier
        // test, reaches the last branch, and has its value replaced by the converted result of
        // parseDirection.
        if (TypeConverter.isOfType(this.getValue(), FormValueMapper.LayoutKind.class)) {
            // The string is parsed before setValue is called, so if the parser throws, the
            // previously stored value stays in place. The converted result replaces the value
            // outright, and its type is what the next call to isApplicable will test.
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseLayout(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.BarcodeMode.class)) {
            // Every branch follows the same three steps: parse with the paired FormValueMapper
            // method, pass the result through TypeConverter.convertValue, then store it.
            // Supporting another type means adding a new test and parser pair before the final
            // else.
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseCompression(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.LineMode.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseFlag(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.UnitKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseSide(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.SignatureKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseCarrier(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.DocKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseTrigger(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.LockKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseOpenState(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.FileFormat2.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseVisibility(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.SubmitKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseInteraction(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.NumberingKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseEvent(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.MediumKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseOrientation(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.RefType.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseMarkShape(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.ScopeKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseToggle(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.CheckIcon.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseCheckIcon(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.ButtonShape.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseButtonShape(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.PositionKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseRoundness(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.WhenKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseBorderKind(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.LinkKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseAlignmentMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.FormatKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseFormat(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.RotationKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseDocumentMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.EncodingKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseFieldType(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.LineKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseScript(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.Side.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseCorner(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.SizeKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseRunMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.ActionKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseNamedValue(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.TargetKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseWhen(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.RefKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseScope(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.FieldKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseCellMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.RefMode.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseMedium(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.ExecMode.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseBoolMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.AutoState.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseOptionalMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.SlideDirection.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseSpanMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.CornerKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseSignMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.SignKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseTarget(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.CompressionKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseRefKind(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.AutoToggle.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseAutoState(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.ScriptMode.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseLineMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.CheckMode.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseFileFormat(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.BorderKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseNumbering(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.FontKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseOrderMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.Alignment.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseTextAlign(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.VerticalAlign.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseVerticalAlign(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.SpanKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseStrokeMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.OrderMode.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseEncodingMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.HighlightKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseSizeMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.TextAlign.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseBorderWidth(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.StrokeKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseHighlight(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.LocaleKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseRotation(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.TransferKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseFontMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.DuplexKind.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseLocale(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.BreakType.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseTransferMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.RunState.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseSubmitMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.CaptionPosition2.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseUnitMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.PageScope.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseCaptionMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.TextPosition.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseDuplexMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.CellSpan.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseSignatureMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.ExportMode.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseStateMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.ToggleState.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseLinkMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.OrderType.class)) {
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseBreakMode(value)));
        } else if (TypeConverter.isOfType(this.getValue(), FormValueMapper.FlowDirection.class)) {
            // Last listed type; a value whose type matches none of the tests above falls through
            // to the exception below.
            this.setValue(TypeConverter.convertValue(FormValueMapper.parseDirection(value)));
        } else {
            // Unlisted value types are rejected with ArgumentException3 rather than a false
            // result, so callers can read a true return as meaning a value was parsed and stored.
            // The message puts the input string in place of {0}; for input abc it reads Undeclared
            // type abc.
            throw new ArgumentException3(StringHelper.format("Undeclared type {0}", new Object[]{value}));
        }
        // Reached only after some branch has stored its converted result, which is why the method
        // never returns false.
        return true;
    }

    /// <summary>
    /// Gets the current value as a string.
    /// </summary>
    /// <value>
    /// The string form of the value.
    /// </value>
    @Override
    public String getName() {
        // Uses toString of the stored value, so the name reflects whatever isApplicable last
        // stored; a null value would throw NullPointerException here.
        return this.getValue().toString();
    }
}
