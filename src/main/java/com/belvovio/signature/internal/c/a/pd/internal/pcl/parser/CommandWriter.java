package com.belvovio.signature.internal.c.a.pd.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class CommandWriter extends WriterTask {
    public CommandWriter(PCLParser parser) {
        super(parser);
    }

    @Override
    public void run() {
        try {
            // Bytes go through this buffer, which is flushed once the end command is reached.
            BufferedOutputStream bos = new BufferedOutputStream(stream.toOutputStream());

            // Every command, including the first, is checked
            // before it is written.
            PclCommand command = parser.getCommandsQueue().take();
            while(!command.isEnd()){
                // getBytes uses the platform default charset.
                bos.write(command.toString().getBytes());

                // the end command itself is not written
                command = parser.getCommandsQueue().take();
            }
            bos.flush();
        } catch (InterruptedException iex) {
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }

    }
}
