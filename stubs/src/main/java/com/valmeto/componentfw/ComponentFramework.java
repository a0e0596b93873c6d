/*
 * Stand-in for the platform's component framework: a process-wide registry of named components.
 */
package com.valmeto.componentfw;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentFramework
{
    private static final ComponentFramework INSTANCE = new ComponentFramework();

    private final Map<String, Object> components = new ConcurrentHashMap<String, Object>();

    private ComponentFramework()
    {
    }

    public static ComponentFramework getInstance()
    {
        return INSTANCE;
    }

    /**
     * Registers a component under a name, replacing any component of that name.
     */
    public void registerComponent(String name, Object component)
    {
        components.put(name, component);
    }

    /**
     * @return the component registered under the name
     * @throws ComponentException if no component has that name
     */
    public Object getComponent(String name) throws ComponentException
    {
        Object component = name == null ? null : components.get(name);
        if (component == null)
        {
            throw new ComponentException("No component is registered under the name " + name + ".");
        }
        return component;
    }
}
