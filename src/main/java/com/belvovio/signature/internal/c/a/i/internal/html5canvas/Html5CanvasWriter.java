/*
 * Turns an image into HTML: a canvas tag followed by a script whose body CanvasPainter generates
 * from the page and the image. writeHtml rejects any null argument, wraps the stream in a
 * StreamWriter using the options' text encoding, hands off to writeDocument and then flushes.
 * writeDocument writes the optional header, then the canvas and script, then the optional footer,
 * in that order. The builder methods each return a string and share no state.
 */
package com.belvovio.signature.internal.c.a.i.internal.html5canvas;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.imageoptions.Html5CanvasOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.canvasrender.CanvasPainter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

/**
 * HTML5 canvas writer.
 */
public final class Html5CanvasWriter {
    /**
     * Writes the source image to a stream as HTML5 canvas containing JS code.
     *
     * @param stream    The stream.
     * @param apsPage   The page.
     * @param options   The options.
     * @param srcImage  The source image.
     */
    public static void writeHtml(Stream stream, Page2 apsPage, Html5CanvasOptions options, Image srcImage) {
        // Check arguments
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (apsPage == null) {
            throw new ArgumentNullException("apsPage");
        }
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        if (srcImage == null) {
            throw new ArgumentNullException("srcImage");
        }

        // Write document
        final StreamWriter writer = new StreamWriter(stream, options.getTextEncoding());
        // The writer is flushed afterwards but never closed, so the stream stays open for the
        // caller to manage.
        writeDocument(writer, apsPage, options, srcImage);

        // Flush data to stream
        writer.flush();
    }

    private static void writeDocument(StreamWriter writer, Page2 apsPage, Html5CanvasOptions options, Image srcImage) {
        // The same option is read here and again for the footer, so a fragment holds only the
        // canvas and script, while a full page wraps them in matching body and html tags.
        if (options.getFullHtmlPage()) {
            // Write header data
            writer.write(buildHeader(options.getTextEncoding()));
        }

        // Write HTML5 canvas and script
        writer.write(buildCanvas(apsPage, options.getCanvasTagId(), srcImage));

        if (options.getFullHtmlPage()) {
            // Write footer data
            writer.write(buildFooter());
        }
    }

    private static String buildHeader(Encoding2 encoding) {
        final TextBuilder2 sb = new TextBuilder2();

        sb.appendLine("<!DOCTYPE html>");
        sb.appendLine("<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">");
        sb.appendLine("<head>");
        // The charset comes from the same encoding the StreamWriter uses, so the declared charset
        // matches the bytes actually written.
        sb.appendLine(StringFormatter.format("    <meta charset=\"{0}\"/>", new Object[]{encoding.getWebName()}));
        sb.appendLine("    <title></title>");
        sb.appendLine("</head>");
        sb.appendLine("<body>");

        return sb.toString();
    }

    private static String buildFooter() {
        final TextBuilder2 sb = new TextBuilder2();
        sb.appendLine("</body>");
        sb.appendLine("</html>");

        return sb.toString();
    }

    private static String buildCanvas(Page2 apsPage, String canvasTagId, Image srcImage) {
        // A null or empty id is replaced by a new GUID in the "N" format, so the tag never carries
        // an empty id.
        if (StringFormatter.isNullOrEmpty(canvasTagId)) {
            canvasTagId = Guid2.newGuid().toString("N");
        }

        final TextBuilder2 sb = new TextBuilder2();
        // The painter gets the same id that is written into the canvas tag below.
        final CanvasPainter painter = new CanvasPainter(apsPage, canvasTagId);

        sb.appendLine(StringFormatter.format("<canvas id=\"{0}\"></canvas>", new Object[]{canvasTagId}));
        sb.appendLine("<script>");
        // The painter's rendered output becomes the entire script body between the script tags.
        sb.appendLine(painter.render(srcImage));
        sb.appendLine("</script>");

        return sb.toString();
    }

    /**
     * The private constructor stops instances of this static-only class from being created.
     */
    private Html5CanvasWriter() {
    }
}
