/*
 * Resolves header blocks to resource nodes through lookups that subclasses supply, and reads those
 * nodes as combined flag values, streams or regions; it also checks whether a rule flag is
 * permitted for a block. getFlags, getStream and getRegion each call resolve first and then read
 * the node by its expected shape. Permission checks share one static table keyed by header block.
 * The table is filled on first use under the class lock and read by isAllowed, and blocks absent
 * from it accept every flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p186.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p186.ConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p66.RuleFlag;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.RegionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.Layout;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.BlockTags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p857.ValueRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p857.EnumRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p858.RuleWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p858.FlagRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p133.RuleMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p80.ResourceNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p80.ResourceList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p80.ResourceRef;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.FlagValue;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.ResettableIterator;

public abstract class ChannelBlock {
    /**
     * Stays null until buildRules has put every entry, so a non-null value always refers to a
     * complete table.
     */
    private static RuleMap<ImageHeaderBlock, FlagRule<RuleFlag>> rules;

    /**
     * Subclasses map a block to its node; getFlags, getStream and getRegion all rely on this
     * lookup.
     */
    public abstract ResourceNode resolve(ImageHeaderBlock block);

    public abstract ResourceNode resolveNamed(ImageHeaderBlock block, String str);

    <T extends FlagValue<T>> T getFlags(ImageHeaderBlock block, Class<T> cls) {
        ResourceNode resolve = resolve(block);
        // Kind 1 takes the direct path. Every other kind is cast to ResourceList, so a node of
        // another shape would fail with a ClassCastException.
        if (resolve.getKind() == 1) {
            return (T) ConverterFactory.forType(cls).convert(resolve.getValue());
        }
        ResettableIterator iterator = ((ResourceList) resolve).iterator();
        Converter forType = ConverterFactory.forType(cls);
        // An empty list yields flags with value 0 instead of failing on next().
        if (!iterator.hasNext()) {
            return FlagValue.of(0, cls);
        }
        // The accumulator starts from the first element, so elements with values 2, 4 and 8 give
        // 2, then 2|4 = 6, then 6|8 = 14, and FlagValue.of(14, cls) is returned.
        int value = ((FlagValue) forType.convert(((ResourceNode) iterator.next()).getValue())).getValue();
        // OR makes the result independent of element order, and duplicate elements do not change
        // it.
        while (iterator.hasNext()) {
            value |= ((FlagValue) forType.convert(((ResourceNode) iterator.next()).getValue())).getValue();
        }
        return FlagValue.of(value, cls);
    }

    /**
     * Expects resolve to return a ResourceRef for this block; the colour comes from the stream of
     * that reference's stream.
     */
    ArgbColor getStream(ImageHeaderBlock block) {
        return ((ResourceRef) resolve(block)).getStream().getStream();
    }

    /**
     * Builds the region from whatever node resolve returns for the block, without checking its
     * shape first.
     */
    RegionFactory getRegion(ImageHeaderBlock block) {
        return RegionFactory.of(resolve(block));
    }

    /**
     * Returns true for any block that has no entry in the table, and otherwise defers to that
     * block's rule.
     */
    public boolean isAllowed(ImageHeaderBlock block, RuleFlag rule) {
        // The return value is ignored. The call is there so the static field is populated before
        // it is read on the next line.
        buildRules();
        return rules.containsKey(block) ? rules.get(block).test(rule) : true;
    }

    // Lazily builds the table of allowed values per header block.
    private static synchronized RuleMap<ImageHeaderBlock, FlagRule<RuleFlag>> buildRules() {
        // The check runs inside the synchronized method, so concurrent first calls build the table
        // only once and later calls return at once.
        if (rules != null) {
            return rules;
        }
        // Entries go into a local map, which is published only after the last put, so other
        // callers never see a partly filled table.
        RuleMap ruleMap = new RuleMap();
        // Each entry pairs a block with the set of values it may take, given as a plain ValueRule
        // or EnumRule, one passed through build(), or one wrapped by RuleWrapper.wrap.
        ruleMap.put(ImageHeaderBlock.TAG_80, new ValueRule(BlockTags.TAG_14, BlockTags.TAG_16));
        ruleMap.put(ImageHeaderBlock.TAG_114, new ValueRule(BlockTags.TAG_14, BlockTags.TAG_16));
        ruleMap.put(ImageHeaderBlock.TAG_132, RuleWrapper.wrap(new EnumRule(Layout.VALUE_2)));
        ruleMap.put(ImageHeaderBlock.TAG_140, new ValueRule(BlockTags.TAG_32));
        ruleMap.put(ImageHeaderBlock.TAG_142, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_6, BlockTags.TAG_14));
        ruleMap.put(ImageHeaderBlock.TAG_144, new EnumRule(Layout.VALUE_6, Layout.VALUE_8));
        ruleMap.put(ImageHeaderBlock.TAG_204, new ValueRule(BlockTags.TAG_30));
        ruleMap.put(ImageHeaderBlock.TAG_302, new EnumRule(Layout.VALUE_2).build());
        ruleMap.put(ImageHeaderBlock.TAG_320, new ValueRule(BlockTags.TAG_6));
        ruleMap.put(ImageHeaderBlock.TAG_322, new ValueRule(BlockTags.TAG_6));
        ruleMap.put(ImageHeaderBlock.TAG_324, new ValueRule(BlockTags.TAG_6));
        ruleMap.put(ImageHeaderBlock.TAG_318, new ValueRule(BlockTags.TAG_6));
        // The five entries from TAG_326 to TAG_334 share the same nine-tag list. Changing the
        // allowed tags for one of them does not change the others.
        ruleMap.put(ImageHeaderBlock.TAG_326, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_2, BlockTags.TAG_8, BlockTags.TAG_16, BlockTags.TAG_6, BlockTags.TAG_44, BlockTags.TAG_10, BlockTags.TAG_14, BlockTags.TAG_32));
        ruleMap.put(ImageHeaderBlock.TAG_328, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_2, BlockTags.TAG_8, BlockTags.TAG_16, BlockTags.TAG_6, BlockTags.TAG_44, BlockTags.TAG_10, BlockTags.TAG_14, BlockTags.TAG_32));
        ruleMap.put(ImageHeaderBlock.TAG_330, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_2, BlockTags.TAG_8, BlockTags.TAG_16, BlockTags.TAG_6, BlockTags.TAG_44, BlockTags.TAG_10, BlockTags.TAG_14, BlockTags.TAG_32));
        ruleMap.put(ImageHeaderBlock.TAG_332, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_2, BlockTags.TAG_8, BlockTags.TAG_16, BlockTags.TAG_6, BlockTags.TAG_44, BlockTags.TAG_10, BlockTags.TAG_14, BlockTags.TAG_32));
        ruleMap.put(ImageHeaderBlock.TAG_334, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_2, BlockTags.TAG_8, BlockTags.TAG_16, BlockTags.TAG_6, BlockTags.TAG_44, BlockTags.TAG_10, BlockTags.TAG_14, BlockTags.TAG_32));
        // The four entries from TAG_348 to TAG_354 use the same wrapped nine-tag rule. Each entry
        // builds its own instance.
        ruleMap.put(ImageHeaderBlock.TAG_348, RuleWrapper.wrap(new ValueRule(BlockTags.TAG_14, BlockTags.TAG_32, BlockTags.TAG_28, BlockTags.TAG_26, BlockTags.TAG_22, BlockTags.TAG_20, BlockTags.TAG_16, BlockTags.TAG_24, BlockTags.TAG_18)));
        ruleMap.put(ImageHeaderBlock.TAG_350, RuleWrapper.wrap(new ValueRule(BlockTags.TAG_14, BlockTags.TAG_32, BlockTags.TAG_28, BlockTags.TAG_26, BlockTags.TAG_22, BlockTags.TAG_20, BlockTags.TAG_16, BlockTags.TAG_24, BlockTags.TAG_18)));
        ruleMap.put(ImageHeaderBlock.TAG_352, RuleWrapper.wrap(new ValueRule(BlockTags.TAG_14, BlockTags.TAG_32, BlockTags.TAG_28, BlockTags.TAG_26, BlockTags.TAG_22, BlockTags.TAG_20, BlockTags.TAG_16, BlockTags.TAG_24, BlockTags.TAG_18)));
        ruleMap.put(ImageHeaderBlock.TAG_354, RuleWrapper.wrap(new ValueRule(BlockTags.TAG_14, BlockTags.TAG_32, BlockTags.TAG_28, BlockTags.TAG_26, BlockTags.TAG_22, BlockTags.TAG_20, BlockTags.TAG_16, BlockTags.TAG_24, BlockTags.TAG_18)));
        ruleMap.put(ImageHeaderBlock.TAG_376, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_6, BlockTags.TAG_14));
        ruleMap.put(ImageHeaderBlock.TAG_388, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_6, BlockTags.TAG_14));
        // The five entries from TAG_398 to TAG_406 share one tag list, and each is finished with
        // build().
        ruleMap.put(ImageHeaderBlock.TAG_398, new ValueRule(BlockTags.TAG_24, BlockTags.TAG_20, BlockTags.TAG_22, BlockTags.TAG_24, BlockTags.TAG_26, BlockTags.TAG_28).build());
        ruleMap.put(ImageHeaderBlock.TAG_400, new ValueRule(BlockTags.TAG_24, BlockTags.TAG_20, BlockTags.TAG_22, BlockTags.TAG_24, BlockTags.TAG_26, BlockTags.TAG_28).build());
        ruleMap.put(ImageHeaderBlock.TAG_402, new ValueRule(BlockTags.TAG_24, BlockTags.TAG_20, BlockTags.TAG_22, BlockTags.TAG_24, BlockTags.TAG_26, BlockTags.TAG_28).build());
        ruleMap.put(ImageHeaderBlock.TAG_404, new ValueRule(BlockTags.TAG_24, BlockTags.TAG_20, BlockTags.TAG_22, BlockTags.TAG_24, BlockTags.TAG_26, BlockTags.TAG_28).build());
        ruleMap.put(ImageHeaderBlock.TAG_406, new ValueRule(BlockTags.TAG_24, BlockTags.TAG_20, BlockTags.TAG_22, BlockTags.TAG_24, BlockTags.TAG_26, BlockTags.TAG_28).build());
        ruleMap.put(ImageHeaderBlock.TAG_446, new EnumRule(Layout.VALUE_2).build());
        ruleMap.put(ImageHeaderBlock.TAG_478, new ValueRule(BlockTags.TAG_14, BlockTags.TAG_16));
        ruleMap.put(ImageHeaderBlock.TAG_482, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_6, BlockTags.TAG_14, BlockTags.TAG_30, BlockTags.TAG_8, BlockTags.TAG_32));
        ruleMap.put(ImageHeaderBlock.TAG_510, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_6, BlockTags.TAG_14));
        ruleMap.put(ImageHeaderBlock.TAG_526, new EnumRule(Layout.VALUE_2).build());
        ruleMap.put(ImageHeaderBlock.TAG_546, new ValueRule(BlockTags.TAG_2, BlockTags.TAG_16, BlockTags.TAG_8, BlockTags.TAG_30));
        ruleMap.put(ImageHeaderBlock.TAG_510, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_6, BlockTags.TAG_14));
        ruleMap.put(ImageHeaderBlock.TAG_570, new ValueRule(BlockTags.TAG_4, BlockTags.TAG_6, BlockTags.TAG_14));
        ruleMap.put(ImageHeaderBlock.TAG_580, new EnumRule(Layout.VALUE_2).build());
        // The static field is assigned only at this point, after every entry has been put.
        rules = ruleMap;
        return ruleMap;
    }
}
