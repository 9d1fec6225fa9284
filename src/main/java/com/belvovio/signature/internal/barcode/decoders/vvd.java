package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.internal.parallel.uu;

import java.util.ArrayList;
import java.util.List;

/**
 * Code 16K decode parallel runner.
 */
class vvd extends uuy
{
    /// <summary>
    /// Get the reader for finding and decoding
    /// </summary>
    protected bbd a()
    {
        // Every pattern and threshold this runner uses comes from the reader bbd.a.
        return bbd.a;
    }

    /// <summary>
    /// Do table scan
    /// </summary>
    /// <param name="runs">List of run segments</param>
    /// <returns>Any candidate results</returns>
    @Override
    public List<bb> a(List<com.belvovio.signature.internal.c.a.b.internal.rr.eeq.qq> runs)
    {
        // Reads the runner state a and b. a is null after the options constructor until the
        // candidate step sets it to a().k, so this scan must come after that step.
        return rrd.a(runs, a.c, b, a().a(), a().b(), 0F);
    }

    /// <summary>
    /// Do backup table scan
    /// </summary>
    /// <param name="runs">List of run segments</param>
    /// <returns>Any checked candidate results</returns>
    @Override
    public java.util.List<bb> b(List<com.belvovio.signature.internal.c.a.b.internal.rr.eeq.qq> runs)
    {
        // Unlike the primary scan, this ignores runner state and always searches with a().k.c and
        // 1. It then keeps only candidates that pass the check below.
        java.util.List<bb> results = rrd.a(runs, a().k.c, 1, a().a(), a().b(), 0F);
        return a(results, runs);
    }

    /// <summary>
    /// Check results to find code types
    /// </summary>
    /// <param name="results">All candidate results</param>
    /// <param name="runs">List of run segments</param>
    protected List<bb> a(List<bb> results, List<com.belvovio.signature.internal.c.a.b.internal.rr.eeq.qq> runs)
    {
        // An empty list is returned itself, not a new one.
        if (results.size() <= 0) return results;
        List<bb> check = new ArrayList<bb>();
        for (int k = 0; k < results.size(); ++k)
        {
            // A candidate survives only if its spacing passes and a further a().c pattern is found
            // starting where it ends, at e + f. All others are dropped.
            bb result = results.get(k);
            /* If spacing is good keep checking */
            if (yy.a(result, runs, false, a().g(), a().c()))
            {
                /* Check for a matching pattern at the end of the result */
                List<bb> special1C = rrd.a(runs, result.e + result.f, a().c.c, 2, a().a(), a().b(), 0F);
                if (special1C.size() > 0)
                {
                    check.add(result);
                    continue;
                }
            }
        }
        return check;
    }

    /// <summary>
    /// Add decode results for supported types
    /// </summary>
    /// <param name="candidates">Candidate results</param>
    /// <param name="source">The platform bitmap for scaling</param>
    /// <param name="decodeType">Any specific decode type</param>
    /// <param name="options">Options for detection</param>
    /// <param name="data">The data structure inited from the source bitmap.</param>
    /// <returns>Any found symbols</returns>
    @Override
    public List<llq> a(List<bb> candidates, com.belvovio.signature.internal.c.a.b.internal.bbq.tt source, BaseDecodeType decodeType, zzd options, yyq data)
    {
        // The stages run in order: locate, copy, search from each seed in parallel, convert.
        // options.f.a is called with true between stages. Worker chunks call it with false and
        // stop as soon as it returns true.
        List<llq> results = new ArrayList<llq>();
        ccd decoder = new ccd();
        List<vv> segments;
        List<vv> copy;
        // The state must be set before locating, because the locator receives this runner and the
        // table scan reads a and b.
        this.b = 1;
        this.a = a().k;
        // Always check
        options.f.a(true);
        segments = a(candidates, source, this, data, options.f);
        // Always check
        options.f.a(true);
        copy = yy.a(segments, source, false, a().g(), options.f);
        // Always check
        options.f.a(true);
        // Each copied segment serves as the seed for one full symbol search, spread across worker
        // chunks.
        vvd.qq task = new vvd.qq(this, copy, source, decodeType, options, data);
        List<ccd.qq> found = task.a();
        // Always check
        options.f.a(true);
        results.addAll(decoder.a(found, options, options.f));
        // Always check
        options.f.a(true);
        return results;
    }

    /**
     * This overwrites this.a and this.b while it runs, so concurrent searches each need their own
     * runner. The workers get theirs through b().
     */
    protected List<ccd.qq> a(vv seed, com.belvovio.signature.internal.c.a.b.internal.bbq.tt source, BaseDecodeType codes, zzd options, yyq data)
    {
        List<ccd.qq> results = new ArrayList<ccd.qq>();
        float min = a().d();
        float max = a().e();
        float space = a().f();
        ccd decoder = new ccd();

        List<vv> segments;
        // Find the rest of the C segments
        this.b = 2;
        this.a = a().c;
        // Always check
        options.f.a(true);
        segments = new ArrayList<vv>();
        segments.add(seed);
        segments.addAll(a(seed, source, this, true, min, max, false, null, 5, options.f));
        // Now the B segments
        this.b = 2;
        this.a = a().b;
        // The B segment is searched only when at least one segment was found beyond the seed. The
        // search starts from the last segment, with space as both bounds.
        if (0 < segments.size() - 1)
        {
            // Always check
            options.f.a(true);
            segments.addAll(a(segments.get(segments.size() - 1), source, this, true, space, space, false, null, 1, options.f));
        }
        // Empty results, incomplete 16K symbol
        if (segments.size() != 7)
        {
            // A complete symbol must consist of exactly 7 segments, seed included. Any other count
            // gives no result.
            return results;
        }
        // See if we can decode out of this
        uuq.ww decoded = decoder.a(xxd.a(segments), codes, options);
        // Empty result, no found symbols
        if (null == decoded)
        {
            return results;
        }
        results.add(new ccd.qq(segments, decoded));
        // Always check
        options.f.a(true);
        return results;
    }

    /// <summary>
    /// Create list of decoders to convert identified candidates to decoded objects.
    /// </summary>
    /// <param name="decodeType">The specific decode type to search for, can be a combination.</param>
    /// <returns>Any decoders</returns>
    @Override
    protected List<uuq> c(BaseDecodeType decodeType)
    {
        List<uuq> decoders = new ArrayList<uuq>();
        
        // Only Code 16K gets a decoder. Any other type yields an empty list.
        if (decodeType.containsAny(DecodeType.CODE_16_K))
        {
            decoders.add(new ccd());
        }
        
        return decoders;
    }

    /// <summary>
    /// Indicate we're checking for Code 16K, or both or all supported.
    /// </summary>
    /// <param name="decodeType">Decode type</param>
    /// <returns>True for Code 16K, or both or all</returns>
    @Override
    public boolean b(BaseDecodeType decodeType)
    {
        return decodeType.containsAny(DecodeType.CODE_16_K);
    }

    /// <summary>
    /// The decode type for this runner
    /// </summary>
    /// <returns>Decode type for runner</returns>
    @Override
    protected SingleDecodeType c()
    {
        return a().g;
    }

    @Override
    public wwq b()
    {
        return new vvd(this);
    }

    /***************************************************************************
     ** Construction and Copy
     **************************************************************************/

    public vvd(zzd options, yyq data)
    {
         // a stays null until the candidate step. b starts at 1, as used by the first scan.
         super(options, data);
        a = null;
         b = 1;
    }

    public vvd(vvd other)
    {
         super(other);
        this.a = other.a;
        this.b = other.b;
    }

    /***************************************************************************
     ** Variables
     **************************************************************************/

    private mm a;
    private int b;

    /***************************************************************************
     ** Parallel task object for finding code 16K segments
     **************************************************************************/
    protected static class qq extends uuy.qq
    {
        public List<ccd.qq> a;

        public qq(uuy caller_, List<vv> segments_, com.belvovio.signature.internal.c.a.b.internal.bbq.tt source_, BaseDecodeType decodeTypes_, zzd options_, yyq data_)
        {
             super(caller_,segments_,source_,decodeTypes_,options_,data_);
             a = new ArrayList<ccd.qq>();
        }

        /// <summary>
        /// Execute processing
        /// </summary>
        /// <returns>Any Segments</returns>
        public List<ccd.qq> a()
        {
            // A fresh list on each call keeps out results from an earlier run. With no segments,
            // no work is started.
            a = new ArrayList<ccd.qq>();
            if (f.size() <= 0) return a;
            int total = b();
            com.belvovio.signature.internal.c.a.b.internal.ff.oo.a.a(total, this);
            return a;
        }

        /// <summary>
        /// Process one chunk of segments on a safe copy of the runner
        /// </summary>
        @Override
        public void a(uu chunk)
        {
            // Each of these early returns discards everything this chunk has found so far.
            if (i.f.a(false)) return;
            // Take a safe copy
            vvd runner;
            // The copy is taken under the same lock that guards the merge of results.
            synchronized (chunk.a)
            {
                runner = (vvd)e.b();
            }
            // Chunks interleave. A chunk starting at 1 with step 3 handles segments 1, 4, 7 and so
            // on.
            List<ccd.qq> local = new ArrayList<ccd.qq>();
            // Decode this chunk's share of the segments
            for (int k = chunk.b; k < f.size(); k += chunk.c)
            {
                if (i.f.a(false)) return;
                local.addAll(runner.a(f.get(k), g, h, i, j));
            }
            // Add to result
            if (i.f.a(false)) return;
            // Results are merged once per chunk under the lock, so their order in a follows the
            // order in which chunks finish.
            synchronized (chunk.a)
            {
                a.addAll(local);
            }
        }
    }
}
