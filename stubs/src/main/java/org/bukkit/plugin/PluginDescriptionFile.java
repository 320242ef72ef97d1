// Stand-in for Bukkit's PluginDescriptionFile: a plugin's name, main class and commands, as
// plugin.yml gives them.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return String.valueOf(yml.get("name"));
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    public Set<String> getCommandNames() {
        Object commands = yml.get("commands");
        return commands instanceof Map ? ((Map<String, ?>) commands).keySet() : Collections.<String>emptySet();
    }
}
