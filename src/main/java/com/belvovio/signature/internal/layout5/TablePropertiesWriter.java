/*
 * Emits WordprocessingML property blocks for a TableAttributes set through the WmlWriter of a
 * ChartWriter context. writeTable works on a copy with dirty state cleared and derives a revision
 * set from it. Outer calls write a w:tblPr block; other calls write w:tblPrEx, then w:trPr. Each
 * block ends with its matching change element. That element writes the same block again for the
 * revised properties with a null change, so nesting stops at one level. useLegacyLayout picks
 * between alternative element and value spellings throughout.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
	Writes table, table-exception and row properties, including their revisions, as WordprocessingML elements.

*/
final class TablePropertiesWriter
{
	private static final KeywordTable CHANGE_TAGS = 
		new KeywordTable("w:tblPrChange", "w:tblPrExChange", "w:trPrChange");

	/**
	 * A null header writes nothing. forceAttrs is passed on as the compatibilityMode argument of
	 * every helper. When a revision set exists and allowAutoFit is Boolean true, auto-fit is also
	 * set on the revision set.
	 */
	static void writeTable(TableAttributes header, boolean outer, boolean forceAttrs, ChartWriter ctx)
		throws Exception
	{
		if (header == null)
		{
			return;
		}

		final WmlWriter writer = ctx.getRenderContext();

		TableProperties props = new TableProperties(copyTable(header), forceAttrs, ctx);
		TableAttributes change;
		if ((change = getRevisionProperties(header)) != null && props.allowAutoFit != null &&
			(Boolean)props.allowAutoFit)
		{
			change.setAllowAutoFit(true);
		}

		if (outer)
		{
			writeTableProperties(props, change, writer, forceAttrs, ctx, true);
			return;
		}

		if (props.useLegacyLayout)
		{
			writer.writeAttribute("w:rsidR", props.referenceId);
			writer.writeAttribute("w:rsidTr", props.alignment);
		}

		writeRowPropertiesExceptions(props, change, writer, forceAttrs, ctx, true);
		writeRowProperties(props, change, writer, forceAttrs, ctx, true);
	}

	private static TableAttributes copyTable(TableAttributes props)
	{
		final TableAttributes copy = (TableAttributes)props.copy();
		copy.clearDirty();
		return copy;
	}

	/**
	 * A revised set returns a copy with a clean copy attached, attribute 10010 removed and the
	 * revision tag added. It returns null if nothing else remains. An unrevised set that is
	 * deleted or inserted is returned itself; anything else gives null.
	 */
	private static TableAttributes getRevisionProperties(TableAttributes props)
	{
		if (props.isRevised())
		{
			WordAttrCollection copy = (WordAttrCollection)props.copy();
			copy.attachCopy(copyTable(props));
			copy.remove(10010);
			if (copy.getCount() > 0)
			{
				copy.addRevision(props.getRevisionTag());
				return (TableAttributes)copy;
			}
		}
		else if (props.isDeleted() || props.isInserted())
		{
			return props;
		}

		return null;
	}

	/**
	 * Style and positioning elements come first, the layout group only when setCount is positive,
	 * then w:tblPrChange. With innerHeader false, no w:tblPr wrapper is written.
	 */
	private static void writeTableProperties(TableProperties tableProperties,
		TableAttributes change, WmlWriter writer, boolean compatibilityMode,
		ChartWriter ctx, boolean innerHeader)
		throws Exception
	{
		if (innerHeader)
		{
			writer.writeStartElement("w:tblPr");
		}

		writeTableStyle(tableProperties, writer, ctx);

		if (tableProperties.setCount > 0)
		{
			writeTableLayout(tableProperties, writer, compatibilityMode);
		}

		writeChangeElement("w:tblPrChange", change, writer, compatibilityMode, ctx, ctx.isValid());

		if (innerHeader)
		{
			writer.writeEndElement();
		}
	}

	private static void writeRowProperties(TableProperties props,
		TableAttributes change, WmlWriter writer, boolean compatibilityMode,
		ChartWriter ctx, boolean innerHeader)
		throws Exception
	{
		// Even with no row properties, a deleted or inserted revision still produces the block so
		// its revision marks are written.
		if (props.propertyCount > 0 ||
			(change != null && (change.isDeleted() || change.isInserted())))
		{
			boolean writeExceptions = ctx.getCompliance() == 2;

			if (innerHeader)
			{
				writer.writeStartElement("w:trPr");
			}

			writer.writeStringValue("w:divId", props.caption);
			if (props.leftIndent != 0)
			{
				writer.writeStringValue("w:gridBefore",
					NumberParser.formatInt(props.leftIndent));
			}

			if (props.rightIndent > 0)
			{
				writer.writeStringValue("w:gridAfter",
					NumberParser.formatInt(props.rightIndent));
			}

			if (props.spacingBefore > 0)
			{
				writer.writeWidthValue("w:wBefore", props.spacingBefore, writeExceptions);
			}

			if (props.spacingAfter > 0)
			{
				writer.writeWidthValue("w:wAfter", props.spacingAfter, writeExceptions);
			}

			if (props.pictureBullets)
			{
				writer.writeEmptyElement("w:hidden");
			}

			// Boolean true writes w:cantSplit with value 0, false writes it empty, and null writes
			// nothing; w:tblHeader below uses the opposite mapping.
			if (props.keepTogether != null)
			{
				if ((Boolean)props.keepTogether)
				{
					writer.writeIntValue("w:cantSplit", 0);
				}
				else
				{
					writer.writeEmptyElement("w:cantSplit");
				}
			}

			writer.writeAttributeElement("w:trHeight",
				props.useLegacyLayout ? "w:hRule" : "w:h-rule", props.heightRule,
				"w:val", props.tableName);
			if (props.hidden != null)
			{
				if ((Boolean)props.hidden)
				{
					writer.writeEmptyElement("w:tblHeader");
				}
				else
				{
					writer.writeIntValue("w:tblHeader", 0);
				}
			}

			writer.writeWidthElement("w:tblCellSpacing", props.indent, writeExceptions);
			writer.writeStringValue("w:jc", props.styleName);
			writeChangeElement("w:trPrChange", change, writer, compatibilityMode,
				ctx, ctx.isValid());

			// Deleted and inserted marks each write a revision and a body, so both can appear.
			if (change != null)
			{
				if (change.isDeleted())
				{
					writer.writeInsertRevision(change.getDeleteRevision(),
						ctx.getVersion());
					writer.writeBody();
				}

				if (change.isInserted())
				{
					writer.writeInsertRevision(change.getInsertRevision(),
						ctx.getVersion());
					writer.writeBody();
				}
			}

			if (innerHeader)
			{
				writer.writeEndElement();
			}
		}
	}

	private static void writeRowPropertiesExceptions(TableProperties props,
		TableAttributes change, WmlWriter writer, boolean compatibilityMode,
		ChartWriter ctx, boolean innerHeader)
		throws Exception
	{
		// Nothing is written in compatibility mode or when setCount is not positive.
		if (compatibilityMode || props.setCount <= 0)
		{
			return;
		}

		if (innerHeader)
		{
			writer.writeStartElement("w:tblPrEx");
		}

		writeTableLayout(props, writer, compatibilityMode);
		writeChangeElement("w:tblPrExChange", change, writer, compatibilityMode, ctx,
			ctx.isValid());

		if (innerHeader)
		{
			writer.writeEndElement();
		}
	}

	/**
	 * Nothing happens unless the change set exists and is revised. The tag chooses the nested
	 * writer, framed by writeFieldCode and writeBody, and only when its count is positive. Any
	 * other tag throws IllegalArgumentException. Every caller passes ctx.isValid() as the last
	 * argument, which decides whether the nested block writes its own start element.
	 */
	private static void writeChangeElement(String tag, TableAttributes change,
		WmlWriter writer, boolean compatibilityMode, ChartWriter ctx, boolean innerHeader)
		throws Exception
	{
		if (change == null || !change.isRevised())
		{
			return;
		}

		TableProperties props = new TableProperties(change, compatibilityMode, ctx);

		switch (CHANGE_TAGS.indexOf(tag))
		{
			case 0:
				if (props.setCount > 0)
				{
					writer.writeFieldCode(change.getRevisionTag(), tag, ctx.getVersion());
					writeTableProperties(props, null, writer, compatibilityMode,
						ctx, innerHeader);
					writer.writeBody();
				}

				break;
			case 1:
				if (props.setCount > 0)
				{
					writer.writeFieldCode(change.getRevisionTag(), tag, ctx.getVersion());
					writeRowPropertiesExceptions(props, null, writer, compatibilityMode,
						ctx, innerHeader);

					writer.writeBody();
				}

				break;
			case 2:
				if (props.propertyCount > 0)
				{
					writer.writeFieldCode(change.getRevisionTag(), tag, ctx.getVersion());
					writeRowProperties(props, null, writer, compatibilityMode, ctx,
						innerHeader);

					writer.writeBody();
				}

				break;
			default:
				throw new IllegalArgumentException("Unexpected tag name.");
		}
	}

	private static void writeTableStyle(TableProperties props, WmlWriter writer,
		ChartWriter ctx)
	{
		writer.writeStringValue("w:tblStyle", props.styleId);
		writer.writeStringValue("w:tblStyleRowBandSize", props.altText);
		writer.writeStringValue("w:tblStyleColBandSize", props.tableDescription);

		// Example: with legacy layout and nonzero compliance, MSW version 12 or 0 writes
		// w:tblCaption, while 11 does not.
		if (props.useLegacyLayout && ctx.getCompliance() != 0)
		{
			boolean writeCaption;

			int mswVersion;
			writeCaption = (mswVersion = ctx.getDocument().getLayout()
				.getCompatibilityOptions().getMswVersion()) == 0 || mswVersion > 11;

			if (writeCaption)
			{
				writer.writeStringValue("w:tblCaption", props.description);
			}

			writer.writeStringValue("w:tblDescription", props.tag);
		}

		writer.writeAttributeElement("w:tblpPr",
			"w:leftFromText", props.foregroundColor,
			"w:rightFromText", props.fillColor,
			"w:topFromText", props.backgroundColor,
			"w:bottomFromText", props.lineColor,
			"w:vertAnchor", props.horizontalAlignment,
			"w:horzAnchor", props.verticalAlignment,
			"w:tblpXSpec", props.textDirection,
			"w:tblpX", props.fontFamily,
			"w:tblpYSpec", props.tableLayout,
			"w:tblpY", props.fontSize);

		if (!props.visible)
		{
			writer.writeStringValue("w:tblOverlap", props.useLegacyLayout ? "never" : "Never");
		}

		if (props.locked)
		{
			writer.writeEmptyElement("w:bidiVisual");
		}
	}

	private static void writeTableLayout(TableProperties props, WmlWriter writer,
		boolean compatibilityMode)
		throws Exception
	{
		// True only for legacy layout with compliance 2. It renames the left and right borders to
		// start and end, and is passed to the width and margin writers.
		boolean bAlt = props.useLegacyLayout && props.compliance == 2;

		writer.writeWidthElement("w:tblW", props.cellSpacing, bAlt);
		writer.writeStringValue("w:jc", props.styleName);
		writer.writeWidthElement("w:tblCellSpacing", props.indent, bAlt);
		writer.writeWidthElement("w:tblInd", props.rightMargin, bAlt);
		writer.writeBorderElements("w:tblBorders",
			"w:top", props.topBorder,
			bAlt ? "w:start" : "w:left", props.leftBorder,
			"w:bottom", props.bottomBorder,
			bAlt ? "w:end" : "w:right", props.rightBorder,
			"w:insideH", props.insideHBorder,
			"w:insideV", props.insideVBorder);

		writer.writeShading(props.shading);

		// The cast unboxes allowAutoFit, so it must be non-null whenever compatibilityMode is
		// false.
		if (!compatibilityMode && !(Boolean)props.allowAutoFit)
		{
			writer.writeAttributeElement("w:tblLayout", "w:type",
				props.useLegacyLayout ? "fixed" : "Fixed");
		}

		writer.writeMarginsElement("w:tblCellMar",
			props.topMargin, props.preferredWidth, props.bottomMargin,
			props.leftMargin, bAlt);

		writeTableLook(props, writer, compatibilityMode);
	}

	/**
	 * Outside legacy and compatibility mode, a null value writes the default built from
	 * toggleFlags(672), and a value equal to toggleFlags(1536) writes nothing. Otherwise a null
	 * value writes nothing, and legacy with compliance 2 writes attribute flags. All remaining
	 * cases write justification as the value.
	 */
	private static void writeTableLook(TableProperties props, WmlWriter writer,
		boolean compatibilityMode)
	{
		if (!props.useLegacyLayout && !compatibilityMode)
		{
			if (props.justification == null)
			{
				writer.writeStringValue("w:tblLook",
					NumberParser.formatHexFlags(TableAttributes.toggleFlags(672)));
				return;
			}

			if (StringUtil.isEqualTo(props.justification,
				NumberParser.formatHexFlags(TableAttributes.toggleFlags(1536))))
			{
				return;
			}
		}
		else
		{
			if (props.justification == null)
			{
				return;
			}

			if (props.useLegacyLayout && props.compliance == 2)
			{
				int look;
				writeLookFlags(look =
					TableAttributes.toggleFlags(RtfFormatUtil.parseHexInt(props.justification)),
					writer);

				return;
			}
		}

		writer.writeStringValue("w:tblLook", props.justification);
	}

	/**
	 * Zero writes nothing. Example: 160 (128+32) sets firstColumn and firstRow; bits 512 and 1024
	 * are clear, so noHBand and noVBand are true.
	 */
	private static void writeLookFlags(int look, WmlWriter writer)
	{
		if (look == 0)
		{
			return;
		}

		writer.writeStartElement("w:tblLook");

		writer.writeBooleanAttribute("w:firstColumn", (look & 128) != 0);
		writer.writeBooleanAttribute("w:firstRow", (look & 32) != 0);
		writer.writeBooleanAttribute("w:lastColumn", (look & 256) != 0);
		writer.writeBooleanAttribute("w:lastRow", (look & 64) != 0);
		writer.writeBooleanAttribute("w:noHBand", (look & 512) == 0);
		writer.writeBooleanAttribute("w:noVBand", (look & 1024) == 0);

		writer.writeEndElement();
	}
}
