/*
 * Turns an SVG path data string into segments appended to the builder's path. parse scans the
 * string once and collects argument characters into a buffer. At each command letter it passes
 * that buffer to the previous command's handler, then creates a new PathCommand linked to that
 * previous one. Handlers share the current point in currentX/currentY and emit move, line, point
 * and cubic segments. Quadratic curves are converted to cubics, and each curve records its last
 * control point on its PathCommand so that a following smooth command can reflect it. Any format
 * error stops parsing without an exception, and the segments already added stay in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class SvgPathParser {
    /**
     * Records whether the scan last saw a command letter or argument characters; flushCommand uses
     * this to reject two command letters in a row.
     */
    private ParseState state;
    /**
     * The current point, shared by every handler; parse never resets it, so a second parse call
     * continues from the last point of the previous one.
     */
    private double currentX;
    private double currentY;
    /**
     * Path text, trimmed once in the constructor; every format error message also quotes it whole.
     */
    private String pathData;
    
    /**
     * One parsed command: its type, the handler that consumes its argument text, and a link to the
     * command before it, which the smooth curve handlers inspect.
     */
    class PathCommand {
        /**
         * The last control point of a curve command, set through setEndPoint by the curve handlers
         * only. Other commands keep 0.0 here, but that value is never read, because reflection
         * first checks the previous command's type.
         */
        public double x;
        public double y;
        
        public PathCommand(PathCommandType type, CommandHandler handler, PathCommand previous) {
            this.previous = null;
            this.type = type;
            this.handler = handler;
            this.previous = previous;
        }
        
        public void setEndPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
        
        public PathCommandType type;
        public CommandHandler handler;
        /**
         * Null for the first command and for any command that follows an arc, because the arc
         * clears currentCommand.
         */
        public PathCommand previous;
    }
    
    enum PathCommandType {
        MoveToAbs,
        MoveToRelative,
        ClosePath,
        LineToAbs,
        LineToRelative,
        HorizontalLineAbs,
        HorizontalLineRelative,
        VerticalLineAbs,
        VerticalLineRelative,
        CurveToAbs,
        CurveToRelative,
        SmoothCurveToAbs,
        SmoothCurveToRelative,
        QuadraticCurveToAbs,
        QuadraticCurveToRelative,
        SmoothQuadraticCurveToAbs,
        SmoothQuadraticCurveToRelative,
        EllipticalArcAbs,
        EllipticalArcRelative;
        
        public static PathCommandType[] getValues() {
            return (PathCommandType[]) values().clone();
        }
        
        public static PathCommandType fromName(String name) {
            return Enum.valueOf(PathCommandType.class, name);
        }
    }
    
    /**
     * Called once per command with all the argument text buffered between its letter and the next
     * letter, or the end of the string.
     */
    interface CommandHandler {
        void handle(String str, PathCommand pathCommand);
    }
    
    /**
     * Decides which types of previous command allow their recorded control point to be reflected.
     */
    interface CommandPredicate {
        boolean test(PathCommandType type);
    }
    
    interface PointConsumer {
        void accept(double x, double y);
    }
    
    interface ValueConsumer {
        void accept(double value);
    }
    
    interface Completion {
        void run();
    }
    
    /**
     * Pairs a value or point consumer with a completion that runs after every accepted argument,
     * so each value or pair yields exactly one emitted segment. Only the accept overload that
     * matches the constructor used may be called, because the other consumer stays null.
     */
    class ArgumentApplier {
        private ValueConsumer valueConsumer;
        private PointConsumer pointConsumer;
        private Completion completion;
        
        public ArgumentApplier(ValueConsumer valueConsumer, Completion completion) {
            this.valueConsumer = valueConsumer;
            this.completion = completion;
        }
        
        public ArgumentApplier(PointConsumer pointConsumer, Completion completion) {
            this.pointConsumer = pointConsumer;
            this.completion = completion;
        }
        
        /**
         * Runs the consumer before the completion, so with the line handlers each value moves the
         * current point before the segment to it is emitted.
         */
        public void accept(double value) {
            this.valueConsumer.accept(value);
            
            this.completion.run();
        }
        
        public void accept(double x, double y) {
            this.pointConsumer.accept(x, y);
            
            this.completion.run();
        }
    }
    
    /**
     * Builds the separator pattern and a number format whose decimal separator is '.', then keeps
     * the trimmed path text and the target builder.
     */
    public SvgPathParser(String pathData, GraphicsElement builderIn) {
        separatorPattern = new com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2("[\\s,]+");
        culture = new com.belvovio.signature.internal.calendar.NumberFormatInfo();
        this.pathData = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.trim(pathData);
        culture.setNumberDecimalSeparator(".");
        builder = builderIn;
    }
    
    /**
     * Handlers run one command behind the scan: a command's arguments are processed only when the
     * next command letter or the end of the string is reached.
     */
    public void parse() {
        int pos = 0;
        setState(ParseState.Empty);
        String buffer = "";
        // The command whose arguments are being buffered; it is null before the first letter and
        // after an arc.
        PathCommand currentCommand = null;
        
        try {
            while (pos < pathData.length()) {
                char ch = pathData.charAt(pos);
                
                // Signs, digits, dots, commas and whitespace all go into the buffer. Splitting
                // happens later only on whitespace and commas, so "1-2" stays a single token
                // rather than becoming two numbers.
                if (Character.isDigit(ch) || ch == '+' || ch == '-' || ch == '.' || ch == ',' ||
                        Character.isWhitespace(ch)) {
                    setState(ParseState.Arguments);
                    buffer += ch;
                    pos++;
                } else if (ch == (char)13 || ch == (char)10) {
                    setState(ParseState.Arguments);
                    pos++;
                } else {
                    // Runs the previous command on the buffered arguments before the new letter
                    // replaces it; this is also where a command with no arguments before the next
                    // letter is rejected.
                    flushCommand(currentCommand, buffer);
                    buffer = "";
                    
                    switch (ch) {
                        case 'M':
                            currentCommand = new PathCommand(PathCommandType.MoveToAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    moveToAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'm':
                            currentCommand = new PathCommand(PathCommandType.MoveToRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    moveToRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'Z':
                        case 'z':
                            currentCommand = new PathCommand(PathCommandType.ClosePath, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    closePath(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'L':
                            currentCommand = new PathCommand(PathCommandType.LineToAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    lineToAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'l':
                            currentCommand = new PathCommand(PathCommandType.LineToRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    lineToRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'H':
                            currentCommand = new PathCommand(PathCommandType.HorizontalLineAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    horizontalLineAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'h':
                            currentCommand = new PathCommand(PathCommandType.HorizontalLineRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    horizontalLineRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'V':
                            currentCommand = new PathCommand(PathCommandType.VerticalLineAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    verticalLineAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'v':
                            currentCommand = new PathCommand(PathCommandType.VerticalLineRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    verticalLineRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'C':
                            currentCommand = new PathCommand(PathCommandType.CurveToAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    curveToAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'c':
                            currentCommand = new PathCommand(PathCommandType.CurveToRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    curveToRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'S':
                            currentCommand = new PathCommand(PathCommandType.SmoothCurveToAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    smoothCurveToAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 's':
                            currentCommand = new PathCommand(PathCommandType.SmoothCurveToRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    smoothCurveToRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'Q':
                            currentCommand = new PathCommand(PathCommandType.QuadraticCurveToAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    quadraticCurveToAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'q':
                            currentCommand = new PathCommand(PathCommandType.QuadraticCurveToRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    quadraticCurveToRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 'T':
                            currentCommand = new PathCommand(PathCommandType.SmoothQuadraticCurveToAbs, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    smoothQuadraticCurveToAbs(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        case 't':
                            currentCommand = new PathCommand(PathCommandType.SmoothQuadraticCurveToRelative, new CommandHandler() {
                                public void handle(String arguments, PathCommand command) {
                                    smoothQuadraticCurveToRelative(arguments, command);
                                }
                            }, currentCommand);
                            break;
                        // Arc arguments are discarded at the next flush because no handler is
                        // attached, and the current point does not move. The command after the arc
                        // has no previous link, so a smooth curve placed there uses the current
                        // point as its first control point.
                        case 'A':
                        case 'a':
                            // Elliptical arcs are not supported; their arguments are skipped.
                            currentCommand = null;
                            break;
                        // Any other letter raises a format error that ends parsing; this includes
                        // an exponent 'e' or 'E' inside a number.
                        default:
                            throwFormatError();
                            break;
                    }
                    
                    // Consumes the command letter, so its arguments start at the next character.
                    pos++;
                }
            }
            
            // The last command runs only if it is a close-path or has buffered text; a trailing
            // "L" with no numbers, for example, is dropped without an error.
            if (currentCommand != null && ((currentCommand.type == PathCommandType.ClosePath) || !com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.isNullOrEmpty(buffer))) {
                currentCommand.handler.handle(buffer, currentCommand);
            }
        } catch (SvgPathFormatException ex) {
            // A malformed path is ignored.
        }
    }
    
    private void setState(ParseState state) {
        this.state = state;
    }
    
    /**
     * Two letters in a row leave state at Command, which is accepted only when the earlier letter
     * is a close-path, so "ZM" passes but "MZ" throws. At the first letter the current command is
     * null, so nothing runs, and any numbers placed before that letter are discarded.
     */
    private void flushCommand(PathCommand currentCommand, String buffer) {
        if ((state == ParseState.Command) && ((currentCommand == null) || (currentCommand.type != PathCommandType.ClosePath))) {
            throwFormatError();
        }
        
        if (currentCommand != null) {
            currentCommand.handler.handle(buffer, currentCommand);
        }
        
        setState(ParseState.Command);
    }
    
    /**
     * Needs an even, non-zero count of numbers. The first pair becomes the new current point and a
     * LineSegment2 there; any further pairs are absolute line-tos, each emitting a LineToSegment.
     */
    private void moveToAbs(String arguments, PathCommand command) {
        String[] numbers = splitPairs(arguments);
        currentX = parseNumber(numbers[0]);
        currentY = parseNumber(numbers[1]);
        builder.getPath().getSegments().add(new com.belvovio.signature.internal.c.a.pd.internal.opentype.LineSegment2(currentX, currentY));
        // Resumes at index 2 so that the pair already used for the move is not drawn again as a
        // line.
        if (numbers.length > 2) {
            applyAbsolutePairs(numbers, 2);
        }
    }
    
    /**
     * Offsets the current point by the first pair, then treats any further pairs as relative
     * line-tos. From (10,10), "1 2 3 4" moves to (11,12) and draws a line to (14,16).
     */
    private void moveToRelative(String arguments, PathCommand command) {
        String[] numbers = splitPairs(arguments);
        double relX = parseNumber(numbers[0]);
        double relY = parseNumber(numbers[1]);
        currentX += relX;
        currentY += relY;
        builder.getPath().getSegments().add(new com.belvovio.signature.internal.c.a.pd.internal.opentype.LineSegment2(currentX, currentY));
        if (numbers.length > 2) {
            applyRelativePairs(numbers, 2);
        }
    }
    
    /**
     * Ignores its arguments: it adds a PathPoint at the current point and leaves currentX/currentY
     * unchanged.
     */
    private void closePath(String arguments, PathCommand command) {
        builder.getPath().getSegments().add(new PathPoint(currentX, currentY));
    }
    
    private void lineToAbs(String arguments, PathCommand command) {
        applyAbsolutePairs(splitPairs(arguments), 0);
    }
    
    /**
     * Starting at startIndex, each pair becomes the new current point and emits a line segment to
     * it.
     */
    private void applyAbsolutePairs(String[] arguments, int startIndex) {
        applyEachPair(arguments, startIndex, new com.belvovio.signature.internal.c.a.pd.internal.opentype.SvgPathParser.ArgumentApplier(new PointConsumer() {
            public void accept(double x, double y) {
                setPosition(x, y);
            }
        }, new Completion() {
            public void run() {
                emitSegment();
            }
        }));
    }
    
    private void lineToRelative(String arguments, PathCommand command) {
        applyRelativePairs(splitPairs(arguments), 0);
    }
    
    /**
     * Adds each pair to the current point before its segment is emitted, so the offsets
     * accumulate: from (0,0), "1 1 1 1" produces lines to (1,1) and then to (2,2).
     */
    private void applyRelativePairs(String[] arguments, int startIndex) {
        applyEachPair(arguments, startIndex, new com.belvovio.signature.internal.c.a.pd.internal.opentype.SvgPathParser.ArgumentApplier(new PointConsumer() {
            public void accept(double x, double y) {
                offsetPosition(x, y);
            }
        }, new Completion() {
            public void run() {
                emitSegment();
            }
        }));
    }
    
    /**
     * Each value replaces only X and emits a line while Y stays the same; at (2,7), "5 8" gives
     * lines to (5,7) and then (8,7).
     */
    private void horizontalLineAbs(String arguments, PathCommand command) {
        applyEachValue(splitValues(arguments), new com.belvovio.signature.internal.c.a.pd.internal.opentype.SvgPathParser.ArgumentApplier(new ValueConsumer() {
            public void accept(double value) {
                setX(value);
            }
        }, new Completion() {
            public void run() {
                emitSegment();
            }
        }));
    }
    
    /**
     * Each value is added to X, so "3 3" starting from X=1 draws to X=4 and then to X=7.
     */
    private void horizontalLineRelative(String arguments, PathCommand command) {
        applyEachValue(splitValues(arguments), new com.belvovio.signature.internal.c.a.pd.internal.opentype.SvgPathParser.ArgumentApplier(new ValueConsumer() {
            public void accept(double value) {
                offsetX(value);
            }
        }, new Completion() {
            public void run() {
                emitSegment();
            }
        }));
    }
    
    /**
     * Vertical counterpart of the horizontal handlers: here each value replaces Y, and in the
     * relative version below each value is added to Y, with one line per value.
     */
    private void verticalLineAbs(String arguments, PathCommand command) {
        applyEachValue(splitValues(arguments), new com.belvovio.signature.internal.c.a.pd.internal.opentype.SvgPathParser.ArgumentApplier(new ValueConsumer() {
            public void accept(double value) {
                setY(value);
            }
        }, new Completion() {
            public void run() {
                emitSegment();
            }
        }));
    }
    
    private void verticalLineRelative(String arguments, PathCommand command) {
        applyEachValue(splitValues(arguments), new com.belvovio.signature.internal.c.a.pd.internal.opentype.SvgPathParser.ArgumentApplier(new ValueConsumer() {
            public void accept(double value) {
                offsetY(value);
            }
        }, new Completion() {
            public void run() {
                emitSegment();
            }
        }));
    }
    
    /**
     * Appends a LineToSegment at the current point, so callers must update currentX/currentY
     * before running it.
     */
    private void emitSegment() {
        builder.getPath().getSegments().add(new LineToSegment(currentX, currentY));
    }
    
    /**
     * Accepts any non-empty count of tokens, which suits the commands that take single values.
     */
    private String[] splitValues(String arguments) {
        arguments = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.trim(arguments);
        String[] values = separatorPattern.split(arguments);
        if (values.length == 0) {
            throwFormatError();
        }
        return values;
    }
    
    /**
     * Rejects an odd count so that applyEachPair can always read index + 1; "1 2 3", for example,
     * fails here.
     */
    private String[] splitPairs(String arguments) {
        arguments = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.trim(arguments);
        String[] values = separatorPattern.split(arguments);
        if (values.length == 0 || values.length % 2 != 0) {
            throwFormatError();
        }
        return values;
    }
    
    /**
     * Uses the same split as splitValues; the curve handlers then check their own required
     * multiple of the token count.
     */
    private String[] splitArguments(String arguments) {
        arguments = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.trim(arguments);
        String[] values = separatorPattern.split(arguments);
        if (values.length == 0) {
            throwFormatError();
        }
        return values;
    }
    
    /**
     * Parses with the '.'-decimal format and rethrows any conversion failure as an
     * SvgPathFormatException, so that parse stops on it.
     */
    private double parseNumber(String number) {
        double value = 0.0;
        try {
            value = com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter.toDouble(number, culture);
        } catch (com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2 ex) {
            throwFormatErrorWithCause(ex);
        }
        return value;
    }
    
    private void applyEachValue(String[] arguments, ArgumentApplier applier) {
        for (int index = 0; index < arguments.length; ++index) {
            applier.accept(parseNumber(arguments[index]));
        }
    }
    
    /**
     * Steps by two from startIndex. Callers pass an even startIndex and a token count from
     * splitPairs, which is always even, so index + 1 is always in range.
     */
    private void applyEachPair(String[] arguments, int startIndex, ArgumentApplier applier) {
        for (int index = startIndex; index < arguments.length; index += 2) {
            applier.accept(parseNumber(arguments[index]), parseNumber(arguments[index + 1]));
        }
    }
    
    private void setX(double value) {
        currentX = value;
    }
    
    private void offsetX(double value) {
        currentX += value;
    }
    
    private void setY(double value) {
        currentY = value;
    }
    
    private void offsetY(double value) {
        currentY += value;
    }
    
    private void setPosition(double x, double y) {
        currentX = x;
        currentY = y;
    }
    
    private void offsetPosition(double x, double y) {
        currentX += x;
        currentY += y;
    }
    
    /**
     * Reads each group of six numbers as the first control point, the second control point and the
     * end point, all absolute. The end point becomes the current point, and the command records
     * the last group's second control point for a following smooth curve.
     */
    private void curveToAbs(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 6 != 0) {
            throwFormatError();
        }
        double pointX = 0.0;
        double pointY = 0.0;
        for (int i = 0; i < points.length; i += 6) {
            double c1X = parseNumber(points[i]);
            double c1Y = parseNumber(points[i + 1]);
            pointX = parseNumber(points[i + 2]);
            pointY = parseNumber(points[i + 3]);
            double toX = parseNumber(points[i + 4]);
            double toY = parseNumber(points[i + 5]);
            builder.getPath().getSegments().add(new AffineMatrix3(c1X, c1Y, pointX, pointY, toX, toY));
            currentX = toX;
            currentY = toY;
        }
        command.setEndPoint(pointX, pointY);
    }
    
    /**
     * Each group of six offsets is relative to the current point at the start of that group; the
     * group's end point then becomes the base for the next group.
     */
    private void curveToRelative(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 6 != 0) {
            throwFormatError();
        }
        double[] pointXs = new double[3];
        double[] pointYs = new double[3];
        for (int i = 0; i < points.length; i += 6) {
            double xd = currentX;
            double yd = currentY;
            for (int j = 0; j < 6; ++j) {
                if (j % 2 == 0) {
                    // Even j fills the X slots and odd j fills the Y slots, so j from 0 to 5 maps
                    // to control 1, control 2 and the end point; j = 2 goes to pointXs[1] and j =
                    // 3 to pointYs[1].
                    pointXs[j / 2] = xd + parseNumber(points[i + j]);
                } else {
                    pointYs[(j - 1) / 2] = yd + parseNumber(points[i + j]);
                }
            }
            builder.getPath().getSegments().add(new AffineMatrix3(pointXs[0], pointYs[0], pointXs[1], pointYs[1], pointXs[2], pointYs[2]));
            currentX = pointXs[2];
            currentY = pointYs[2];
        }
        // Records the last group's second control point; the arrays hold that group's values
        // because each pass overwrites them.
        command.setEndPoint(pointXs[1], pointYs[1]);
    }
    
    /**
     * Reads each group of four as a control point and an end point. The curve runs from the
     * current point and is stored as a cubic through addCurveSegment, and the last control point
     * is recorded for a following T or t.
     */
    private void quadraticCurveToAbs(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 4 != 0) {
            throwFormatError();
        }
        double pointX = 0.0;
        double pointY = 0.0;
        for (int i = 0; i < points.length; i += 4) {
            pointX = parseNumber(points[i]);
            pointY = parseNumber(points[i + 1]);
            double toX = parseNumber(points[i + 2]);
            double toY = parseNumber(points[i + 3]);
            addCurveSegment(currentX, currentY, pointX, pointY, toX, toY);
            currentX = toX;
            currentY = toY;
        }
        command.setEndPoint(pointX, pointY);
    }
    
    /**
     * The control point and end point of each group are both offsets from the point where that
     * group starts; from (1,1), "2 0 4 0" uses control (3,1) and ends at (5,1).
     */
    private void quadraticCurveToRelative(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 4 != 0) {
            throwFormatError();
        }
        double pointX = 0.0;
        double pointY = 0.0;
        for (int i = 0; i < points.length; i += 4) {
            double startX = currentX;
            double startY = currentY;
            pointX = startX + parseNumber(points[i]);
            pointY = startY + parseNumber(points[i + 1]);
            double toX = startX + parseNumber(points[i + 2]);
            double toY = startY + parseNumber(points[i + 3]);
            addCurveSegment(currentX, currentY, pointX, pointY, toX, toY);
            currentX = toX;
            currentY = toY;
        }
        command.setEndPoint(pointX, pointY);
    }
    
    /**
     * Reads groups of four as the second control point and the end point; the first control point
     * is not read from the text but derived from the previous command.
     */
    private void smoothCurveToAbs(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 4 != 0) {
            throwFormatError();
        }
        double pointX = 0.0;
        double pointY = 0.0;
        double control1XValue = 0.0;
        double control1YValue = 0.0;
        // These one-element arrays act as output parameters for resolveReflectedControl.
        double[] control1X = new double[] { control1XValue };
        double[] control1Y = new double[] { control1YValue };
        // If the preceding command was a cubic curve, its recorded control point is reflected
        // about the current point to give the first control point; otherwise the first control
        // point is the current point itself.
        resolveReflectedControl(currentX, currentY, command, currentX, currentY, new CommandPredicate() {
            public boolean test(PathCommandType type) {
                return isCubicCommand(type);
            }
        }, control1X, control1Y);
        for (int i = 0; i < points.length; i += 4) {
            pointX = parseNumber(points[i]);
            pointY = parseNumber(points[i + 1]);
            double pointX2 = parseNumber(points[i + 2]);
            double pointY2 = parseNumber(points[i + 3]);
            // From the second group on, the first control point is the current point, which is the
            // previous group's end point, and no reflection is done.
            if (i > 3) {
                control1X[0] = currentX;
                control1Y[0] = currentY;
            }
            builder.getPath().getSegments().add(new AffineMatrix3(control1X[0], control1Y[0], pointX, pointY, pointX2, pointY2));
            currentX = pointX2;
            currentY = pointY2;
        }
        // Stores the last group's second control point for the next smooth command.
        command.setEndPoint(pointX, pointY);
    }
    
    /**
     * Works like smoothCurveToAbs, except that each group's control point and end point are
     * offsets from the point where that group starts.
     */
    private void smoothCurveToRelative(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 4 != 0) {
            throwFormatError();
        }
        double pointX = 0.0;
        double pointY = 0.0;
        double control1XValue = 0.0;
        double control1YValue = 0.0;
        double[] control1X = new double[] { control1XValue };
        double[] control1Y = new double[] { control1YValue };
        resolveReflectedControl(currentX, currentY, command, currentX, currentY, new CommandPredicate() {
            public boolean test(PathCommandType type) {
                return isCubicCommand(type);
            }
        }, control1X, control1Y);
        for (int i = 0; i < points.length; i += 4) {
            double startX = currentX;
            double startY = currentY;
            pointX = startX + parseNumber(points[i]);
            pointY = startY + parseNumber(points[i + 1]);
            double pointX2 = startX + parseNumber(points[i + 2]);
            double pointY2 = startY + parseNumber(points[i + 3]);
            if (i > 3) {
                control1X[0] = currentX;
                control1Y[0] = currentY;
            }
            builder.getPath().getSegments().add(new AffineMatrix3(control1X[0], control1Y[0], pointX, pointY, pointX2, pointY2));
            currentX = pointX2;
            currentY = pointY2;
        }
        command.setEndPoint(pointX, pointY);
    }
    
    /**
     * Each pair is only an end point. The control point is the previous quadratic command's
     * recorded control point reflected about the current point, or the current point itself if the
     * previous command was not quadratic.
     */
    private void smoothQuadraticCurveToAbs(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 2 != 0) {
            throwFormatError();
        }
        double control1XValue = 0.0;
        double control1YValue = 0.0;
        double[] control1X = new double[] { control1XValue };
        double[] control1Y = new double[] { control1YValue };
        resolveReflectedControl(currentX, currentY, command, currentX, currentY, new CommandPredicate() {
            public boolean test(PathCommandType type) {
                return isQuadraticCommand(type);
            }
        }, control1X, control1Y);
        for (int i = 0; i < points.length; i += 2) {
            double pointX = parseNumber(points[i]);
            double pointY = parseNumber(points[i + 1]);
            // Later pairs in the same command use the current point, which is the previous pair's
            // end point, as their control point.
            if (i > 1) {
                control1X[0] = currentX;
                control1Y[0] = currentY;
            }
            addCurveSegment(currentX, currentY, control1X[0], control1Y[0], pointX, pointY);
            currentX = pointX;
            currentY = pointY;
        }
        // Records the control point used by the last pair so that a further T or t can reflect it.
        command.setEndPoint(control1X[0], control1Y[0]);
    }
    
    /**
     * Relative version: each end point is an offset from the point where its pair starts, and the
     * control point is chosen the same way as in the absolute version.
     */
    private void smoothQuadraticCurveToRelative(String arguments, PathCommand command) {
        String[] points = splitArguments(arguments);
        if (points.length % 2 != 0) {
            throwFormatError();
        }
        double control1XValue = 0.0;
        double control1YValue = 0.0;
        double[] control1X = new double[] { control1XValue };
        double[] control1Y = new double[] { control1YValue };
        resolveReflectedControl(currentX, currentY, command, currentX, currentY, new CommandPredicate() {
            public boolean test(PathCommandType type) {
                return isQuadraticCommand(type);
            }
        }, control1X, control1Y);
        for (int i = 0; i < points.length; i += 2) {
            double startX = currentX;
            double startY = currentY;
            double pointX = startX + parseNumber(points[i]);
            double pointY = startY + parseNumber(points[i + 1]);
            if (i > 1) {
                control1X[0] = currentX;
                control1Y[0] = currentY;
            }
            addCurveSegment(currentX, currentY, control1X[0], control1Y[0], pointX, pointY);
            currentX = pointX;
            currentY = pointY;
        }
        command.setEndPoint(control1X[0], control1Y[0]);
    }
    
    // Adds a quadratic Bezier segment as its equivalent cubic segment.
    private void addCurveSegment(double startX, double startY, double controlX, double controlY, double endX, double endY) {
        // Each cubic control point lies two thirds of the way from an end point toward the
        // quadratic control point. For start (0,0), control (3,6) and end (6,0), the cubic control
        // points are (2,4) and (4,4).
        double cubicCoefficient = 0.6666666666666666;
        double control1X = startX + cubicCoefficient * (controlX - startX);
        double control1Y = startY + cubicCoefficient * (controlY - startY);
        double control2X = endX + cubicCoefficient * (controlX - endX);
        double control2Y = endY + cubicCoefficient * (controlY - endY);
        builder.getPath().getSegments().add(new AffineMatrix3(control1X, control1Y, control2X, control2Y, endX, endY));
    }
    
    /**
     * Both branches equal 2 * end - previous, the previous point mirrored through the current
     * point: with end 10, a previous value of 4 gives 16 and a previous value of 14 gives 6.
     */
    private void computeReflectedControl(double endX, double endY, PathCommand previous, double[] control1X, double[] control1Y) {
        double deltaX = Math.abs(endX - previous.x);
        double deltaY = Math.abs(endY - previous.y);
        control1X[0] = (endX > previous.x) ? (endX + deltaX) : (endX - deltaX);
        control1Y[0] = (endY > previous.y) ? (endY + deltaY) : (endY - deltaY);
    }
    
    // Reflects the previous control point when the preceding command matches, otherwise uses the fallback point.
    private void resolveReflectedControl(double endX, double endY, PathCommand command, double fallbackX, double fallbackY, CommandPredicate predicate, double[] control1X, double[] control1Y) {
        // Only the immediately preceding command is checked; when its type matches, its x/y have
        // been set by a curve handler of the same kind.
        if ((command.previous != null) && predicate.test(command.previous.type)) {
            computeReflectedControl(endX, endY, command.previous, control1X, control1Y);
        } else {
            control1X[0] = fallbackX;
            control1Y[0] = fallbackY;
        }
    }
    
    /**
     * Plain and smooth quadratic commands both qualify, so a T may follow a Q or another T.
     */
    private boolean isQuadraticCommand(PathCommandType type) {
        return (type == PathCommandType.QuadraticCurveToAbs) || (type == PathCommandType.QuadraticCurveToRelative) ||
                (type == PathCommandType.SmoothQuadraticCurveToAbs) || (type == PathCommandType.SmoothQuadraticCurveToRelative);
    }
    
    /**
     * Plain and smooth cubic commands both qualify, so an S may follow a C or another S.
     */
    private boolean isCubicCommand(PathCommandType type) {
        return (type == PathCommandType.CurveToAbs) || (type == PathCommandType.CurveToRelative) ||
                (type == PathCommandType.SmoothCurveToAbs) || (type == PathCommandType.SmoothCurveToRelative);
    }
    
    /**
     * The message embeds the whole path text. parse catches this exception, so only the segments
     * added before the error remain.
     */
    private void throwFormatError() {
        throw new SvgPathFormatException(com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.format("Incorrect format of svg glyph path: \"{0}\"", new Object[]{pathData}));
    }
    
    /**
     * Keeps the number conversion failure as the cause, wrapped in a RuntimeException.
     */
    private void throwFormatErrorWithCause(Exception ex) {
        throw new SvgPathFormatException(com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.format("Incorrect format of svg glyph path: \"{0}\"", new Object[]{pathData}), new RuntimeException(ex));
    }
    
    /**
     * State is Empty before the first character, Command right after a letter, and Arguments after
     * any argument character.
     */
    private enum ParseState {
        Empty,
        Command,
        Arguments,
        EndContour;
        
        public static ParseState[] getValues() {
            return (ParseState[]) values().clone();
        }
        
        public static ParseState fromName(String name) {
            return Enum.valueOf(ParseState.class, name);
        }
    }
    
    /**
     * Splits on runs of whitespace and commas, so "1, 2  3" yields three tokens.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2 separatorPattern;
    /**
     * Number format whose decimal separator is set to '.' in the constructor; parseNumber uses it
     * for every token.
     */
    private final com.belvovio.signature.internal.calendar.NumberFormatInfo culture;
    /**
     * Receives every segment through getPath().getSegments(); the parser only ever appends to that
     * list.
     */
    private GraphicsElement builder;
}
