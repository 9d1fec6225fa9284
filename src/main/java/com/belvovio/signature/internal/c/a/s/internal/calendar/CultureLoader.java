/*
 * Maps integer culture ids to calendar handler objects, and loads each id's formatting data on
 * demand from an XML entry in a bundled resource archive. The static initializer fills four lookup
 * tables once, when the class loads. After that, getHandler, getHandlers and getSpecificLcid only
 * read those tables. getCultureInfo checks a locked cache and, on a miss, passes through
 * loadCultureDocument, parseDocument and parseCultureInfo. parseCultureInfo hands the
 * DateTimeFormat and NumberFormat sections to parseDateTimeFormat and parseNumberFormat. Those two
 * build their values with the small DOM helpers getElementText, getElementTexts, getElementInts,
 * parseStandardPatterns and getNodeText. Only cultureCache is written after class initialization,
 * and every access to it happens under its own monitor.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendar;

import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.Calendar2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CalendarHandler;
import com.belvovio.signature.internal.c.a.s.internal.calendars.FlagHandler;
import com.belvovio.signature.internal.c.a.s.internal.calendars.HijriCalendar;
import com.belvovio.signature.internal.c.a.s.internal.calendars.JapaneseCalendar;
import com.belvovio.signature.internal.c.a.s.internal.calendars.SpecialHandler;
import com.belvovio.signature.internal.c.a.s.internal.calendars.TaiwanCalendar;
import com.belvovio.signature.internal.c.a.s.internal.calendars.TextHandler;
import com.belvovio.signature.internal.c.a.s.internal.calendars.ThaiBuddhistCalendar;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.core.resources.ResourceEntry;
import com.belvovio.signature.internal.c.a.s.ms.core.resources.ResourceLookup;
import com.belvovio.signature.internal.c.a.s.ms.core.resources.ResourcesLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads culture data from the bundled pattern resources and maps LCIDs to their calendars.
 */
public final class CultureLoader {
    /**
     * Holds parsed culture data keyed by the id passed to getCultureInfo, not by the LCID
     * attribute read from the file. It doubles as the lock object, so every read or write of it
     * must stay inside a synchronized (cultureCache) block.
     */
    private static final HashMap<Integer, FormatOptions> cultureCache;
    /**
     * One handler instance per id, created once in the static block. getHandler returns that same
     * instance to every caller on every thread, so the objects stored here are shared for the life
     * of the class.
     */
    private static final HashMap<Integer, Calendar2> handlers;
    /**
     * An ordered array of handler instances per id. getHandlers returns the stored array itself,
     * so the array and its elements are shared by all callers, and the order written below is the
     * order they receive.
     */
    private static final HashMap<Integer, Calendar2[]> handlerChains;
    /**
     * Maps an id to another id in the same numbering, filled only in the static block. Following
     * it repeatedly settles on a fixed point: 2074 leads to 31770, then 127, and 127 maps to
     * itself.
     */
    private static final HashMap<Integer, Integer> lcidNeutral;
    /**
     * Maps a short id to a longer one, the reverse direction of lcidNeutral for most short keys.
     * Unlike the other tables it is not final, but the shown code assigns it only once, in the
     * static initializer.
     */
    private static HashMap<Integer, Integer> lcidSpecific;

    static {
        // The maps are created before any put, inside the same static block. The JVM completes
        // class initialization before any other thread can use the class. As a result, readers of
        // the handler tables see the fully filled maps without locking, as long as nothing writes
        // to them later.
        cultureCache = new HashMap<>();
        handlers = new HashMap<>();
        handlerChains = new HashMap<>();
        lcidNeutral = new HashMap<>();
        lcidSpecific = new HashMap<>();
        //Initialize CultureInfo handlers
        handlers.put(1, new HijriCalendar());
        // Most ids get FlagHandler(1). The exceptions in this table are HijriCalendar at 1, 101,
        // 1025 and 1125, ThaiBuddhistCalendar at 30 and 1054, and FlagHandler(12) at 41 and 1065.
        // Gaps such as 23, 40 and 46 have no entry, so getHandler falls back to a new
        // FlagHandler() for them.
        handlers.put(2, new FlagHandler(1));
        handlers.put(3, new FlagHandler(1));
        handlers.put(4, new FlagHandler(1));
        handlers.put(5, new FlagHandler(1));
        handlers.put(6, new FlagHandler(1));
        handlers.put(7, new FlagHandler(1));
        handlers.put(8, new FlagHandler(1));
        handlers.put(9, new FlagHandler(1));
        handlers.put(10, new FlagHandler(1));
        handlers.put(11, new FlagHandler(1));
        handlers.put(12, new FlagHandler(1));
        handlers.put(13, new FlagHandler(1));
        handlers.put(14, new FlagHandler(1));
        handlers.put(15, new FlagHandler(1));
        handlers.put(16, new FlagHandler(1));
        handlers.put(17, new FlagHandler(1));
        handlers.put(18, new FlagHandler(1));
        handlers.put(19, new FlagHandler(1));
        handlers.put(20, new FlagHandler(1));
        handlers.put(21, new FlagHandler(1));
        handlers.put(22, new FlagHandler(1));
        handlers.put(24, new FlagHandler(1));
        handlers.put(25, new FlagHandler(1));
        handlers.put(26, new FlagHandler(1));
        handlers.put(27, new FlagHandler(1));
        handlers.put(28, new FlagHandler(1));
        handlers.put(29, new FlagHandler(1));
        // ThaiBuddhistCalendar replaces the usual FlagHandler(1) here, and again at 1054. The
        // handlerChains entries for both ids list a ThaiBuddhistCalendar first, followed by
        // FlagHandler(1).
        handlers.put(30, new ThaiBuddhistCalendar());
        handlers.put(31, new FlagHandler(1));
        handlers.put(32, new FlagHandler(1));
        handlers.put(33, new FlagHandler(1));
        handlers.put(34, new FlagHandler(1));
        handlers.put(35, new FlagHandler(1));
        handlers.put(36, new FlagHandler(1));
        handlers.put(37, new FlagHandler(1));
        handlers.put(38, new FlagHandler(1));
        handlers.put(39, new FlagHandler(1));
        // FlagHandler(12) instead of FlagHandler(1), as at 1065. The handlerChains arrays for 41
        // and 1065 also begin with FlagHandler(12), so the single handler and the head of the
        // chain are built the same way for these ids.
        handlers.put(41, new FlagHandler(12));
        handlers.put(42, new FlagHandler(1));
        handlers.put(43, new FlagHandler(1));
        handlers.put(44, new FlagHandler(1));
        handlers.put(45, new FlagHandler(1));
        handlers.put(47, new FlagHandler(1));
        handlers.put(54, new FlagHandler(1));
        handlers.put(55, new FlagHandler(1));
        handlers.put(56, new FlagHandler(1));
        handlers.put(57, new FlagHandler(1));
        handlers.put(62, new FlagHandler(1));
        handlers.put(63, new FlagHandler(1));
        handlers.put(64, new FlagHandler(1));
        handlers.put(65, new FlagHandler(1));
        handlers.put(67, new FlagHandler(1));
        handlers.put(68, new FlagHandler(1));
        handlers.put(70, new FlagHandler(1));
        handlers.put(71, new FlagHandler(1));
        handlers.put(73, new FlagHandler(1));
        handlers.put(74, new FlagHandler(1));
        handlers.put(75, new FlagHandler(1));
        handlers.put(78, new FlagHandler(1));
        handlers.put(79, new FlagHandler(1));
        handlers.put(80, new FlagHandler(1));
        handlers.put(86, new FlagHandler(1));
        handlers.put(87, new FlagHandler(1));
        handlers.put(90, new FlagHandler(1));
        // HijriCalendar again, matching ids 1, 1025 and 1125. Their chains all start with a
        // HijriCalendar as well, each one a separate instance from the one stored here.
        handlers.put(101, new HijriCalendar());
        handlers.put(127, new FlagHandler(1));
        handlers.put(1025, new HijriCalendar());
        handlers.put(1026, new FlagHandler(1));
        handlers.put(1027, new FlagHandler(1));
        handlers.put(1028, new FlagHandler(1));
        handlers.put(1029, new FlagHandler(1));
        handlers.put(1030, new FlagHandler(1));
        handlers.put(1031, new FlagHandler(1));
        handlers.put(1032, new FlagHandler(1));
        handlers.put(1033, new FlagHandler(1));
        handlers.put(1035, new FlagHandler(1));
        handlers.put(1036, new FlagHandler(1));
        handlers.put(1037, new FlagHandler(1));
        handlers.put(1038, new FlagHandler(1));
        handlers.put(1039, new FlagHandler(1));
        handlers.put(1040, new FlagHandler(1));
        handlers.put(1041, new FlagHandler(1));
        handlers.put(1042, new FlagHandler(1));
        handlers.put(1043, new FlagHandler(1));
        handlers.put(1044, new FlagHandler(1));
        handlers.put(1045, new FlagHandler(1));
        handlers.put(1046, new FlagHandler(1));
        handlers.put(1048, new FlagHandler(1));
        handlers.put(1049, new FlagHandler(1));
        handlers.put(1050, new FlagHandler(1));
        handlers.put(1051, new FlagHandler(1));
        handlers.put(1052, new FlagHandler(1));
        handlers.put(1053, new FlagHandler(1));
        handlers.put(1054, new ThaiBuddhistCalendar());
        handlers.put(1055, new FlagHandler(1));
        handlers.put(1056, new FlagHandler(1));
        handlers.put(1057, new FlagHandler(1));
        handlers.put(1058, new FlagHandler(1));
        handlers.put(1059, new FlagHandler(1));
        handlers.put(1060, new FlagHandler(1));
        handlers.put(1061, new FlagHandler(1));
        handlers.put(1062, new FlagHandler(1));
        handlers.put(1063, new FlagHandler(1));
        handlers.put(1065, new FlagHandler(12));
        handlers.put(1066, new FlagHandler(1));
        handlers.put(1067, new FlagHandler(1));
        handlers.put(1068, new FlagHandler(1));
        handlers.put(1069, new FlagHandler(1));
        handlers.put(1071, new FlagHandler(1));
        handlers.put(1078, new FlagHandler(1));
        handlers.put(1079, new FlagHandler(1));
        handlers.put(1080, new FlagHandler(1));
        handlers.put(1081, new FlagHandler(1));
        handlers.put(1086, new FlagHandler(1));
        handlers.put(1087, new FlagHandler(1));
        handlers.put(1088, new FlagHandler(1));
        handlers.put(1089, new FlagHandler(1));
        handlers.put(1091, new FlagHandler(1));
        handlers.put(1092, new FlagHandler(1));
        handlers.put(1094, new FlagHandler(1));
        handlers.put(1095, new FlagHandler(1));
        handlers.put(1097, new FlagHandler(1));
        handlers.put(1098, new FlagHandler(1));
        handlers.put(1099, new FlagHandler(1));
        handlers.put(1102, new FlagHandler(1));
        handlers.put(1103, new FlagHandler(1));
        handlers.put(1104, new FlagHandler(1));
        handlers.put(1110, new FlagHandler(1));
        handlers.put(1111, new FlagHandler(1));
        handlers.put(1114, new FlagHandler(1));
        handlers.put(1125, new HijriCalendar());
        handlers.put(2049, new FlagHandler(1));
        handlers.put(2052, new FlagHandler(1));
        handlers.put(2055, new FlagHandler(1));
        handlers.put(2057, new FlagHandler(1));
        handlers.put(2058, new FlagHandler(1));
        handlers.put(2060, new FlagHandler(1));
        handlers.put(2064, new FlagHandler(1));
        handlers.put(2067, new FlagHandler(1));
        handlers.put(2068, new FlagHandler(1));
        handlers.put(2070, new FlagHandler(1));
        handlers.put(2074, new FlagHandler(1));
        handlers.put(2077, new FlagHandler(1));
        handlers.put(2092, new FlagHandler(1));
        handlers.put(2110, new FlagHandler(1));
        handlers.put(2115, new FlagHandler(1));
        handlers.put(3073, new FlagHandler(1));
        handlers.put(3076, new FlagHandler(1));
        handlers.put(3079, new FlagHandler(1));
        handlers.put(3081, new FlagHandler(1));
        handlers.put(3082, new FlagHandler(1));
        handlers.put(3084, new FlagHandler(1));
        handlers.put(3098, new FlagHandler(1));
        handlers.put(4097, new FlagHandler(1));
        handlers.put(4100, new FlagHandler(1));
        handlers.put(4103, new FlagHandler(1));
        handlers.put(4105, new FlagHandler(1));
        handlers.put(4106, new FlagHandler(1));
        handlers.put(4108, new FlagHandler(1));
        handlers.put(5121, new FlagHandler(1));
        handlers.put(5124, new FlagHandler(1));
        handlers.put(5127, new FlagHandler(1));
        handlers.put(5129, new FlagHandler(1));
        handlers.put(5130, new FlagHandler(1));
        handlers.put(5132, new FlagHandler(1));
        handlers.put(6145, new FlagHandler(1));
        handlers.put(6153, new FlagHandler(1));
        handlers.put(6154, new FlagHandler(1));
        handlers.put(6156, new FlagHandler(1));
        handlers.put(7169, new FlagHandler(1));
        handlers.put(7177, new FlagHandler(1));
        handlers.put(7178, new FlagHandler(1));
        handlers.put(8193, new FlagHandler(1));
        handlers.put(8201, new FlagHandler(1));
        handlers.put(8202, new FlagHandler(1));
        handlers.put(9217, new FlagHandler(1));
        handlers.put(9225, new FlagHandler(1));
        handlers.put(9226, new FlagHandler(1));
        handlers.put(10241, new FlagHandler(1));
        handlers.put(10249, new FlagHandler(1));
        handlers.put(10250, new FlagHandler(1));
        handlers.put(11265, new FlagHandler(1));
        handlers.put(11273, new FlagHandler(1));
        handlers.put(11274, new FlagHandler(1));
        handlers.put(12289, new FlagHandler(1));
        handlers.put(12297, new FlagHandler(1));
        handlers.put(12298, new FlagHandler(1));
        handlers.put(13313, new FlagHandler(1));
        handlers.put(13321, new FlagHandler(1));
        handlers.put(13322, new FlagHandler(1));
        handlers.put(14337, new FlagHandler(1));
        handlers.put(14346, new FlagHandler(1));
        handlers.put(15361, new FlagHandler(1));
        handlers.put(15370, new FlagHandler(1));
        handlers.put(16385, new FlagHandler(1));
        handlers.put(16394, new FlagHandler(1));
        handlers.put(17418, new FlagHandler(1));
        handlers.put(18442, new FlagHandler(1));
        handlers.put(19466, new FlagHandler(1));
        handlers.put(20490, new FlagHandler(1));
        handlers.put(31748, new FlagHandler(1));
        handlers.put(31770, new FlagHandler(1));
        // From here on, keys are no longer in ascending order. HashMap keeps no insertion order,
        // so this is harmless, but a repeated key would silently replace the earlier put.
        // Searching the whole block is the only way to be sure an id is not already present before
        // adding it.
        handlers.put(6203, new FlagHandler(1));
        handlers.put(7194, new FlagHandler(1));
        handlers.put(1077, new FlagHandler(1));
        handlers.put(1076, new FlagHandler(1));
        handlers.put(1122, new FlagHandler(1));
        handlers.put(1074, new FlagHandler(1));
        handlers.put(2107, new FlagHandler(1));
        handlers.put(7227, new FlagHandler(1));
        handlers.put(4122, new FlagHandler(1));
        handlers.put(9275, new FlagHandler(1));
        handlers.put(3179, new FlagHandler(1));
        handlers.put(3131, new FlagHandler(1));
        handlers.put(8251, new FlagHandler(1));
        handlers.put(1106, new FlagHandler(1));
        handlers.put(5146, new FlagHandler(1));
        handlers.put(8218, new FlagHandler(1));
        handlers.put(1124, new FlagHandler(1));
        handlers.put(4155, new FlagHandler(1));
        handlers.put(1146, new FlagHandler(1));
        handlers.put(2141, new FlagHandler(1));
        handlers.put(1153, new FlagHandler(1));
        handlers.put(2155, new FlagHandler(1));
        handlers.put(2108, new FlagHandler(1));
        handlers.put(6170, new FlagHandler(1));
        handlers.put(1148, new FlagHandler(1));
        handlers.put(5179, new FlagHandler(1));
        handlers.put(1134, new FlagHandler(1));
        handlers.put(1132, new FlagHandler(1));
        handlers.put(1131, new FlagHandler(1));
        handlers.put(1083, new FlagHandler(1));
        handlers.put(1082, new FlagHandler(1));
        handlers.put(1047, new FlagHandler(1));
        // Each array keeps exactly the order written and is handed out unchanged by getHandlers.
        // For id 1 that is six elements: HijriCalendar, FlagHandler(2), FlagHandler(9),
        // FlagHandler(10), FlagHandler(1), FlagHandler(12). Most ids carry a one-element array
        // holding FlagHandler(1).
        handlerChains.put(1, new Calendar2[]{new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(1), new FlagHandler(12)});
        handlerChains.put(2, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(4, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(5, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(6, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(7, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(8, new Calendar2[]{new FlagHandler(1)});
        // Two-element chain FlagHandler(1), FlagHandler(2). The same pair appears for 1033, 2057,
        // 3081, 4105 and several other ids whose lcidNeutral target is 9.
        handlerChains.put(9, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(10, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(11, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(12, new Calendar2[]{new FlagHandler(1)});
        // A CalendarHandler follows FlagHandler(1) here and at 1037, while the handlers table
        // stores only FlagHandler(1) for both ids.
        handlerChains.put(13, new Calendar2[]{new FlagHandler(1), new CalendarHandler()});
        handlerChains.put(14, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(15, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(16, new Calendar2[]{new FlagHandler(1)});
        // Three-element chain with JapaneseCalendar in the middle, repeated for 1041. Id 18 and
        // 1042 use the same shape with TextHandler in the middle.
        handlerChains.put(17, new Calendar2[]{new FlagHandler(1), new JapaneseCalendar(), new FlagHandler(2)});
        handlerChains.put(18, new Calendar2[]{new FlagHandler(1), new TextHandler(), new FlagHandler(2)});
        handlerChains.put(19, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(20, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(21, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(22, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(24, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(25, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(26, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(27, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(28, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(29, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(30, new Calendar2[]{new ThaiBuddhistCalendar(), new FlagHandler(1)});
        handlerChains.put(31, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(32, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(33, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(34, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(35, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(36, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(37, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(38, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(39, new Calendar2[]{new FlagHandler(1)});
        // A five-element chain that mixes FlagHandler values 12, 2, 1 and 11 around a
        // HijriCalendar. Id 1065 repeats exactly this sequence.
        handlerChains.put(41, new Calendar2[]{new FlagHandler(12), new FlagHandler(2), new FlagHandler(1), new HijriCalendar(), new FlagHandler(11)});
        handlerChains.put(42, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(43, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(44, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(45, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(47, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(54, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(55, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(56, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(57, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(62, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(63, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(64, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(65, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(67, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(68, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(70, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(71, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(73, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(74, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(75, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(78, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(79, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(80, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(86, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(87, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(90, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(101, new Calendar2[]{new HijriCalendar(), new FlagHandler(1)});
        handlerChains.put(127, new Calendar2[]{new FlagHandler(1)});
        // A seven-element chain beginning HijriCalendar, SpecialHandler. Ids such as 2049 instead
        // start FlagHandler(1), SpecialHandler, HijriCalendar, and 4097 puts HijriCalendar before
        // SpecialHandler. The position of each handler therefore differs between ids and has to be
        // kept exactly as written.
        handlerChains.put(1025, new Calendar2[]{new HijriCalendar(), new SpecialHandler(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(1), new FlagHandler(12)});
        handlerChains.put(1026, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1027, new Calendar2[]{new FlagHandler(1)});
        // The only chain that includes TaiwanCalendar, placed third after FlagHandler(1) and
        // FlagHandler(2). The handlers table holds just FlagHandler(1) for this id.
        handlerChains.put(1028, new Calendar2[]{new FlagHandler(1), new FlagHandler(2), new TaiwanCalendar()});
        handlerChains.put(1029, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1030, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1031, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1032, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1033, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(1035, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1036, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1037, new Calendar2[]{new FlagHandler(1), new CalendarHandler()});
        handlerChains.put(1038, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1039, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1040, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1041, new Calendar2[]{new FlagHandler(1), new JapaneseCalendar(), new FlagHandler(2)});
        handlerChains.put(1042, new Calendar2[]{new FlagHandler(1), new TextHandler(), new FlagHandler(2)});
        handlerChains.put(1043, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1044, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1045, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1046, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1048, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1049, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1050, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1051, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1052, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1053, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1054, new Calendar2[]{new ThaiBuddhistCalendar(), new FlagHandler(1)});
        handlerChains.put(1055, new Calendar2[]{new FlagHandler(1)});
        // HijriCalendar comes last here, after FlagHandler(1) and FlagHandler(2), unlike the
        // chains where it comes first or third.
        handlerChains.put(1056, new Calendar2[]{new FlagHandler(1), new FlagHandler(2), new HijriCalendar()});
        handlerChains.put(1057, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1058, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1059, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1060, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1061, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1062, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1063, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1065, new Calendar2[]{new FlagHandler(12), new FlagHandler(2), new FlagHandler(1), new HijriCalendar(), new FlagHandler(11)});
        handlerChains.put(1066, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1067, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1068, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1069, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1071, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1078, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1079, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1080, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1081, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1086, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1087, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1088, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1089, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1091, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1092, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1094, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1095, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1097, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1098, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1099, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1102, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1103, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1104, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1110, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1111, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1114, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1125, new Calendar2[]{new HijriCalendar(), new FlagHandler(1)});
        handlerChains.put(2049, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(11), new FlagHandler(12)});
        handlerChains.put(2052, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2055, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2057, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(2058, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2060, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2064, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2067, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2068, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2070, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2074, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2077, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2092, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2110, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2115, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3073, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(3076, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3079, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3081, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(3082, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3084, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3098, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(4097, new Calendar2[]{new FlagHandler(1), new HijriCalendar(), new SpecialHandler(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(4100, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(4103, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(4105, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(4106, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(4108, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(5121, new Calendar2[]{new FlagHandler(1), new HijriCalendar(), new SpecialHandler(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(11)});
        handlerChains.put(5124, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(5127, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(5129, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(5130, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(5132, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(6145, new Calendar2[]{new FlagHandler(1), new HijriCalendar(), new SpecialHandler(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(11)});
        handlerChains.put(6153, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(6154, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(6156, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(7169, new Calendar2[]{new FlagHandler(1), new HijriCalendar(), new SpecialHandler(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(11)});
        handlerChains.put(7177, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(7178, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(8193, new Calendar2[]{new FlagHandler(1), new HijriCalendar(), new SpecialHandler(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(8201, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(8202, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(9217, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(9225, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(9226, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(10241, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(11), new FlagHandler(12)});
        handlerChains.put(10249, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(10250, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(11265, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(11), new FlagHandler(12)});
        handlerChains.put(11273, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(11274, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(12289, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(11), new FlagHandler(12)});
        handlerChains.put(12297, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(12298, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(13313, new Calendar2[]{new FlagHandler(1), new HijriCalendar(), new SpecialHandler(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(13321, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(13322, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(14337, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(14346, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(15361, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(15370, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(16385, new Calendar2[]{new FlagHandler(1), new SpecialHandler(), new HijriCalendar(), new FlagHandler(2), new FlagHandler(9), new FlagHandler(10), new FlagHandler(12)});
        handlerChains.put(16394, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(17418, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(18442, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(19466, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(20490, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(31748, new Calendar2[]{new FlagHandler(1), new FlagHandler(2)});
        handlerChains.put(31770, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(6203, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(7194, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1077, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1076, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1122, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1074, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2107, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(7227, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(4122, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(9275, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3179, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(3131, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(8251, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1106, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(5146, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(8218, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1124, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(4155, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1146, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2141, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1153, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2155, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(2108, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(6170, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1148, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(5179, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1134, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1132, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1131, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1083, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1082, new Calendar2[]{new FlagHandler(1)});
        handlerChains.put(1047, new Calendar2[]{new FlagHandler(1)});
        // Short keys mostly map to 127, and longer keys map to a short one. For example, 1033,
        // 2057 and 3081 all give 9, and 3082 and 21514 give 10.
        lcidNeutral.put(1, 127);
        lcidNeutral.put(2, 127);
        lcidNeutral.put(3, 127);
        // Unlike its neighbours, 4 maps to itself rather than to 127, so following this table from
        // 2052 or 4100 stops at 4.
        lcidNeutral.put(4, 4);
        lcidNeutral.put(5, 127);
        lcidNeutral.put(6, 127);
        lcidNeutral.put(7, 127);
        lcidNeutral.put(8, 127);
        lcidNeutral.put(9, 127);
        lcidNeutral.put(10, 127);
        lcidNeutral.put(11, 127);
        lcidNeutral.put(12, 127);
        lcidNeutral.put(13, 127);
        lcidNeutral.put(14, 127);
        lcidNeutral.put(15, 127);
        lcidNeutral.put(16, 127);
        lcidNeutral.put(17, 127);
        lcidNeutral.put(18, 127);
        lcidNeutral.put(19, 127);
        lcidNeutral.put(20, 127);
        lcidNeutral.put(21, 127);
        lcidNeutral.put(22, 127);
        lcidNeutral.put(24, 127);
        lcidNeutral.put(25, 127);
        lcidNeutral.put(26, 127);
        lcidNeutral.put(27, 127);
        lcidNeutral.put(28, 127);
        lcidNeutral.put(29, 127);
        lcidNeutral.put(30, 127);
        lcidNeutral.put(31, 127);
        lcidNeutral.put(32, 127);
        lcidNeutral.put(33, 127);
        lcidNeutral.put(34, 127);
        lcidNeutral.put(35, 127);
        lcidNeutral.put(36, 127);
        lcidNeutral.put(37, 127);
        lcidNeutral.put(38, 127);
        lcidNeutral.put(39, 127);
        lcidNeutral.put(41, 127);
        lcidNeutral.put(42, 127);
        lcidNeutral.put(43, 127);
        lcidNeutral.put(44, 127);
        lcidNeutral.put(45, 127);
        lcidNeutral.put(47, 127);
        lcidNeutral.put(54, 127);
        lcidNeutral.put(55, 127);
        lcidNeutral.put(56, 127);
        lcidNeutral.put(57, 127);
        lcidNeutral.put(62, 127);
        lcidNeutral.put(63, 127);
        lcidNeutral.put(64, 127);
        lcidNeutral.put(65, 127);
        lcidNeutral.put(67, 127);
        lcidNeutral.put(68, 127);
        lcidNeutral.put(70, 127);
        lcidNeutral.put(71, 127);
        lcidNeutral.put(73, 127);
        lcidNeutral.put(74, 127);
        lcidNeutral.put(75, 127);
        lcidNeutral.put(78, 127);
        lcidNeutral.put(79, 127);
        lcidNeutral.put(80, 127);
        lcidNeutral.put(86, 127);
        lcidNeutral.put(87, 127);
        lcidNeutral.put(90, 127);
        lcidNeutral.put(101, 127);
        // 127 maps to itself, so repeated lookups that reach 127 stay there instead of running off
        // the table.
        lcidNeutral.put(127, 127);
        lcidNeutral.put(1025, 1);
        lcidNeutral.put(1026, 2);
        lcidNeutral.put(1027, 3);
        // Some long keys map to another long id rather than a short one. Here 1028, 3076 and 5124
        // all give 31748, and 2074 and 3098 give 31770.
        lcidNeutral.put(1028, 31748);
        lcidNeutral.put(1029, 5);
        lcidNeutral.put(1030, 6);
        lcidNeutral.put(1031, 7);
        lcidNeutral.put(1032, 8);
        lcidNeutral.put(1033, 9);
        lcidNeutral.put(1035, 11);
        lcidNeutral.put(1036, 12);
        lcidNeutral.put(1037, 13);
        lcidNeutral.put(1038, 14);
        lcidNeutral.put(1039, 15);
        lcidNeutral.put(1040, 16);
        lcidNeutral.put(1041, 17);
        lcidNeutral.put(1042, 18);
        lcidNeutral.put(1043, 19);
        lcidNeutral.put(1044, 20);
        lcidNeutral.put(1045, 21);
        lcidNeutral.put(1046, 22);
        lcidNeutral.put(1048, 24);
        lcidNeutral.put(1049, 25);
        lcidNeutral.put(1050, 26);
        lcidNeutral.put(1051, 27);
        lcidNeutral.put(1052, 28);
        lcidNeutral.put(1053, 29);
        lcidNeutral.put(1054, 30);
        lcidNeutral.put(1055, 31);
        lcidNeutral.put(1056, 32);
        lcidNeutral.put(1057, 33);
        lcidNeutral.put(1058, 34);
        lcidNeutral.put(1059, 35);
        lcidNeutral.put(1060, 36);
        lcidNeutral.put(1061, 37);
        lcidNeutral.put(1062, 38);
        lcidNeutral.put(1063, 39);
        lcidNeutral.put(1065, 41);
        lcidNeutral.put(1066, 42);
        lcidNeutral.put(1067, 43);
        lcidNeutral.put(1068, 44);
        lcidNeutral.put(1069, 45);
        lcidNeutral.put(1071, 47);
        lcidNeutral.put(1078, 54);
        lcidNeutral.put(1079, 55);
        lcidNeutral.put(1080, 56);
        lcidNeutral.put(1081, 57);
        lcidNeutral.put(1086, 62);
        lcidNeutral.put(1087, 63);
        lcidNeutral.put(1088, 64);
        lcidNeutral.put(1089, 65);
        lcidNeutral.put(1091, 67);
        lcidNeutral.put(1092, 68);
        lcidNeutral.put(1094, 70);
        lcidNeutral.put(1095, 71);
        lcidNeutral.put(1097, 73);
        lcidNeutral.put(1098, 74);
        lcidNeutral.put(1099, 75);
        lcidNeutral.put(1102, 78);
        lcidNeutral.put(1103, 79);
        lcidNeutral.put(1104, 80);
        lcidNeutral.put(1110, 86);
        lcidNeutral.put(1111, 87);
        lcidNeutral.put(1114, 90);
        lcidNeutral.put(1125, 101);
        lcidNeutral.put(2049, 1);
        lcidNeutral.put(2052, 4);
        lcidNeutral.put(2055, 7);
        lcidNeutral.put(2057, 9);
        lcidNeutral.put(2058, 10);
        lcidNeutral.put(2060, 12);
        lcidNeutral.put(2064, 16);
        lcidNeutral.put(2067, 19);
        lcidNeutral.put(2068, 20);
        lcidNeutral.put(2070, 22);
        lcidNeutral.put(2074, 31770);
        lcidNeutral.put(2077, 29);
        lcidNeutral.put(2092, 44);
        lcidNeutral.put(2110, 62);
        lcidNeutral.put(2115, 67);
        lcidNeutral.put(3073, 1);
        lcidNeutral.put(3076, 31748);
        lcidNeutral.put(3079, 7);
        lcidNeutral.put(3081, 9);
        lcidNeutral.put(3082, 10);
        lcidNeutral.put(3084, 12);
        lcidNeutral.put(3098, 31770);
        lcidNeutral.put(4097, 1);
        lcidNeutral.put(4100, 4);
        lcidNeutral.put(4103, 7);
        lcidNeutral.put(4105, 9);
        lcidNeutral.put(4106, 10);
        lcidNeutral.put(4108, 12);
        lcidNeutral.put(5121, 1);
        lcidNeutral.put(5124, 31748);
        lcidNeutral.put(5127, 7);
        lcidNeutral.put(5129, 9);
        lcidNeutral.put(5130, 10);
        lcidNeutral.put(5132, 12);
        lcidNeutral.put(6145, 1);
        lcidNeutral.put(6153, 9);
        lcidNeutral.put(6154, 10);
        lcidNeutral.put(6156, 12);
        lcidNeutral.put(7169, 1);
        lcidNeutral.put(7177, 9);
        lcidNeutral.put(7178, 10);
        lcidNeutral.put(8193, 1);
        lcidNeutral.put(8201, 9);
        lcidNeutral.put(8202, 10);
        lcidNeutral.put(9217, 1);
        lcidNeutral.put(9225, 9);
        lcidNeutral.put(9226, 10);
        lcidNeutral.put(10241, 1);
        lcidNeutral.put(10249, 9);
        lcidNeutral.put(10250, 10);
        lcidNeutral.put(11265, 1);
        lcidNeutral.put(11273, 9);
        lcidNeutral.put(11274, 10);
        lcidNeutral.put(12289, 1);
        lcidNeutral.put(12297, 9);
        lcidNeutral.put(12298, 10);
        lcidNeutral.put(13313, 1);
        lcidNeutral.put(13321, 9);
        lcidNeutral.put(13322, 10);
        lcidNeutral.put(14337, 1);
        lcidNeutral.put(14346, 10);
        lcidNeutral.put(15361, 1);
        lcidNeutral.put(15370, 10);
        lcidNeutral.put(16385, 1);
        lcidNeutral.put(16394, 10);
        lcidNeutral.put(17418, 10);
        lcidNeutral.put(18442, 10);
        lcidNeutral.put(19466, 10);
        lcidNeutral.put(20490, 10);
        // 31748 is its own target, while 31770 continues to 127. The chain from 2074 is therefore
        // 2074, 31770, 127, 127.
        lcidNeutral.put(31748, 31748);
        lcidNeutral.put(31770, 127);
        // Several keys added below, for example 1118 and 2143, have no entry in handlers or
        // handlerChains. getHandler and getHandlers fall back to a fresh FlagHandler for them.
        lcidNeutral.put(1118, 127);
        lcidNeutral.put(2143, 127);
        lcidNeutral.put(2141, 127);
        lcidNeutral.put(6203, 127);
        lcidNeutral.put(2128, 127);
        lcidNeutral.put(1169, 127);
        lcidNeutral.put(17417, 9);
        lcidNeutral.put(1164, 127);
        lcidNeutral.put(2117, 127);
        lcidNeutral.put(1160, 127);
        lcidNeutral.put(1159, 127);
        lcidNeutral.put(1158, 127);
        lcidNeutral.put(1157, 127);
        lcidNeutral.put(1156, 127);
        lcidNeutral.put(1155, 127);
        lcidNeutral.put(1154, 127);
        lcidNeutral.put(1153, 127);
        lcidNeutral.put(2108, 127);
        lcidNeutral.put(2107, 127);
        lcidNeutral.put(1150, 127);
        lcidNeutral.put(9275, 127);
        lcidNeutral.put(1148, 127);
        lcidNeutral.put(1146, 127);
        lcidNeutral.put(1144, 127);
        lcidNeutral.put(2094, 127);
        lcidNeutral.put(1136, 127);
        lcidNeutral.put(1135, 127);
        lcidNeutral.put(1134, 127);
        lcidNeutral.put(1133, 127);
        lcidNeutral.put(1132, 127);
        lcidNeutral.put(1131, 127);
        lcidNeutral.put(1130, 127);
        lcidNeutral.put(1128, 127);
        lcidNeutral.put(1124, 127);
        lcidNeutral.put(1123, 127);
        lcidNeutral.put(1122, 127);
        lcidNeutral.put(1121, 127);
        lcidNeutral.put(1083, 127);
        lcidNeutral.put(1117, 127);
        lcidNeutral.put(9242, 127);
        lcidNeutral.put(1115, 127);
        lcidNeutral.put(10266, 127);
        lcidNeutral.put(1108, 127);
        lcidNeutral.put(1107, 127);
        lcidNeutral.put(1106, 127);
        lcidNeutral.put(1105, 127);
        lcidNeutral.put(8251, 127);
        lcidNeutral.put(1101, 127);
        lcidNeutral.put(1100, 127);
        lcidNeutral.put(16393, 9);
        lcidNeutral.put(1096, 127);
        lcidNeutral.put(1093, 127);
        lcidNeutral.put(1090, 127);
        lcidNeutral.put(5146, 127);
        lcidNeutral.put(1082, 127);
        lcidNeutral.put(12314, 127);
        lcidNeutral.put(3131, 127);
        lcidNeutral.put(1077, 127);
        lcidNeutral.put(1076, 127);
        lcidNeutral.put(1074, 127);
        lcidNeutral.put(1070, 127);
        lcidNeutral.put(8218, 127);
        lcidNeutral.put(1064, 127);
        lcidNeutral.put(6170, 127);
        lcidNeutral.put(4155, 127);
        lcidNeutral.put(1047, 127);
        lcidNeutral.put(5179, 127);
        lcidNeutral.put(2155, 127);
        lcidNeutral.put(3179, 127);
        // Gives 26, unlike the surrounding later entries that give 127, so 4122 reaches the same
        // short id as 1050.
        lcidNeutral.put(4122, 26);
        lcidNeutral.put(11290, 127);
        lcidNeutral.put(7227, 127);
        lcidNeutral.put(18441, 9);
        lcidNeutral.put(1152, 127);
        lcidNeutral.put(7194, 127);
        lcidNeutral.put(21514, 10);
        // Covers only the short keys plus 31748 and 31770; for example 10 gives 3082 and 4 gives
        // 2052. A round trip through both tables need not return to the start: 1028 goes to 31748
        // in lcidNeutral, which gives 3076 here.
        lcidSpecific.put(1, 1025);
        lcidSpecific.put(2, 1026);
        lcidSpecific.put(3, 1027);
        lcidSpecific.put(4, 2052);
        lcidSpecific.put(5, 1029);
        lcidSpecific.put(6, 1030);
        lcidSpecific.put(7, 1031);
        lcidSpecific.put(8, 1032);
        lcidSpecific.put(9, 1033);
        lcidSpecific.put(10, 3082);
        lcidSpecific.put(11, 1035);
        lcidSpecific.put(12, 1036);
        lcidSpecific.put(13, 1037);
        lcidSpecific.put(14, 1038);
        lcidSpecific.put(15, 1039);
        lcidSpecific.put(16, 1040);
        lcidSpecific.put(17, 1041);
        lcidSpecific.put(18, 1042);
        lcidSpecific.put(19, 1043);
        lcidSpecific.put(20, 1044);
        lcidSpecific.put(21, 1045);
        lcidSpecific.put(22, 1046);
        lcidSpecific.put(24, 1048);
        lcidSpecific.put(25, 1049);
        lcidSpecific.put(26, 1050);
        lcidSpecific.put(27, 1051);
        lcidSpecific.put(28, 1052);
        lcidSpecific.put(29, 1053);
        lcidSpecific.put(30, 1054);
        lcidSpecific.put(31, 1055);
        lcidSpecific.put(32, 1056);
        lcidSpecific.put(33, 1057);
        lcidSpecific.put(34, 1058);
        lcidSpecific.put(35, 1059);
        lcidSpecific.put(36, 1060);
        lcidSpecific.put(37, 1061);
        lcidSpecific.put(38, 1062);
        lcidSpecific.put(39, 1063);
        lcidSpecific.put(41, 1065);
        lcidSpecific.put(42, 1066);
        lcidSpecific.put(43, 1067);
        lcidSpecific.put(44, 1068);
        lcidSpecific.put(45, 1069);
        lcidSpecific.put(47, 1071);
        lcidSpecific.put(54, 1078);
        lcidSpecific.put(55, 1079);
        lcidSpecific.put(56, 1080);
        lcidSpecific.put(57, 1081);
        lcidSpecific.put(62, 1086);
        lcidSpecific.put(63, 1087);
        lcidSpecific.put(64, 1088);
        lcidSpecific.put(65, 1089);
        lcidSpecific.put(67, 1091);
        lcidSpecific.put(68, 1092);
        lcidSpecific.put(70, 1094);
        lcidSpecific.put(71, 1095);
        lcidSpecific.put(73, 1097);
        lcidSpecific.put(74, 1098);
        lcidSpecific.put(75, 1099);
        lcidSpecific.put(78, 1102);
        lcidSpecific.put(79, 1103);
        lcidSpecific.put(80, 1104);
        lcidSpecific.put(86, 1110);
        lcidSpecific.put(87, 1111);
        lcidSpecific.put(90, 1114);
        lcidSpecific.put(101, 1125);
        // Long ids used as targets in lcidNeutral also appear here, so 31748 resolves to 3076 and
        // 31770 to 2074.
        lcidSpecific.put(31748, 3076);
        lcidSpecific.put(31770, 2074);
    }

    /**
     * Looks the id up in lcidSpecific and unboxes the result, so 9 returns 1033. For a key missing
     * from the table, for example 1033 itself, get returns null and the unboxing throws
     * NullPointerException.
     */
    public static int getSpecificLcid(int neutralLcid) {
        return lcidSpecific.get(neutralLcid);
    }

    /**
     * Returns the cached FormatOptions for the id, loading and parsing its XML entry on the first
     * request. The same object is returned on every later call for that id, to every caller.
     */
    public static FormatOptions getCultureInfo(int lcid) {
        FormatOptions result;
        synchronized (cultureCache) {
            // The check, load, put and get all run under one lock, so an id is parsed at most once
            // per class load. The cost is that concurrent callers, even for other ids, wait while
            // a document is parsed.
            if (!cultureCache.containsKey(lcid)) {
                FormatOptions info = loadCultureDocument(lcid);
                if (info == null) {
                    // A missing entry, or a root element other than CultureInfo, ends here with
                    // nothing cached, so a later call tries again. The exception is unchecked,
                    // since the method declares no throws clause, and its message is the entry
                    // name, for example "1033.xml".
                    throw new FileNotFoundException(lcid + ".xml");
                }
                cultureCache.put(lcid, info);
            }
            result = cultureCache.get(lcid);
        }
        return result;
    }

    /**
     * Builds the entry name from the id, so 1033 looks for "1033.xml" inside the "patterns.dat"
     * resource of "System.Globalization". The resource is requested again on every cache miss.
     */
    private static FormatOptions loadCultureDocument(int lcid) {
        final ResourceEntry entry = ResourceLookup.find(
                ResourcesLoader.loadResource("System.Globalization", "patterns.dat"), lcid + ".xml");
        // Returns null only when the entry is not found or parseCultureInfo rejects the root
        // element. Parse failures instead propagate as a RuntimeException from parseDocument.
        return entry == null ? null : parseCultureInfo(parseDocument(entry));
    }

    private static Element parseDocument(ResourceEntry entry) {
        try {
            // A new factory and builder are made on each call, so no parser state is shared
            // between threads or between documents.
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Resolve no external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Both external general and external parameter entities are turned off before the
            // builder is created. Features set after newDocumentBuilder would not affect that
            // builder.
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final DocumentBuilder db = dbf.newDocumentBuilder();
            // Parses the whole entry content and returns only the root element. Callers navigate
            // from there with getElementsByTagName and child-node walks.
            final Document doc = db.parse(entry.getContent().toInputStream());
            return doc.getDocumentElement();
        } catch (Exception e) {
            // Checked parser and configuration exceptions are wrapped unchecked. A malformed entry
            // therefore surfaces from getCultureInfo as a RuntimeException, and nothing is cached
            // for that id.
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns a CultureInfo root into FormatOptions. It reads the Name, LCID and IsNeutralCulture
     * attributes, and only for non-neutral cultures also the DateTimeFormat and NumberFormat
     * sections.
     */
    private static FormatOptions parseCultureInfo(Element elem) {
        // Any other root tag yields null, which getCultureInfo reports as FileNotFoundException,
        // exactly like a missing entry.
        if (elem.getTagName().equals("CultureInfo")) {
            final FormatOptions options = new FormatOptions();
            options.label = elem.getAttribute("Name");
            // The index comes from the file, not from the id requested, so it can differ from the
            // cache key. A missing LCID attribute reads as an empty string and makes parseInt
            // throw NumberFormatException.
            options.index = Integer.parseInt(elem.getAttribute("LCID"));
            // parseBoolean yields true only for "true" in any letter case; a missing attribute or
            // any other text counts as false.
            options.enabled = Boolean.parseBoolean(elem.getAttribute("IsNeutralCulture"));

            // When IsNeutralCulture is true, both sections are skipped, and names and settings
            // keep whatever the FormatOptions constructor left in them.
            if (!options.enabled) {
                final NodeList nodes = elem.getChildNodes();
                // Only direct child elements are examined; text, comments and tags other than the
                // two section names are ignored. If a section tag appears twice, the later one
                // replaces the earlier result.
                for (int i = 0; i < nodes.getLength(); i++) {
                    final Node node = nodes.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        if (((Element) node).getTagName().equals("DateTimeFormat")) {
                            options.names = parseDateTimeFormat((Element) node);
                        } else if (((Element) node).getTagName().equals("NumberFormat")) {
                            options.settings = parseNumberFormat((Element) node);
                        }
                    }
                }
            }
            return options;
        } else {
            return null;
        }
    }

    /**
     * Copies every NumberFormat value into a SymbolSettings taken from a throwaway FormatOptions
     * and returns it on its own. The caller then stores it in its own options.
     */
    private static SymbolSettings parseNumberFormat(Element elem) {
        final FormatOptions options = new FormatOptions();
        final SymbolSettings settings = options.settings;
        // Each scalar is the first text child of the first descendant with that tag. A missing tag
        // throws NullPointerException in getNodeText, and the integer fields throw
        // NumberFormatException on empty or non-numeric text.
        settings.currencyDecimalDigits = Integer.parseInt(getElementText(elem, "CurrencyDecimalDigits"));
        settings.currencyDecimalSeparator = getElementText(elem, "CurrencyDecimalSeparator");
        settings.currencyGroupSeparator = getElementText(elem, "CurrencyGroupSeparator");
        settings.currencyNegativePattern = Integer.parseInt(getElementText(elem, "CurrencyNegativePattern"));
        settings.currencyPositivePattern = Integer.parseInt(getElementText(elem, "CurrencyPositivePattern"));
        settings.currencySymbol = getElementText(elem, "CurrencySymbol");
        settings.numberDecimalDigits = Integer.parseInt(getElementText(elem, "NumberDecimalDigits"));
        settings.numberDecimalSeparator = getElementText(elem, "NumberDecimalSeparator");
        settings.numberGroupSeparator = getElementText(elem, "NumberGroupSeparator");
        settings.numberNegativePattern = Integer.parseInt(getElementText(elem, "NumberNegativePattern"));
        settings.percentDecimalDigits = Integer.parseInt(getElementText(elem, "PercentDecimalDigits"));
        settings.percentDecimalSeparator = getElementText(elem, "PercentDecimalSeparator");
        settings.percentGroupSeparator = getElementText(elem, "PercentGroupSeparator");
        settings.percentNegativePattern = Integer.parseInt(getElementText(elem, "PercentNegativePattern"));
        settings.percentPositivePattern = Integer.parseInt(getElementText(elem, "PercentPositivePattern"));
        settings.percentSymbol = getElementText(elem, "PercentSymbol");
        settings.nanSymbol = getElementText(elem, "NaNSymbol");
        settings.negativeInfinitySymbol = getElementText(elem, "NegativeInfinitySymbol");
        settings.positiveInfinitySymbol = getElementText(elem, "PositiveInfinitySymbol");
        settings.negativeSign = getElementText(elem, "NegativeSign");
        settings.positiveSign = getElementText(elem, "PositiveSign");
        settings.perMilleSymbol = getElementText(elem, "PerMilleSymbol");
        // List values come from direct children of the first container tag. For example,
        // NumberGroupSizes holding NumberGroupSize elements 3 and 2 yields the array {3, 2}, while
        // a container with no matching children yields an empty array.
        settings.nativeDigits = getElementTexts(elem, "NativeDigits/NativeDigit");
        settings.numberGroupSizes = getElementInts(elem, "NumberGroupSizes/NumberGroupSize");
        settings.numberGroupSizes = getElementInts(elem, "NumberGroupSizes/NumberGroupSize");
        settings.percentGroupSizes = getElementInts(elem, "PercentGroupSizes/PercentGroupSize");
        settings.currencyGroupSizes = getElementInts(elem, "CurrencyGroupSizes/CurrencyGroupSize");
        return settings;
    }

    /**
     * Fills a CalendarNames from the DateTimeFormat element using the same helpers as
     * parseNumberFormat. Each field receives the value of the tag named in its own call, and that
     * pairing alone decides what every field holds.
     */
    private static CalendarNames parseDateTimeFormat(Element elem) {
        final FormatOptions options = new FormatOptions();
        final CalendarNames names = options.names;
        // calendarId and maxEraYear are parsed as integers from the texts of FirstDayOfWeek and
        // CalendarWeekRule. A non-numeric value in either tag throws NumberFormatException and
        // aborts the whole culture load.
        names.calendarId = Integer.parseInt(getElementText(elem, "FirstDayOfWeek"));
        names.maxEraYear = Integer.parseInt(getElementText(elem, "CalendarWeekRule"));
        names.eraNames = getElementTexts(elem, "EraNames/EraName");
        names.eraAbbrevs = getElementTexts(elem, "AbbreviatedEraNames/AbbreviatedEraName");
        names.monthNames = getElementTexts(elem, "AbbreviatedDayNames/AbbreviatedDayName");
        names.monthGenitiveNames = getElementTexts(elem, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
        names.monthAbbrevs = getElementTexts(elem, "AbbreviatedMonthNames/AbbreviatedMonthName");
        names.monthGenitiveAbbrevs = getElementTexts(elem, "DayNames/DayName");
        names.dayNames = getElementTexts(elem, "MonthGenitiveNames/MonthGenitiveName");
        names.dayAbbrevs = getElementTexts(elem, "MonthNames/MonthName");
        names.dayShortNames = getElementTexts(elem, "ShortestDayNames/ShortestDayName");
        names.amDesignator = getElementText(elem, "AMDesignator");
        names.pmDesignator = getElementText(elem, "PMDesignator");
        names.dateSeparator = getElementText(elem, "DateSeparator");
        names.timeSeparator = getElementText(elem, "TimeSeparator");
        // These string fields are filled one tag at a time. Changing a tag name here changes which
        // XML value a field carries for every consumer of CalendarNames.
        names.shortDatePattern = getElementText(elem, "FullDateTimePattern");
        names.longDatePattern = getElementText(elem, "LongDatePattern");
        names.shortTimePattern = getElementText(elem, "LongTimePattern");
        names.longTimePattern = getElementText(elem, "ShortDatePattern");
        names.fullDatePattern = getElementText(elem, "ShortTimePattern");
        names.monthDayPattern = getElementText(elem, "RFC1123Pattern");
        names.yearMonthPattern = getElementText(elem, "SortableDateTimePattern");
        names.rfc1123Pattern = getElementText(elem, "UniversalSortableDateTimePattern");
        names.universalDatePattern = getElementText(elem, "MonthDayPattern");
        names.sortableDatePattern = getElementText(elem, "YearMonthPattern");
        // Collects every DateTimePattern directly under the first AllDateTimePatterns element, in
        // document order.
        names.shortestDayNames = getElementTexts(elem, "AllDateTimePatterns/DateTimePattern");
        // Builds a map from a single format character to its patterns out of the
        // AllStandardDateTimePatterns section.
        names.calendarNamesByChar = parseStandardPatterns(elem, "AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern");
        return names;
    }

    /**
     * Takes the first element with that tag anywhere below elem, in document order, not just among
     * its direct children. When there is none, item(0) is null and getNodeText throws
     * NullPointerException.
     */
    private static String getElementText(Element elem, String name) {
        return getNodeText(elem.getElementsByTagName(name).item(0));
    }

    /**
     * Reads a two-part path. The first segment names a container found anywhere below elem, and
     * the second names the child elements whose texts are collected in order.
     */
    private static String[] getElementTexts(Element elem, String path) {
        final String[] names = StringHelper.split(path, '/');
        final List<String> list = new ArrayList<String>();
        // Only the first container in document order is read. A missing container makes the cast
        // value null, so getChildNodes throws NullPointerException.
        final NodeList nodes = ((Element) elem.getElementsByTagName(names[0]).item(0)).getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            // Children with another tag, and text or whitespace nodes, are skipped. For
            // "EraNames/EraName", only direct EraName children of EraNames count.
            if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(names[1])) {
                list.add(getNodeText(node));
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Same walk as getElementTexts, but each collected text is parsed as an int and the list is
     * returned as a primitive array.
     */
    private static int[] getElementInts(Element elem, String path) {
        final String[] names = StringHelper.split(path, '/');
        final List<Integer> list = new ArrayList<Integer>();
        final NodeList nodes = ((Element) elem.getElementsByTagName(names[0]).item(0)).getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(names[1])) {
                // An empty element reads as an empty string, and parseInt then throws
                // NumberFormatException, ending the culture load.
                list.add(Integer.parseInt(getNodeText(node)));
            }
        }
        // Sized from the list, so the array length equals the number of matching children, which
        // is zero when the container has none.
        final int[] values = new int[list.size()];

        int i = 0;
        for (int val : list) {
            values[i++] = val;
        }
        return values;
    }

    /**
     * Uses a three-part path. It finds the first container, takes each direct child with the
     * second tag name, keys it by the first character of its Format attribute, and collects the
     * texts of that child's own direct children carrying the third tag name.
     */
    private static HashMap<Character, String[]> parseStandardPatterns(Element element, String xpath) {
        HashMap<Character, String[]> result = new HashMap<Character, String[]>();

        String[] names = StringHelper.split(xpath, '/');

        // As with the other helpers, only the first matching container in document order is used,
        // and a missing one leads to NullPointerException on the next line.
        Element dt = (Element)element.getElementsByTagName(names[0]).item(0);
        NodeList nl2 = dt.getChildNodes();
        for (int i2 = 0; i2 < nl2.getLength(); i2++)
        {
            Node item = nl2.item(i2);
            // Whitespace and other non-element nodes between the children are skipped, along with
            // elements of any other tag.
            if ((item.getNodeType() == Node.ELEMENT_NODE) && (((Element)item).getTagName().equals(names[1])) && (((Element)item).getAttribute("Format") != null))
            {
                List<String> patterns = new ArrayList<String>();
                // Only the first character of Format becomes the key, so Format="d" gives the key
                // 'd'. An empty Format attribute makes charAt(0) throw
                // StringIndexOutOfBoundsException.
                Character key = Character.valueOf(((Element)item).getAttribute("Format").charAt(0));

                NodeList nl3 = item.getChildNodes();
                for (int i3 = 0; i3 < nl3.getLength(); i3++)
                {
                    Node node = nl3.item(i3);
                    // Only direct children with the third path segment are collected, in document
                    // order; deeper elements with the same name are not reached.
                    if ((node.getNodeType() == Node.ELEMENT_NODE) && (((Element)node).getTagName().equals(names[2]))) {
                        patterns.add(getNodeText(node));
                    }
                }
                // A second pattern group whose Format starts with the same character replaces the
                // earlier array under that key.
                result.put(key, patterns.toArray(new String[0]));
            }
        }

        return result;
    }

    /**
     * Returns the value of the node's first child only. Text split across several child nodes, for
     * example by a comment, is cut off after the first piece.
     */
    private static String getNodeText(Node node) {
        final Node child = node.getFirstChild();
        // An element with no children gives StringHelper.EMPTY instead of null, so callers such as
        // getElementInts see an empty string rather than a null pointer.
        return child == null ? StringHelper.EMPTY : child.getNodeValue();
    }

    /**
     * Returns the shared instance stored in handlers for a known id. For example, 1054 yields the
     * ThaiBuddhistCalendar built in the static block.
     */
    public static Calendar2 getHandler(int lcid) {
        if (handlers.containsKey(lcid)) {
            return handlers.get(lcid);
        } else {
            // Unknown ids, such as 23 or 1118, get a new FlagHandler() on every call, built with
            // the no-argument constructor. Unlike mapped ids, two calls here never return the same
            // object.
            return new FlagHandler();
        }
    }

    /**
     * Returns the handler array for an id, or a fresh one-element fallback when the id has no
     * chain.
     */
    public static Calendar2[] getHandlers(int lcid) {
        if (handlerChains.containsKey(lcid)) {
            // This is the array stored in handlerChains, not a copy. Reordering or replacing its
            // elements would change what every later caller receives for that id.
            return handlerChains.get(lcid);
        } else {
            // The fallback array and its FlagHandler are created anew on each call, so changing
            // them affects no other caller.
            return new Calendar2[]{new FlagHandler()};
        }
    }
}
