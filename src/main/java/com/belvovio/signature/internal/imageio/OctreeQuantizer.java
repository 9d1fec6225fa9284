package com.belvovio.signature.internal.imageio;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.awt.Color;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

public class OctreeQuantizer {

    protected RenderedImage source;

    /**
     * The ColorModel of the source image.
     */
    protected ColorModel colorModel;

    /**
     * The Raster of the source image.
     */
    protected Raster raster;
    /**
     * The maximum number of colors that can be used in the quantized image.
     */
    protected int maxColors;
    /**
     * The root of the octree containing the colors from the source image.
     */
    protected OctreeNode root;

    /**
     * The number of nodes currently in the tree.
     */
    protected int nodeCount;

    /**
     * The greatest number of nodes that was in the tree at any one time.
     */
    protected int peakNodeCount;

    protected int paletteSize;
    /**
     * leafCount keeps track of the actual number of leaves in the octree. This
     * value is incremented for every leaf that is added to the tree, and
     * decremented for every leaf that is merged in reduceTree().
     */
    protected int leafCount;

    /**
     * reducibleLevels stores references to any nodes in the tree that
     * potentially can be reduced into a parent node. This avoids having to
     * traverse the entire tree to look for some node to be merged.
     */
    protected OctreeNode[] reducibleLevels;
    /**
     * paletteNodes stores references to leaves so that a palette can be
     * generated. This array is not populated until buildColorModel gets called.
     */
    protected OctreeNode[] paletteNodes;

    /**
     * transparency stores the transparency type of the source image's color
     * model.
     */
    protected int transparency;

    /**
     * transparentRoot stores an Octree of those values that are not fully
     * opaque.
     */
    protected OctreeNode transparentRoot;

    /**
     * Reduces an image to at most 256 colors and returns a TYPE_BYTE_INDEXED image. Below 256
     * pixels the image must be a BufferedImage, because it is read through getRGB.
     */
    public static RenderedImage quantize(RenderedImage image) {
        int sz = image.getWidth() * image.getHeight();

        // Small images get an exact palette built from the colors they contain.
        if (sz < 256) {
            // Stays -1 when no fully transparent color is seen. When several fully transparent
            // colors occur, the last new one found becomes the transparent entry.
            int transparentColor = -1;
            List colors = new List();
            int[] indices = new int[sz];
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = ((BufferedImage) image).getRGB(x, y);
                    Color color = new Color(rgb, true);
                    int idx = x + (y * image.getWidth());
                    if (!colors.contains(color)) {
                        // If it's new, add it to the list
                        if (color.getAlpha() == 0) {
                            transparentColor = colors.size();
                        }
                        indices[idx] = colors.size();
                        colors.addItem(color);
                    } else {
                        // If it's an old color, look up the old index
                        indices[idx] = colors.indexOf(color);
                    }
                }
            }
            int length = colors.size();
            byte[] reds = new byte[length];
            byte[] greens = new byte[length];
            byte[] blues = new byte[length];
            for (int i = 0; i < length; i++) {
                reds[i] = (byte) ((Color) colors.get_Item(i)).getRed();
                greens[i] = (byte) ((Color) colors.get_Item(i)).getGreen();
                blues[i] = (byte) ((Color) colors.get_Item(i)).getBlue();
            }
            // The palette has one entry per distinct ARGB value, so it holds fewer than 256
            // entries and fits 8 bits. Alpha survives only as the single transparent index.
            IndexColorModel colorModel = new IndexColorModel(8, colors.size(), reds, greens, blues, transparentColor);
            BufferedImage quantized = new BufferedImage(image.getWidth(),
                    image.getHeight(),
                    BufferedImage.TYPE_BYTE_INDEXED, colorModel);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int idx = x + (y * image.getWidth());
                    // setRGB lets the IndexColorModel choose the palette entry for each pixel, so
                    // exact colors land on their own entry.
                    quantized.setRGB(x, y, ((BufferedImage) image).getRGB(x, y));
                }
            }
            return quantized;
        } else {
            OctreeQuantizer q = new OctreeQuantizer(image);
            q.buildTree();
            return q.buildImage();
        }
    }

    protected RenderedImage buildImage() {
        IndexColorModel colorModel = buildColorModel();
        BufferedImage quantized = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, colorModel);
        WritableRaster rasterOut = quantized.getRaster();
        for (int y = 0; y < quantized.getHeight(); y++) {
            for (int x = 0; x < quantized.getWidth(); x++) {
                Color color = getColor(x, y);
                int index = getPaletteIndex(root, color);
                rasterOut.setSample(x, y, 0, index);
            }
        }
        return quantized;
    }

    /**
     * Construct an octree quantizer for the given image. The maximum number of
     * colors to be used in the quantized image defaults to 256, or the number
     * of pixels if that is smaller.
     *
     * @param image the image to be quantized.
     */
    protected OctreeQuantizer(RenderedImage image) {
        // For example, a 10x10 image gets 100 colors and a 640x480 image gets 256.
        this(image, Math.min(256, image.getHeight() * image.getWidth()));
    }

    /**
     * Construct an octree quantizer for the given image and number of colors.
     *
     * @param image     the image to be quantized.
     * @param maxColors the maximum number of colors that are going to be
     *                  represented in the final image.
     */
    protected OctreeQuantizer(RenderedImage image, int maxColors) {
        source = image;
        colorModel = image.getColorModel();
        raster = image.getData();
        transparency = colorModel.getTransparency();
        if (transparency != Transparency.OPAQUE) {
            // Leave one slot for transparency.
            this.maxColors = maxColors - 1;
            transparentRoot = new OctreeNode();
            transparentRoot.leaf = true;
        } else {
            this.maxColors = maxColors;
        }
    }

    /**
     * Retrieve the RGB at the specified point from the source image. This
     * method correctly retrieves RGB values from images without RGB color
     * models, such as grayscale (0-255) images.
     */
    private Color getColor(int x, int y) {
        // getDataElements plus the color model's getRGB converts any source layout, whether
        // indexed, gray or packed, into ARGB.
        int rgb = colorModel.getRGB(raster.getDataElements(x, y, null));
        // Alpha is read only when the source can be non-opaque, so opaque images always give alpha
        // 255.
        return new Color(rgb, transparency != Transparency.OPAQUE);
    }

    /**
     * Recurse through a level of the octree, to find quantized color to be
     * used, based on the closest parent represented in the final octree.
     */
    protected int getPaletteIndex(OctreeNode node, Color color) {
        // Any non-opaque pixel maps to palette index 0 without walking the tree.
        if (transparency != Transparency.OPAQUE && color.getAlpha() != 255) {
            return 0;
        }
        if (node.leaf) {
            return node.paletteIndex;
        } else {
            int index = getOctreeIndex(color, node.depth);
            return getPaletteIndex(node.children[index], color);
        }
    }

    /**
     * Build an octree of the color in the source image. This will also
     * reduce the octree if the number of leaves surpasses maxColors.
     */
    protected void buildTree() {
        // One list per reducible depth, 0..8. Nodes at depth 9 are leaves and are never reducible.
        reducibleLevels = new OctreeNode[9];
        for (int i = 0; i < reducibleLevels.length; i++) {
            reducibleLevels[i] = null;
        }
        nodeCount = 0;
        peakNodeCount = 0;
        root = null;
        leafCount = 0;
        paletteSize = 8;

        // Don't add the same transparency multiple times.  
        boolean hasTransparency = false;

        int width = source.getWidth();
        int height = source.getHeight();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are visited from the bottom-right corner backwards. Reductions happen
                // during insertion, so the visiting order affects which nodes get merged.
                Color color = getColor(width - x - 1, height - y - 1);
                if (transparency != Transparency.OPAQUE
                        && color.getAlpha() != 255) {

                    // Only the first non-opaque color enters the main tree, so it adds at most one
                    // path there. Every non-opaque pixel still goes into transparentRoot.
                    if (hasTransparency == false) {
                        root = addColor(root, color, 0);
                        hasTransparency = true;
                    }

                    transparentRoot = addColor(transparentRoot, color, 0);
                } else {
                    root = addColor(root, color, 0);
                }
                // Reduction happens as soon as leafCount exceeds maxColors, which keeps the tree
                // small during the scan. A single reduction can remove more than one leaf.
                if (leafCount > maxColors) {
                    reduceTree();
                }
            }
        }
    }

    /**
     * Add a color into the tree at the given node.
     */
    protected OctreeNode addColor(OctreeNode node, Color color, int depth) {
        if (node == null) {
            node = new OctreeNode();

            nodeCount++;
            if (nodeCount > peakNodeCount) {
                peakNodeCount = nodeCount;
            }

            node.depth = depth;
            // A node becomes a leaf at depth 9, once all 8 bits of each component have been used
            // (depths 0..8 pick children).
            node.leaf = depth > 8;

            if (node.leaf) {
                leafCount++;
            }
        }

        // Update color information.
        node.pixelCount++;
        // Every node on a color's path gets these sums, so a merged node already holds the totals
        // of all its descendants.
        node.redSum += color.getRed();
        node.greenSum += color.getGreen();
        node.blueSum += color.getBlue();

        // Recurse a level deeper if the node is not a leaf.
        if (!node.leaf) {
            int index = getOctreeIndex(color, depth);
            if (node.children[index] == null) {
                node.childCount++;
                // A node joins its depth's reducible list once it has a second child. A node with
                // a single child has nothing to merge.
                if (node.childCount == 2) {
                    node.nextReducible = reducibleLevels[depth];
                    reducibleLevels[depth] = node;
                }
            }
            node.children[index] = addColor(node.children[index], color, depth + 1);
        }
        return node;
    }

    /**
     * Create a new IndexColorModel which represents as closely as possible
     * the image currently represented by the octree. Note that this must only
     * get called after the whole image has been added to the octree.
     */
    protected IndexColorModel buildColorModel() {
        // For non-opaque sources, slot 0 is reserved as the transparent entry and the leaves fill
        // slots 1..leafCount.
        int length = leafCount;
        if (transparency != Transparency.OPAQUE) {
            length++;
        }
        byte[] reds = new byte[length];
        byte[] greens = new byte[length];
        byte[] blues = new byte[length];

        int index = 0;
        paletteNodes = new OctreeNode[length];
        if (transparency != Transparency.OPAQUE) {
            index++;
        }
        fillPalette(root, index, reds, greens, blues);

        IndexColorModel colorModel = null;
        if (transparency != Transparency.OPAQUE) {
            colorModel = new IndexColorModel(8, length, reds, greens, blues, 0);
        } else {
            // This branch has no transparent entry. The palette has exactly leafCount entries.
            colorModel = new IndexColorModel(8, leafCount, reds, greens, blues);
        }
        return colorModel;
    }

    /**
     * Fill the palette with the quantized colors represented by the
     * children of the the given node.
     */
    protected int fillPalette(OctreeNode node, int index, byte[] redPalette, byte[] greenPalette, byte[] bluePalette) {
        if (node.leaf) {
            // The leaf color is the average. For example, redSum 450 over 3 pixels gives 150. The
            // byte cast stores 150 as -106, and IndexColorModel reads it back unsigned.
            redPalette[index] = (byte) (node.redSum / node.pixelCount);
            greenPalette[index] = (byte) (node.greenSum / node.pixelCount);
            bluePalette[index] = (byte) (node.blueSum / node.pixelCount);

            node.paletteIndex = index;
            paletteNodes[index] = node;
            index++;
        } else {
            // Depth-first order over children 0..7 decides the palette order. The returned value
            // is the next free slot.
            for (int i = 0; i < 8; i++) {
                if (node.children[i] != null) {
                    index = fillPalette(node.children[i], index, redPalette, greenPalette, bluePalette);
                }
            }
        }
        return index;
    }

    /**
     * Return the index of the color for the given tree depth. Returns
     * at most 8 unique values, for RGB broken down to a depth of 1 bit;
     * 0, 1, 2, 3, 4, 5, 6, 7.
     */
    protected int getOctreeIndex(Color color, int depth) {
        // Valid depths are 0..8. At depth 0 the shift is 8, so every 0..255 component yields 0 and
        // the root only uses child 0.
        if (depth > 8 || depth < 0) {
            throw new IllegalArgumentException("Invalid octree node depth: " + depth);
        }
        int shift = 8 - depth;
        // The shift binds tighter than &, so this is bit (8 - depth) of red. For example, at depth
        // 1 with red 200, green 100 and blue 50, the bits are 1, 0, 0, giving index 4. At depth 2
        // they are 1, 1, 0, giving 6.
        int r = 1 & (0xff & color.getRed()) >> shift;
        r = r << 1;

        int g = 1 & (0xff & color.getGreen()) >> shift;

        int b = 1 & (0xff & color.getBlue()) >> shift;
        int returnValue = r | g;
        returnValue = returnValue << 1;
        returnValue = returnValue | b;

        return returnValue;
    }

    /**
     * Recurse through the tree, from the bottom up, finding the best node
     * to be merged into a leaf. The best node is the node with the fewest
     * number of pixels that it represents.
     */
    protected void reduceTree() {
        // Find the deepest level of the tree to work from.
        int level = reducibleLevels.length - 1;
        // The search starts at the deepest list, so the finest splits are merged before coarser
        // ones.
        while ((reducibleLevels[level] == null) && (level >= 0)) {
            level--;
        }
        OctreeNode node = reducibleLevels[level];
        if (node == null) {
            return;
        }
        OctreeNode keeperNode = node;
        int keepersPixelCount = keeperNode.pixelCount;
        int keepersLength = 1;

        // Find the node with the fewest pixels represented at this level.
        while (node.nextReducible != null) {
            // keeperNode records the node before the smaller successor. That lets the chosen node
            // be unlinked from the singly linked list by relinking its predecessor.
            if (keepersPixelCount > node.nextReducible.pixelCount) {
                keeperNode = node;
                keepersPixelCount = keeperNode.pixelCount;
            }
            node = node.nextReducible;
            keepersLength++;
        }

        // If the head was kept, the head itself is removed. Otherwise keeperNode was a
        // predecessor, and its successor is unlinked and taken as the node to merge.
        if (keeperNode == reducibleLevels[level]) {
            reducibleLevels[level] = keeperNode.nextReducible;
        } else {
            node = keeperNode.nextReducible;
            keeperNode.nextReducible = keeperNode.nextReducible.nextReducible;
            keeperNode = node;
        }

        // Merge all the child information into this leaf.
        if (keeperNode.leaf) {
            // A node already merged through an ancestor is only dropped from the list.
            return;
        }
        int leaves = keeperNode.countLeaves();
        keeperNode.leaf = true;
        // The node becomes one leaf in place of its leaves. For example, 3 leaves under it lower
        // leafCount by 2.
        leafCount -= (leaves - 1);
        int depth = keeperNode.depth;
        for (int i = 0; i < 8; i++) {
            keeperNode.children[i] = removeNode(keeperNode.children[i]);
        }
        keeperNode.childCount = 0;
    }

    /**
     * Recursive method to remove a node and all of its children, decrementing
     * nodeCount for each removed node.
     */
    protected OctreeNode removeNode(OctreeNode node) {
        if (node == null) {
            return null;
        }
        for (int i = 0; i < 8; i++) {
            node.children[i] = removeNode(node.children[i]);
        }
        nodeCount--;
        return null;
    }


    protected class OctreeNode {
        /**
         * leaf indicates whether this particular node is a leaf or not.
         */
        public boolean leaf = false;

        /**
         * childCount is kept up to date for all non-leaf nodes. Leaves will
         * always have zero children. This value is <= to 8.
         */
        public int childCount;

        /**
         * depth stores the current depth of this node in the tree, and
         * determines which colors of the color cube it may ultimately
         * represent.
         */
        public int depth = 0;

        /**
         * nextReducible is a reference that allows reducible nodes to be
         * linked together in a list.
         */
        OctreeNode nextReducible;

        /**
         * Indexed by getOctreeIndex, so slot i holds the colors whose bit pattern at this depth is
         * i.
         */
        OctreeNode[] children;

        /**
         * pixelCount stores how many pixels in the original image this node
         * represents in quantized form. This determines which node to
         * reduce first.
         */
        public int pixelCount;

        /**
         * redSum, greenSum, and blueSum store all the unquantized
         * color information added to the tree. These values are the actual
         * sums, and must be divided by pixelCount when calculating what
         * quantized color it represents as an average.
         */
        public long redSum;

        /**
         * The sums are long because 255 times more than about 8.4 million pixels overflows an int.
         */
        public long blueSum;

        public long greenSum;

        /**
         * paletteIndex stores the index in the final palette that represents
         * the quantized color as an index.
         */
        public int paletteIndex;

        /**
         * Construct an empty OctreeNode. Nodes have an array of 8 children
         * so that indexing which child a color should belong to is trivial.
         */
        public OctreeNode() {
            childCount = 0;
            children = new OctreeNode[8];
            for (int i = 0; i < 8; i++) {
                children[i] = null;
            }
            pixelCount = 0;
            blueSum = 0;
            greenSum = 0;
            redSum = 0;
            paletteIndex = 0;
        }

        /**
         * Given a node, count how many leaves this node represents. This is
         * used to then add back to the global leaf count when the node is
         * merged in reduceTree().
         */
        public int countLeaves() {
            // A node that is itself a leaf counts 0, not 1. Only leaves below it are counted.
            if (leaf) {
                return 0;
            }
            int count = 0;
            for (int i = 0; i < children.length; i++) {
                if (children[i] != null) {
                    if (children[i].leaf) {
                        count++;
                    } else {
                        count += children[i].countLeaves();
                    }
                }
            }
            return count;
        }
    }
}
