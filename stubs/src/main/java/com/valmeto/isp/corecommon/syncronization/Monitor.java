/*
 * Stand-in for the platform's metadata monitor. Callers hold the monitor's lock while they read
 * or change the metadata; an update also keeps other updates out until its broadcast is over:
 *
 *   try { synchronized (Monitor.METADATA) { Monitor.METADATA.waitOnUpdates(); ...update... }
 *         ...broadcast... }
 *   finally { Monitor.METADATA.notifyUpdateDone(); }
 */
package com.valmeto.isp.corecommon.syncronization;

import com.valmeto.isp.corecommon.exceptions.ISPInternalException;

public final class Monitor
{
    /** The monitor of the domain metadata. */
    public static final Monitor METADATA = new Monitor();

    /** The thread whose update is running, or null. */
    private Thread updater;

    private Monitor()
    {
    }

    /**
     * Waits while another thread's update is running, then records the calling thread as the
     * updater. The caller holds this monitor's lock; calling again from the updater returns at once.
     */
    public synchronized void waitOnUpdates()
    {
        Thread current = Thread.currentThread();
        while (updater != null && updater != current)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                current.interrupt();
                throw new ISPInternalException(e);
            }
        }
        updater = current;
    }

    /**
     * Ends the calling thread's update, if it is the updater, and wakes the waiting threads.
     * Does nothing for any other thread.
     */
    public synchronized void notifyUpdateDone()
    {
        if (updater == Thread.currentThread())
        {
            updater = null;
            notifyAll();
        }
    }
}
