/*
 * Stand-in for the platform's actions that an access check asks for.
 */
package com.valmeto.isp.interfaces.common;

public enum AccessAction
{
    LIST,
    READ,
    WRITE
}
