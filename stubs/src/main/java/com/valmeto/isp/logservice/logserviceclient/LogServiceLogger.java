/*
 * Stand-in for the platform's log service client: a thread registers the node and context it
 * logs for, then logs messages, which are written through the log4j logger "LogService" with
 * that node and context in front.
 */
package com.valmeto.isp.logservice.logserviceclient;

import com.valmeto.messages.InfaMessage;
import java.util.List;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class LogServiceLogger
{
    private static final Logger LOGGER = Logger.getLogger("LogService");

    /** The registration of each thread: the text put in front of its messages. */
    private static final ThreadLocal<String> PREFIX = new ThreadLocal<String>();

    private LogServiceLogger()
    {
    }

    /**
     * Registers the calling thread as logging for a service of the node under the context.
     * The list is taken for the callers' signature and not used here.
     */
    public static void registerLogger(String node, String serviceType, String context, List<?> unused)
    {
        PREFIX.set("[" + serviceType + " " + node + "] [" + context + "] ");
    }

    /** Registers the calling thread as logging for the node under the context. */
    public static void registerLogger(String node, String context)
    {
        PREFIX.set("[" + node + "] [" + context + "] ");
    }

    /** Ends the calling thread's registration. */
    public static void unregisterLogger()
    {
        PREFIX.remove();
    }

    public static void info(InfaMessage message, Throwable cause)
    {
        log(Level.INFO, message, cause);
    }

    public static void warn(InfaMessage message, Throwable cause)
    {
        log(Level.WARN, message, cause);
    }

    public static void error(InfaMessage message, Throwable cause)
    {
        log(Level.ERROR, message, cause);
    }

    public static void fatal(InfaMessage message, Throwable cause)
    {
        log(Level.FATAL, message, cause);
    }

    private static void log(Level level, InfaMessage message, Throwable cause)
    {
        String prefix = PREFIX.get();
        LOGGER.log(level, (prefix == null ? "" : prefix) + (message == null ? "" : message.getMessageWithCode()), cause);
    }
}
