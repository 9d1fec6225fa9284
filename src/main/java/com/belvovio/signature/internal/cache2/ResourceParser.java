/*
 * Reads a token stream in two passes. readResources first scans it for Resource elements and hands
 * each id with its decoded bytes to the handler, but only when the handler is also a
 * ResourceWriter. load then rewinds the stream, and parse replays elements, text and closings as
 * handler callbacks. The Aps element frames the result: its start calls reset and its closing
 * calls capture. Errors in either pass are logged when a logger is set and then rethrown.
 */
package com.belvovio.signature.internal.cache2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.common.ported.library.internal.xsd.TokenReader;
import com.belvovio.signature.internal.common.ported.library.internal.xsd.TokenSource;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class ResourceParser {
    private ElementHandler handler;
    private Logger2 logger;
    private static final String APS_TAG = "Aps";
    private static final String RESOURCES_TAG = "Resources";
    private static final String RESOURCE_TAG = "Resource";
    private static Logger2 globalLogger;

    /**
     * The global logger is copied only here, so setting it later leaves existing parsers
     * unchanged; setLogger can still replace it per instance.
     */
    public ResourceParser() {
        if (globalLogger != null)
            logger = globalLogger;
    }

    /**
     * Gets the configured global logger.
     *
     * @return Logger2 object
     */
    static Logger2 getGlobalLogger() {
        return globalLogger;
    }

    /**
     * Sets the global logger.
     *
     * @param value Logger2 object.
     */
    static void setGlobalLogger(Logger2 value) {
        globalLogger = value;
    }

    public void setLogger(Logger2 value) {
        logger = value;
    }

    public void setHandler(ElementHandler value) {
        handler = value;
    }

    /**
     * This method starts scanning data and first tries to find and read
     * resources, then return stream to begin and run parsing with callbacks to
     * {@link ElementHandler}
     *
     * @param stream Stream to parse.
     */
    public void load(Stream stream) {
        // The position is saved because the resource scan consumes the stream; restoring it lets
        // parse read the same tokens from the start, which requires a stream that supports
        // setPosition.
        long startPosition = stream.getPosition();
        readResources((TokenSource) new TokenReader(stream));
        stream.setPosition(startPosition);
        parse(new TokenReader(stream));
    }

    public void parse(final TokenReader reader) {
        try {
            while (reader.hasNext()) {
                switch (reader.nodeType()) {
                    case 1:
                        readElement(reader);
                        continue;
                    // A type 3 token sets the current name; if the reader then reports type 1 or
                    // 15, that token is handled here as well. Type 13 only sets the name, and
                    // other types are ignored.
                    case 3:
                        handler.startNode(reader.getValue());
                        if (reader.nodeType() == 1) {
                            readElement(reader);
                        } else if (reader.nodeType() == 15) {
                            dispatchElement(reader);
                        }
                        break;
                    case 13:
                        handler.startNode(reader.getValue());
                        break;
                    case 15:
                        dispatchElement(reader);
                        break;
                }
            }
        } catch (RuntimeException ex) {
            // The exception is rethrown unchanged, so the caller sees the same failure whether or
            // not it was logged.
            if (logger != null) {
                logger.logError(ex.getMessage());
            }
            throw ex;
        }
    }

    void readResources(TokenSource reader) {
        // With a handler that is not a ResourceWriter the scan is skipped, but parse still runs.
        final ResourceWriter resourceWriter = TypeHelper.tryCast(handler, ResourceWriter.class);
        if (resourceWriter == null) {
            return;
        }
        try {
            int resourceId = -1;
            byte[] resourceData = null;
            while (reader.hasNext()) {
                switch (reader.nodeType()) {
                    case 1:
                        String tag = reader.getName();
                        // After Aps the next token must match Resources, otherwise the scan ends;
                        // on a match the reader is narrowed to that subtree.
                        if (APS_TAG.equals(tag)) {
                            if (reader.hasNext()) {
                                if (!reader.matchesName(RESOURCES_TAG)) {
                                    return;
                                }
                                reader = reader.readSubtree();
                            }
                        } else if (RESOURCE_TAG.equals(tag)) {
                            // A one-element array carries the parsed id out of tryParse. A missing
                            // or unparsable Id sets resourceId to -1 so the resource is dropped at
                            // its closing; a valid Id clears earlier data so stale bytes are not
                            // reused.
                            final int[] tempResourceId = new int[]{resourceId};
                            final boolean hasId = reader.hasAttribute("Id")
                                    && IntParser.tryParse(reader.getValue(), tempResourceId);
                            resourceId = tempResourceId[0];
                            if (hasId) {
                                resourceData = null;
                            } else {
                                resourceId = -1;
                            }
                        }
                        break;
                    case 3:
                        resourceData = Convert2.fromBase64String(reader.getValue());
                        break;
                    case 15:
                        // For example, Resource with Id 5 and base64 text writes id 5 with the
                        // decoded bytes; without text, data stays null and nothing is written.
                        if (RESOURCE_TAG.equals(reader.getName()) && resourceId != -1 && resourceData != null) {
                            resourceWriter.writeResource(resourceId, resourceData);
                        }
                        break;
                }
            }
        } catch (RuntimeException ex) {
            if (logger != null) {
                logger.logError(ex.getMessage());
            }
            throw ex;
        }
    }

    /**
     * Closing Aps lets the handler capture its finished result; any other closing ends the current
     * node.
     */
    private void dispatchElement(TokenReader reader) {
        if (APS_TAG.equals(reader.getName())) {
            handler.capture();
        } else {
            handler.endNode(reader);
        }
    }

    private void readElement(TokenReader reader) {
        String tag = reader.getName();
        if (APS_TAG.equals(tag)) {
            handler.reset();
        } else {
            handler.readNode(reader);
        }
        // An empty element is closed at once through dispatchElement; a Resources element is
        // skipped, since its content was handled in readResources.
        if (reader.isEmptyElement()) {
            dispatchElement(reader);
        } else if (RESOURCES_TAG.equals(tag)) {
            reader.skip();
        }
    }
}
