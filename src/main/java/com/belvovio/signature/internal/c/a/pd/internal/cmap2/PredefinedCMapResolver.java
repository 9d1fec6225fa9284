/*
 * Fills CMap2 objects from streams or from predefined CMap resources bundled on the classpath,
 * choosing a range-based or character-based parser by the map's kind. getCMap returns maps from
 * the current thread's page cache. It builds identity maps directly and reads other names from the
 * bundled resources before caching them. Each predefined stream opened here is disposed before the
 * method returns, whether parsing succeeds or throws. It also encodes a map to bytes through one
 * shared CMapEncoder and copies code-to-CID entries between maps.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.cmapencoding.CMapEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.cmapparser.CMapCharParser;
import com.belvovio.signature.internal.c.a.pd.internal.cmapparser.CMapParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.cmapparser.CMapRangeParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Logger;

class PredefinedCMapResolver implements CMapResolver {

    private static final Logger LOG = DebugLog.getLogger(PredefinedCMapResolver.class.getName());

    private final CMapEncoder encoder = new CMapEncoder();

    public PredefinedCMapResolver() {
    }

    @Override
    public void loadCMap(CMap2 unmappedFont, Stream stream) {
        final CMapParserBase writer = createWriter(unmappedFont);
        writer.parse(stream);
    }

    @Override
    public void loadPredefinedCMap(CMap2 unmappedFont, String predefinedName) {
        final Stream predefStream = openPredefinedStream(predefinedName);
        // The finally block disposes the stream even when the unknown-name exception or a parse
        // error ends the method early.
        try {
            if (predefStream == null) {
                throw new ArgumentException3(StringHelper.format("Unknown name of predefined CMap: {0}", new Object[]{predefinedName}));
            }
            final CMapParserBase writer = createWriter(unmappedFont);
            writer.parse(predefStream);
        } finally {
            if (predefStream != null) {
                predefStream.dispose();
            }
        }
    }

    @Override
    public byte[] encodeCMap(CMap2 vcmap) {
        return encoder.encode(vcmap, vcmap.getName(), vcmap.getHorizontal(), vcmap.getCIDSystemInfo());
    }

    @Override
    public boolean isPredefinedCMap(String predefinedName) {
        // A name counts as predefined only if its resource opens. The stream is closed at once
        // without being read.
        Stream predefStream = openPredefinedStream(predefinedName);
        boolean result = predefStream != null;
        if (predefStream != null) {
            predefStream.dispose();
        }
        return result;
    }

    @Override
    public void copyCodes(CMap2 fromCMap, CMap2 toCMap) {
        final CodeMap mapper = fromCMap.getMapper();
        // Both branches walk the source's code-to-CID keys. Each code is sent, with the CID
        // wrapper the source gives for it, through the target mapper's mapCode, so the target's
        // own filtering applies. Entries the target already had stay unless the same code is
        // written again.
        if (TypeConverter.isInstance(mapper, CMapLookup.class)) {
            for (Object o_code : ((CMap3) mapper).cidByCode.getKeys()) {
                final long code = TypeConverter.convert(o_code, long.class).longValue();
                toCMap.getMapper().mapCode(code, mapper.getCidWrapper(code));
            }
        } else {
            for (Object o_code : ((MutableCMap) mapper).codeToCids.getKeys()) {
                final long code = TypeConverter.convert(o_code, long.class).longValue();
                toCMap.getMapper().mapCode(code, mapper.getCidWrapper(code));
            }
        }
    }

    @Override
    public void reloadCMap(CMap2 cmap, Stream stream) {
        // Clearing first means codes absent from the new stream do not survive from the old
        // contents.
        cmap.getMapper().clear();
        loadCMap(cmap, stream);
    }

    @Override
    public CMap2 getCMap(String cmapName, byte codeSpaceWidth) {
        CMap2 result1 = null;
        CMap2[] result = new CMap2[]{result1};
        // The cache is keyed by the name as given and ignores codeSpaceWidth, so a later call with
        // another width gets the map that was built first.
        boolean tryGetValueResult = CacheManager.getThreadInstance().getPageCache().tryGetValue(cmapName, result);
        result1 = result[0];
        if (tryGetValueResult)
            return result1;
        CMap2 cmap;
        String normalizeStringResult;
        normalizeStringResult = StringHelper.normalize(cmapName);
        // A normalized name starting with identity- builds an identity map whose flag is true only
        // when the last character is h. For example, identity-h gives true and identity-v gives
        // false.
        if (StringHelper.indexOf(normalizeStringResult, "identity-") == 0) {
            boolean direction = normalizeStringResult.charAt(normalizeStringResult.length() - 1) == 'h';
            cmap = new IdentityCMap2(direction);
        } else {
            Stream predefStream = openPredefinedStream(cmapName);
            try {
                if (predefStream == null) {
                    throw new ArgumentException3(StringHelper.format("Unknown name of predefined CMap: {0}", new Object[]{cmapName}));
                }
                cmap = CMapReader.read(codeSpaceWidth, predefStream);
            } finally {
                if (predefStream != null) {
                    predefStream.dispose();
                }
            }
        }
        // Both kinds of map are cached, so the next call on this thread with the same name returns
        // this same object.
        CacheManager.getThreadInstance().getPageCache().put(cmapName, cmap);
        return cmap;
    }

    @Override
    public Stream openPredefinedStream(String predefinedStreamName) {
        // Callers treat a null result as a name with no bundled resource.
        return DoubleComparer.openResource(
                "/com/belvovio/signature/internal/c/a/pd/internal/engine/commondata/text/cmaps/PredefinedCMaps/",
                StringHelper.normalizeName(predefinedStreamName)
        );
    }

    private CodeChecker createChecker(CMap2 cmap) {
        // Kind 0 maps are checked through the CMap3 code table, and every other kind through the
        // MutableCMap one.
        if (cmap.getKind() == 0) {
            return new CMapChecker(TypeConverter.as(cmap, CMapSource.class));
        } else {
            return new CidMapChecker(TypeConverter.as(cmap, CMapHolder.class));
        }
    }

    private CMapParserBase createWriter(CMap2 unmappedFont) {
        // Kind 0 is parsed as ranges and every other kind as single characters. loadCMap and
        // loadPredefinedCMap share this choice.
        if (unmappedFont.getKind() == 0) {
            return new CMapRangeParser(unmappedFont);
        } else {
            return new CMapCharParser(unmappedFont);
        }
    }

    private static class CMapChecker extends CodeChecker {

        private final CMapSource source;

        public CMapChecker(CMapSource source) {
            this.source = source;
        }

        @Override
        public boolean contains(long code) {
            return TypeConverter.as(source.getCMap(), CMap3.class).cidByCode.containsKey(code);
        }
    }

    private static class CidMapChecker extends CodeChecker {

        private final CMapHolder source;

        public CidMapChecker(CMapHolder source) {
            this.source = source;
        }

        @Override
        public boolean contains(long code) {
            return TypeConverter.as(this.source.getCMap(), MutableCMap.class).codeToCids.containsKey(code);
        }
    }

    /**
     * A membership test for a code, backed by whichever map table the subclass reads.
     */
    private static abstract class CodeChecker {

        public abstract boolean contains(long code);
    }
}
