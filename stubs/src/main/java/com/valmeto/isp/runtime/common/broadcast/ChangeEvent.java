/*
 * Stand-in for the platform's change event that a service broadcasts to its listeners.
 */
package com.valmeto.isp.runtime.common.broadcast;

public interface ChangeEvent extends java.io.Serializable
{
    String getServiceURI();

    void setServiceURI(String serviceURI);

    long getChangeTime();

    void setChangeTime(long changeTime);

    Object getObj();

    void setObj(Object obj);

    String getObjName();

    void setObjName(String objName);

    String getNodeName();

    void setNodeName(String nodeName);

    String getAction();

    void setAction(String action);
}
