/*
 * Demo driver that parses each listed PCL file into pages and writes them as PNG images. For each
 * file it starts parsing with a new queue and waits for the parser's composer thread. It then runs
 * PageImageWriter on its own thread, waits for that thread, and prints the HPGL commands the
 * parser reports as unsupported. Any exception ends the loop and is printed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcldemo;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.escape.HpglParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;

import java.util.concurrent.LinkedBlockingQueue;

public class PclParserMain {

    public static final String USAGE = "Usage: java -jar pclParser.jar <fileName>";

    public static void main(String[] args) {
        String[] fileNames = new String[]{"../../testdata/testport.pcl"};
        PCLParser parser = new PCLParser();
        try {
            for (String fileName : fileNames) {
                // A wrong extension only prints an error, and parsing continues; a name shorter
                // than four characters makes substring throw, and the catch below handles it.
                if (!fileName.substring(fileName.length() - 4).equalsIgnoreCase(".pcl")) {
                    System.out.println("Error: \"" + fileName + "\". File should have *.pcl extension.");
                }
                LinkedBlockingQueue queue = new LinkedBlockingQueue<>();
                PCLParser.PCLParserOptions options = parser.new PCLParserOptions(fileName);
                options.setQueue(queue);
                parser.parseToAps(options);
                // Joining here means the writer starts only after the composer thread has
                // finished.
                parser.getComposerThread().join();
                PageImageWriter writer = new PageImageWriter(queue, fileName);
                Thread thread = new Thread(writer);
                thread.start();
                thread.join();
                HpglParserBase.printUnsupportedCommands();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
