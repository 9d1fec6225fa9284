/*
 * Exposes a shape's image as an ImageSource through the ImageFill of its shape data. For an
 * ImageHyperlink that is also a FillableShape this is the hyperlink's image; for other
 * FillableShapes it is the fill, when that fill is an ImageFill. Getters return null or false when
 * there is no fill, and setSourceFullName then does nothing. Every lookup also normalizes stored
 * bytes that need conversion, so even reads can rewrite the fill's data. setImageBytes creates a
 * fill when needed and also copies normalized bytes into attribute 4102 of the image shape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeImageSource2 implements ImageSource {
    private ShapeBase shape;

    public ShapeImageSource2(ShapeBase shape) {
        this.shape = shape;
    }

    @Override
    public final String getSourceFullName() throws Exception {
        ImageFill imageFill;
        if ((imageFill = findFill()) == null) {
            return null;
        }
        return imageFill.getImageData().getSourcePath();
    }

    @Override
    public final void setSourceFullName(String value) throws Exception {
        ImageFill imageFill;
        if ((imageFill = findFill()) == null) {
            return;
        }
        imageFill.getImageData().setSourcePath(value);
    }

    @Override
    public final byte[] getImageBytes() throws Exception {
        ImageFill imageFill;
        if ((imageFill = findFill()) == null) {
            return null;
        }
        return imageFill.getImageData().getBytes();
    }

    @Override
    public final void setImageBytes(byte[] value) throws Exception {
        ImageFill imageFill;
        // ensureFill may still return null, in which case no fill receives the bytes.
        if ((imageFill = ensureFill()) != null) {
            imageFill.getImageData().setBytes(value);
        }

        // This copy happens whether or not a fill was found or created.
        if (shape.getImageShape() != null && shape.getImageShape().canHaveImage()) {
            shape.getImageShape().setShapeAttr(4102, ShapeImage.normalizeImageBytes(value));
        }
    }

    @Override
    public final boolean hasImage() throws Exception {
        ImageFill imageFill;
        if ((imageFill = findFill()) != null && imageFill.getImageData() != null) {
            return imageFill.getImageData().hasBytes();
        }
        return false;
    }

    private ImageFill findFill() throws Exception {
        ImageFill imageFill = null;

        FillableShape fillableShape;
        if ((fillableShape = ObjectUtil.tryCast(shape.getShapeData(), FillableShape.class)) != null) {
            ImageHyperlink hyperlinkShape;
            // Reached only when the shape data is also a FillableShape, so a hyperlink that is not
            // fillable yields no fill.
            if ((hyperlinkShape = ObjectUtil.tryCast(shape.getShapeData(), ImageHyperlink.class)) != null) {
                imageFill = hyperlinkShape.getImage();
            } else {
                imageFill = ObjectUtil.tryCast(fillableShape.getFill(), ImageFill.class);
            }
        }

        byte[] imageBytes;
        // Bytes that need conversion are replaced in the fill itself, not only in the returned
        // view.
        if (imageFill != null && (imageBytes = imageFill.getImageData().getBytes()) != null && ImageFormatUtil.needsConversion(imageBytes)) {
            imageFill.getImageData().setBytes(ShapeImage.normalizeImageBytes(imageBytes));
        }

        return imageFill;
    }

    private ImageFill ensureFill() throws Exception {
        ImageFill imageFill = findFill();
        if (imageFill != null)
            return imageFill;

        ImageHyperlink hyperlinkShape;
        // An ImageHyperlink gets an empty image; the fill is set on a FillableShape only when the
        // data is not a hyperlink.
        if ((hyperlinkShape = ObjectUtil.tryCast(shape.getShapeData(), ImageHyperlink.class)) != null) {
            hyperlinkShape.setImage(new ImageFill());
        }

        FillableShape byteArrayResource;
        if (hyperlinkShape == null && (byteArrayResource = ObjectUtil.tryCast(shape.getShapeData(), FillableShape.class)) != null) {
            byteArrayResource.setFill(new ImageFill());
        }

        // Looked up again so the new fill goes through the same selection and normalization as any
        // other lookup.
        return findFill();
    }
}
