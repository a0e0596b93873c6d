/*
 * Stand-in for the platform's folder of the domain configuration tree.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

public class Folder extends com.valmeto.metadata.common.folder.Folder
{
    private static final long serialVersionUID = 1L;

}
