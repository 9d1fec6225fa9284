package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XpsPart;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.FillPatternCache;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.InputTray;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.TransformNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PathIndexMap;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/// <summary>
/// Represents a visitor that renders an Aps page.
/// </summary>
public class PageRenderer extends RenderVisitor implements TransformNode<Page2> {

	private final FillPatternCache buffer = new FillPatternCache();

	private final OpcPackage resources;
	private final XpsDocumentWriter pipeline;
	private FormAppearanceBuilder formFieldVisitor;
	private String name;

	private boolean emitPages = false;
	private final Stack2<ApsNode> pendingNodes = new Stack2<ApsNode>();
	private Stack2<List<ApsPath>> graphicGroups = new Stack2<List<ApsPath>>();
	private boolean maskPending;

	/** The stream to which the xps document will be saved */
	private Stream outputStream;

	/** The current run state */
	private volatile int runState = 0;

	/** Object that locks pipe run operations */
	private final Object lock = new Object();

	/** The pipe that acts as the input for pages */
	private InputTray<Page2> inputTray;

	/** The pipe to which pages will be written */
	private Pipe<Page2> outputPipe;

	/// <summary>
	/// Initializes a new instance of the <see cref="PageRenderer"/> class.
	/// </summary>
	/// <param name="settings">The document settings.</param>
	/// <param name="properties">The document properties.</param>
	public PageRenderer(TextFormatSettings settings, PackageSettings properties) {
		this(settings, properties, false);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="PageRenderer"/> class.
	/// </summary>
	/// <param name="settings">The document settings.</param>
	/// <param name="properties">The document properties.</param>
	/// <param name="noZip">If true, the xps document is not saved compressed.</param>
	public PageRenderer(TextFormatSettings settings, PackageSettings properties, boolean noZip) {
		resources = new OpcPackage();
		pipeline = new XpsDocumentWriter(resources, noZip);
		pipeline.setMarkupTree(settings);
		pipeline.setDocumentProperties(properties);
		formFieldVisitor = new FormAppearanceBuilder(properties);
	}


	/// <summary>
	/// Initializes a new instance of the <see cref="PageRenderer"/> class.
	/// </summary>
	/// <param name="output">The stream to which the xps document will be saved.</param>
	/// <param name="settings">The settings used to generate the underlying xps document.</param>
	/// <param name="properties">The properties applied to the underlying xps document.</param>
	public PageRenderer(Stream output, TextFormatSettings settings, PackageSettings properties) {
		this(output, settings, properties, false);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="PageRenderer"/> class.
	/// </summary>
	/// <param name="output">The stream to which the xps document will be saved.</param>
	/// <param name="settings">The settings used to generate the underlying xps document.</param>
	/// <param name="properties">The properties applied to the underlying xps document.</param>
	/// <param name="emitPages">If true, each rendered page is put to the output pipe after it has been rendered.</param>
	public PageRenderer(Stream output, TextFormatSettings settings, PackageSettings properties, boolean emitPages) {
		this(output, settings, properties, emitPages, false);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="PageRenderer"/> class.
	/// </summary>
	/// <param name="output">The stream to which the xps document will be saved.</param>
	/// <param name="settings">The settings used to generate the underlying xps document.</param>
	/// <param name="properties">The properties applied to the underlying xps document.</param>
	/// <param name="emitPages">If true, each rendered page is put to the output pipe after it has been rendered.</param>
	/// <param name="noZip">If true, the xps document is not saved compressed.</param>
	public PageRenderer(Stream output, TextFormatSettings settings, PackageSettings properties, boolean emitPages, boolean noZip) {
		this(settings, properties, noZip);
		this.outputStream = output;
		this.emitPages = emitPages;
	}

	/// <summary>
	/// Gets or sets the pipe from which pages will be read.
	/// </summary>
	public InputTray<Page2> getInputTray() {
		return this.inputTray;
	}

	public void setInputTray(InputTray<Page2> value) {
		this.inputTray = value;
	}


	/// <summary>
	/// Gets or sets the pipe to which rendered pages will be written.
	/// </summary>
	public Pipe<Page2> getOutputPipe()
	{
		return this.outputPipe;
	}

	public void setOutputPipe(Pipe<Page2> value)
	{
		this.outputPipe = value;
	}

	/// <summary>
	/// Gets the maximum number of concurrent runs of this renderer.
	/// </summary>
	public int getMaxConcurrency()
	{
		return 1;
	}

	/// <summary>
	/// Sets the duration; it is not used by this renderer.
	/// </summary>
	public void setDuration(long value)
	{
		// nothing to do here
	}

	/// <summary>
	/// Runs the pipe by taking input from the input pipe, transforming it, and 
	/// writing to the output pipe.
	/// </summary>
	public void run()
	{
		if (this.outputStream == null) {
			throw new IllegalArgumentException("Output stream is undefined.");
		}

		if (this.inputTray == null) {
			throw new IllegalArgumentException("Input tray not specified.");
		}

		if (this.outputPipe == null) {
			throw new IllegalArgumentException("Output pipe not specified.");
		}

		if (!this.tryBeginRun()) {
			PipeTrace.trace("terminated", this);
			return;
		}

		Map.Entry<Integer, Page2> entry;

		try {
			PipeTrace.trace("started", this);
			while (!((entry = this.inputTray.nextEntry()).getKey() == -1 // signals that there is no more input from the input pipe
					|| entry.getValue() == null // signals that there is no more input from the input pipe
					|| this.outputPipe.isDone()
					)) {
				entry.getValue().accept(this);
				if (emitPages) {
					this.outputPipe.put(new KeyedItem(entry.getKey().intValue()), entry.getValue());
				}
				else {
					PipeTrace.trace("Aps page with key " + entry.getKey() + " is rendered", this);
				}

				if (this.outputPipe.isFull())
					break;
			}
		}
		catch (Exception e) {
			this.outputPipe.setError(e);
		}
		finally {
			this.pipeline.finish();

			this.resources.save(this.outputStream);

			this.outputPipe.close();
			PipeTrace.trace("terminated", this);
		}
	}

	private boolean tryBeginRun() {
		if (this.runState > this.getMaxConcurrency())
			return false;

		synchronized (this.lock) {
			if (this.runState > this.getMaxConcurrency())
				return false;
			this.runState++;
			return true;
		}
	}

	/// <summary>
	/// Renders an Aps node.
	/// </summary>
	/// <param name="node">The node to render.</param>
	public void renderNode(ApsNode node) {
		node.accept(this);
	}

	/// <summary>
	/// Finishes the underlying document writer.
	/// </summary>
	public void finishOutput() {
		this.pipeline.finish();
	}

	/// <summary>
	/// Starts an aps page.
	/// </summary>
	/// <param name="page">The page.</param>
	@Override
	public void visitPageStart(Page2 page) {
		this.pipeline.beginPage(page.getWidth(), page.getHeight());
		this.pipeline.setPageSettings(page.getResources().getSettings());
	}

	/// <summary>
	/// Finishes an aps page.
	/// </summary>
	/// <param name="page">The page.</param>
	@Override
	public void visitPageEnd(Page2 page) {
		this.pipeline.endPage();
	}

	/// <summary>
	/// Starts a canvas on the page.
	/// </summary>
	/// <param name="canvas">The canvas.</param>
	@Override
	public void visitCanvasStart(Canvas canvas) {
		this.pushPendingNode(canvas);
		this.pipeline.getPageWriter().beginCanvas(canvas);

		// add artifical clip for layout's rect
		if (canvas.getType() == 0
				&& canvas.getLayout() != null
				&& !canvas.getLayout().getRectangle().isEmpty())
		{
			ApsPath layoutClip = new ApsPath(new StrokeStyle(DrColor.fromArgb(0, 0, 0, 0), 0));
			PathFigure figure = new PathFigure();
			figure.setClosed(true);
			layoutClip.addSegment(figure);

			Rectangle2 rect = canvas.getLayout().getRectangle();
			figure.addSegment(
					new PolyLineSegment(new FloatPoint(rect.getX(), rect.getY()),
							new FloatPoint(rect.getX() + rect.getWidth(), rect.getY())));
			figure.addSegment(
					new PolyLineSegment(new FloatPoint(rect.getX() + rect.getWidth(), rect.getY()),
							new FloatPoint(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())));
			figure.addSegment(
					new PolyLineSegment(new FloatPoint(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()),
							new FloatPoint(rect.getX(), rect.getY() + rect.getHeight())));

			this.visitPathStart(layoutClip);
			// don't close clip
		}

		graphicGroups.push(new LinkedList<ApsPath>());
	}

	/// <summary>
	/// Ends a canvas on the page.
	/// </summary>
	/// <param name="canvas">The canvas.</param>
	@Override
	public void visitCanvasEnd(Canvas canvas) {
		for (ApsPath path : graphicGroups.peek()) {
			path.accept(this);
		}
		graphicGroups.pop();

		this.pipeline.getPageWriter().endCanvas();
		this.popPendingNode(canvas);
	}

	private boolean isVisibleBrush(Brush2 brush) {
		return brush != null && (brush.getBrushType() != 0
				|| DrColor.op_Inequality(((SolidBrush2)brush).getColor(), DrColor.EMPTY));
	}

	/// <summary>
	/// Draws glyphs to the page.
	/// </summary>
	/// <param name="glyphs">The glyphs to draw.</param>
	@Override
	public void visitGlyphs(GlyphRun glyphs) {
		if (glyphs.getRenderFlags() % 2 == 1) {
			PathIndexMap indexMap = null;
			if (glyphs.getSpans() != null) {
				indexMap = new PathIndexMap(glyphs.getSpans(), glyphs.getText().length());
			}

			float x = glyphs.getLocation().getX();
			for (int i = 0; i < glyphs.getText().length(); i++) {
				float f = indexMap != null ? indexMap.getX(i) : -1;
				x += FloatUtil.isApproxEqual(f, -1)
						? glyphs.getFont().getAdvance(glyphs.getText().charAt(i)) : f;
			}

			glyphs.setLocation(new FloatPoint(x, glyphs.getLocation().getY()));
		}

		// render text as vector path when
		// 1 - the fill or the outline brush is not solid
		// 2 - has spans
		boolean renderAsPath = (glyphs.getFill() != null && glyphs.getFill().getBrushType() != 0)
				|| (glyphs.getOutlineBrush() != null && glyphs.getOutlineBrush().getBrush() != null && glyphs.getOutlineBrush().getBrush().getBrushType() != 0)
				|| glyphs.hasSpans();

		if (renderAsPath) {
			StrokeStyle outline = glyphs.getOutlineBrush();
			try {

				if (((glyphs.getFont().getFlags() & 1) == 1)
						&& (glyphs.getOutlineBrush() != null || glyphs.getFill() != null)) {
					// widen the outline by the font's text decoration value
					if (glyphs.getOutlineBrush() == null && glyphs.getFill() != null) {
						glyphs.setOutlineBrush(glyphs.getFill() != null
								? new StrokeStyle(glyphs.getFill(), 0.4f + 0.01f * glyphs.getFont().getTextDecoration()) : null);
					} else if (glyphs.getOutlineBrush() != null) {
						glyphs.getOutlineBrush().setWidth(
								glyphs.getOutlineBrush().getWidth() + 0.01f * glyphs.getFont().getTextDecoration());
					}
				}

				ApsPath path = glyphs.getPath(true);
				path.setClip(glyphs.getClip() == null ? null : glyphs.getClip().copy());

				if (glyphs.getBrush() != null && !glyphs.getBrush().isHidden()) {
					path.setBrush(path.getBrush() != null ? path.getBrush() : new Matrix2());
					path.getBrush().setPattern(glyphs.getBrush(), 1);
				}

				path.accept(this);

				if (StringHelper.isNullOrEmpty(glyphs.getText())) {
					this.popPendingNode(glyphs);
					return;
				}
			}
			finally
			{
				glyphs.setOutlineBrush(outline);
			}

			GlyphRun newGlyphs = new GlyphRun(
					glyphs.getFont(),
					new SolidBrush2(DrColor.TRANSPARENT),
					null,
					glyphs.getLocation(),
					glyphs.getText(),
					glyphs.getSize(),
					glyphs.getScale());
			newGlyphs.setRenderFlags(glyphs.getRenderFlags());
			newGlyphs.setClip(glyphs.getClip() == null ? null : glyphs.getClip().copy());
			newGlyphs.setTextDecoration(glyphs.getTextDecoration());
			newGlyphs.setId(glyphs.getId());
			newGlyphs.setBrush(glyphs.getBrush() == null ? null : glyphs.getBrush().copy());
			this.pushPendingNode(glyphs);
			this.pipeline.getPageWriter().renderGlyphs(newGlyphs, false, true);
			this.popPendingNode(glyphs);
		} else {
			this.pipeline.getPageWriter().drawGlyphs(glyphs, !this.pipeline.getDocumentProperties().isEnabled());
			this.popPendingNode(glyphs);
		}
	}

	/// <summary>
	/// Draws a path to the page.
	/// </summary>
	/// <param name="path">The path to draw.</param>
	@Override
	public void visitPathStart(ApsPath path) {
		this.pushPendingNode(path);
		this.pipeline.getPageWriter().beginPath(path);
	}

	/// <summary>
	/// Finish a path on the page.
	/// </summary>
	/// <param name="path">The path to draw.</param>
	@Override
	public void visitPathEnd(ApsPath path) {
		this.pipeline.getPageWriter().endPath();
		this.popPendingNode(path);
	}

	// after a mask group has ended, the next node closes the mask canvas when it is finished
	private void pushPendingNode(ApsNode entity) {
		if (maskPending) {
			pendingNodes.push(entity);
			maskPending = false;
		}
	}

	private void popPendingNode(ApsNode entity) {
		if (pendingNodes.size() > 0 && pendingNodes.peek() == entity) {
			pipeline.getPageWriter().endCanvas();
			pendingNodes.pop();
		}
	}

	/// <summary>
	/// Draws an image to the page.
	/// </summary>
	/// <param name="image">The image to draw.</param>
	@Override
	public void visitImage(ImageNode image) {
		ImageNode result = image.renderWith(this, buffer, false, pipeline.getDocumentProperties().getImageOptions());
		if (result != null)
			pipeline.getPageWriter().addImage(result);
	}

	@Override
	public void visitBookmark(Bookmark bookmark) {
		pipeline.addLink(bookmark);
	}

	@Override
	public void visitOutlineItem(OutlineItem outline) {
		pipeline.addOutlineItem(outline);
	}

	@Override
	public void visitFormFieldText(FormTextField field) {
		if (!pipeline.getDocumentProperties().getOptions().isVisible()) {
			return;
		}

		formFieldVisitor.buildTextFieldAppearance(field).accept(this);
	}

	@Override
	public void visitFormFieldCheckbox(CheckboxField2 field) {
		if (!pipeline.getDocumentProperties().getOptions().isVisible()) {
			return;
		}

		formFieldVisitor.buildCheckBoxAppearance(field).accept(this);
	}

	@Override
	public void visitFormComboBox(FormComboBox field) {
		if (!pipeline.getDocumentProperties().getOptions().isVisible()) {
			return;
		}

		formFieldVisitor.buildChoiceAppearance(field).accept(this);
	}

	@Override
	public void visitFormFieldRadioButton(RadioButtonField2 field) {
		if (!pipeline.getDocumentProperties().getOptions().isVisible()) {
			return;
		}

		formFieldVisitor.buildRadioButtonAppearance(field).accept(this);
	}

	@Override
	public void visitFormFieldButton(ButtonField2 field)
	{
		if (!pipeline.getDocumentProperties().getOptions().isVisible()) {
			return;
		}

		formFieldVisitor.buildPushButtonAppearance(field).accept(this);
	}

	@Override
	public boolean visitGroup(GroupNode group) {
		if (group.getAttributes().contains("Type")
				&& group.getAttributes().get("Type").toLowerCase().equals("mask"))
		{
			pipeline.getPageWriter().beginCanvas(new Canvas());

			pipeline.getPageWriter().pushGroup(group);
		}

		if (group.getAttributes().contains("Type")
				&& StringHelper.toLower(group.getAttributes().get("Type")).equals("graphictext")) {
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChild(i) instanceof ApsPath) {
					graphicGroups.peek().add((ApsPath)group.getChild(i));
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public void endVisitGroup(GroupNode group) {
		if (group.getAttributes().contains("Type")
				&& group.getAttributes().get("Type").toLowerCase().equals("mask"))
		{
			pipeline.getPageWriter().endGroup();
			maskPending = true;
		}
	}

	/// <summary>
	/// Gets the resources used in this page.
	/// </summary>
	public OpcPackage getResources() {
		return resources;
	}

	/// <summary>
	/// Gets or sets the name of this page.
	/// </summary>
	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/// <summary>
	/// Gets the xps parts that were output to the underlying stream.
	/// </summary>
	public List<XpsPart> getOutputItems() {
		return this.pipeline.getResources();
	}

	/// <summary>
	/// Releases all resources used by the current instance of <see cref="PageRenderer"/>.
	/// </summary>
	@Override
	public void dispose() {
		if (this.outputStream != null) {
			this.outputStream.dispose();
		}
	}

}
