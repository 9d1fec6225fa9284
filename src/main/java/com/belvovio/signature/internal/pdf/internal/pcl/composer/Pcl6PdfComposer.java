/*
 * Turns the callbacks of a PCL6 interpreter into a PclDocument of sections and items. Commands go
 * through processObject and pushObject and run against this object, which moves the cursor on a
 * shared Pcl6LogicalPage and builds text groups, raster elements and plotted paths. Each item
 * becomes currentElement and is appended to the current section; a text run stays open in
 * currentText while later text still fits. Page model and rotation changes open a new section,
 * saveState and restoreState move PclGraphicsState snapshots through a stack, and finishDocument
 * prunes items and sections that hold no content.
 */
package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.PclBitmapFont;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.FontSet;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.SoftFontLoader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ImageScope;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.LogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageModel;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageModelFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PageState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Pcl6LogicalPage;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Pcl6PageModel;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclGraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PclImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RasterRowEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.RotatedBox;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.HpglPainter;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Pcl6PdfPlot;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FillKind;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PageSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathItem;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PclDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RasterElement;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RasterFill;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Section;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.SectionItem;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextGroup;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.BaseFontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLTextMeasurer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PassthroughCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.Pcl6Command;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetCurrentPoint;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.Pcl6RasterContext;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RasterContext;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Pcl6PdfComposer implements PclComposerCallbacks
{
	public static final int ZERO_VALUE = 0;
	/**
	 * Element widths are stored multiplied by this factor and divided by it again whenever a
	 * rectangle is built for a fit test, so both directions of the conversion must use the same
	 * value.
	 */
	public static final float UNIT_SCALE = PCLCalculator.getUnitScale();
	
	private Composer composer;
	
	/**
	 * Starts from a copy() of PclComposer.DEFAULT_DRAW_STATE; getState, currentGraphicsState and
	 * getGraphicsState all return this one reference, and setState and setGraphicsState replace
	 * it.
	 */
	private DrawState gState = PclComposer.DEFAULT_DRAW_STATE.copy(); 
	/**
	 * saveState pushes a clone at the head and restoreState pops the head, so index 0 is always
	 * the latest save.
	 */
	private LinkedList<PclGraphicsState> stateStack = new LinkedList<PclGraphicsState>();
    private PclGraphicsState currentState = new PclGraphicsState();
    /**
     * Number of saves not yet restored; getPageState treats a depth equal to this value as the
     * live state.
     */
    private int stateDepth;
    
    /**
     * initSection reads this model's width and height, so it must be replaced before a new section
     * is opened.
     */
    private Pcl6PageModel pageModel = PageModelFactory.create(2, 0); 
    private int rotation = 0;
	private int mediaType = 0;
	private Pcl6LogicalPage logicalPage;
	
	private PclImageWriter raster;
	
	private Pcl6PdfPlot plot;
	
	private SoftFontLoader sessionContext;
	private Pcl6RasterContext objectStore;
	
	private PclDocument document = new PclDocument();
	private Section section;
	/**
	 * Last item built or appended; the drawText and wrapTextLine fit tests compare new text
	 * against its box.
	 */
	private SectionItem currentElement;
	/**
	 * Open text run that later text is appended to while it fits; cleared by pushObject for most
	 * commands and by startNewPage.
	 */
	private TextRun currentText;
	private int sectionCount = 0;
	/**
	 * While true, the next appendElement first inserts a placeholder TextGroup into the section.
	 */
	private boolean needsSection = true;
	private BaseFontHelper fontHelper = new BaseFontHelper(this);
	
	private PCLTextMeasurer textMeasurer = new PCLTextMeasurer(); 
    private String encoding = "ISO-8859-1";
	private byte[] rawData;
	/**
	 * Each executed command is pushed at the head; startNewPage replaces the list with an empty
	 * one.
	 */
	private LinkedList<PclCommand> pendingObjects = new LinkedList<PclCommand>();
	
	public Pcl6PdfComposer(Composer composer)
	{
		this.composer = composer;
		// The logical page must exist before the raster writer is built, since the writer takes it
		// as its argument.
		logicalPage = new Pcl6LogicalPage(pageModel);
	    // The live state starts at the logical page's current point; saveState later stores a
	    // cloned point.
	    currentState.setPosition(logicalPage.getCurrentPoint());
		currentState.setDrawState(gState);
		raster = new PclImageWriter(logicalPage);
		sessionContext = new SoftFontLoader(this);
		plot = new Pcl6PdfPlot(this);
		objectStore = new Pcl6RasterContext(this);
		
		// Runs last so the first section takes its page size from the default page model created
		// above.
		this.initSection();
	}
	
	public Pcl6PdfComposer()
	{
		// The composer stays null here, and initWriter hands that null to NestedPclComposer.
		this(null);
    }
	
	public Composer getComposer()
	{
		 return composer;
	}
	
	/**
	 * While null, commands run directly against this object; initWriter sets it to route later
	 * commands to a nested composer.
	 */
	NestedPclComposer documentWriter;
	private boolean initialized = true;
	
	/**
	 * Returns true when the command was handled here, and false only when a PCL6 command ended the
	 * nested writer without being executed.
	 */
	@Override
	public boolean processObject(PclCommand command)
			throws UnsupportedEncodingException, IOException
	{
		  if (documentWriter == null)
		  {
			  pushObject(command);
			  return true;
		  }
	
		  if (!(command instanceof Pcl6Command))
		  {
			  documentWriter.composeElement(command);
			  return true;
		  }
		  // Passthrough commands are dropped while the nested writer is active: nothing executes
		  // them and the writer stays open.
		  if (command instanceof PassthroughCommand)
		  {
			  return true;
		  }
		
		  // Any other PCL6 command ends the nested writer and restores the saved state
		  documentWriter = null;
		  // Pops the state stack, so a saveState must have come earlier; with an empty stack
		  // LinkedList.pop throws NoSuchElementException.
		  this.restoreState();
		  
		  return false;
	}
	
	@Override
	public void flush() throws InterruptedException
	{
	}

	@Override
	public void applyScale(float value, boolean horizontal)
	{
		if (horizontal)
		{
			PCLCalculator.scaleForward(logicalPage, value);
		}
		else
		{
			PCLCalculator.scaleBackward(logicalPage, value);
		}
	}
	
	@Override
	public void advanceCursor(float units, boolean horizontal)
	{
		if (horizontal)
		{
			PCLCalculator.advanceForward(logicalPage, units);
		}
		else
		{
			PCLCalculator.advanceBackward(logicalPage, units);
		}
		// Keep the character offset in step with the current point and the text scale
		float cx = logicalPage.getCurrentPoint().x * logicalPage.getScale() * currentState.getTextState().getHorizontalScale();
		float cy = logicalPage.getCurrentPoint().y * (-logicalPage.getScale() * currentState.getTextState().getVerticalScale());
		logicalPage.setCharOffset(new Point2D.Float(cx, cy));
		
		// The plot bounds are recomputed from the moved point with zero extra offsets, so later
		// plotted glyphs start there.
		plot.setBounds(PCLCalculator.computeFrame(
			logicalPage, 
			currentState, 
			0.0F,
			0.0F));
	}
	
	@Override
	public void lineFeed()
	{
		PCLCalculator.advanceLine(logicalPage, this.getGraphicsState().getLineSpacing());
	}
	
	@Override
	public void halfLineFeed()
	{
		// Example: a line spacing of 12 moves the point 6 units down.
		PCLCalculator.advanceLine(logicalPage, this.getGraphicsState().getLineSpacing() * 0.5f);
	}
	
	@Override
	public void carriageReturn()
	{
		PCLCalculator.returnToLineStart(logicalPage);	
	}
	
	@Override
	public void wrapTextLine()
	{
		// With no open run there is nothing to widen, so the cursor just moves one unit.
		if (currentText == null)
		{
			// no text run yet, so simply move down one line
			PCLCalculator.advanceUnits(logicalPage, 1);
		}
		else
		{
			// Stored width is divided by UNIT_SCALE to get back page units before the fit test.
			Rectangle2D.Float textRect = PCLCalculator.createRect(
				currentElement.getX(), 
				currentElement.getY(), 
				currentElement.getWidth() / UNIT_SCALE, 
				currentElement.getHeight());
			
			if (!PCLCalculator.fitsWithin(
				logicalPage, 
				currentState.getTextState().getSpacing(), 
				textRect, 
				new Point2D.Float(currentElement.getX(), currentElement.getY()),
				currentText.getFontSpec().getFontSize(), 
				currentText.getFontSpec().getFontStyle(), 
				this.getGraphicsState().getFontSpec()))
			{
				// The space would overflow the run, so only the cursor moves and the run is left
				// unchanged.
				PCLCalculator.advanceUnits(logicalPage, 1);
			}
			else
			{
				// the space still fits, so extend the current text run
				float lh = PCLCalculator.measureAdvance(logicalPage.getSpacing());
				// Appending the space to the run keeps later text in the same run, and the element
				// is widened by the space's advance converted to stored units.
				currentText.setText(currentText.getText() + " ");
				currentElement.setWidth(currentElement.getWidth() + lh * UNIT_SCALE);
				// Moves the current point by the same advance that was added to the element.
				PCLCalculator.scaleBackward(logicalPage, lh);
			}
		}
	}
	
	@Override
	public void resetLineStart()
	{
		PCLCalculator.resetX(logicalPage);	
	}
	
	@Override
	public void advanceTab()
	{
		// A tab is a fixed advance of eight units, whatever the current column.
		PCLCalculator.advanceUnits(logicalPage, 8);
	}
	
	/**
	 * Accepted and ignored; fill, stroke, clip and path-end requests leave the document unchanged.
	 */
	@Override
	public void setAutoFill(boolean enabled)
	{
	}
	
	@Override
	public void setClipping(boolean enabled)
	{
	}
	
	@Override
	public void setFillMode(int value)
	{
	}
	
	@Override
	public void endPath()
	{
	}
	
	@Override
	public void fillPath()
	{
	}
	
	@Override
	public void strokePath()
	{
	}
	
	@Override
	public boolean supportsNesting()
	{
	       return true;
	}
	
	@Override
	public void beginPage()
	{
	}
	
	@Override
	public void startNewPage()
	{
		// needsSection becomes true but no section is created, so the next item goes into the same
		// section behind a new placeholder group.
		this.resetPlotState();
		this.clearCurrentText(true);
		this.pendingObjects = new LinkedList<PclCommand>();
	}
	
	@Override
	public void endPaint(int pageBreakMode)
	{
		// Plot items are appended first with the cursor moved to the plot's last point; the page's
		// images are then dropped from the store.
		this.renderPlot(true);
	    objectStore.clearPageImages();
	}
	
	@Override
	public void finishDocument()
	{
		// Runs only at the end, because empty sections and placeholder groups cannot be told apart
		// before all items are in.
		this.removeEmptySections();
	}
	
	@Override
	public void applyPageBreakMode(int pageBreakMode)
	{
	}
	
	@Override
	public void onFlagChanged(boolean enabled)
	{
	}
	
	@Override
	public void startElement(int elementType)
	{
		// elementType is ignored; each call appends a fresh RasterFill built from the current
		// state.
		this.createNewElement();
		this.appendElement();
	}
	
	@Override
	public void writeImageData(byte[] src, int offset, boolean paletteApplied)
	{
		// Image data can arrive without startElement, so an element is created and appended on
		// demand.
		if (currentElement == null)
		{
			currentElement = raster.createElement();
			this.appendElement();
		}
		raster.writeImageData(src, offset, paletteApplied);
	}
	
	/**
	 * Acts only when the current element is a RasterElement; the flag is ignored.
	 */
	@Override
	public void copyRasterState(boolean flag)
	{
        if ((currentElement == null) || (!(currentElement instanceof RasterElement)))
        {
        	return;
        }

        RasterElement element = (RasterElement) currentElement;
        
        element.setFillMode(raster.getFillMode());
        element.setPaintMode(raster.getPaintMode());
        
        
        element.setX(raster.getOrigin().x);

        element.setY(raster.getOrigin().y);
        // Scales are stored inverted: a raster scale of 4 becomes 0.25 on the element.
        element.setScaleX(1f / raster.getScaleX());
        element.setScaleY(1f / raster.getScaleY());
        element.setWidth(raster.getWidth());
        element.setHeight(raster.getHeight());

		// A patterned element drawn while fill is off gets a clone with white fill that is not
		// filled; the clone becomes currentElement and is appended after the original.
		if (element.getPattern() != null && ! currentState.isFillEnabled())
		{
			RasterElement copy = (RasterElement) element.clone();
		    copy.setFillColor(new RgbColor((short)255, (short)255, (short)255));
		    copy.setFilled(false);
		    currentElement = copy;
		    appendElement();
		}
	}
	
	@Override
	public void registerImage(int imageId, ImageScope imageScope)
	{
		// Builds the element but does not append it to the section.
		this.createNewElement();
		if (currentElement == null || !(currentElement instanceof RasterElement))
		{
			return;
		}
		
		RasterImage image = new RasterImage(
			imageId, 
			raster.getPixelWidth(),
			raster.getPixelHeight());
		
		image.setWidth(raster.getWidth());
		image.setHeight(raster.getHeight());
		image.setPaintValue(currentState.getPaintValue());

		if (currentState.getPattern() != null)
		{
			image.setPattern(currentState.getPattern());
		}
		
		// The image is indexed by id in its scope's map and also added to the store, which is what
		// finishImage reads back through getCurrentImage.
		objectStore.getImagesByScope(imageScope).put(imageId, image);
		objectStore.addImage(image);
	}
	
	@Override
	public void finishImage()
	{
        // Geometry is copied before the stroke test so the element reflects the final raster
        // settings.
        copyRasterState(false);
         
        if (currentElement == null || !(currentElement instanceof RasterElement))
        {
            return;
        }
        RasterElement pagePath = (RasterElement)currentElement;
        if (pagePath.getStroke() == null)
        {
            return;
        }
        
        // Only a stroked element passes its stroke and fill on to the image; the cast assumes the
        // store's current image is a RasterImage.
        RasterImage image = (RasterImage)objectStore.getCurrentImage();
        image.setStroke(pagePath.getStroke());
        image.setFill(pagePath.getFill());
	}
	
	@Override
	public void selectPlot(int selectionMode)
	{
		plot.setMode(selectionMode);
	}
	
	@Override
	public void renderPlot(boolean clearPlot)
	{
		// A disabled plot adds nothing and leaves the cursor where it is.
		if (!plot.isEnabled())
		{
			return;
		}
		if (clearPlot)
		{
			// The coordinates are written into the existing current point object, so anything
			// holding that object sees the plot's last position.
			logicalPage.getCurrentPoint().x = plot.getLastPoint().x;
			logicalPage.getCurrentPoint().y = plot.getLastPoint().y;
		}
		
		for (PathItem item : plot.getItems())
		{
			// Each item is appended in plot order, so currentElement ends up as the last plotted
			// item.
			addPlotElement(item);
		}
	}
	
	@Override
	public void onComment(com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Comment comment)
	{
	}
	
	private void addPlotElement(PathItem plotItem)
	{
		currentElement = plotItem;
		appendElement();
	}
	
	private void createNewElement() {
        // Configured first so the line width read below reflects the current state; a width of
        // zero or less leaves the element's default.
        raster.configure(currentState);
        RasterElement plotItem = new RasterFill();
            
		if (raster.getLineWidth() > 0)
        {
            plotItem.setLineWidth((float)raster.getLineWidth());
        }

        // A pattern fill is kept as a pattern on the element with plain filling turned off.
        if (currentState.getFillPattern() != null && currentState.getFillPattern().getFillType() == FillKind.Pattern)
        {
            plotItem.setFillPattern(currentState.getFillPattern());
            plotItem.setFilled(false);
        }

        currentElement = plotItem;
	}
	
	private void pushObject(PclCommand command)
			throws UnsupportedEncodingException, IOException
	{
	    pendingObjects.push(command);
	    // Any command other than SetCurrentPoint closes the open text run while keeping the
	    // element, so text after it starts a new run.
	    if (!(command instanceof SetCurrentPoint))
	    {
	        this.clearCurrentText(false);
	    }
	    // Execution calls back into this object, so the command is already in pendingObjects when
	    // its callbacks run.
	    command.execute(this);
	}
	
	@Override
	public void drawText(char[] value, int[] count, int[] advances, boolean reversed)
	{
		boolean shouldPlotGlyphs = shouldPlotGlyphs(count, advances);
		
		// Text is plotted as glyphs unless a loaded bitmap font is selected; reversed text is
		// always plotted, and count and advances are used only on that path.
		if (shouldPlotGlyphs || reversed)
		{
			plot.drawGlyphs(value, count, advances, reversed);
			return;
		}

		String text = new String(value);
		Rectangle2D textSize = textMeasurer.measure(text, getGraphicsState());
		
		// A run and an element are both needed to continue text; resetPlotState clears only the
		// element, so text after it starts a new group.
		if (currentText == null || currentElement == null)
		{
			placeText(text, textSize);
		}
		else
		{
			Rectangle2D.Float textRect = PCLCalculator.createRect(
					currentElement.getX(), 
					currentElement.getY(), 
					currentElement.getWidth() / UNIT_SCALE, 
					currentElement.getHeight());
			
			if (!PCLCalculator.fitsWithinBounds(
				logicalPage, 
				currentState.getTextState().getSpacing(), 
				textRect, 
				new Point2D.Float(currentElement.getX(), currentElement.getY()),
				currentText.getFontSpec().getFontSize(), 
				currentText.getFontSpec().getFontStyle(), 
				this.getGraphicsState().getFontSpec()))
			{
				// the text does not fit the current run, so start a new one
				placeText(text, textSize);
			}
			else
			{
				// otherwise continue the current text run
				currentText.setText(currentText.getText() + this.encodeText(text));
				// The cursor is moved back to the run's start so the final advance below covers
				// the whole run.
				logicalPage.getCurrentPoint().x = currentElement.getX();
				
				float lw = (float)textSize.getWidth() * UNIT_SCALE;
				((Rectangle2D.Float) textSize).width = currentElement.getWidth() / UNIT_SCALE + (float)textSize.getWidth();
				
				currentElement.setWidth(currentElement.getWidth() + lw);
			}
		}
	
		// On the new-run path this advances by the new text's width only.
		PCLCalculator.scaleBackward(logicalPage, (float)textSize.getWidth());
	}
	
	public void initWriter()
	{
        // The nested composer is created once, writes into the same document and is suppressed;
        // later calls only refresh its section and offset.
        if (documentWriter == null)
        {
        	documentWriter = new NestedPclComposer(this.getComposer());
        	documentWriter.setSuppressed(true);
        	documentWriter.setDocument(document);
        }

        if (needsSection)
        {
            // It is frozen while the section still waits for its placeholder group; nothing here
            // unfreezes it.
            documentWriter.setFrozen(true);
        }

        // The section is set on every call, so a writer made before a section change follows the
        // current section.
        documentWriter.setCurrentSection(section);
        documentWriter.getLogicalPage().setCharOffset(this.logicalPage.getCurrentPoint());
	}

	/**
	 * Both parameters are unused; the answer depends only on the selected font.
	 */
	private boolean shouldPlotGlyphs(int[] count, int[] advances)
	{
		// a loaded bitmap font is drawn as text instead of plotted glyphs
		boolean shouldPlotGlyphs = true;
        if ((getGraphicsState().isFontLoaded()) && (getGraphicsState().getFont() != null))
        {
            if (getGraphicsState().getFont() instanceof PclBitmapFont)
            {
            	shouldPlotGlyphs = false;
            }
        }
		return shouldPlotGlyphs;
	}
	
	private void placeText(String text, Rectangle2D textSize)
	{
		// Offsets are negated before the position is computed from the current point and the text
		// width.
		Point2D.Float point = PCLCalculator.computePoint(
			logicalPage,
			-getGraphicsState().getOffsetX(),
			-getGraphicsState().getOffsetY(),
			(float)textSize.getWidth());

		startPathElement();

		currentElement.setX(point.x);
		currentElement.setY(point.y);
		currentElement.setWidth((float)textSize.getWidth() * UNIT_SCALE);
		currentElement.setHeight((float)textSize.getHeight());

		// The group is appended before its run is created, so the run is added to a group already
		// in the section.
		appendElement();

		String textValue = encodeText(text);
		if (textValue != null) {
		    currentText = new TextRun(textValue);
		    currentText.setFontName(getGraphicsState().getFontName());
		    // The plot shares the run's font spec, so glyphs plotted later use the same font
		    // settings.
		    plot.setFontSpec(currentText.getFontSpec());

		    ((TextGroup)currentElement).getRuns().add(currentText);
		}
	}
	
	private void appendElement()
	{
		// The first item of each section is preceded by a TextGroup holding one empty TextRun;
		// removeEmptySections later drops such groups if they hold nothing.
		if (this.needsSection)
		{
	    	TextRun currentText0 = new TextRun();
	        TextGroup textGroup0 = new TextGroup();
	        textGroup0.getRuns().add(currentText0);
	        textGroup0.setVisible(true);
	        section.getItems().add(textGroup0);
	        // Counts only sections that received a placeholder, not sections created by
	        // initSection.
	        sectionCount++;
	        this.needsSection = false;
	    }

	    section.getItems().add(this.currentElement);
	}
	
	/**
	 * Builds a TextGroup for placeText without appending it.
	 */
	void startPathElement()
	{
	    TextGroup textGroup = new TextGroup();
	    currentElement = textGroup;

	    // A spacing of zero leaves the group's own default.
	    if ((currentState.getTextState().getSpacing() != 0))
	    {
			textGroup.setSpacing(currentState.getTextState().getSpacing());
	    }
	}
	
	void initSection()
	{
		section = new Section();
		
		document.getSections().add(section);

		// Rotations 2 and 3 turn the section by 180 degrees; 0 and 1 leave it unrotated.
		if (rotation > 1)
		{
			section.setRotation(180.0f);
		}
		
		PageSpec pageSpec = new PageSpec();
		// The page size comes from pageModel at call time, so callers replace the model first.
		pageSpec.setWidth(pageModel.getWidth());
		pageSpec.setHeight(pageModel.getHeight());
		section.setPageSpec(pageSpec);
	}
	
	DrawState getGraphicsState() {
	    return gState;
	}
	
	private String encodeText(String s) {
	    return s;
	}

	/**
	 * Drops the current element and requests a new placeholder but keeps currentText, which
	 * drawText ignores while the element is null.
	 */
	void resetPlotState() {
	    currentElement = null;
	    this.needsSection = true;
	    this.logicalPage.closePath();
	}

	private void clearCurrentText(boolean clearCurrentElement) {
		currentText = null;
	    if (clearCurrentElement) {
	        currentElement = null;
	    }
	}

	void removeEmptySections()
	{
	    // Sections and items are collected first and removed after each loop, so the lists are not
	    // changed while being indexed.
	    List<Section> pagesToRemove = new ArrayList<Section>();
	    for (int i = 0; i < document.getSections().size(); i++)
	    {
	        Section page = (Section)document.getSections().get(i);
	        if (page.getItems().size() == 0)
	        {
	            pagesToRemove.add(page);
	            continue;
	        }

	        boolean pageHasContent = false;
	        List<SectionItem> itemsToRemove = new ArrayList<SectionItem>();
	        for (int e = 0; e < page.getItems().size(); e++)
	        {
	            SectionItem item = (SectionItem)page.getItems().get(e);
	            if (!this.hasContent(item))
	            {
	                itemsToRemove.add(item);
	            }
	            else
	            {
	                pageHasContent = true;
	            }
	        }

	        for (SectionItem item : itemsToRemove)
	        {
	            page.getItems().remove(item);
	        }

	        // A section whose items were all removed is also dropped from the document.
	        if (!pageHasContent)
	        {
	            pagesToRemove.add(page);
	        }

	        if (page.getItems().size() > 0)
	        {
	            SectionItem lastItem = (SectionItem)page.getItems().get(page.getItems().size() - 1);
	            // A fixed TextGroup is kept by hasContent, so this is the only place one whose
	            // first run has null text is removed, and only from the end of a section.
	            if (lastItem instanceof TextGroup && lastItem.isFixed() && ((TextRun)((TextGroup)lastItem).getRuns().get(0)).getText() == null)
	            {
	                //remove empty textgroup at end of page
	                page.getItems().remove(lastItem);
	            }
	        }
	    }

	    for (Section page : pagesToRemove)
	    {
	        document.getSections().remove(page);
	    }
	}

	private boolean hasContent(SectionItem item)
	{
		boolean hasContent0 = false;
	    // Rules: a fixed TextGroup is kept, a TextGroup with no runs is dropped, and otherwise one
	    // run with non-blank text or a visible font spec keeps it.
	    if (item instanceof TextGroup)
	    {
	        TextGroup textGroup = (TextGroup)item;
	        if (item.isFixed())
	        {
	            return true;
	        }

	        if (textGroup.getRuns().size() == 0)
	        {
	            return false;
	        }
	        for (int i = 0; i < textGroup.getRuns().size(); i++)
	        {
	            TextRun run = (TextRun)textGroup.getRuns().get(i);
	            if ((run.getText().trim().length() > 0) || run.getFontSpec().isVisible())
	            {
	                return true;
	            }
	        }
	    }
	    else if (item instanceof RasterElement)
	    {
	        return true;
	    }
	    else if (item instanceof PathItem)
	    {
	        PathItem path = (PathItem)item;
	        if ((path.getPoints().size() > 0) || (path.getSegments().size() > 0))
	        {
	            return true;
	        }
	    }

	    return hasContent0;
	}

	@Override
	public PclDocument getDocument()
	{
		return this.document;
	}

	@Override
	public FontHelper getFontHelper()
	{
		return this.fontHelper;
	}
	
	@Override
	public DrawState getState(boolean clip)
	{
		return gState;
	}
	
	@Override
	public void setState(DrawState state, boolean clip)
	{
		gState = state;
	}
	
	@Override
	public DrawState currentGraphicsState()
	{
		return gState;
	}
	
	@Override
	public void setGraphicsState(DrawState state)
	{
		gState = state;
	}
	
	@Override
	public DrawState getTextState()
	{
		return null;
	}
	
	@Override
	public void setFontState(DrawState state)
	{
	}
	
	@Override
	public EncodingHelper getColorSpace(boolean japanese)
	{
		return EncodingHelper.getDefault();
	}
	
	@Override
	public void setColorSpace(EncodingHelper enc, boolean japanese)
	{
	}
	
	@Override
	public PageState getCurrentPageState()
	{
		return this.currentState;
	}
	
	/**
	 * A depth equal to stateDepth means the live state. Lower depths count from the oldest save;
	 * push puts the latest save at index 0, so the index is taken from the end of the stack.
	 */
	@Override
	public PageState getPageState(int depth)
	{
		if (depth == stateDepth)
		{
			return this.currentState;
		}
		// Example: with stateDepth 2 and stack [latest, oldest], depth 0 gives index 1 (oldest),
		// depth 1 gives index 0 (latest), and depth 2 returns the live state.
		return this.stateStack.get(this.stateStack.size() - 1 - depth);
	}
	
	@Override
	public int getStateDepth()
	{
		return this.stateDepth;
	}
	
	@Override
	public void setStateDepth(int sd)
	{
		this.stateDepth = sd;
	}
	
	@Override
	public void saveState()
	{
		// A cloned position is stored before the state is cloned, so later cursor moves do not
		// change the saved snapshot.
		this.currentState.setPosition((Point2D.Float)this.logicalPage.getCurrentPoint().clone());
 		this.stateStack.push((PclGraphicsState)(this.currentState.clone()));

		this.objectStore.clearFinished();

	    this.stateDepth++;
	}
	
	@Override
	public void restoreState()
	{
		this.objectStore.clearFinished();
		
		// The cursor offset is restored from the popped state's last point, not from the position
		// saved in saveState.
		this.currentState = this.stateStack.pop();
		this.logicalPage.setCharOffset((Point2D.Float)this.currentState.getLastPoint().clone());

		stateDepth--;
	}
	
	@Override
	public void resetState()
	{
		// Replaces only the live state; the stack and stateDepth are unchanged, and the new state
		// is not tied to the page point or draw state as in the constructor.
		this.currentState = new PclGraphicsState();
	}
	
	@Override
	public GraphicsState getLastRaster()
	{
		return null;
	}
	
	@Override
	public void applyGraphicsState(GraphicsState state)
	{
	}
	
	@Override
	public void setMarkingMode(int mode)
	{
	}
	
	@Override
	public void setLineWidth(int width)
	{
	}
	
	@Override
	public void reset()
	{
	}
	
	@Override
	public void finishCopy()
	{
	}
	
	@Override
	public Map<Integer,GraphicsState> getImageMap()
	{
		return null;
	}
	
	@Override
	public LinkedList<GraphicsState> getPendingPlots()
	{
		return null;
	}
	
	@Override
	public void setBrightness(int value)
	{
	}
	
	@Override
	public int getAlignment()
	{
		return 0;
	}
	
	@Override
	public void setJustify(int value)
	{
	}
	
	@Override
	public boolean isCompressed()
	{
		// Reports the current state's fill-enabled flag, the same flag setFillEnabled writes and
		// copyRasterState reads.
		return currentState.isFillEnabled();
	}
	
	@Override
	public void setFillEnabled(boolean enabled)
	{
		currentState.setFillEnabled(enabled);
	}
	
	@Override
	public PageModel getPageModel()
	{
		return pageModel;
	}
	
	@Override
	public void setPageModel(PageModel model)
	{
		if (!(model instanceof Pcl6PageModel))
		{
			throw new IllegalArgumentException("Must be Pcl6PageModel.");
		}
		
		// The previous section stays in the document and is pruned at the end if it holds nothing.
		this.pageModel = (Pcl6PageModel)model;
		logicalPage.setPathData(model);
		resetPlotState();

		initSection();
	}
	
	@Override
	public int getRotation()
	{
		return rotation;
	}
	
	@Override
	public void setRotation(int value)
	{
		// Setting the same rotation again opens no new section.
		if (this.rotation == value)
		{
			return;
		}
		
		this.rotation = value;
		// The model keeps its type and takes the new rotation; example: going from 0 to 2 opens a
		// section turned 180 degrees.
		this.pageModel = PageModelFactory.create(pageModel.getType(), this.rotation);
		logicalPage.setPathData(pageModel);
		this.resetPlotState();

		initSection();
	}
	
	@Override
	public int getMediaType()
	{
		return mediaType;
	}
	
	@Override
	public void setMediaType(int mediaType)
	{
		this.mediaType = mediaType;
	}
	
	@Override
	public LogicalPage getLogicalPage()
	{
		return logicalPage;
	}
	
	@Override
	public void setLogicalPage(LogicalPage page)
	{
		if (!(page instanceof Pcl6LogicalPage))
		{
			throw new IllegalArgumentException("Must be Pcl6LogicalPage.");
		}
		
		logicalPage = (Pcl6LogicalPage)page;
	}
	
	@Override
	public byte[] getRawData()
	{
		return rawData;
	}
	
	@Override
	public void setRawData(byte[] data)
	{
		this.rawData = data;
	}
	
	@Override
	public void applyPageSettings(PageStateCommand command)
	{
		boolean pageBreakDetected = false;
		boolean pathInvalidated = false;
		
		// A negative value means the command leaves that setting alone; rotation is stored first
		// so any page model built below uses it.
		if (command.getRotation() >= 0 && command.getRotation() != rotation)
		{
			pageBreakDetected = true;
			pathInvalidated = true;
			rotation = command.getRotation();
		}
		
		if (command.getHorizontalPosition() >= 0 && command.getHorizontalPosition() != pageModel.getType())
		{
			pageBreakDetected = true;
			pathInvalidated = true;
			
			this.pageModel = PageModelFactory.create(command.getHorizontalPosition(), rotation).withLineWidth(logicalPage.getLineWidth());
			logicalPage.setPathData(this.pageModel);
		}
		
		Pcl6PageModel pageModelForConfig = null;
		// A character pitch is tried only when no horizontal position is given; a null model from
		// the factory leaves the current model.
		if (command.getHorizontalPosition() < 0 && command.getCharacterPitch() != null)
		{
			pageModelForConfig = PageModelFactory.create(command.getCharacterPitch(), rotation);
			if (pageModelForConfig != null)
			{
				pageBreakDetected = true;
				pathInvalidated = true;
				
				this.pageModel = pageModelForConfig.withLineWidth(logicalPage.getLineWidth());
				logicalPage.setPathData(this.pageModel);
			}
		}
		
		if (command.getHorizontalPosition() < 0 && pageModelForConfig == null)
		{
			// This path replaces the model without opening a section or updating the logical page,
			// for example form length 66 at 6 lines per inch with no pitch.
			if (command.getFormLength() > 0 && command.getLinesPerInch() > 0)
			{
				this.pageModel = PageModelFactory.create(
					command.getFormLength(), 
					command.getLinesPerInch(), 
					command.getCharacterPitch(), 
					rotation);
			}
		}
		
		if (command.getOrientation() >= 0)
		{
			int mediaType = PageModelFactory.resolveMediaType(command.getOrientation());
			// A resolved value of -1 means the orientation maps to no media type, and the current
			// one stays.
			if (mediaType != -1 && this.mediaType != mediaType)
			{
				this.mediaType = mediaType;
			}
		}

		if (pageBreakDetected)
		{
			// Runs after the model has been replaced so the new section takes the new page size.
			this.initSection(); //init section according to page model
		}

		if (pathInvalidated)
		{
			// The old path is stroked and closed before the reset so the new page starts without
			// it.
			logicalPage.strokePath();
			logicalPage.closePath();
			this.resetPlotState();
		}
	}
	
	@Override
	public void drawGlyph(int glyphCount)
	{
		// The current raster element is synced first so the glyph is drawn against up-to-date
		// raster geometry.
		copyRasterState(false);

	    DrawState state = getGraphicsState();
	    logicalPage.setColorComponents(glyphCount, state.getCharacterSize(), state.getOffsetX(), state.getOffsetY(), state.getLineSpacing());
	}
	
	@Override
	public void setStroked(boolean b)
	{
	}
	
	@Override
	public boolean isTransparent()
	{
		return false;
	}
	
	@Override
	public RasterRowEncoder getRaster()
	{
		return raster;
	}
	
	@Override
	public void setRaster(RasterRowEncoder raster)
	{
		// Only a PclImageWriter can serve both as the row encoder and as the element factory used
		// by startElement and writeImageData.
		if (!(raster instanceof PclImageWriter))
		{
			throw new IllegalArgumentException("Only instance of Pcl6Raster can be set in Pcl6PdfComposer");
		}
		
		this.raster = (PclImageWriter)raster;
	}

	@Override
	public HpglPainter getPlot()
	{
		return plot;
	}
	
	@Override
	public RotatedBox getTextPlot()
	{
		return null;
	}
	
	@Override
	public void setTextPlot(RotatedBox textPlot)
	{
	}
	
	@Override
	public FontSet getSessionContext()
	{
		return sessionContext;
	}
	
	@Override
	public RasterContext getObjectStore()
	{
		return objectStore;
	}
	
	@Override
	public void resetComposer()
	{
		logicalPage.setFontId(Pcl6LogicalPage.DEFAULT_FONT_ID);
		// The document and the state stack are left untouched; only font, line width and stored
		// images are reset.
		logicalPage.setLineWidth(300.0F);
		objectStore.resetImages();
	}

	void setTextMeasurer(PCLTextMeasurer textMeasurer)
	{
		this.textMeasurer = textMeasurer;
	}
	
	TextRun getCurrentText()
	{
		return currentText;
	}
	
	void setCurrentText(TextRun currentText)
	{
		this.currentText = currentText;
	}
	
	SectionItem getCurrentElement()
	{
		return currentElement;
	}
	
	void setCurrentElement(SectionItem currentElement)
	{
		this.currentElement = currentElement;
	}
	
	PCLTextMeasurer getTextMeasurer()
	{
		return textMeasurer;
	}
	
	Section getSection()
	{
		return section;
	}
	
	void setDocument(PclDocument document)
	{
		// section still belongs to the previous document, so items go there until initSection adds
		// a section to this one.
		this.document = document;
	}
	
	public void setPlot(HpglPainter plot)
	{
		// Only a Pcl6PdfPlot supplies the items, last point and bounds that renderPlot and
		// advanceCursor use.
		if (!(plot instanceof Pcl6PdfPlot))
		{
			throw new IllegalArgumentException("Only an instance of Pcl6PdfPlot can be set in Pcl6PdfComposer");
		}
		
		this.plot = (Pcl6PdfPlot)plot;
	}

	@Override
	public GraphicsContext getPlotView()
	{
		return this.getPlot();
	}
}
