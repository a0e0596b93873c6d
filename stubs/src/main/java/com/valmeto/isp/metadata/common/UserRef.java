/*
 * Stand-in for the platform's reference to a user (name and security domain).
 */
package com.valmeto.isp.metadata.common;

public interface UserRef extends IdObj
{
}
