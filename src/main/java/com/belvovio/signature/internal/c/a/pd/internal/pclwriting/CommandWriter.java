/*
 * Drains PclCommand objects from a shared queue onto a stream, as a Runnable for another thread.
 * It writes a reset, then each command's text followed by its raw data, until it takes a command
 * whose isLast is true. That command is consumed but not written, and a closing reset follows. The
 * producer must enqueue such a command or run blocks forever. The stream is flushed and closed
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclwriting;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;

public class CommandWriter implements Runnable
{
    /**
     * Shared with the producing thread; the blocking queue handles the hand-off, so no other
     * locking is done here.
     */
    BlockingQueue<PclCommand> queue;
    OutputStream output;

    public CommandWriter(Stream stream, BlockingQueue<PclCommand>  queue)
    {
        output = stream.toOutputStream();
        this.queue = queue;
    }

    public void run()
    {
        OutputStream fout = output;
        try
        {
            fout.write(0x1B); // escape
            fout.write(0x45); // PCL reset

            // take() blocks until a command arrives; every command, the first included, is checked
            // with isLast() before it is written.
            PclCommand command = queue.take();
            while (!command.isLast())
            {
                // getBytes() encodes the command text with the platform default charset, and the
                // raw data bytes follow it unchanged.
                fout.write(command.toString().getBytes());
                if (command.getData() != null)
                {
                    fout.write(command.getData());
                }

                command = queue.take();
            }

            fout.write(0x1B); // escape
            fout.write(0x45); // PCL reset
        }
        catch (Exception e)
        {
            // run() cannot throw checked exceptions, so write failures and an interrupted take are
            // wrapped in an unchecked one. The finally block still closes the stream first.
            throw new RuntimeException("Exception cought: ", e);
        }
        finally
        {
            try
            {
                if (fout != null)
                {
                    fout.flush();
                    fout.close();
                }
            }
            catch (IOException e)
            {
                System.out.println("Cannot close file.");
            }
        }

    }
}
