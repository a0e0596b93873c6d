/*
 * Stand-in for the platform's kinds of object that a domain configuration access check is about.
 */
package com.valmeto.isp.interfaces.common;

public enum DomainConfigAccessObject
{
    DOMAIN,
    DOMAINNODE,
    FOLDER,
    GRID,
    INTERNAL,
    LICENSE,
    SERVICE
}
