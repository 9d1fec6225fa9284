/*
 * Resolves the table styles of a presentation by identifier, combining styles the presentation
 * defines itself with a static catalogue of built-in styles numbered 1 to 74. Custom styles enter
 * through createStyle or addStyle, which put each one into a guid-keyed dictionary for lookup and
 * into the list held by styleList for enumeration. getStyleByGuid checks that dictionary first and
 * only then falls back to the catalogue, asking TableStyleFactory to build the built-in style from
 * its index. The catalogue is a pair of static dictionaries, guid to index and index to guid,
 * filled once when the class loads and shared by all instances. Every key passes through getGuid()
 * before it is stored or looked up.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

/**
 * Implements IGenericEnumerable by handing out the enumerator of styleList's items, so enumeration
 * and guid lookup rest on two separate stores that addStyle keeps in step.
 */
class TableStyleCollection extends DomObject<Presentation> implements IGenericEnumerable<TableStyleData>
{
    /**
     * Per-instance lookup of styles added through addStyle, keyed by the result of getGuid() on
     * the style's data id; built-in styles live in the static maps instead.
     */
    private final Dictionary<ClassType, TableStyleData> stylesByGuid = new Dictionary<ClassType, TableStyleData>();
    /**
     * Holds the ordered item list that iterator() walks and addStyle appends to; created in the
     * constructor, final, and exposed through getStyleList().
     */
    private final FillEffectHolder styleList;

    /**
     * Builds the style list first because the following call reaches it through getStyleList(),
     * which would return null if the assignment came later.
     */
    TableStyleCollection(Presentation presentation)
    {
        super(presentation);
        this.styleList = new FillEffectHolder();
        // Identifier of "Medium Style 2 - Accent 1".
        getStyleList().copyTransformInfoTo(new ClassType("5C22544A-7EE6-4342-B048-85BDC9FD1C3A"));
    }

    final FillEffectHolder getStyleList()
    {
        return styleList;
    }

    /**
     * Returns a custom style when one is registered under the id, otherwise a built-in style built
     * from the catalogue, otherwise null; for example an id registered at index 3 with no custom
     * entry yields createBuiltIn(this, 3).
     */
    final TableStyleData getStyleByGuid(ClassType id)
    {
        TableStyleData style;
        style = null;
        // Tests the key before reading so that an unknown id leaves style null instead of
        // depending on what get_Item does for a missing key.
        if (stylesByGuid.containsKey(id.getGuid()))
        {
            style = stylesByGuid.get_Item(id.getGuid());
        }

        // A stored null is treated like a missing entry, so the lookup still falls through to the
        // built-in catalogue.
        if (style != null)
        {
            return style;
        }

        // Custom styles take precedence: a style added with the same guid as a built-in one hides
        // the built-in version here.
        int builtInIndex = getBuiltInIndex(id.getGuid());
        if (builtInIndex == -1)
        {
            return null;
        }
        else
        {
            // Nothing in this method stores the style built here in stylesByGuid or styleList, so
            // each fallback call asks the factory again.
            return TableStyleFactory.createBuiltIn(this, builtInIndex);
        }
    }

    /** 
     Gets the index of the built-in style with the given identifier.
     
     @param id The guid of the style.
     
     @return The index of the built-in style, or -1 if the style is not built-in.
    */
    public final int getBuiltInIndex(ClassType id)
    {
        // The one-element array stands in for an out parameter: tryGetValue writes the found index
        // into slot 0, and the preset 0 is only a placeholder.
        Integer[] index = new Integer[] {0};
        boolean contains = indexByGuid.tryGetValue(id.getGuid(), index);
        // The -1 sentinel cannot clash with a real index because the static initializer registers
        // only 1 to 74.
        return contains ? index[0] : - 1;
    }

    /** 
     Gets the identifier of the built-in style by index.
     
     @param index The index.
     
     @return The identifier of the built-in style.
    */
    public final ClassType getBuiltInStyleId(int index)
    {
        // styleId is both the object placed in the out slot and the object returned, so the value
        // tryGetValue puts in found[0] is copied back into it through cloneTo.
        ClassType styleId = new ClassType();
        ClassType[] found = new ClassType[] {styleId};
        boolean contains = guidByIndex.tryGetValue(index, found);
        // The copy runs before contains is checked; when the index is unknown, the result is
        // discarded and EMPTY is returned instead.
        found[0].cloneTo(styleId);
        if (contains)
        {
            return styleId;
        }

        // Indices outside 1 to 74, including 0 and negatives, reach this line, so callers should
        // compare against ClassType.EMPTY rather than expect an exception.
        return ClassType.EMPTY;
    }

    /**
     * Static and shared by every collection; Java runs static field initializers and static blocks
     * in source order, so these two declarations must stay above the static block that fills them,
     * or registerBuiltIn would dereference null.
     */
    private static final Dictionary<ClassType, Integer> indexByGuid = new Dictionary<ClassType, Integer>();
    /**
     * Reverse of indexByGuid; the two maps are only ever written together in registerBuiltIn, so
     * each index found here maps back to itself through indexByGuid.
     */
    private static final Dictionary<Integer, ClassType> guidByIndex = new Dictionary<Integer, ClassType>();

    /**
     * Registers the built-in catalogue once at class load with consecutive indices 1 through 74,
     * the same numbers getBuiltInIndex returns and getBuiltInStyleId accepts.
     */
    static
    {
        registerBuiltIn(1, new ClassType(1545753674, (short)32486, (short)17218, (byte)176, (byte)72, (byte)133, (byte)189, (byte)201, (byte)253, (byte)28, (byte)58), "Medium Style 2 - Accent 1");
        registerBuiltIn(2, new ClassType(121245098, (short)27379, (short)17323, (byte)133, (byte)136, (byte)206, (byte)193, (byte)208, (byte)108, (byte)114, (byte)185), "Medium Style 2");
        registerBuiltIn(3, new ClassType(760920870, (short)1415, (short)19504, (byte)137, (byte)153, (byte)146, (byte)248, (byte)31, (byte)208, (byte)48, (byte)124), "No Style, No Grid");
        registerBuiltIn(4, new ClassType(1009777245, (short)34740, (short)17770, (byte)152, (byte)33, (byte)29, (byte)80, (byte)36, (byte)104, (byte)207, (byte)15), "Themed Style 1 - Accent 1");
        registerBuiltIn(5, new ClassType(676217466, (short)15701, (short)17155, (byte)191, (byte)128, (byte)100, (byte)85, (byte)3, (byte)110, (byte)29, (byte)231), "Themed Style 1 - Accent 2");
        registerBuiltIn(6, new ClassType(1774683452, (short)21357, (short)19062, (byte)160, (byte)174, (byte)221, (byte)34, (byte)18, (byte)77, (byte)85, (byte)165), "Themed Style 1 - Accent 3");
        registerBuiltIn(7, new ClassType(2002635522, (short)39864, (short)18429, (byte)137, (byte)7, (byte)133, (byte)199, (byte)148, (byte)247, (byte)147, (byte)186), "Themed Style 1 - Accent 4");
        registerBuiltIn(8, new ClassType(896896951, (short)39621, (short)17746, (byte)138, (byte)83, (byte)201, (byte)24, (byte)5, (byte)229, (byte)71, (byte)250), "Themed Style 1 - Accent 5");
        registerBuiltIn(9, new ClassType(150700925, (short)51239, (short)20218, (byte)160, (byte)87, (byte)77, (byte)5, (byte)128, (byte)126, (byte)15, (byte)124), "Themed Style 1 - Accent 6");
        registerBuiltIn(10, new ClassType(1497392986, (short)46457, (short)17934, (byte)148, (byte)209, (byte)84, (byte)34, (byte)44, (byte)99, (byte)245, (byte)218), "No Style, Table Grid");
        // Entries written with a long first argument and int second and third arguments use a
        // different ClassType constructor from the int, short, short form in the surrounding
        // entries.
        registerBuiltIn(11, new ClassType(3507726802L, 40299, 18729, (short)-86, (short)45, (short)-14, (short)59, (short)94, (short)-24, (short)-53, (short)-25), "Themed Style 2 - Accent 1");
        registerBuiltIn(12, new ClassType(408960988, (short)58154, (short)19125, (byte)152, (byte)156, (byte)8, (byte)100, (byte)195, (byte)234, (byte)210, (byte)184), "Themed Style 2 - Accent 2");
        registerBuiltIn(13, new ClassType(812095992, (short)1886, (short)19002, (byte)-89, (byte)-10, (byte)127, (byte)-68, (byte)101, (byte)118, (byte)-15, (byte)-92), "Themed Style 2 - Accent 3");
        registerBuiltIn(14, new ClassType(3798585374L, 48178, 16457, (short)-76, (short)99, (short)92, (short)96, (short)-41, (short)-80, (short)-52, (short)-46), "Themed Style 2 - Accent 4");
        registerBuiltIn(15, new ClassType(847222715, (short)51251, (short)20407, (byte)189, (byte)229, (byte)63, (byte)112, (byte)117, (byte)3, (byte)70, (byte)144), "Themed Style 2 - Accent 5");
        registerBuiltIn(16, new ClassType(1670060117, (short)7029, (short)20414, (byte)147, (byte)12, (byte)57, (byte)139, (byte)168, (byte)194, (byte)83, (byte)198), "Themed Style 2 - Accent 6");
        registerBuiltIn(17, new ClassType(2642093765L, 16647, 20460, (short)-82, (short)-36, (short)23, (short)22, (short)-78, (short)80, (short)-95, (short)-17), "Light Style 1");
        registerBuiltIn(18, new ClassType(994810032, (short)24748, (short)17090, (byte)175, (byte)165, (byte)181, (byte)140, (byte)215, (byte)127, (byte)161, (byte)229), "Light Style 1 - Accent 1");
        registerBuiltIn(19, new ClassType(239066693, (short)44919, (short)19292, (byte)151, (byte)21, (byte)73, (byte)213, (byte)148, (byte)189, (byte)240, (byte)94), "Light Style 1 - Accent 2");
        registerBuiltIn(20, new ClassType(3229869795L, 64125, 19835, (short)-91, (short)-107, (short)-17, (short)-110, (short)37, (short)-81, (short)-22, (short)-126), "Light Style 1 - Accent 3");
        registerBuiltIn(21, new ClassType(3530621609L, 33552, 18277, (short)-87, (short)53, (short)-95, (short)-111, (short)27, (short)0, (short)-54, (short)85), "Light Style 1 - Accent 4");
        registerBuiltIn(22, new ClassType(1511069973, (short)-16842, (short)19969, (byte)-89, (byte)-27, (byte)4, (byte)-79, (byte)103, (byte)46, (byte)-83, (byte)50), "Light Style 2 - Accent 5");
        registerBuiltIn(23, new ClassType(1758605555, (short)53120, (short)18521, (byte)140, (byte)231, (byte)164, (byte)62, (byte)232, (byte)25, (byte)147, (byte)181), "Light Style 1 - Accent 6");
        registerBuiltIn(24, new ClassType(2123774420, (short)-7198, (short)19764, (byte)-110, (byte)-124, (byte)90, (byte)33, (byte)-107, (byte)-77, (byte)-48, (byte)-41), "Light Style 2");
        registerBuiltIn(25, new ClassType(1761685197, (short)20988, (short)16881, (byte)170, (byte)141, (byte)27, (byte)36, (byte)131, (byte)205, (byte)102, (byte)62), "Light Style 2 - Accent 1");
        registerBuiltIn(26, new ClassType(1921202178, (short)65265, (short)19577, (byte)141, (byte)93, (byte)20, (byte)207, (byte)30, (byte)175, (byte)152, (byte)217), "Light Style 2 - Accent 2");
        registerBuiltIn(27, new ClassType(4074660821L, 39290, 17990, (short)-93, (short)119, (short)71, (short)2, (short)103, (short)58, (short)114, (short)-115), "Light Style 2 - Accent 3");
        registerBuiltIn(28, new ClassType(4121631849L, 28379, 20468, (short)-104, (short)63, (short)24, (short)-67, (short)33, (short)-98, (short)-13, (short)34), "Medium Style 2 - Accent 3");
        registerBuiltIn(29, new ClassType(10574933, (short)34071, (short)17066, (byte)182, (byte)20, (byte)233, (byte)185, (byte)73, (byte)16, (byte)227, (byte)147), "Medium Style 2 - Accent 4");
        registerBuiltIn(30, new ClassType(2112980608, (short)57428, (short)16813, (byte)139, (byte)193, (byte)209, (byte)174, (byte)247, (byte)114, (byte)68, (byte)13), "Medium Style 2 - Accent 5");
        registerBuiltIn(31, new ClassType(2435615877L, 20976, 18718, (short)-105, (short)116, (short)57, (short)0, (short)-81, (short)-17, (short)15, (short)-41), "Light Style 2 - Accent 6");
        registerBuiltIn(32, new ClassType(388573742, (short)-3277, (short)17403, (byte)-106, (byte)33, (byte)92, (byte)-69, (byte)-25, (byte)-3, (byte)-51, (byte)-53), "Light Style 2 - Accent 4");
        registerBuiltIn(33, new ClassType(1634574864, (short)64347, (short)16728, (byte)181, (byte)224, (byte)254, (byte)183, (byte)51, (byte)244, (byte)25, (byte)186), "Light Style 3");
        registerBuiltIn(34, new ClassType(3163156374L, 36074, 18175, (short)-122, (short)-60, (short)76, (short)-32, (short)-25, (short)96, (short)-104, (short)2), "Light Style 3 - Accent 1");
        registerBuiltIn(35, new ClassType(568635044, (short)36346, (short)19081, (byte)135, (byte)235, (byte)73, (byte)195, (byte)38, (byte)98, (byte)175, (byte)224), "Medium Style 2 - Accent 2");
        registerBuiltIn(36, new ClassType(1570995584, (short)25652, (short)17616, (byte)160, (byte)40, (byte)27, (byte)34, (byte)166, (byte)150, (byte)0, (byte)111), "Light Style 3 - Accent 2");
        registerBuiltIn(37, new ClassType(2274996795L, 60547, 18054, (short)-77, (short)10, (short)81, (short)36, (short)19, (short)-75, (short)-26, (short)122), "Light Style 3 - Accent 3");
        registerBuiltIn(38, new ClassType(3976739558L, 18170, 19033, (short)-113, (short)-80, (short)-97, (short)-105, (short)-21, (short)16, (short)113, (short)-97), "Light Style 3 - Accent 4");
        registerBuiltIn(39, new ClassType(3183400297L, 18327, 19953, (short)-96, (short)-12, (short)106, (short)-85, (short)60, (short)-39, (short)-126, (short)-40), "Light Style 3 - Accent 5");
        registerBuiltIn(40, new ClassType(3903914796L, 59960, 20229, (short)-70, (short)13, (short)56, (short)-81, (short)-1, (short)-57, (short)-66, (short)-45), "Light Style 3 - Accent 6");
        registerBuiltIn(41, new ClassType(2034074063, (short)38130, (short)16410, (byte)186, (byte)87, (byte)146, (byte)245, (byte)167, (byte)178, (byte)208, (byte)197), "Medium Style 1");
        registerBuiltIn(42, new ClassType(3003234337L, 41471, 16759, (short)-82, (short)-25, (short)118, (short)-46, (short)18, (short)25, (short)26, (short)9), "Medium Style 1 - Accent 1");
        registerBuiltIn(43, new ClassType(2647325165L, 2012, 18961, (short)-115, (short)127, (short)87, (short)-77, (short)92, (short)37, (short)104, (short)46), "Medium Style 1 - Accent 2");
        registerBuiltIn(44, new ClassType(535606488, (short)56066, (short)19910, (byte)160, (byte)162, (byte)79, (byte)46, (byte)186, (byte)225, (byte)220, (byte)144), "Medium Style 1 - Accent 3");
        registerBuiltIn(45, new ClassType(504830259, (short)17945, (short)19985, (byte)154, (byte)63, (byte)247, (byte)96, (byte)141, (byte)247, (byte)95, (byte)128), "Medium Style 1 - Accent 4");
        registerBuiltIn(46, new ClassType(4206874403L, 15209, 18063, (short)-74, (short)-97, (short)-120, (short)-10, (short)-34, (short)106, (short)114, (short)-14), "Medium Style 1 - Accent 5");
        registerBuiltIn(47, new ClassType(279033301, (short)39833, (short)19509, (byte)164, (byte)34, (byte)41, (byte)146, (byte)116, (byte)200, (byte)118, (byte)99), "Medium Style 1 - Accent 6");
        registerBuiltIn(48, new ClassType(2468964368L, 43141, 19427, (short)-93, (short)-25, (short)109, (short)91, (short)-18, (short)-91, (short)-113, (short)53), "Medium Style 2 - Accent 6");
        registerBuiltIn(49, new ClassType(2395082293L, 41334, 16402, (short)-68, (short)94, (short)-109, (short)92, (short)-1, (short)-8, (short)112, (short)-114), "Medium Style 3");
        registerBuiltIn(50, new ClassType(1847977545, (short)16150, (short)19970, (byte)167, (byte)51, (byte)25, (byte)210, (byte)205, (byte)191, (byte)72, (byte)240), "Medium Style 3 - Accent 1");
        registerBuiltIn(51, new ClassType(2243831356L, 56279, 18976, (short)-69, (short)89, (short)-86, (short)-77, (short)10, (short)-54, (short)-90, (short)90), "Medium Style 3 - Accent 2");
        registerBuiltIn(52, new ClassType(3946073476L, 39675, 18814, (short)-93, (short)-109, (short)-36, (short)51, (short)107, (short)-95, (short)-99, (short)46), "Medium Style 3 - Accent 3");
        registerBuiltIn(53, new ClassType(3952488885L, 30962, 16841, (short)-122, (short)-101, (short)-97, (short)57, (short)6, (short)111, (short)-127, (short)4), "Medium Style 3 - Accent 4");
        registerBuiltIn(54, new ClassType(1958848675, (short)12394, (short)20151, (byte)166, (byte)177, (byte)79, (byte)126, (byte)14, (byte)185, (byte)197, (byte)214), "Medium Style 3 - Accent 5");
        registerBuiltIn(55, new ClassType(709395234, (short)-3398, (short)19291, (byte)-105, (byte)72, (byte)13, (byte)71, (byte)66, (byte)113, (byte)-128, (byte)-113), "Medium Style 3 - Accent 6");
        registerBuiltIn(56, new ClassType(3618389194L, 51095, 18577, (short)-66, (short)2, (short)-39, (short)78, (short)67, (short)66, (short)91, (short)120), "Medium Style 4");
        registerBuiltIn(57, new ClassType(1775180466, (short)6518, (short)17666, (byte)191, (byte)54, (byte)63, (byte)245, (byte)234, (byte)33, (byte)136, (byte)97), "Medium Style 4 - Accent 1");
        registerBuiltIn(58, new ClassType(2316335190L, 21844, 17147, (short)-80, (short)62, (short)57, (short)-11, (short)-37, (short)-61, (short)112, (short)-70), "Medium Style 4 - Accent 2");
        registerBuiltIn(59, new ClassType(84272111, (short)26602, (short)17259, (byte)-105, (byte)-78, (byte)1, (byte)36, (byte)-64, (byte)110, (byte)-67, (byte)36), "Medium Style 4 - Accent 3");
        registerBuiltIn(60, new ClassType(3299939690L, 14350, 20344, (short)-67, (short)-11, (short)-90, (short)6, (short)-88, (short)8, (short)59, (short)-7), "Medium Style 4 - Accent 4");
        registerBuiltIn(61, new ClassType(579046383, (short)35762, (short)17560, (byte)132, (byte)167, (byte)197, (byte)133, (byte)31, (byte)89, (byte)61, (byte)241), "Medium Style 4 - Accent 5");
        registerBuiltIn(62, new ClassType(383383150, (short)24249, (short)18562, (byte)-122, (byte)-5, (byte)-36, (byte)-65, (byte)53, (byte)-29, (byte)-61, (byte)-28), "Medium Style 4 - Accent 6");
        registerBuiltIn(63, new ClassType(3892530808L, 32605, 19502, (short)-77, (short)117, (short)-4, (short)100, (short)-78, (short)123, (short)-55, (short)23), "Dark Style 1");
        registerBuiltIn(64, new ClassType(308170870, (short)14352, (short)18397, (byte)183, (byte)159, (byte)103, (byte)77, (byte)122, (byte)212, (byte)12, (byte)1), "Dark Style 1 - Accent 1");
        registerBuiltIn(65, new ClassType(936281331, (short)10435, (short)17470, (byte)158, (byte)150, (byte)153, (byte)207, (byte)130, (byte)81, (byte)43, (byte)120), "Dark Style 1 - Accent 2");
        registerBuiltIn(66, new ClassType(3493087163L, 23911, 18795, (short)-114, (short)-121, (short)-27, (short)97, (short)7, (short)90, (short)-43, (short)92), "Dark Style 1 - Accent 3");
        registerBuiltIn(67, new ClassType(3911842292L, 19087, 17190, (short)-95, (short)-76, (short)34, (short)-124, (short)-105, (short)19, (short)-35, (short)-85), "Dark Style 1 - Accent 4");
        registerBuiltIn(68, new ClassType(2413052990L, 63881, 20420, (short)-96, (short)-56, (short)-43, (short)-94, (short)-81, (short)31, (short)57, (short)11), "Dark Style 1 - Accent 5");
        registerBuiltIn(69, new ClassType(2942330963L, 30321, 18794, (short)-114, (short)79, (short)-33, (short)113, (short)-8, (short)-20, (short)-111, (short)-117), "Dark Style 1 - Accent 6");
        registerBuiltIn(70, new ClassType(1375908042, (short)64596, (short)17558, (byte)139, (byte)202, (byte)94, (byte)246, (byte)106, (byte)129, (byte)141, (byte)41), "Dark Style 2");
        registerBuiltIn(71, new ClassType(107000840, (short)46031, (short)19092, (byte)133, (byte)252, (byte)43, (byte)30, (byte)10, (byte)69, (byte)244, (byte)162), "Dark Style 2 - Accent 1/Accent 2");
        registerBuiltIn(72, new ClassType(2448145356L, 56018, 17820, (short)-66, (short)46, (short)-10, (short)-34, (short)53, (short)-49, (short)-102, (short)40), "Dark Style 2 - Accent 3/Accent 4");
        registerBuiltIn(73, new ClassType(1190695081, (short)10247, (short)20155, (byte)-72, (byte)29, (byte)-78, (byte)-86, (byte)120, (byte)-20, (byte)127, (byte)57), "Dark Style 2 - Accent 5/Accent 6");
        registerBuiltIn(74, new ClassType(1607530577, (short)-5030, (short)19768, (byte)-80, (byte)-83, (byte)-128, (byte)-109, (byte)-20, (byte)16, (byte)-13, (byte)56), "Light Style 1 - Accent 5");
    }

    /**
     * Writes the same normalized key into both maps so the guid lookup and the index lookup stay
     * mirror images; the name argument is not stored in either map.
     */
    private static void registerBuiltIn(int index, ClassType guid, String name)
    {
        indexByGuid.addItem(guid.getGuid(), index);
        guidByIndex.addItem(index, guid.getGuid());
    }

    /** 
     Returns an enumerator that iterates through a collection.

     @return An enumerator that can be used to iterate through the collection.
    */
    @Override
    public final IGenericEnumerator<TableStyleData> iterator()
    {
        // Only the items in styleList are enumerated, so built-in styles returned by
        // getStyleByGuid show up here only if they were added to that list.
        return getStyleList().getItems().iterator();
    }

    /**
     * Registers a style in both stores, the keyed dictionary for getStyleByGuid and the ordered
     * list for iterator(), so the two stay consistent; the key comes from the style's own data id
     * rather than from a separate argument.
     */
    final void addStyle(TableStyleData style)
    {
        stylesByGuid.addItem(style.getData().getId().getGuid(), style);
        getStyleList().getItems().addItem(style);
    }

    /** 
     Creates the new table style.
     
     @param id The identifier.
     
     @param name The name.
     
     @return Created style.
    */
    public final TableStyleData createStyle(ClassType id, String name)
    {
        // The style is built from the normalized guid, and addStyle later reads the key back from
        // the style's data, so the same guid value is used for construction and for registration.
        TableStyleData style = new TableStyleData(this, id.getGuid(), name);
        // Registering immediately means the returned style is both found by getStyleByGuid and
        // yielded by the enumerator, and it takes precedence over any built-in style with the same
        // guid.
        addStyle(style);
        return style;
    }
}
