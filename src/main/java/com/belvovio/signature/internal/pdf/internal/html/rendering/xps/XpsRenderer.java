package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.html.rendering.AbstractRenderer;
import com.belvovio.signature.internal.html.rendering.GraphicContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opc.OpcPackage;

/// <summary>
/// XPS renderer class
/// </summary>
public class XpsRenderer extends AbstractRenderer<XpsRenderer.XpsGraphicContext, XpsRenderingOptions>
{

    /// <summary>
    /// Builds the path data of the current path.
    /// </summary>
    private final XpsPathBuilder pathBuilder = new XpsPathBuilder();

    /// <summary>
    /// Holds the package being written.
    /// </summary>
    private OpcPackage opcPackage;

    /// <summary>
    /// Holds the writer.
    /// </summary>
    private ShapeContext xpsWriter;

    /// <summary>
    /// Initializes a new instance of the <see cref="XpsRenderer"/> class.
    /// </summary>
    /// <param name="receiver">A dynamically generated resource receiver used to create streams.</param>
    public XpsRenderer(ICreateStreamProvider receiver)
    {
        this(new XpsRenderingOptions(), receiver);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XpsRenderer"/> class.
    /// </summary>
    /// <param name="options">The rendering options.</param>
    /// <param name="receiver">A dynamically generated resource receiver used to create streams.</param>
    public XpsRenderer(XpsRenderingOptions options, ICreateStreamProvider receiver)
    {
        super(options, receiver);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XpsRenderer"/> class.
    /// </summary>
    /// <param name="path">Target path.</param>
    public XpsRenderer(String path)
    {
        this(new XpsRenderingOptions(), path);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XpsRenderer"/> class.
    /// </summary>
    /// <param name="options">The options to configure the renderer.</param>
    /// <param name="path">Target path.</param>
    public XpsRenderer(XpsRenderingOptions options, String path)
    {
        super(options, path);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XpsRenderer"/> class.
    /// </summary>
    /// <param name="baseStream">The base stream.</param>
    public XpsRenderer(Stream baseStream)
    {
        this(new XpsRenderingOptions(), baseStream);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XpsRenderer"/> class.
    /// </summary>
    /// <param name="configuration">The rendering options.</param>
    /// <param name="baseStream">The base stream.</param>
    public XpsRenderer(XpsRenderingOptions configuration, Stream baseStream)
    {
        super(configuration, baseStream);
    }

    /// <summary>
    /// Closes every canvas still pushed for the current state, then ends rendering.
    /// </summary>
    @Override
    public void endRendering()
    {
        // Each setOpacity call pushes one clip canvas and adds one to the state index, so popping
        // until the index is zero closes every canvas still open before the base class ends
        // rendering.
        while (getGraphicContext().getStateIndex() != 0)
        {
            this.xpsWriter.getCurrentPage().popCanvas();
            getGraphicContext().setStateIndex(getGraphicContext().getStateIndex() - 1);
        }

        super.endRendering();
    }

    /// <summary>
    /// Adds a line to the current path.
    /// </summary>
    /// <param name="position">The position.</param>
    @Override
    public void paintBox(FloatPoint position)
    {
        this.pathBuilder.lineTo(position.copy());
    }

    /// <summary>
    /// Moves the current path to the point.
    /// </summary>
    /// <param name="position">The position.</param>
    @Override
    public void renderBox(FloatPoint position)
    {
        this.pathBuilder.moveTo(position.copy());
    }

    /// <summary>
    /// Adds a curve to the current path.
    /// </summary>
    /// <param name="first">The first position.</param>
    /// <param name="second">The second position.</param>
    /// <param name="third">The third position.</param>
    @Override
    public void renderBoxes(FloatPoint first, FloatPoint second, FloatPoint third)
    {
        this.pathBuilder.curveTo(first.copy(), second.copy(), third.copy());
    }

    /// <summary>
    /// Adds the specified rectangle to the current path.
    /// </summary>
    /// <param name="rect">The rectangle.</param>
    @Override
    public void clipRect(Rectangle2 rect)
    {
        this.pathBuilder.appendRect(rect.copy());
    }

    /// <summary>
    /// Terminates the current path.
    /// </summary>
    @Override
    public void flush3()
    {
        this.pathBuilder.closePath();
    }

    /// <summary>
    /// Clips with the current path, resets it and counts the pushed state.
    /// </summary>
    /// <param name="opacity">The value passed on to the page.</param>
    @Override
    public void setOpacity(int opacity)
    {
        // The path data must be read before the reset below, which clears the builder for the next
        // path.
        String pathData = this.pathBuilder.getPathData();
        this.xpsWriter.getCurrentPage().pushClip(pathData, getGraphicContext(), opacity);
        this.pathBuilder.reset();
        // This count is what endRendering uses to pop the matching canvases.
        getGraphicContext().setStateIndex(getGraphicContext().getStateIndex() + 1);
    }

    /// <summary>
    /// Draws the current path in mode 2 and resets it.
    /// </summary>
    /// <param name="lineWidth">A value of 1 prefixes the path data with "F 1 ".</param>
    @Override
    public void setStrokeWidth(int lineWidth)
    {
        String pathData = this.pathBuilder.getPathData();
        // In XPS abbreviated path syntax "F 1" selects the nonzero fill rule, so a value of 1
        // gives nonzero filling and any other value leaves the default even-odd rule.
        this.xpsWriter.getCurrentPage().drawPath(lineWidth == 1 ? StringHelper.concat(new String[]{"F 1 ", pathData}) : pathData, getGraphicContext(), 2);
        this.pathBuilder.reset();
    }

    /// <summary>
    /// Draws the current path in mode 3 and resets it.
    /// </summary>
    /// <param name="paintOperation">A value of 1 prefixes the path data with "F 1 ".</param>
    @Override
    public void setAlpha(int paintOperation)
    {
        String pathData = this.pathBuilder.getPathData();
        // Same fill-rule choice as setStrokeWidth, but the page is given mode 3 instead of 2.
        this.xpsWriter.getCurrentPage().drawPath(paintOperation == 1 ? StringHelper.concat(new String[]{"F 1 ", pathData}) : pathData, getGraphicContext(), 3);
        this.pathBuilder.reset();
    }

    /// <summary>
    /// Draws the current path in mode 1 and resets it.
    /// </summary>
    @Override
    public void restoreClip()
    {
        // No fill-rule prefix here, so the path keeps the default even-odd rule.
        this.xpsWriter.getCurrentPage().drawPath(this.pathBuilder.getPathData(), getGraphicContext(), 1);
        // Resetting after each draw keeps one path's segments out of the next one.
        this.pathBuilder.reset();
    }

    /// <summary>
    /// Draw the text
    /// </summary>
    /// <param name="text">Text to draw</param>
    /// <param name="position">Text position</param>
    @Override
    public void drawTextAt(String text, FloatPoint position)
    {
        this.xpsWriter.getCurrentPage().drawText(text, position.copy(), getGraphicContext(), false);
    }

    /// <summary>
    /// Does nothing for this renderer.
    /// </summary>
    /// <param name="text">Text to draw</param>
    /// <param name="position">Text position</param>
    @Override
    public void drawText(String text, FloatPoint position)
    {
        // Not implemented
    }

    /// <summary>
    /// Starts rendering the document, creating the package on first use.
    /// </summary>
    /// <param name="document">The document.</param>
    @Override
    public void renderNode(Document2 document)
    {
        super.renderNode(document);

        // The package is created only once and reused by later calls until finishRendering saves
        // it and clears both fields.
        if (this.opcPackage == null)
        {
            this.opcPackage = new OpcPackage();
            this.xpsWriter = new ShapeContext(this.opcPackage);
            this.xpsWriter.setOptions(getRenderingOptions());
        }

        // Reset buffer
        this.pathBuilder.reset();
    }

    /// <summary>
    /// Adds a link for anchor elements.
    /// </summary>
    /// <param name="element">The element.</param>
    /// <param name="rect">The rectangle.</param>
    /// <returns>Always true.</returns>
    @Override
    public boolean hitTest(Element element, Rectangle2 rect)
    {
        // Only anchor elements add a link, but the result is true for every element.
        if (TagName.fromString(element.getTagName()).matches(HtmlTagNames.A))
        {
            // addLinkAnnotation and endLink both check for href, so a link is opened only when it
            // will also be closed in renderElement.
            addLinkAnnotation(element, rect.copy());
        }

        return true;
    }

    /// <summary>
    /// Starts a new page of the given size.
    /// </summary>
    /// <param name="border">The page size.</param>
    @Override
    public void renderBorder(SizeF2 border)
    {
        super.renderBorder(border.duplicate());
        // The writer's page size is set before the page is added, and each call gets its own
        // duplicate of the size.
        this.xpsWriter.setPageSize(border.getWidth(), border.getHeight());
        this.xpsWriter.addPage(border.duplicate());
        // After this the writer has a current page, which the drawing calls reach through
        // getCurrentPage.
        beginPage(border.duplicate());
    }

    /// <summary>
    /// Ends the current page.
    /// </summary>
    @Override
    public void clearClip()
    {
        // The XPS page is ended before the base class finishes its own page handling.
        this.xpsWriter.endPage();
        super.clearClip();
    }

    /// <summary>
    /// Saves the package to the base stream when it is open.
    /// </summary>
    @Override
    public void finishRendering()
    {
        // When nothing is open, nothing is saved and the fields are kept.
        if (isOpened())
        {
            this.xpsWriter.finish();
            // finish runs before save so the package holds the completed document when it is
            // written to the base stream.
            this.opcPackage.save(getBaseStream());
            this.xpsWriter = null;
            // Clearing the package lets the next renderNode start a new one.
            this.opcPackage = null;
        }

        super.finishRendering();
    }

    /// <summary>
    /// Closes the link of anchor elements.
    /// </summary>
    /// <param name="element">The element.</param>
    @Override
    public void renderElement(Element element)
    {
        if (TagName.fromString(element.getTagName()).matches(HtmlTagNames.A))
        {
            // Closes the link opened in hitTest for the same anchor.
            endLink(element);
        }
    }

    /// <summary>
    /// Draw the image
    /// </summary>
    /// <param name="imageBytes">Image byte array</param>
    /// <param name="imageClip">Image bounds</param>
    @Override
    public void drawImage(byte[] imageBytes, int result, Rectangle2 imageClip)
    {
        this.xpsWriter.getCurrentPage().drawImage(imageBytes, result, imageClip.copy(),
                getGraphicContext());

    }

    /// <summary>
    /// Adds the link annotation.
    /// </summary>
    /// <param name="element">The element.</param>
    /// <param name="rect">The rectangle.</param>
    private void addLinkAnnotation(Element element, Rectangle2 rect)
    {
        if (element.hasAttribute("href"))
        {
            String href = element.getAttribute("href");
            this.xpsWriter.getCurrentPage().addLink(new FontSpec(rect.copy(), href));
        }
    }

    /**
     * End of link and add to container
     *
     * @param element The element.
     */
    private void endLink(Element element)
    {
        if (element.hasAttribute("href"))
        {
            this.xpsWriter.getCurrentPage().endLink();
        }
    }

    /// <summary>
    /// Gets the file extension.
    /// </summary>
    /// <value>The file extension.</value>
    @Override
    protected String getFileExtension()
    {
        return ".xps";
    }

    /// <summary>
    /// Gets the type of the graphics context.
    /// </summary>
    /// <returns>The type of customized graphics context.</returns>
    @Override
    protected Class<XpsGraphicContext> getContextClass()
    {
        return XpsGraphicContext.class;
    }

    /// <summary>
    /// XPS graphic context
    /// </summary>
    public static class XpsGraphicContext extends GraphicContext
    {

        private int stateIndex;

        /**
         * Gets the index of the state.
         *
         * @return The index of the state.
         */
        public int getStateIndex()
        {
            return stateIndex;
        }

        /**
         * Sets the index of the state.
         *
         * @param value The index of the state.
         */
        public void setStateIndex(int value)
        {
            stateIndex = value;
        }

        /**
         * Creates a clone of the object with the state index reset to zero.
         *
         * @return A <see cref="T:HtmlRenderer.Rendering.GraphicContext"/> object that is a clone of this instance.
         */
        @Override
        public GraphicContext deepClone()
        {
            // The clone starts with no pushed canvases of its own, so its state index is zero.
            XpsGraphicContext result = (XpsGraphicContext) super.deepClone();
            result.setStateIndex(0);
            return result;
        }
    }
}
