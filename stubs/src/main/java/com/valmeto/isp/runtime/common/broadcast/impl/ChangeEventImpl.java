/*
 * Stand-in for the platform's change event bean.
 */
package com.valmeto.isp.runtime.common.broadcast.impl;

import com.valmeto.imf.IMFObject;
import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

public class ChangeEventImpl extends IMFObject implements ChangeEvent
{
    private static final long serialVersionUID = 1L;

    private String serviceURI;
    private long changeTime;
    private Object obj;
    private String objName;
    private String nodeName;
    private String action;

    public String getServiceURI()
    {
        return serviceURI;
    }

    public void setServiceURI(String serviceURI)
    {
        this.serviceURI = serviceURI;
    }

    public long getChangeTime()
    {
        return changeTime;
    }

    public void setChangeTime(long changeTime)
    {
        this.changeTime = changeTime;
    }

    public Object getObj()
    {
        return obj;
    }

    public void setObj(Object obj)
    {
        this.obj = obj;
    }

    public String getObjName()
    {
        return objName;
    }

    public void setObjName(String objName)
    {
        this.objName = objName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }
}
