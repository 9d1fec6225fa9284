/*
 * Renders a video frame as an HTML fragment: a table with one cell that holds a video element with
 * controls and a single source. reset gathers the frame's position, size, source URL, content type
 * and an element id. It reads the "origin" point and an optional "animationAttributes" string from
 * the template context's local map. It then writes the markup in a fixed order through the
 * inherited writeText, writeString and writeMappedFields methods.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class VideoFrameHtmlWriter extends TemplateWriter<VideoFrame>
{
    /**
     * Initializes a new writer for a {@link VideoFrame}.
     *
     * @param context The context.
     * @param writer  The writer.
     */
    public VideoFrameHtmlWriter(TemplateContext<VideoFrame> context, TextWriter writer)
    {
        super(context, writer);
    }

    @Override
    public void reset()
    {
        // The "origin" entry must exist in the local map as a Point3, because copy() is called on
        // it directly. Its x and y shift the frame's position.
        VideoFrame videoFrame = getContext().getObject();
        Point3 offset = ((Point3) getContext().getLocal().get("origin")).copy();
        // Left and top add the origin to the frame's converted x and y, while width and height are
        // not shifted; for example, x 120 with origin x 10 gives "left: 130px".
        String style = StringHelper.format("left: {0}px; top: {1}px; width: {2}px; height: {3}px;",
                new Object[]{
                Integer.valueOf(TypeHelper.castToInt32(Float.valueOf(videoFrame.getX()), 13) + offset.getX()),
                Integer.valueOf(TypeHelper.castToInt32(Float.valueOf(videoFrame.getY()), 13) + offset.getY()),
                Integer.valueOf(TypeHelper.castToInt32(Float.valueOf(videoFrame.getWidth()), 13)),
                Integer.valueOf(TypeHelper.castToInt32(Float.valueOf(videoFrame.getHeight()), 13))});
        TypeHelper.castToInt32(Float.valueOf(videoFrame.getWidth()), 13);
        TypeHelper.castToInt32(Float.valueOf(videoFrame.getHeight()), 13);
        String src = VideoEmbedder.buildVideoSource(videoFrame, getContext());
        String type = videoFrame.getEmbeddedVideo().getContentType();
        // The id takes the form slide-<slide id>-shape-<unique id>, so it combines the slide's id
        // and the shape's unique id.
        String id = StringHelper.concat(new String[]{"slide-",
                LongConverter.toText(videoFrame.getSlide().getSlideId()),
                "-shape-",
                LongConverter.toText(videoFrame.getUniqueId())});
        // Defaults to an empty string, so the text written into the table tag is empty when the
        // key is absent.
        String videoStyles = "";
        if (getContext().getLocal().containsKey("animationAttributes"))
        {
            videoStyles = (String) getContext().getLocal().get("animationAttributes");
        }

        writeText("\r\n\r\n<table");
        writeText(" class=\"table\"");
        writeMappedFields("id",
                TupleFactory.newPair(" id=\"", 1078),
                TupleFactory.newPair("\"", 1086),
                TupleFactory.newTriple(TupleFactory.newPair("", 1083),TupleFactory.newPair(id, 1083), false));
        // The same style string goes on the table here and on the video element below, so both
        // carry the same position and size.
        writeMappedFields("style",
                TupleFactory.newPair(" style=\"", 1087),
                TupleFactory.newPair("\"", 1109),
                TupleFactory.newTriple(TupleFactory.newPair("", 1095), TupleFactory.newPair(style, 1095), false));
        writeText(" ");
        // The animation attributes are written inside the table's opening tag, after a separating
        // space.
        writeString(passThrough(videoStyles));
        writeText(">\r\n    <tr>\r\n        <td>\r\n        <video");
        writeMappedFields("style",
                TupleFactory.newPair(" style=\"", 1177),
                TupleFactory.newPair("\"", 1199),
                TupleFactory.newTriple(TupleFactory.newPair("", 1185),TupleFactory.newPair(style, 1185), false));
        writeText(" controls>\r\n            <source");
        writeMappedFields("src",
                TupleFactory.newPair(" src=\"", 1231),
                TupleFactory.newPair("\"", 1246),
                TupleFactory.newTriple(TupleFactory.newPair("", 1237), TupleFactory.newPair(src, 1237), false));
        writeMappedFields("type",
                TupleFactory.newPair(" type=\"", 1247),
                TupleFactory.newPair("\"", 1266),
                TupleFactory.newTriple(TupleFactory.newPair("", 1254),TupleFactory.newPair(type, 1254), false));
        // Fallback text for browsers without video support, followed by the closing video, cell,
        // row and table tags.
        writeText(StringHelper.concat(new String[]{
                ">\r\n            Your browser does not support the video tag.\r\n        </video>\r\n  ",
                "      </td>\r\n    </tr>\r\n</table>\r\n"}));
    }
}
