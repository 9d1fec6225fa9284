package com.belvovio.signature.internal.cache2;

import com.belvovio.signature.internal.common.ported.library.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.annotationappearance.PropertyReader;
import com.belvovio.signature.internal.c.a.i.internal.annotationappearance.WriteContext;
import com.belvovio.signature.internal.common.ported.library.internal.bootstrap.Bootstrapper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.runtime.Debug2;

/**
 * The class used to save nodes and to load data into specific nodes.
 */
public class NodeSerializer {
    static {
        // Runs the bootstrapper once, when the class loads and before any save or load.
        new Bootstrapper().run();
    }

    public void save(Stream output, Element2 root) {
        save(output, root, false);
    }

    /**
     * Saves the node to the stream through a WriteContext.
     *
     * @param output Stream to write the node content to.
     * @param root   Element2 object to save.
     * @param xml    Output mode flag passed to the write context.
     */
    public void save(Stream output, Element2 root, boolean xml) {
        if (output == null)
            throw new ArgumentNullException("stream");
        if (root == null)
            throw new ArgumentNullException("node");
        // The xml flag only selects the output mode of the write context.
        WriteContext context = new WriteContext(output);
        context.setXml(xml);
        context.getWriter().write(root);
    }

    /**
     * Loads data to nodes from the stream using helpers,
     * such as ResourceParser and NodeBuilder.
     *
     * @param stream Stream object with data to load from.
     * @return Element2 object with loaded data.
     */
    public Element2 load(Stream stream) {
        if (stream == null)
            throw new ArgumentNullException("stream");
        // NodeBuilder is also a ResourceWriter, so the parser's resource pass fills the reader's
        // resources before the tree is built.
        PropertyReader reader = new PropertyReader();
        NodeBuilder builder = new NodeBuilder(reader);
        ResourceParser parser = new ResourceParser();
        parser.setHandler(builder);
        // The stream must be seekable, because the parser reads it twice from its current
        // position.
        parser.load(stream);
        // Null when no Aps element was closed during parsing.
        return builder.getCurrentNode();
    }

    /**
     * Saves data to the file using the working methods such as save().
     *
     * @param path Path of the file to write.
     * @param root Element2 object to save.
     * @param xml  Output mode flag passed to the write context.
     */
    public static void saveToFile(String path, Element2 root, boolean xml) {
        FileStream output = new FileStream(path, 2);
        // The file stream is closed even if saving throws.
        try {
            new NodeSerializer().save(output, root, xml);
        } finally {
            output.close();
        }
    }

    /**
     * Helper method used to load data from file using the working methods such
     * as load() and parser.
     *
     * @param filePath Path to file with data as string.
     * @param <T>      Specific type to load.
     * @return Element2 object loaded from the file.
     */
    public static <T extends Element2> T loadFromFile(String filePath) {
        FileStream input = new FileStream(filePath, 3);
        try {
            // A ClassCastException caught here is reported through Debug2 and turned into a null
            // result. The file is closed in every case.
            return (T) new NodeSerializer().load(input);
        } catch (ClassCastException ex) {
            Debug2.writeMessage("Wrong class casting");
            Debug2.writeException(ex);
            return null;
        } finally {
            input.close();
        }
    }
}
