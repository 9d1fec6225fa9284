/*
 * Reads plotter command text of two-letter names such as PU, PD and LB from a stream, splits it
 * into commands with their parameter text, and hands each to the base class to create and queue.
 * parse drives a byte loop that builds the current command in a StringBuilder and dispatches it
 * when a ';', a following command letter, an escape byte or the end of the stream ends it. LB, DT
 * and PE go to helper readers because their text may hold letters or end at a different
 * terminator. DT text updates the shared label terminator that each later LB receives. An escape
 * byte followed by %0A, %1A, %0B or %1B dispatches a command and makes parse return.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.escape;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.UnexpectedCharacterException;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.DuplexModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.AbsoluteCharacterSize;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.AbsoluteDirection;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.ArcAbsolute;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.ArcCenter;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.BezierCurve;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.CharacterFill;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.CharacterPlotCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.CharacterRange;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.Circle2;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.DirectionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.EaOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.EllipticalArc;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.EndPolygon;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.ErOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.EwOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.FillRuleCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.FtOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.InitializeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.InputWindowCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.IpOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.IrRangeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LabelCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LabelTerminator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LineAttributesCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LineTypeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.ModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.OrientationCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PatternSelect;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenColor;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenDown;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenSelect;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenUp;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenWidth;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PlotAbsolute;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PolygonMode;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PolyRelative;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RaOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RasterFill;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RelativeArc;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RelativeBezierCurve;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RelativeCharacterSize;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RelativeEllipticalArc;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RelativeScale;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.Rotation2;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.RrOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.ScaleCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.SelectAlternateFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.SelectFontById;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.SelectFontByNumber;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.SelectPen;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.SelectStandardFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.StandardFontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.SymbolMode;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.TransparencyMode;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.UserDefinedLine;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.VectorCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.WgOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenThickness;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;

import java.io.IOException;
import java.io.InputStream;

public class HpglParser extends HpglParserBase
{
    /**
     * Shared by all labels of this parser: readTransparentData reconfigures it from DT text,
     * readLabelCommand stops on its terminator character, and dispatchCommand hands each LB
     * command the result of its copy().
     */
    private LabelTerminator terminator;
    
    public HpglParser(PCLParser parser) {
        super(parser);
        terminator = new LabelTerminator();
    }
    
    /**
     * Every return gives true, and I/O or reflection failures go to handleException, which throws.
     * The firstByte argument only serves as the loop guard, where -1 skips the command loop; the
     * first command is read from the stream itself.
     */
    @Override
    public boolean parse(int firstByte, InputStream stream) {
        int nextByte;
        StringBuilder builder = new StringBuilder();
        try {
            // The first non-whitespace byte becomes the first command character, and at end of
            // stream that byte is -1.
            while (Character.isWhitespace(nextByte = stream.read()))
                ;
            
            // read the first two characters of the command
            builder.append((char) nextByte);
            // The mark sits just before the second character, so a reset lets readEscapeSequence
            // start on the byte right after an ESC.
            stream.mark(2);
            builder.append((char) stream.read());
            if (!Character.isLetter(builder.charAt(0)) || !Character.isLetter(builder.charAt(1))) {
                // If the escape is not an exit sequence, parsing goes on with ESC and the second
                // character still in builder.
                if (builder.charAt(0) == 0x1b) {
                    // escape character, rewind and check for an exit sequence
                    stream.reset();
                    if (readEscapeSequence(stream)) {
                        return true;
                    }
                    
                } else {
                    // For example, input starting "12" leaves parse here with an exception naming
                    // both characters.
                    throw new UnexpectedCharacterException(new String(new char[] { builder.charAt(0), builder.charAt(1) }));
                }
                
            }
            
            // read command
            boolean commandInProgress = false;
            // Set when a command was dispatched but the current byte must start the next builder;
            // it is consumed at the bottom of the loop.
            boolean commandEnd = false;
            int terminatorByte = -1;
            // The loop ends after a read returns -1. That value dispatches a pending command, or is
            // appended once as a char, before the condition is checked again.
            while (firstByte != -1) {
                terminatorByte = -1;
                // skip whitespaces
                stream.mark(1);
                while (Character.isWhitespace(nextByte = stream.read())) {
                    // Marking again before each read keeps the mark on the first non-whitespace
                    // byte, which the reset below needs to put a letter back.
                    stream.mark(1);
                }
                
                // A letter after a complete two-letter name starts the next command. PE, LB and SM
                // are exempt because their parameter text may hold letters.
                firstByte = nextByte;
                // a letter after a complete command name starts the next command
                if ((builder.length() > 1)
                        && ((Character.isLetter((char) firstByte)
                                && !(builder.toString().equals("PE") || builder.toString().equals("LB")
                                        || builder.toString().equals("SM"))
                            ))) {
                    // command is complete, treat it as terminated
                    stream.reset();
                    // Example: with builder "PA10,20" the next byte 'P' is pushed back and
                    // replaced by ';', so the branch below dispatches "PA10,20" and the P is read
                    // again as the start of the next command. The exempt names are compared
                    // case-sensitively.
                    firstByte = ';';
                }
                // An empty builder means a command was just dispatched, and a non-escape byte
                // falls through to become the first command character.
                if (builder.length() == 0) {
                    if (firstByte == 0x1b) {
                        // check for escape, it can be exit sequence
                        if (readEscapeSequence(stream)) {
                            return true;
                        }
                        System.out.println("!!! Escape sequence in HPGL mode that is not exit command !!!!");
                    }
                } else if (builder.length() == 1) {
                    // With one character present, only a letter or ESC after a separator or digit
                    // triggers anything; a letter after a letter falls through and completes a
                    // two-letter name.
                    if (Character.isLetter((char) firstByte) || (firstByte == 0x1b)) {
                        
                        if ((builder.charAt(0) == ' ') || (builder.charAt(0) == '\t') || (builder.charAt(0) == ';')
                                || Character.isDigit(builder.charAt(0))) {
                            // dispatchCommand ignores text shorter than two characters, so this
                            // drops the stray character, and commandEnd restarts the builder with
                            // the current byte. Example: in "PU;;PD" the second ';' becomes
                            // builder ";", then 'P' discards it and builder becomes "P".
                            dispatchCommand(builder.toString(), stream);
                            commandEnd = true;
                            if (firstByte == 0x1b) {
                                // check for escape, it can be exit sequence
                                if (readEscapeSequence(stream)) {
                                    return true;
                                }
                                System.out.println("!!! Escape sequence in HPGL mode that is not exit command !!!!");
                            }
                        }
                    }
                    
                } else {
                    // ESC ends a named command, which is dispatched first so it is queued ahead of
                    // any command from the escape sequence.
                    if (firstByte == 0x1b) {
                        // escape character terminates the current command
                        dispatchCommand(builder.toString(), stream);
                        commandEnd = true;
                        // check for escape, it can be exit sequence
                        if (readEscapeSequence(stream)) {
                            return true;
                        }
                        System.out.println("!!! Escape sequence in HPGL mode that is not exit command !!!!");
                    }
                    
                    // handle special case for label command
                    if (((builder.charAt(0) == 'L') || (builder.charAt(0) == 'l'))
                            && ((builder.charAt(1) == 'B') || (builder.charAt(1) == 'b'))) {
                        // Label text runs to the label terminator rather than ';', so the helper
                        // reads it from firstByte onward and dispatches it, and the builder
                        // restarts empty.
                        readLabelCommand(firstByte, stream);
                        builder = new StringBuilder();
                        continue;
                    }
                    
                    // handle special case for label terminator command
                    if (((builder.charAt(0) == 'D') || (builder.charAt(0) == 'd'))
                            && ((builder.charAt(1) == 'T') || (builder.charAt(1) == 't'))) {
                        // DT text up to ';' reconfigures the shared terminator used by later
                        // labels instead of being dispatched.
                        readTransparentData(firstByte, stream);
                        builder = new StringBuilder();
                        continue;
                    }
                    
                    // command PE parameters
                    if (((builder.charAt(0) == 'P') || (builder.charAt(0) == 'p'))
                            && ((builder.charAt(1) == 'E') || (builder.charAt(1) == 'e'))) {
                        // PE parameters may hold letters, so everything up to ';' or end of stream
                        // is read raw and dispatched as one command.
                        readPeCommand(firstByte, stream);
                        builder = new StringBuilder();
                        continue;
                    }
                    
                    if (Character.isLetter((char) firstByte) && Character.isLetter(builder.charAt(0))
                            && Character.isLetter(builder.charAt(1))
                            && !builder.toString().equals("SM")) {
                        // we got 3 letters according to specification-command is
                        // completed
                        
                        // execute command
                        dispatchCommand(builder.toString(), stream);
                        commandEnd = true;
                    } else if ((firstByte == ';') || (firstByte == -1)) {
                        // command terminated by ';' or by the end of the stream
                        dispatchCommand(builder.toString(), stream);
                        builder = new StringBuilder();
                        continue;
                    }
                }
                
                // After a dispatch the current byte starts a fresh builder; otherwise it is a
                // parameter character added to the command text, e.g. '1' turning "PA" into "PA1".
                if (commandEnd) {
                    builder = new StringBuilder();
                    builder.append((char) firstByte);
                    commandEnd = false;
                } else {
                    builder.append((char) firstByte);
                }
                
            }
        } catch (IOException e) {
            handleException(e);
        } catch (IllegalAccessException e) {
            handleException(e);
        } catch (InstantiationException e) {
            handleException(e);
        }
        
        return true;
        
    }
    
    /**
     * Takes the full command text, name plus parameters, and runs it only when a class is
     * registered for its name; text shorter than two characters does nothing.
     */
    private void dispatchCommand(String string, InputStream stream) throws IOException, IllegalAccessException,
            InstantiationException {
        if (string.length() >= 2) {
            String commandName = string.substring(0, 2);
            // Escape commands are keyed by '%' and their last character, so "%0A" and "%1A" both
            // look up "%A".
            if (string.charAt(0) == '%') {
                commandName = "%" + string.substring(string.length() - 1);
            }
            // Lookup is exact and every registered key is upper case, so a lower-case name gets
            // null, is recorded as unsupported, and is not executed.
            PclCommand command = createCommand(commandName);
            
            // handle special label command case
            if (commandName.equalsIgnoreCase("LB")) {
                LabelCommand labelCommand = (LabelCommand) command;
                // The label gets copy() of the shared terminator, the one that the latest DT text
                // configured.
                labelCommand.setTerminator(terminator.copy());
            }
            
            if (command != null) {
                // The whole string, not only the name, goes to the command, which parses its own
                // parameters.
                executeCommand(command, string, stream);
            }
        }
    }
    
    /**
     * firstByte is stored even when it equals the terminator; reading then stops at the next
     * terminator byte or end of stream, and the terminator is consumed but not kept. parse has
     * already skipped whitespace after LB, so "LB Hi" followed by the terminator dispatches
     * "LBHi".
     */
    private void readLabelCommand(int firstByte, InputStream stream) throws IOException, IllegalAccessException,
            InstantiationException {
        StringBuilder builder = new StringBuilder();
        builder.append((char) firstByte);
        while ((firstByte = stream.read()) != terminator.getTerminator()) {
            if (firstByte == -1) {
                break;
            }
            builder.append((char) firstByte);
        }
        // exec command
        dispatchCommand("LB" + builder.toString(), stream);
    }
    
    /**
     * A firstByte of ';' means DT had no text, so terminator.parse gets an empty string; otherwise
     * bytes up to ';' or end of stream are collected, and the ';' is consumed and dropped.
     */
    private void readTransparentData(int firstByte, InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (firstByte != ';') {
            builder.append((char) firstByte);
            while ((firstByte = stream.read()) != ';') {
                if (firstByte == -1) {
                    break;
                }
                builder.append((char) firstByte);
            }
            
        }
        
        terminator.parse(builder.toString());
    }
    
    /**
     * Collects text by the same rule as DT: up to ';' or end of stream, with the ';' dropped, so a
     * bare "PE;" dispatches just "PE".
     */
    private void readPeCommand(int firstByte, InputStream stream) throws IOException, IllegalAccessException,
            InstantiationException {
        StringBuilder builder = new StringBuilder();
        if (firstByte != ';') {
            builder.append((char) firstByte);
            while ((firstByte = stream.read()) != ';') {
                if (firstByte == -1) {
                    break;
                }
                builder.append((char) firstByte);
            }
            
        }
        // exec command
        dispatchCommand("PE" + builder.toString(), stream);
    }
    
    /**
     * Expects the stream positioned right after ESC. It returns true, which makes parse return,
     * only for %0A, %1A, %0B or %1B; bytes read for any other sequence are not put back.
     */
    private boolean readEscapeSequence(InputStream stream) throws IOException, IllegalAccessException,
            InstantiationException {
        boolean commandExecuted = false;
        StringBuilder builder = new StringBuilder();
        // The mark covers the up to three bytes read below so the B form can rewind to before the
        // '%'.
        stream.mark(5);
        
        int nextByte = stream.read();
        if (nextByte == '%') {
            builder.append((char) nextByte);
            nextByte = stream.read();
            if ((nextByte == '0') || (nextByte == '1')) {
                builder.append((char) nextByte);
                nextByte = stream.read();
                if (nextByte == 'A') {
                    builder.append((char) nextByte);
                    commandExecuted = true;
                    // The A form dispatches its own text, e.g. "%1A", which dispatchCommand maps
                    // to the "%A" entry.
                    dispatchCommand(builder.toString(), stream);
                } else if (nextByte == 'B') {
                    // The B form dispatches "%0A" whichever digit came before it.
                    dispatchCommand("%0A", stream);
                    stream.reset();
                    stream.skip(-1);
                    commandExecuted = true;
                }
            }
        }
        
        return commandExecuted;
    }
    
    /**
     * Called from the base constructor, before this class's constructor body runs; it only touches
     * the base map, which its field initializer has already created. Each key is the two-letter
     * name that dispatchCommand cuts from the command text.
     */
    @Override
    protected void initCommands() {
        commandClasses.put("IN", InitializeOperator.class);
        commandClasses.put("IP", IpOperator.class);
        commandClasses.put("IR", IrRangeOperator.class);
        commandClasses.put("IW", InputWindowCommand.class);
        commandClasses.put("RO", Rotation2.class);
        commandClasses.put("SC", ScaleCommand.class);
        commandClasses.put("AT", EllipticalArc.class);
        commandClasses.put("RT", RelativeEllipticalArc.class);
        commandClasses.put("AA", ArcAbsolute.class);
        commandClasses.put("AR", RelativeArc.class);
        commandClasses.put("BZ", BezierCurve.class);
        commandClasses.put("BR", RelativeBezierCurve.class);
        commandClasses.put("CI", Circle2.class);
        commandClasses.put("PD", PenDown.class);
        commandClasses.put("PU", PenUp.class);
        commandClasses.put("PA", PlotAbsolute.class);
        commandClasses.put("PR", PolyRelative.class);
        // Reached through readPeCommand, with the raw text after PE as its parameters.
        commandClasses.put("PE", PenSelect.class);
        commandClasses.put("EP", EndPolygon.class);
        commandClasses.put("EA", EaOperator.class);
        commandClasses.put("ER", ErOperator.class);
        commandClasses.put("EW", EwOperator.class);
        commandClasses.put("FP", FillRuleCommand.class);
        commandClasses.put("RA", RaOperator.class);
        commandClasses.put("RR", RrOperator.class);
        commandClasses.put("WG", WgOperator.class);
        commandClasses.put("PM", PolygonMode.class);
        commandClasses.put("SM", SymbolMode.class);
        commandClasses.put("AC", ArcCenter.class);
        commandClasses.put("FT", FtOperator.class);
        commandClasses.put("LA", LineAttributesCommand.class);
        commandClasses.put("LT", LineTypeCommand.class);
        commandClasses.put("MC", ModeCommand.class);
        commandClasses.put("PW", PenWidth.class);
        commandClasses.put("RF", RasterFill.class);
        commandClasses.put("SP", SelectPen.class);
        commandClasses.put("TR", TransparencyMode.class);
        commandClasses.put("UL", UserDefinedLine.class);
        commandClasses.put("WU", PenThickness.class);
        
        commandClasses.put("SI", AbsoluteCharacterSize.class);
        commandClasses.put("AD", RelativeCharacterSize.class);
        commandClasses.put("CF", CharacterFill.class);
        commandClasses.put("CP", CharacterPlotCommand.class);
        commandClasses.put("DV", VectorCommand.class);
        commandClasses.put("DI", AbsoluteDirection.class);
        commandClasses.put("DR", DirectionCommand.class);
        commandClasses.put("LB", LabelCommand.class);
        commandClasses.put("LO", OrientationCommand.class);
        commandClasses.put("DT", LabelTerminator.class);
        commandClasses.put("SR", RelativeScale.class);
        commandClasses.put("SA", SelectAlternateFont.class);
        commandClasses.put("FI", SelectFontById.class);
        commandClasses.put("FN", SelectFontByNumber.class);
        commandClasses.put("SS", SelectStandardFont.class);
        commandClasses.put("SD", StandardFontDefinition.class);
        commandClasses.put("CR", CharacterRange.class);
        
        commandClasses.put("NP", PatternSelect.class);
        commandClasses.put("PC", PenColor.class);
        
        // Target of the escape sequences %0A and %1A through the '%' key rule in dispatchCommand.
        commandClasses.put("%A", DuplexModeCommand.class);
    }
}
