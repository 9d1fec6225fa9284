package com.belvovio.signature.internal.c.a.pd.internal.chunks;

import com.belvovio.signature.internal.c.a.pd.internal.geometry4.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PdfVisitor;

import java.util.HashMap;
import java.util.Map;

import javax.imageio.stream.ImageOutputStream;

/**
 * Chunk represents a PNG Chunk and covers almost all chunk types (PNG standard and extended).
 * <p>
 * Concrete instances (subclasses) of this class can be created with Chunk.createChunk()
 * <p>
 * Subclasses of this class contain the appropriate logic to parse/create the inner binary
 * data of each chunk for each particular chunk type.<br>
 * For more information about the PNG chunks, see the PNG specification at http://www.w3.org/TR/PNG
 * <p>
 * Some methods in this class (or its subclasses) take (or return) an Os22xHeader object,
 * which holds the raw data of the chunk.
 */

public abstract class Chunk {
    /**
     * 4 letter identifier of the chunk type
     */
    public final String type;
    public final boolean multipleAllowed;
    public final boolean critical;
    public final boolean publicChunk;
    /**
     * DibHeader object
     */
    protected final DibHeader source;
    private boolean dirty = false;

    protected int index = -1;
    protected int length = -1;
    protected long offset = 0;

    private static final Map<String, ChunkFactory> registry = new HashMap<String, ChunkFactory>();
    static {
        register("IDAT", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new IdatChunk(info);
            }
        });
        register("IHDR", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new IhdrChunk(info);
            }
        });
        register("PLTE", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new PlteChunk(info);
            }
        });
        register("IEND", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new IendChunk(info);
            }
        });
        register("tEXt", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new TextChunk(info);
            }
        });
        register("iTXt", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new ItxtChunk(info);
            }
        });
        register("zTXt", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new ZtxtChunk(info);
            }
        });
        register("bKGD", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new BkgdChunk(info);
            }
        });
        register("gAMA", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new GamaChunk(info);
            }
        });
        register("pHYs", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new PhysChunk(info);
            }
        });
        register("iCCP", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new IccpChunk(info);
            }
        });
        register("tIME", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new TimeChunk(info);
            }
        });
        register("tRNS", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new TrnsChunk(info);
            }
        });
        register("cHRM", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new ChrmChunk(info);
            }
        });
        register("sBIT", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new SbitChunk(info);
            }
        });
        register("sRGB", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new SrgbChunk(info);
            }
        });
        register("hIST", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new HistChunk(info);
            }
        });
        register("sPLT", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new SpltChunk(info);
            }
        });
        register("oFFs", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new OffsChunk(info);
            }
        });
        register("sTER", new ChunkFactory() {
            @Override
            public Chunk create(DibHeader info) {
                return new SterChunk(info);
            }
        });
    }

    static void register(String id, ChunkFactory factory) {
        registry.put(id, factory);
    }

    /**
     * Tells whether a factory is registered for the given chunk id.
     *
     * @param id
     * @return boolean
     */
    public static boolean fromName(String id) {
        return registry.containsKey(id);
    }

    /**
     * Chunk constructor
     *
     * @param type
     * @param source
     */
    protected Chunk(String type, DibHeader source) {
        this.type = type;
        this.source = source;
        this.multipleAllowed = ChunkTypes.isMultipleAllowed(type);
        this.critical = ChunkTypes.isCritical(type);
        this.publicChunk = ChunkTypes.isPublic(type);
    }

    /**
     * Builds a Chunk from raw chunk data
     *
     * @param c      Raw chunk
     * @param source
     * @return the parsed Chunk
     */
    public static Chunk createChunkFromRecord(Os22xHeader c, DibHeader source) {
        Chunk chunk = createChunk(ChunkTypes.getTypeName(c.type), source);
        chunk.length = c.length;
        chunk.parse(c);
        return chunk;
    }

    /**
     * Creates a chunk for the given chunk type id.
     *
     * @param id     PNG chunk type
     * @param source
     * @return Its an actual implemented chunk, or an UnknownChunk
     */
    public static Chunk createChunk(String id, DibHeader source) {
        Chunk chunk = null;
        try {
            ChunkFactory instancer = registry.get(id);
            if (instancer != null) {
                chunk = instancer.create(source);
            }
        } catch (Exception e) {
        }
        if (chunk == null) {
            chunk = new UnknownChunk(id, source);
        }
        return chunk;
    }

    /**
     * newChunkData method
     *
     * @param size
     * @param alloc
     * @return Os22xHeader
     */
    protected final Os22xHeader newChunkData(int size, boolean alloc) {
        return new Os22xHeader(size, ChunkTypes.getTypeCode(type), alloc);
    }

    /**
     * cloneChunk method
     *
     * @param chunk
     * @param info
     * @return T
     */
    public static <T extends Chunk> T cloneChunk(T chunk, DibHeader info) {
        @SuppressWarnings("unchecked")
        T cloned = (T) createChunk(chunk.type, info);
        if (cloned.getClass() != chunk.getClass()) {
            throw new PdfVisitor("bad class cloning chunk: " + cloned.getClass() + " " + chunk.getClass());
        }
        cloned.copyFrom(chunk);
        return cloned;
    }

    /**
     * getIndex method
     *
     * @return int
     */
    public final int getIndex() {
        return index;
    }

    /* Sets the chunk sequence number of this chunk. This is only informative
     * and doesn't affect the chunk data.
     *
     * @param index
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * isDirty method
     *
     * @return boolean
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Sets the dirty flag of this chunk.
     *
     * @param dirty
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * write method
     *
     * @param imageOutputStream
     */
    final void write(ImageOutputStream imageOutputStream) {
        Os22xHeader raw = buildChunk();
        if (raw == null) {
            throw new PdfVisitor("null chunk ! creation failed for " + this);
        }
        raw.write(imageOutputStream);
    }

    /**
     * Gets the original chunk payload length for this chunk.
     * <p>
     * If the chunk was not created from raw chunk data, this method returns -1.
     *
     * @return int
     */
    public int getLength() {
        return length;
    }

    /**
     * getOffset method
     *
     * @return long
     */
    public long getOffset() {
        return offset;
    }

    /* Sets the file offset of this chunk (only informative).
     *
     * @param offset
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Creates new raw chunk data based on the internal data of this chunk.
     * <p>
     * This must be implemented by subclasses to generate the PNG binary data
     *
     * @return the raw chunk data
     */
    public abstract Os22xHeader buildChunk();

    /**
     * Parses/decodes the chunk from raw chunk data (as read from the PNG stream)
     * <p>
     * The subclasses should implement this method, reading the chunk data and
     * setting internal values
     *
     * @param chunk
     */
    public abstract void parse(Os22xHeader chunk);

    /**
     * Clones the whole chunk content.
     *
     * @param other
     */
    public abstract void copyFrom(Chunk other);

    /**
     * hasData() abstracts whether the chunk really holds information. Dummy chunks,
     * without physical data, should return false
     *
     * @return
     */
    public abstract boolean hasData();

    /**
     * getPosition method
     *
     * @return ChunkPosition
     */
    public abstract Chunk.ChunkPosition getPosition();

    /**
     * Position constraint of a chunk relative to the PLTE and IDAT chunks.
     */
    public enum ChunkPosition {
        NONE,
        BEFORE_PLTE_AND_IDAT,
        AFTER_PLTE_BEFORE_IDAT,
        BEFORE_IDAT,
        NA;

        /**
         * copyValues method
         *
         * @return Chunk.ChunkPosition[]
         */
        public static Chunk.ChunkPosition[] copyValues() {
            return (Chunk.ChunkPosition[]) values().clone();
        }

        /**
         * Returns the position with the given constant name.
         *
         * @param name
         * @return Chunk.ChunkPosition
         */
        public static Chunk.ChunkPosition forName(String name) {
            return Enum.valueOf(Chunk.ChunkPosition.class, name);
        }

        /**
         * isBeforePlteAndIdat method
         *
         * @return boolean
         */
        public boolean isBeforePlteAndIdat() {
            return this == BEFORE_PLTE_AND_IDAT;
        }

        /**
         * isBeforeIdat method
         *
         * @return boolean
         */
        public boolean isBeforeIdat() {
            return this == BEFORE_IDAT || this == BEFORE_PLTE_AND_IDAT || this == AFTER_PLTE_BEFORE_IDAT;
        }

        /**
         * isAfterPlteBeforeIdat method
         *
         * @return boolean
         */
        public boolean isAfterPlteBeforeIdat() {
            return this == AFTER_PLTE_BEFORE_IDAT;
        }

    }

    /**
     * toString method
     *
     * @return String
     */
    @Override
    public String toString() {
        return "chunk id= " + type + " (len=" + length + " offset=" + offset + ") c=" + getClass().getSimpleName();
    }

}
