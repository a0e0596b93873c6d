/*
 * Stand-in for the platform's reference to a group (name and security domain).
 */
package com.valmeto.isp.metadata.common;

public interface GroupRef extends IdObj
{
}
