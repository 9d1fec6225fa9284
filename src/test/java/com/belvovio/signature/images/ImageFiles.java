package com.belvovio.signature.images;

import com.belvovio.signature.licensing.License;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test inputs for the image jobs, made with javax.imageio: a PNG, a JPEG and a multi-page TIFF
 * (written with the JDK's TIFF plug-in), each page a white sheet with a coloured disc.
 */
final class ImageFiles {
    /** Page sizes of the TIFF: one page per entry. */
    static final int[][] TIFF_PAGES = {{500, 320}, {520, 340}};

    private ImageFiles() {
    }

    /** The formats every job runs on. */
    enum Format {
        PNG("png"), JPEG("jpg"), TIFF("tiff");

        final String extension;

        Format(String extension) {
            this.extension = extension;
        }
    }

    /** Makes the input document of the format in the folder; no licence is set, so evaluation mode is in force. */
    static Path create(Path dir, Format format) throws IOException {
        assertTrue(License.isEvaluation(), "the tests run in evaluation mode");
        Path file = dir.resolve("input." + format.extension);
        switch (format) {
            case PNG:
                ImageIO.write(page(600, 400), "png", file.toFile());
                break;
            case JPEG:
                ImageIO.write(page(600, 400), "jpeg", file.toFile());
                break;
            default:
                writeTiff(file, TIFF_PAGES);
                break;
        }
        return file;
    }

    /** A TIFF with a page of each given size ({width, height}). */
    static Path createTiff(Path dir, int[][] pages) throws IOException {
        Path file = dir.resolve("pages" + pages.length + ".tiff");
        writeTiff(file, pages);
        return file;
    }

    /** A small picture to sign with (a green box), as PNG. */
    static Path logo(Path dir) throws IOException {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GREEN);
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        Path file = dir.resolve("logo.png");
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    static BufferedImage page(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLUE);
        g.fillOval(10, 10, width / 4, height / 4);
        g.dispose();
        return image;
    }

    private static void writeTiff(Path file, int[][] pages) throws IOException {
        ImageWriter writer = jdkPlugin(ImageIO.getImageWritersByFormatName("tiff"));
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file.toFile())) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int[] size : pages) {
                writer.writeToSequence(new IIOImage(page(size[0], size[1]), null, null), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
    }

    /** The pages of an image file (every frame of a TIFF), read with the JDK's plug-ins. */
    static List<BufferedImage> pages(byte[] data) throws IOException {
        List<BufferedImage> result = new ArrayList<BufferedImage>();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            ImageReader reader = jdkPlugin(ImageIO.getImageReaders(in));
            try {
                reader.setInput(in);
                int count = reader.getNumImages(true);
                for (int i = 0; i < count; i++) {
                    result.add(reader.read(i));
                }
            } finally {
                reader.dispose();
            }
        }
        return result;
    }

    static List<BufferedImage> pages(Path file) throws IOException {
        return pages(Files.readAllBytes(file));
    }

    /** The format name of the JDK reader that reads the data ("png", "jpeg", "tif", "bmp"), lower-cased. */
    static String formatOf(byte[] data) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            ImageReader reader = jdkPlugin(ImageIO.getImageReaders(in));
            try {
                return reader.getFormatName().toLowerCase();
            } finally {
                reader.dispose();
            }
        }
    }

    /** Whether some pixel of the two pages (of the same size) differs clearly in its green or blue part. */
    static boolean differs(BufferedImage a, BufferedImage b) {
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (Math.abs((a.getRGB(x, y) & 0xFF) - (b.getRGB(x, y) & 0xFF)) > 40
                        || Math.abs(((a.getRGB(x, y) >> 8) & 0xFF) - ((b.getRGB(x, y) >> 8) & 0xFF)) > 40) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The plug-in of the JDK among those found (the class path also holds other ImageIO plug-ins). */
    private static <T> T jdkPlugin(Iterator<T> plugins) throws IOException {
        T first = null;
        while (plugins.hasNext()) {
            T plugin = plugins.next();
            if (plugin.getClass().getName().startsWith("com.sun.imageio.")) {
                return plugin;
            }
            if (first == null) {
                first = plugin;
            }
        }
        if (first == null) {
            throw new IOException("no ImageIO plug-in for the data");
        }
        return first;
    }
}
