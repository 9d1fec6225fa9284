/*
 * Holds the name-to-class table and the create, parse and queue steps that command-text parsers
 * share. A subclass fills commandClasses in initCommands, called once from the constructor.
 * createCommand makes a new instance for each dispatched name, and executeCommand lets that
 * command parse its text, reads any binary parameter bytes it asks for, and puts it on the owning
 * PCLParser's queue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.escape;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class HpglParserBase implements EscapeParser
{
    
    // names of commands that have no registered command class
    protected static Set<String> unsupportedCommands = new HashSet<String>();
    
    protected PCLParser parser;
    
    protected Map<String, Class<? extends PclCommand>> commandClasses = new HashMap<String, Class<? extends PclCommand>>();
    
    /**
     * Set only while readParameters fills in a command's binary parameters, and cleared right
     * after.
     */
    protected PclCommand currentCommand;
    
    public HpglParserBase(PCLParser parser) {
        this.parser = parser;
        initCommands();
    }
    
    public static synchronized void printUnsupportedCommands() {
        System.out.println("Unsupported commands: ");
        for (String commandName : unsupportedCommands) {
            System.out.println(commandName);
        }
    }
    
    public abstract boolean parse(int firstByte, InputStream stream);
    
    protected abstract void initCommands();
    
    /**
     * An unknown name goes into the class-wide set, so printUnsupportedCommands lists it once, and
     * null is returned; a known name gets a new instance from the no-argument constructor on each
     * call.
     */
    protected synchronized PclCommand createCommand(String commandName) throws IllegalAccessException,
            InstantiationException {
        Class<? extends PclCommand> commandClazz = commandClasses.get(commandName);
        if (commandClazz == null) {
            unsupportedCommands.add(commandName);
            return null;
        }
        
        PclCommand command = commandClazz.newInstance();
        
        return command;
    }
    
    /**
     * command.parse returns how many raw bytes follow the text; e.g. 12 makes readParameters pull
     * the next 12 bytes before queueing. NumberFormatException is caught before its parent
     * IllegalArgumentException, and either case logs and does not queue the command.
     */
    protected int executeCommand(PclCommand command, String commandText, InputStream stream) throws IOException {
        int parameterLength = 0;
        try {
            parameterLength = command.parse(commandText);
            if (parameterLength > 0) {
                currentCommand = command;
                readParameters(stream, parameterLength);
            }
            parser.getCommandsQueue().put(command);
        } catch (InterruptedException e) {
            throw new RuntimeException("Exception catched: ", e);
        } catch (NumberFormatException e) {
            System.out.println("Error parsing command: " + commandText);
        } catch (IllegalArgumentException e) {
            System.out.println("Invalid command: " + commandText);
        }
        return parameterLength;
    }
    
    protected void readParameters(InputStream stream, int length) throws IOException {
        // Reads in chunks of at most 8192 bytes, so 20000 bytes take at least three reads; a
        // stream that ends early yields fewer bytes than asked.
        byte[] buffer = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            int read = stream.read(buffer, 0, Math.min(remaining, buffer.length));
            if (read == -1) {
                break;
            }
            bytes.write(buffer, 0, read);
            remaining -= read;
        }
        currentCommand.setParameters(bytes.toByteArray());
        currentCommand = null;
    }
    
    protected void handleException(Exception e) {
        // Always throws, so a caller's catch block never goes on past this call.
        throw new RuntimeException("Catched exception: ", e);
    }
}
