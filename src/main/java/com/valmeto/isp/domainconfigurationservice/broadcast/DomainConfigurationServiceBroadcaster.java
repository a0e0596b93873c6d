/*
 * Builds change events for the domain configuration service and delivers each event twice. It goes
 * first to the configuration-service change handler that the domain service may hold, then through
 * the broadcast inherited from the base class. Callers must not hold the Monitor.METADATA lock;
 * when assertions are enabled this is checked, and a violation fails with a coded message.
 */
package com.valmeto.isp.domainconfigurationservice.broadcast;

import com.valmeto.isp.corecommon.broadcast.handler.ChangeEventHandler;
import com.valmeto.isp.corecommon.broadcast.interfaces.AbstractServiceBroadcaster;
import com.valmeto.isp.corecommon.isputilities.IMFObjectTranslator;
import com.valmeto.isp.corecommon.syncronization.Monitor;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.domainconfigurationservice.DomainConfigurationServiceImpl;
import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;
import com.valmeto.isp.runtime.common.broadcast.impl.ChangeEventImpl;

import java.util.Date;

public class DomainConfigurationServiceBroadcaster extends
	AbstractServiceBroadcaster {
	
	/**
	 * Service whose domain service supplies the optional change handler, looked up again on every
	 * broadcast.
	 */
	private DomainConfigurationServiceImpl dcs;

	public DomainConfigurationServiceBroadcaster(
			DomainConfigurationServiceImpl dcs) {
		this.dcs = dcs;
	}
	
	public void broadcastEvent(String eventAction, Object changeObject) {
		/*
		 * No object name is given here, so the event is broadcast with an
		 * empty object name.
		 */
		this.broadcastEvent(eventAction, "", changeObject);
	}

	
	public void broadcastEvent(String eventAction, String objName, Object eventObj) { 
		
			// Only evaluated when the JVM runs with assertions enabled; otherwise a caller holding
			// the lock continues without any check.
			assert !Thread.holdsLock(Monitor.METADATA) : 
			DcsMsg.UNABLE_TO_BROADCAST_THREAD_HOLDS_LOCK
					.getInfaMessage().getMessageWithCode();
			ChangeEvent event = new ChangeEventImpl();
			event.setServiceURI("/coreservices/DomainConfigurationService");
			// Change time is the current wall-clock time in epoch milliseconds.
			event.setChangeTime((new Date()).getTime());
			// The payload is attached only after translation, and the node name is always left
			// empty for events built here.
			event.setObj(IMFObjectTranslator.translate(eventObj));
			event.setObjName(objName);
			event.setNodeName("");
			event.setAction(eventAction);
			/*
			 * Notify the config service change event handler, if one is set
			 */
			ChangeEventHandler handler = dcs.getDomainService()
					.getConfigServiceChangeEventHandler();
			// The handler is fetched per event, so one that is set or cleared later takes effect
			// on the next broadcast; when no handler is set, the event still goes out through the
			// general broadcast below.
			if (handler != null) {
				handler.notifyEvent(event);
			}
			this.broadcastEvent(event);		
	}

}
