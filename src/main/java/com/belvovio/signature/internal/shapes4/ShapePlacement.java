/*
 * Records where a shape, or a single cell, sits on the sheet grid: start and end row and column,
 * offsets inside the cell, and size. These come either from the shape's anchor bounds or from one
 * cell's pixel size. Placements sort by row, then column. computeBounds turns a placement into
 * pixel coordinates measured from a first row and column. The shape can also be rendered to an
 * image string, and shrinkToLimit scales an encoded image down until its string is shorter than
 * 32768 characters.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.system.AngleConverter;
import com.belvovio.signature.internal.system.io.ByteStream;

import java.awt.RenderingHints;
import java.util.ArrayList;

class ShapePlacement implements Comparable {

    private Shape shape;
	private int index;
    /**
     * Set only by the index-and-name constructor. computeBounds then returns the stored top, left,
     * width and height without consulting a shape.
     */
    boolean fixed;
	private int row;
	private int column;
	private double left;
	private double top;
	private double width;
	private double height;
	private int endRow;
	private int endColumn;

    String name;

    /**
     * Created only when the shape's drawing type is 0; otherwise it stays null.
     */
    ArrayList items;

    // Orders placements by row, then by column.
    @Override
    public int compareTo(Object obj)
    {
    	ShapePlacement self = this;
        // Equal row and column compare as 0. The argument must be a ShapePlacement or the cast
        // throws.
        ShapePlacement other = (ShapePlacement)obj;

        if (self.getRow() > other.getRow())
        {
            return 1;
        }

        if (self.getRow() < other.getRow())
        {
            return -1;
        }

        if (self.getColumn() > other.getColumn())
        {
            return 1;
        }

        if (self.getColumn() < other.getColumn())
        {
            return -1;
        }

        return 0;
    }

    /**
     * Row, column, offsets and size stay zero until initFromCells is called.
     */
    ShapePlacement(int index, String name)
    {
        (this.index) = index;
        (this.fixed) = true;
        (this.name) = name;
    }

    /**
     * Covers exactly one cell: the end row and column are one past the start, the offsets are
     * zero, and the size is that column's pixel width and that row's pixel height.
     */
    void initFromCells(int row, int column, Cells cells)
    {
        (this.row) = row;
        (this.column) = column;
        (this.left) = 0;
        (this.top) = 0;
        (this.endRow) = row + 1;
        (this.endColumn) = column + 1;
        (this.width) = cells.getColumnWidthInPixels(column);
        (this.height) = cells.getRowHeightPixel(row);
    }

    ShapePlacement(Shape shape, int index, String name)
    {
        (this.shape) = shape;
        (this.index) = index;
        (this.name) = name;

        // prepareLayout is called before the drawing type and the anchor bounds are read below.
        shape.prepareLayout();

        if (this.shape.getMsoDrawingType() == 0)
        {
            (items) = new ArrayList();
        }

        // Grouped shapes keep zero row, column, offsets and size here, leaving them to the
        // setters.
        if (!shape.isInGroup())
        {
            // The anchor array is read by position: 0 column, 1 top offset, 2 row, 3 left offset,
            // 4 end column, 6 end row, 8 width, 9 height.
            double[] bounds = shape.getAnchorBounds();

            {
                (this.row) = (int)(bounds[2]);
                (this.column) = (int)(bounds[0]);
                (this.left) = bounds[3];
                (this.top) = bounds[1];

                (this.endRow) = (int)bounds[6];
                (this.endColumn) = (int)bounds[4];

                (this.width) = bounds[8];
                (this.height) = bounds[9];
            }
        }
    }

    int getIndex()
    {
        return this.index;
    }

    public void setLeft(double value) { this.left = value;    }

    public void setTop(double value) { this.top = value;    }

    public int getRow(){
        return this.row;
    }

    public void setRow(int value){
        (this.row) = value;
    }

    public int getEndRow(){
        return this.endRow;
    }

    public int getColumn() { return this.column;    }

    public void setColumn(int value)
    {
        (this.column) = value;
    }

    public int getEndColumn(){
        return this.endColumn;
    }

    public void setWidth(double value)
    {
        (this.width) = value;
    }

    public void setHeight(double value)
    {
        (this.height) = value;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Renders the shape into a memory stream using the default font, the image type from the HTML
     * options and text antialiasing, then decodes the bytes as UTF-8; the stream is closed even
     * when rendering fails.
     */
    String toHtmlString(HtmlSaveOptions options) throws Exception {
        ByteStream ms = new ByteStream();
        try
        {
            ImageOrPrintOptions imageOptions = new ImageOrPrintOptions();
            imageOptions.setDefaultFont(options.getDefaultFontName());
            imageOptions.setImageType(options.getImageOptions().getImageType());
            imageOptions.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            getShape().renderToImage(ms, imageOptions);
            byte[] bytes = ms.toArray();
            String image = Encoding.getUTF8().getString(bytes, 0, (int)ms.getLength());
            return image;
        }
        finally {
            if(ms != null) ms.close();
        }
    }

    // Redraws the image at a smaller size until its string form is shorter than the limit.
    static String shrinkToLimit(String image, ByteStream stream) throws Exception {
        // With no string given, the starting string is built from the stream's bytes.
        if (image == null)
        {
            byte[] bytes = stream.toArray();
            image = AngleConverter.bytesToString(bytes, 0, (int)stream.getLength());
        }

        int limit = 32768;
        ByteStream mnew = null;
        ImageLoader img = null;

        int len = image.length();
        // Each pass reloads the image from the current stream and shrinks it while keeping the
        // aspect ratio. It then saves the result as PNG to a new stream, which the next pass reads
        // and measures.
        while (len >= limit)
        {
            double width = 0;
            double height = 0;
            img = ImageLoader.fromStream(stream);
            try
            {

                if (img.getWidth() >= img.getHeight())
                {
                    width = img.getWidth() - 80;
                    // A landscape or square image loses 80 pixels of width; for example, 400x200
                    // becomes 320x160.
                    height = width * img.getHeight() / img.getWidth();
                }
                else if (img.getHeight() >= img.getWidth())
                {
                    // A portrait image loses 50 pixels of height; for example, 200x400 becomes
                    // 175x350.
                    height = img.getHeight() - 50;
                    width = height * img.getWidth() / img.getHeight();
                }

                Bitmap2 b = new Bitmap2((int)width, (int)height);
                try
                {
                    GraphicsRenderer graphics = GraphicsRenderer.createForBitmap(b);
                    graphics.setLayer(2);
                    graphics.setDepth(7);
                    graphics.drawImage(img, 0.0f, 0.0f, b.getWidth(), b.getHeight());
                    
                    mnew = new ByteStream();
                    b.save(mnew, ImageFormat.getPng());
                    byte[] bytes = mnew.toArray();
                    image = AngleConverter.bytesToString(bytes, 0, (int)mnew.getLength());
                    len = image.length();
                    stream = mnew;
                    graphics.finalizeGraphics();
                }
                finally
                {
                    if (b != null) b.dispose();
                }
            }
            finally
            {
                if (img != null) img.dispose();
            }
        }

        if (mnew != null && mnew.getLength() != stream.getLength())
        {
            mnew.close();
        }

        return image;
    }

    Shape getShape()
    {
        return this.shape;
    }

    // Returns x, y, width, height and two extra values (-1 when unused) for the shape.
    int[] computeBounds(int firstRow, SheetContext sheet, RenderState3 state) throws Exception {
        ShapePlacement self = this;
        // Fixed placements return only four values, the stored fields truncated to int, and skip
        // all shape math.
        if (this.fixed) return new int[] { (int)top, (int)left, (int)width, (int)height};
        Shape shape = getShape();
        int x = 0;
        int y = 0;

        RectangleF2 shapeBounds = shape.getBoundingRectangle();
        int boundsWidth = AngleConverter.roundToInt(shapeBounds.getWidth());
        int boundsHeight = AngleConverter.roundToInt(shapeBounds.getHeight());

        // For the listed types, the position is the bounding rectangle's top-left rounded half up
        // by adding 0.5 before truncating; other types use the shape's own left and top.
        switch (shape.getType())
        {
            case 20:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
            case 2108:
            {
                x = (int)(shapeBounds.getLeft() + 0.5f);
                y = (int)(shapeBounds.getTop() + 0.5f);
            }
            break;
            default:
            {
                x = shape.getLeft();
                y = shape.getTop();
            }
            break;
        }
        float shapeWidth = shape.getWidth();
        float shapeHeight = shape.getHeight();

        double rotation = shape.getRotationAngle();
        // A negative angle is moved into the 0 to 360 range; for example, -30 becomes 330.
        if (rotation < 0)
        {
            rotation += 360;
        }

        // At angles other than the four right angles, and for any type except 61, the position
        // shifts by half the gap between the bounds and the unrotated size. Wide shapes move up
        // and right, and tall ones move down and left; for example, bounds 120 high around a shape
        // 80 high shift y by 20.
        if (rotation != 0.0 && rotation != 180.0 && rotation != 90.0 && rotation != 270.0 && shape.getType() != 61)
        {
            if (shapeWidth > shapeHeight)
            {
                y -= (int)Math.abs(shapeBounds.getHeight() / 2 - shapeHeight / 2);
                x += (int)Math.abs(shapeBounds.getWidth() / 2 - shapeWidth / 2);
            }
            else
            {
                y += (int)Math.abs(shapeBounds.getHeight() / 2 - shapeHeight / 2);
                x -= (int)Math.abs(shapeBounds.getWidth() / 2 - shapeWidth / 2);
            }
        }
        else if (state.axisMetrics.context.saveOptions.getPresentationPreference())
        {
        }

		AxisMetrics axisMetrics = state.axisMetrics;
        // Widths of the columns from the sheet's first column up to the one before this placement
        // are added to x.
        if (getColumn() > sheet.firstColumn)
        {
            x += axisMetrics.getColumnsWidth(sheet.firstColumn, getColumn() - 1);
        }

        // If x is negative and its magnitude exceeds this column's width, x moves further left by
        // the excess; for example, -70 with a width of 50 becomes -90. An exact match subtracts
        // the line weight in pixels instead.
        if (x < 0)
        {
            int defaultCellWidth = axisMetrics.getColumnWidth(self.getColumn());
            if (defaultCellWidth < Math.abs(x))
            {
                x -= (Math.abs(x) - defaultCellWidth);
            }
            else if (defaultCellWidth == Math.abs(x))
            {
                x -= LineMetrics2.toPixels(UnitConverter.getDpi(), shape.getLine().getWeight());
            }
        }

        // Heights of the rows from firstRow up to the one before this placement are added to y.
        if (self.getRow() > firstRow){
            y += axisMetrics.getRowsHeight(firstRow, self.getRow() - 1);
        }

        // algorithm1 always stays -1, and algorithm2 stays -1 unless the branch below sets it.
        int algorithm1 = -1;
        int algorithm2 = -1;

        if (state.axisMetrics.context.saveOptions.getPresentationPreference() && state.axisMetrics.context.saveOptions.getExportGridLines())
        {
            // With presentation preference and grid-line export both on, a span of more than 5
            // rows stores the original height in algorithm2 and grows the height. For a 20-row
            // span and a height of 100, step is 2 and the height becomes 18 + 9 + 100 = 127.
            int gap = endRow - row;

            if (gap > 5)
            {
                algorithm2 = boundsHeight;
                int step = (gap / 10);
                boundsHeight = gap - step + (gap - step) / 2 + boundsHeight;
            }
        }

        return new int[]{x, y, boundsWidth, boundsHeight, algorithm1, algorithm2};
    }

    boolean hasHyperlink()
    {
        // True only when a shape exists, has a hyperlink, and that link's address still has text
        // after trimming.
        boolean flag = false;
        if (this.getShape() != null && this.getShape().getHyperlink() != null)
        {
            if (!"".equals(getShape().getHyperlink().getAddress().trim()))
            {
                flag = true;
            }
        }

        return flag;
    }
}
