/*
 * Stand-in for the platform's factory of clients of core services in other (linked) domains.
 * There is no network here: the host registers, for a service and the gateways of a domain, the
 * client object to hand out; a request finds it by the host and port of any of its gateways.
 * Sign-in is not rebuilt, so the credential of a request is not checked.
 */
package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.isp.corecommon.CcmMsg;
import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.metadata.common.NodeAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CoreServiceClientFactory
{
    private static final List<Registration> REGISTRATIONS = new ArrayList<Registration>();

    private CoreServiceClientFactory()
    {
    }

    /** Registers the client of a service reached through the given gateways (for the host). */
    public static synchronized void registerServiceClient(String serviceName, List<NodeAddress> gateways, Object client)
    {
        REGISTRATIONS.add(new Registration(serviceName, addresses(gateways), client));
    }

    /**
     * @return the client registered for the service and any of the gateways
     * @throws ISPException when none is registered or it is not of the given type
     */
    public static synchronized <T> T getServiceClientUsingNS(String serviceName, List<NodeAddress> gateways,
            Class<T> type, String credential) throws ISPException
    {
        Set<String> wanted = addresses(gateways);
        for (Registration registration : REGISTRATIONS)
        {
            if (registration.serviceName.equals(serviceName) && type.isInstance(registration.client)
                    && registration.gateways.stream().anyMatch(wanted::contains))
            {
                return type.cast(registration.client);
            }
        }
        throw new ISPException(CcmMsg.SERVICE_CLIENT_NOT_FOUND_service, serviceName);
    }

    /** Releases a client handed out here; registered clients hold no connection, so nothing is left to close. */
    public static void disconnectClient(Object client)
    {
    }

    private static Set<String> addresses(List<NodeAddress> gateways)
    {
        Set<String> addresses = new HashSet<String>();
        if (gateways != null)
        {
            for (NodeAddress gateway : gateways)
            {
                addresses.add(String.valueOf(gateway.getHost()).toLowerCase(Locale.ROOT) + ":" + gateway.getPort());
            }
        }
        return addresses;
    }

    private static final class Registration
    {
        final String serviceName;
        final Set<String> gateways;
        final Object client;

        Registration(String serviceName, Set<String> gateways, Object client)
        {
            this.serviceName = serviceName;
            this.gateways = gateways;
            this.client = client;
        }
    }
}
