/*
 * Turns keyword strings into typed constant objects, and turns two of those constant types back
 * into capitalized display names. Most parsers look the string up in the shared valueNames table
 * and switch on the position it returns, so each case label is tied to where a keyword sits in
 * that table. Five parsers instead compare the string against literal words through
 * StringHelper.equals with the shared ignoreCase mode. An unmatched string ends in
 * ArgumentException3, except in parseVisibility, which falls back to a fifth value. Each result
 * type is a final nested FlagEnum subclass holding a fixed set of shared VALUE_n instances, and
 * several parsers read the same keyword but return different types.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FormValueMapper
{
	/**
	 * Comparison mode handed to StringHelper.equals by the five literal-matching parsers:
	 * parseCorner, parseAutoState, parseTextAlign, parseVerticalAlign and parseDirection. What the
	 * number selects is decided inside StringHelper, not here. The field is static but not final,
	 * so assigning it anywhere changes how all five of those parsers match.
	 */
	private static short ignoreCase = 3;
	// Keyword table; the parse methods switch on a keyword's position in it.
	private static final ElementTagIndex valueNames = new ElementTagIndex("even", "left", "right", "none", "1mod10", "1mod10_1mod11", "2mod10", "auto", "flateCompress", "below", "above", "aboveEmbedded", "belowEmbedded", "usCarrier", "internationalCarrier", "secureSymbol", "standardSymbol", "once", "dataRef", "global", "close", "open", "visible", "hidden", "inactive", "invisible", "contentArea", "pageArea", "pageEven", "pageOdd", "inverted", "outline", "push", "disabled", "error", "ignore", "warning", "bottom", "inline", "top", "optional", "required", "default", "check", "circle", "cross", "diamond", "square", "star", "round", "select", "exit", "userControl", "always", "multiSelect", "onEntry", "exportAndImport", "exportOnly", "importOnly", "solid", "dashDot", "dashDotDot", "dashed", "dotted", "embossed", "etched", "lowered", "raised", "off", "on", "host", "butt", "click", "change", "docClose", "docReady", "enter", "full", "indexChange", "initialize", "mouseDown", "mouseEnter", "mouseExit", "mouseUp", "postExecute", "postOpen", "postPrint", "postSave", "postSign", "postSubmit", "preExecute", "preOpen", "prePrint", "preSave", "preSign", "preSubmit", "ready", "validationState", "refOnly", "refAndDescendents", "nonInteractive", "protected", "readOnly", "position", "lr-tb", "rl-tb", "row", "table", "tb", "pair", "all", "word", "normal", "italic", "bold", "link", "embed", "include", "exclude", "any", "blank", "notBlank", "odd", "first", "last", "only", "rest", "orderedOccurrence", "duplexPaginated", "simplexPaginated", "crossHatch", "crossDiagonal", "diagonalLeft", "diagonalRight", "vertical", "horizontal", "toEdge", "toCenter", "sign", "clear", "verify", "manual", "name", "ordered", "choice", "unordered", "xdp", "formdata", "pdf", "urlencoded", "xfd", "xml", "next", "back", "down", "up", "base64", "package", "import", "remerge", "client", "both", "server", "fit", "actual", "height", "width", "filler", "author", "portrait", "landscape", "custom", "caption", "toolTip");
	
	/**
	 * Accepts "even", "left" and "right", the first three table entries, and returns VALUE_0,
	 * VALUE_1 and VALUE_2 in that order; for example "left" sits at position 1, so case 1 returns
	 * LayoutKind.VALUE_1. Because every case label in this class is a table position, inserting or
	 * reordering a keyword in valueNames shifts all later positions and silently retargets the
	 * labels that point at them.
	 */
	static FormValueMapper.LayoutKind parseLayout(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 0:
				return FormValueMapper.LayoutKind.VALUE_0;
			case 1:
				return FormValueMapper.LayoutKind.VALUE_1;
			case 2:
				return FormValueMapper.LayoutKind.VALUE_2;
			default:
				// Anything else is rejected with the input as the message, including a keyword
				// that exists in the table at another position, such as "none" at 3.
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Accepts "none" (3), "1mod10" (4), "1mod10_1mod11" (5), "2mod10" (6) and "auto" (7), mapping
	 * that unbroken run onto BarcodeMode VALUE_0 to VALUE_4 in order, so the ordinal is the table
	 * position minus 3; "2mod10" at 6 gives VALUE_3.
	 */
	static FormValueMapper.BarcodeMode parseCompression(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.BarcodeMode.VALUE_0;
			case 4:
				return FormValueMapper.BarcodeMode.VALUE_1;
			case 5:
				return FormValueMapper.BarcodeMode.VALUE_2;
			case 6:
				return FormValueMapper.BarcodeMode.VALUE_3;
			case 7:
				return FormValueMapper.BarcodeMode.VALUE_4;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "none" (3) gives LineMode.VALUE_0 and "flateCompress" (8) gives VALUE_1. The two keywords
	 * are not adjacent in the table, so each label has to be checked on its own if entries move.
	 */
	static FormValueMapper.LineMode parseFlag(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.LineMode.VALUE_0;
			case 8:
				return FormValueMapper.LineMode.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "below" (9), "above" (10), "aboveEmbedded" (11) and "belowEmbedded" (12) give UnitKind
	 * VALUE_0 to VALUE_3, while "none" is placed last as VALUE_4 even though its case label comes
	 * first; the order of the cases does not decide the ordinal.
	 */
	static FormValueMapper.UnitKind parseSide(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.UnitKind.VALUE_4;
			case 9:
				return FormValueMapper.UnitKind.VALUE_0;
			case 10:
				return FormValueMapper.UnitKind.VALUE_1;
			case 11:
				return FormValueMapper.UnitKind.VALUE_2;
			case 12:
				return FormValueMapper.UnitKind.VALUE_3;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * The four consecutive keywords "usCarrier" through "standardSymbol" at positions 13 to 16
	 * become SignatureKind VALUE_0 to VALUE_3, so the ordinal is the position minus 13;
	 * "secureSymbol" at 15 yields VALUE_2.
	 */
	static FormValueMapper.SignatureKind parseCarrier(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 13:
				return FormValueMapper.SignatureKind.VALUE_0;
			case 14:
				return FormValueMapper.SignatureKind.VALUE_1;
			case 15:
				return FormValueMapper.SignatureKind.VALUE_2;
			case 16:
				return FormValueMapper.SignatureKind.VALUE_3;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "once" (17), "dataRef" (18) and "global" (19) give DocKind VALUE_0 to VALUE_2, and "none"
	 * (3) is given the last value, VALUE_3.
	 */
	static FormValueMapper.DocKind parseTrigger(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.DocKind.VALUE_3;
			case 17:
				return FormValueMapper.DocKind.VALUE_0;
			case 18:
				return FormValueMapper.DocKind.VALUE_1;
			case 19:
				return FormValueMapper.DocKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Accepts "close" (20) and "open" (21) as LockKind VALUE_0 and VALUE_1. Position 21 is also
	 * read by parseScope, where "open" produces a RefKind instead.
	 */
	static FormValueMapper.LockKind parseOpenState(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 20:
				return FormValueMapper.LockKind.VALUE_0;
			case 21:
				return FormValueMapper.LockKind.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Maps "visible", "hidden", "inactive" and "invisible" at positions 22 to 25 to FileFormat2
	 * VALUE_0 to VALUE_3.
	 */
	static FormValueMapper.FileFormat2 parseVisibility(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 22:
				return FormValueMapper.FileFormat2.VALUE_0;
			case 23:
				return FormValueMapper.FileFormat2.VALUE_1;
			case 24:
				return FormValueMapper.FileFormat2.VALUE_2;
			case 25:
				return FormValueMapper.FileFormat2.VALUE_3;
			// Unlike the other table-based parsers in this class, no string is rejected: any word
			// not listed above, whether absent from the table or present at another position,
			// comes back as VALUE_4, so a misspelled keyword and a deliberate fifth state give the
			// same result.
			default:
				return FormValueMapper.FileFormat2.VALUE_4;
		}
	}
	
	/**
	 * "auto" (7) gives SubmitKind.VALUE_0, and the adjacent block "contentArea", "pageArea",
	 * "pageEven", "pageOdd" (26 to 29) gives VALUE_1 to VALUE_4; "pageEven" at 28 yields VALUE_3.
	 * parseTarget reads positions 26 and 27 too but returns SignKind values.
	 */
	static FormValueMapper.SubmitKind parseInteraction(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 7:
				return FormValueMapper.SubmitKind.VALUE_0;
			case 26:
				return FormValueMapper.SubmitKind.VALUE_1;
			case 27:
				return FormValueMapper.SubmitKind.VALUE_2;
			case 28:
				return FormValueMapper.SubmitKind.VALUE_3;
			case 29:
				return FormValueMapper.SubmitKind.VALUE_4;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "inverted" (30) is NumberingKind.VALUE_0, "none" (3) is slotted in as VALUE_1, and "outline"
	 * (31) and "push" (32) take VALUE_2 and VALUE_3, so the ordinals do not follow table order.
	 */
	static FormValueMapper.NumberingKind parseEvent(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.NumberingKind.VALUE_1;
			case 30:
				return FormValueMapper.NumberingKind.VALUE_0;
			case 31:
				return FormValueMapper.NumberingKind.VALUE_2;
			case 32:
				return FormValueMapper.NumberingKind.VALUE_3;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Maps the four consecutive keywords "disabled", "error", "ignore" and "warning" (33 to 36) to
	 * MediumKind VALUE_0 to VALUE_3 in table order.
	 */
	static FormValueMapper.MediumKind parseOrientation(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 33:
				return FormValueMapper.MediumKind.VALUE_0;
			case 34:
				return FormValueMapper.MediumKind.VALUE_1;
			case 35:
				return FormValueMapper.MediumKind.VALUE_2;
			case 36:
				return FormValueMapper.MediumKind.VALUE_3;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Five positions feed RefType in an interleaved order: "left" (1) is VALUE_0, "bottom" (37)
	 * VALUE_1, "inline" (38) VALUE_2, "right" (2) VALUE_3 and "top" (39) VALUE_4, so neither table
	 * order nor case order gives the ordinal.
	 */
	static FormValueMapper.RefType parseMarkShape(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 1:
				return FormValueMapper.RefType.VALUE_0;
			case 2:
				return FormValueMapper.RefType.VALUE_3;
			case 37:
				return FormValueMapper.RefType.VALUE_1;
			case 38:
				return FormValueMapper.RefType.VALUE_2;
			case 39:
				return FormValueMapper.RefType.VALUE_4;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "optional" (40) and "required" (41) become ScopeKind VALUE_0 and VALUE_1. parseSubmitMode
	 * reads the same two positions but returns RunState, so the caller chooses the result type by
	 * choosing the method.
	 */
	static FormValueMapper.ScopeKind parseToggle(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 40:
				return FormValueMapper.ScopeKind.VALUE_0;
			case 41:
				return FormValueMapper.ScopeKind.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Reverses parseCheckIcon into a capitalized name. The labels 0 to 6 are the numbers CheckIcon
	 * passes to its constructor as ORDINAL_0 to ORDINAL_6, so parseCheckIcon("cross") followed by
	 * this method gives "Cross", not the lower-case table word. A null argument fails at the
	 * getValue() call with a NullPointerException.
	 */
	static String checkIconName(CheckIcon val)
	{
		switch (val.getValue())
		{
			case 0:
				return "Default";
			case 1:
				return "Check";
			case 2:
				return "Circle";
			case 3:
				return "Cross";
			case 4:
				return "Diamond";
			case 5:
				return "Square";
			case 6:
				return "Star";
			// A number outside 0 to 6 is reported as "Default", the same text as ordinal 0, so
			// this method does not throw for an unexpected value.
			default:
				return "Default";
		}
	}
	
	/**
	 * Returns "Square" for ordinal 0 and "Round" for ordinal 1, matching the keywords "square" and
	 * "round" that parseButtonShape reads. Every branch, including the fallback, returns a
	 * non-null string, so an unexpected number also comes out as "Square".
	 */
	static String buttonShapeName(ButtonShape val)
	{
		switch (val.getValue())
		{
			case 0:
				return "Square";
			case 1:
				return "Round";
			default:
				return "Square";
		}
	}
	
	/**
	 * The seven consecutive keywords "default" through "star" (positions 42 to 48) map in order to
	 * CheckIcon VALUE_0 to VALUE_6, which is the order checkIconName's labels expect; reordering
	 * either side breaks the round trip between the two methods.
	 */
	static CheckIcon parseCheckIcon(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 42:
				return CheckIcon.VALUE_0;
			case 43:
				return CheckIcon.VALUE_1;
			case 44:
				return CheckIcon.VALUE_2;
			case 45:
				return CheckIcon.VALUE_3;
			case 46:
				return CheckIcon.VALUE_4;
			case 47:
				return CheckIcon.VALUE_5;
			case 48:
				return CheckIcon.VALUE_6;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "square" (47) gives ButtonShape.VALUE_0 and "round" (49) gives VALUE_1; "star" (48), which
	 * sits between them in the table, is rejected here.
	 */
	static ButtonShape parseButtonShape(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 47:
				return ButtonShape.VALUE_0;
			case 49:
				return FormValueMapper.ButtonShape.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "select" (50) and "exit" (51) become PositionKind VALUE_0 and VALUE_1. "exit" is also
	 * accepted by parseNamedValue, which turns it into ActionKind.VALUE_5.
	 */
	static FormValueMapper.PositionKind parseRoundness(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 50:
				return FormValueMapper.PositionKind.VALUE_0;
			case 51:
				return FormValueMapper.PositionKind.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Maps "userControl", "always", "multiSelect" and "onEntry" (52 to 55) to WhenKind VALUE_0 to
	 * VALUE_3, so the ordinal is the position minus 52.
	 */
	static FormValueMapper.WhenKind parseBorderKind(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 52:
				return FormValueMapper.WhenKind.VALUE_0;
			case 53:
				return FormValueMapper.WhenKind.VALUE_1;
			case 54:
				return FormValueMapper.WhenKind.VALUE_2;
			case 55:
				return FormValueMapper.WhenKind.VALUE_3;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "exportAndImport" (56), "exportOnly" (57) and "importOnly" (58) give LinkKind VALUE_0 to
	 * VALUE_2 in table order.
	 */
	static FormValueMapper.LinkKind parseAlignmentMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 56:
				return FormValueMapper.LinkKind.VALUE_0;
			case 57:
				return FormValueMapper.LinkKind.VALUE_1;
			case 58:
				return FormValueMapper.LinkKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Accepts the same two keywords as parseButtonShape, "square" (47) and "round" (49), but
	 * returns FormatKind; the two methods share nothing but the table, so both need changing by
	 * hand if either keyword moves.
	 */
	static FormValueMapper.FormatKind parseShape(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 47:
				return FormValueMapper.FormatKind.VALUE_0;
			case 49:
				return FormValueMapper.FormatKind.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Nine consecutive keywords from "solid" (59) to "raised" (67) map to RotationKind VALUE_0 to
	 * VALUE_8, so the ordinal is the position minus 59; "dotted" at 63 yields VALUE_4.
	 */
	static FormValueMapper.RotationKind parseDocumentMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 59:
				return FormValueMapper.RotationKind.VALUE_0;
			case 60:
				return FormValueMapper.RotationKind.VALUE_1;
			case 61:
				return FormValueMapper.RotationKind.VALUE_2;
			case 62:
				return FormValueMapper.RotationKind.VALUE_3;
			case 63:
				return FormValueMapper.RotationKind.VALUE_4;
			case 64:
				return FormValueMapper.RotationKind.VALUE_5;
			case 65:
				return FormValueMapper.RotationKind.VALUE_6;
			case 66:
				return FormValueMapper.RotationKind.VALUE_7;
			case 67:
				return FormValueMapper.RotationKind.VALUE_8;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "auto" (7), "off" (68) and "on" (69) give EncodingKind VALUE_0 to VALUE_2. parseAutoState
	 * takes the same three words but matches them through StringHelper.equals and the ignoreCase
	 * mode rather than the table, and returns AutoToggle.
	 */
	static FormValueMapper.EncodingKind parseFieldType(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 7:
				return FormValueMapper.EncodingKind.VALUE_0;
			case 68:
				return FormValueMapper.EncodingKind.VALUE_1;
			case 69:
				return FormValueMapper.EncodingKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "host" (70) is LineKind.VALUE_0 and "none" (3) is VALUE_1, the reverse of their table order.
	 */
	static FormValueMapper.LineKind parseScript(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.LineKind.VALUE_1;
			case 70:
				return FormValueMapper.LineKind.VALUE_0;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Tests the input against nine literal position words in turn with StringHelper.equals and the
	 * shared ignoreCase mode, returning at the first match; none of these words is in valueNames,
	 * so the table lookup would not find them. "topleft" gives VALUE_0 while "topcenter" and
	 * "topright" give VALUE_7 and VALUE_8, so Side ordinals do not follow a row or column layout.
	 */
	static Side parseCorner(String val)
	{
		if (StringHelper.equals(val, "topleft", ignoreCase))
			return Side.VALUE_0;
		if (StringHelper.equals(val, "bottomcenter", ignoreCase))
			return Side.VALUE_1;
		if (StringHelper.equals(val, "bottomleft", ignoreCase))
			return Side.VALUE_2;
		if (StringHelper.equals(val, "bottomright", ignoreCase))
			return Side.VALUE_3;
		if (StringHelper.equals(val, "middlecenter", ignoreCase))
			return Side.VALUE_4;
		if (StringHelper.equals(val, "middleleft", ignoreCase))
			return Side.VALUE_5;
		if (StringHelper.equals(val, "middleright", ignoreCase))
			return Side.VALUE_6;
		if (StringHelper.equals(val, "topcenter", ignoreCase))
			return Side.VALUE_7;
		if (StringHelper.equals(val, "topright", ignoreCase))
			return Side.VALUE_8;
		// Reached when none of the nine comparisons matched; the rejected input becomes the
		// message.
		throw new ArgumentException3(val);
	}
	
	/**
	 * "square" (47) is SizeKind.VALUE_0, "butt" (71) is VALUE_1 and "round" (49) is VALUE_2,
	 * making SizeKind a third type built from the two keywords that parseButtonShape and
	 * parseShape also read.
	 */
	static FormValueMapper.SizeKind parseRunMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 47:
				return FormValueMapper.SizeKind.VALUE_0;
			case 49:
				return FormValueMapper.SizeKind.VALUE_2;
			case 71:
				return FormValueMapper.SizeKind.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * The largest mapping, 27 keywords onto ActionKind VALUE_0 to VALUE_26. Positions 72 to 76
	 * ("click" to "enter") give VALUE_0 to VALUE_4, "exit" at 51 is spliced in as VALUE_5, and
	 * positions 77 to 97 ("full" to "validationState") give VALUE_6 to VALUE_26.
	 */
	static FormValueMapper.ActionKind parseNamedValue(String val)
	{
		switch (valueNames.indexOf(val))
		{
			// Listed first by its label but fifth-from-zero in ActionKind's ordinal order, between
			// "enter" and "full".
			case 51:
				return FormValueMapper.ActionKind.VALUE_5;
			case 72:
				return FormValueMapper.ActionKind.VALUE_0;
			case 73:
				return FormValueMapper.ActionKind.VALUE_1;
			case 74:
				return FormValueMapper.ActionKind.VALUE_2;
			case 75:
				return FormValueMapper.ActionKind.VALUE_3;
			case 76:
				return FormValueMapper.ActionKind.VALUE_4;
			// From here on each label is the ordinal plus 71, one less than in the block above
			// because VALUE_5 went to "exit"; "postSign" at 88 yields VALUE_17.
			case 77:
				return FormValueMapper.ActionKind.VALUE_6;
			case 78:
				return FormValueMapper.ActionKind.VALUE_7;
			case 79:
				return FormValueMapper.ActionKind.VALUE_8;
			case 80:
				return FormValueMapper.ActionKind.VALUE_9;
			case 81:
				return FormValueMapper.ActionKind.VALUE_10;
			case 82:
				return FormValueMapper.ActionKind.VALUE_11;
			case 83:
				return FormValueMapper.ActionKind.VALUE_12;
			case 84:
				return FormValueMapper.ActionKind.VALUE_13;
			case 85:
				return FormValueMapper.ActionKind.VALUE_14;
			case 86:
				return FormValueMapper.ActionKind.VALUE_15;
			case 87:
				return FormValueMapper.ActionKind.VALUE_16;
			case 88:
				return FormValueMapper.ActionKind.VALUE_17;
			case 89:
				return FormValueMapper.ActionKind.VALUE_18;
			case 90:
				return FormValueMapper.ActionKind.VALUE_19;
			case 91:
				return FormValueMapper.ActionKind.VALUE_20;
			case 92:
				return FormValueMapper.ActionKind.VALUE_21;
			case 93:
				return FormValueMapper.ActionKind.VALUE_22;
			case 94:
				return FormValueMapper.ActionKind.VALUE_23;
			case 95:
				return FormValueMapper.ActionKind.VALUE_24;
			case 96:
				return FormValueMapper.ActionKind.VALUE_25;
			case 97:
				return FormValueMapper.ActionKind.VALUE_26;
			// Any keyword outside these 27 positions is rejected, including near neighbours in the
			// table such as "select" (50) and "refOnly" (98).
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "refOnly" (98) and "refAndDescendents" (99) give TargetKind VALUE_0 and VALUE_1.
	 */
	static FormValueMapper.TargetKind parseWhen(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 98:
				return FormValueMapper.TargetKind.VALUE_0;
			case 99:
				return FormValueMapper.TargetKind.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "open" (21) is RefKind.VALUE_0, followed by "nonInteractive", "protected" and "readOnly"
	 * (100 to 102) as VALUE_1 to VALUE_3, so for that run the ordinal is the position minus 99.
	 */
	static FormValueMapper.RefKind parseScope(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 21:
				return FormValueMapper.RefKind.VALUE_0;
			case 100:
				return FormValueMapper.RefKind.VALUE_1;
			case 101:
				return FormValueMapper.RefKind.VALUE_2;
			case 102:
				return FormValueMapper.RefKind.VALUE_3;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Six consecutive keywords from "position" (103) to "tb" (108), including the hyphenated table
	 * entries "lr-tb" and "rl-tb", map to FieldKind VALUE_0 to VALUE_5; "row" at 106 yields
	 * VALUE_3.
	 */
	static FormValueMapper.FieldKind parseCellMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 103:
				return FormValueMapper.FieldKind.VALUE_0;
			case 104:
				return FormValueMapper.FieldKind.VALUE_1;
			case 105:
				return FormValueMapper.FieldKind.VALUE_2;
			case 106:
				return FormValueMapper.FieldKind.VALUE_3;
			case 107:
				return FormValueMapper.FieldKind.VALUE_4;
			case 108:
				return FormValueMapper.FieldKind.VALUE_5;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "none" (3) is RefMode.VALUE_0 and "pair" (109) is VALUE_1.
	 */
	static FormValueMapper.RefMode parseMedium(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.RefMode.VALUE_0;
			case 109:
				return FormValueMapper.RefMode.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "all" (110) and "word" (111) give ExecMode VALUE_0 and VALUE_1; "all" also appears in
	 * parseRefKind, where it is CompressionKind.VALUE_1.
	 */
	static FormValueMapper.ExecMode parseBoolMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 110:
				return FormValueMapper.ExecMode.VALUE_0;
			case 111:
				return FormValueMapper.ExecMode.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "normal" (112) is AutoState.VALUE_0 and "italic" (113) is VALUE_1; the next entry, "bold"
	 * (114), is not accepted here.
	 */
	static FormValueMapper.AutoState parseOptionalMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 112:
				return FormValueMapper.AutoState.VALUE_0;
			case 113:
				return FormValueMapper.AutoState.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Shares "normal" (112) with parseOptionalMode as VALUE_0 but pairs it with "bold" (114) as
	 * VALUE_1, skipping "italic", and returns SlideDirection.
	 */
	static FormValueMapper.SlideDirection parseSpanMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 112:
				return FormValueMapper.SlideDirection.VALUE_0;
			case 114:
				return FormValueMapper.SlideDirection.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "link" (115) gives CornerKind.VALUE_0 and "embed" (116) gives VALUE_1.
	 */
	static FormValueMapper.CornerKind parseSignMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 115:
				return FormValueMapper.CornerKind.VALUE_0;
			case 116:
				return FormValueMapper.CornerKind.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "none" (3), "contentArea" (26) and "pageArea" (27) give SignKind VALUE_0 to VALUE_2;
	 * "pageEven" and "pageOdd", which parseInteraction accepts, throw here.
	 */
	static FormValueMapper.SignKind parseTarget(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.SignKind.VALUE_0;
			case 26:
				return FormValueMapper.SignKind.VALUE_1;
			case 27:
				return FormValueMapper.SignKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "include" (117) is CompressionKind.VALUE_0, "all" (110) is placed in the middle as VALUE_1,
	 * and "exclude" (118) is VALUE_2.
	 */
	static FormValueMapper.CompressionKind parseRefKind(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 110:
				return FormValueMapper.CompressionKind.VALUE_1;
			case 117:
				return FormValueMapper.CompressionKind.VALUE_0;
			case 118:
				return FormValueMapper.CompressionKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Compares the input with "auto", "off" and "on" in that order through StringHelper.equals and
	 * the shared ignoreCase mode, returning AutoToggle VALUE_0 to VALUE_2 for the first that
	 * matches.
	 */
	static FormValueMapper.AutoToggle parseAutoState(String val)
	{
		if (StringHelper.equals(val, "auto", ignoreCase))
			return FormValueMapper.AutoToggle.VALUE_0;
		if (StringHelper.equals(val, "off", ignoreCase))
			return FormValueMapper.AutoToggle.VALUE_1;
		if (StringHelper.equals(val, "on", ignoreCase))
			return FormValueMapper.AutoToggle.VALUE_2;
		// Unlike the table-based parsers, the exception is built from the literal text "val", not
		// from the rejected input.
		throw new ArgumentException3("val");
	}
	
	/**
	 * "any" (119), "blank" (120) and "notBlank" (121) map to ScriptMode VALUE_0 to VALUE_2 in
	 * table order.
	 */
	static FormValueMapper.ScriptMode parseLineMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 119:
				return FormValueMapper.ScriptMode.VALUE_0;
			case 120:
				return FormValueMapper.ScriptMode.VALUE_1;
			case 121:
				return FormValueMapper.ScriptMode.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "any" (119) is CheckMode.VALUE_0, "even" (0) is VALUE_1 and "odd" (122) is VALUE_2; "even"
	 * is also the word parseLayout maps to LayoutKind.VALUE_0.
	 */
	static FormValueMapper.CheckMode parseFileFormat(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 0:
				return FormValueMapper.CheckMode.VALUE_1;
			case 119:
				return FormValueMapper.CheckMode.VALUE_0;
			case 122:
				return FormValueMapper.CheckMode.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "any" (119) is BorderKind.VALUE_0 and the run "first", "last", "only", "rest" (123 to 126)
	 * is VALUE_1 to VALUE_4, so for that run the ordinal is the position minus 122.
	 */
	static FormValueMapper.BorderKind parseNumbering(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 119:
				return FormValueMapper.BorderKind.VALUE_0;
			case 123:
				return FormValueMapper.BorderKind.VALUE_1;
			case 124:
				return FormValueMapper.BorderKind.VALUE_2;
			case 125:
				return FormValueMapper.BorderKind.VALUE_3;
			case 126:
				return FormValueMapper.BorderKind.VALUE_4;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "orderedOccurrence", "duplexPaginated" and "simplexPaginated" (127 to 129) map to FontKind
	 * VALUE_0 to VALUE_2.
	 */
	static FormValueMapper.FontKind parseOrderMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 127:
				return FormValueMapper.FontKind.VALUE_0;
			case 128:
				return FormValueMapper.FontKind.VALUE_1;
			case 129:
				return FormValueMapper.FontKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Tries six literals in order, "left", "center", "justify", "justifyall", "radix" and "right",
	 * with StringHelper.equals and the shared ignoreCase mode, returning Alignment VALUE_0 to
	 * VALUE_5 for the first that matches. It matches words directly rather than through
	 * valueNames, where only "left" and "right" appear.
	 */
	static Alignment parseTextAlign(String val)
	{
		if (StringHelper.equals(val, "left", ignoreCase))
			return Alignment.VALUE_0;
		if (StringHelper.equals(val, "center", ignoreCase))
			return Alignment.VALUE_1;
		if (StringHelper.equals(val, "justify", ignoreCase))
			return Alignment.VALUE_2;
		if (StringHelper.equals(val, "justifyall", ignoreCase))
			return Alignment.VALUE_3;
		if (StringHelper.equals(val, "radix", ignoreCase))
			return Alignment.VALUE_4;
		if (StringHelper.equals(val, "right", ignoreCase))
			return Alignment.VALUE_5;
		// As in parseAutoState, the exception carries the literal "val" instead of the input.
		throw new ArgumentException3("val");
	}
	
	/**
	 * Compares with "top", "bottom" and "middle" in that order, returning VerticalAlign VALUE_0 to
	 * VALUE_2; the table positions of "top" (39) and "bottom" (37) play no part here.
	 */
	static VerticalAlign parseVerticalAlign(String val)
	{
		if (StringHelper.equals(val, "top", ignoreCase))
			return VerticalAlign.VALUE_0;
		if (StringHelper.equals(val, "bottom", ignoreCase))
			return VerticalAlign.VALUE_1;
		if (StringHelper.equals(val, "middle", ignoreCase))
			return VerticalAlign.VALUE_2;
		throw new ArgumentException3(val);
	}
	
	/**
	 * Six consecutive keywords "crossHatch" to "horizontal" (130 to 135) give SpanKind VALUE_0 to
	 * VALUE_5; "diagonalRight" at 133 yields VALUE_3.
	 */
	static FormValueMapper.SpanKind parseStrokeMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 130:
				return FormValueMapper.SpanKind.VALUE_0;
			case 131:
				return FormValueMapper.SpanKind.VALUE_1;
			case 132:
				return FormValueMapper.SpanKind.VALUE_2;
			case 133:
				return FormValueMapper.SpanKind.VALUE_3;
			case 134:
				return FormValueMapper.SpanKind.VALUE_4;
			case 135:
				return FormValueMapper.SpanKind.VALUE_5;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "toEdge" (136) is OrderMode.VALUE_0 and "toCenter" (137) is VALUE_1.
	 */
	static FormValueMapper.OrderMode parseEncodingMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 136:
				return FormValueMapper.OrderMode.VALUE_0;
			case 137:
				return FormValueMapper.OrderMode.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "sign", "clear" and "verify" (138 to 140) give HighlightKind VALUE_0 to VALUE_2.
	 */
	static FormValueMapper.HighlightKind parseSizeMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 138:
				return FormValueMapper.HighlightKind.VALUE_0;
			case 139:
				return FormValueMapper.HighlightKind.VALUE_1;
			case 140:
				return FormValueMapper.HighlightKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "manual" (141) is TextAlign.VALUE_0 and "auto" (7) is VALUE_1; the cases are listed in the
	 * reverse of ordinal order.
	 */
	static TextAlign parseBorderWidth(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 7:
				return TextAlign.VALUE_1;
			case 141:
				return TextAlign.VALUE_0;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "name" (142) is StrokeKind.VALUE_0 and "none" (3) is VALUE_1; parseBreakMode also reads
	 * position 142 and gives OrderType.VALUE_2 for it.
	 */
	static FormValueMapper.StrokeKind parseHighlight(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.StrokeKind.VALUE_1;
			case 142:
				return FormValueMapper.StrokeKind.VALUE_0;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "ordered", "choice" and "unordered" (143 to 145) map to LocaleKind VALUE_0 to VALUE_2.
	 */
	static FormValueMapper.LocaleKind parseRotation(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 143:
				return FormValueMapper.LocaleKind.VALUE_0;
			case 144:
				return FormValueMapper.LocaleKind.VALUE_1;
			case 145:
				return FormValueMapper.LocaleKind.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Six consecutive keywords "xdp", "formdata", "pdf", "urlencoded", "xfd" and "xml" (146 to
	 * 151) give TransferKind VALUE_0 to VALUE_5; "urlencoded" at 149 yields VALUE_3.
	 */
	static FormValueMapper.TransferKind parseFontMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 146:
				return FormValueMapper.TransferKind.VALUE_0;
			case 147:
				return FormValueMapper.TransferKind.VALUE_1;
			case 148:
				return FormValueMapper.TransferKind.VALUE_2;
			case 149:
				return FormValueMapper.TransferKind.VALUE_3;
			case 150:
				return FormValueMapper.TransferKind.VALUE_4;
			case 151:
				return FormValueMapper.TransferKind.VALUE_5;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Seven keywords from three parts of the table feed DuplexKind: "next", "back", "down" (152 to
	 * 154) are VALUE_0 to VALUE_2, "first" (123) is VALUE_3, "left" (1) and "right" (2) are
	 * VALUE_4 and VALUE_5, and "up" (155) is VALUE_6.
	 */
	static FormValueMapper.DuplexKind parseLocale(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 1:
				return FormValueMapper.DuplexKind.VALUE_4;
			case 2:
				return FormValueMapper.DuplexKind.VALUE_5;
			case 123:
				return FormValueMapper.DuplexKind.VALUE_3;
			case 152:
				return FormValueMapper.DuplexKind.VALUE_0;
			case 153:
				return FormValueMapper.DuplexKind.VALUE_1;
			case 154:
				return FormValueMapper.DuplexKind.VALUE_2;
			case 155:
				return FormValueMapper.DuplexKind.VALUE_6;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "warning" (36) is BreakType.VALUE_0, "disabled" (33) VALUE_1 and "error" (34) VALUE_2;
	 * "ignore" (35), which parseOrientation accepts, has no case and throws here.
	 */
	static FormValueMapper.BreakType parseTransferMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 33:
				return FormValueMapper.BreakType.VALUE_1;
			case 34:
				return FormValueMapper.BreakType.VALUE_2;
			case 36:
				return FormValueMapper.BreakType.VALUE_0;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Reads the same two positions as parseToggle, "optional" (40) and "required" (41), and
	 * returns them as RunState VALUE_0 and VALUE_1.
	 */
	static FormValueMapper.RunState parseSubmitMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 40:
				return FormValueMapper.RunState.VALUE_0;
			case 41:
				return FormValueMapper.RunState.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "none" (3) is CaptionPosition2.VALUE_0, then "base64" (156) and "package" (157) are VALUE_1
	 * and VALUE_2.
	 */
	static FormValueMapper.CaptionPosition2 parseUnitMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.CaptionPosition2.VALUE_0;
			case 156:
				return FormValueMapper.CaptionPosition2.VALUE_1;
			case 157:
				return FormValueMapper.CaptionPosition2.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "import" (158) and "remerge" (159) give PageScope VALUE_0 and VALUE_1.
	 */
	static FormValueMapper.PageScope parseCaptionMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 158:
				return FormValueMapper.PageScope.VALUE_0;
			case 159:
				return FormValueMapper.PageScope.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "client", "both" and "server" (160 to 162) give TextPosition VALUE_0 to VALUE_2.
	 */
	static FormValueMapper.TextPosition parseDuplexMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 160:
				return FormValueMapper.TextPosition.VALUE_0;
			case 161:
				return FormValueMapper.TextPosition.VALUE_1;
			case 162:
				return FormValueMapper.TextPosition.VALUE_2;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "fit", "actual" and "height" (163 to 165) are CellSpan VALUE_0 to VALUE_2, "none" (3) takes
	 * VALUE_3, and "width" (166) lands on VALUE_4, one past where its table neighbours would put
	 * it.
	 */
	static FormValueMapper.CellSpan parseSignatureMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 3:
				return FormValueMapper.CellSpan.VALUE_3;
			case 163:
				return FormValueMapper.CellSpan.VALUE_0;
			case 164:
				return FormValueMapper.CellSpan.VALUE_1;
			case 165:
				return FormValueMapper.CellSpan.VALUE_2;
			case 166:
				return FormValueMapper.CellSpan.VALUE_4;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "filler" (167) is ExportMode.VALUE_0 and "author" (168) is VALUE_1.
	 */
	static FormValueMapper.ExportMode parseStateMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 167:
				return FormValueMapper.ExportMode.VALUE_0;
			case 168:
				return FormValueMapper.ExportMode.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "portrait" (169) and "landscape" (170) give ToggleState VALUE_0 and VALUE_1.
	 */
	static FormValueMapper.ToggleState parseLinkMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 169:
				return FormValueMapper.ToggleState.VALUE_0;
			case 170:
				return FormValueMapper.ToggleState.VALUE_1;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * "custom" (171) and "caption" (172) are OrderType VALUE_0 and VALUE_1, "name" (142) is
	 * VALUE_2, and "toolTip" (173), the last table entry, is VALUE_3.
	 */
	static FormValueMapper.OrderType parseBreakMode(String val)
	{
		switch (valueNames.indexOf(val))
		{
			case 142:
				return FormValueMapper.OrderType.VALUE_2;
			case 171:
				return FormValueMapper.OrderType.VALUE_0;
			case 172:
				return FormValueMapper.OrderType.VALUE_1;
			case 173:
				return FormValueMapper.OrderType.VALUE_3;
			default:
				throw new ArgumentException3(val);
		}
	}
	
	/**
	 * Compares the input with "toright", "tobottom", "toleft" and "totop" through
	 * StringHelper.equals and the shared ignoreCase mode, returning FlowDirection VALUE_0 to
	 * VALUE_3 for the first match; none of these four words is in valueNames.
	 */
	static FormValueMapper.FlowDirection parseDirection(String val)
	{
		if (StringHelper.equals(val, "toright", ignoreCase))
			return FormValueMapper.FlowDirection.VALUE_0;
		if (StringHelper.equals(val, "tobottom", ignoreCase))
			return FormValueMapper.FlowDirection.VALUE_1;
		if (StringHelper.equals(val, "toleft", ignoreCase))
			return FormValueMapper.FlowDirection.VALUE_2;
		if (StringHelper.equals(val, "totop", ignoreCase))
			return FormValueMapper.FlowDirection.VALUE_3;
		// Thrown with the input as the message, like the table-based parsers and unlike
		// parseAutoState and parseTextAlign.
		throw new ArgumentException3(val);
	}
	
	/**
	 * Result type of parseLayout: a final FlagEnum subclass whose three shared instances are built
	 * from the ORDINAL_n of the same number. The parsers return these static instances and never
	 * construct new ones, so two calls for the same keyword give the same object.
	 */
	static public final class LayoutKind extends FlagEnum<LayoutKind>
	{
		/**
		 * Both constructors are protected and the class is final, so only code in this package can
		 * create further instances.
		 */
		protected LayoutKind()
		{
		}
		/**
		 * Passes the number to FlagEnum unchanged; each VALUE_n below passes the ORDINAL_n of the
		 * same index.
		 */
		protected LayoutKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.LayoutKind VALUE_0 = new FormValueMapper.LayoutKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.LayoutKind VALUE_1 = new FormValueMapper.LayoutKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.LayoutKind VALUE_2 = new FormValueMapper.LayoutKind(ORDINAL_2);
		
		/**
		 * Static initializers run in textual order, so this block runs after every VALUE_n above
		 * is assigned; moved above them, initNames would run while those fields are still null.
		 */
		static
		{
			initNames(LayoutKind.class);
		}
	}
	
	/**
	 * Result type of parseCompression with five shared instances; the parser's keyword run at
	 * positions 3 to 7 lines up one-to-one with VALUE_0 to VALUE_4.
	 */
	static public final class BarcodeMode extends FlagEnum<BarcodeMode>
	{
		protected BarcodeMode()
		{
		}
		protected BarcodeMode(int val)
		{
			super(val);
		}
		
		/**
		 * Each ORDINAL_n is a constant expression, so other code can use it as a case label when
		 * switching on these numbers.
		 */
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.BarcodeMode VALUE_0 = new FormValueMapper.BarcodeMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.BarcodeMode VALUE_1 = new FormValueMapper.BarcodeMode(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.BarcodeMode VALUE_2 = new FormValueMapper.BarcodeMode(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.BarcodeMode VALUE_3 = new FormValueMapper.BarcodeMode(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.BarcodeMode VALUE_4 = new FormValueMapper.BarcodeMode(ORDINAL_4);
		
		static
		{
			initNames(BarcodeMode.class);
		}
	}
	
	/**
	 * Two-instance result type of parseFlag; VALUE_0 comes from "none" and VALUE_1 from
	 * "flateCompress".
	 */
	static public final class LineMode extends FlagEnum<LineMode>
	{
		protected LineMode()
		{
		}
		protected LineMode(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.LineMode VALUE_0 = new FormValueMapper.LineMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.LineMode VALUE_1 = new FormValueMapper.LineMode(ORDINAL_1);
		
		static
		{
			initNames(LineMode.class);
		}
	}
	
	/**
	 * Result type of parseSide; VALUE_4 is the instance handed out for "none", which sits after
	 * the four keywords mapped to VALUE_0 to VALUE_3.
	 */
	static public final class UnitKind extends FlagEnum<UnitKind>
	{
		protected UnitKind()
		{
		}
		protected UnitKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.UnitKind VALUE_0 = new FormValueMapper.UnitKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.UnitKind VALUE_1 = new FormValueMapper.UnitKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.UnitKind VALUE_2 = new FormValueMapper.UnitKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.UnitKind VALUE_3 = new FormValueMapper.UnitKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.UnitKind VALUE_4 = new FormValueMapper.UnitKind(ORDINAL_4);
		
		/**
		 * Kept after the constants so that, when initNames runs, every VALUE_n field already holds
		 * its instance.
		 */
		static
		{
			initNames(UnitKind.class);
		}
	}
	
	/**
	 * Result type of parseCarrier with four shared instances, one per keyword at table positions
	 * 13 to 16.
	 */
	static public final class SignatureKind extends FlagEnum<SignatureKind>
	{
		protected SignatureKind()
		{
		}
		protected SignatureKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.SignatureKind VALUE_0 = new FormValueMapper.SignatureKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.SignatureKind VALUE_1 = new FormValueMapper.SignatureKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.SignatureKind VALUE_2 = new FormValueMapper.SignatureKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.SignatureKind VALUE_3 = new FormValueMapper.SignatureKind(ORDINAL_3);
		
		static
		{
			initNames(SignatureKind.class);
		}
	}
	
	/**
	 * Result type of parseTrigger; VALUE_3 is the instance for "none", the others follow "once",
	 * "dataRef" and "global".
	 */
	static public final class DocKind extends FlagEnum<DocKind>
	{
		protected DocKind()
		{
		}
		protected DocKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.DocKind VALUE_0 = new FormValueMapper.DocKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.DocKind VALUE_1 = new FormValueMapper.DocKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.DocKind VALUE_2 = new FormValueMapper.DocKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.DocKind VALUE_3 = new FormValueMapper.DocKind(ORDINAL_3);
		
		static
		{
			initNames(DocKind.class);
		}
	}
	
	/**
	 * Two-instance result type of parseOpenState, for "close" and "open".
	 */
	static public final class LockKind extends FlagEnum<LockKind>
	{
		protected LockKind()
		{
		}
		protected LockKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.LockKind VALUE_0 = new FormValueMapper.LockKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.LockKind VALUE_1 = new FormValueMapper.LockKind(ORDINAL_1);
		
		static
		{
			initNames(LockKind.class);
		}
	}
	
	/**
	 * Result type of parseVisibility; VALUE_4 is the fallback instance it returns for every
	 * unlisted string, so that value may reach callers from unexpected input.
	 */
	static public final class FileFormat2 extends FlagEnum<FileFormat2>
	{
		protected FileFormat2()
		{
		}
		protected FileFormat2(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.FileFormat2 VALUE_0 = new FormValueMapper.FileFormat2(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.FileFormat2 VALUE_1 = new FormValueMapper.FileFormat2(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.FileFormat2 VALUE_2 = new FormValueMapper.FileFormat2(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.FileFormat2 VALUE_3 = new FormValueMapper.FileFormat2(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.FileFormat2 VALUE_4 = new FormValueMapper.FileFormat2(ORDINAL_4);
		
		static
		{
			initNames(FileFormat2.class);
		}
	}
	
	/**
	 * Result type of parseInteraction with five instances, VALUE_0 for "auto" and VALUE_1 to
	 * VALUE_4 for the four page and area keywords.
	 */
	static public final class SubmitKind extends FlagEnum<SubmitKind>
	{
		protected SubmitKind()
		{
		}
		protected SubmitKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.SubmitKind VALUE_0 = new FormValueMapper.SubmitKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.SubmitKind VALUE_1 = new FormValueMapper.SubmitKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.SubmitKind VALUE_2 = new FormValueMapper.SubmitKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.SubmitKind VALUE_3 = new FormValueMapper.SubmitKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.SubmitKind VALUE_4 = new FormValueMapper.SubmitKind(ORDINAL_4);
		
		static
		{
			initNames(SubmitKind.class);
		}
	}
	
	/**
	 * Result type of parseEvent; VALUE_1 is the instance for "none", placed between "inverted" and
	 * "outline".
	 */
	static public final class NumberingKind extends FlagEnum<NumberingKind>
	{
		protected NumberingKind()
		{
		}
		protected NumberingKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.NumberingKind VALUE_0 = new FormValueMapper.NumberingKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.NumberingKind VALUE_1 = new FormValueMapper.NumberingKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.NumberingKind VALUE_2 = new FormValueMapper.NumberingKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.NumberingKind VALUE_3 = new FormValueMapper.NumberingKind(ORDINAL_3);
		
		static
		{
			initNames(NumberingKind.class);
		}
	}
	
	/**
	 * Result type of parseOrientation, one instance for each of the four keywords at positions 33
	 * to 36.
	 */
	static public final class MediumKind extends FlagEnum<MediumKind>
	{
		protected MediumKind()
		{
		}
		protected MediumKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.MediumKind VALUE_0 = new FormValueMapper.MediumKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.MediumKind VALUE_1 = new FormValueMapper.MediumKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.MediumKind VALUE_2 = new FormValueMapper.MediumKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.MediumKind VALUE_3 = new FormValueMapper.MediumKind(ORDINAL_3);
		
		static
		{
			initNames(MediumKind.class);
		}
	}
	
	/**
	 * Result type of parseMarkShape; its five instances are filled from table positions 1, 37, 38,
	 * 2 and 39 in that ordinal order.
	 */
	static public final class RefType extends FlagEnum<RefType>
	{
		protected RefType()
		{
		}
		protected RefType(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.RefType VALUE_0 = new FormValueMapper.RefType(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.RefType VALUE_1 = new FormValueMapper.RefType(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.RefType VALUE_2 = new FormValueMapper.RefType(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.RefType VALUE_3 = new FormValueMapper.RefType(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.RefType VALUE_4 = new FormValueMapper.RefType(ORDINAL_4);
		
		static
		{
			initNames(RefType.class);
		}
	}
	
	/**
	 * Two-instance result type of parseToggle, for "optional" and "required".
	 */
	static public final class ScopeKind extends FlagEnum<ScopeKind>
	{
		protected ScopeKind()
		{
		}
		protected ScopeKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.ScopeKind VALUE_0 = new FormValueMapper.ScopeKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.ScopeKind VALUE_1 = new FormValueMapper.ScopeKind(ORDINAL_1);
		
		static
		{
			initNames(ScopeKind.class);
		}
	}
	
	/**
	 * Result type of parseCheckIcon and input type of checkIconName; the seven ordinals 0 to 6 are
	 * the exact switch labels in checkIconName, so adding or renumbering an instance needs a
	 * matching change there.
	 */
	static public final class CheckIcon extends FlagEnum<CheckIcon>
	{
		protected CheckIcon()
		{
		}
		protected CheckIcon(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.CheckIcon VALUE_0 = new FormValueMapper.CheckIcon(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.CheckIcon VALUE_1 = new FormValueMapper.CheckIcon(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.CheckIcon VALUE_2 = new FormValueMapper.CheckIcon(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.CheckIcon VALUE_3 = new FormValueMapper.CheckIcon(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.CheckIcon VALUE_4 = new FormValueMapper.CheckIcon(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.CheckIcon VALUE_5 = new FormValueMapper.CheckIcon(ORDINAL_5);
		public static final int ORDINAL_6 = 6;
		public static final FormValueMapper.CheckIcon VALUE_6 = new FormValueMapper.CheckIcon(ORDINAL_6);
		
		/**
		 * Runs after the seven constants, so initNames sees them all assigned.
		 */
		static
		{
			initNames(CheckIcon.class);
		}
	}
	
	/**
	 * Result type of parseButtonShape and input type of buttonShapeName; ordinal 0 is printed as
	 * "Square" and ordinal 1 as "Round".
	 */
	static public final class ButtonShape extends FlagEnum<ButtonShape>
	{
		protected ButtonShape()
		{
		}
		protected ButtonShape(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.ButtonShape VALUE_0 = new FormValueMapper.ButtonShape(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.ButtonShape VALUE_1 = new FormValueMapper.ButtonShape(ORDINAL_1);
		
		static
		{
			initNames(ButtonShape.class);
		}
	}
	
	/**
	 * Two-instance result type of parseRoundness, for "select" and "exit".
	 */
	static public final class PositionKind extends FlagEnum<PositionKind>
	{
		protected PositionKind()
		{
		}
		protected PositionKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.PositionKind VALUE_0 = new FormValueMapper.PositionKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.PositionKind VALUE_1 = new FormValueMapper.PositionKind(ORDINAL_1);
		
		static
		{
			initNames(PositionKind.class);
		}
	}
	
	/**
	 * Result type of parseBorderWidth's neighbour parseBorderKind, with four instances for the
	 * keywords at positions 52 to 55.
	 */
	static public final class WhenKind extends FlagEnum<WhenKind>
	{
		protected WhenKind()
		{
		}
		protected WhenKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.WhenKind VALUE_0 = new FormValueMapper.WhenKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.WhenKind VALUE_1 = new FormValueMapper.WhenKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.WhenKind VALUE_2 = new FormValueMapper.WhenKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.WhenKind VALUE_3 = new FormValueMapper.WhenKind(ORDINAL_3);
		
		static
		{
			initNames(WhenKind.class);
		}
	}
	
	/**
	 * Result type of parseAlignmentMode, one instance for each of the three export and import
	 * keywords.
	 */
	static public final class LinkKind extends FlagEnum<LinkKind>
	{
		protected LinkKind()
		{
		}
		protected LinkKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.LinkKind VALUE_0 = new FormValueMapper.LinkKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.LinkKind VALUE_1 = new FormValueMapper.LinkKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.LinkKind VALUE_2 = new FormValueMapper.LinkKind(ORDINAL_2);
		
		static
		{
			initNames(LinkKind.class);
		}
	}
	
	/**
	 * Two-instance result type of parseShape, for "square" and "round"; separate from ButtonShape
	 * even though the same keywords produce both.
	 */
	static public final class FormatKind extends FlagEnum<FormatKind>
	{
		protected FormatKind()
		{
		}
		protected FormatKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.FormatKind VALUE_0 = new FormValueMapper.FormatKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.FormatKind VALUE_1 = new FormValueMapper.FormatKind(ORDINAL_1);
		
		static
		{
			initNames(FormatKind.class);
		}
	}
	
	/**
	 * Result type of parseDocumentMode, with nine instances matching the keyword run from "solid"
	 * to "raised".
	 */
	static public final class RotationKind extends FlagEnum<RotationKind>
	{
		protected RotationKind()
		{
		}
		protected RotationKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.RotationKind VALUE_0 = new FormValueMapper.RotationKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.RotationKind VALUE_1 = new FormValueMapper.RotationKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.RotationKind VALUE_2 = new FormValueMapper.RotationKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.RotationKind VALUE_3 = new FormValueMapper.RotationKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.RotationKind VALUE_4 = new FormValueMapper.RotationKind(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.RotationKind VALUE_5 = new FormValueMapper.RotationKind(ORDINAL_5);
		public static final int ORDINAL_6 = 6;
		public static final FormValueMapper.RotationKind VALUE_6 = new FormValueMapper.RotationKind(ORDINAL_6);
		public static final int ORDINAL_7 = 7;
		public static final FormValueMapper.RotationKind VALUE_7 = new FormValueMapper.RotationKind(ORDINAL_7);
		public static final int ORDINAL_8 = 8;
		public static final FormValueMapper.RotationKind VALUE_8 = new FormValueMapper.RotationKind(ORDINAL_8);
		
		static
		{
			initNames(RotationKind.class);
		}
	}
	
	/**
	 * Result type of parseFieldType, for "auto", "off" and "on" as VALUE_0 to VALUE_2.
	 */
	static public final class EncodingKind extends FlagEnum<EncodingKind>
	{
		protected EncodingKind()
		{
		}
		protected EncodingKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.EncodingKind VALUE_0 = new FormValueMapper.EncodingKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.EncodingKind VALUE_1 = new FormValueMapper.EncodingKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.EncodingKind VALUE_2 = new FormValueMapper.EncodingKind(ORDINAL_2);
		
		static
		{
			initNames(EncodingKind.class);
		}
	}
	
	/**
	 * Two-instance result type of parseScript; VALUE_0 is "host" and VALUE_1 is "none".
	 */
	static public final class LineKind extends FlagEnum<LineKind>
	{
		protected LineKind()
		{
		}
		protected LineKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.LineKind VALUE_0 = new FormValueMapper.LineKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.LineKind VALUE_1 = new FormValueMapper.LineKind(ORDINAL_1);
		
		static
		{
			initNames(LineKind.class);
		}
	}
	
	/**
	 * Result type of parseAutoState, whose three instances are chosen by literal comparison rather
	 * than by table position.
	 */
	static public final class AutoToggle extends FlagEnum<AutoToggle>
	{
		protected AutoToggle()
		{
		}
		protected AutoToggle(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.AutoToggle VALUE_0 = new FormValueMapper.AutoToggle(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.AutoToggle VALUE_1 = new FormValueMapper.AutoToggle(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.AutoToggle VALUE_2 = new FormValueMapper.AutoToggle(ORDINAL_2);
		
		/**
		 * As in the other nested types, this block follows the constants so that none of them is
		 * null when initNames runs.
		 */
		static
		{
			initNames(AutoToggle.class);
		}
	}
	
	/**
	 * Result type of parseCorner with nine instances, one per literal position word it compares
	 * against.
	 */
	static public final class Side extends FlagEnum<Side>
	{
		protected Side()
		{
		}
		protected Side(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.Side VALUE_0 = new FormValueMapper.Side(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.Side VALUE_1 = new FormValueMapper.Side(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.Side VALUE_2 = new FormValueMapper.Side(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.Side VALUE_3 = new FormValueMapper.Side(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.Side VALUE_4 = new FormValueMapper.Side(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.Side VALUE_5 = new FormValueMapper.Side(ORDINAL_5);
		public static final int ORDINAL_6 = 6;
		public static final FormValueMapper.Side VALUE_6 = new FormValueMapper.Side(ORDINAL_6);
		public static final int ORDINAL_7 = 7;
		public static final FormValueMapper.Side VALUE_7 = new FormValueMapper.Side(ORDINAL_7);
		public static final int ORDINAL_8 = 8;
		public static final FormValueMapper.Side VALUE_8 = new FormValueMapper.Side(ORDINAL_8);
		
		static
		{
			initNames(Side.class);
		}
	}
	
	/**
	 * Result type of parseRunMode; VALUE_1 is "butt" and VALUE_2 is "round".
	 */
	static public final class SizeKind extends FlagEnum<SizeKind>
	{
		protected SizeKind()
		{
		}
		protected SizeKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.SizeKind VALUE_0 = new FormValueMapper.SizeKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.SizeKind VALUE_1 = new FormValueMapper.SizeKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.SizeKind VALUE_2 = new FormValueMapper.SizeKind(ORDINAL_2);
		
		static
		{
			initNames(SizeKind.class);
		}
	}
	
	/**
	 * Result type of parseNamedValue with 27 instances; each ORDINAL_n here must stay in step with
	 * the splice in that parser, where VALUE_5 comes from "exit" and the rest from positions 72 to
	 * 97.
	 */
	static public final class ActionKind extends FlagEnum<ActionKind>
	{
		protected ActionKind()
		{
		}
		protected ActionKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.ActionKind VALUE_0 = new FormValueMapper.ActionKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.ActionKind VALUE_1 = new FormValueMapper.ActionKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.ActionKind VALUE_2 = new FormValueMapper.ActionKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.ActionKind VALUE_3 = new FormValueMapper.ActionKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.ActionKind VALUE_4 = new FormValueMapper.ActionKind(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.ActionKind VALUE_5 = new FormValueMapper.ActionKind(ORDINAL_5);
		public static final int ORDINAL_6 = 6;
		public static final FormValueMapper.ActionKind VALUE_6 = new FormValueMapper.ActionKind(ORDINAL_6);
		public static final int ORDINAL_7 = 7;
		public static final FormValueMapper.ActionKind VALUE_7 = new FormValueMapper.ActionKind(ORDINAL_7);
		public static final int ORDINAL_8 = 8;
		public static final FormValueMapper.ActionKind VALUE_8 = new FormValueMapper.ActionKind(ORDINAL_8);
		public static final int ORDINAL_9 = 9;
		public static final FormValueMapper.ActionKind VALUE_9 = new FormValueMapper.ActionKind(ORDINAL_9);
		public static final int ORDINAL_10 = 10;
		public static final FormValueMapper.ActionKind VALUE_10 = new FormValueMapper.ActionKind(ORDINAL_10);
		public static final int ORDINAL_11 = 11;
		public static final FormValueMapper.ActionKind VALUE_11 = new FormValueMapper.ActionKind(ORDINAL_11);
		public static final int ORDINAL_12 = 12;
		public static final FormValueMapper.ActionKind VALUE_12 = new FormValueMapper.ActionKind(ORDINAL_12);
		public static final int ORDINAL_13 = 13;
		public static final FormValueMapper.ActionKind VALUE_13 = new FormValueMapper.ActionKind(ORDINAL_13);
		public static final int ORDINAL_14 = 14;
		public static final FormValueMapper.ActionKind VALUE_14 = new FormValueMapper.ActionKind(ORDINAL_14);
		public static final int ORDINAL_15 = 15;
		public static final FormValueMapper.ActionKind VALUE_15 = new FormValueMapper.ActionKind(ORDINAL_15);
		public static final int ORDINAL_16 = 16;
		public static final FormValueMapper.ActionKind VALUE_16 = new FormValueMapper.ActionKind(ORDINAL_16);
		public static final int ORDINAL_17 = 17;
		public static final FormValueMapper.ActionKind VALUE_17 = new FormValueMapper.ActionKind(ORDINAL_17);
		public static final int ORDINAL_18 = 18;
		public static final FormValueMapper.ActionKind VALUE_18 = new FormValueMapper.ActionKind(ORDINAL_18);
		public static final int ORDINAL_19 = 19;
		public static final FormValueMapper.ActionKind VALUE_19 = new FormValueMapper.ActionKind(ORDINAL_19);
		public static final int ORDINAL_20 = 20;
		public static final FormValueMapper.ActionKind VALUE_20 = new FormValueMapper.ActionKind(ORDINAL_20);
		public static final int ORDINAL_21 = 21;
		public static final FormValueMapper.ActionKind VALUE_21 = new FormValueMapper.ActionKind(ORDINAL_21);
		public static final int ORDINAL_22 = 22;
		public static final FormValueMapper.ActionKind VALUE_22 = new FormValueMapper.ActionKind(ORDINAL_22);
		public static final int ORDINAL_23 = 23;
		public static final FormValueMapper.ActionKind VALUE_23 = new FormValueMapper.ActionKind(ORDINAL_23);
		public static final int ORDINAL_24 = 24;
		public static final FormValueMapper.ActionKind VALUE_24 = new FormValueMapper.ActionKind(ORDINAL_24);
		public static final int ORDINAL_25 = 25;
		public static final FormValueMapper.ActionKind VALUE_25 = new FormValueMapper.ActionKind(ORDINAL_25);
		public static final int ORDINAL_26 = 26;
		public static final FormValueMapper.ActionKind VALUE_26 = new FormValueMapper.ActionKind(ORDINAL_26);
		
		/**
		 * Sits below all 27 constants, so initNames runs once every VALUE_n is assigned.
		 */
		static
		{
			initNames(ActionKind.class);
		}
	}
	
	/**
	 * Two-instance result type of parseWhen, for "refOnly" and "refAndDescendents".
	 */
	static public final class TargetKind extends FlagEnum<TargetKind>
	{
		protected TargetKind()
		{
		}
		protected TargetKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.TargetKind VALUE_0 = new FormValueMapper.TargetKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.TargetKind VALUE_1 = new FormValueMapper.TargetKind(ORDINAL_1);
		
		static
		{
			initNames(TargetKind.class);
		}
	}
	
	/**
	 * Result type of parseScope, with VALUE_0 for "open" and VALUE_1 to VALUE_3 for positions 100
	 * to 102.
	 */
	static public final class RefKind extends FlagEnum<RefKind>
	{
		protected RefKind()
		{
		}
		protected RefKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.RefKind VALUE_0 = new FormValueMapper.RefKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.RefKind VALUE_1 = new FormValueMapper.RefKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.RefKind VALUE_2 = new FormValueMapper.RefKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.RefKind VALUE_3 = new FormValueMapper.RefKind(ORDINAL_3);
		
		static
		{
			initNames(RefKind.class);
		}
	}
	
	/**
	 * Result type of parseCellMode, six instances matching the keywords from "position" to "tb".
	 */
	static public final class FieldKind extends FlagEnum<FieldKind>
	{
		protected FieldKind()
		{
		}
		protected FieldKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.FieldKind VALUE_0 = new FormValueMapper.FieldKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.FieldKind VALUE_1 = new FormValueMapper.FieldKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.FieldKind VALUE_2 = new FormValueMapper.FieldKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.FieldKind VALUE_3 = new FormValueMapper.FieldKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.FieldKind VALUE_4 = new FormValueMapper.FieldKind(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.FieldKind VALUE_5 = new FormValueMapper.FieldKind(ORDINAL_5);
		
		static
		{
			initNames(FieldKind.class);
		}
	}
	
	/**
	 * Two-instance result type of parseMedium, for "none" and "pair".
	 */
	static public final class RefMode extends FlagEnum<RefMode>
	{
		protected RefMode()
		{
		}
		protected RefMode(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.RefMode VALUE_0 = new FormValueMapper.RefMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.RefMode VALUE_1 = new FormValueMapper.RefMode(ORDINAL_1);
		
		static
		{
			initNames(RefMode.class);
		}
	}
	
	/**
	 * Two-instance result type of parseBoolMode, for "all" and "word".
	 */
	static public final class ExecMode extends FlagEnum<ExecMode>
	{
		protected ExecMode()
		{
		}
		protected ExecMode(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.ExecMode VALUE_0 = new FormValueMapper.ExecMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.ExecMode VALUE_1 = new FormValueMapper.ExecMode(ORDINAL_1);
		
		static
		{
			initNames(ExecMode.class);
		}
	}
	
	/**
	 * Two-instance result type of parseOptionalMode, for "normal" and "italic".
	 */
	static public final class AutoState extends FlagEnum<AutoState>
	{
		protected AutoState()
		{
		}
		protected AutoState(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.AutoState VALUE_0 = new FormValueMapper.AutoState(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.AutoState VALUE_1 = new FormValueMapper.AutoState(ORDINAL_1);
		
		static
		{
			initNames(AutoState.class);
		}
	}
	
	/**
	 * Two-instance result type of parseSpanMode, for "normal" and "bold".
	 */
	static public final class SlideDirection extends FlagEnum<SlideDirection>
	{
		protected SlideDirection()
		{
		}
		protected SlideDirection(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.SlideDirection VALUE_0 = new FormValueMapper.SlideDirection(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.SlideDirection VALUE_1 = new FormValueMapper.SlideDirection(ORDINAL_1);
		
		static
		{
			initNames(SlideDirection.class);
		}
	}
	
	/**
	 * Two-instance result type of parseSignMode, for "link" and "embed".
	 */
	static public final class CornerKind extends FlagEnum<CornerKind>
	{
		protected CornerKind()
		{
		}
		protected CornerKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.CornerKind VALUE_0 = new FormValueMapper.CornerKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.CornerKind VALUE_1 = new FormValueMapper.CornerKind(ORDINAL_1);
		
		static
		{
			initNames(CornerKind.class);
		}
	}
	
	/**
	 * Result type of parseTarget, with VALUE_0 for "none" and VALUE_1 and VALUE_2 for
	 * "contentArea" and "pageArea".
	 */
	static public final class SignKind extends FlagEnum<SignKind>
	{
		protected SignKind()
		{
		}
		protected SignKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.SignKind VALUE_0 = new FormValueMapper.SignKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.SignKind VALUE_1 = new FormValueMapper.SignKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.SignKind VALUE_2 = new FormValueMapper.SignKind(ORDINAL_2);
		
		static
		{
			initNames(SignKind.class);
		}
	}
	
	/**
	 * Result type of parseRefKind; VALUE_1, the middle instance, is produced by "all" while
	 * "include" and "exclude" take the ends.
	 */
	static public final class CompressionKind extends FlagEnum<CompressionKind>
	{
		protected CompressionKind()
		{
		}
		protected CompressionKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.CompressionKind VALUE_0 = new FormValueMapper.CompressionKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.CompressionKind VALUE_1 = new FormValueMapper.CompressionKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.CompressionKind VALUE_2 = new FormValueMapper.CompressionKind(ORDINAL_2);
		
		static
		{
			initNames(CompressionKind.class);
		}
	}
	
	/**
	 * Result type of parseLineMode, for "any", "blank" and "notBlank".
	 */
	static public final class ScriptMode extends FlagEnum<ScriptMode>
	{
		protected ScriptMode()
		{
		}
		protected ScriptMode(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.ScriptMode VALUE_0 = new FormValueMapper.ScriptMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.ScriptMode VALUE_1 = new FormValueMapper.ScriptMode(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.ScriptMode VALUE_2 = new FormValueMapper.ScriptMode(ORDINAL_2);
		
		static
		{
			initNames(ScriptMode.class);
		}
	}
	
	/**
	 * Result type of parseFileFormat; VALUE_1 is produced by "even", table position 0.
	 */
	static public final class CheckMode extends FlagEnum<CheckMode>
	{
		protected CheckMode()
		{
		}
		protected CheckMode(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.CheckMode VALUE_0 = new FormValueMapper.CheckMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.CheckMode VALUE_1 = new FormValueMapper.CheckMode(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.CheckMode VALUE_2 = new FormValueMapper.CheckMode(ORDINAL_2);
		
		static
		{
			initNames(CheckMode.class);
		}
	}
	
	/**
	 * Result type of parseNumbering, five instances with VALUE_0 for "any" and the rest for
	 * "first" to "rest".
	 */
	static public final class BorderKind extends FlagEnum<BorderKind>
	{
		protected BorderKind()
		{
		}
		protected BorderKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.BorderKind VALUE_0 = new FormValueMapper.BorderKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.BorderKind VALUE_1 = new FormValueMapper.BorderKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.BorderKind VALUE_2 = new FormValueMapper.BorderKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.BorderKind VALUE_3 = new FormValueMapper.BorderKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.BorderKind VALUE_4 = new FormValueMapper.BorderKind(ORDINAL_4);
		
		static
		{
			initNames(BorderKind.class);
		}
	}
	
	/**
	 * Result type of parseOrderMode, for the three keywords at positions 127 to 129.
	 */
	static public final class FontKind extends FlagEnum<FontKind>
	{
		protected FontKind()
		{
		}
		protected FontKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.FontKind VALUE_0 = new FormValueMapper.FontKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.FontKind VALUE_1 = new FormValueMapper.FontKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.FontKind VALUE_2 = new FormValueMapper.FontKind(ORDINAL_2);
		
		static
		{
			initNames(FontKind.class);
		}
	}
	
	/**
	 * Result type of parseTextAlign, whose instances are chosen by literal comparison in the order
	 * "left", "center", "justify", "justifyall", "radix", "right".
	 */
	static public final class Alignment extends FlagEnum<Alignment>
	{
		protected Alignment()
		{
		}
		protected Alignment(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final Alignment VALUE_0 = new Alignment(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final Alignment VALUE_1 = new Alignment(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final Alignment VALUE_2 = new Alignment(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final Alignment VALUE_3 = new Alignment(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final Alignment VALUE_4 = new Alignment(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final Alignment VALUE_5 = new Alignment(ORDINAL_5);
		public static final int ORDINAL_6 = 6;
		public static final Alignment VALUE_6 = new Alignment(ORDINAL_6);
		
		static
		{
			initNames(Alignment.class);
		}
	}
	
	/**
	 * Result type of parseVerticalAlign, with "top", "bottom" and "middle" giving VALUE_0 to
	 * VALUE_2.
	 */
	static public final class VerticalAlign extends FlagEnum<VerticalAlign>
	{
		protected VerticalAlign()
		{
		}
		protected VerticalAlign(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final VerticalAlign VALUE_0 = new VerticalAlign(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final VerticalAlign VALUE_1 = new VerticalAlign(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final VerticalAlign VALUE_2 = new VerticalAlign(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final VerticalAlign VALUE_3 = new VerticalAlign(ORDINAL_3);
		
		static
		{
			initNames(VerticalAlign.class);
		}
	}
	
	/**
	 * Result type of parseStrokeMode, six instances matching the keywords at positions 130 to 135.
	 */
	static public final class SpanKind extends FlagEnum<SpanKind>
	{
		protected SpanKind()
		{
		}
		protected SpanKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.SpanKind VALUE_0 = new FormValueMapper.SpanKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.SpanKind VALUE_1 = new FormValueMapper.SpanKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.SpanKind VALUE_2 = new FormValueMapper.SpanKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.SpanKind VALUE_3 = new FormValueMapper.SpanKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.SpanKind VALUE_4 = new FormValueMapper.SpanKind(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.SpanKind VALUE_5 = new FormValueMapper.SpanKind(ORDINAL_5);
		
		static
		{
			initNames(SpanKind.class);
		}
	}
	
	/**
	 * Two-instance result type of parseEncodingMode, for "toEdge" and "toCenter".
	 */
	static public final class OrderMode extends FlagEnum<OrderMode>
	{
		protected OrderMode()
		{
		}
		protected OrderMode(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.OrderMode VALUE_0 = new FormValueMapper.OrderMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.OrderMode VALUE_1 = new FormValueMapper.OrderMode(ORDINAL_1);
		
		static
		{
			initNames(OrderMode.class);
		}
	}
	
	/**
	 * Result type of parseSizeMode, for "sign", "clear" and "verify".
	 */
	static public final class HighlightKind extends FlagEnum<HighlightKind>
	{
		protected HighlightKind()
		{
		}
		protected HighlightKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.HighlightKind VALUE_0 = new FormValueMapper.HighlightKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.HighlightKind VALUE_1 = new FormValueMapper.HighlightKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.HighlightKind VALUE_2 = new FormValueMapper.HighlightKind(ORDINAL_2);
		
		static
		{
			initNames(HighlightKind.class);
		}
	}
	
	/**
	 * Two-instance result type of parseBorderWidth; VALUE_0 is "manual" and VALUE_1 is "auto".
	 */
	static public final class TextAlign extends FlagEnum<TextAlign>
	{
		protected TextAlign()
		{
		}
		protected TextAlign(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final TextAlign VALUE_0 = new TextAlign(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final TextAlign VALUE_1 = new TextAlign(ORDINAL_1);
		
		static
		{
			initNames(TextAlign.class);
		}
	}
	
	/**
	 * Two-instance result type of parseHighlight; VALUE_0 is "name" and VALUE_1 is "none".
	 */
	static public final class StrokeKind extends FlagEnum<StrokeKind>
	{
		protected StrokeKind()
		{
		}
		protected StrokeKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.StrokeKind VALUE_0 = new FormValueMapper.StrokeKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.StrokeKind VALUE_1 = new FormValueMapper.StrokeKind(ORDINAL_1);
		
		static
		{
			initNames(StrokeKind.class);
		}
	}
	
	/**
	 * Result type of parseRotation, for "ordered", "choice" and "unordered".
	 */
	static public final class LocaleKind extends FlagEnum<LocaleKind>
	{
		protected LocaleKind()
		{
		}
		protected LocaleKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.LocaleKind VALUE_0 = new FormValueMapper.LocaleKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.LocaleKind VALUE_1 = new FormValueMapper.LocaleKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.LocaleKind VALUE_2 = new FormValueMapper.LocaleKind(ORDINAL_2);
		
		static
		{
			initNames(LocaleKind.class);
		}
	}
	
	/**
	 * Result type of parseFontMode, six instances matching the keywords at positions 146 to 151.
	 */
	static public final class TransferKind extends FlagEnum<TransferKind>
	{
		protected TransferKind()
		{
		}
		protected TransferKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.TransferKind VALUE_0 = new FormValueMapper.TransferKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.TransferKind VALUE_1 = new FormValueMapper.TransferKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.TransferKind VALUE_2 = new FormValueMapper.TransferKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.TransferKind VALUE_3 = new FormValueMapper.TransferKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.TransferKind VALUE_4 = new FormValueMapper.TransferKind(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.TransferKind VALUE_5 = new FormValueMapper.TransferKind(ORDINAL_5);
		
		static
		{
			initNames(TransferKind.class);
		}
	}
	
	/**
	 * Result type of parseLocale; its seven instances are filled from three separate parts of the
	 * table, so the ordinals cannot be derived from positions by one offset.
	 */
	static public final class DuplexKind extends FlagEnum<DuplexKind>
	{
		protected DuplexKind()
		{
		}
		protected DuplexKind(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.DuplexKind VALUE_0 = new FormValueMapper.DuplexKind(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.DuplexKind VALUE_1 = new FormValueMapper.DuplexKind(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.DuplexKind VALUE_2 = new FormValueMapper.DuplexKind(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.DuplexKind VALUE_3 = new FormValueMapper.DuplexKind(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.DuplexKind VALUE_4 = new FormValueMapper.DuplexKind(ORDINAL_4);
		public static final int ORDINAL_5 = 5;
		public static final FormValueMapper.DuplexKind VALUE_5 = new FormValueMapper.DuplexKind(ORDINAL_5);
		public static final int ORDINAL_6 = 6;
		public static final FormValueMapper.DuplexKind VALUE_6 = new FormValueMapper.DuplexKind(ORDINAL_6);
		
		static
		{
			initNames(DuplexKind.class);
		}
	}
	
	/**
	 * Result type of parseTransferMode; VALUE_0 is "warning", VALUE_1 "disabled" and VALUE_2
	 * "error".
	 */
	static public final class BreakType extends FlagEnum<BreakType>
	{
		protected BreakType()
		{
		}
		protected BreakType(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.BreakType VALUE_0 = new FormValueMapper.BreakType(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.BreakType VALUE_1 = new FormValueMapper.BreakType(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.BreakType VALUE_2 = new FormValueMapper.BreakType(ORDINAL_2);
		
		static
		{
			initNames(BreakType.class);
		}
	}
	
	/**
	 * Two-instance result type of parseSubmitMode, for "optional" and "required", the same pair
	 * that yields ScopeKind in parseToggle.
	 */
	static public final class RunState extends FlagEnum<RunState>
	{
		protected RunState()
		{
		}
		protected RunState(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.RunState VALUE_0 = new FormValueMapper.RunState(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.RunState VALUE_1 = new FormValueMapper.RunState(ORDINAL_1);
		
		static
		{
			initNames(RunState.class);
		}
	}
	
	/**
	 * Result type of parseUnitMode, with VALUE_0 for "none" and VALUE_1 and VALUE_2 for "base64"
	 * and "package".
	 */
	static public final class CaptionPosition2 extends FlagEnum<CaptionPosition2>
	{
		protected CaptionPosition2()
		{
		}
		protected CaptionPosition2(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.CaptionPosition2 VALUE_0 = new FormValueMapper.CaptionPosition2(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.CaptionPosition2 VALUE_1 = new FormValueMapper.CaptionPosition2(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.CaptionPosition2 VALUE_2 = new FormValueMapper.CaptionPosition2(ORDINAL_2);
		
		static
		{
			initNames(CaptionPosition2.class);
		}
	}
	
	/**
	 * Two-instance result type of parseCaptionMode, for "import" and "remerge".
	 */
	static public final class PageScope extends FlagEnum<PageScope>
	{
		protected PageScope()
		{
		}
		protected PageScope(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.PageScope VALUE_0 = new FormValueMapper.PageScope(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.PageScope VALUE_1 = new FormValueMapper.PageScope(ORDINAL_1);
		
		static
		{
			initNames(PageScope.class);
		}
	}
	
	/**
	 * Result type of parseDuplexMode, for "client", "both" and "server".
	 */
	static public final class TextPosition extends FlagEnum<TextPosition>
	{
		protected TextPosition()
		{
		}
		protected TextPosition(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.TextPosition VALUE_0 = new FormValueMapper.TextPosition(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.TextPosition VALUE_1 = new FormValueMapper.TextPosition(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.TextPosition VALUE_2 = new FormValueMapper.TextPosition(ORDINAL_2);
		
		static
		{
			initNames(TextPosition.class);
		}
	}
	
	/**
	 * Result type of parseSignatureMode; VALUE_3 is "none" and VALUE_4 is "width", so the size
	 * keywords do not occupy a contiguous ordinal range.
	 */
	static public final class CellSpan extends FlagEnum<CellSpan>
	{
		protected CellSpan()
		{
		}
		protected CellSpan(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.CellSpan VALUE_0 = new FormValueMapper.CellSpan(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.CellSpan VALUE_1 = new FormValueMapper.CellSpan(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.CellSpan VALUE_2 = new FormValueMapper.CellSpan(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.CellSpan VALUE_3 = new FormValueMapper.CellSpan(ORDINAL_3);
		public static final int ORDINAL_4 = 4;
		public static final FormValueMapper.CellSpan VALUE_4 = new FormValueMapper.CellSpan(ORDINAL_4);
		
		static
		{
			initNames(CellSpan.class);
		}
	}
	
	/**
	 * Two-instance result type of parseStateMode, for "filler" and "author".
	 */
	static public final class ExportMode extends FlagEnum<ExportMode>
	{
		protected ExportMode()
		{
		}
		protected ExportMode(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.ExportMode VALUE_0 = new FormValueMapper.ExportMode(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.ExportMode VALUE_1 = new FormValueMapper.ExportMode(ORDINAL_1);
		
		static
		{
			initNames(ExportMode.class);
		}
	}
	
	/**
	 * Two-instance result type of parseLinkMode, for "portrait" and "landscape".
	 */
	static public final class ToggleState extends FlagEnum<ToggleState>
	{
		protected ToggleState()
		{
		}
		protected ToggleState(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.ToggleState VALUE_0 = new FormValueMapper.ToggleState(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.ToggleState VALUE_1 = new FormValueMapper.ToggleState(ORDINAL_1);
		
		static
		{
			initNames(ToggleState.class);
		}
	}
	
	/**
	 * Result type of parseBreakMode; VALUE_2 comes from "name" at position 142, far from the other
	 * three keywords at 171 to 173.
	 */
	static public final class OrderType extends FlagEnum<OrderType>
	{
		protected OrderType()
		{
		}
		protected OrderType(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.OrderType VALUE_0 = new FormValueMapper.OrderType(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.OrderType VALUE_1 = new FormValueMapper.OrderType(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.OrderType VALUE_2 = new FormValueMapper.OrderType(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.OrderType VALUE_3 = new FormValueMapper.OrderType(ORDINAL_3);
		
		static
		{
			initNames(OrderType.class);
		}
	}
	
	/**
	 * Result type of parseDirection, with "toright", "tobottom", "toleft" and "totop" giving
	 * VALUE_0 to VALUE_3.
	 */
	static public final class FlowDirection extends FlagEnum<FlowDirection>
	{
		protected FlowDirection()
		{
		}
		protected FlowDirection(int val)
		{
			super(val);
		}
		
		public static final int ORDINAL_0 = 0;
		public static final FormValueMapper.FlowDirection VALUE_0 = new FormValueMapper.FlowDirection(ORDINAL_0);
		public static final int ORDINAL_1 = 1;
		public static final FormValueMapper.FlowDirection VALUE_1 = new FormValueMapper.FlowDirection(ORDINAL_1);
		public static final int ORDINAL_2 = 2;
		public static final FormValueMapper.FlowDirection VALUE_2 = new FormValueMapper.FlowDirection(ORDINAL_2);
		public static final int ORDINAL_3 = 3;
		public static final FormValueMapper.FlowDirection VALUE_3 = new FormValueMapper.FlowDirection(ORDINAL_3);
		
		/**
		 * Last of the nested types; like the others its initializer follows the constants, so
		 * initNames sees all four instances assigned.
		 */
		static
		{
			initNames(FlowDirection.class);
		}
	}
}
