/*
 * Places embedded images into the LaTeX output. Each image node's bytes are written to a file in
 * the output directory, and a \put with \includegraphics at the node's position and size refers to
 * that file. When images are saved to disk, the constructor registers the output directory as the
 * document's graphics path. The file name is built from the image's detected format and a name
 * computed from its bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.utils.AnnotationUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.annotationhandler.AbstractAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamAdapter;

public final class LatexImageWriter extends AbstractAnnotationRenderer {

    private static final String PACKAGE_DECLARATION = "\\usepackage" + "[pdftex]" + "{graphicx}";
    /**
     * Prefix of every generated image file name. It is followed by an underscore, the computed
     * suffix and the extension.
     */
    private static final String IMAGE_PREFIX = "latexImage";
    /**
     * Each writer keeps its own output directory and save flag.
     */
    private String outputDirectory;
    private boolean saveImages;
    private static int imageIndex = 1;

    public LatexImageWriter(LatexDocument ctx, String outputDir, boolean saveToDisk) {
        super(ctx);
        outputDirectory = outputDir;
        saveImages = saveToDisk;
        createOutputDirectory();
    }

    /**
     * Makes no directory on disk. It only points the document's graphics path at the output
     * directory, and does nothing when saveImages is false.
     */
    private void createOutputDirectory() {
        if (!saveImages) return;
        this.context.setGraphicsPath(outputDirectory);
    }

    @Override
	public void renderNode(Element2 element) {
        ImageShape ai = (ImageShape) element;
        byte[] imageData = ai.getImageData();
        // The file is written before the placement line, so the name used in \includegraphics is
        // the one just produced.
        String fileName = writeImageFile(imageData);
        writeImagePlacement(ai, fileName);
    }

    private void writeImagePlacement(ImageShape ai, String fileName) {

        TextBuilder2 sb = new TextBuilder2();
        // Produces \put(x,y){\includegraphics[width=Wpt,height=Hpt]{name}}, with the bounds' width
        // and height given in points.
        sb.append("\\put")
          .append("(").append(FloatUtil.format(ai.getPosition().x, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",")
          .append(FloatUtil.format(ai.getPosition().y, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")")
          .append("{")
          .append("\\includegraphics[" + "width=")
          .append(FloatUtil.format(ai.getBounds().getWidth(), "0.######", AnnotationUtils.NUMBER_FORMAT)).append("pt" + ",height=")
          .append(FloatUtil.format(ai.getBounds().getHeight(), "0.######", AnnotationUtils.NUMBER_FORMAT)).append("pt]")
          .append("{").append(fileName).append("}")
          .append("}");

        context.appendLine(sb.toString());
    }

    private String writeImageFile(byte[] data) {
        // Each reader gets its own stream over the same bytes, so format detection and name
        // computation both start at the first byte.
        ImageFormat2 fileFormat = AnnotationUtils.detectFormat(ImageBase.loadFromStream(new StreamAdapter(new MemoryStream2(data))));
        String fileExtension = AnnotationUtils.getExtension(fileFormat);
        String suffix = AnnotationUtils.computeName(new StreamAdapter(new MemoryStream2(data)));
        String name = StringHelper.concat(new String[]{IMAGE_PREFIX, "_", suffix, ".", fileExtension});
        // The name is joined straight onto outputDirectory with no separator added, so the
        // directory string must end with its own separator. Only the bare name is returned for the
        // LaTeX reference.
        AnnotationUtils.writeBytes(StringHelper.concat(new String[]{outputDirectory, name}), data, fileFormat);
        return name;
    }
}
