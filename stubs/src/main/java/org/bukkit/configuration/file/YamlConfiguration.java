// Stand-in for Bukkit's YamlConfiguration: reads and writes YAML files through snakeyaml. Keys are
// kept as strings in file order, so key 1 reads "1" and "5-1" stays one key.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** A missing, empty or unreadable file gives an empty configuration; the last is logged. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) {
            return new YamlConfiguration(new LinkedHashMap<String, Object>());
        }
        try (InputStream in = new FileInputStream(file)) {
            return new YamlConfiguration(read(in));
        } catch (Exception e) {
            Logger.getLogger("").log(Level.SEVERE, "Cannot load " + file + ": " + e);
            return new YamlConfiguration(new LinkedHashMap<String, Object>());
        }
    }

    /** Parses a YAML document into nested maps whose keys are strings. */
    public static Map<String, Object> read(InputStream in) {
        return stringKeys(new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    private static Map<String, Object> stringKeys(Object node) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                Object value = e.getValue() instanceof Map ? stringKeys(e.getValue()) : e.getValue();
                out.put(String.valueOf(e.getKey()), value);
            }
        }
        return out;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            out.write(map.isEmpty() ? "" : new Yaml(options).dump(map));
        }
    }
}
