/*
 * Walks a ContainerNode tree and feeds its fields and images into an AbstractBorderBuilder, which
 * each subclass supplies through createWriter. processWith stores preserveFormat, creates the
 * writer and a fresh result, then calls accept on the source, so all of these are set before any
 * visit callback runs. For each field, the writer's list format, style and segment are set first,
 * and then the field's path is visited. Within that path, visitMarker records the closed flag that
 * the following visitCollection passes to addPath with the translated points.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.layout5.internal.ImageWrapper;
import com.belvovio.signature.internal.layout5.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.PathVisitor;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

abstract class BaseVisitor extends DocumentVisitorBase implements PathVisitor
{
	protected ShapeProperties8 source;

	protected int level;

	protected AbstractBorderBuilder writer;

	protected ContainerNode result;

	/**
	 * Set each time a container is entered and not restored when it ends, so after a nested
	 * container finishes it still refers to that nested one.
	 */
	private ContainerNode parentPage;

	protected Transform3 pendingRuns;

	/**
	 * Built once in the constructor as a translation by the source's offsetY and corner radius
	 * values; visitCollection applies it to every point list.
	 */
	private Transform3 initialState;

	/**
	 * Cleared by each field or image; visitContainerEnd calls beginDocument while this is false,
	 * and the base beginDocument sets it again.
	 */
	private boolean started;

	/**
	 * Closed flag from the most recent visitMarker, read by the next visitCollection.
	 */
	private boolean closed;

	protected boolean preserveFormat;

	protected BaseVisitor(ShapeProperties8 source, int level)
	{
		this.pendingRuns = new Transform3();
		this.source = source;
		this.level = level;
		this.initialState = new Transform3();
		this.initialState.translate(source.getOffsetY(), source.getCornerRadius(), 0);
	}

	final ContainerNode process(ContainerNode source) throws Exception
	{
		return this.processWith(source, false);
	}

	/**
	 * The writer and result are replaced on every call, so repeated runs never share output
	 * objects; preserveFormat keeps the value from the latest call.
	 */
	final ContainerNode processWith(ContainerNode source, boolean preserveFormat) throws Exception
	{
		this.preserveFormat = preserveFormat;
		this.writer = this.createWriter();
		this.result = new ContainerNode();
		source.accept(this);
		return this.result;
	}

	@Override
	public void visitContainer(ContainerNode container) throws Exception
	{
		if (container.getRuns() != null)
		{
			this.pendingRuns.add( container.getRuns() , 1);
		}
		this.parentPage = container;
		super.visitContainer(container);
	}

	@Override
	public void visitContainerEnd(ContainerNode container) throws Exception
	{
		if (!this.started)
		{
			this.beginDocument();
		}
		super.visitContainerEnd(container);
	}

	@Override
	public void visitField(ShapeItem2 graphicsField) throws Exception
	{
		this.started = false;
		// Format and style go to the writer before the segment is added and before the path is
		// walked, so points written by visitCollection come after them.
		this.writer.setListFormat(TableUtil.merge(graphicsField.getListFormat(), this.parentPage, this.level));

		this.writer.setListStyle(graphicsField.getListStyle());

		this.writer.addSegment(this.source.getLeft(), graphicsField.getListStyle(), graphicsField.getListFormat());
		graphicsField.getPath().accept(this);
		super.visitField(graphicsField);
	}

	@Override
	public final void visitImage(GradientSegment image) throws Exception
	{
		this.started = false;
		// Images merge a wrapper of their bytes (with 4) against their own bounds rather than
		// against parentPage.
		this.writer.setListFormat(TableUtil.merge(new ImageWrapper(image.getImageBytes(), 4), image.getBounds(), this.level));

		this.writer.addSegmentDefault(this.source.getLeft());
		this.writer.addRectangle(image.getBounds());
		super.visitImage(image);
	}

	protected void beginDocument() throws Exception
	{
		this.started = true;
	}

	@Override
	public final boolean visitEndMarker(GraphicsPath2 marker)
	{
		return true;
	}

	@Override
	public final boolean visitCollection(FieldNodeList nodeList)
	{
		// The translation is applied before the points are read; the closed flag comes from the
		// marker visited just before.
		nodeList.applyTransform(this.initialState);
		this.writer.addPath(nodeList.getPathPoints(), this.closed);
		return true;
	}

	@Override
	public final boolean visitSpan(CubicCurve curveSpan)
	{
		return true;
	}

	@Override
	public final boolean visitMarker(GraphicsPath2 marker)
	{
		this.closed = marker.isClosed();
		return true;
	}

	protected abstract AbstractBorderBuilder createWriter();
}
