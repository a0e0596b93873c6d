/*
 * Stand-in for the platform's plugin loader. Plugins are registered in the classpath resource
 * "isp-plugins.properties", one a line: "<pluginId>.<ServiceTypeName>=<plugin class name>"
 * (blank lines and lines starting with # are skipped). A loader made for a plugin id creates
 * each plugin registered for it, in file order.
 */
package com.valmeto.isp.pluginloader;

import com.valmeto.isp.corecommon.pluginloader.PluginException;
import com.valmeto.isp.interfaces.ISPPluginInterface;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ISPPluginLoader
{
    public static final String PLUGINS_RESOURCE = "isp-plugins.properties";

    /** The loaded plugins. */
    protected List<ISPPluginInterface> pluginObjs = new ArrayList<ISPPluginInterface>();

    /** Service type name -> plugin. */
    private final Map<String, ? extends ISPPluginInterface> typeNameMap;

    /**
     * Creates the plugins registered for the plugin id.
     *
     * @throws PluginException if the resource cannot be read or a plugin cannot be created
     */
    public ISPPluginLoader(String pluginId) throws PluginException
    {
        Map<String, ISPPluginInterface> plugins = new LinkedHashMap<String, ISPPluginInterface>();
        String prefix = pluginId + ".";
        for (String line : readLines())
        {
            line = line.trim();
            int equals = line.indexOf('=');
            if (line.startsWith(prefix) && equals > prefix.length())
            {
                String typeName = line.substring(prefix.length(), equals).trim();
                ISPPluginInterface plugin = create(line.substring(equals + 1).trim());
                plugins.put(typeName, plugin);
                pluginObjs.add(plugin);
            }
        }
        typeNameMap = plugins;
    }

    /** Uses the given service type name -> plugin map as it is. */
    public ISPPluginLoader(Map<String, ? extends ISPPluginInterface> typeNameMap)
    {
        this.typeNameMap = typeNameMap;
        pluginObjs.addAll(typeNameMap.values());
    }

    /** @return the plugin registered for the service type (ignoring case), or null */
    public ISPPluginInterface getPlugin(String serviceType)
    {
        for (Map.Entry<String, ? extends ISPPluginInterface> entry : typeNameMap.entrySet())
        {
            if (entry.getKey().equalsIgnoreCase(serviceType))
            {
                return entry.getValue();
            }
        }
        return null;
    }

    private static List<String> readLines() throws PluginException
    {
        InputStream in = ISPPluginLoader.class.getClassLoader().getResourceAsStream(PLUGINS_RESOURCE);
        if (in == null)
        {
            throw new PluginException("The resource " + PLUGINS_RESOURCE + " is not on the classpath.");
        }
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                if (!line.trim().startsWith("#"))
                {
                    lines.add(line);
                }
            }
        }
        catch (IOException e)
        {
            throw new PluginException("The resource " + PLUGINS_RESOURCE + " cannot be read.", e);
        }
        return lines;
    }

    private static ISPPluginInterface create(String className) throws PluginException
    {
        try
        {
            Object plugin = Class.forName(className).getDeclaredConstructor().newInstance();
            if (!(plugin instanceof ISPPluginInterface))
            {
                throw new PluginException("The class " + className + " is not a plugin.");
            }
            return (ISPPluginInterface) plugin;
        }
        catch (ReflectiveOperationException | LinkageError e)
        {
            throw new PluginException("The plugin " + className + " cannot be created.", e);
        }
    }
}
