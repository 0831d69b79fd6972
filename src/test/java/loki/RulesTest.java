/*
 * Checks the rule objects the guards rest on. canPlayer is driven through a Host with two lists in
 * config.yml, while DenyObject and ListOfDeniedObjects are built and asked directly, with worked
 * cases for area and biome bounds, action names and -1 as the any-value.
 */
package loki;

import static loki.Host.block;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the block and item guards rest on. */
public class RulesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void canPlayerAsksCustomRulesThenGeneralNodesThenTheFirstList() throws Exception {
        // Both lists guard id 1; only the node of the first list lets it be placed.
        final Host h = new Host(dir.getRoot(),
                "blocked:\n  first:\n    list:\n      a: {id: 1}\n  second:\n    list:\n      a: {id: 1}\n");
        final Block grass = block(2, 0);
        grass.setBiome(Biome.DESERT);
        // Grass in a desert: the general place node is not enough, the custom node for id 2 is,
        // and the custom all node with the general one is too.
        assertFalse(h.plugin.canPlayer(h.player("lokibloker.place.allow.all"), grass, "place"));
        assertTrue(h.plugin.canPlayer(h.player("lokibloker.custom.place.allow.2"), grass, "place"));
        assertTrue(h.plugin.canPlayer(
                h.player("lokibloker.custom.place.allow.all", "lokibloker.place.allow.all"), grass, "place"));

        final Block stone = block(1, 0);
        // A general node can also name id and data, here 1.0.
        assertTrue(h.plugin.canPlayer(h.player("lokibloker.place.allow.1.0"), stone, "place"));
        assertFalse(h.plugin.canPlayer(h.player("lokibloker.list.allow.second"), stone, "place"));
        assertTrue(h.plugin.canPlayer(h.player("lokibloker.list.allow.first"), stone, "place"));
        assertTrue(h.plugin.canPlayer(h.player(), block(12, 0), "place"));
    }

    @Test
    public void denyObjectAreaAndBiomeBoundsForBlocksAndPlayers() {
        final World w = new World("w");
        // Data and durability -1 match any; x is bounded to -100..50.
        final DenyObject o = new DenyObject(5, (byte) -1, (short) -1);
        o.minX = -100;
        o.maxX = 50;
        o.maxY = 64; // minY stays -1, so y is not bounded
        // Inside the area nothing is blocked and outside it is: x 0 passes and x 100 is blocked,
        // for a block or a player alike.
        assertFalse(o.isBlocked("place", new Block(0, 100, 0)));
        assertTrue(o.isBlocked("place", new Block(100, 100, 0)));
        assertFalse(o.isBlocked("place", new Player(new Location(w, 0.5, 100, 0.5))));
        assertTrue(o.isBlocked("place", new Player(new Location(w, 100.5, 100, 0.5))));

        // A listed biome likewise frees the object inside it and blocks it elsewhere, until the
        // place flag is set, which blocks it even in the desert.
        o.biomes.add(Biome.DESERT);
        assertTrue(o.isBlocked("place", new Block(0, 70, 0)));
        final Block desert = w.getBlockAt(0, 70, 0);
        desert.setBiome(Biome.DESERT);
        assertFalse(o.isBlocked("place", desert));
        final Player inDesert = new Player(new Location(w, 0.5, 70, 0.5));
        assertFalse(o.isBlocked("place", inDesert));
        o.place = true;
        assertTrue(o.isBlocked("place", inDesert));
    }

    @Test
    public void isDoableAnswersTheListenerActionNames() {
        // Unlike ListOfDeniedObjects, where an unknown action is not guarded, isDoable answers
        // true for an unknown name such as jump.
        final DenyObject o = new DenyObject(5, (byte) -1, (short) -1);
        o.inventory = true;
        assertTrue(o.isDoable("invContent") && o.isDoable("invDelete"));
        assertFalse(o.isDoable("intLItem") || o.isDoable("intRItem") || o.isDoable("intLBlock"));
        o.interactItem = true;
        assertTrue(o.isDoable("intLItem") && o.isDoable("intRItem"));
        assertFalse(o.isDoable("intLBlock") || o.isDoable("intRBlock"));
        o.interactBlock = true;
        assertTrue(o.isDoable("intLBlock") && o.isDoable("intRBlock"));
        assertTrue(o.isDoable("jump"));
    }

    @Test
    public void listMatchesIdsWithMinusOneAsAnyValue() {
        final ListOfDeniedObjects l = new ListOfDeniedObjects("l");
        l.place = true;
        l.add(new ListOfDeniedObjects.Element(35, (byte) 7, (short) -1));
        l.add(new ListOfDeniedObjects.Element(1, (byte) -1, (short) -1));
        l.add(new ListOfDeniedObjects.Element(276, (byte) -1, (short) 5));
        // 35:7 matches only data 7, 1 matches any data, and 276 with durability 5 matches (276, 5,
        // 2) but not (276, 4, 0).
        assertTrue(l.isEffected("place", block(35, 7), null));
        assertFalse(l.isEffected("place", block(35, 6), null));
        assertTrue(l.isEffected("place", block(1, 3), null));
        assertTrue(l.isEffected("place", null, new ItemStack(276, 5, 2)));
        assertFalse(l.isEffected("place", null, new ItemStack(276, 4, 0)));
        assertFalse(l.isEffected("break", block(1, 0), null));
        assertFalse(l.isEffected("jump", block(1, 0), null));
    }
}
