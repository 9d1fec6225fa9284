/*
 * Turns a field that also implements LinkedResource into a field result. The result is an image
 * shape sized to the image's natural size in points, shrunk to the paragraph limits, the table
 * cell and the page, or bold error text when no source name is set. Each fit step receives the
 * previous step's result. Scaling multiplies width and height by one factor, so the aspect ratio
 * holds. No step ever enlarges the image.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ImageDataException;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ImageShapeBuilder
{
    private Field field;
    private LinkedResource imageSource;

    static FieldTask build(Field field) throws Exception
    {
        // The cast requires the field to implement LinkedResource, or a ClassCastException is
        // thrown.
        ImageShapeBuilder builder = new ImageShapeBuilder(field, (LinkedResource) field);

        return builder.buildShape();
    }

    private ImageShapeBuilder(Field field, LinkedResource imageSource)
    {
        this.field = field;
        this.imageSource = imageSource;
    }

    private FieldTask buildShape() throws Exception
    {
        if (!StringUtil2.hasText(imageSource.getSourceFullName()))
            return new BoldTextWriter(field, "Error! Filename not specified.");

        Shape shape = new Shape(field.getStart().getDocument(), 0x4B);

        // The shape starts at 216 x 216. This size remains when no image bytes are returned for a
        // linked source.
        setDefaultSize(shape);
        shape.setWrapType(0);

        shape.getImageData().setSourceFullName(imageSource.getSourceFullName());
        byte[] img = shape.getImageData().getImageBytes();

        // Without bytes, a linked image still yields a shape at the default size, while an
        // unlinked one yields the error text.
        if (img != null)
        {
            Size2 size = measureImage(img);

            shape.setWidth(size.getWidth());
            shape.setHeight(size.getHeight());

            // Only unlinked images store their bytes in the shape; linked ones keep just the
            // source name and the measured size.
            if (!imageSource.isLinked()) {
                try
                {
                    shape.getImageData().setImageBytes(img);
                }
                catch (ImageDataException e)
                {
                    // In strict mode the error becomes a failure result. Otherwise the measured
                    // size is discarded and the 216 x 216 default is restored.
                    if (field.isStrict())
                        return new ImageLoadFailure(field);
                    else
                        setDefaultSize(shape);
                }
            }
        }
        else if (!imageSource.isLinked())
        {
            return new BoldTextWriter(field, "Error! Filename not specified.");
        }

        return new CalendarData (field, new TableResult (new NodeRange3(shape, shape)));
    }

    private static void setDefaultSize(Shape shape)
    {
        shape.setWidth(216.0);
        shape.setHeight(216.0);
    }

    private Size2 measureImage(byte[] imageBytes) throws Exception
    {
        ImageInfo imageInfo = ImageFormatUtil.detect(imageBytes);

        return fitToContainer(new Size2(
                imageInfo.getWidthPoints(),
                imageInfo.getHeightPoints()));
    }

    // Shrinks the size to the paragraph limits, then the table cell, then the page.
    private Size2 fitToContainer(Size2 size)
    {
        return fitToPage(fitToCell(fitToParagraph(size)));
    }

    private Size2 fitToParagraph(Size2 size)
    {
        Paragraph par = field.getStart().getParentParagraph();
        ParagraphProperties format = par.getParagraphProperties();
        // Without indent or spacing the paragraph imposes no limit, and the size passes through
        // unchanged.
        if (!format.hasIndentOrSpacing()) return size;

        return format.hasProperty(1310)
                ? fitToFormatIndent(par.getParagraphFormat(), size)
                : fitToFormatWrap(par.getParagraphFormat(), size);
    }

    private static Size2 fitToFormatIndent(ParagraphFormat format, Size2 size)
    {
        // Fit modes 0 and 2 limit width only, mode 1 limits both width and height, and any other
        // mode throws.
        switch (format.getFitMode())
        {
            case 0:
            case 2:
                return fitToMaxWidth(format, size);

            case 1:
                return fitToMaxBox(format, size);

            default:
                throw new IllegalArgumentException();
        }
    }

    private static Size2 fitToFormatWrap(ParagraphFormat format, Size2 size)
    {
        // In this branch modes 0 and 2 leave the size unchanged, and mode 1 limits height only.
        switch (format.getFitMode())
        {
            case 0:
            case 2:
                return size;

            case 1:
                return fitToMaxHeight(format, size);

            default:
                throw new IllegalArgumentException();
        }
    }

    private static Size2 fitToMaxBox(ParagraphFormat format, Size2 size)
    {
        return fitToBox(size, format.getMaxWidth(), format.getMaxHeight());
    }

    private static Size2 fitToMaxWidth(ParagraphFormat format, Size2 size)
    {
        return fitToWidth(size, format.getMaxWidth());
    }

    private static Size2 fitToMaxHeight(ParagraphFormat format, Size2 size)
    {
        return fitToHeight(size, format.getMaxHeight());
    }

    private Size2 fitToCell(Size2 size)
    {
        Cell   cell = field.getStart().getParentParagraph().getParentCell();
        // An image outside a table, or in an auto-fit table, is not limited by the cell.
        if (cell == null) return size;

        Table  table = cell.getParentRow().getParentTable();
        if (table.getAllowAutoFit()) return size;

        CellFormat fmt = cell.getCellFormat();

        // The usable width is the cell width minus both paddings, for example 200 - 5 - 5 = 190.
        return fitToWidth(size, fmt.getWidth() - fmt.getLeftPadding() - fmt.getRightPadding());
    }

    private Size2 fitToPage(Size2 size)
    {
        Section pg = (Section) field.getStart().getAncestor(2);

        // The limit is the full page width and height as returned by getPageSetup; margins are not
        // subtracted.
        return fitToBox(size, pg.getPageSetup().getPageWidth(), pg.getPageSetup().getPageHeight());
    }

    private static Size2 fitToHeight(Size2 size, double height)
    {
        // Only a strictly smaller size passes through. A height of 600 against a limit of 400
        // scales by 400 / 600 ≈ 0.667.
        if (size.getHeight() < height) return size;

        return size.scale(height / size.getHeight());
    }

    private static Size2 fitToWidth(Size2 size, double width)
    {
        if (size.getWidth() < width) return size;

        return size.scale(width / size.getWidth());
    }

    private static Size2 fitToBox(Size2 size, double width, double height)
    {
        // A size of 800 x 400 in a 600 x 800 box scales by min(0.75, 2.0) = 0.75, giving 600 x
        // 300. When only one side exceeds its limit, the smaller ratio is at most 1, so the image
        // never grows.
        if (size.getWidth() < width && size.getHeight() < height)
            return size;

        double scale = Math.min(width / size.getWidth(), height / size.getHeight());

        return size.scale(scale);
    }

    /**
     * Immutable width and height pair; scale returns a new instance.
     */
    static final class Size2
    {
        public Size2(double width, double height) { this.width = width; this.height = height; }
        private double width;
        public final double getWidth() { return width; }
        private double height;
        public final double getHeight() { return height; }
        public final Size2 scale(double factor) { return new ImageShapeBuilder.Size2 (width * factor, height * factor); }
    }
}
