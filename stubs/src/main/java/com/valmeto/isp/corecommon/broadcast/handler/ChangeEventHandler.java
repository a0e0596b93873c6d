/*
 * Stand-in for the platform's receiver of change events (set up by the domain service host).
 */
package com.valmeto.isp.corecommon.broadcast.handler;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

public interface ChangeEventHandler
{
    void notifyEvent(ChangeEvent event);
}
