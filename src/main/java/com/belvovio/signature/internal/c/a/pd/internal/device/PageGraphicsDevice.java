/*
 * Records drawing calls as a tree of Canvas, path, glyph-run and image nodes, and collects one
 * tree per page into a list. beginPage builds each page's root canvas, which flips the y axis and
 * applies margins and any viewing rotation, and a child canvas that becomes the current node.
 * Drawing and clipping calls attach nodes under the current node, and transform calls both update
 * the tracked transform and append matching matrix nodes. saveGraphicsState and
 * restoreGraphicsState push and pop the current node on a stack. flushPage, commitPage and
 * endPageIfNeeded append finished pages, while the copy constructor gives derived devices the same
 * page list, node stack and image cache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.device;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TexturedBrush;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BoundsCalculator;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.pagesetup.PageSetup2;
import com.belvovio.signature.internal.c.a.pd.internal.pagesetup.Warning;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.DeviceState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PaintMode;
import com.belvovio.signature.internal.c.a.pd.internal.api.TextFont;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.TransformedStroke;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.EncodedFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontBase;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.type1.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.output.TextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.support.FontNameProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Graphics device that builds pages of Aps nodes.
 */
public class PageGraphicsDevice extends GraphicsDevice implements DeviceState
{

    /**
     * Fully qualified class name, used to build the EMIT_WARNINGS_KEY and EMIT_ERRORS_KEY
     * parameter names.
     */
    private static final String className = PageGraphicsDevice.class.getName();

    /**
     * Specify a transparent background
     */
    public static final String TRANSPARENT = "Transparent";

    /**
     * Override the background color
     */
    public static final String BACKGROUND = "Background";

    /**
     * Specify the background color
     */
    public static final String BACKGROUND_COLOR = "BackgroundColor";

    /**
     * Page size (e.g., A4)
     */
    public static final String PAGE_SIZE = "PageSize";

    /**
     * Margins used to define the page origin
     */
    public static final String PAGE_MARGINS = "PageMargins";

    /**
     * Page orientation (e.g., landscape)
     */
    public static final String ORIENTATION = "Orientation";

    /**
     * Empty string
     */
    public static final String EMPTY = "";

    /**
     * Embed fonts
     */
    public static final String EMBED_FONTS = "EmbedFonts";

    /**
     * Emit warnings
     */
    public static final String EMIT_WARNINGS_KEY = className + ".EMIT_WARNINGS";

    /**
     * Emit errors
     */
    public static final String EMIT_ERRORS_KEY = className + ".EMIT_ERRORS";

    /**
     * Prefix used when emitting the library version.
     */
    public static final String VERSION_PREFIX = "Aspose.Page for .NET ";

    /**
     * Scale of the root page matrix built in beginPage; at 1 one user unit maps to one page unit.
     */
    private static final double UNIT_SCALE = 1;

    /**
     * Indicates when a restore is needed.
     */
    protected boolean pendingRestore = true;

    /**
     * Static, so all instances share one value; reset and clearState rebuild it from the page
     * height, e.g. a height of 792 gives (1,0,0,-1,0,792), mapping y to 792 - y.
     */
    private static Matrix2 flipMatrix;
    /**
     * Transform tracked alongside the node tree; the transform methods update it, and commitPage
     * resets it to identity.
     */
    private AffineTransform transform;
    /**
     * Transformation saved with the <code>saveTransform</code>
     * method to be restored if a new page is started during rendering.
     */
    protected AffineTransform savedTransform;
    /**
     * Clip kept in device space as the intersection of every shape passed to addClip; a null shape
     * sets it back to null.
     */
    private Area clipArea;
    /**
     * Font used when writing text through TextWriter; chosen by setFont from the shared FontCache.
     */
    private FontBase currentFont;

    /**
     * Number of pages to output
     */
    protected int pageCount;
    /**
     * Committed pages, in commit order; copies made by the copy constructor and copyState use the
     * same list.
     */
    private List<Page2> pages;
    private Page2 currentPage;
    /**
     * Canvas that receives new nodes; beginPage, the transform methods, addShapeNode and the
     * save/restore pair move it.
     */
    private Canvas currentNode;
    /**
     * Most recent path or glyph run added; showText edits it only when it is a GlyphRun.
     */
    private ApsNode lastNode;
    /**
     * Parents saved by saveGraphicsState, popped by restoreGraphicsState.
     */
    private LinkedList<Canvas> nodeStack;
    /**
     * True while beginState holds an open save level that it must close before opening the next
     * one.
     */
    private boolean saveActive = false;
    /**
     * Count of unmatched saves; static, so every device instance shares the count.
     */
    private static int saveDepth = 0;


    /**
     * Image nodes keyed first by category, then by caller key, so repeated drawCachedImage calls
     * reuse one encoded node.
     */
    private Map<String, Map<Object, ImageNode>> imageCache = new HashMap<String, Map<Object, ImageNode>>();

    /**
     * Create an ApsNode GraphicsDevice.
     */
    public PageGraphicsDevice()
    {
        // Sets up the page list, node stack, identity transform and default font.
        this.reset();
    }

    /**
     * Create an ApsNode GraphicsDevice with the specified page size.
     *
     * @param size a page size
     */
    public PageGraphicsDevice(Dimension size)
    {
        super(size);
        // reset runs after the superclass has stored the size, because flipMatrix is built from
        // the page height.
        this.reset();
    }

    /**
     * Clears the superclass state and then drops all pages and per-device state through reset.
     */
    @Override
    public void clear()
    {
        super.clear();
        this.reset();
    }

    /**
     * Restores a freshly built device: no pages, an empty node stack, a zero page count, an
     * identity transform, a 12-point plain Dialog font wrapped as a Type1Font, and a pending
     * restore.
     */
    private void reset()
    {
        flipMatrix = new Matrix2(1, 0,
                0, -1,
                0, (float) this.pageSize.getHeight());

        this.pages = new ArrayList<Page2>();
        this.nodeStack = new LinkedList<Canvas>();
        this.pageCount = 0;
        this.transform = new AffineTransform();
        super.setFont(new Type1Font(new Font("Dialog", Font.PLAIN,
                12), null));
        this.saveActive = false;
        saveDepth = 0;
        this.pendingRestore = true;
    }

    /**
     * Constructs a new cloned
     * <code>PageGraphicsDevice</code>
     * object from an existing
     * <code>PageGraphicsDevice</code>.
     */
    public PageGraphicsDevice(PageGraphicsDevice source, boolean resetClip)
    {
        // Transform and clip are cloned so later changes on the copy stay separate, while the page
        // list, current page and node, node stack and image cache are shared with the source.
        super(source);
        // resetClip decides whether the first applyPendingRestore call on the copy pops a save
        // level.
        this.pendingRestore = resetClip;
        this.currentFont = source.currentFont;
        this.transform = (AffineTransform) source.transform.clone();
        if (source.savedTransform != null)
        {
            this.savedTransform = (AffineTransform) source.savedTransform.clone();
        }
        this.clipArea = (source.clipArea != null) ? (Area) source.clipArea.clone() : null;
        this.saveActive = source.saveActive;
        this.pages = source.pages;
        this.pageCount = source.pageCount;
        this.currentPage = source.currentPage;
        this.currentNode = source.currentNode;
        this.nodeStack = source.nodeStack;
        this.imageCache = source.imageCache;
    }

    /**
     * Chooses the background from parameters: Transparent sets a null background and draws
     * nothing; Background fills the page with BackgroundColor; otherwise the page is filled with
     * white.
     */
    @Override
    public void applyPageBackground()
    {
        if (this.hasParameter(TRANSPARENT))
        {
            this.setBackground((Color) null);
        }
        else if (this.hasParameter(BACKGROUND))
        {
            this.setBackground(this.getColorParameter(BACKGROUND_COLOR));
            this.fillRect(0, 0, (float) this.pageSize.getWidth(), (float) this.pageSize.getHeight());
        }
        else
        {
            this.setBackground(Color.WHITE);
            this.fillRect(0, 0, (float) this.pageSize.getWidth(), (float) this.pageSize.getHeight());
        }
    }


    /**
     * Begins a page with the device's current page size.
     */
    @Override
    public void startPage()
    {
        this.beginPage("");
    }

    /**
     * Commits the current page unless it is null, empty by isEmptyContent, or already the last
     * committed page; only the commit of the very first page also raises pageCount.
     */
    @Override
    public void flushPage()
    {
        if (this.currentPage == null || isEmptyContent(this.currentPage)) //if current page is empty do not flush page.
        {
            return;
        }

        if (this.pages.size() > 0)
        {
            if (!this.pages.get(this.pages.size() - 1).equals(this.currentPage))
            {
                this.commitPage();
            }
        }
        else
        {
            this.commitPage();
            this.pageCount++;
        }
    }

    @Override
    public void flushBuffer()
    {
    }

    /**
     * Uses the device page size; the id is not consulted.
     */
    @Override
    public boolean beginPage(String id)
    {
        return this.beginPage((float) this.pageSize.getWidth(), (float) this.pageSize.getHeight());
    }

    @Override
    public boolean beginPage(float effectiveWidth, float effectiveHeight)
    {
        // Orientation is read before the viewing check below may force Landscape, so the margins
        // later are oriented with this earlier value.
        String orientation = this.getParameter(ORIENTATION);
        AffineTransform viewingTransform = this
                .getTransformParameter("ViewingOrientation");

        // Need to take the viewing orientation into account when setting the width and orientation
        if (viewingTransform != null)
        {
            // Shear terms of 1 and -1, in either order, are taken to mean a sideways view, so the
            // page is switched to Landscape.
            if (((viewingTransform.getShearY() == 1)
                    && (viewingTransform.getShearX() == -1))
                    || ((viewingTransform.getShearY() == -1)
                    && (viewingTransform.getShearX() == 1)))
            {
                if (!orientation.equals("Landscape"))
                {
                    this.getParameters().put(ORIENTATION, "Landscape");
                }
            }
        }

        // Sizes are truncated to whole units before the orientation is applied, e.g. 595.3 becomes
        // 595.
        Dimension pageSize1 = new Dimension((int) effectiveWidth, (int) effectiveHeight);
        pageSize1 = PageSetup2.applyOrientation(pageSize1, this
                .getParameter(ORIENTATION));

        float offsetX = 0;
        float offsetY = 0;
        Insets margin = this.getInsetsParameter(PAGE_MARGINS);
        // Margins shift the origin only when the left or top margin is nonzero; the right and
        // bottom margins never move it.
        if ((margin.left != 0) || (margin.top != 0))
        {
            margin = PageSetup2.applyOrientation(this
                    .getInsetsParameter(PAGE_MARGINS), orientation);
            offsetX = margin.left;
            offsetY = margin.top;
        }
        this.currentPage = new Page2((float) pageSize1.getWidth(), (float) pageSize1
                .getHeight());

        // Flips y and moves the origin: with height 792 and margins left 36 and top 36, user point
        // (0,0) maps to (-36, 828), because x' = x - 36 and y' = 792 + 36 - y.
        AffineTransform at0 = new AffineTransform(UNIT_SCALE, 0, 0,
                -UNIT_SCALE, -offsetX,
                pageSize1.getHeight() + offsetY);

        // For the sideways views, the landscape case applies the inverse of the viewing transform
        // and the portrait case applies it directly, each followed by a translation that moves the
        // rotated page back into view.
        if (viewingTransform != null)
        {
            if (((viewingTransform.getShearY() == 1)
                    && (viewingTransform.getShearX() == -1)))
            {
                if (this.getParameter(ORIENTATION).equals("Landscape"))
                {
                    try
                    {
                        at0.concatenate(viewingTransform.createInverse());
                    }
                    catch (NoninvertibleTransformException e)
                    {
                        // On a non-invertible viewing transform a message is printed and the page
                        // keeps the matrix built so far, with only the translation added.
                        System.err.println("Internal ApsDevice Error");
                    }
                    at0.translate(-pageSize1.getHeight(), 0);
                }
                else
                {
                    at0.concatenate(viewingTransform);
                    at0.translate(-pageSize1.getWidth(), 0);
                }
            }
            else if (((viewingTransform.getShearY() == -1)
                    && (viewingTransform.getShearX() == 1)))
            {
                if (this.getParameter(ORIENTATION).equals("Landscape"))
                {
                    try
                    {
                        at0.concatenate(viewingTransform.createInverse());
                    }
                    catch (NoninvertibleTransformException e)
                    {
                        System.err.println("Internal ApsDevice Error");
                    }
                    at0.translate(0, pageSize1.getHeight());
                }
                else
                {
                    at0.concatenate(viewingTransform);
                    at0.translate(0, pageSize1.getWidth());
                }
            }
        }

        // The root canvas holds the page matrix, and the nested canvas becomes the current node,
        // so drawFooterText can later find it as the root's first child.
        Canvas node1 = new Canvas();
        node1.setDrawing(fromAffineTransform(at0));

        this.currentPage.addChild((ApsNode) node1);

        this.currentNode = new Canvas();
        node1.addChild((ApsNode) this.currentNode);

        // From the second page on, a restore is pending again and a non-identity transform saved
        // by saveTransform is appended, so drawing resumes with the same transform.
        this.pageCount++;
        if (this.pageCount > 1)
        {
            this.pendingRestore = true;
            if (this.savedTransform != null && !this.savedTransform.isIdentity())
            {
                this.appendTransformNode(this.savedTransform);
            }
        }
        return true;
    }


    /**
     * Writes the footer text as the content of the page's first drawing canvas; the glyph matrix
     * flips y back to upright and places the text at x 10 and 55 units above the bottom, e.g. y
     * 737 on a page 792 high.
     */
    private void drawFooterText()
    {
        int bottomMargin = 55;
        Canvas footerNode = null;

        // Uses the root's first child when it is a Canvas, otherwise the second child.
        if (!(((Canvas) this.currentPage.getChild(0)).getChild(0) instanceof Canvas))
        {
            footerNode = (Canvas) ((Canvas) this.currentPage.getChild(0)).getChild(1);
        }
        else
        {
            footerNode = (Canvas) ((Canvas) this.currentPage.getChild(0)).getChild(0);
        }

        TextStyle style = SystemFontMapper.getInstance().createFont("Times New Roman", 16, 1);


        String text = this.footerText();

        SizeF2 size = style.measure(text);
        GlyphRun textRun = new GlyphRun(style, new SolidBrush2(
                DrColor.fromArgb(255, 0, 102)), null,
                new FloatPoint(), text, size, 0);
        Matrix2 textMatrix = new Matrix2(1, 0, 0, -1, (float) 10,
                (float) this.pageSize.getHeight() - bottomMargin);
        textRun.setTransform(textMatrix);
        footerNode.setContent(textRun);
    }

    /**
     * Finalize the page and append it to pages array.
     */
    public final void commitPage()
    {
        // The footer is added only when LicenseHelper reports no licence for this device.
        if (!LicenseHelper.isLicensedFor(this))
        {
            this.drawFooterText();
        }
        this.pages.add(this.currentPage);

        // The next page starts with an identity transform.
        this.transform = new AffineTransform();
    }

    /**
     * Commit the current page if it is the given page and has not been committed yet.
     *
     * @param size the expected page count
     */
    public void endPageIfNeeded(int size)
    {
        // Acts only when pageCount equals size; it then commits a page that is not yet the last
        // committed one, or the first page if it has content.
        if (this.pageCount == size)
        {
            if ((this.pages.size() > 0 && !this.pages.get(this.pages.size() - 1).equals(this.currentPage))
                    || (this.pages.size() == 0 && this.currentPage != null && !isEmptyContent(this.currentPage)))
            {
                this.commitPage();
            }
        }
    }

    /**
     * Saves the current Transform
     */
    public void saveTransform()
    {
        // Cloned so that later transform calls do not alter the copy that beginPage reapplies on
        // the next page.
        this.savedTransform = (AffineTransform) this.transform.clone();
    }

    @Override
    public int getPageCount()
    {
        return this.pageCount;
    }

    @Override
    public void copyState(DeviceState state)
    {
        // state must be a PageGraphicsDevice, since the cast fails otherwise; afterwards both
        // devices use the same page list and node objects.
        this.pages = ((PageGraphicsDevice) state).pages;
        this.currentNode = ((PageGraphicsDevice) state).currentNode;
        this.pageCount = state.getPageCount();
        this.currentPage = ((PageGraphicsDevice) state).currentPage;
    }

    @Override
    public void applyPendingRestore()
    {
        // Pops at most one save level per pending flag, then clears the flag so repeated calls do
        // nothing until the flag is set again.
        if (this.pendingRestore)
        {
            this.restoreGraphicsState();
            this.pendingRestore = false;
        }
    }

    /**
     * Reads Matrix2 elements in the order m00, m10, m01, m11, m02, m12, the same order
     * fromAffineTransform writes, so a round trip keeps the matrix up to float precision.
     */
    private static AffineTransform toAffineTransform(Matrix2 matrix)
    {
        return new AffineTransform(matrix.getElements()[0], matrix.getElements()[1],
                matrix.getElements()[2], matrix.getElements()[3],
                matrix.getElements()[4], matrix.getElements()[5]);
    }

    /**
     * Writes the matrix as scaleX, shearY, shearX, scaleY, translateX, translateY, narrowed to
     * float.
     */
    private static Matrix2 fromAffineTransform(AffineTransform matrix)
    {
        return new Matrix2((float) matrix.getScaleX(), (float) matrix
                .getShearY(), (float) matrix.getShearX(), (float) matrix
                .getScaleY(), (float) matrix.getTranslateX(), (float) matrix
                .getTranslateY());
    }

    @Override
    public void setPageSize(Dimension size)
    {
        // The new size is stored only when it differs; flipMatrix is rebuilt from it later by
        // reset or clearState.
        if (!this.pageSize.equals(size))
        {
            this.pageSize = size;
        }
    }

    @Override
    public boolean supportsSoftMask()
    {
        return false;
    }

    @Override
    public void clearPages()
    {
        // Drops the current page as well as every committed page, and starts the count from zero.
        this.clearState();
        this.pages.clear();
        this.pageCount = 0;
    }

    /**
     * Discards the current page.
     *
     * @param clearAll Indicates whether need to clear all pages including the previous ones
     */
    public void endPage(boolean clearAll)
    {
        // The current page is always discarded; clearAll also drops committed pages, otherwise the
        // count drops by one without going below zero, e.g. 3 becomes 2, while 1 and 0 both become
        // 0.
        this.clearState();
        if (clearAll)
        {
            this.pages.clear();
            this.pageCount = 0;
        }
        //Otherwise only the current page is removed from the count.
        else
        {
            this.pageCount = this.pageCount <= 1 ? 0 : this.pageCount - 1;
        }
    }

    /**
     * Forgets the current page and last node and rebuilds flipMatrix from the current page height.
     */
    private void clearState()
    {
        this.currentPage = null;
        this.lastNode = null;
        flipMatrix = new Matrix2(1, 0, 0, -1, 0, (float) this.pageSize.getHeight());
    }


    @Override
    public GraphicsDevice snapshot()
    {
        // The copy is taken before the save, so it keeps the parent node as its current node while
        // this device continues in the new child canvas.
        PageGraphicsDevice g = new PageGraphicsDevice(this, true);
        this.saveGraphicsState();
        return g;
    }

    protected GraphicsDevice duplicate()
    {
        // Copy with a pending restore, sharing pages, node stack and image cache.
        return new PageGraphicsDevice(this, true);
    }

    protected GraphicsDevice deriveWithOffset(double tx, double ty, double dx, double dy)
    {
        // The translation is appended on the copy, whose current node is the same Canvas object
        // this device holds.
        PageGraphicsDevice g = new PageGraphicsDevice(this, true);
        g.translate(tx, ty);
        return g;
    }

    /**
     * Push the current node and continue drawing into a new child node.
     */
    public void saveGraphicsState()
    {
        // The parent is pushed first so restoreGraphicsState can return to it; the new child
        // canvas then gathers everything drawn until that restore.
        this.nodeStack.push(this.currentNode);

        Canvas node = new Canvas();
        this.currentNode.addChild((ApsNode) node);
        this.currentNode = node;

        saveDepth++;
    }

    /**
     * Remove the current template node from the stack
     * and set it to the next template node.
     */
    protected void restoreGraphicsState()
    {
        // With no open save, the call only reports the imbalance when diagnostics are enabled and
        // leaves the current node unchanged.
        if (saveDepth <= 0)
        {
            if (Diagnostics.isEnabled())
            {
                System.out.println("ApsDevice: unbalanced saves()/restores()");
            }
            return;
        }
        saveDepth--;
        this.currentNode = this.nodeStack.pop();
    }

    @Override
    public void beginState()
    {
        // Close the previous save level if something has been placed at the "current" level.
        if (this.currentNode.getContent() != null && this.saveActive)
        {
            this.restoreGraphicsState();
            this.saveActive = false;
        }

        this.saveGraphicsState();
        this.saveActive = true;
    }

    @Override
    public void fillShape(Shape shape)
    {
        // Converts the shape to a path; a null result means nothing is added.
        ShapeConverter vr = new ShapeConverter();
        ApsPath node = vr.convert(shape);
        if (node == null)
        {
            return;
        }
        // When the stroke carries a non-identity transform, that transform becomes the path's
        // drawing matrix.
        if (this.getStroke() instanceof TransformedStroke)
        {
            TransformedStroke stroke1 = (TransformedStroke) this
                    .getStroke();
            if (!stroke1.getTransform().isIdentity())
            {
                node.setDrawing(fromAffineTransform(stroke1
                        .getTransform()));
            }
        }
        // This path is given a pen built from the stroke and paint, not a brush.
        node.setPen(StrokeConverter.convertStroke(this.getStroke(),
                this.getPaint()));
        this.currentNode.addChild((ApsNode) node);
        this.lastNode = node;
    }

    @Override
    public void strokeShape(Shape shape)
    {
        ShapeConverter vr = new ShapeConverter();

        ApsPath path = vr.convert(shape);

        // Null or childless paths are skipped, so lastNode keeps pointing at the previous node.
        if (path == null || path.getChildCount() == 0)
        {
            return;
        }

        // Passes the path through ShapeConverter.simplifyRectangle and gives the result a brush
        // from the paint, not a pen.
        ApsPath simplePath = ShapeConverter.simplifyRectangle(path);
        simplePath.setBrush(PaintConverter.convertPaint(this.getPaint()));
        this.currentNode.addChild((ApsNode) simplePath);
        this.lastNode = simplePath;
    }

    @Override
    public void drawImage(BufferedImage image, AffineTransform imageTx,
                          Color bgcolor)
    {
        // The image is wrapped in its own canvas carrying imageTx; the background color is not
        // used.
        this.appendImage(this.createImageNode(image), imageTx);
    }

    private ImageNode createImageNode(BufferedImage image)
    {
        byte[] encodedImage = null;
        // One-bit images are encoded through encodeWithBackground with the current paint, which
        // must then be a Color for the cast to succeed; all other images are encoded as PNG.
        if (image.getColorModel().getPixelSize() == 1)
        {
            encodedImage = ImageEncoder.encodeWithBackground(image, (Color) this.getPaint());
        }
        else
        {
            encodedImage = ImageEncoder.encode(image, ImageFormat2.getPng().toString());
        }
        // Null or zero-length encodings yield a null node.
        if (encodedImage == null || encodedImage.length == 0)
        {
            return null;
        }
        ImageNode node = new ImageNode(new FloatPoint(), new SizeF2(image
                .getWidth(), image.getHeight()), encodedImage);
        return node;
    }

    private void appendImage(ImageNode node, AffineTransform imageTx)
    {
        // The canvas holds imageTx so the node itself can stay at origin with the image's pixel
        // size.
        Canvas tn = new Canvas();
        tn.setDrawing(fromAffineTransform(imageTx));
        this.currentNode.addChild((ApsNode) tn);
        tn.setContent(node);
    }

    @Override
    protected void drawCachedImage(Object key, String category,
                                   BufferedImage image, AffineTransform imageTx)
    {
        // Creates the per-category map on first use of a category.
        if (!this.imageCache.containsKey(category))
        {
            this.imageCache.put(category, new HashMap<Object, ImageNode>());
        }
        Map<Object, ImageNode> cache = this.imageCache.get(category);
        ImageNode node = null;

        if (cache != null)
        {
            // A cache hit reuses the stored node; a miss encodes once and stores the result, even
            // when it is null, so a key that failed to encode is then skipped without a new
            // attempt.
            if (cache.containsKey(key))
            {
                node = cache.get(key);
            }
            else
            {
                node = this.createImageNode(image);
                cache.put(key, node);
            }
        }
        if (node != null)
        {
            this.appendImage(node, imageTx);
        }
    }

    @Override
    public void drawString(String s, float x, float y)
    {
        // Resolves the drawing font from the device font and currentFont.
        TextStyle gfxfont = FontResolver.resolveFont(
                (Type1Font) this.getFont(), this.currentFont);

        // Text is drawn without dashes.
        StrokeStyle stroke = StrokeConverter
                .convertStroke(this.stroke, this.paint);
        stroke.resetDash();

        AffineTransform textTransform = this.getFont().getTransform();


        Brush2 fill = null;
        // Outlined modes keep the stroke, divided by the font transform's x scale so it returns to
        // lineWidth once the glyphs are scaled, e.g. lineWidth 1 at scale 12 becomes about 0.083;
        // any other mode fills with the paint and uses no stroke.
        if ((this.paintMode == PaintMode.Stroke)
                || (this.paintMode == PaintMode.FillAndStroke))
        {
            stroke.setWidth(this.lineWidth
                    / (float) textTransform.getScaleX());
        }
        else
        {
            stroke = null;
            fill = PaintConverter.convertPaint(this.getPaint());

            // A textured fill gets the inverse of the text transform, which cancels the canvas
            // matrix so the texture is not scaled with the glyphs.
            if (fill instanceof TexturedBrush)
            {
                // Textured fills get the inverse of the text transform.
                TexturedBrush b = (TexturedBrush) fill;
                AffineTransform at1 = (AffineTransform) textTransform.clone();
                try
                {
                    at1.invert();
                }
                catch (NoninvertibleTransformException e)
                {
                    // If the text transform cannot be inverted, the message is printed and the
                    // clone is used uninverted.
                    System.err.println("Internal ApsGraphics2D Error");
                }

                b.setTransform(fromAffineTransform(at1));
            }
        }


        SizeF2 size = gfxfont.measure(s);

        GlyphRun r = new GlyphRun(gfxfont, fill, stroke,
                new FloatPoint(0, 0), s, size, 0);

        // Carries the font's shear, with the x shear negated, and the y position; x is not applied
        // here and placement otherwise comes from the text transform on the wrapping canvas.
        Matrix2 adjustedTextTransform = new Matrix2(1, (float) this.fontTransform
                .getShearY(), (float) -this.fontTransform.getShearX(),
                1, 0, y);


        r.setTransform(adjustedTextTransform);

        Canvas tn = new Canvas();
        tn.setDrawing(fromAffineTransform(textTransform));

        this.currentNode.addChild((ApsNode) tn);
        tn.setContent(r);
        // Kept as lastNode so a following showText can replace the run's text.
        this.lastNode = r;
        this.emitText(s);
    }

    /**
     * Append a transform to the current node.
     *
     * @param transform the transform to append
     */
    protected void appendTransformNode(AffineTransform transform)
    {
        // Gives the current node an identity matrix when it has none, so it can be read back and
        // concatenated below.
        if (this.currentNode.getDrawing() == null)
        {
            this.currentNode.setDrawing(new Matrix2());
        }
        // An empty node absorbs the transform into its own matrix; a node with content but no
        // children gets a child canvas with the transform, which becomes current.
        if (this.currentNode.getChildCount() == 0)
        {
            if (this.currentNode.getContent() == null)
            {
                AffineTransform drawingAffineTransform = toAffineTransform(this.currentNode.getDrawing());

                drawingAffineTransform.concatenate(transform);
                this.currentNode
                        .setDrawing(fromAffineTransform(drawingAffineTransform));
            }
            else
            {
                Canvas tn = new Canvas();
                tn.setDrawing(fromAffineTransform(transform));
                this.currentNode.addChild((ApsNode) tn);
                this.currentNode = tn;
            }
        }
        else
        {
            // When children already exist, a sibling is created with a copy of the current matrix
            // times the new transform, so existing children keep their old matrix; the current
            // node must have a Canvas parent for this.
            Canvas tn1 = new Canvas();
            tn1.setDrawing(this.currentNode.getDrawing().copy());
            tn1.getDrawing().concatenate(fromAffineTransform(transform));
            ((Canvas) this.currentNode.getParent())
                    .addChild((ApsNode) tn1);
            this.currentNode = tn1;
        }
    }

    @Override
    public AffineTransform getTransform()
    {
        // Returns a clone so callers cannot change the tracked transform.
        return (AffineTransform) this.transform.clone();
    }

    @Override
    public void setTransform(AffineTransform Tx)
    {
        try
        {
            // Appends inverse(current) times Tx, so the combined node matrices equal Tx: going
            // from translate(10,0) to translate(30,0) appends translate(20,0).
            AffineTransform it = this.transform
                    .createInverse();
            it.concatenate(Tx);
            this.appendTransformNode(it);
        }
        catch (NoninvertibleTransformException e)
        {
            // If the current transform is singular, only a warning is issued and no node is
            // appended, though Tx is still stored below.
            this
                    .warn("VectorGraphics2D.setTransform(AffineTransform): current transformation matrix not invertible");
        }
        this.transform = Tx;
    }

    @Override
    public void concatenate(AffineTransform Tx)
    {
        // The same delta is applied to the tracked transform and appended as a node, keeping the
        // two in step.
        this.transform.concatenate(Tx);
        this.appendTransformNode(Tx);
    }

    @Override
    public void translate(double tx, double ty)
    {
        this.transform.translate((float) tx, (float) ty);
        this.appendTransformNode(new AffineTransform(1, 0, 0, 1,
                (float) tx, (float) ty));
    }

    @Override
    public void rotate(double theta)
    {
        this.transform.rotate(theta);
        // Rotation matrix in AffineTransform order m00, m10, m01, m11; for theta = pi/2 it is (0,
        // 1, -1, 0).
        this.appendTransformNode(new AffineTransform(Math.cos(theta),
                Math.sin(theta), -Math.sin(theta), Math
                .cos(theta), 0, 0));
    }

    @Override
    public void scale(double sX, double sY)
    {
        this.transform.scale((float) sX, (float) sY);
        this.appendTransformNode(new AffineTransform((float) sX, 0,
                0, (float) sY, 0, 0));
    }

    @Override
    public void shear(double shx, double shy)
    {
        this.transform.shear((float) shx, (float) shy);
        // Shear puts shy in m10 and shx in m01, matching what AffineTransform.shear applied to the
        // tracked transform.
        this.appendTransformNode(new AffineTransform(1, (float) shy,
                (float) shx, 1, 0, 0));
    }

    /* Required for clipping. */

    private Shape transformShape(AffineTransform at, Shape shape)
    {
        // A null shape stays null, which addClip reads as clearing the clip.
        if (shape == null)
        {
            return null;
        }
        return at.createTransformedShape(shape);
    }

    private Shape toDeviceShape(Shape shape)
    {
        // Maps a user-space shape into device space with a copy of the current transform.
        return this.transformShape(this.getTransform(), shape);
    }

    private Shape toUserShape(Shape shape)
    {
        // Returns null for a null shape or when the current transform cannot be inverted.
        if (shape == null)
        {
            return null;
        }
        try
        {
            return this.transformShape(this.getTransform().createInverse(),
                    shape);
        }
        catch (NoninvertibleTransformException e)
        {
            return null;
        }
    }

    @Override
    public void clip(Shape s)
    {
        this.addClip(s);
    }

    /**
     * Establish the clip.
     *
     * @param s the new clip
     */
    protected void addClip(Shape s)
    {
        // The clip is intersected in device space so clips given under different transforms
        // combine correctly.
        Shape ds = this.toDeviceShape(s);
        if (this.clipArea != null)
        {
            if (ds != null)
            {
                this.clipArea.intersect(new Area(ds));
            }
            else
            {
                this.clipArea = null;
            }
        }
        else
        {
            this.clipArea = (ds != null) ? new Area(ds) : null;
        }

        // The chosen branch fixes the static type passed to addShapeNode; each branch adds the
        // shape as a clip node.
        if (s instanceof Rectangle)
        {
            this.addShapeNode((Rectangle) s);
        }
        else if (s instanceof Rectangle2D)
        {
            this.addShapeNode((Rectangle2D) s);
        }
        else
        {
            this.addShapeNode(s);
        }
    }

    /**
     * Add a clipping path.
     *
     * @param s the new clipping path
     */
    protected void addShapeNode(Shape s)
    {
        // Null shapes and shapes that convert to a null path add no node.
        if (s == null)
        {
            return;
        }
        ShapeConverter vr = new ShapeConverter();
        ApsPath node = vr.convert(s);
        if (node == null)
        {
            return;
        }

        // An empty current node takes the path as its content; otherwise a new child canvas holds
        // the path and becomes current, so later drawing nests inside it until a restore pops past
        // it.
        if ((this.currentNode.getChildCount() == 0)
                && (this.currentNode.getContent() == null))
        {
            this.currentNode.setContent(node);
        }
        else
        {
            Canvas tn = new Canvas();
            tn.setContent(node);
            this.currentNode.addChild((ApsNode) tn);
            this.currentNode = tn;
        }
    }

    private void applyStrokeColor(Color color)
    {
        color.getRGBColorComponents(null);
    }

    private void applyFillColor(Color color)
    {
        color.getRGBColorComponents(null);
    }

    @Override
    public void setEncoding(String encoding)
    {
    }

    @Override
    public String toString()
    {
        // Fixed name of the device.
        return "ApsDevice";
    }

    @Override
    public void setFont(TextFont font)
    {
        // Fonts are compared only by descent; a font with the same descent as the current one
        // leaves both the device font and currentFont unchanged.
        if (this.getFont().getDescent() != font.getDescent())
        {
            super.setFont(font);

            // Resolve the font mapping used for text output
            this.currentFont = FontCache.getInstance().get("PDFLatin");

            String[] fontMapping = this.getFont().getFontNames();
            if (fontMapping != null)
            {
                String guid = font.getFamilyName();
                // Encoded fonts are cached by family name, so the first font of a family builds
                // one from its names and character map, and later fonts of that family reuse it.
                if (FontCache.getInstance().contains(guid))
                {
                    this.currentFont = (FontCache
                            .getInstance().get(guid));
                }
                else
                {
                    HashMap charToCID = this.getFont().getCharacterMap();
                    this.currentFont = new EncodedFont(
                            fontMapping, charToCID, guid);
                    FontCache.getInstance().put(guid, this.currentFont);
                }
            }
        }
    }

    @Override
    public void warn(String msg)
    {
        // Warnings are kept only when the EMIT_WARNINGS_KEY parameter is set; they are then
        // printed if diagnostics are enabled and always added to the warning list with a "WARNING:
        // " prefix.
        if (this.hasParameter(EMIT_WARNINGS_KEY))
        {
            if (Diagnostics.isEnabled())
            {
                System.out.println(msg);
            }
            Diagnostics.getWarnings().add(new Warning("WARNING: " + msg));
        }
    }

    private String footerText()
    {
        // Footer string drawn by drawFooterText.
        return FontNameProvider.getDefaultName(this);
    }

    @Override
    public void showText(TextFont gfxfont, String str)
    {
        // Text can only be replaced when the most recent node added was a glyph run; otherwise the
        // call does nothing.
        if (!(this.lastNode instanceof GlyphRun))
        {
            return;
        }
        GlyphRun gs = (GlyphRun) this.lastNode;

        if (str.length() == 1 && str.contains(new String(new char[]{})) && !((Type1Font) gfxfont).isEmbedded())
        {
            str = " ";
        }

        // The run's text is replaced, not extended, with characters the drawing font registers for
        // str.
        gs.clearText();
        gs.appendText(str, gfxfont.getDrawingFont().addChars(str));
    }

    /**
     * Retrieve the array of generated pages
     *
     * @return the array of generated pages
     */
    public List<Page2> getPages()
    {
        // Returns the live list shared with copies of this device, not a snapshot.
        return this.pages;
    }

    private void emitText(String str)
    {
        // Writes the text through TextWriter with both the device font and the resolved
        // currentFont.
        TextWriter.write(this.getFont(), str, this.currentFont, this);
    }

    private float getPageWidth()
    {
        // Size comes from the PageSize and Orientation parameters, not from the device page size.
        Dimension d = PageSetup2.getPageSize(this.getParameter(PAGE_SIZE),
                this.getParameter(ORIENTATION));
        return (float) d.getWidth();
    }

    private float getPageHeight()
    {
        Dimension d = PageSetup2.getPageSize(this.getParameter(PAGE_SIZE),
                this.getParameter(ORIENTATION));
        return (float) d.getHeight();
    }


    /**
     * Depth-first scan that stops at the first non-empty item; a node without children counts as
     * empty, and the result otherwise comes from the last item checked.
     */
    private boolean isEmptyContent(CompositeNode node)
    {
        boolean isEmpty = true;
        for (int i = 0; i < node.getChildCount(); i++)
        {
            ApsNode item = node.getChild(i);
            if (item instanceof CompositeNode)
            {
                CompositeNode compositeNode = (CompositeNode) item;
                isEmpty = isEmptyContent(compositeNode);
            }
            else if (item instanceof GlyphRun)
            {
                GlyphRun g = (GlyphRun) item;
                // A glyph run counts only when its text is non-null and non-empty.
                isEmpty = g.getText() == null || g.getText().length() == 0;
            }
            else if (item instanceof PolyLineSegment)
            {
                PolyLineSegment pline = (PolyLineSegment) item;
                Rectangle2 bounds = new BoundsCalculator()
                        .computeBounds(pline);
                // A line with the page's size is a bounding box and is skipped
                if (bounds.getSize().getWidth() != getPageDimension().width
                        || bounds.getSize().getHeight() != getPageDimension().height)
                {
                    isEmpty = pline.getPoints() == null || pline.getPoints().size() == 0;
                }
            }
            else if (item instanceof ImageNode)
            {
                ImageNode img = (ImageNode) item;
                // An image counts only when it holds at least one byte of data.
                isEmpty = img.getImageData() == null || img.getImageData().length == 0;
            }
            else
            {
                isEmpty = true; //Unknown nodes count as empty.
            }
            if (!isEmpty)
            {
                break;
            }
        }
        return isEmpty;
    }
}
