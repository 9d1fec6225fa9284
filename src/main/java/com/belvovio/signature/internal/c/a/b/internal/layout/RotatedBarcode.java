/*
 * Draws the same bar pattern four times around the edges of the drawing area, without code text,
 * and can put a QR-encoded patch in the middle. render builds two SimpleBarcodeLayout contexts
 * through createContextWithSize. The 0° and 180° copies use a length taken from the run height,
 * and the 90° and -90° copies use a length taken from the element width. The renderer is turned
 * about its center before each copy and turned back right after it, so each copy starts from the
 * unrotated transform.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.vendor.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.barcode.internal.factory.BarcodeDrawer;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.barcode.internal.factory.Run2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.model.BarcodeSpec;
import com.belvovio.signature.internal.c.a.b.internal.options.QrOptions;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.barcode.symbology.QrMatrixEncoder;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Layout that draws the code on all four sides, rotated accordingly.
 */
public class RotatedBarcode extends BarcodeLayout
{
    public RotatedBarcode(BarcodeParameters parameters, String codetext, String text, CodetextParameters codetextParams, ShapeFactory gen)
    {
        super(parameters, codetext, text, codetextParams, gen);
    }

    /**
     * Render bars, like in simple barcode, once per side; the renderer is
     * rotated around its center before each side is drawn.
     */
	@Override
    public void render(Renderer r, IntPoint p, LayoutContext context)
    {
        int width = context.getElement().getCumulativeScaledWidth();
        int hCnt = context.getRun().getMaxCount();
        int elwidth = BarcodeDrawer.measureLength(codetext, context.getSpec());
        int beh = context.getSpec().getVariant() * 3;
        // vwidth and hwidth are the run height and the element width, each less the pattern length
        // elwidth and three variant units. If either is not positive, createContextWithSize
        // throws.
        int vwidth = context.getRun().getMaxCount() - elwidth - beh;
        int hwidth = width - elwidth - beh;

        CodeLocation loc = parameters.getCodeTextParameters().getLocation();
        // Clears the code text location on the shared parameters before the side layouts are
        // built, so the copies draw no text. The saved value is set back before the patch is
        // drawn.
        parameters.getCodeTextParameters().setLocation(CodeLocation.NONE);
        SimpleBarcodeLayout common = new SimpleBarcodeLayout(parameters, codetext, text, codetextParams, resources);
        LayoutContext ctxVer = common.createContextWithSize(context.getSpec(), elwidth + 1, vwidth, AutoSizeMode.NEAREST);
        SimpleBarcodeLayout layout1 = new SimpleBarcodeLayout(parameters, codetext, text, codetextParams, resources);
        LayoutContext ctxHor = layout1.createContextWithSize(context.getSpec(), elwidth + 1, hwidth, AutoSizeMode.NEAREST);

        common.render(r, p, ctxVer);

        // Rotating about the canvas center takes three steps: translate to the center, rotate,
        // translate back. The reverse three steps after each copy restore the transform.
        r.translate(r.getSize().getWidth() / 2.0F, r.getSize().getHeight() / 2.0F);
        r.rotate(180.0F);
        r.translate(-r.getSize().getWidth() / 2.0F, -r.getSize().getHeight() / 2.0F);
        // In the 180° frame the point is mirrored through the center. With a 400 by 300 canvas, p
        // at (10, 10), width 380 and run 280, it is again (10, 10), so the copy lands on the far
        // side of the same box.
        common.render(r, new IntPoint(r.getSize().getWidth() - p.getX() - width, r.getSize().getHeight() - p.getY() - hCnt), ctxVer);
        r.translate(r.getSize().getWidth() / 2.0F, r.getSize().getHeight() / 2.0F);
        r.rotate(-180.0F);
        r.translate(-r.getSize().getWidth() / 2.0F, -r.getSize().getHeight() / 2.0F);

        // A 90° turn about the center of a non-square canvas shifts its frame by half the
        // height-width difference. hEvenDiff corrects for this; a canvas 300 high and 400 wide
        // gives -50.
        int hEvenDiff = (r.getSize().getHeight() - r.getSize().getWidth()) / 2;
        r.translate(r.getSize().getWidth() / 2.0F, r.getSize().getHeight() / 2.0F);
        r.rotate(90.0F);
        r.translate(-r.getSize().getWidth() / 2.0F, -r.getSize().getHeight() / 2.0F);
        layout1.render(r, new IntPoint(p.getY() - hEvenDiff, r.getSize().getWidth() - p.getX() - width + hEvenDiff), ctxHor);
        r.translate(r.getSize().getWidth() / 2.0F, r.getSize().getHeight() / 2.0F);
        r.rotate(-90.0F);
        r.translate(-r.getSize().getWidth() / 2.0F, -r.getSize().getHeight() / 2.0F);
        // The -90° turn for the last copy begins only after the 90° turn has been undone.
        r.translate(r.getSize().getWidth() / 2.0F, r.getSize().getHeight() / 2.0F);
        r.rotate(-90.0F);
        r.translate(-r.getSize().getWidth() / 2.0F, -r.getSize().getHeight() / 2.0F);
        layout1.render(r, new IntPoint(r.getSize().getHeight() - p.getY() - hCnt - hEvenDiff, p.getX() + hEvenDiff), ctxHor);
        r.translate(r.getSize().getWidth() / 2.0F, r.getSize().getHeight() / 2.0F);
        r.rotate(90.0F);
        r.translate(-r.getSize().getWidth() / 2.0F, -r.getSize().getHeight() / 2.0F);

        // If extra patch text is set, draw it in the middle of the image
        if (!StringHelper.isNullOrEmpty(parameters.getPatchCode().getExtraBarcodeText()))
        {
            parameters.getCodeTextParameters().setLocation(loc);
            drawPatch(r, p, context);
        }
    }

    /**
     * Encodes the extra patch text as QR with the barcode's QR settings and centers the result in
     * the barcode area. The displayed text is the encoder's encoded data, or the raw extra text
     * when that data is empty.
     */
    private void drawPatch(Renderer r, IntPoint p, LayoutContext ctx)
    {
        QrOptions options = new QrOptions(parameters.getBarcodeType(),
                parameters.getThrowExceptionWhenCodeTextIncorrect(),
                parameters.getChecksumAlwaysShow(),
                parameters.getQR().getCodeTextEncoding(),
                parameters.isChecksumEnabled(),
                parameters.getQR().getQrECIEncoding(),
                parameters.getQR().getQrEncodeMode(),
                parameters.getQR().getQrEncodeType(),
                parameters.getQR().getQrErrorLevel(),
                parameters.getQR().getQrVersion(),
                parameters.getQR().getStructuredAppend());
    	QrMatrixEncoder encoder = new QrMatrixEncoder(options);
    	String patchCodetext = encoder.encode(parameters.getPatchCode().getExtraBarcodeText());
    	String patchText = !StringHelper.isNullOrEmpty(encoder.getEncodedData()) ? encoder.getEncodedData() : parameters.getPatchCode().getExtraBarcodeText();
        MultiLineBarcode patch = new MultiLineBarcode(parameters, patchCodetext, patchText, codetextParams, resources);
        LayoutContext patchctx = patch.createContext(new BarcodeSpec(parameters, 7)); 
        // Centers the patch: an area 300 wide with a patch 100 wide puts the patch 100 right of
        // p.x. Run counts give the vertical offset the same way.
        patch.render(r, new IntPoint(p.getX() + ctx.getElement().getCumulativeScaledWidth() / 2 - patchctx.getElement().getCumulativeScaledWidth() / 2, 
                          p.getY() + ctx.getRun().getMaxCount() / 2 - patchctx.getRun().getMaxCount() / 2), patchctx);
    }

	@Override
    public LayoutContext createContextWithSize(BarcodeSpec spec, int width, int height, AutoSizeMode autoSize)
    {
        // Builds a context with zero offsets, one element of the given width and one run of the
        // given height. A size of zero or less throws BarCodeException.
        if (width > 0 && height > 0)
        {
            LayoutContext ctx = new LayoutContext(spec, autoSize);
            ctx.setOffsetY(0);
            ctx.setOffsetX(0);
            ctx.setElement(new Element2(width));
            ctx.setRun(new Run2(height));
            return ctx;
        }
        throw new BarCodeException("Can't render barcode: not enough space");
    }
}
