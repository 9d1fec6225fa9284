/*
 * Turns SVG geometry elements (path, circle, ellipse, rect, polygon or polyline, and line) into
 * GraphicsPath2 trees and adds them to a Canvas. Path data goes through three stages in
 * buildGeometry. First the d string is re-spaced and split into tokens. Next the tokens are
 * grouped into StyleContext commands, with splitCommands keeping one command's worth of values per
 * entry. Last, the commands are walked with a running current point, a PathBuilder collecting
 * straight runs while arcs and curves go into the figure directly. The render methods build the
 * shape, attach an optional clip from buildClipPath, then apply transform, style and markers. Clip
 * ids resolve only against the definitions map exposed through getDefinitions.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.engine.render.graphics.arrays2.ValueConverter;
import com.belvovio.signature.internal.libs.shared.core.graphics.blur.GaussianBlur;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.core.engine.render.graphics.draw.GraphicsContext;
import com.belvovio.signature.internal.core.engine.render.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.core.engine.render.graphics.draw.SolidPaint;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.core.engine.render.graphics.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.core.engine.render.graphics.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.engine.render.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.core.engine.render.graphics.geometry.LinearGradientPaint;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.BrushConverter;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.core.engine.render.graphics.indexes.IndexEntry;
import com.belvovio.signature.internal.core.engine.render.graphics.intlists.IndexedColorList;
import com.belvovio.signature.internal.core.engine.render.graphics.lists.IndexedMap;
import com.belvovio.signature.internal.core.engine.render.graphics.lists.ListCollection;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.core.engine.render.graphics.rendering3.PathRecorder;
import com.belvovio.signature.internal.c.a.a.g.rendering3.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.rendering3.ShapeRenderer;
import com.belvovio.signature.internal.core.engine.render.graphics.state.RenderState;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Converts SVG paths, shapes and clip paths into graphics paths.
 */
class SvgPathConverter {
    /**
     * Path command letters, line attribute names and clip shape tag names.
     */
    private static final KeywordTable commandNames = new KeywordTable("M", "m", "Z", "z", "L", "l", "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t", "A", "a", "x1", "y1", "x2", "y2", "circle",
            "ellipse", "path", "polygon", "rect", "polyline");
    /**
     * Every character of the d attribute is checked against this list. A match is written with a
     * space on each side, so the later split sees each command letter as a token of its own.
     */
    private static ItemList2<Character> pathLetters = new ItemList2<Character>() { {
        addRange(new Character[]{ 'M', 'm', 'Z', 'z', 'L', 'l', 'H', 'h', 'V', 'v', 'C', 'c', 'S', 's', 'Q', 'q', 'T', 't', 'A', 'a' });
    } };
    private static int counter = 0;
    /**
     * The same instance is handed to the shape converter and the style applier. It is also used
     * here to apply transform attributes to built paths and to clip shapes.
     */
    private final TransformParser transformer;
    private final ListCollection segmentBuffer = new ListCollection();
    /**
     * Codes 9 to 16 as numbered by commandIndex, that is C, c, S, s, Q, q, T and t. Commands with
     * these codes become Bezier segments through the shape converter.
     */
    private final IndexedColorList curveCommands = new IndexedColorList() { {
        addRange(new int[]{ 9, 10, 11, 12, 13, 14, 15, 16 });
    } };
    /**
     * Codes of M and m. A curve directly followed by one of these ends the current figure.
     */
    private final IndexedColorList moveCommands = new IndexedColorList() { {
        addRange(new int[]{ 0, 1 });
    } };
    /**
     * Clip path elements keyed by id. buildClipPath resolves clip-path references only against
     * this map, not against the style applier's scoped definitions.
     */
    private final Dictionary2<String, StyledNode> definitions = new Dictionary2<String, StyledNode>();
    private LengthConverter valueResolver;
    private ShapeConverter shapeConverter;
    private SvgStyleApplier elementRenderer;
    private SvgConverter context;

    /**
     * Initializes a new instance of the class.
     *
     * @param context
     *            The context.
     * @param valueResolver
     *            The value resolver.
     * @param transformer
     *            The transformer.
     */
    SvgPathConverter(SvgConverter context, LengthConverter valueResolver, TransformParser transformer) {
        // The resolver and transformer fields are assigned before the style applier is built,
        // because its constructor receives this.valueResolver and this.transformer. The shape
        // converter gets the same two objects, so every conversion in this class shares them.
        this.context = context;
        this.valueResolver = valueResolver;
        this.shapeConverter = new ShapeConverter(valueResolver, transformer);
        this.transformer = transformer;
        this.elementRenderer = new SvgStyleApplier(this, this.valueResolver, this.transformer);
    }

    /**
     * Splits the last command when it holds more values than one command takes.
     *
     * @param commands
     *            The commands.
     * @param command
     *            The current command code; updated with the code of the split command.
     */
    static void splitCommands(IndexedMap<StyleContext> commands, int[] command) {
        // Only the last command of the list is examined, against the code passed in, which
        // buildGeometry refreshes after every token. Any RuntimeException raised here is caught
        // and ignored, so the caller goes on with the list as it stands.
        try {
            StyleContext currComand = (StyleContext) commands.get(commands.size() - 1);
            // after a move the last value goes into a new line command
            if ((command[0] == 1 || command[0] == 0) && currComand.styles.size() > 2) {
                // A move keeps one pair, and its third value starts an implied line command: M
                // gives L (3) and m gives l (4). For M 0 0 5 5, the third value 5 moves into a new
                // L and command[0] becomes 3. The caller then appends the last 5 to that L.
                StyleContext newComand = new StyleContext(command[0], new ListCollection());
                if (command[0] == 1)
                    newComand.size = 4;
                if (command[0] == 0)
                    newComand.size = 3;

                command[0] = newComand.size;
                newComand.styles.insert(newComand.styles.size(),
                        currComand.styles.get(currComand.styles.size() - 1));
                currComand.styles.removeAt(currComand.styles.size() - 1);

                commands.insert(commands.size(), newComand);
            }
            // C and c take six values, and a seventh value starts a new command with the same
            // code. C 1 2 3 4 5 6 7 8 9 10 11 12 therefore ends as two C commands of six values
            // each.
            if ((command[0] == 10 || command[0] == 9) && currComand.styles.size() > 6) {
                StyleContext newComand = new StyleContext(command[0], new ListCollection());
                if (command[0] == 10)
                    newComand.size = 10;
                if (command[0] == 9)
                    newComand.size = 9;

                command[0] = newComand.size;
                newComand.styles.insert(newComand.styles.size(),
                        currComand.styles.get(currComand.styles.size() - 1));
                currComand.styles.removeAt(currComand.styles.size() - 1);

                commands.insert(commands.size(), newComand);
            }

            // For S and s the loop runs only once the command holds at least eight values, since
            // size / 4 must exceed 1. From then on, values from index 4 onward are copied in
            // groups of four into new commands of the same code.
            if ((command[0] == 11 || command[0] == 12) && currComand.styles.size() > 5) {

                for (int j = 1, pos = 4, size = currComand.styles.size() / 4; j < size; j++, pos += 4) {

                    StyleContext newComand = new StyleContext(command[0], new ListCollection());
                    newComand.size = currComand.size;
                    newComand.styles.insert(0, currComand.styles.get(pos));
                    newComand.styles.insert(1, currComand.styles.get(pos + 1));
                    newComand.styles.insert(2, currComand.styles.get(pos + 2));
                    newComand.styles.insert(3, currComand.styles.get(pos + 3));
                    commands.insert(commands.size(), newComand);

                    currComand.styles.removeAt(pos);
                    currComand.styles.removeAt(pos + 1);
                    currComand.styles.removeAt(pos + 2);
                    currComand.styles.removeAt(pos + 3);

                }
            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * Expands the shorthands.
     *
     * @param parts
     *            The parts.
     * @return The expanded parts.
     */
    private static ItemList2<String> expandShorthands(String[] parts) {
        ItemList2<String> result = new ItemList2<String>();
        result.addRange(parts);
        // Split numbers written together, e.g. "0.5.3" into "0.5" and ".3"
        for (int j = 0; j < result.size(); j++) {
            String str = (String) result.get_Item(j);

            int idx1 = StringUtils.indexOf(str, '.');
            if (idx1 < 0)
                continue;
            int idx2 = StringUtils.indexOf(str, '.', idx1 + 1);
            if (idx2 < 0)
                continue;

            result.set_Item(j, StringUtils.slice(str, 0, idx2));
            result.insertItem(j + 1, StringUtils.substringFrom(str, idx2));
        }

        return result;
    }

    /**
     * Gets the definitions.
     *
     * @return
     *         The definitions.
     */
    public Dictionary2<String, StyledNode> getDefinitions() {
        // Returns the field itself, so entries put into the returned map are the ones
        // buildClipPath finds.
        return definitions;
    }

    /**
     * Gets the value resolver.
     *
     * @return
     *         The value resolver.
     */
    LengthConverter getValueResolver() {
        return valueResolver;
    }

    /**
     * Gets the element renderer.
     *
     * @return
     *         The element renderer.
     */
    public SvgStyleApplier getElementRenderer() {
        return elementRenderer;
    }

    /**
     * Gets the context.
     *
     * @return
     *         The context.
     */
    public SvgConverter getContext() {
        return context;
    }

    /**
     * Builds the geometry of a path element.
     *
     * @param element
     *            The element.
     * @param viewport
     *            The viewport.
     * @return
     *         The path.
     */
    GraphicsPath2 buildGeometry(StyledNode element, FloatSize viewport) {
        GraphicsPath2 rootPath = new GraphicsPath2();
        // 19 is the code commandIndex returns for any token that is not a path letter. It is used
        // here to mean that no command has been read yet.
        int lastCommand = 19; // no command
        int skippedArgs = 0;

        String pathData = element.attributes.get("d").toString();
        String parts = StringUtils.EMPTY;

        int dataLength = pathData.length();

        // Rebuilds the data with extra spaces, so that splitting on whitespace and commas yields
        // one token per letter or number.
        for (int i = 0; i < dataLength; i++) {
            char chCommand = pathData.charAt(i);

            String cmd = CharHelper.charToString(chCommand);

            // A minus sign starts a new number unless the text so far ends with e or E, matched
            // ignoring case. So 10-5 splits into 10 and -5, while 1e-5 stays one token.
            if ("-".equals(cmd) && !StringUtils.endsWith(parts, "e", true, Culture.current())) {
                cmd = " -";
            }

            if (pathLetters.indexOf(chCommand) > -1) {
                // always start and end with at least one space for splitter options
                parts = StringUtils.concat(parts, StringUtils.join(new String[] { " ", cmd, " " }));
            } else {
                parts = StringUtils.concat(parts, cmd);
            }

        }

        // Tokens are split on space, comma, CR, LF and tab. Numbers run together through a second
        // dot are then separated.
        ItemList2<String> list = expandShorthands(StringUtils.split(parts, new String[] { " ", ",", "\r", "\n", "\t" }, 1));

        IndexedMap commands = new IndexedMap();

        // firstCommand is 1 only when a leading m was turned into M. currComIndex counts the
        // tokens read so far. prevCommand holds the code in force after the previous token.
        int firstCommand = 0;
        int currComIndex = 0;
        int prevCommand = 19;

        for (Iterator<String> it = list.iterator(); it.hasNext();) {
            String cmd = (String) it.next();

            int c = commandIndex(cmd);

            // After a leading m, the fourth token (index 3) being a number opens a relative line
            // command before the value is stored. m 10 10 5 5 thus becomes M 10 10 followed by l 5
            // 5, and draws (10,10) then (15,15).
            if (firstCommand != 0 && currComIndex == 3 && c == 19) {
                commands.insert(commands.size(), new StyleContext(4, new ListCollection()));
                lastCommand = 4;
                firstCommand = 0;
            }

            // commands
            if (c != 19) {
                if (commands.size() == 0 && c == 1) // moveto always absolute
                {
                    // Only the very first command is changed, and only when it is m. The flag set
                    // here lets the fourth token open a relative line instead of the absolute L
                    // that splitCommands would make.
                    c = 0;
                    firstCommand = 1;
                }

                // Before a move that follows drawing commands, a close command is inserted if
                // list.indexOf finds a Z or z searching from the current token index. A move that
                // is the first command, or that comes right after a close, gets no extra close.
                if ((c == 1 || c == 0) && prevCommand != 19 && prevCommand != 2 && (list.indexOf("Z", currComIndex) >= 0 || list.indexOf("z", currComIndex) >= 0))
                    commands.insert(commands.size(), new StyleContext(2, new ListCollection()));

                commands.insert(commands.size(), new StyleContext(c, new ListCollection()));

                lastCommand = c;
                skippedArgs = 0;
            }
            // args
            else {
                // A number is parsed as a length against this element and appended to the newest
                // command's values.
                int pos = ((StyleContext) commands.get(commands.size() - 1)).styles.size();
                if (skippedArgs != 0) {
                    ((StyleContext) commands.get(commands.size() - 1)).styles.insert(pos, valueResolver.parseLength(cmd, StringUtils.EMPTY, element));
                    skippedArgs = 0;
                } else {
                    ((StyleContext) commands.get(commands.size() - 1)).styles.insert(pos, valueResolver.parseLength(cmd, StringUtils.EMPTY, element));
                    if (lastCommand != 17 && lastCommand != 18)
                        skippedArgs = 1;
                }
            }

            // splitCommands reads and writes the code through a one-element array. The code it
            // leaves becomes the code in force, so after M's third value the following numbers go
            // to the implied line command.
            int[] arrayStale = new int[] { lastCommand };
            splitCommands(commands, arrayStale);
            lastCommand = arrayStale[0];
            prevCommand = lastCommand;

            currComIndex++;
        }

        // easyX and easyY hold the current point, and startX and startY the start of the current
        // subpath. The builder gathers the straight segments of the figure now being built.
        float easyX = 0;
        float easyY = 0;
        float startX = 0;
        float startY = 0;
        final PathBuilder builder = new PathBuilder();

        // closeIndex stays 0 until the first close, after which it holds the index of the command
        // after that close. Only while it is 0 does a close draw back to the first point recorded
        // by the first command.
        int closeIndex = 0;

        PathFigure figure = new PathFigure();

        for (int commandIndex = 0; commandIndex < commands.size(); commandIndex++) {

            segmentBuffer.clear();
            StyleContext prevCommand2 = null;

            // A RuntimeException in one command is caught at the end of the loop body. That
            // command is skipped, and the rest are drawn from whatever current point it left.
            try {
                StyleContext command = (StyleContext) commands.get(commandIndex);
                StyleContext nextCommand = null;

                // nextCommand is read only by the curve case. prevCommand2 is null only for the
                // first command, which is how the line cases tell whether there is a current point
                // to start from.
                if (commandIndex < commands.size() - 1)
                    nextCommand = (StyleContext) commands.get(commandIndex + 1);
                if (commandIndex > 0)
                    prevCommand2 = (StyleContext) commands.get(commandIndex - 1);

                // absolute move
                if (command.size == 0) {
                    // a new move closes the current figure
                    if (builder.hasPoints()) {
                        // Flushing needs at least two points in the builder. A single leftover
                        // point stays there, and the move's own point is appended after it.
                        figure.addChild(builder.toGeometry());
                        figure.setClosed(true);
                        builder.reset();

                        if (figure.getChildCount() > 0)
                            rootPath.addChild(figure);
                        figure = new PathFigure();
                    }

                    // Each added pair is also recorded, now absolute, in defaultStyles. A close
                    // while closeIndex is 0 reads the first recorded pair of the first command to
                    // draw back to.
                    for (int i = 0; i < command.styles.size(); i += 2) {
                        float x = command.styles.get(i);
                        float y = command.styles.get(i + 1);

                        // addPoint refuses a point equal to the last one. The current point is
                        // then left as it was, which is the same position.
                        if (builder.addPoint(x, y)) {
                            easyX = builder.lastX();
                            easyY = builder.lastY();
                            command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                            command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                        }
                    }

                    // The subpath start is the last point the move reached.
                    startX = easyX;
                    startY = easyY;
                }
                // relative move
                else if (command.size == 1) {
                    // a new move closes the current figure
                    if (builder.hasPoints()) {
                        figure.addChild(builder.toGeometry());
                        figure.setClosed(true);
                        builder.reset();
                        if (figure.getChildCount() > 0)
                            rootPath.addChild(figure);
                        figure = new PathFigure();
                    }

                    for (int i = 0; i < command.styles.size(); i += 2) {
                        // Each pair is taken relative to the current point as left by the pair
                        // before it. m 5 5 from (10,10) therefore moves to (15,15).
                        if (builder.addPoint(easyX + command.styles.get(i), easyY + command.styles.get(i + 1))) {
                            easyX = builder.lastX();
                            easyY = builder.lastY();
                            command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                            command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                        }

                    }

                    startX = easyX;
                    startY = easyY;
                } else if (command.size == 3) {
                    // An L needs a full pair of values; with fewer, this throws before any point
                    // is added.
                    if (command.styles.size() < 2)
                        throw new ArgumentException2("Path-command 'LineTo' must have at least 2 values of coordinates");

                    // After an arc, a curve or a close, the builder has been reset. The current
                    // point is put in first so that the line starts there.
                    if (prevCommand2 != null && builder.isEmpty()) {
                        builder.addPoint(easyX, easyY);
                    }

                    // x1 and y1 end up as the last pair, which becomes the current point. An L
                    // holds every pair up to the next letter, because splitCommands never splits
                    // L.
                    float x1 = command.styles.get(0);
                    float y1 = command.styles.get(1);
                    for (int i = 0; i < command.styles.size(); i += 2) {
                        x1 = command.styles.get(i);
                        y1 = command.styles.get(i + 1);

                        if (builder.addPoint(x1, y1)) {
                            command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                            command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                        }
                    }
                    easyX = x1;
                    easyY = y1;
                } else if (command.size == 4) {
                    // Works like L, but each pair is added to the current point, which moves on
                    // after every added pair. l 10 0 10 0 from (0,0) gives (10,0) and then (20,0).
                    if (prevCommand2 != null && builder.isEmpty()) {
                        builder.addPoint(easyX, easyY);
                    }
                    for (int i = 0; i < command.styles.size(); i += 2) {
                        if (builder.addPoint(easyX + command.styles.get(i), easyY + command.styles.get(i + 1))) {
                            easyX = builder.lastX();
                            easyY = builder.lastY();
                            command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                            command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                        }
                    }
                } else if (command.size == 5) {
                    // H keeps the current y and takes each value as the new x. Unlike L, it adds
                    // the current point even when the builder already has points; addPoint drops
                    // it when it repeats the last point.
                    if (prevCommand2 != null) {
                        builder.addPoint(easyX, easyY);
                    }
                    for (int i = 0; i < command.styles.size(); i++) {
                        if (builder.addPoint(command.styles.get(i), easyY)) {
                            easyX = builder.lastX();
                            easyY = builder.lastY();
                            command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                            command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                        }
                    }
                } else if (command.size == 6) {
                    // h, V and v do nothing when they are the first command, since there is no
                    // current point yet. h adds each value to the current x.
                    if (prevCommand2 != null) {
                        builder.addPoint(easyX, easyY);
                        for (int i = 0; i < command.styles.size(); i++) {
                            if (builder.addPoint(easyX + command.styles.get(i), easyY)) {
                                easyX = builder.lastX();
                                easyY = builder.lastY();
                                command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                                command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                            }
                        }
                    }
                } else if (command.size == 7) {
                    // V takes each value as the new y and keeps x.
                    if (prevCommand2 != null) {
                        builder.addPoint(easyX, easyY);
                        for (int i = 0; i < command.styles.size(); i++) {
                            if (builder.addPoint(easyX, command.styles.get(i))) {
                                easyX = builder.lastX();
                                easyY = builder.lastY();
                                command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                                command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                            }
                        }
                    }
                } else if (command.size == 8) {
                    // v adds each value to the current y.
                    if (prevCommand2 != null) {
                        builder.addPoint(easyX, easyY);
                        for (int i = 0; i < command.styles.size(); i++) {
                            if (builder.addPoint(easyX, easyY + command.styles.get(i))) {
                                easyX = builder.lastX();
                                easyY = builder.lastY();
                                command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                                command.defaultStyles.insert(command.defaultStyles.size(), easyY);
                            }
                        }
                    }
                }

                // arc to
                else if (command.size == 17 || command.size == 18) {
                    // Straight segments gathered so far go into the figure ahead of the arc
                    // segments, keeping drawing order. The builder is cleared only after all arcs
                    // are appended.
                    if (builder.hasPoints())
                        figure.addChild(builder.toGeometry());

                    for (int i = 0; i < command.styles.size(); i += 7) {
                        // rx ry rotationAngle isLargeArcFlag sweepFlag endX endY
                        float offsetX = 0;
                        float offsetY = 0;
                        // For a, only the end point is offset by the current point. Radii, angle
                        // and flags are used as given, and the arc always starts at the current
                        // point.
                        if (command.size == 18) {
                            offsetX = easyX;
                            offsetY = easyY;
                        }
                        ArcConverter.appendArcSegments(new PointF2(easyX, easyY), new PointF2(offsetX + command.styles.get(i + 5), offsetY + command.styles.get(i + 6)), new FloatSize(command.styles.get(i), command.styles.get(i + 1)), command.styles.get(i + 2), command.styles
                                .get(i + 3) != 0, command.styles.get(i + 4) != 0, figure);
                        // The arc's end becomes the current point, and the next group of seven
                        // starts there. A 5 5 0 0 1 10 0 from (0,0) ends at (10,0), while a 5 5 0
                        // 0 1 10 0 from (2,2) ends at (12,2).
                        easyX = offsetX + command.styles.get(i + 5);
                        easyY = offsetY + command.styles.get(i + 6);
                    }
                    builder.reset();
                } else if (curveCommands.contains(command.size)) {
                    // *************** Bezier *******************

                    if (builder.hasPoints())
                        figure.addChild(builder.toGeometry());

                    // applyCommand receives the command in a one-element array, the previous
                    // command and the current point, and returns the segment added to the figure.
                    StyleContext[] arrayStale = new StyleContext[] { command };
                    BezierSegment2 curve = shapeConverter.applyCommand(element, arrayStale, prevCommand2, true, easyX, easyY);

                    figure.addChild(curve);

                    // A curve directly followed by M or m ends the figure here, without the figure
                    // being set closed.
                    if (nextCommand != null && moveCommands.contains(nextCommand.size)) {
                        if (figure.getChildCount() > 0)
                            rootPath.addChild(figure);
                        figure = new PathFigure();

                    }

                    builder.reset();

                    // The new current point is read back from the curve segment's end point, not
                    // from the command's values.
                    easyX = (float) curve.getCurve().getEndPoint().getX();
                    easyY = (float) curve.getCurve().getEndPoint().getY();

                }

                // closePath
                else if (command.size == 2) {
                    builder.addPoint(easyX, easyY);
                    if (closeIndex == 0)
                        if (
                            builder.addPoint(((StyleContext) commands.get(0)).defaultStyles.get(0), ((StyleContext) commands.get(0)).defaultStyles.get(1))) {
                            easyX = builder.lastX();
                            easyY = builder.lastY();
                            command.defaultStyles.insert(command.defaultStyles.size(), easyX);
                            command.defaultStyles.insert(command.defaultStyles.size(), easyY);

                        }

                    if (builder.hasPoints())
                        figure.addChild(builder.toGeometry());
                    figure.setClosed(true);

                    if (figure.getChildCount() > 0)
                        rootPath.addChild(figure);
                    figure = new PathFigure();

                    // The builder still holds at least the point added above, so lastX and lastY
                    // are valid here; it is reset only after the swap below.
                    easyX = builder.lastX();
                    easyY = builder.lastY();

                    // swap the figure start and the current point
                    float lastXRef = startX;
                    float lastYRef = startY;

                    startX = easyX;
                    startY = easyY;

                    easyX = lastXRef;
                    easyY = lastYRef;
                    builder.reset();

                    // A close that is the last command leaves closeIndex unchanged.
                    if (commandIndex < commands.size() - 1)
                        closeIndex = commandIndex + 1;
                }

            } // end try
            catch (RuntimeException e) {

            }
        } // next

        // Whatever the last command left in the builder and the figure is flushed. A figure ending
        // here is not set closed.
        if (builder.hasPoints())
            figure.addChild(builder.toGeometry());
        if (figure.getChildCount() > 0)
            rootPath.addChild(figure);

        // The transform attribute is applied to the finished path, using a copy of the viewport.
        if (element.attributes.containsKey("transform"))
            transformer.applyTransform(element, rootPath, viewport.copy());
        return rootPath;
    }

    /**
     * Renders a path element.
     *
     * @param element
     *            The element.
     * @param canvas
     *            The canvas.
     * @param viewport
     *            The viewport.
     * @param state
     *            The render state.
     */
    void renderElement(StyledNode element, Canvas canvas, FloatSize viewport, RenderState state) {

        // All rendering of this element is inside one try. A RuntimeException anywhere drops the
        // rest of the element with no report.
        try {
            GraphicsPath2 geometry = buildGeometry(element, viewport);
            // Either attribute requests a clip, but buildClipPath reads only clip-path and returns
            // null for view-clip-id alone. When the path has both a matrix and an effect, the
            // effect is transformed by that matrix.
            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id")) {
                geometry.setClip(buildClipPath(viewport, element));
                if (geometry.getMatrix() != null)
                    if (geometry.getEffect() != null)
                        geometry.getEffect().transform(geometry.getMatrix());
            }
            // Styling runs before the blur check, which reads the path's brush and matrix after
            // it.
            this.elementRenderer.applyStyle(geometry, element, viewport, canvas, state);

            // a zero stroke width is drawn with width 1
            if (geometry.getPen() != null)
                if (geometry.getPen().getWidth() == 0.0F)
                    geometry.getPen().setWidth(1f);
            Object gradientBrush = null;
            Object shape = null;

            // A filter is used only in the form url(#id), and only when the id resolves in the
            // style applier's scoped definitions. Otherwise the path is drawn without a filter.
            if (element.getAttributes().contains("filter")) {
                String filter = (String) element.getAttributes().get("filter");
                if (StringUtils.startsWith(filter, "url(#")) {
                    String filterId = extractUrlId(filter);
                    if (this.elementRenderer.getDefinitions().containsKeyInScopes(filterId)) {
                        StyledNode filterDef = (StyledNode) this.elementRenderer.getDefinitions()
                                .getFromScopes(filterId);

                        // only support simple gaussian blur
                        Iterator<IndexEntry> iterator = filterDef.children.entries();
                        // Only the first feGaussianBlur child is acted on, and other filter
                        // children are ignored. A filter with no such child leaves the path drawn
                        // normally.
                        try {
                            Culture culture = Culture.current();
                            while (iterator.hasNext()) {
                                IndexEntry filterItem = (IndexEntry) iterator.next();
                                if ("feGaussianBlur".equals(((StyledNode) filterItem.getValue()).tagName)) {
                                    // The path is replayed into a recorder to get its bounds.
                                    // These are transformed by the path's matrix, or by an
                                    // identity matrix when it has none.
                                    PathRecorder shapeFromPath = new PathRecorder();
                                    geometry.accept(shapeFromPath);

                                    FloatRectangle rect = shapeFromPath.getBuilder()
                                            .transformBounds(geometry.getMatrix() != null
                                                    ? TransformConverter.toMatrix(geometry.getMatrix())
                                                    : new Matrix2());
                                    FloatRectangle rect2 = rect.copy();

                                    // check size
                                    float size = rect.getWidth() * rect.getHeight();
                                    // An area above 4,000,000 leaves the loop, so the path is
                                    // drawn as vectors without blur. A 2000 by 2000 shape is
                                    // exactly at the limit and is still blurred.
                                    if (size > 400 * 10000) // too big to render
                                        break;

                                    ShapeRenderer shapeRender = new ShapeRenderer();
                                    try {
                                        // stdDeviation, when present, is parsed with the current
                                        // culture. It serves both as the inflate margin and as the
                                        // radius given to the kernel. Without it the radius is 1.
                                        float radius = 1;

                                        float cc = 0.75F;

                                        StyledNode filterChild = (StyledNode) filterItem.getValue();
                                        if (filterChild.attributes.contains("stdDeviation"))
                                            radius = ValueConverter.stringToSingle(
                                                    (String) filterChild.attributes.get("stdDeviation"), culture);

                                        // The bitmap area is widened by the radius, so the blur
                                        // has room beyond the shape's edges.
                                        rect2.inflate(radius, radius);

                                        // The bitmap is 1.25 times the widened bounds, so widened
                                        // bounds of 40 by 20 give a 50 by 25 bitmap.
                                        RasterBitmap clipBitmap = new RasterBitmap(
                                                TypeUtils.toInt32(rect2.getWidth() * 1.25F),
                                                TypeUtils.toInt32(rect2.getHeight() * 1.25F), 2498570);

                                        try {
                                            clipBitmap.setResolution(120.0F, 120.0F);

                                            GraphicsContext clipGraphics = GraphicsContext.create(clipBitmap);
                                            try {

                                                // The bitmap is first filled with white at alpha 1.
                                                // For a solid brush it is filled with that brush's
                                                // red, green and blue at alpha 1 instead.
                                                TransformablePaint b = new SolidPaint(
                                                        ArgbColor.fromArgb(1, 255, 255, 255));

                                                SolidBrush2 solidBrush = TypeUtils.castTo(geometry.getBrush(), SolidBrush2.class);
                                                if (solidBrush != null) {
                                                    SolidPaint t = (SolidPaint) BrushConverter.createSolidBrush(solidBrush);
                                                    t.copyTo(ArgbColor.fromArgb(1, t.getBrushData().getRed() & 255,
                                                            t.getBrushData().getGreen() & 255,
                                                            t.getBrushData().getBlue() & 255));
                                                    b = t;
                                                }else
                                                {
                                                    LinearGradientBrush2 linearGradientBrush = TypeUtils.castTo(geometry.getBrush(), LinearGradientBrush2.class);
                                                    if(linearGradientBrush != null)
                                                    {
                                                        // make the stops transparent while converting the brush
                                                        GradientStop[] stops = linearGradientBrush.getStops();
                                                        // The brush's own stops are changed in place to
                                                        // alpha 0 while the paint is converted. Their alphas
                                                        // are saved first and written back afterwards, so
                                                        // the path's brush keeps its colors.
                                                        int[] alphas = new int [stops.length];
                                                        for(int i=0; i < stops.length; i++)
                                                        {
                                                            GradientStop s = stops[i];
                                                            Color2 c = s.getColor();
                                                            alphas[i] = c.getAlpha();
                                                            s.setColor(Color2.fromArgb(0, c.getRed(), c.getGreen(), c.getBlue()));
                                                        }

                                                        b = (LinearGradientPaint) BrushConverter.createLinearGradientBrush(linearGradientBrush);
                                                        // restore
                                                        for(int i=0; i < stops.length; i++)
                                                        {
                                                            GradientStop s = stops[i];
                                                            Color2 c = s.getColor();
                                                            s.setColor(Color2.fromArgb(alphas[i], c.getRed(), c.getGreen(), c.getBlue()));
                                                        }
                                                    }
                                                }

                                                // The fill covers the whole bitmap before the shape
                                                // is drawn over it.
                                                clipGraphics.fillRect(b, new FloatRectangle(0.0F, 0.0F, clipBitmap.getWidth7(), clipBitmap.getHeight7()));

                                                // Scales by 0.75 and shifts so the widened bounds'
                                                // top left lands at pixel (0,0). With widened bounds
                                                // at (100,50) and size 40 by 20, (100,50) maps to
                                                // (0,0) and (140,70) maps to (30,15), inside the 50
                                                // by 25 bitmap.
                                                clipGraphics.applyMatrix(new Matrix2(cc, 0, 0, cc,
                                                        - rect2.getX() * cc, - rect2.getY() * cc));

                                                // The path is drawn into the bitmap through this
                                                // context. The context is disposed before the blur
                                                // reads the bitmap.
                                                shapeRender.render(geometry, new RenderContext2(clipBitmap, clipGraphics));
                                            } finally {
                                                clipGraphics.dispose();
                                            }

                                            // opacity comes from the element's own attribute, or
                                            // is 1 when the attribute is absent, and is passed to
                                            // the blur.
                                            float opacity = 1;
                                            if (element.attributes.contains("opacity"))
                                                opacity = ValueConverter.stringToSingle(
                                                        (String) element.attributes.get("opacity"), culture);
                                            int kernelSize;

                                            // The kernel size is 3 when either side of the
                                            // unwidened bounds is under 10 or the area is over
                                            // 1,000,000, otherwise 17. A 200 by 100 shape (area
                                            // 20,000) gets 17, and 1500 by 1000 (1,500,000) gets
                                            // 3.
                                            if(rect.getWidth() < 10 || rect.getHeight() < 10)
                                                kernelSize = 3;
                                            else if(size > 100 * 10000)
                                                kernelSize = 3;
                                            else if(size > 500 * 10000)
                                                kernelSize = 15;
                                            else kernelSize = 17;

                                            // The blurred copy is encoded as PNG into memory. It
                                            // is placed on the canvas at the widened bounds'
                                            // location and size, and both bitmaps are disposed in
                                            // the finally blocks.
                                            RasterBitmap bitmap = GaussianBlur.applyKernel(clipBitmap, GaussianBlur.createKernel(kernelSize, radius), opacity, 1.0, 0);
                                            try {
                                                MemoryStream2 stream = new MemoryStream2();
                                                bitmap.save(stream, ImageFormat2.getPng());
                                                byte[] data = stream.toArray();
                                                canvas.addChild(new BitmapItem(Point2.fromFloatPoint(rect2.getLocation()), rect2.getSize().copy(), data));
                                            } finally {
                                                bitmap.dispose();
                                            }
                                        } finally {
                                            clipBitmap.dispose();
                                        }
                                    } finally {
                                        if (shapeRender != null)
                                            shapeRender.dispose();
                                    }

                                    // the blurred image replaces the path
                                    return;
                                }
                            }
                        } finally {
                            // The iterator is disposed only if it implements Disposable.
                            if (TypeUtils.isInstance(iterator, Disposable.class))
                                ((Disposable) iterator).dispose();
                        }
                    }
                }
            }
            // Reached when no blur was drawn. The vector path is added, followed by its start,
            // middle and end markers.
            canvas.addChild(geometry);

            new StartMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver,
                    state);
            new MidMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver, state);
            new EndMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver, state);
        } // end try
        catch (RuntimeException e) {
        }
    }

    /**
     * Maps a keyword to its command code; 19 means no command.
     *
     * @param s
     *            The keyword.
     * @return
     *         The command code.
     */
    private int commandIndex(String s) {
        // Looks the token up in commandNames. Positions 0 to 19 are the path letters: M gives 0, m
        // gives 1, Z and z both give 2, and from L on each letter maps to its position minus one,
        // ending with a at 18. Any other token gives 19, including the attribute and tag names at
        // positions 20 and up.
        int commIndex = commandNames.indexOf(s);

        int i = 19;
        switch (commIndex) {
        case 0: {
            i = 0;
            break;
        }
        case 1: {
            i = 1;
            break;
        }
        case 2: {
            i = 2;
            break;
        }
        case 3: {
            i = 2;
            break;
        }
        case 4: {
            i = 3;
            break;
        }
        case 5: {
            i = 4;
            break;
        }
        case 6: {
            i = 5;
            break;
        }
        case 7: {
            i = 6;
            break;
        }
        case 8: {
            i = 7;
            break;
        }
        case 9: {
            i = 8;
            break;
        }
        case 10: {
            i = 9;
            break;
        }
        case 11: {
            i = 10;
            break;
        }
        case 12: {
            i = 11;
            break;
        }
        case 13: {
            i = 12;
            break;
        }
        case 14: {
            i = 13;
            break;
        }
        case 15: {
            i = 14;
            break;
        }
        case 16: {
            i = 15;
            break;
        }
        case 17: {
            i = 16;
            break;
        }
        case 18: {
            i = 17;
            break;
        }
        case 19: {
            i = 18;
            break;
        }

        default: {
            i = 19;
            break;
        }
        }

        return i;

    }

    /**
     * Renders a circle.
     *
     * @param element
     *            The element.
     * @param canvas
     *            The canvas.
     * @param viewport
     *            The viewport.
     * @param filled
     *            Whether the shape is filled.
     * @param state
     *            The render state.
     */
    void renderShape(StyledNode element, Canvas canvas, FloatSize viewport, boolean filled, RenderState state) {
        // The path is put on the canvas before the circle is added, clipped, transformed with the
        // viewport itself and styled.
        try {
            GraphicsPath2 path = new GraphicsPath2();
            canvas.addChild(path);

            path.addChild(this.shapeConverter.convertCircle(element, filled, viewport));

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
                path.setClip(buildClipPath(viewport, element));

            if (element.attributes.containsKey("transform"))
                this.transformer.applyTransform(element, path, viewport);

            this.elementRenderer.applyStyle(path, element, viewport, canvas, state);
        } // end try
        catch (RuntimeException e) {
        } // end catch
    }

    /**
     * Renders a rectangle.
     *
     * @param element
     *            The element.
     * @param canvas
     *            The canvas.
     * @param viewport
     *            The viewport.
     * @param filled
     *            Whether the shape is filled.
     * @param state
     *            The render state.
     */
    void renderGroup(StyledNode element, Canvas canvas, FloatSize viewport, boolean filled, RenderState state) {
        // Unlike the circle, the rectangle is styled before it goes on the canvas. The clip is set
        // last, and no transform attribute is applied in this method.
        try {
            PathFigure geometry2d = shapeConverter.convertRect(element, viewport);

            GraphicsPath2 gp = new GraphicsPath2();
            gp.addChild(geometry2d);

            this.elementRenderer.applyStyle(gp, element, viewport, canvas, state);

            canvas.addChild(gp);

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
                gp.setClip(buildClipPath(viewport, element));

        } // end try
        catch (RuntimeException e) {
        } // end catch
    }

    /**
     * Renders a polygon or polyline.
     *
     * @param element
     *            The element.
     * @param canvas
     *            The canvas.
     * @param viewport
     *            The viewport.
     * @param isImported
     *            The flag passed to the polygon conversion.
     * @param state
     *            The render state.
     */
    void renderUse(StyledNode element, Canvas canvas, FloatSize viewport, boolean isImported, RenderState state) {
        // isImported is passed to convertPolygon unchanged, whereas buildClipPath and
        // measureElement always pass true. Like a path, the result gets start, middle and end
        // markers after styling.
        try {

            GraphicsPath2 geometry = shapeConverter.convertPolygon(element, viewport, isImported);

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
                geometry.setClip(buildClipPath(viewport, element));

            this.elementRenderer.applyStyle(geometry, element, viewport, canvas, state);

            canvas.addChild(geometry);

            new StartMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver,
                    state);
            new MidMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver, state);
            new EndMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver, state);
        } catch (RuntimeException exc) {
        }
    }

    /**
     * Renders an ellipse.
     *
     * @param element
     *            The element.
     * @param canvas
     *            The canvas.
     * @param viewport
     *            The viewport.
     * @param state
     *            The render state.
     */
    void renderGroup(StyledNode element, Canvas canvas, FloatSize viewport, RenderState state) {
        // Follows the circle's order, except that the path goes on the canvas only after styling.
        try {
            GraphicsPath2 geometryPath2D = new GraphicsPath2();
            {
                PathFigure path = this.shapeConverter.convertEllipse(element, viewport);

                geometryPath2D.addChild(path);
            }

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
                geometryPath2D.setClip(buildClipPath(viewport, element));

            if (element.attributes.containsKey("transform"))
                this.transformer.applyTransform(element, geometryPath2D, viewport);

            this.elementRenderer.applyStyle(geometryPath2D, element, viewport, canvas, state);

            canvas.addChild(geometryPath2D);
        } // end try
        catch (RuntimeException e) {
        }
    }

    /**
     * Renders a line.
     *
     * @param element
     *            The element.
     * @param canvas
     *            The canvas.
     * @param viewport
     *            The viewport.
     * @param state
     *            The render state.
     */
    void renderLine(StyledNode element, Canvas canvas, FloatSize viewport, RenderState state) {
        try {
            GraphicsPath2 geometry = new GraphicsPath2();
            // segments holds x1, y1, x2 and y2 in that order. Any of them missing stays 0, so a
            // line with only x2 and y2 runs from (0,0).
            float[] segments = new float[4];
            Iterator<IndexEntry> iterator = element.attributes.entries();
            try {
                while (iterator.hasNext()) {
                    IndexEntry item = (IndexEntry) iterator.next();
                    // Positions 20 to 23 of commandNames are x1, y1, x2 and y2. Any other
                    // attribute is skipped.
                    switch (commandNames.indexOf(item.getKey().toString())) {
                    case 20: {
                        segments[0] = this.valueResolver.parseLength(element.attributes.get("x1").toString(),
                                "x1", element);
                        break;
                    }
                    case 21: {
                        segments[1] = this.valueResolver.parseLength(element.attributes.get("y1").toString(),
                                "y1", element);
                        break;
                    }
                    case 22: {
                        segments[2] = this.valueResolver.parseLength(element.attributes.get("x2").toString(),
                                "x2", element);
                        break;
                    }
                    case 23: {
                        segments[3] = this.valueResolver.parseLength(element.attributes.get("y2").toString(),
                                "y2", element);
                        break;
                    }
                    default: {

                    }
                    }

                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // The four values form a two-point poly line, the only figure of the path.
            PolyLineSegment path = new PolyLineSegment(segments);

            PathFigure fig = new PathFigure();
            fig.addChild(path);
            geometry.addChild(fig);

            if (element.attributes.containsKey("transform"))
                this.transformer.applyTransform(element, geometry, viewport);

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
                geometry.setClip(buildClipPath(viewport, element));

            this.elementRenderer.applyStyle(geometry, element, viewport, canvas, state);
            canvas.addChild(geometry);

            new StartMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver,
                    state);
            // a line has no middle markers
            new EndMarkerRenderer().applyMarker(element, geometry, canvas, viewport, this, this.valueResolver,
                    state);

        } catch (RuntimeException e) {
        }
    }

    /**
     * Determines whether the value is a URL reference.
     *
     * @param url
     *            The URL.
     * @return
     *         <c>true</c> if the value is a URL reference; otherwise, <c>false</c>.
     */
    public final boolean isUrlReference(String url) {
        // Accepts only the url(# and url('# prefixes. Null and any other form, a double-quoted id
        // included, give false.
        if (url != null && (StringUtils.startsWith(url, "url(#") || StringUtils.startsWith(url, "url('#"))) {
            return true;
        }
        return false;
    }

    /**
     * Extracts the URL identifier.
     *
     * @param url
     *            The URL.
     * @return
     *         The identifier.
     */
    String extractUrlId(String url) {
        // Removes url(, cuts at the first closing parenthesis, trims single quotes and drops one
        // leading #. url('#clip1') becomes clip1, and #clip1 or clip1 alone also give clip1. Input
        // that is empty after trimming, such as url(), makes charAt(0) throw.
        url = StringUtils.replace(url, "url(", StringUtils.EMPTY);

        int index = StringUtils.indexOf(url, ')');
        if (index != -1)
            url = StringUtils.slice(url, 0, index);

        url = StringUtils.trimChars(url, new char[] { '\'' });

        if (url.charAt(0) == '#') {
            url = StringUtils.substring(url, 1);
        }

        return url;
    }

    /**
     * Builds the clip path of an element.
     *
     * @param viewport
     *            The viewport.
     * @param node
     *            The element.
     * @return The clip path, or null when there is none.
     */
    GraphicsPath2 buildClipPath(FloatSize viewport, StyledNode node) {
        GraphicsPath2 xShape = null;

        // Only children with these tags have their values scaled under objectBoundingBox.
        ItemList2<String> nodes = new ItemList2<String>(SystemArray.fromArray(new String[] { "circle", "ellipse", "path", "polygon", "rect" }));

        if (node.attributes.containsKey("clip-path")) {
            // clip-path may hold several references separated by semicolons, and ids not found in
            // definitions are skipped. Each found reference starts a new xShape, so only the last
            // found reference decides the result.
            String[] clips = StringUtils.split(node.attributes.get("clip-path").toString(), new String[] { ";" }, 1);

            for (String s : clips) {
                String nameRef = extractUrlId(s);
                if (this.definitions.containsKey(nameRef)) {
                    StyledNode item = (StyledNode) this.definitions.get_Item(nameRef);

                    // Under objectBoundingBox, child values are fractions of the target element's
                    // measured size. measureElement sets only the size, so the position stays that
                    // of a new FloatRectangle.
                    boolean scaleToBounds = item.attributes.containsKey("clipPathUnits")
                            && "objectBoundingBox".equals(item.attributes.get("clipPathUnits").toString());

                    FloatRectangle bounds = new FloatRectangle();
                    if (scaleToBounds) {
                        measureElement(node, viewport).copyTo(bounds);
                    }

                    xShape = new GraphicsPath2();

                    Iterator<IndexEntry> index = item.children.entries();
                    try {
                        while (index.hasNext()) {
                            StyledNode subItem = (StyledNode) index.next().getValue();
                            FontIndex savedAttributes = subItem.attributes;

                            // The scaled attributes are written into the definition node itself
                            // for this conversion only; its own attributes are put back afterwards.
                            if (scaleToBounds && nodes.containsItem(subItem.tagName)) {
                                // scale relative values to the bounds of the target
                                StyledNode[] holder = { subItem };
                                scaleClipShapes(holder, bounds.copy());
                                subItem = holder[0];
                            }

                            // circle, ellipse and rect children are added to the clip path. A path
                            // or polygon child instead replaces it with its own geometry, dropping
                            // what earlier children added. Any other tag, polyline included, adds
                            // nothing.
                            switch (commandNames.indexOf(subItem.tagName)) {
                            case 24: {

                                xShape.addChild(this.shapeConverter.convertCircle(subItem, true,
                                        viewport));
                                break;
                            }
                            case 25: {
                                xShape.addChild(this.shapeConverter.convertEllipse(subItem, viewport));
                                break;
                            }

                            case 26: {
                                xShape = buildGeometry(subItem, viewport);
                                break;
                            }
                            case 27: {
                                xShape = this.shapeConverter.convertPolygon(subItem, viewport, true);
                                break;
                            }
                            case 28: {
                                xShape.addChild(this.shapeConverter.convertRect(subItem, viewport));
                                break;
                            }
                            default: {

                            }
                            }
                            subItem.attributes = savedAttributes;

                        } // next
                    } finally {
                        if (TypeUtils.isInstance(index, Disposable.class)) {
                            ((Disposable) index).dispose();
                        }
                    }

                    // The clip element's own transform is applied to the assembled clip shape,
                    // using a copy of the viewport.
                    if (item.getAttributes().contains("transform")) {
                        this.transformer.applyTransform(item, xShape, viewport.copy());
                    }

                }
            } // next

        }

        // No clip-path attribute, no resolvable id, or a clip without shapes all give null.
        if (xShape == null || xShape.getChildCount() == 0)
            return null;

        return xShape;
    }

    /**
     * Replaces the attributes of a clip shape with its relative values scaled to the bounds.
     */
    private void scaleClipShapes(StyledNode[] holder, FloatRectangle bounds) {

        // Values named in the x list are multiplied by the bounds width, and those in the y list
        // by the height; r counts as an x value. Values are parsed as plain numbers with the
        // current culture. With bounds of 200 by 100, cx 0.5 becomes the formatted 100 followed by
        // pt, and cy 0.25 becomes 25 followed by pt.
        List xRelativeAttrs = Arrays.asList(new String[] { "x", "cx", "r", "rx", "width" });
        List yRelativeAttrs = Arrays.asList(new String[] { "y", "cy", "ry", "height" });
        Dictionary2<Object, Object> styles = new Dictionary2<Object, Object>();
        Iterator<IndexEntry> it2 = holder[0].attributes.entries();
        try {
            Culture culture = Culture.current();

            while (it2.hasNext()) {

                IndexEntry entry = (IndexEntry) it2.next();

                String xKey = entry.getKey().toString();
                // Every other attribute, such as fill or d, is copied as it is.
                if (xRelativeAttrs.contains(xKey) || yRelativeAttrs.contains(xKey)) {
                    // translate relative value to absolute value
                    float value = ValueConverter.stringToSingle(entry.getValue().toString(), culture);

                    if (xRelativeAttrs.contains(xKey))
                        value *= bounds.getWidth();
                    if (yRelativeAttrs.contains(xKey))
                        value *= bounds.getHeight();

                    styles.addItem(xKey, StringUtils.join(new String[] { FloatHelper.format(value), "pt" }));
                } else {
                    styles.addItem(xKey, entry.getValue());
                }
            }

        } finally {
            if (TypeUtils.isInstance(it2, Disposable.class)) {
                ((Disposable) it2).dispose();
            }
        }

        // The collected entries are copied into a new attribute map, which replaces the node's
        // map. The old map object is not touched, so the caller can put it back.
        FontIndex newAttrs = new FontIndex();
        Iterator<DictionaryEntry2<Object, Object>> it3 = styles.entries();
        while(it3.hasNext())
        {
            DictionaryEntry2<Object, Object> entry = it3.next();
            newAttrs.put(entry.getKey(), entry.getValue());
        }

        // The node keeps the scaled attributes and every other attribute unchanged.
        holder[0].attributes = newAttrs;
    }

    /**
     * Only the size is set, from the shape's bounds, and any other tag returns a FloatRectangle
     * left as constructed. A path is built with buildGeometry, so its transform attribute is
     * included. Polygon and polyline both go through convertPolygon with true.
     */
    FloatRectangle measureElement(StyledNode element, FloatSize viewport) {

        FloatRectangle bounds = new FloatRectangle();

        GraphicsPath2 geometry = null;

        switch (commandNames.indexOf(element.tagName)) {
        case 24: {
            geometry = new GraphicsPath2();
            geometry.addChild(this.shapeConverter.convertCircle(element, true, viewport));
            bounds.setSize((getBounds(geometry).getSize()));

            break;
        }
        case 25: {
            geometry = new GraphicsPath2();
            geometry.addChild(this.shapeConverter.convertEllipse(element, viewport));
            bounds.setSize((getBounds(geometry).getSize()));

            break;
        }

        case 26: {
            geometry = buildGeometry(element, viewport);
            bounds.setSize((getBounds(geometry).getSize()));

            break;
        }
        case 27: {
            geometry = this.shapeConverter.convertPolygon(element, viewport, true);
            bounds.setSize((getBounds(geometry).getSize()));

            break;
        }
        case 28: {
            PathFigure path = this.shapeConverter.convertRect(element, viewport);

            geometry = new GraphicsPath2();
            geometry.addChild(path);
            bounds.setSize((getBounds(geometry).getSize()));

            break;
        }
        case 29: {
            geometry = this.shapeConverter.convertPolygon(element, viewport, true);
            bounds.setSize((getBounds(geometry).getSize()));

            break;
        }
        default: {

        }
        }

        return bounds;
    }

    /**
     * Replays the path into a recorder and returns the recorded shape's bounds. No matrix is
     * applied here, unlike the blur bounds in renderElement.
     */
    FloatRectangle getBounds(GraphicsPath2 geometry) {
        PathRecorder shapeFromPath = new PathRecorder();
        geometry.accept(shapeFromPath);

        return shapeFromPath.getBuilder().toBounds();
    }

    /**
     * Collects the points of a poly line.
     */
    private static class PathBuilder {
        /**
         * Coordinates are stored flat as x, y, x, y. count always equals the number of floats
         * stored, so two points give a count of 4.
         */
        private final ListCollection points = new ListCollection();
        private int count;

        /**
         * Gets a value indicating whether this instance has points.
         *
         * @return
         *         <c>true</c> if this instance has at least two points; otherwise, <c>false</c>.
         */
        public final boolean hasPoints() {
            // True for two or more points, since each point takes two entries.
            return points.size() >= 4;
        }

        /**
         * Gets a value indicating whether this instance is empty.
         *
         * @return
         *         <c>true</c> if this instance is empty; otherwise, <c>false</c>.
         */
        public final boolean isEmpty() {
            return count == 0;
        }

        /**
         * Gets the last X.
         *
         * @return
         *         The last X.
         */
        public final float lastX() {
            // Needs at least one stored point, and every caller here reads it right after an
            // addPoint.
            return points.get(count - 2);
        }

        /**
         * Gets the last Y.
         *
         * @return
         *         The last Y.
         */
        public final float lastY() {
            return points.get(count - 1);
        }

        /**
         * Resets this instance.
         */
        public final void reset() {
            points.clear();
            count = 0;
        }

        /**
         * Adds the point unless it repeats the last one.
         *
         * @param x
         *            The x.
         * @param y
         *            The y.
         * @return
         *         <c>true</c> if the point was added.
         */
        public final boolean addPoint(float x, float y) {
            // Only an exact repeat of the last point is dropped. A repeat of an earlier point,
            // such as the start when closing, is kept.
            if (count != 0 && (points.get(count - 2) == x && points.get(count - 1) == y)) {
                return false;
            }

            points.insert(count++, x);
            points.insert(count++, y);
            return true;
        }

        /**
         * Converts to geometry.
         *
         * @return
         *         The poly line segment.
         */
        public final PolyLineSegment toGeometry() {
            // Copies the stored coordinates into an array for the segment. The builder is not
            // cleared, so callers reset it themselves.
            float[] points2 = new float[count];
            for (int i = 0; i < count; i++) {
                points2[i] = points.get(i);
            }

            PolyLineSegment segment = new PolyLineSegment(points2);
            return segment;
        }
    }
}
