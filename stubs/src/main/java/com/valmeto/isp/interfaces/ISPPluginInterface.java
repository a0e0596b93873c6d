/*
 * Stand-in for the platform's base type of every plugin that the plugin loader loads.
 */
package com.valmeto.isp.interfaces;

public interface ISPPluginInterface
{
}
