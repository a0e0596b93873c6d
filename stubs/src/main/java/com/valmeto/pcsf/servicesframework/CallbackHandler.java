/*
 * Stand-in for the services framework's event listener: receives the change events that a
 * service broadcasts.
 */
package com.valmeto.pcsf.servicesframework;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

public interface CallbackHandler
{
    /**
     * Called once for every change event broadcast to this listener.
     *
     * @param event the change event
     */
    void notifyEvent(ChangeEvent event);
}
