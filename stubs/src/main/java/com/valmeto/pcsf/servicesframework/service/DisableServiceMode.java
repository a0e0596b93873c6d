/*
 * Stand-in for the services framework's mode of disabling a service.
 */
package com.valmeto.pcsf.servicesframework.service;

public enum DisableServiceMode
{
    /** let running requests finish, then stop */
    STOP,
    /** stop at once */
    ABORT
}
