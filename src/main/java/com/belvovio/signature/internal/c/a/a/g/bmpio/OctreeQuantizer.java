package com.belvovio.signature.internal.c.a.a.g.bmpio;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.awt.Color;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

/**
 * Reduces images to an indexed palette of at most 256 colors.
 */
public class OctreeQuantizer {

    /**
     * Stores data for an Octree node
     */
    protected class OctreeNode {

        /**
         * Determines if the node is a leaf node or not
         */
        public boolean leaf = false;
        /**
         * The number of non-null child nodes
         */
        public int childCount;
        /**
         * The child nodes of this node
         */
        OctreeNode children[];
        /**
         * The number of pixels represented by this node
         */
        public int pixelCount;
        /**
         * Running total of the red value
         */
        public long redSum;
        /**
         * Running total of the Blue value
         */
        public long blueSum;
        /**
         * Running total of the Green value
         */
        public long greenSum;
        /**
         * The palette index for this node
         */
        public int paletteIndex;
        /**
         * The level at which this node is represented
         */
        public int level;
        /**
         * Next reducible node
         */
        OctreeNode nextReducible;

        /**
         * Constructs a new OctreeNode
         */
        public OctreeNode() {
            this.level = 0;
            this.childCount = 0;
            // One slot per octant, indexed by the 3-bit value from octantIndex.
            children = new OctreeNode[8];
            for (int index = 0; index < 8; ++index) {
                children[index] = null;
            }
            this.pixelCount = 0;
            this.blueSum = 0L;
            this.greenSum = 0L;
            this.redSum = 0L;
            this.paletteIndex = 0;
        }

        /**
         * Returns the number of leaf nodes below this node.
         *
         * @return a count of the number of leaf nodes.
         */
        public int countLeaves() {
            // A leaf counts as 0 for itself; only leaves below this node are counted. reduceTree
            // depends on this when it turns a subtree into one leaf.
            if (this.leaf) {
                return 0;
            } else {
                int leafCount = 0;
                for (int index = 0; index < children.length; ++index) {
                    if (children[index] != null) {
                        if (children[index].leaf) {
                            leafCount++;
                        } else {
                            leafCount += children[index].countLeaves();
                        }
                    }
                }
                return leafCount;
            }
        }
    } // OctreeNode.
    /**
     * The image for which the octree will be calculated
     */
    protected RenderedImage source;
    /**
     * A convenience constant for the color model in use
     */
    protected ColorModel colorModel;
    /**
     * A convenience constant for the raster in use
     */
    protected Raster raster;
    /**
     * Maximum number of colors allowed in the image (may be less than
     * 256 for transparent images)
     */
    protected int maxColors;
    /**
     * Maximum depth allowed for the octree
     */
    protected int maxDepth;
    /**
     * The root of the octree representing this image
     */
    protected OctreeNode root;
    /**
     * The count of actual nodes in the octree
     */
    protected int nodeCount;
    /**
     * Peak node count while constructing the octree
     */
    protected int peakNodeCount;
    /**
     * The number of leaf nodes
     */
    protected int leafCount;
    /**
     * Per-level lists of nodes that can be reduced.
     */
    protected OctreeNode[] reducibleNodes;
    /**
     * Quantized color palette
     */
    protected OctreeNode[] paletteNodes;
    /**
     * The Transparency status of the image
     */
    protected int transparency;
    /**
     * Octree collecting the non-opaque pixels; null for opaque images.
     */
    protected OctreeNode transparentRoot;

    /**
     * Converts the image to an indexed image. Small images get an exact
     * palette, larger ones are reduced with an octree.
     *
     * @param image the original image to be quantized
     * @return a quantized image
     */
    public static RenderedImage quantize(RenderedImage image) {
        // Under 256 pixels there cannot be more than 255 distinct colors, so an exact palette is
        // built without the octree.
        int count = image.getWidth() * image.getHeight();
        if (count < 256) {
            int transparentIndex = -1;
            ItemList2<Color> colors = new ItemList2<>();
            int[] indices = new int[count];
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {

                    int argb = ((BufferedImage) image).getRGB(x, y);
                    Color color = new Color(argb, true);
                    int index = x + y * image.getWidth();

                    // contains and indexOf scan the list for each pixel, which stays small because
                    // the palette holds at most 255 entries.
                    if (!colors.contains(color)) {
                        // Only fully transparent colors (alpha 0) mark the transparent index. When
                        // several appear, the last new one wins. Partly transparent colors keep
                        // only their RGB in the palette.
                        if (color.getAlpha() == 0) {
                            transparentIndex = colors.size();
                        }

                        indices[index] = colors.size();
                        colors.addItem(color);
                    } else {
                        indices[index] = colors.indexOf(color);
                    }
                }
            }

            int paletteSize = colors.size();
            byte[] r = new byte[paletteSize];
            byte[] g = new byte[paletteSize];
            byte[] b = new byte[paletteSize];

            for (int c = 0; c < paletteSize; c++) {
                r[c] = (byte) colors.get_Item(c).getRed();
                g[c] = (byte) colors.get_Item(c).getGreen();
                b[c] = (byte) colors.get_Item(c).getBlue();
            }

            // A transparent index of -1 creates a model with no transparent entry.
            IndexColorModel colorModel = new IndexColorModel(8, paletteSize, r, g, b, transparentIndex);
            BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, colorModel);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int index = x + y * image.getWidth();
                    result.setRGB(x, y, ((BufferedImage) image).getRGB(x, y));
                }
            }

            return result;
        } else {
            // Reached only with at least 256 pixels, so the constructor's color limit is 256.
            OctreeQuantizer quantizer = new OctreeQuantizer(image);
            quantizer.buildTree();

            return quantizer.createImage();
        }
    }

    /**
     * Create a quantized image based on the palette we've just
     * created
     *
     * @return an image quantized to the computed color palette
     */
    protected RenderedImage createImage() {
        // Create an appropriate color model
        IndexColorModel computedColorModel = createColorModel();

        // Create a new image
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, computedColorModel);
        // Palette indices are written straight into the raster, so no nearest-color search by
        // setRGB is involved.
        WritableRaster writableRaster = result.getRaster();

        for (int y = 0; y < result.getHeight(); ++y) {
            for (int x = 0; x < result.getWidth(); ++x) {
                // Get the current pixel from the source image
                Color color = pixelColor(x, y);
                writableRaster.setSample(x, y, 0, findPaletteIndex(this.root, color));
            }
        }

        return result;
    }

    /**
     * Constructor
     *
     * @param image the image to be quantized
     */
    protected OctreeQuantizer(RenderedImage image) {
        // The color limit is the pixel count when that is below 256, since no image can use more
        // colors than it has pixels.
        this(image, Math.min(256, image.getHeight() * image.getWidth()));
    }

    /**
     * Constructor
     *
     * @param source    the image to be quantized
     * @param maxColors the maximum number of desired colors
     */
    protected OctreeQuantizer(RenderedImage source, int maxColors) {
        this.source = source;
        colorModel = source.getColorModel();
        raster = source.getData();
        transparency = colorModel.getTransparency();
        if (transparency != Transparency.OPAQUE) {
            // One slot is held back for transparency. transparentRoot is a leaf, so insertColor
            // only adds totals to it and never grows a subtree.
            this.maxColors = maxColors - 1;
            // Construct & initialise the transparency palette tree
            transparentRoot = new OctreeNode();
            transparentRoot.leaf = true;
        } else {
            this.maxColors = maxColors;
        }
    }

    /**
     * Returns the color of the specified pixel
     *
     * @param x the horizontal coordinate of the pixel
     * @param y the vertical coordinate of the pixel
     * @return the color of the specified pixel
     */
    private Color pixelColor(int x, int y) {
        // Get the pixel from the source image
        int argb = colorModel.getRGB(raster.getDataElements(x, y, null));
        // Keep the alpha channel unless the image is opaque
        return new Color(argb, transparency != Transparency.OPAQUE);
    }

    /**
     * Locate the color in the palette whose root is given by the
     * parameter.
     *
     * @param root  the root of the palette to search in
     * @param color the color we're searching for
     * @return the index of the color at this root in the palette
     */
    protected int findPaletteIndex(OctreeNode root, Color color) {
        // Any non-opaque pixel maps to index 0, which createColorModel reserves as the transparent
        // entry for non-opaque images.
        if ((transparency != Transparency.OPAQUE) && (color.getAlpha() != 255)) {
            // If we have a color which corresponds to a transparent
            // entry, we *must* return 0 - this entry should be
            // associated with the transparent pixel
            return 0;
        }

        // If we're at a leaf, return the index on this entry
        if (root.leaf) {
            return root.paletteIndex;
        } else {
            // We need to drop into a child node to search
            int index = octantIndex(color, root.level);
            // The descent uses each node's own level, matching the level passed to octantIndex
            // during insertion.
            return findPaletteIndex(root.children[index], color);
        }
    }

    /**
     * Build the octree representing this palette
     */
    protected void buildTree() {
        // Prepare for constructing the octree
        this.reducibleNodes = new OctreeNode[9];
        for (int index = 0; index < reducibleNodes.length; ++index) {
            reducibleNodes[index] = null;
        }
        this.nodeCount = 0;
        this.peakNodeCount = 0;
        this.root = null;
        this.leafCount = 0;
        this.maxDepth = 8;
        // Flag to determine whether we need to re-insert
        // a transparent pixel
        boolean insertedTransparency = false;
        // Construct the octree palette
        int x;
        int y;
        int width = source.getWidth();
        int height = source.getHeight();

        for (y = 0; y < height; y++) {
            for (x = 0; x < width; x++) {
                // Retrieve the current pixel color
                Color color = pixelColor(width - x - 1, height - y - 1);

                if ((transparency != Transparency.OPAQUE) && (color.getAlpha() != 255)) {
                    // Only the first non-opaque pixel goes into the main tree
                    if (!insertedTransparency) {
                        this.root = insertColor(this.root, color, 0);
                        insertedTransparency = true;
                    }

                    // Collect the pixel in the transparency tree
                    this.transparentRoot = insertColor(this.transparentRoot, color, 0);
                } else {
                    // Insert this item into the tree
                    this.root = insertColor(this.root, color, 0);
                }
                // If the number of colors exceeds the limit,
                // reduce the tree
                if (leafCount > this.maxColors) {
                    reduceTree();
                }
            }
        }
    }

    /**
     * Add a color into the tree -- nodes and leaves are constructed
     * as required.
     *
     * @param root  the root node of the color octree
     * @param color the color to be inserted into the octree
     * @param level the level at which we are adding this node
     * @return the root of the tree after the color has been added
     */
    protected OctreeNode insertColor(OctreeNode root, Color color, int level) {
        // If this node doesn't exist, create it
        if (root == null) {
            root = new OctreeNode();
            // Track the node counts
            ++nodeCount;
            if (nodeCount > peakNodeCount) {
                peakNodeCount = nodeCount;
            }
            // Initialise the node
            root.level = level;
            // Only level 9 nodes start as leaves. Levels 0 to 8 split by one bit per channel.
            root.leaf = (level > 8);
            if (root.leaf) {
                ++leafCount;
            }
        }
        // Update the color totals of this node
        ++root.pixelCount;
        // Every node on the path adds the pixel's totals, so a node turned into a leaf already
        // holds the sum of everything below it.
        root.redSum += color.getRed();
        root.greenSum += color.getGreen();
        root.blueSum += color.getBlue();
        if (!root.leaf) {
            // It's not a leaf so build a tree for the next level down
            int index = octantIndex(color, level);
            if (root.children[index] == null) {
                ++root.childCount;
                // A node joins its level's reducible list when it gains a second child. Merging it
                // then removes at least one leaf.
                if (root.childCount == 2) {
                    root.nextReducible = this.reducibleNodes[level];
                    this.reducibleNodes[level] = root;
                }
            }
            root.children[index] = insertColor(root.children[index], color, level + 1);
        }

        return root;
    }

    /**
     * Create a color model for the image represented by this octree
     *
     * @return a new color model which represents the palette of the image
     */
    protected IndexColorModel createColorModel() {
        // Create arrays to store the r, g, b components of the color table
        int count = leafCount;
        // Non-opaque images get one extra entry, index 0, reserved and marked transparent. Opaque
        // images use exactly leafCount entries.
        if (transparency != Transparency.OPAQUE) {
            ++count;
        }
        byte red[] = new byte[count];
        byte green[] = new byte[count];
        byte blue[] = new byte[count];

        int index = 0;

        // Palette entries by index
        paletteNodes = new OctreeNode[count];
        // With transparency, entry 0 is reserved for the
        // transparent color
        if (transparency != Transparency.OPAQUE) {
            ++index;
        }

        index = collectLeaves(this.root, index, red, green, blue);

        IndexColorModel colorModel = null;
        if (transparency != Transparency.OPAQUE) {
            colorModel = new IndexColorModel(8, count, red, green, blue, 0);
        } else {
            colorModel = new IndexColorModel(8, leafCount, red, green, blue);
        }

        return colorModel;
    }

    /**
     * This routine collects the node colours for the palette, finds
     * the index which subsequently maps to this color (so pixels can be
     * correctly set during writing), and keeps count of the number of
     * nodes we've processed so far
     *
     * @param root      the root of the octree representing the color palette
     * @param index     the current count of processed nodes
     * @param reds      the array of red components in the color table
     * @param greens    the array of green components in the color table
     * @param blues     the array of blue components in the color table
     * @return the current count of processed nodes
     */
    protected int collectLeaves(OctreeNode root, int index, byte[] reds, byte[] greens, byte[] blues) {
        if (root.leaf) {
            // A leaf's color is the mean of its pixels, e.g. redSum 300 over 2 pixels gives 150.
            // The byte cast is read back as unsigned 150 by IndexColorModel.
            reds[index] = (byte) (root.redSum / root.pixelCount);
            greens[index] = (byte) (root.greenSum / root.pixelCount);
            blues[index] = (byte) (root.blueSum / root.pixelCount);

            // Leaves get consecutive indices in depth-first order over octants 0 to 7.
            // findPaletteIndex returns these values.
            root.paletteIndex = index;
            this.paletteNodes[index] = root;
            ++index;
        } else {
            for (int i = 0; i < 8; ++i) {
                if (root.children[i] != null) {
                    index = collectLeaves(root.children[i], index, reds, greens, blues);
                }
            }
        }

        return index;
    }

    /**
     * Return the octtree index of the passed color
     *
     * @param color the color for which to determine the octtree index
     * @param level the level at which to determine the index
     * @return the octtree index of the passed color
     */
    protected int octantIndex(Color color, int level) {
        if ((level > 8) || (level < 0)) {
            throw new IllegalArgumentException("Invalid octree node depth: " + level);
        }

        // Takes bit (8 - level) of each channel. At level 1, red 200 (11001000), green 0 and blue
        // 255 give bits 1, 0, 1, so the index is 5.
        int rbit = ((color.getRed() & 0xff) >> (8 - level)) & 0x01;
        int gbit = ((color.getGreen() & 0xff) >> (8 - level)) & 0x01;
        int bbit = ((color.getBlue() & 0xff) >> (8 - level)) & 0x01;

        int index = (((rbit << 2) | (gbit << 1) | bbit));

        return index;
    }

    /**
     * A method to drop the depth on a palette
     */
    protected void reduceTree() {
        // First find the deepest level at which we have nodes
        int index = this.reducibleNodes.length - 1;
        // The deepest populated level is reduced first, so the finest color splits merge before
        // coarser ones.
        while ((this.reducibleNodes[index] == null) && (index >= 0)) {
            --index;
        }
        // Find the reducible node with the fewest pixels in it
        OctreeNode minimumNode = this.reducibleNodes[index];
        if (minimumNode == null) {
            return;
        }
        OctreeNode node = minimumNode;
        int minimumPixels = node.pixelCount;
        int level = 1;
        while (node.nextReducible != null) {
            // If the next node has fewer pixels than the current minimum
            // then remember this node
            if (minimumPixels > node.nextReducible.pixelCount) {
                minimumNode = node;
                minimumPixels = node.pixelCount;
            }
            // Advance to the next node
            node = node.nextReducible;
            // Count the number of nodes we've passed on the way
            ++level;
        }
        // We now unlink this node from the list of reducible nodes
        if (minimumNode == this.reducibleNodes[index]) {
            this.reducibleNodes[index] = minimumNode.nextReducible;
        } else {
            node = minimumNode.nextReducible;
            minimumNode.nextReducible = node.nextReducible;
            minimumNode = node;
        }
        // Nothing to reduce if the node is already a leaf
        if (minimumNode.leaf) {
            return;
        }
        // Now count the number of leaf nodes for this node
        int leafCount = minimumNode.countLeaves();
        // Convert back to a leaf
        minimumNode.leaf = true;
        // A subtree with 5 leaves becomes one leaf, so leafCount drops by 4. Its sums already
        // cover all those pixels.
        this.leafCount -= (leafCount - 1);
        int level2 = minimumNode.level;
        // Recurse deleting child nodes
        for (index = 0; index < 8; ++index) {
            minimumNode.children[index] = pruneNode(minimumNode.children[index]);
        }
        // Finally reset the child count
        minimumNode.childCount = 0;
    }

    /**
     * Prune this node by deleting all of its children (and their children)
     *
     * @param node the node to prune
     * @return always null
     */
    protected OctreeNode pruneNode(OctreeNode node) {
        // Clears a whole subtree and decrements nodeCount once per removed node. Returning null
        // lets the caller clear the child slot in one assignment.
        if (node == null) {
            return null;
        }

        for (int index = 0; index < 8; ++index) {
            node.children[index] = pruneNode(node.children[index]);
        }
        --this.nodeCount;

        return null;
    }
}
