package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.BoundsKind;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Coordinates;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Matrix and array layout
 *
 */
public final class MatrixLayout extends TextComposer
{
    /**
     * Defines the MatrixType values. 
     *
     */
    enum MatrixType
    {
        /**
         * Array. 
         */
        SIMPLE_ARRAY("\\begin{array}", "\\end{array}"),
        /**
         * P Matrix. 
         */
        P_MATRIX("\\begin{pmatrix}", "\\end{pmatrix}"),
        /**
         * B Matrix. 
         */
        B_MATRIX("\\begin{bmatrix}", "\\end{bmatrix}"),
        /**
         * Vertical bars matrix. 
         */
        V_SMALL_MATRIX("\\begin{vmatrix}", "\\end{vmatrix}"),
        /**
         * Double vertical bars matrix. 
         */
        V_BIG_MATRIX("\\begin{Vmatrix}", "\\end{Vmatrix}");
        
        /**
         * end of a matrix.
         */
        private final String endTag;
        
        /**
         * start of a matrix.
         */
        private final String beginTag;
        
        /**
         * Initializes a new instance of the MatrixType class. 
         *
         * @param beginTag  the command to start matrix 
         * 
         * @param endTag Tag to finish matrix.
         */
        private MatrixType(String beginTag, String endTag)
        {
            this.beginTag = beginTag;
            this.endTag = endTag;
        }
        
        /**
         * Gets the end tag of a matrix to appear at the end of latex matrix text.
         * 
         * 
         * @return the end tag.
         */
        public String getEndTag()
        {
            return endTag;
        }
        
        /**
         * Gets the start tag of a matrix.
         * 
         * 
         * @return the start tag.
         */
        public String getBeginTag()
        {
            return beginTag;
        }

        /**
         * Initialize MatrixType by corresponding start tag.
         * Threw exception if matrix type doesn't supported or if <B>startTag</B> is null.
         *
         * @param startTag  the start tag 
         * 
         * @return the matrix type 
         */
        static MatrixType fromTag(String startTag)
        {
            LatexHelper.checkNotNull(startTag, "startTag");
            // Matching is exact and case-sensitive, so vmatrix and Vmatrix map to different types.
            if (MatrixType.SIMPLE_ARRAY.getBeginTag().equals(startTag))
            {
                return MatrixType.SIMPLE_ARRAY;
            }
            else if (MatrixType.P_MATRIX.getBeginTag().equals(startTag))
            {
                return MatrixType.P_MATRIX;
            }
            else if (MatrixType.B_MATRIX.getBeginTag().equals(startTag))
            {
                return MatrixType.B_MATRIX;
            }
            else if (MatrixType.V_SMALL_MATRIX.getBeginTag().equals(startTag))
            {
                return MatrixType.V_SMALL_MATRIX;
            }
            else if (MatrixType.V_BIG_MATRIX.getBeginTag().equals(startTag))
            {
                return MatrixType.V_BIG_MATRIX;
            }
            else
            {
                throw new IllegalArgumentException("Specified matrix tag isn't supported: " + startTag);
            }
        }
    }

    /**
     * Defines types of alignment.
     */
    enum Alignment
    {
        /** Left alignment. */
        Left,

        /** Center alignment. */
        Center,

        /** Right alignment. */
        Right,

        /** Undefined alignment . */
        Undefined
    }

    /**
     * Defines properties of a cell.
     * 
     */
    static class CellInfo
    {
        private Alignment alignment;
        private int verticalLines;

        /**
         * Initializes a new instance of the CellInfo class.
         */
        CellInfo()
        {
            this(Alignment.Undefined, 0);
        }

        /**
         * Initializes a new instance of the CellInfo class.
         * 
         * 
         * @param alignment  the alignment 
         * 
         * @param verticalLineswidth  the vertical lineswidth 
         */
        CellInfo(Alignment alignment, int verticalLineswidth)
        {
            this.alignment = alignment;
            this.verticalLines = verticalLineswidth;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof CellInfo))
                return false;
            CellInfo other = (CellInfo) obj;
            if (this.alignment != other.alignment)
            {
                return false;
            }
            else if (this.verticalLines != other.verticalLines)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // Undefined hashes as 0. Equal cells share alignment and line count, so equals and
            // hashCode stay consistent.
            result = prime * result + (alignment == Alignment.Undefined ? 0 : alignment.hashCode());
            result = prime * result + verticalLines;
            return result;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString()
        {
            return "CellInfo [alignment=" + alignment + ", vertLinesNum=" + verticalLines
                + "]";
        }
    }

    /**
     * Row separator in tex (\\).
     */
    private static final String rowSeparator = "\\\\";

    /**
     * Column separator (&).
     */
    private static final String columnSeparator = "&";

    /**
     * Spacing between rows in array.
     */
    private static final float rowSpacing = 1.5f;

    /**
     * Intercolumn padding
     */
    private static final float cellPadding = 3;

    /**
     * Spacing between the lines of hline of an array.
     */
    private static final float lineSpacing = 1.5f;
    
    /**
     * Tex command HLINE. 
     */
    private static final String hlineMarker = "\\hline";

    /**
     * Factory to create document components.
     * 
     */
    private ElementFactory elementFactory = FactoryBuilder.getInstance().build();

    /**
     * Initializes a new instance of the MatrixLayout class.
     * 
     * 
     * @param maker  the makerbase 
     */
    public MatrixLayout(FormulaMaker maker)
    {
        super(maker);
    }

    /* (non-Javadoc)
     * @see com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer#isReady()
     */
    @Override
    public boolean isReady()
    {
        return true;
    }

    /* (non-Javadoc)
     * @see com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer#accepts(java.lang.String)
     */
    @Override
    public boolean accepts(String command)
    {
        // Every \begin is claimed here. compose throws IllegalArgumentException for environments
        // other than the five MatrixType tags.
        return "\\begin".equals(command);
    }

    /**
     * Returns the list of element nodes that will form matrix layout.
     * 
     * 
     * @param formula  the formula 
     * 
     * @param font  the formulafont 
     * 
     * @param position  the formulaposition 
     * 
     * @param count  the count 
     * 
     * @return the node list
     */
    @Override
    public List<Element2> compose(String formula, FormulaFont font, FormulaPosition position, int count)
    {
        // The text from count on must start with a begin tag. fromTag throws
        // IllegalArgumentException unless the extracted command matches one of the five MatrixType
        // tags.
        String arrayStr = formula.substring(count);
        MatrixType matrixType = MatrixType.fromTag(LatexParser.extractCommand(arrayStr));
        // This advances past the first '}', the end of the begin tag. Example: with count 0 and
        // "\begin{array}{cc}...", indexOf gives 12 and count becomes 13, pointing at the column
        // spec.
        count += arrayStr.indexOf('}') + 1;

        // Parse column settings
        List<CellInfo> alignments = new ArrayList<CellInfo>();
        // For an array this consumes the {...} column spec. Other types leave count unchanged, so
        // matrices take no spec and have no alignments.
        count = parseColumnAlignment(count, formula, alignments, matrixType);

        // Parse Latex matrix text structure 
        String matrixText = extractBody(count, formula);

        List<List<List<Element2>>> elNodes = new ArrayList<List<List<Element2>>>();
        // map[r, c] -> list(nodes)
        Map<Integer, Map<Integer, List<Element2>>> elNodesMap = new HashMap<Integer, Map<Integer, List<Element2>>>();
        // Is row has a QED
        Map<Integer, Boolean> isRowHasQed = new HashMap<Integer, Boolean>();
        // Distances between hlines and corresponding rows
        Map<Integer, Float> hlinesDisps = new HashMap<Integer, Float>();

        // Scope to collect all elements. Will be used to reposition this elements
        List<Element2> allElements = new ArrayList<Element2>();
        List<Element2> latexComponentScope = new ArrayList<Element2>();

        boolean bHasEmptyCol = false;
        List<Element2> lstBln = null;
        int rowNum = 0;
        String rowText;
        // Normalize and split rows   
        String[] rows = this.splitRows(matrixText);
        for (rowNum = 0; rowNum < rows.length; rowNum++)
        {
            rowText = rows[rowNum];
            Element2 firstRule = null;
            // Draw hlines
            while (rowText.trim().startsWith(hlineMarker))
            {
                // Each leading \hline adds a rule below the last placed row or rule. A last row
                // holding only \hline still draws its rules, even though its remaining empty text
                // is skipped.
                lstBln = layoutRule(position, lstBln, allElements);
                // After the loop, this holds the rule of the last \hline before the row's text.
                firstRule = lstBln.get(0);
                // Only the first occurrence is cut. trim lets whitespace precede the marker.
                rowText = rowText.substring(rowText.indexOf(MatrixLayout.hlineMarker) + hlineMarker.length());
            }

            // An empty last row (text after the final row separator) is skipped,
            // unless it is the only row.
            if (rowNum < rows.length - 1 || rows.length == 1 || rowText.trim().length() != 0)
            {
                bHasEmptyCol = layoutRow(position, font, alignments, elNodes, elNodesMap, rowNum, latexComponentScope, rowText);
            }

            // Step down according to all items on the previous line
            float inc = placeBelow(latexComponentScope, lstBln);
            // The displacement is stored per row so that the row's rule or QED in
            // alignCellsAndRules gets the same shift. It is 0 for the first row and for empty
            // rows.
            hlinesDisps.put(rowNum, inc);

            isRowHasQed.put(rowNum, this.maker.isQedHere());
            if (!latexComponentScope.isEmpty())
            {
                // Only a non-empty row becomes the reference for the next placement. After an
                // empty row, the next row or rule goes below the last non-empty row or rule.
                lstBln = new ArrayList<Element2>(latexComponentScope);
            }

            if (!latexComponentScope.isEmpty())
            {
                // This row's vertical bars are stretched from the top of the preceding \hline, or
                // from 1 above the row, down to the row's bottom.
                alignRuleBounds(latexComponentScope, firstRule);
            }

            allElements.addAll(latexComponentScope);
            latexComponentScope.clear();
        }

        // Alignment loses after the text layout. Restore it
        alignColumnStarts(elNodes);

        if (matrixType == MatrixType.SIMPLE_ARRAY)
        {
            // allign cells
            alignCellsAndRules(allElements, elNodesMap, elNodes, alignments, hlinesDisps, isRowHasQed);
        }

        // Index of the last character of the matrix end tag
        this.lastIndex = count + matrixText.length() + (matrixType.getEndTag().length() - 1);
        // lastIndex is set before this check, so the end tag is consumed even when null is
        // returned. Example: a 10-character body starting at 17 with \end{array} (11 characters)
        // gives 17 + 10 + 10 = 37, the index of its closing brace.
        if (allElements.size() == 0)
        {
            return null;
        }

        // Extend {hline} latex commands up to  the end of the longest line
        boolean simpleColumnEnds = extendRules(allElements, bHasEmptyCol);
        // Delimiters are drawn after the rules are stretched, so the right one is placed using the
        // width that includes those rules.
        if (matrixType != MatrixType.SIMPLE_ARRAY)
        {
            // If matrx has delimiters (pmatrix(, bmatrix{, ...) draw it.
            drawDelimiters(allElements, position, matrixType);
        }

        // Step right past the matrix
        position.xPos = TextLayoutUtils.getBound(allElements, BoundsKind.Right) + (simpleColumnEnds ? 0 : MatrixLayout.cellPadding);

        // This runs only when the bottom is off the baseline, and it centers the matrix on the
        // font. Example: a span of 40 with font size 12 gives moveDown(-(20 - 6)) = moveDown(-14).
        if (TextLayoutUtils.getBound(allElements, BoundsKind.DownWithOutDescent) != position.yPos)
        {
            TextLayoutUtils.moveDown(allElements,
                -((TextLayoutUtils.getVerticalSpan(allElements, true) / 2f) - (font.getFontSize() / 2f)));
        }

        return allElements;
    }

    /**
     * Normalize content of a matrix and make it ready for parsing.
     * 
     * 
     * @param matrixText  the matrix to parse.
     * 
     * @return the array of rows.
     */
    private String[] splitRows(String matrixText)
    {
        // The appended space makes the piece after the last separator non-empty, so a body ending
        // in \\ still yields a final row. The next line removes the space again. Doubling each
        // backslash turns the two-character \\ separator into a regex that matches it literally.
        String[] rows = Regex2.split(matrixText + " ", escapeBackslashes(MatrixLayout.rowSeparator));
        rows[rows.length - 1] = rows[rows.length - 1].substring(0, rows[rows.length - 1].length() - 1);
        return rows;
    }

    /**
     * Escape backslashes in the string (for RegEx purposes).
     * 
     * 
     * @param text  the text 
     * 
     * @return the string with escaped backslashes.
     */
    private String escapeBackslashes(String text)
    {
        return text.replace("\\", "\\\\");
    }

    /**
     * Scan matrix for detection of maximum columns count.
     * 
     * 
     * @param list  the list
     *              
     * @return the int
     */
    static int maxColumnCount(List<List<List<Element2>>> list)
    {
        int max = 0;
        for (List<List<Element2>> nodes : list)
        {
            max = Math.max(max, nodes.size());
        }

        return max;
    }

    /**
     * Add row->list<list<>>
     * 
     * 
     * @param elNodesArr  the elNodesArr 
     * 
     * @param row  the row 
     * 
     * @param col  the col 
     * 
     * @param list  the list
     */
    void putCell(Map<Integer, Map<Integer, List<Element2>>> elNodesArr, int row, int col, List<Element2> list)
    {
        Map<Integer, List<Element2>> ent = elNodesArr.get(row);
        if (ent == null)
        {
            // The per-row map is created on first use.
            ent = new HashMap<Integer, List<Element2>>();
            elNodesArr.put(row, ent);
        }

        ent.put(col, list);
    }

    /**
     * Parse {r|c|l|...}.
     * 
     * 
     * @param strCols  the strcols 
     * 
     * @param cellInfo  the cellinfo
     */
    void parseAlignments(String strCols, List<CellInfo> cellInfo)
    {
        // Bars accumulate on the open entry until an l, c or r closes it, and trailing bars open a
        // final entry with Undefined alignment. Example: "|c||l|" gives [Center,1], [Left,2],
        // [Undefined,1]. An empty spec adds no entries.
        CellInfo ent = null;
        for (char item : strCols.toCharArray())
        {
            if (ent == null)
            {
                cellInfo.add(ent = new CellInfo());
            }
            switch (item)
            {
                case 'l':
                    ent.alignment = Alignment.Left;
                    break;
                case 'r':
                    ent.alignment = Alignment.Right;
                    break;
                case 'c':
                    ent.alignment = Alignment.Center;
                    break;
                default:
                    // Any non-whitespace character other than l, c and r counts as one vertical
                    // line.
                    if (!CharUtil.isWhitespace(item))
                    {
                        ent.verticalLines++;
                    }
                    break; // occurs if char is a vertical line 
            }

            if (item == 'c' || item == 'l' || item == 'r')
            {
                ent = null;
            }
        }
    }

    /**
     * Add row->list<el_node>.
     * 
     * 
     * @param list  the list 
     * 
     * @param row  the row 
     * 
     * @param col  the col 
     * 
     * @param element  the element
     */
    void putRowCell(List<List<List<Element2>>> list, int row, int col, List<Element2> element)
    {
        // Rows must be added in order. A new row is appended only when row equals the list size,
        // and col must not exceed that row's current size.
        List<List<Element2>> rows = row < list.size() ? list.get(row) : new ArrayList<List<Element2>>();
        if (row >= list.size())
            list.add(row, rows);

        rows.add(col, element);
    }

    /**
     * Draw round, square or vertical brackets for matrix.
     * 
     * @param elements - layout scope
     * @param position - current position
     * @param matrixType - type of a matrix
     */
    private void drawDelimiters(List<Element2> elements, FormulaPosition position, MatrixType matrixType)
    {
        float xPos = position.xPos;
        // Round delimiters are anchored at the lower bound and the others at the upper bound. The
        // right delimiter goes at xPos plus the width of the elements.
        switch (matrixType)
        {
            case P_MATRIX:
                float down = TextLayoutUtils.getBound(elements, TextLayoutUtils.BoundsKind.Down);
                DelimiterRenderer.render(elements, xPos, down, DelimiterRenderer.Delimiter.LROUND, maker.getCurrentColor());
                DelimiterRenderer.render(elements, xPos + TextLayoutUtils.getWidth(elements), down,
                    DelimiterRenderer.Delimiter.RROUND, maker.getCurrentColor());
                break;
            case B_MATRIX:
                float up = TextLayoutUtils.getBound(elements, TextLayoutUtils.BoundsKind.Up);
                DelimiterRenderer.render(elements, xPos, up, DelimiterRenderer.Delimiter.LSQUARE, this.maker.getCurrentColor());
                DelimiterRenderer.render(elements, xPos + TextLayoutUtils.getWidth(elements), up,
                    DelimiterRenderer.Delimiter.RSQUARE, this.maker.getCurrentColor());
                break;
            case V_SMALL_MATRIX:
                float sDown = TextLayoutUtils.getBound(elements, TextLayoutUtils.BoundsKind.Up);
                DelimiterRenderer.render(elements, xPos, sDown, DelimiterRenderer.Delimiter.LVERTICAL, maker.getCurrentColor());
                DelimiterRenderer.render(elements, xPos + TextLayoutUtils.getWidth(elements), sDown,
                    DelimiterRenderer.Delimiter.RVERTICAL, maker.getCurrentColor());
                break;
            case V_BIG_MATRIX:
                float bDown = TextLayoutUtils.getBound(elements, TextLayoutUtils.BoundsKind.Up);
                DelimiterRenderer.render(elements, xPos, bDown, DelimiterRenderer.Delimiter.LDOUBLE_VERTICAL,
                    maker.getCurrentColor());
                DelimiterRenderer.render(elements, xPos + TextLayoutUtils.getWidth(elements), bDown,
                    DelimiterRenderer.Delimiter.RDOUBLE_VERTICAL, maker.getCurrentColor());
                break;
            // compose never passes SIMPLE_ARRAY here.
            default:
                throw new IllegalArgumentException("MatrixType " + matrixType + " doesn't supported");
        }
    }

    /**
     * Align text within cells and row lines by real with considering vertical lines, align attributes
     * 
     * @param elements - layout components
     * @param elNodesMap - map of cells[row,col]
     * @param elNodes - array of cells
     * @param cellInfoList -  cells params. Alignment, vertical  lines
     * @param hlinesDisps - distances between hlines and corresponding rows
     * @param isRowHasQed - if is there a QED in a row
     */
    private void alignCellsAndRules(List<Element2> elements,
        Map<Integer, Map<Integer, List<Element2>>> elNodesMap, List<List<List<Element2>>> elNodes,
        List<CellInfo> cellInfoList, Map<Integer, Float> hlinesDisps, Map<Integer, Boolean> isRowHasQed)
    {
        // Right bounds are taken per column across all rows. They include the vertical lines,
        // because elNodes holds them together with the cells.
        Map<Integer, Float> rightBounds = computeBounds(elNodes, TextLayoutUtils.BoundsKind.Right, Axis.Column);
        for (Integer rowNum : elNodesMap.keySet())
        {
            Map<Integer, List<Element2>> row = elNodesMap.get(rowNum);
            for (Integer colNum : row.keySet())
            {
                List<Element2> _list = row.get(colNum);
                switch (cellInfoList.get(colNum).alignment)
                {
                    case Right:
                        // This shift takes the cell's right edge to the column's right bound plus
                        // padding. Example: bound 100, cell width 20, left 50 gives 100 + 3 - 20 -
                        // 50 = 33.
                        TextLayoutUtils.moveLeft(_list, rightBounds.get(colNum) + MatrixLayout.cellPadding
                            - TextLayoutUtils.getWidth(_list)
                            - TextLayoutUtils.getBound(_list, TextLayoutUtils.BoundsKind.Left));
                        break;
                    case Center:
                        // Half of the right-alignment shift; with the same numbers, 16.5.
                        TextLayoutUtils
                            .moveLeft(
                                _list,
                                (rightBounds.get(colNum) + MatrixLayout.cellPadding
                                    - TextLayoutUtils.getWidth(_list)
                                    - TextLayoutUtils.getBound(_list, TextLayoutUtils.BoundsKind.Left)) / 2);
                        break;
                    default:
                        break;
                }

                // The rule is added only after the last cell of a row
                if (colNum < row.size() - 1)
                {
                    continue;
                }

                // A QED placeholder is used only when the maker has a formula font and the row was
                // flagged. Otherwise the maker's layout rule is added only when isEnabled holds.
                boolean drawQed = maker.hasFormulaFont() && isRowHasQed.containsKey(rowNum)
                    && isRowHasQed.get(rowNum);

                if (!drawQed && !maker.isEnabled())
                {
                    continue;
                }

                // Whichever rule is used is shifted by its row's displacement so that it stays
                // with the row.
                Rule rule = drawQed ? new Rule(maker.createPlaceholder()) : 
                    maker.getLayout();

                // Move rule down
                TextLayoutUtils.moveDown(rule, hlinesDisps.get(rowNum));
                elements.add(rule);
                if (drawQed)
                {
                    maker.setTextMode(false);
                }
            }
        }
    }

    /**
     * Scan matrix for the extreme boundaries of the cells, grouped by row or column.
     * 
     * @param list  the list
     * @param bounds  the bounds
     * @param axis  group cells by row or by column
     *           
     * @return the map
     */
    private static Map<Integer, Float> computeBounds(List<List<List<Element2>>> list, BoundsKind bounds, Axis axis)
    {
        // Empty cells contribute nothing. A key missing from the result means its row or column
        // had no non-empty cell.
        Map<Integer, Float> result = new HashMap<Integer, Float>();

        List<List<Element2>> _list;
        List<Element2> _list2;
        for (int row = 0; row < list.size(); row++)
        {
            _list = list.get(row);
            for (int col = 0; col < _list.size(); col++)
            {
                _list2 = _list.get(col);
                if (_list2.size() != 0)
                {
                    float bound = TextLayoutUtils.getBound(_list2, bounds);
                    Integer key = axis == Axis.Row ? row : col;
                    Float ex = result.get(key);
                    if (ex == null)
                    {
                        result.put(key, bound);
                    }
                    else
                    {
                        // Right and Down keep the largest value, and Left and Up the smallest,
                        // giving the outer edge. Any other bound kind throws.
                        switch (bounds)
                        {
                            case Right:
                            case Down:
                                result.put(key, Math.max(bound, ex));
                                break;
                            case Left:
                            case Up:
                                result.put(key, Math.min(bound, ex));
                                break;
                            default:
                                throw new IllegalArgumentException("Specified bound doesn't maintained.");
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Layout items in every cell.
     *
     * 
     * @param text  the text 
     * 
     * @param xPos  the x position of the cell.
     * 
     * @param yPos  the y position of the cell.
     * 
     * @param font  the formulafont
     *              
     * @return the node list
     */
    private List<Element2> layoutCell(String text, float xPos, float yPos, FormulaFont font)
    {
        if (text.trim().isEmpty())
        {
            // A blank cell still gets a glyph so the row has a position and height. The glyph is
            // drawn cellPadding smaller than the font.
            GlyphRun element2 = elementFactory.create("\uFFFF", Color2.BLACK, xPos, yPos, 
                font.getFontName(), font.getFontStyle(), font.getFontSize() - MatrixLayout.cellPadding, Coordinates.Screen);
            // An empty cell keeps the full font height
            element2.setStyleOverride(new Rectangle2(0, font.getFontSize()));
            return TextLayoutUtils.toNodeList(element2);
        }

        if (this.maker.isArrayMode())
        {
            return this.maker.parseFormula(text, new Point2(xPos, yPos));
        }

        return this.maker.parseFormula(text, font, new FormulaPosition(xPos, yPos));
    }

    /**
     * Extend {hline} latex commands up to  the end of the longest line (if column properties doesn't 
     *         consider rule ends, move ends to te next cell + padding ).
     * 
     * 
     * @param nodes  the node list
     * 
     * @param bMoveRuleEnd  the bMoveRuleEnd 
     * 
     * @return true if any horizontal rule was extended
     *
     */
    private boolean extendRules(List<Element2> nodes, boolean bMoveRuleEnd)
    {
        if (nodes.size() == 0)
        {
            return false;
        }

        boolean bRet = false;
        // The width is taken once, before any rule is stretched, so stretching one rule does not
        // lengthen the next.
        float fMaxWid = TextLayoutUtils.getWidth(nodes);
        for (Element2 el : nodes)
        {

            Polyline line = TypeConverter.cast(AppearanceBuilder.unwrapApsNode(el), Polyline.class);
            if (line != null)
            {
                List<Point2> points = line.getPoints();
                // Only horizontal polylines (equal y) are stretched, while vertical bars have
                // equal x. Example: a rule starting at x 10 with total width 80 ends at 93, or at
                // 90 when bMoveRuleEnd is true.
                if (points.get(1).y == points.get(0).y)
                {
                    bRet = true;
                    float xPos = points.get(0).x + fMaxWid;
                    float padding = bMoveRuleEnd ? 0 : MatrixLayout.cellPadding;
                    points.set(1, new Point2(xPos + padding, points.get(0).y));
                }
            }
        }

        return bRet;
    }

    /**
     * Rule lines will be considered as one, so set this look like it.
     * 
     * @param elements  the elements
     * @param rule - rule to consider
     */
    private void alignRuleBounds(List<Element2> elements, Element2 rule)
    {
        // Without a preceding rule, the bars start 1 above the row's top.
        float up = rule == null ? TextLayoutUtils.getBound(elements, TextLayoutUtils.BoundsKind.Up) - 1
            : TextLayoutUtils.getBound(rule, TextLayoutUtils.BoundsKind.Up);
        float down = TextLayoutUtils.getBound(elements, TextLayoutUtils.BoundsKind.Down);

        for (Element2 el : elements)
        {
            Polyline line = AppearanceBuilder.unwrapApsNode(el) instanceof Polyline ? (Polyline) AppearanceBuilder
                .unwrapApsNode(el) : null;
            if (line != null)
            {
                List<Point2> points = line.getPoints();
                if (points.get(1).x == points.get(0).x)
                {
                    points.get(0).y = up;
                    points.get(1).y = down;
                }
            }
        }
    }

    /**
     * Extract actual matrix body - content between \begin{} ... \end{}
     * 
     * @param bound
     * @param formula
     * 
     * @return matrix body
     */
    private String extractBody(int bound, String formula)
    {
        String formulaPart = formula.substring(bound);
        // The body ends at the first \end after the begin tag. Without one, indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        int idx = formulaPart.indexOf("\\end");
        return formulaPart.substring(0, idx);
    }

    /**
     * place rule or row below previous
     */
    private static float placeBelow(List<Element2> creator, List<Element2> prev)
    {
        // Nothing moves for the first row, an empty row or an empty reference, and 0 is returned.
        if (creator.isEmpty() || prev == null || prev.isEmpty() || prev.get(0) == null)
        {
            return 0;
        }

        float fTopPrevBoundary = TextLayoutUtils.getBound(prev, TextLayoutUtils.BoundsKind.Down);
        float fTopBoundary = TextLayoutUtils.getBound(creator, TextLayoutUtils.BoundsKind.Up);
        // Example: a previous bottom of 40 and a new top of 20 give a shift of 21.5, leaving
        // rowSpacing between them.
        float disp = fTopPrevBoundary - fTopBoundary + MatrixLayout.rowSpacing;
        TextLayoutUtils.moveDown(creator, disp);
        return disp;
    }

    /**
     * Create structure of an array.
     * @param count  - count of chars that already processed
     * @param formula - latex for a matrix
     * @param alignments - info about a column layout
     * @param matrixType - type of matrix (for determination whether matrix has a tabular structure (simple_array)
     * 
     * @return updated count
     */
    private int parseColumnAlignment(int count, String formula, List<CellInfo> alignments, MatrixType matrixType)
    {
        if (matrixType == MatrixType.SIMPLE_ARRAY)
        {
            // load row params for array
            String arrayStr = formula.substring(count);
            // The spec must follow the begin tag, ignoring whitespace. An empty remainder makes
            // charAt throw StringIndexOutOfBoundsException.
            if (arrayStr.trim().charAt(0) != '{')
            {
                throw new IllegalArgumentException("Bad matrix alignment format: \"" + arrayStr + "\"");
            }

            StringBuilder commandCols = new StringBuilder();
            // count advances by the length parseAtom reports, so extractBody starts after the
            // spec.
            count += LatexParser.parseAtom(arrayStr, commandCols, false);

            // parse alignment command
            parseAlignments(commandCols.toString(), alignments);
        }
        return count;
    }

    /**
     * Layout row items.
     *
     * 
     * @param position  the formulaposition 
     * 
     * @param font  the formulafont 
     * 
     * @param alignments  the alignments 
     * 
     * @param elNodes  the elNodes 
     * 
     * @param elNodesMap  the elNodesMap 
     * 
     * @param rowNum  the rowNum 
     * 
     * @param latexComponentScope  the latexComponentScope 
     * 
     * @param rowText  the rowText
     *                  
     * @return boolean - has a column not associated with any element descriptors, it will originate a last empty cell
     */
    private boolean layoutRow(FormulaPosition position, FormulaFont font, List<CellInfo> alignments,
        List<List<List<Element2>>> elNodes, Map<Integer, Map<Integer, List<Element2>>> elNodesMap, int rowNum, 
        List<Element2> latexComponentScope, String rowText)
    {
        boolean bRet = false;
        // String.split drops trailing empty strings, and the appended space keeps a trailing cell.
        // "a&b&" becomes ["a","b"," "], and the next line strips the space back to "".
        String[] cells = (rowText + " ").split(columnSeparator);
        // delete padding
        cells[cells.length - 1] = cells[cells.length - 1].substring(0, cells[cells.length - 1].length() - 1);

        float xOffset = position.xPos;
        // One extra column is visited when the column spec has more entries than the row has
        // cells, so trailing vertical lines are drawn. Example: spec "c|c|" gives three entries,
        // [Center,0], [Center,1] and [Undefined,1]. Row "a&b" has two cells, so the loop runs
        // three times, and the third pass draws only the closing bar.
        for (int curCol = 0; curCol < Math.max(cells.length, 1) + (alignments.size() <= cells.length ? 0 : 1); curCol++)
        {
            List<Element2> vlines = null;
            // add vertical lines before cell
            if (alignments.size() > 0)
            {
                vlines = new ArrayList<Element2>();
                int vlinesNum = alignments.get(curCol).verticalLines;
                // Each bar starts 1 unit tall and lineSpacing apart. alignRuleBounds later
                // stretches it to the row's full height.
                for (int i = 0; i < vlinesNum; i++)
                {
                    // wrap the vertical line into a form
                    Polyline line = elementFactory.create(this.maker.getCurrentColor(), 
                        new float[] { xOffset, position.yPos, xOffset, position.yPos + 1 });
                    vlines.add(AppearanceBuilder.wrapInForm(line.getColor(), line));
                    xOffset += MatrixLayout.lineSpacing;
                    // This records a vertical line drawn in a column past the row's last cell,
                    // such as a trailing | in the spec. extendRules then adds no end padding to
                    // the rules.
                    if (curCol >= cells.length)
                    {
                        bRet = true;
                    }
                }
            }

            xOffset += MatrixLayout.cellPadding;
            // the column without real content
            List<Element2> layout = new ArrayList<Element2>();
            // Only real cells are laid out and entered into elNodesMap. The extra column holds
            // just its vertical lines, so per-cell alignment never moves it.
            if (curCol < cells.length || curCol == 0)
            {
                String cellText = "";
                if (curCol < cells.length)
                {
                    cellText = cells[curCol];
                }

                List<Element2> cellNodes = layoutCell(cellText, xOffset, position.yPos, font);
                putCell(elNodesMap, rowNum, curCol, cellNodes);
                layout = new ArrayList<Element2>(cellNodes);
            }

            // to keep columns with no content
            if (vlines != null && !vlines.isEmpty())
            {
                layout.addAll(vlines);
            }

            putRowCell(elNodes, rowNum, curCol, layout);

            // saving the coordinate content width
            xOffset = (layout.size() > 0 ? TextLayoutUtils.getBound(layout, TextLayoutUtils.BoundsKind.Right) : 0);
            xOffset += MatrixLayout.cellPadding;
            latexComponentScope.addAll(layout);
        }
        return bRet;
    }

    /**
     * Layout {hline} between rows.
     *
     * @param position - Position for the rule
     * @param prevNodes - Previous row
     * @param compositeArr - Array of composed specific elements  (QED, hline)
     * 
     * @return list holding the new rule
     */
    private List<Element2> layoutRule(FormulaPosition position, List<Element2> prevNodes, List<Element2> compositeArr)
    {
        // create new line
        Polyline line = elementFactory.create(
            this.maker.getCurrentColor(),
            new float[] { position.xPos, position.yPos, position.xPos + 1, position.yPos });

        List<Element2> _creator = TextLayoutUtils.toNodeList(line);
        placeBelow(_creator, prevNodes);
        // The rule is lifted by lineSpacing unless it follows another rule, and lowered again
        // after a row starting with a glyph. That nets 0 after such a row and -1.5 at the top or
        // after other rows. Consecutive rules are separated only by rowSpacing.
        if (prevNodes == null || !(prevNodes.get(0) instanceof Polyline))
        {
            TextLayoutUtils.moveDown(_creator, -MatrixLayout.lineSpacing);
        }

        if (prevNodes != null && !prevNodes.isEmpty() && elementFactory.isOfType(prevNodes.get(0), GlyphRun.class))
        {
            TextLayoutUtils.moveDown(_creator, MatrixLayout.lineSpacing);
        }

        List<Element2> lstBln = _creator;
        // The caller gets the bare line as its placement reference, while the form wrapping it
        // goes into compositeArr.
        compositeArr.add(AppearanceBuilder.wrapInForm(line.getColor(), line));
        return lstBln;
    }

    /**
     * Set validity of columns width for whole elNodes.
     * 
     * 
     * @param elNodes  the elements list
     */
    private static void alignColumnStarts(List<List<List<Element2>>> elNodes)
    {
        // maximum column count
        int maxCol = maxColumnCount(elNodes);

        // reference boundary for columns
        Map<Integer, Float> boundaries = new HashMap<Integer, Float>();

        int nRowCount = elNodes.size();
        // First pass: each column's reference boundary is the largest left bound among its
        // non-empty cells. Empty cells give no boundary.
        for (int i = 0; i < nRowCount; i++)
        {
            int nColCount = elNodes.get(i).size();
            for (int j = 0; j < nColCount; j++)
            {
                List<Element2> cell = elNodes.get(i).get(j);
                if (cell.size() != 0)
                {
                    float bound = TextLayoutUtils.getBound(cell, TextLayoutUtils.BoundsKind.Left);

                    Float exv = boundaries.get(j);
                    if (exv == null)
                    {
                        boundaries.put(j, bound);
                    }
                    else
                    {
                        boundaries.put(j, Math.max(exv, bound));
                    }
                }
            }
        }

        // start from the second column
        for (int curColValue = 1; curColValue < maxCol; curColValue++)
        {
            // check each row
            for (int curRowValue = 0; curRowValue < elNodes.size(); curRowValue++)
            {
                // Column 0 is never shifted. Only columns from 1 on are moved, each relative to
                // the column before it.
                int nColCount = elNodes.get(curRowValue).size();
                // skip rows without this column
                if (curColValue >= nColCount)
                {
                    continue;
                }

                List<Element2> _lnodes = elNodes.get(curRowValue).get(curColValue);
                if (_lnodes.size() == 0) 
                {
                    continue;
                }

                float bound = TextLayoutUtils.getBound(_lnodes, TextLayoutUtils.BoundsKind.Left);
                boolean needCorrection = false;
                float delta = 0;

                float boundOffset = boundaries.get(curColValue);

                // correcting left to the left boundary
                if (bound < boundOffset)
                {
                    // if the column is empty, skip
                    if (_lnodes.isEmpty()) 
                    {
                        continue;
                    }

                    needCorrection = true;
                    delta = boundOffset - bound;
                }
                else
                {
                    // the cell must start after the right bound of the previous column
                    Map<Integer, Float> rightBounds = computeBounds(elNodes, TextLayoutUtils.BoundsKind.Right,
                        Axis.Column);
                    // A cell must start at least 2 * cellPadding + lineSpacing = 7.5 past the
                    // widest right edge of the previous column. With that edge at 50, a cell
                    // starting at 55 is shifted by 2.5.
                    float periodLeft = rightBounds.get(curColValue - 1) + 2 * MatrixLayout.cellPadding
                        + MatrixLayout.lineSpacing;
                    if (bound < periodLeft)
                    {
                        needCorrection = true;
                        delta = periodLeft - bound;
                    }
                }

                // row correction - since it starts from i 
                if (needCorrection)
                {
                    // The shift applies to this cell and every later cell of the row, so the cells
                    // to its right keep their spacing.
                    for (int i = curColValue; i < nColCount; i++)
                    {
                        _lnodes = elNodes.get(curRowValue).get(i);
                        if (_lnodes.size() == 0)
                        {
                            continue;
                        }

                        TextLayoutUtils.moveLeft(_lnodes, delta);
                        // refresh data
                        bound = TextLayoutUtils.getBound(_lnodes, TextLayoutUtils.BoundsKind.Left);
                        if (bound > boundaries.get(i))
                        {
                            boundaries.put(i, bound);
                            // Raising a column's boundary can leave rows already checked short of
                            // it, so the row scan restarts from the top; -1 becomes 0 after the
                            // loop increment.
                            curRowValue = -1;
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /** Axis along which cell bounds are grouped. */
    private enum Axis
    {
        Row,
        Column
    }
}
