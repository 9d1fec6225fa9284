/*
 * Holds twenty-eight IntPair3 groups of paragraph values. applyTo fills every group from a reader,
 * one after another in a fixed order. resetProps writes all groups to a sink in that same order,
 * so a written block can be read back with applyTo. Keeping the read order and the write order
 * identical is the invariant any added or reordered group must preserve. hasPendingState looks
 * only at the second value of the last group.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ParagraphProperties2
{
	private IntPair3 fontProps, borderProps, shadingProps, tabProps, stateProps;
	/**
	 * These groups are package-private while the rest are private, so other classes in the package
	 * may touch them directly.
	 */
	IntPair3 frameProps, numberingProps, indentProps, spacingProps, alignProps;
	private IntPair3 listProps, sectionProps, pageProps, columnProps;
	private IntPair3 headerProps, footerProps, hyperlinkProps, bookmarkProps;
	private IntPair3 fieldProps, imageProps, drawingProps, shapeProps, textboxProps;
	private IntPair3 tableProps, rowProps, cellProps, runProps, paragraphProps;

	/**
	 * Every group is created up front, so applyTo and resetProps never meet a null group.
	 */
	ParagraphProperties2()
	{
		fontProps = new IntPair3();
		borderProps = new IntPair3();
		shadingProps = new IntPair3();
		tabProps = new IntPair3();
		frameProps = new IntPair3();
		numberingProps = new IntPair3();
		indentProps = new IntPair3();
		spacingProps = new IntPair3();
		alignProps = new IntPair3();
		listProps = new IntPair3();
		sectionProps = new IntPair3();
		pageProps = new IntPair3();
		columnProps = new IntPair3();
		headerProps = new IntPair3();
		footerProps = new IntPair3();
		hyperlinkProps = new IntPair3();
		bookmarkProps = new IntPair3();
		fieldProps = new IntPair3();
		imageProps = new IntPair3();
		drawingProps = new IntPair3();
		shapeProps = new IntPair3();
		textboxProps = new IntPair3();
		tableProps = new IntPair3();
		rowProps = new IntPair3();
		cellProps = new IntPair3();
		runProps = new IntPair3();
		paragraphProps = new IntPair3();
		stateProps = new IntPair3();
	}

	/**
	 * True only when the state group's second value is positive. Zero or negative counts as
	 * nothing pending.
	 */
	final boolean hasPendingState()
	{
		return stateProps.second > 0;
	}

	/**
	 * Reads into this object rather than applying it elsewhere. Each group consumes its part of
	 * the stream in declaration order, ending with the state group.
	 */
	final void applyTo(BaseReader reader) throws Exception
	{
		fontProps.read(reader);
		borderProps.read(reader);
		shadingProps.read(reader);
		tabProps.read(reader);
		frameProps.read(reader);
		numberingProps.read(reader);
		indentProps.read(reader);
		spacingProps.read(reader);
		alignProps.read(reader);
		listProps.read(reader);
		sectionProps.read(reader);
		pageProps.read(reader);
		columnProps.read(reader);
		headerProps.read(reader);
		footerProps.read(reader);
		hyperlinkProps.read(reader);
		bookmarkProps.read(reader);
		fieldProps.read(reader);
		imageProps.read(reader);
		drawingProps.read(reader);
		shapeProps.read(reader);
		textboxProps.read(reader);
		tableProps.read(reader);
		rowProps.read(reader);
		cellProps.read(reader);
		runProps.read(reader);
		paragraphProps.read(reader);
		stateProps.read(reader);
	}

	/**
	 Writes the first groups, resets the list group, sets the first value of the remaining groups and writes them.
	 */
	final void resetProps(ByteSink writer, int sectionProps) throws Exception
	{
		fontProps.write(writer);
		borderProps.write(writer);
		shadingProps.write(writer);
		tabProps.write(writer);
		frameProps.write(writer);
		numberingProps.write(writer);
		indentProps.write(writer);
		spacingProps.write(writer);
		alignProps.write(writer);
		// The list group is cleared in both values before it is written, so the output always
		// holds zeros for it.
		listProps.first = 0;
		listProps.second = 0;
		// The parameter shadows the field, hence this.sectionProps here and when writing it.
		this.sectionProps.first = sectionProps;
		pageProps.first = sectionProps;
		columnProps.first = sectionProps;
		headerProps.first = sectionProps;
		footerProps.first = sectionProps;
		hyperlinkProps.first = sectionProps;
		bookmarkProps.first = sectionProps;
		fieldProps.first = sectionProps;
		imageProps.first = sectionProps;
		drawingProps.first = sectionProps;
		shapeProps.first = sectionProps;
		textboxProps.first = sectionProps;
		tableProps.first = sectionProps;
		rowProps.first = sectionProps;
		cellProps.first = sectionProps;
		runProps.first = sectionProps;
		paragraphProps.first = sectionProps;
		stateProps.first = sectionProps;
		// The remaining groups are written only after all their first values are set. Their order
		// continues the read order used by applyTo.
		listProps.write(writer);
		this.sectionProps.write(writer);
		pageProps.write(writer);
		columnProps.write(writer);
		headerProps.write(writer);
		footerProps.write(writer);
		hyperlinkProps.write(writer);
		bookmarkProps.write(writer);
		fieldProps.write(writer);
		imageProps.write(writer);
		drawingProps.write(writer);
		shapeProps.write(writer);
		textboxProps.write(writer);
		tableProps.write(writer);
		rowProps.write(writer);
		cellProps.write(writer);
		runProps.write(writer);
		paragraphProps.write(writer);
		stateProps.write(writer);
	}
}
