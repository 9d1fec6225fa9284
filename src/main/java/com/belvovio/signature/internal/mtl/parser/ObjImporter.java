/*
 * Reads line-based Wavefront-style geometry text into a Scene. load rewinds the stream, takes the
 * file path when the stream is file-backed, returns an empty Scene if the first 100 bytes hold
 * non-ASCII data, and otherwise rewinds again and hands a LineReader to parseLines. parseLines
 * keeps one Scene, one SceneNode under construction, the current group name, the current material
 * index and a name-to-index material dictionary that mtllib lines fill. Lines starting with g or o
 * close the current node through flushGroup, usemtl does so only when the material index changes,
 * and a final flush adds the last node. Material libraries are only read when they resolve inside
 * the source file's folder and exist.
 */
package com.belvovio.signature.internal.mtl.parser;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.drawing.text.FileStreamSource;
import com.belvovio.signature.internal.core.shared.base.graphics.model.points.Point3D;
import com.belvovio.signature.internal.vendor.graphics.core.formats.model.points.ExtendedPoint3D;
import com.belvovio.signature.internal.vendor.graphics.core.formats.model.points.reference.ItemReference;
import com.belvovio.signature.internal.vendor.graphics.core.formats.model.points.reference.SecondaryReference;
import com.belvovio.signature.internal.vendor.graphics.core.formats.model.points.reference.TertiaryReference;
import com.belvovio.signature.internal.c.a.a.e.model.scene.ItemStore;
import com.belvovio.signature.internal.c.a.a.e.model.scene.Scene;
import com.belvovio.signature.internal.core.shared.base.graphics.model.data.SceneNode;
import com.belvovio.signature.internal.mtl.maps.AmbientMapHolder;
import com.belvovio.signature.internal.mtl.maps.DiffuseMapHolder;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.wavefront.geometry.TexCoord;
import com.belvovio.signature.internal.wavefront.geometry.Vertex;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.io2.LineReader;

public class ObjImporter extends MtlParserBase {

    @Override
    public final Scene load(StreamSlice stream, boolean firstGroup) {
        // Rewind first so the byte probe starts at the first byte, whatever position the caller
        // left the stream at.
        stream.seekBegin();
        // Stays empty for streams that are not FileStreamSource, so parseLines resolves mtllib
        // paths against the working directory.
        String uri = StringUtils.EMPTY;
        if (TypeUtils.isInstance(stream, FileStreamSource.class)) {
            uri = ((FileStreamSource) stream).getFilePath();
        }
        // Binary input yields a new Scene with no nodes, whereas empty text input still gets one
        // empty node from the final flush.
        if (containsNonAscii(stream.getBaseStream())) {
            return new Scene();
        }
        // The probe consumed up to 100 bytes, so the stream must be rewound again or the parser
        // would miss the start of the first line.
        stream.seekBegin();
        return parseLines(new LineReader(stream.getBaseStream()), uri, firstGroup);
    }

    // The input is treated as binary if any of its first 100 bytes lies outside the ASCII range.
    private static boolean containsNonAscii(ColorSpace2 source) {
        // The bound is the smaller of 100 and the stream length: a 30-byte stream reads 30 bytes,
        // and an empty one reads none and counts as text.
        for (int i = 0; i < MathHelper.min(100L, source.getLength()); i++) {
            int b = source.readByte();
            // A negative value from readByte also counts as non-ASCII and ends the probe.
            if (b < 0 || b > 127) {
                return true;
            }
        }
        return false;
    }

    private Scene parseLines(LineReader reader, String reference, boolean singleGroup) {
        Scene scene = new Scene();
        SceneNode node = new SceneNode();
        String group = null;
        // Filled by mtllib lines and read by usemtl lines, so a material name only resolves if its
        // library line came earlier in the file.
        final Dictionary2 materials = new Dictionary2<>();
        // Index of the material in effect; -1 means none or an unknown name, and it is stored on
        // each node when that node is flushed.
        int current = -1;
        String statement;
        while ((statement = reader.readLine()) != null) {
            statement = StringUtils.trim(statement);
            if (StringUtils.isEmpty(statement) || StringUtils.startsWith(statement, "#")) {
                continue;
            }
            // The one-element holder lets nextToken hand back the rest of the line, which becomes
            // the argument for the branches below.
            final String[] current1 = {statement};
            String keyword = nextToken(current1);
            String argument = current1[0];
            if ("v".equals(keyword)) {
                current1[0] = argument;
                float[] x = {0.0F};
                // The first three flags chain, so has3 holds only if x, y and z all parsed; has4
                // starts a separate chain over the next three numbers.
                boolean any = parseFloatToken(current1, x);
                float[] y = {0.0F};
                boolean has2 = parseFloatToken(current1, y) && any;
                float[] z = {0.0F};
                boolean has3 = parseFloatToken(current1, z) && has2;
                float[] u = {0.0F};
                boolean has4 = parseFloatToken(current1, u);
                float[] v = {0.0F};
                boolean has5 = parseFloatToken(current1, v) && has4;
                float[] p = {0.0F};
                boolean has6 = parseFloatToken(current1, p) && has5;
                // Example: 'v 1 2 3' adds Point3D(1, 2, 3), 'v 1 2 3 0.5 0.5 0.5' adds an
                // ExtendedPoint3D with all six values, and 'v 1 2' adds nothing because has3 is
                // false.
                if (has3) {
                    if (has6) {
                        scene.getMaterials().addItem(new ExtendedPoint3D(x[0], y[0], z[0], u[0], v[0], p[0]));
                    } else {
                        scene.getMaterials().addItem(new Point3D(x[0], y[0], z[0]));
                    }
                    // In single-group mode parsing stops at the first vertex added, and the node
                    // under construction is never flushed.
                    if (singleGroup) {
                        return scene;
                    }
                }
            } else if ("vn".equals(keyword)) {
                current1[0] = argument;
                float[] x = {0.0F};
                // Parse results are ignored here and in the vt branch, so an item is added even
                // when the line holds fewer numbers.
                parseFloatToken(current1, x);
                float[] y = {0.0F};
                parseFloatToken(current1, y);
                float[] z = {0.0F};
                parseFloatToken(current1, z);
                scene.getMeshes().addItem(new Vertex(x[0], y[0], z[0]));
            } else if ("vt".equals(keyword)) {
                current1[0] = argument;
                float[] u = {0.0F};
                parseFloatToken(current1, u);
                float[] v = {0.0F};
                parseFloatToken(current1, v);
                scene.getLights().addItem(new TexCoord(u[0], v[0]));
            } else if ("l".equals(keyword)) {
                AmbientMapHolder map = new AmbientMapHolder();
                // Each space-separated token of an l, p or f line becomes one reference resolved
                // against the scene, and the holder is added to the node being built.
                for (String path : StringUtils.split(argument, ' ')) {
                    map.getAmbientMaps().addItem(SecondaryReference.createSecondary(path, scene));
                }
                node.getTextures().addItem(map);
            } else if ("p".equals(keyword)) {
                DiffuseMapHolder map = new DiffuseMapHolder();
                for (String path : StringUtils.split(argument, ' ')) {
                    map.getDiffuseMaps().addItem(ItemReference.create(path, scene));
                }
                node.getLights().addItem(map);
            } else if ("f".equals(keyword)) {
                ItemStore store = new ItemStore();
                for (String path : StringUtils.split(argument, ' ')) {
                    store.getItems().addItem(TertiaryReference.createTertiary(path, scene));
                }
                node.getItems().addItem(store);
            } else if ("usemtl".equals(keyword)) {
                // Example: with red mapped to 2 and current at -1, 'usemtl red' flushes the node
                // with index -1 and sets current to 2; a second 'usemtl red' changes nothing.
                int index = -1;
                if (materials.containsKey(argument)) {
                    index = (Integer) materials.get_Item(argument);
                }
                if (index != current) {
                    final Scene[] scene1 = {scene};
                    final SceneNode[] node1 = {node};
                    flushGroup(scene1, node1, current, group);
                    scene = scene1[0];
                    node = node1[0];
                    current = index;
                }
            } else if ("mtllib".equals(keyword)) {
                MtlParser parser = new MtlParser();
                for (String mtl : StringUtils.split(argument, new char[]{' '}, (short) 1)) {
                    // An empty reference gives an empty folder, so the library name is combined
                    // with nothing and checked against the working directory.
                    String folder = reference.length() > 0 ? PathUtils.getDirectoryName(reference) : StringUtils.EMPTY;
                    String absolute = PathUtils.combine(folder, mtl);
                    // Libraries that escape the folder, such as '../x.mtl', or that do not exist
                    // are skipped without error, and their names stay unresolved for later usemtl
                    // lines.
                    if (isWithinFolder(folder, absolute) && FileOperations.isExistingFile(absolute)) {
                        // Parsed materials go into the dictionary shared by the whole parse, and
                        // the scene's cameras collection is passed along too.
                        parser.parseMaterials(new LineReader(new FileStream2(absolute, 3)), materials, scene.getCameras());
                    }
                }
            } else if ("g".equals(keyword) || "g".equals(argument)) {
                final Scene[] scene1 = {scene};
                final SceneNode[] node1 = {node};
                flushGroup(scene1, node1, current, group);
                scene = scene1[0];
                node = node1[0];
                group = argument;
            } else if ("o".equals(keyword)) {
                final Scene[] scene1 = {scene};
                final SceneNode[] node1 = {node};
                flushGroup(scene1, node1, current, group);
                scene = scene1[0];
                node = node1[0];
                group = argument;
            } else if (singleGroup) {
                return scene;
            }
        }
        // The final flush adds the last node even if it is empty, so in normal mode a file with a
        // single g line ends with two nodes.
        final Scene[] scene1 = {scene};
        final SceneNode[] node1 = {node};
        flushGroup(scene1, node1, current, group);
        scene = scene1[0];
        node = node1[0];
        return scene;
    }

    // Tells whether the given path lies inside the given folder (an empty folder means the working directory).
    private static boolean isWithinFolder(String folder, String path) {
        try {
            // Both paths are made absolute and normalized so '..' segments collapse before
            // comparing, and Path.startsWith matches whole name elements, so /a/bc is not inside
            // /a/b.
            java.nio.file.Path base = java.nio.file.Paths.get(folder == null ? StringUtils.EMPTY : folder).toAbsolutePath().normalize();
            java.nio.file.Path target = java.nio.file.Paths.get(path).toAbsolutePath().normalize();
            return target.startsWith(base);
        } catch (java.nio.file.InvalidPathException e) {
            return false;
        }
    }

    // Adds the collected node to the scene and replaces it with a fresh one.
    private void flushGroup(Scene[] scene, SceneNode[] node, int id, String name) {
        // The arrays act as one-element holders so the caller can read the fresh node back from
        // node[0]; the scene element is left as it is.
        node[0].setName(name);
        node[0].setIndex(id);
        scene[0].addNode(node[0]);
        node[0] = new SceneNode();
    }
}
