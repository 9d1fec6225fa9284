/*
 * A field result that places an image at the end of its field. execute opens an update-context
 * scope and moves a DocumentBuilder to the field end. It then inserts the image from the held
 * stream, closes that stream, and resizes the new shape when at least one dimension is specified.
 * The scope is disposed in finally, so it is released even when insertion throws. A null stream
 * makes execute insert nothing.
 */
package com.belvovio.signature.internal.layout5;

final class MergeFieldImageInserter extends FieldResult2
{
    MergeFieldImageInserter(Field field, com.belvovio.signature.internal.document.layout.internal.XmlInput imageStream, MergeFieldImageDimension mergeFieldImageDimensionX, MergeFieldImageDimension mergeFieldImageDimensionY)
    {
        super(field);
        this.image = imageStream;
        this.widthDimension = mergeFieldImageDimensionX;
        this.heightDimension = mergeFieldImageDimensionY;
    }

    private com.belvovio.signature.internal.document.layout.internal.XmlInput image;
    private MergeFieldImageDimension widthDimension;
    private MergeFieldImageDimension heightDimension;

    @Override
    final void execute()
            throws Exception
    {
        com.belvovio.signature.internal.document.layout.internal.ErrorResult generalOptions = this.getField().getUpdateContext().openScope();
        try
        {
            DocumentBuilder builder = new DocumentBuilder(this.getDocument());
            builder.moveTo(this.getField().getEnd());
            if (image != null)
            {
                Shape shape = builder.insertImageFromStream(image);
                image.close();
                // Once either dimension is set, both resolve calls run: each resolves its
                // dimension against the image's own size in points.
                if (MergeFieldImageDimension.isSpecified(widthDimension) || MergeFieldImageDimension.isSpecified(heightDimension))
                {
                    ImageSize imageSize = shape.getImageData().getImageSize();
                    shape.resize(
                            MergeFieldImageDimension.resolve(widthDimension, imageSize.getWidthPoints()),
                            MergeFieldImageDimension.resolve(heightDimension, imageSize.getHeightPoints())
                    );
                }
            }
        }
        finally
        {
            generalOptions.dispose();
        }
    }
}
