/*
 * Turns HTML form elements into field objects and then draws each field's look as a
 * CompositeElement of filled or stroked paths and text runs. createFormElement checks the DOM
 * node's kind and hands it, with a copy of its layout bounds and the GraphicContext font, to one
 * create method, which returns a FreeTextField, Marker2, RadioButtonElement, TextBlock or
 * TableElement2. The matching render or build method later reads that object back and appends
 * children in a fixed order: background fill, then content, then an accentColor outline, then an
 * unpainted inflated rectangle from addGroup. All helpers share the four static colors and the
 * unitScale multiplier.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.names.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GroupMarker;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.RadioButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind;
import com.belvovio.signature.internal.c.a.pd.internal.css.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

import static com.belvovio.signature.internal.c.a.pd.internal.interop.Operators.clampToInt;
import static com.belvovio.signature.internal.c.a.pd.internal.interop.Operators.isInstance;
import static com.belvovio.signature.internal.c.a.pd.internal.interop.Operators.tryCast;

/**
 * Converts input HTML elements to form fields and renders their graphical representation
 */
public class FormControlRenderer {
    /**
     * Background fill for text fields. outlineColor fills check boxes, the radio ring and the
     * scroll-bar track, accentColor strokes outlines, and fillColor draws text, checkmarks and the
     * dot of a checked radio button.
     */
    private static final Color2 frameColor = Color2.WHITE;
    private static final Color2 outlineColor = Color2.WHITE_SMOKE;
    private static final Color2 accentColor = Color2.DARK_GRAY;
    private static final Color2 fillColor = Color2.BLACK;
    /**
     * Multiplier for the 1.75 and 3.5 text-field insets, the outline pen width, the addGroup
     * inflation and the scroll-bar track inset. At 1.0 these values are in the same units as the
     * bounds, and changing it scales all of them together.
     */
    private static final float unitScale = 1.0f;

    /**
     * Builds a GlyphPath holding one closed figure whose bounds are a copy of the given rectangle.
     * No brush or pen is set here, so callers choose whether it is filled, stroked or left
     * unpainted.
     */
    private static GlyphPath createClipGroup(Rectangle2 bounds) {
        GlyphPath glyph = new GlyphPath();
        PathFigureElement figure = new PathFigureElement();
        figure.setBounds(bounds.Copy());
        figure.setClosed(true);
        glyph.addFigure(figure);
        return glyph;
    }

    /**
     * Strokes the rectangle with an accentColor pen of width unitScale and appends it as the
     * group's next child. Callers add it after the fill and content.
     */
    private static void addHighlight(CompositeElement group, Rectangle2 bounds) {
        GlyphPath glyph = createClipGroup(bounds.Copy());
        glyph.setBrush(new Pen3(accentColor, unitScale));
        group.appendChild(glyph);
    }

    /**
     * Appends the rectangle filled with a solid brush of the given color and with no stroke set.
     */
    private static void addBorder(CompositeElement group, Rectangle2 bounds, Color2 color) {
        GlyphPath glyph = createClipGroup(bounds.Copy());
        glyph.setSolidBrush(new SolidBrush2(color));
        group.appendChild(glyph);
    }

    /**
     * Draws a small triangle around point. In local units it spans x from -1 to 5 with its tip at
     * (2, 3), and the translation by x - 2 centres the tip on point.x. With up true, the base sits
     * at y - 3 and the tip at y + 1. With up false, scaleY of -1 and the extra 4 move the base to
     * y + 3 and keep the tip at y + 1.
     */
    private static void addArrow(CompositeElement group, FloatPoint point, boolean up, Color2 color) {
        GlyphPath glyph = new GlyphPath();
        glyph.setSolidBrush(new SolidBrush2(color));
        PathFigureElement figure = new PathFigureElement();
        figure.setPoints(new FloatPoint[]{new FloatPoint(-1, -1), new FloatPoint(5, -1), new FloatPoint(2, 3)});
        figure.setClosed(true);
        glyph.addFigure(figure);
        float scaleY = 1f, offsetY = point.getY() - 2;
        if (!up) {
            scaleY = -1;
            offsetY += 4;
        }
        glyph.setTransform(new AffineMatrix(1, 0, 0, scaleY, point.getX() - 2, offsetY));
        group.appendChild(glyph);
    }

    /**
     * Draws an open three-point polyline scaled by size, with a pen width of 0.2 of size, and
     * shifts it to point. For size 10 the points are (2,5), (4,8) and (8,2) before the shift, and
     * the stroke is 2 wide.
     */
    private static void addCheckmark(CompositeElement group, FloatPoint point, float size) {
        GlyphPath glyph = new GlyphPath(new Pen3(fillColor, size * 0.2f));
        PathFigureElement figure = new PathFigureElement();
        figure.setPoints(new FloatPoint[]{
                new FloatPoint(size * 0.2f, size * 0.5f),
                new FloatPoint(size * 0.4f, size * 0.8f),
                new FloatPoint(size * 0.8f, size * 0.2f)
        });
        glyph.addFigure(figure);
        glyph.setTransform(new AffineMatrix(1, 0, 0, 1, point.getX(), point.getY()));
        group.appendChild(glyph);
    }

    /**
     * Inflates the rectangle it is given before appending an unpainted rectangle path. Callers
     * pass a Copy so their own bounds stay as they were.
     */
    private static void addGroup(CompositeElement group, Rectangle2 bounds) {
        bounds.Inflate(unitScale, unitScale);
        group.appendChild(createClipGroup(bounds.Copy()));
    }

    /**
     * Builds a circle centred at (x, y) by placing the curve at the origin and moving it with a
     * translate matrix. The pen is first set to accentColor at 0.7 and is then replaced through
     * setPen with the caller's brush.
     */
    private static void addCircle(float x, float y, float radius, CompositeElement group, Brush2 brush) {
        GlyphPath glyph = new GlyphPath(new Pen3(accentColor, 0.7f));
        glyph.setTransform(new AffineMatrix(1, 0, 0, 1, x, y));
        PathFigureElement figure = new PathFigureElement();
        figure.setClosed(true);
        glyph.addFigure(figure);
        // circle approximated by four cubic Bezier quarter arcs
        final float Kappa = 0.55228f;
        // Each quarter arc's control points sit radius times Kappa from its end points along the
        // tangent. With radius 10 the first arc runs from (0,10) to (10,0) with controls (5.52,10)
        // and (10,5.52).
        float x1 = 0;
        float y1 = 0 + radius;
        float x2 = 0 + radius;
        float y2 = 0;
        figure.addSegment(new BezierShape2(new FloatPoint(x1, y1),
                new FloatPoint(x1 + radius * Kappa, radius),
                new FloatPoint(x2, y2 + radius * Kappa),
                new FloatPoint(x2, y2)));

        // Each arc starts where the last one ended, so x2 and y2 are carried into x1 and y1. The
        // path goes (0,r), (r,0), (0,-r), (-r,0) and back to (0,r), which closes the figure.
        x1 = x2;
        y1 = y2;
        x2 = 0;
        y2 = 0 - radius;
        figure.addSegment(new BezierShape2(new FloatPoint(x1, y1),
                new FloatPoint(x1, y1 - radius * Kappa),
                new FloatPoint(x2 + radius * Kappa, y2),
                new FloatPoint(x2, y2)));

        x1 = x2;
        y1 = y2;
        x2 = 0 - radius;
        y2 = 0;
        figure.addSegment(new BezierShape2(new FloatPoint(x1, y1),
                new FloatPoint(x1 - radius * Kappa, y1),
                new FloatPoint(x2, y2 - radius * Kappa),
                new FloatPoint(x2, y2)));

        x1 = x2;
        y1 = y2;
        x2 = 0;
        y2 = 0 + radius;
        figure.addSegment(new BezierShape2(new FloatPoint(x1, y1),
                new FloatPoint(x1, y1 + radius * Kappa),
                new FloatPoint(x2 - radius * Kappa, y2),
                new FloatPoint(x2, y2)));
        // renderRadioButton passes outlineColor here for the outer ring and fillColor for the
        // inner dot.
        glyph.setPen(brush);
        group.appendChild(glyph);
    }

    /**
     * Narrows the field's bounds by 1.75 units on the left and 3.5 in total width. For x=100 and
     * width 200 this gives x=101.75 and width 196.5. The background is filled first, then the text
     * is added, then the outline and the addGroup rectangle around bounds inflated by 0.5. Empty
     * or null text yields only the frame.
     */
    public static CompositeElement buildTextFieldGraphics(FreeTextField textField) {
        CompositeElement group = new CompositeElement();
        Rectangle2 bounds = textField.getBounds().Copy();
        bounds.setX(bounds.getX() + unitScale * 1.75f);
        bounds.setWidth(bounds.getWidth() - unitScale * 3.5f);
        addBorder(group, bounds.Copy(), frameColor);
        if (!StringHelper.isNullOrEmpty(textField.getText())) {
            // The hidden flag, which createTextField sets for textareas, selects the multi-line
            // path. The text is split on CR, LF and U+2029, and each piece becomes its own run.
            if (textField.isHidden()) {
                String[] lines = StringHelper.split(textField.getText(), '\r', '\n', '\u2029');
                float lineHeight = textField.getFont().getAscent() + textField.getFont().getDescent();
                // A positive line spacing is used as is; otherwise the step is ascent plus descent
                // plus unitScale. With ascent 10 and descent 3 the step is 14, so the first
                // baseline is at top + 14 - 3 = 11 and the second at 25.
                float spacing = textField.getLineSpacing() > 0 ? textField.getLineSpacing() : lineHeight + unitScale;
                int index = 0;
                for (String line : lines) {
                    TextRun run = new TextRun(textField.getFont(), fillColor, fillColor, new FloatPoint(0, 0), line, bounds.getSize().Duplicate(), 0);
                    run.setTransform(new AffineMatrix(1, 0, 0, 1, bounds.getLocation().getX() + unitScale, bounds.getLocation().getY() + spacing * ++index - textField.getFont().getDescent()));
                    group.appendChild(run);
                }
            } else {
                TextRun run = new TextRun(textField.getFont(), fillColor, fillColor, new FloatPoint(0, 0), textField.getText(), bounds.getSize().Duplicate(), 0);
                // Centres one line vertically: half the field height plus half of (ascent -
                // descent). For height 20, ascent 10 and descent 3, the run sits 13.5 below the
                // top, and 1 unit right of the inset left edge.
                run.setTransform(new AffineMatrix(1, 0, 0, 1, bounds.getLocation().getX() + unitScale, bounds.getLocation().getY() + textField.getPosition().getHeight() / 2 + (textField.getFont().getAscent() - textField.getFont().getDescent()) / 2));
                group.appendChild(run);
            }
        }
        bounds.Inflate(0.5f, 0.5f);
        addHighlight(group, bounds.Copy());
        addGroup(group, bounds.Copy());
        return group;
    }

    /**
     * Uses a square of getSize on each side from getPosition for the fill and outline. The
     * checkmark is added only when the marker is highlighted, which createCheckBox sets from the
     * checked state, and it is placed at the origin of getBounds.
     */
    public static CompositeElement renderCheckBox(Marker2 checkBox) {
        CompositeElement group = new CompositeElement();
        Rectangle2 bounds = new Rectangle2(checkBox.getPosition().Copy(), new SizeF2(checkBox.getSize(), checkBox.getSize()));
        addBorder(group, bounds.Copy(), outlineColor);
        addHighlight(group, bounds.Copy());
        if (checkBox.isHighlighted()) {
            Rectangle2 inner = checkBox.getBounds().Copy();
            addCheckmark(group, new FloatPoint(inner.getX(), inner.getY()), checkBox.getSize());
        }
        return group;
    }

    /**
     * contentBounds drops 1 unit of height and is the test area for which items fit. outerBounds
     * grows 1 unit on every side and frames the scroll bar and the final outline.
     */
    public static CompositeElement renderListBox(TableElement2 listBox) {
        CompositeElement group = new CompositeElement();
        Rectangle2 bounds = listBox.getBounds().Copy();
        Rectangle2 contentBounds = new Rectangle2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() - 1);
        Rectangle2 outerBounds = new Rectangle2(bounds.getX() - 1, bounds.getY() - 1, bounds.getWidth() + 2, bounds.getHeight() + 2);

        // A link node, when present, becomes the group's first child, and the group gets an
        // identity transform.
        if (listBox.getLink() != null) {
            group.appendChild(listBox.getLink());
            group.setTransform(new AffineMatrix(1, 0, 0, 1, 0, 0));
        }

        if (listBox.getItems() != null) {
            // Since && binds tighter than ||, the list layout is used when spacing is above 1, or
            // when spacing is 0 or 1 and isVisible5 is true. Any other case, negative spacing
            // included, takes the single-item branch below.
            if (listBox.getSpacing() > 1 || listBox.getSpacing() == 0 && listBox.isVisible5() || listBox.getSpacing() == 1 && listBox.isVisible5()) {
                int visible = 0;
                // Items are walked in order and the loop stops at the first one whose bounds are
                // not inside contentBounds. visible therefore counts the leading items that fit,
                // including ones whose isVisible is false.
                for (int index = 0; index < listBox.getItems().size(); index++) {
                    TextRun2 item = listBox.getItems().get_Item(index);
                    if (!contentBounds.Contains(item.getBounds().Copy()))
                        break;
                    ++visible;
                    if (item.isVisible()) {
                        CompositeElement itemGroup = new CompositeElement();
                        group.appendChild(itemGroup);
                        itemGroup.appendChild(item.getContent());
                        addGroup(itemGroup, contentBounds.Copy());

                        GenericList runs = new GenericList<TextRun>();
                        collectTextRuns(item.getContent(), runs);
                        // The condition reduces to isVisible5 or index equal to the stored column
                        // count, which createListBox sets to the selected option's index. The item
                        // must also be reversed and contain at least one text run.
                        if (item.isReversed() && runs.size() > 0 && (listBox.isVisible5() || !listBox.isVisible5() && index == listBox.getColumnCount())) {
                            TextRun run = tryCast(runs.get_Item(0), TextRun.class);
                            if (run != null) {
                                // Builds a DARK_GRAY filled rectangle from the first run's
                                // getColor values offset by the list box origin. It is inserted at
                                // child 0 of the item content so it comes before the item's text.
                                float left = run.getColor().getTop() + listBox.getBounds().getX() - 1.5f;
                                float top = run.getColor().getWidth() - run.getFont().getSize() + listBox.getBounds().getY();
                                float width = item.getOrigin().getX();
                                // The width normally comes from item.getOrigin().getX(). When the
                                // next item's anchor Y differs from this one, the width instead
                                // reaches from left to the list box's right edge.
                                if (index + 1 < listBox.getItems().size() && item.getAnchor().getY() != listBox.getItems().get_Item(index + 1).getAnchor().getY()) {
                                    width = listBox.getBounds().getWidth() - left;
                                }
                                float height = item.getOrigin().getY();
                                GlyphPath glyph = new GlyphPath();
                                glyph.setSolidBrush(new SolidBrush2(Color2.DARK_GRAY));
                                PathFigureElement figure = new PathFigureElement();
                                figure.setBounds(new Rectangle2(left, top, width, height));
                                glyph.addFigure(figure);
                                item.getContent().insertChild(0, glyph);
                            }
                        }
                        Rectangle2 mask = new Rectangle2(0, 0, item.getOrigin().getX(), item.getOrigin().getY());
                        group.appendChild(itemGroup);
                    }
                }
                // Passing 1 makes addScrollBar draw only its single-arrow form. Otherwise the
                // count of fitting items sets the thumb size.
                if (listBox.getSpacing() == 1 && listBox.isVisible5()) {
                    addScrollBar(group, outerBounds.Copy(), listBox, 1);
                } else {
                    addScrollBar(group, outerBounds.Copy(), listBox, visible);
                }
            } else {
                if (listBox.getItems().size() > 0) {
                    // A column count of -1 means no option was selected, so item 0 is shown.
                    int selected = listBox.getColumnCount() == -1 ? 0 : listBox.getColumnCount();
                    CompositeElement selectedContent = listBox.getItems().get_Item(selected).getContent();
                    if (selectedContent != null && selectedContent.getChildCount() > 0) {
                        GenericList selectedRuns = new GenericList<TextRun>();
                        collectTextRuns(selectedContent, selectedRuns);
                        CompositeElement firstContent = listBox.getItems().get_Item(0).getContent();
                        GenericList firstRuns = new GenericList<TextRun>();
                        collectTextRuns(firstContent, firstRuns);
                        if (selectedRuns.size() != 0 && firstRuns.size() != 0) {
                            // The parent of the first item's first text run becomes the container
                            // for the selected item's runs. The loop below empties the parent of
                            // every run in the first item.
                            CompositeElement parent = (CompositeElement) ((TextRun) firstRuns.get_Item(0)).getParent();
                            Iterator iterator = firstRuns.iterator();

                            try {
                                while (iterator.hasNext()) {
                                    TextRun run = (TextRun) iterator.next();
                                    ((CompositeElement) run.getParent()).clearChildren();
                                }
                            } finally {
                                // The iterator is disposed in finally when it implements
                                // Disposable, so this happens even if a cast inside the loop
                                // throws.
                                if (isInstance(iterator, Disposable.class)) {
                                    ((Disposable) iterator).dispose();
                                }
                            }

                            // shift moves the selected runs horizontally onto the first item's
                            // text position. If the selected run's getColor().getTop() is 30 and
                            // the first item's is 10, shift is -20, so that run is placed at x =
                            // 10.
                            float shift = -((TextRun) selectedRuns.get_Item(0)).getColor().getTop() + ((TextRun) firstRuns.get_Item(0)).getColor().getTop();
                            Iterator iterator1 = selectedRuns.iterator();

                            try {
                                while (iterator1.hasNext()) {
                                    TextRun run = (TextRun) iterator1.next();
                                    parent.appendChild(run);
                                    // The Y value is half the margin height, minus half the
                                    // selected item's origin Y, plus the run's
                                    // getColor().getWidth(), minus the gap between the first
                                    // item's anchor Y and the cell-size Y.
                                    float y = listBox.getMargin().getHeight() / 2 - listBox.getItems().get_Item(selected).getOrigin().getY() / 2 + run.getColor().getWidth() - (listBox.getItems().get_Item(0).getAnchor().getY() - listBox.getCellSize().getY());
                                    run.setTransform(new AffineMatrix(1, 0, 0, 1, run.getColor().getTop() + shift, y));
                                }
                            } finally {
                                if (isInstance(iterator1, Disposable.class)) {
                                    ((Disposable) iterator1).dispose();
                                }
                            }
                        }
                        // The first item's content, which now holds the selected runs, is what
                        // gets shown, wrapped in its own group with an addGroup rectangle.
                        TextRun2 firstItem = listBox.getItems().get_Item(0);
                        CompositeElement selectedGroup = new CompositeElement();
                        group.appendChild(selectedGroup);
                        selectedGroup.appendChild(firstItem.getContent());
                        addGroup(selectedGroup, contentBounds.Copy());
                    }
                }
                // The single-item branch always draws the one-arrow scroll bar, even with no
                // items.
                addScrollBar(group, outerBounds.Copy(), listBox, 1);
            }
        }
        addHighlight(group, outerBounds.Copy());
        return group;
    }

    /**
     * Depth-first collection in child order. A TextRun is added without looking inside it, a
     * CompositeElement is searched recursively, and any other node type adds nothing.
     */
    private static void collectTextRuns(Node2 node, GenericList<TextRun> runs) {
        TextRun run = tryCast(node, TextRun.class);
        if (run != null) {
            runs.addItem(run);
        } else {
            CompositeElement composite = tryCast(node, CompositeElement.class);
            if (composite == null) {
                return;
            }

            for (int i = 0; i < composite.getChildCount(); ++i) {
                collectTextRuns(composite.getChild(i), runs);
            }
        }
    }

    /**
     * The radius is half the size and the centre is the location plus the radius. For size 14 the
     * ring has radius 7 centred at (x+7, y+7), and a checked button adds a dot of radius 7 × 0.428
     * = 2.996.
     */
    public static CompositeElement renderRadioButton(RadioButtonElement radio) {
        final float innerScale = 0.428f;
        CompositeElement group = new CompositeElement();
        float radius = radio.getSize() / 2f;
        addCircle(radio.getLocation().getX() + radius, radio.getLocation().getY() + radius, radius, group, new SolidBrush2(outlineColor));
        if (radio.isChecked()) {
            addCircle(radio.getLocation().getX() + radius, radio.getLocation().getY() + radius, radius * innerScale, group, new SolidBrush2(fillColor));
        }
        return group;
    }

    /**
     * Draws only the outline and addGroup rectangle around the bounds inflated by 0.5. The
     * button's text is not added by this method.
     */
    public static CompositeElement renderButton(TextBlock button) {
        CompositeElement group = new CompositeElement();
        Rectangle2 bounds = button.getBounds().Copy();
        bounds.Inflate(0.5f, 0.5f);
        addHighlight(group, bounds.Copy());
        addGroup(group, bounds.Copy());
        return group;
    }

    /**
     * Merges the text of every later TextRun into the first run, which runs must contain at index
     * 0. Each gap becomes padding of whole spaces the width of the first font's space character.
     * previous is never reassigned, so each distance is measured from the first run's X plus its
     * offset. With a space width of 5 and a gap of 23, round(4.6) gives 5 spaces and 25 units of
     * padding, before clampToInt with 14 is applied. Entries that are not TextRuns are skipped.
     */
    private static TextRun joinTextLines(GenericList<TextRun> runs) {
        TextRun first = runs.get_Item(0);
        float spaceWidth = first.getFont().getCharWidth(' ');
        TextRun previous = first;
        for (int i = 1; i < runs.size(); ++i) {
            TextRun current = tryCast(runs.get_Item(i), TextRun.class);
            if (current != null) {
                float distance = current.getTextMatrix().getX() - (previous.getTextMatrix().getX() + previous.getOffset().getX());
                int spaces = clampToInt(MathHelper.round(distance / spaceWidth), 14);
                TextBuilder2 builder = new TextBuilder2();
                float padding = spaceWidth * spaces;
                for (int j = 0; j < spaces; ++j) {
                    builder.append(' ');
                }
                builder.append(current.getText());
                float textX = current.getOffset().getX() + padding;
                first.appendText(builder.toString(), textX);
            }
        }
        return first;
    }

    /**
     * Follows the chain of first children that are CompositeElements and returns the deepest one
     * reached. When a group has exactly three children and its first child's first child is a
     * GroupMarker, the second child is followed instead, after the removeChildAt calls.
     */
    private static CompositeElement unwrapGroup(CompositeElement group) {
        if (group.getChildCount() > 0) {
            CompositeElement inner = tryCast(group.getChild(0), CompositeElement.class);
            if (group.getChildCount() == 3 && inner != null && isInstance(inner.getChild(0), GroupMarker.class)) {
                inner = tryCast(group.getChild(1), CompositeElement.class);
                group.removeChildAt(0, group.getChild(0));
                group.removeChildAt(1, group.getChild(1));
            }
            if (inner != null) {
                return unwrapGroup(inner);
            }
        }
        return group;
    }

    /**
     * The track is 12 units wide, inset 1 unit from the right, top and bottom of bounds. An index
     * below 2 draws one centred arrow and nothing else, so the ratio below is only computed when
     * the list has at least two items.
     */
    private static void addScrollBar(CompositeElement group, Rectangle2 bounds, TableElement2 listBox, int index) {
        final float arrowSize = 12f;
        addBorder(group, new Rectangle2(bounds.getRight() - arrowSize - unitScale, bounds.getY() + unitScale, arrowSize, bounds.getHeight() - 2.0f * unitScale).Copy(), outlineColor);
        if (index < 2) {
            addArrow(group, new FloatPoint(bounds.getRight() - 6.5f, bounds.getY() + bounds.getHeight() / 2), true, fillColor);
        } else {
            // The top arrow is drawn with up false in accentColor, 5 units below the top and 6.5
            // units in from the right edge.
            addArrow(group, new FloatPoint(bounds.getRight() - 6.5f, bounds.getTop() + 5.0f), false, accentColor);
            if (index != listBox.getItems().size()) {
                // The thumb length is the fraction of items shown times the track length between
                // the two 12-unit arrow areas, with a minimum of 9. For height 100 and 3 of 10
                // items this is 76 × 0.3 = 22.8, starting 12 below the top. For height 60 and 2 of
                // 20 items, 36 × 0.1 = 3.6 is raised to 9.
                float ratio = (float) index / (float) listBox.getItems().size();
                float thumbWidth = 9.0f;
                float thumbLength = (bounds.getHeight() - 2 * arrowSize) * ratio;
                if (thumbLength < thumbWidth) {
                    thumbLength = thumbWidth;
                }
                // A thumb as long as the track, or longer, is not drawn.
                if (thumbLength < bounds.getHeight() - 2 * arrowSize) {
                    addBorder(group, new Rectangle2(bounds.getRight() - 10.7f, bounds.getTop() + arrowSize, thumbWidth, thumbLength).Copy(), accentColor);
                }
                addArrow(group, new FloatPoint(bounds.getRight() - 6.5f, bounds.getBottom() - 5.0f), true, fillColor);
            } else {
                // When every item fits, the bottom arrow uses accentColor instead of fillColor.
                addArrow(group, new FloatPoint(bounds.getRight() - 6.5f, bounds.getBottom() - 5.0f), true, accentColor);
            }
        }
    }

    /**
     * Checks are made in order: textarea, then input, then select, then any element whose tag
     * matches BUTTON. Each builder gets its own copy of the bounds. Returns null when no check
     * matches.
     */
    public static TextItem createFormElement(Node node, Rectangle2 bounds, GraphicContext context) {
        HTMLTextAreaElement textArea = tryCast(node, HTMLTextAreaElement.class);
        if (textArea != null) {
            return createTextField(textArea, bounds.Copy(), context);
        }
        HTMLInputElement input = tryCast(node, HTMLInputElement.class);
        if (input != null) {
            // The input's type attribute is parsed to an ElementKind through the TypeRegistry
            // handler, and its numeric value picks the builder. Eleven values make a text field,
            // 16 a check box, 17 a radio button, and 19, 21 and 22 a button. Any other value falls
            // through to the remaining checks.
            switch (((ElementKind) TypeRegistry.getHandler(ElementKind.class).parse(input.getType())).getValue()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 11:
                case 12:
                case 13:
                    return createTextField(input, bounds.Copy(), context);
                case 16:
                    return createCheckBox(input, bounds.Copy());
                case 17:
                    return createRadioButton(input, bounds.Copy());
                case 19:
                case 21:
                case 22:
                    return createButton(input, bounds.Copy(), context);
                default:
                    break;
            }
        }
        HTMLSelectElement select = tryCast(node, HTMLSelectElement.class);
        if (select != null) {
            return createListBox(select, bounds.Copy(), context);
        }
        HTMLElement element = tryCast(node, HTMLElement.class);
        if (element != null && TagName.of(element.getTagName()).matches(HtmlTagNames.BUTTON)) {
            return createButton(element, bounds.Copy(), context);
        }
        return null;
    }

    private static FreeTextField createTextField(HTMLElement element, Rectangle2 bounds, GraphicContext context) {
        // Insets the field 1.75 units from the left and narrows it by 3.5 in total, the same
        // amounts buildTextFieldGraphics applies to the field's bounds.
        FloatPoint point = new FloatPoint(bounds.getLocation().getX() + unitScale * 1.75f, bounds.getLocation().getY());
        SizeF2 size = new SizeF2(bounds.getSize().getWidth() - unitScale * 3.5f, bounds.getSize().getHeight());
        FreeTextField textField = new FreeTextField(point.Copy(), element.getId_Rename_Namesake(), size.Duplicate(), false);
        // The font is set only when the context has one. Any font object that is not a
        // TrueTypeFont makes this cast throw ClassCastException.
        if (context.getFont() != null) {
            textField.setFont(new FontMetrics2(context.getFontSize(), context.getFontStyle(), (TrueTypeFont)context.getFont()));
        }

        HTMLInputElement input = tryCast(element, HTMLInputElement.class);
        if (input != null) {
            // The element's value is stored through setFontName. Textareas also get the hidden
            // flag, which sends buildTextFieldGraphics down its multi-line path. Other
            // HTMLElements get neither.
            textField.setFontName(input.getValue());
        } else {
            HTMLTextAreaElement textArea = tryCast(element, HTMLTextAreaElement.class);
            if (textArea != null) {
                textField.setFontName(textArea.getValue());
                textField.setHidden(true);
            }
        }
        return textField;
    }

    private static Marker2 createCheckBox(HTMLInputElement element, Rectangle2 bounds) {
        // The box size is the smaller of width and height, so 20 by 14 bounds give a 14-unit
        // square. The highlight is only ever switched on here, never cleared.
        Marker2 checkBox = new Marker2(bounds.getLocation().Copy(), element.getId_Rename_Namesake(), MathHelper.min(bounds.getWidth(), bounds.getHeight()));
        if (element.getChecked()) {
            checkBox.setHighlighted(true);
        }

        checkBox.setValue(element.getValue());
        return checkBox;
    }

    private static TextBlock createButton(HTMLElement element, Rectangle2 bounds, GraphicContext context) {
        // Only input elements supply button text from their value. A plain button element gets a
        // TextBlock with no text set.
        TextBlock button = new TextBlock(bounds.getLocation().Copy(), element.getId_Rename_Namesake(), bounds.getSize().Duplicate());
        if (context.getFont() != null) {
            button.setFont(new FontMetrics2(context.getFontSize(), context.getFontStyle(), (TrueTypeFont)context.getFont()));
        }
        HTMLInputElement input = tryCast(element, HTMLInputElement.class);
        if (input != null) {
            button.setText(input.getValue());
        }
        return button;
    }

    private static RadioButtonElement createRadioButton(HTMLInputElement element, Rectangle2 bounds) {
        // Keyed by the element's name attribute, unlike the other builders, which use
        // getId_Rename_Namesake.
        RadioButtonElement radio = new RadioButtonElement(bounds.getLocation().Copy(), element.getName(), MathHelper.min(bounds.getWidth(), bounds.getHeight()));
        if (element.getChecked()) {
            radio.setChecked(true);
        }
        radio.setValue(element.getValue());
        return radio;
    }

    private static TableElement2 createListBox(HTMLSelectElement element, Rectangle2 bounds, GraphicContext context) {
        FloatPoint point = new FloatPoint(bounds.getLocation().getX(), bounds.getLocation().getY());
        TableElement2 listBox = new TableElement2(point.Copy(), element.getId_Rename_Namesake(), new GenericList<String>(), 0);
        if (context.getFont() != null) {
            listBox.setFont(new FontMetrics2(context.getFontSize(), context.getFontStyle(), (TrueTypeFont)context.getFont()));
        }
        listBox.setMargin(bounds.getSize().Duplicate());
        // The column count holds the selected option index, with -1 meaning none selected so far.
        listBox.setColumnCount(-1);

        Iterator iterator = element.getOptions().iterator();
        try {
            while (iterator.hasNext()) {
                HTMLOptionElement option = (HTMLOptionElement) iterator.next();
                // Reads the label count before this option's label is added, which equals the
                // option's index. For options A, B (selected) and C this gives 1. When several are
                // selected, the last one wins.
                if (option.getSelected()) {
                    listBox.setColumnCount(listBox.getLabels().size());
                }

                // text node as first child supplies the option label
                if (option.getFirstChild() != null && option.getFirstChild().getNodeType() == 3) {
                    String nodeValue = option.getFirstChild().getNodeValue();
                    if (nodeValue == null) {
                        nodeValue = StringHelper.EMPTY;
                    }
                    listBox.getLabels().addItem(StringHelper.trim(nodeValue));
                } else {
                    listBox.getLabels().addItem(StringHelper.EMPTY);
                }
            }
        } finally {
            if (isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // With no selected option but at least one label, the first option is used. An empty
        // select keeps -1, which renderListBox also maps to index 0.
        if (listBox.getColumnCount() == -1 && listBox.getLabels().size() > 0) {
            listBox.setColumnCount(0);
        }
        return listBox;
    }
}
