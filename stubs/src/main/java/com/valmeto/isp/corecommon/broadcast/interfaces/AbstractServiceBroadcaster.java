/*
 * Stand-in for the platform's base of a service's event broadcaster: keeps the registered
 * listeners and delivers every broadcast change event to each of them.
 */
package com.valmeto.isp.corecommon.broadcast.interfaces;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;
import com.valmeto.pcsf.servicesframework.CallbackHandler;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractServiceBroadcaster
{
    private final CopyOnWriteArrayList<CallbackHandler> listeners = new CopyOnWriteArrayList<CallbackHandler>();

    /** Registers a listener (once; registering it again changes nothing). */
    public void registerListener(CallbackHandler listener)
    {
        if (listener != null)
        {
            listeners.addIfAbsent(listener);
        }
    }

    /**
     * Delivers the event to every registered listener, in registration order. A listener that
     * throws does not keep the event from the others; the first failure is rethrown at the end.
     */
    public void broadcastEvent(ChangeEvent event)
    {
        RuntimeException failure = null;
        for (CallbackHandler listener : listeners)
        {
            try
            {
                listener.notifyEvent(event);
            }
            catch (RuntimeException e)
            {
                if (failure == null)
                {
                    failure = e;
                }
            }
        }
        if (failure != null)
        {
            throw failure;
        }
    }
}
