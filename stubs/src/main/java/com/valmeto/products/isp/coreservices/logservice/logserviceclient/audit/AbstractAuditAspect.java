/*
 * Stand-in for the platform's base of audit aspects: an aspect starts a user activity before an
 * operation and writes it once, as succeeded or failed, when the operation ends. Audit records
 * go to the log4j logger "Audit" at INFO.
 */
package com.valmeto.products.isp.coreservices.logservice.logserviceclient.audit;

import com.valmeto.isp.corecommon.threads.ISPThreadLocal;
import com.valmeto.isp.usermanagementservice.ssoclient.Credential;
import com.valmeto.messages.InfaMessage;
import com.valmeto.pcsf.servicesframework.service.ServiceContext;
import org.apache.log4j.Logger;

public abstract class AbstractAuditAspect
{
    private static final Logger AUDIT = Logger.getLogger("Audit");

    /** The activity each thread has started on this aspect and not yet written. */
    private final ThreadLocal<InfaMessage> activity = new ThreadLocal<InfaMessage>();

    /** Starts an activity of the calling thread (replacing one not yet written). */
    protected void startUserActivity(InfaMessage message)
    {
        activity.set(message);
    }

    /**
     * Writes the calling thread's started activity, with the calling user and the outcome, and
     * clears it. Does nothing if no activity is started, so an activity is written once.
     */
    protected void writeUserActivity(boolean success)
    {
        InfaMessage message = activity.get();
        if (message == null)
        {
            return;
        }
        activity.remove();
        String user = callingUser();
        AUDIT.info((success ? "SUCCEEDED" : "FAILED") + (user == null ? "" : " user=" + user) + ": "
                + message.getMessageWithCode());
    }

    /** @return the subject of the calling thread's credential, or null if it has none */
    private static String callingUser()
    {
        String credential = ISPThreadLocal.getCredential();
        ServiceContext context = ServiceContext.getServiceContext();
        if (credential == null && context != null && context.getSessionContext() != null
                && context.getSessionContext().getUserAuthInfo() != null)
        {
            credential = context.getSessionContext().getUserAuthInfo().getCredential();
        }
        return credential == null ? null : Credential.credential(credential).getSubject();
    }
}
