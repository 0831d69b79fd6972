/*
 * Starts the plug-in through Host and reads back what it wrote to config.yml and lang.yml. With no
 * config the default samples are saved; a malformed value is repaired while an empty blocked
 * section stays empty; enable false leaves the plug-in disabled with no listener.
 */
package loki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void enableWritesDefaultConfigAndLang() throws Exception {
        final Host h = new Host(dir.getRoot(), null);
        assertTrue(h.server.getPluginManager().isPluginEnabled(h.plugin));
        final FileConfiguration saved = YamlConfiguration.loadConfiguration(new File(h.data, "config.yml"));
        assertTrue(saved.getBoolean("enable"));
        final ConfigurationSection test = saved.getConfigurationSection("blocked").getConfigurationSection("test");
        assertTrue(test.getConfigurationSection("type").getBoolean("place"));
        // List entries are keyed by strings; the sample under key "2" holds id 35.
        assertEquals(35, test.getConfigurationSection("list").getConfigurationSection("2").getInt("id"));
        // The keys come back in the order they were written.
        assertEquals(Arrays.asList("grass", "dirt", "woodOak", "woodJungle", "woodBirch", "woodSpruce"),
                new ArrayList<>(saved.getConfigurationSection("configured").getKeys(false)));
        assertEquals(Arrays.asList("cow", "creeper", "villager"),
                new ArrayList<>(saved.getConfigurationSection("entity").getKeys(false)));
        final FileConfiguration lang = YamlConfiguration.loadConfiguration(new File(h.data, "lang.yml"));
        assertEquals(h.plugin.lang.getText("entity-attack"), lang.getString("entity-attack"));
    }

    @Test
    public void malformedValuesAreRepairedAndAnEmptyBlockedSectionStaysEmpty() throws Exception {
        final Host h = new Host(dir.getRoot(), "place: 0\nblocked: {}\n");
        // place: 0 is not a boolean, so it is replaced by true and saved back as a boolean.
        assertTrue(h.plugin.place);
        // An explicit empty blocked section is not refilled with the sample list.
        assertTrue(h.plugin.blocked.isEmpty());
        final FileConfiguration saved = YamlConfiguration.loadConfiguration(new File(h.data, "config.yml"));
        assertTrue(saved.isBoolean("place"));
        assertTrue(saved.getConfigurationSection("blocked").getKeys(false).isEmpty());
    }

    @Test
    public void enableFalseLeavesThePluginDisabled() throws Exception {
        final Host h = new Host(dir.getRoot(), "enable: false\n");
        assertFalse(h.server.getPluginManager().isPluginEnabled(h.plugin));
        // No listener is made when the plug-in does not enable.
        assertEquals(null, h.plugin.listener);
    }
}
