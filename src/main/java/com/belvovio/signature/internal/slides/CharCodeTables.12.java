/*
 * Builds six lists of integer codes from literals, one list per static method, with no fields and
 * no state shared between calls. Each method makes a new list, adds its values in ascending order
 * with no repeats, and returns it, so a caller may change the result without affecting later
 * calls. The lists overlap: 13249, 13252 and 14175 appear in all six. The values that the long
 * list adds beyond the short list are exactly the values that the big list skips inside its dense
 * run. The methods are independent, so they can be called in any order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Builds fixed lists of integer codes.
 */
class CharCodeTables {

    /**
     * Returns 643 codes in strictly ascending order: 13249 and 13252, then the range 13525 to
     * 14172 with nine values skipped, then 14175 and 14179. The count is 648 values in the range,
     * minus the 9 skipped, plus the 4 values outside it. Keeping the order and the gaps intact
     * matters wherever a caller depends on which exact values are present.
     */
    static List<Integer> getAllCodes(){
        // A fresh list is built on every call, so no caller ever sees another caller's edits; the
        // cost is rebuilding all 643 entries each time.
        List<Integer> array = new List<Integer>();
        // This line starts with the two low values, 13249 and 13252, and then begins the dense run
        // at 13525. It skips 13536, which is the only skipped value in the run that the long list
        // does not contain either.
        array.addItem(13249); array.addItem(13252); array.addItem(13525); array.addItem(13526); array.addItem(13527); array.addItem(13528); array.addItem(13529); array.addItem(13530); array.addItem(13531); array.addItem(13532); array.addItem(13533); array.addItem(13534); array.addItem(13535); array.addItem(13537); array.addItem(13538); array.addItem(13539);
        // This line holds 15 values rather than 16 because 13550 is skipped; 13550 is one of the
        // values that the long list adds beyond the short list.
        array.addItem(13540); array.addItem(13541); array.addItem(13542); array.addItem(13543); array.addItem(13544); array.addItem(13545); array.addItem(13546); array.addItem(13547); array.addItem(13548); array.addItem(13549); array.addItem(13551); array.addItem(13552); array.addItem(13553); array.addItem(13554); array.addItem(13555);
        // The gaps grow closer together here: 13556, 13558, 13561 and 13564 are each skipped, and
        // each of them appears in the long list instead.
        array.addItem(13557); array.addItem(13559); array.addItem(13560); array.addItem(13562); array.addItem(13563); array.addItem(13565); array.addItem(13566); array.addItem(13567); array.addItem(13568); array.addItem(13569); array.addItem(13570); array.addItem(13571); array.addItem(13572); array.addItem(13573); array.addItem(13574); array.addItem(13575);
        // From here the lines hold 16 consecutive values each, so a value can be found by counting
        // across from the first number on the line.
        array.addItem(13576); array.addItem(13577); array.addItem(13578); array.addItem(13579); array.addItem(13580); array.addItem(13581); array.addItem(13582); array.addItem(13583); array.addItem(13584); array.addItem(13585); array.addItem(13586); array.addItem(13587); array.addItem(13588); array.addItem(13589); array.addItem(13590); array.addItem(13591);
        array.addItem(13592); array.addItem(13593); array.addItem(13594); array.addItem(13595); array.addItem(13596); array.addItem(13597); array.addItem(13598); array.addItem(13599); array.addItem(13600); array.addItem(13601); array.addItem(13602); array.addItem(13603); array.addItem(13604); array.addItem(13605); array.addItem(13606); array.addItem(13607);
        array.addItem(13608); array.addItem(13609); array.addItem(13610); array.addItem(13611); array.addItem(13612); array.addItem(13613); array.addItem(13614); array.addItem(13615); array.addItem(13616); array.addItem(13617); array.addItem(13618); array.addItem(13619); array.addItem(13620); array.addItem(13621); array.addItem(13622); array.addItem(13623);
        array.addItem(13624); array.addItem(13625); array.addItem(13626); array.addItem(13627); array.addItem(13628); array.addItem(13629); array.addItem(13630); array.addItem(13631); array.addItem(13632); array.addItem(13633); array.addItem(13634); array.addItem(13635); array.addItem(13636); array.addItem(13637); array.addItem(13638); array.addItem(13639);
        array.addItem(13640); array.addItem(13641); array.addItem(13642); array.addItem(13643); array.addItem(13644); array.addItem(13645); array.addItem(13646); array.addItem(13647); array.addItem(13648); array.addItem(13649); array.addItem(13650); array.addItem(13651); array.addItem(13652); array.addItem(13653); array.addItem(13654); array.addItem(13655);
        array.addItem(13656); array.addItem(13657); array.addItem(13658); array.addItem(13659); array.addItem(13660); array.addItem(13661); array.addItem(13662); array.addItem(13663); array.addItem(13664); array.addItem(13665); array.addItem(13666); array.addItem(13667); array.addItem(13668); array.addItem(13669); array.addItem(13670); array.addItem(13671);
        array.addItem(13672); array.addItem(13673); array.addItem(13674); array.addItem(13675); array.addItem(13676); array.addItem(13677); array.addItem(13678); array.addItem(13679); array.addItem(13680); array.addItem(13681); array.addItem(13682); array.addItem(13683); array.addItem(13684); array.addItem(13685); array.addItem(13686); array.addItem(13687);
        // 13689 is skipped between 13688 and 13690; it is one of the extra values in the long
        // list.
        array.addItem(13688); array.addItem(13690); array.addItem(13691); array.addItem(13692); array.addItem(13693); array.addItem(13694); array.addItem(13695); array.addItem(13696); array.addItem(13697); array.addItem(13698); array.addItem(13699); array.addItem(13700); array.addItem(13701); array.addItem(13702); array.addItem(13703); array.addItem(13704);
        // Consecutive runs of 16 resume and continue to the line that skips 14053.
        array.addItem(13705); array.addItem(13706); array.addItem(13707); array.addItem(13708); array.addItem(13709); array.addItem(13710); array.addItem(13711); array.addItem(13712); array.addItem(13713); array.addItem(13714); array.addItem(13715); array.addItem(13716); array.addItem(13717); array.addItem(13718); array.addItem(13719); array.addItem(13720);
        array.addItem(13721); array.addItem(13722); array.addItem(13723); array.addItem(13724); array.addItem(13725); array.addItem(13726); array.addItem(13727); array.addItem(13728); array.addItem(13729); array.addItem(13730); array.addItem(13731); array.addItem(13732); array.addItem(13733); array.addItem(13734); array.addItem(13735); array.addItem(13736);
        array.addItem(13737); array.addItem(13738); array.addItem(13739); array.addItem(13740); array.addItem(13741); array.addItem(13742); array.addItem(13743); array.addItem(13744); array.addItem(13745); array.addItem(13746); array.addItem(13747); array.addItem(13748); array.addItem(13749); array.addItem(13750); array.addItem(13751); array.addItem(13752);
        array.addItem(13753); array.addItem(13754); array.addItem(13755); array.addItem(13756); array.addItem(13757); array.addItem(13758); array.addItem(13759); array.addItem(13760); array.addItem(13761); array.addItem(13762); array.addItem(13763); array.addItem(13764); array.addItem(13765); array.addItem(13766); array.addItem(13767); array.addItem(13768);
        array.addItem(13769); array.addItem(13770); array.addItem(13771); array.addItem(13772); array.addItem(13773); array.addItem(13774); array.addItem(13775); array.addItem(13776); array.addItem(13777); array.addItem(13778); array.addItem(13779); array.addItem(13780); array.addItem(13781); array.addItem(13782); array.addItem(13783); array.addItem(13784);
        array.addItem(13785); array.addItem(13786); array.addItem(13787); array.addItem(13788); array.addItem(13789); array.addItem(13790); array.addItem(13791); array.addItem(13792); array.addItem(13793); array.addItem(13794); array.addItem(13795); array.addItem(13796); array.addItem(13797); array.addItem(13798); array.addItem(13799); array.addItem(13800);
        array.addItem(13801); array.addItem(13802); array.addItem(13803); array.addItem(13804); array.addItem(13805); array.addItem(13806); array.addItem(13807); array.addItem(13808); array.addItem(13809); array.addItem(13810); array.addItem(13811); array.addItem(13812); array.addItem(13813); array.addItem(13814); array.addItem(13815); array.addItem(13816);
        array.addItem(13817); array.addItem(13818); array.addItem(13819); array.addItem(13820); array.addItem(13821); array.addItem(13822); array.addItem(13823); array.addItem(13824); array.addItem(13825); array.addItem(13826); array.addItem(13827); array.addItem(13828); array.addItem(13829); array.addItem(13830); array.addItem(13831); array.addItem(13832);
        array.addItem(13833); array.addItem(13834); array.addItem(13835); array.addItem(13836); array.addItem(13837); array.addItem(13838); array.addItem(13839); array.addItem(13840); array.addItem(13841); array.addItem(13842); array.addItem(13843); array.addItem(13844); array.addItem(13845); array.addItem(13846); array.addItem(13847); array.addItem(13848);
        array.addItem(13849); array.addItem(13850); array.addItem(13851); array.addItem(13852); array.addItem(13853); array.addItem(13854); array.addItem(13855); array.addItem(13856); array.addItem(13857); array.addItem(13858); array.addItem(13859); array.addItem(13860); array.addItem(13861); array.addItem(13862); array.addItem(13863); array.addItem(13864);
        array.addItem(13865); array.addItem(13866); array.addItem(13867); array.addItem(13868); array.addItem(13869); array.addItem(13870); array.addItem(13871); array.addItem(13872); array.addItem(13873); array.addItem(13874); array.addItem(13875); array.addItem(13876); array.addItem(13877); array.addItem(13878); array.addItem(13879); array.addItem(13880);
        array.addItem(13881); array.addItem(13882); array.addItem(13883); array.addItem(13884); array.addItem(13885); array.addItem(13886); array.addItem(13887); array.addItem(13888); array.addItem(13889); array.addItem(13890); array.addItem(13891); array.addItem(13892); array.addItem(13893); array.addItem(13894); array.addItem(13895); array.addItem(13896);
        array.addItem(13897); array.addItem(13898); array.addItem(13899); array.addItem(13900); array.addItem(13901); array.addItem(13902); array.addItem(13903); array.addItem(13904); array.addItem(13905); array.addItem(13906); array.addItem(13907); array.addItem(13908); array.addItem(13909); array.addItem(13910); array.addItem(13911); array.addItem(13912);
        array.addItem(13913); array.addItem(13914); array.addItem(13915); array.addItem(13916); array.addItem(13917); array.addItem(13918); array.addItem(13919); array.addItem(13920); array.addItem(13921); array.addItem(13922); array.addItem(13923); array.addItem(13924); array.addItem(13925); array.addItem(13926); array.addItem(13927); array.addItem(13928);
        array.addItem(13929); array.addItem(13930); array.addItem(13931); array.addItem(13932); array.addItem(13933); array.addItem(13934); array.addItem(13935); array.addItem(13936); array.addItem(13937); array.addItem(13938); array.addItem(13939); array.addItem(13940); array.addItem(13941); array.addItem(13942); array.addItem(13943); array.addItem(13944);
        array.addItem(13945); array.addItem(13946); array.addItem(13947); array.addItem(13948); array.addItem(13949); array.addItem(13950); array.addItem(13951); array.addItem(13952); array.addItem(13953); array.addItem(13954); array.addItem(13955); array.addItem(13956); array.addItem(13957); array.addItem(13958); array.addItem(13959); array.addItem(13960);
        array.addItem(13961); array.addItem(13962); array.addItem(13963); array.addItem(13964); array.addItem(13965); array.addItem(13966); array.addItem(13967); array.addItem(13968); array.addItem(13969); array.addItem(13970); array.addItem(13971); array.addItem(13972); array.addItem(13973); array.addItem(13974); array.addItem(13975); array.addItem(13976);
        array.addItem(13977); array.addItem(13978); array.addItem(13979); array.addItem(13980); array.addItem(13981); array.addItem(13982); array.addItem(13983); array.addItem(13984); array.addItem(13985); array.addItem(13986); array.addItem(13987); array.addItem(13988); array.addItem(13989); array.addItem(13990); array.addItem(13991); array.addItem(13992);
        array.addItem(13993); array.addItem(13994); array.addItem(13995); array.addItem(13996); array.addItem(13997); array.addItem(13998); array.addItem(13999); array.addItem(14000); array.addItem(14001); array.addItem(14002); array.addItem(14003); array.addItem(14004); array.addItem(14005); array.addItem(14006); array.addItem(14007); array.addItem(14008);
        array.addItem(14009); array.addItem(14010); array.addItem(14011); array.addItem(14012); array.addItem(14013); array.addItem(14014); array.addItem(14015); array.addItem(14016); array.addItem(14017); array.addItem(14018); array.addItem(14019); array.addItem(14020); array.addItem(14021); array.addItem(14022); array.addItem(14023); array.addItem(14024);
        array.addItem(14025); array.addItem(14026); array.addItem(14027); array.addItem(14028); array.addItem(14029); array.addItem(14030); array.addItem(14031); array.addItem(14032); array.addItem(14033); array.addItem(14034); array.addItem(14035); array.addItem(14036); array.addItem(14037); array.addItem(14038); array.addItem(14039); array.addItem(14040);
        // 14053 is skipped between 14052 and 14054, which keeps this line at 16 entries; 14053 is
        // again found only in the long list.
        array.addItem(14041); array.addItem(14042); array.addItem(14043); array.addItem(14044); array.addItem(14045); array.addItem(14046); array.addItem(14047); array.addItem(14048); array.addItem(14049); array.addItem(14050); array.addItem(14051); array.addItem(14052); array.addItem(14054); array.addItem(14055); array.addItem(14056); array.addItem(14057);
        array.addItem(14058); array.addItem(14059); array.addItem(14060); array.addItem(14061); array.addItem(14062); array.addItem(14063); array.addItem(14064); array.addItem(14065); array.addItem(14066); array.addItem(14067); array.addItem(14068); array.addItem(14069); array.addItem(14070); array.addItem(14071); array.addItem(14072); array.addItem(14073);
        array.addItem(14074); array.addItem(14075); array.addItem(14076); array.addItem(14077); array.addItem(14078); array.addItem(14079); array.addItem(14080); array.addItem(14081); array.addItem(14082); array.addItem(14083); array.addItem(14084); array.addItem(14085); array.addItem(14086); array.addItem(14087); array.addItem(14088); array.addItem(14089);
        array.addItem(14090); array.addItem(14091); array.addItem(14092); array.addItem(14093); array.addItem(14094); array.addItem(14095); array.addItem(14096); array.addItem(14097); array.addItem(14098); array.addItem(14099); array.addItem(14100); array.addItem(14101); array.addItem(14102); array.addItem(14103); array.addItem(14104); array.addItem(14105);
        // 14118 is skipped between 14117 and 14119; it is the last gap in the dense run before the
        // tail.
        array.addItem(14106); array.addItem(14107); array.addItem(14108); array.addItem(14109); array.addItem(14110); array.addItem(14111); array.addItem(14112); array.addItem(14113); array.addItem(14114); array.addItem(14115); array.addItem(14116); array.addItem(14117); array.addItem(14119); array.addItem(14120); array.addItem(14121); array.addItem(14122);
        array.addItem(14123); array.addItem(14124); array.addItem(14125); array.addItem(14126); array.addItem(14127); array.addItem(14128); array.addItem(14129); array.addItem(14130); array.addItem(14131); array.addItem(14132); array.addItem(14133); array.addItem(14134); array.addItem(14135); array.addItem(14136); array.addItem(14137); array.addItem(14138);
        array.addItem(14139); array.addItem(14140); array.addItem(14141); array.addItem(14142); array.addItem(14143); array.addItem(14144); array.addItem(14145); array.addItem(14146); array.addItem(14147); array.addItem(14148); array.addItem(14149); array.addItem(14150); array.addItem(14151); array.addItem(14152); array.addItem(14153); array.addItem(14154);
        array.addItem(14155); array.addItem(14156); array.addItem(14157); array.addItem(14158); array.addItem(14159); array.addItem(14160); array.addItem(14161); array.addItem(14162); array.addItem(14163); array.addItem(14164); array.addItem(14165); array.addItem(14166); array.addItem(14167); array.addItem(14168); array.addItem(14169); array.addItem(14170);
        // The run ends at 14172. The tail skips 14173 and 14174 and adds 14175 and 14179; 14175 is
        // the one code common to the tail of every list.
        array.addItem(14171); array.addItem(14172); array.addItem(14175); array.addItem(14179);
        // The list is returned with no further sorting or filtering, so its order is the order of
        // the addItem calls above.
        return array;
    }

    /**
     * Returns 12 codes in ascending order. Every one of them also appears in the long list, so
     * this list is a strict subset of that one.
     */
    static List<Integer> getShortCodes(){
        // Like every builder here, it makes a new list per call instead of caching one instance.
        List<Integer> array = new List<Integer>();
        // These are the 12 values that the short and long lists share. Only 13249, 13252 and 14175
        // also appear in the big list; the rest, such as 13248, 13515 and 14181, fall outside its
        // run or in its tail gaps.
        array.addItem(13248); array.addItem(13249); array.addItem(13251); array.addItem(13252); array.addItem(13515); array.addItem(13523); array.addItem(13524); array.addItem(14174); array.addItem(14175); array.addItem(14176); array.addItem(14180); array.addItem(14181);
        return array;
    }

    /**
     * Returns 21 codes: the 12 codes of the short list plus nine more, kept in one ascending
     * sequence rather than appended at the end.
     */
    static List<Integer> getLongCodes(){
        List<Integer> array = new List<Integer>();
        // The first seven values match the short list. After them, 13550, 13556, 13558, 13561,
        // 13564 and 13689 follow; these are six of the nine values that the big list skips.
        array.addItem(13248); array.addItem(13249); array.addItem(13251); array.addItem(13252); array.addItem(13515); array.addItem(13523); array.addItem(13524); array.addItem(13550); array.addItem(13556); array.addItem(13558); array.addItem(13561); array.addItem(13564); array.addItem(13689);
        // 14053, 14118 and 14173 finish the nine extra codes, and 14174 through 14181 close the
        // list exactly as the short list ends. So 12 shared values plus 9 extra values give 21.
        array.addItem(14053); array.addItem(14118); array.addItem(14173); array.addItem(14174); array.addItem(14175); array.addItem(14176); array.addItem(14180); array.addItem(14181);
        return array;
    }

    /**
     * Returns seven codes. The preview list holds these same seven plus one more.
     */
    static List<Integer> getCompactCodes(){
        List<Integer> array = new List<Integer>();
        // 13256, 13517, 13519 and 13522 appear here and in the preview list only. 13249, 13252 and
        // 14175 are the three values present in every list.
        array.addItem(13249); array.addItem(13252); array.addItem(13256); array.addItem(13517); array.addItem(13519); array.addItem(13522); array.addItem(14175);
        return array;
    }

    /**
     * Returns eight codes: the seven compact codes plus 14174, kept in ascending order.
     */
    static List<Integer> getPreviewCodes(){
        List<Integer> array = new List<Integer>();
        // 14174 sits just before 14175, so the order stays ascending. 14174 is also in the short
        // and long lists but not in the big list.
        array.addItem(13249); array.addItem(13252); array.addItem(13256); array.addItem(13517); array.addItem(13519); array.addItem(13522); array.addItem(14174); array.addItem(14175);
        return array;
    }

    /**
     * Returns seven codes, and no list other than the big list shares its first value range
     * exactly. Four of them, 13257, 13514, 13521 and 14178, appear in no other list.
     */
    static List<Integer> getSimpleCodes(){
        List<Integer> array = new List<Integer>();
        // Only 13249, 13252 and 14175 appear elsewhere; they are the codes common to all six
        // lists. 14178 falls in the tail gap of the big list, between 14175 and 14179.
        array.addItem(13249); array.addItem(13252); array.addItem(13257); array.addItem(13514); array.addItem(13521); array.addItem(14175); array.addItem(14178);
        // As in the other builders, the result is a new list, so editing it cannot change what the
        // next call returns.
        return array;
    }

}
