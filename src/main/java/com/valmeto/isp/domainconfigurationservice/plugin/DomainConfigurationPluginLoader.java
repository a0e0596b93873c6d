/*
 * Loads the plugins registered under one plugin id. The loading constructor keeps only
 * application-service configuration plugins, indexes each one by a class name and initializes it
 * with the INFA home. The second constructor takes both lookup maps ready-made and does no loading
 * or initializing.
 */
package com.valmeto.isp.domainconfigurationservice.plugin;

import com.valmeto.isp.corecommon.core.ISPEnvironment;
import com.valmeto.isp.corecommon.pluginloader.PluginException;
import com.valmeto.isp.interfaces.ISPPluginInterface;
import com.valmeto.isp.interfaces.domainconfigurationservice.AppServiceInitProperties;
import com.valmeto.isp.interfaces.domainconfigurationservice.ISPApplicationServiceConfigurationPlugin;
import com.valmeto.isp.pluginloader.ISPPluginLoader;

import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the domain configuration service plugins.
 */
public class DomainConfigurationPluginLoader extends ISPPluginLoader {

  private static String DOMAIN_CONFIGURATION_PLUGIN_ID = "DomainConfigurationServicePlugin";

  /* Map used to store service class name -> plugin mapping. */
  private Map<String, ISPApplicationServiceConfigurationPlugin> serviceClassPluginMap = new TreeMap<>();

  /*
   * This constructor loads the plugins for the plugin id and initializes each
   * application service configuration plugin with the INFA home.
   */
  public DomainConfigurationPluginLoader() throws PluginException {
    super(DOMAIN_CONFIGURATION_PLUGIN_ID);
    for(ISPPluginInterface pluginObj:pluginObjs) {
      if(pluginObj instanceof ISPApplicationServiceConfigurationPlugin) {
        ISPApplicationServiceConfigurationPlugin plugin = (ISPApplicationServiceConfigurationPlugin) pluginObj;
        // The map is a TreeMap, so keys stay sorted, and a later plugin with the same key replaces
        // the earlier entry.
        serviceClassPluginMap.put(plugin.getServiceClass().getClass().getName(),plugin);
        AppServiceInitProperties initProperties = new AppServiceInitProperties(ISPEnvironment.getInfaHome());
        plugin.init(initProperties);
      }
    }
  }

  @Override
  public ISPApplicationServiceConfigurationPlugin getPlugin(String serviceType) {
    // A non-null result that is not an ISPApplicationServiceConfigurationPlugin raises
    // ClassCastException here.
    return (ISPApplicationServiceConfigurationPlugin) super.getPlugin(serviceType);
  }

  public DomainConfigurationPluginLoader(
      Map<String, ISPApplicationServiceConfigurationPlugin> typeNameMap,
      Map<String, ISPApplicationServiceConfigurationPlugin> classMap) {
    super(typeNameMap);
    // The caller's map is stored by reference, so later changes the caller makes to it show up in
    // this loader.
    this.serviceClassPluginMap = classMap;
  }
}
