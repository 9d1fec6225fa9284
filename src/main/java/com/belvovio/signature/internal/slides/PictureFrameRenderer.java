/*
 * Writes one picture frame as an HTML img element. The frame's box, shifted by an "origin" point
 * from the context's local values, becomes inline CSS. The picture becomes a cropped data URI. An
 * id built from the slide and shape ids, and any animation attributes, are added as further
 * attributes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.drawing.Point;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class PictureFrameRenderer extends TemplateWriter<PictureFrame> {
    public PictureFrameRenderer(TemplateContext<PictureFrame> context, TextWriter writer) {
        super(context, writer);
    }

    @Override
    public void reset() {
        PictureFrame obj = getContext().getObject();
        // Requires an "origin" entry in the local values holding a Point.
        Point offset = ((Point)getContext().getLocal().get("origin")).getPoint();

        // Only left and top get the origin offset. For example, a frame at x 10 with origin x 40
        // gives left: 50px, while width and height are only rounded.
        String css = StringHelper.format("left: {0}px; top: {1}px; width: {2}px; height: {3}px;", new Object[]{TypeHelper.toRoundedInt(obj.getX(), 13) + offset.getX(), TypeHelper.toRoundedInt(obj.getY(), 13) + offset.getY(), TypeHelper.toRoundedInt(obj.getWidth(), 13), TypeHelper.toRoundedInt(obj.getHeight(), 13)});
        String imageuri = ImageDataUriEncoder.encodeImage(obj.getPictureFormat().getPicture().getImage(), getContext());
        // Cropping is applied to the already encoded URI, using the four crop values of the
        // picture format.
        imageuri = ImageDataUriEncoder.cropImage(imageuri, obj.getPictureFormat().getCropLeft(), obj.getPictureFormat().getCropTop(), obj.getPictureFormat().getCropRight(), obj.getPictureFormat().getCropBottom());
        // For example, slide id 256 and shape id 3 give "slide-256-shape-3".
        String id = "slide-" + LongConverter.toStringValue(obj.getSlide().getSlideId()) + "-shape-" + LongConverter.toStringValue(obj.getUniqueId());
        // Stays empty when there is no "animationAttributes" entry, so only the space written
        // before it precedes the closing "/>".
        String animation = "";
        if (getContext().getLocal().containsKey("animationAttributes")) {
            animation = (String)getContext().getLocal().get("animationAttributes");
        }

        writeText("\r\n\r\n<img");
        writeMappedFields("src", TupleFactory.newPair(" src=\"", 935), TupleFactory.newPair("\"", 948), TupleFactory.newTriple(TupleFactory.newPair("", 941), TupleFactory.newPair(imageuri, 941), false));
        writeMappedFields("id", TupleFactory.newPair(" id=\"", 949), TupleFactory.newPair("\"", 957), TupleFactory.newTriple(TupleFactory.newPair("", 954), TupleFactory.newPair(id, 954), false));
        writeText(" class=\"pictureframe\"");
        writeMappedFields("style", TupleFactory.newPair(" style=\"", 979), TupleFactory.newPair("\"", 1001), TupleFactory.newTriple(TupleFactory.newPair("", 987), TupleFactory.newPair(css, 987), false));
        writeText(" ");
        writeValue(passThrough(animation));
        writeText("/>");
    }
}
