// Stand-in for the Bukkit server API: a section of a configuration, its keys in file order.
// Keys are plain names; dotted paths are not read.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean isBoolean(String path) {
        return values.get(path) instanceof Boolean;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public boolean isInt(String path) {
        return values.get(path) instanceof Integer;
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number ? ((Number) values.get(path)).intValue() : 0;
    }

    public boolean isString(String path) {
        return values.get(path) instanceof String;
    }

    public String getString(String path) {
        return values.get(path) == null ? null : values.get(path).toString();
    }

    public boolean isList(String path) {
        return values.get(path) instanceof List;
    }

    public List<?> getList(String path) {
        return isList(path) ? (List<?>) values.get(path) : null;
    }

    /** Every entry that is not null, as text: a number 8 gives "8". */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (isList(path)) {
            for (Object o : getList(path)) {
                if (o != null) {
                    list.add(o.toString());
                }
            }
        }
        return list;
    }

    public boolean isConfigurationSection(String path) {
        return values.get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return isConfigurationSection(path) ? (ConfigurationSection) values.get(path) : null;
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        values.put(path, section);
        return section;
    }

    public void set(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    /**
     * deep is ignored, so only this section's own keys come back; in Bukkit, true also lists every
     * nested key as a dotted path.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    /** Takes the values of a map read from YAML; nested maps become sections. */
    protected void fill(Map<?, ?> map) {
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) {
                createSection(key).fill((Map<?, ?>) e.getValue());
            } else {
                set(key, e.getValue());
            }
        }
    }

    /** The values as maps and lists for a YAML writer. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            map.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v);
        }
        return map;
    }
}
