/*
 * Stand-in for the platform's kinds of domain object that the domain folder tree holds.
 */
package com.valmeto.isp.metadata.domainconfigurationservice;

public enum DomainObjType
{
    FOLDER,
    DOMAIN_NODE,
    SERVICE,
    GRID,
    LICENSE
}
