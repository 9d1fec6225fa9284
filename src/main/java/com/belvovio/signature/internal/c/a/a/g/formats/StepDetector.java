/*
 * Recognises text that begins with the "ISO-10303-21" marker, then inspects the parsed document.
 * DocumentReader parses the base stream and a child named FILE_SCHEMA is picked. The children of
 * that node's owner are then walked, and each one's first child is tested as text with
 * EntityMapper.isSupportedSchema. The result is false if any name is supported and true if none
 * is, and also false when the marker or FILE_SCHEMA is absent.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.imaging.engine.core.system.enumerables.DisposableEnumerable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.mapping.EntityMapper;
import com.belvovio.signature.internal.cad.engine.core.impl.reader.DocumentReader;
import com.belvovio.signature.internal.wavefront.scene.ContainerNode;
import com.belvovio.signature.internal.wavefront.scene.SceneNode;
import com.belvovio.signature.internal.wavefront.scene.TaggedNode;
import com.belvovio.signature.internal.wavefront.scene.TextNode;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

import java.util.Iterator;

public class StepDetector implements ItemMatcher {
    static {
        TypeRegistry.register(13, 5, 999445, -35);
    }

    private String extension = ".stp";

    public StepDetector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        // The marker has 12 characters, so a 12-byte buffer is read.
        final int headerLength = "ISO-10303-21".length();
        final byte[] buffer = new byte[headerLength];

        // The comparison is strict, so at position 0 the stream needs at least 13 bytes, one more
        // than the marker.
        if (stream.getPosition() + headerLength < stream.getLength()) {
            stream.read(buffer, 0, buffer.length);
            final String header = AsciiEncoding.getInstance().getString(buffer);

            if ("ISO-10303-21".equals(header)) {
                // Steps back by the marker length so parsing starts at the marker rather than
                // after it.
                stream.seek(-headerLength, 1);

                final TaggedNode schemaNode = (TaggedNode) new DocumentReader(stream.getBaseStream()).parse().getChildren().select(new AnnotationFilter<TaggedNode>() {
                    @Override
                    public boolean test(TaggedNode node) {
                        return "FILE_SCHEMA".equals(node.getName());
                    }
                });
                if (schemaNode != null) {
                    // Walks FILE_SCHEMA's owner's children, casting each to ContainerNode and its
                    // first child to TextNode. A node of another type ends the method with a
                    // ClassCastException.
                    final Iterator itNode = schemaNode.getOwner().getChildren().iterator();

                    try {
                        while (itNode.hasNext()) {
                            final TextNode schemaName = (TextNode) new DisposableEnumerable(SceneNode.class, ((ContainerNode) itNode.next()).getChildren()).getFirst();
                            if (EntityMapper.isSupportedSchema(schemaName.getText())) {
                                return false;
                            }
                        }
                    } finally {
                        // The iterator is disposed on every exit, including the early false return
                        // and a failed cast.
                        if (TypeUtils.isInstanceOf(itNode, Disposable.class)) {
                            ((Disposable) itNode).dispose();
                        }
                    }

                    return true;
                }
            }
        }

        return false;
    }
}
