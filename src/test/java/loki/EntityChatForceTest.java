package loki;

import static loki.Host.assertAllowed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Entity rules with the default samples, the chat filter and the chunk cleaner. */
public class EntityChatForceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void entityRules() throws Exception {
        final Host h = new Host(dir.getRoot(), null);
        final Location at = h.player().getLocation();
        final Entity villager = new Entity(EntityType.VILLAGER, at);
        final Entity creeper = new Entity(EntityType.CREEPER, at);
        // Each check takes a fresh player, since assertDenied compares the player's whole message
        // list with exactly one text.
        Player p = h.player();
        h.assertDenied(h.call(new PlayerInteractEntityEvent(p, villager)), p, "entity-interact");
        p = h.player();
        EntityDamageEvent e = h.call(new EntityDamageByEntityEvent(p, villager, DamageCause.ENTITY_ATTACK, 5));
        h.assertDenied(e, p, "entity-attack");
        assertEquals(0, e.getDamage());
        // One player holds both nodes because it is reused for the interact and the attack; each
        // node ends in the lower-case entity name.
        p = h.player("lokibloker.entity.interact.allow.villager", "lokibloker.entity.attack.allow.villager");
        assertAllowed(h.call(new PlayerInteractEntityEvent(p, villager)), p);
        e = h.call(new EntityDamageByEntityEvent(p, villager, DamageCause.ENTITY_ATTACK, 5));
        assertAllowed(e, p);
        assertEquals(5, e.getDamage());

        // With no player involved, lava and another entity's explosion are cancelled and zeroed
        // for the creeper, while drowning and a plain attack below pass untouched.
        e = h.call(new EntityDamageEvent(creeper, DamageCause.LAVA, 4));
        assertTrue(e.isCancelled());
        assertEquals(0, e.getDamage());
        e = h.call(new EntityDamageByBlockEvent(creeper, DamageCause.LAVA, 4));
        assertTrue(e.isCancelled());
        e = h.call(new EntityDamageByEntityEvent(villager, creeper, DamageCause.ENTITY_EXPLOSION, 4));
        assertTrue(e.isCancelled());
        assertEquals(0, e.getDamage());
        e = h.call(new EntityDamageEvent(creeper, DamageCause.DROWNING, 4));
        assertFalse(e.isCancelled());
        assertEquals(4, e.getDamage());
        assertFalse(h.call(new EntityDamageByEntityEvent(villager, creeper, DamageCause.ENTITY_ATTACK, 4))
                .isCancelled());
    }

    @Test
    public void chatMasksListedWords() throws Exception {
        final Host h = new Host(dir.getRoot(), "chat:\n  enable: true\n");
        // The five-letter word becomes three asterisks, so the mask does not follow the word
        // length.
        assertEquals("hello *** world", h.call(new PlayerChatEvent(h.player(), "hello админ world")).getMessage());
        for (final String node : new String[] { "lokibloker.chat.allow.all", "lokibloker.chat.allow.админ" }) {
            assertEquals("hello админ world",
                    h.call(new PlayerChatEvent(h.player(node), "hello админ world")).getMessage());
        }
    }

    @Test
    public void forceClearsListedBlocksOnLoadAndPopulate() throws Exception {
        // The second entry is quoted because SnakeYAML reads an unquoted 35:14 as a base-60
        // integer (35 × 60 + 14 = 2114); a bare 8 is expected to match any data.
        final Host h = new Host(dir.getRoot(), "force:\n  enable: true\n  id-data:\n  - 8\n  - '35:14'\n");
        final Chunk chunk = h.world.getChunkAt(1, 2);
        // Blocks are laid again before each event, since the previous pass turned some of them to
        // air.
        for (final Event event : new Event[] { new ChunkLoadEvent(chunk, false), new ChunkPopulateEvent(chunk) }) {
            // At x 0 to 3: 8:0 matches the bare 8 and 35:14 the exact entry, so both become air;
            // 35:13 differs in data and 1:0 is not listed.
            final int[][] blocks = { { 8, 0 }, { 35, 14 }, { 35, 13 }, { 1, 0 } };
            for (int x = 0; x < blocks.length; x++) {
                chunk.getBlock(x, 10, 0).setTypeId(blocks[x][0]);
                chunk.getBlock(x, 10, 0).setData((byte) blocks[x][1]);
            }
            h.call(event);
            assertEquals(0, chunk.getBlock(0, 10, 0).getTypeId());
            assertEquals(0, chunk.getBlock(1, 10, 0).getTypeId());
            assertEquals(35, chunk.getBlock(2, 10, 0).getTypeId());
            assertEquals(1, chunk.getBlock(3, 10, 0).getTypeId());
        }
    }

    @Test
    public void denyEntityCausesAndBiomes() throws Exception {
        final World w = new World("w");
        final Entity cow = new Entity(EntityType.COW, new Location(w, 0.5, 70, 0.5));
        final DenyEntity d = new DenyEntity("cow");
        // fire is expected to cover FIRE and FIRE_TICK and explode both explosion causes; neither
        // covers LAVA or FALL.
        d.fire = true;
        d.explode = true;
        assertTrue(d.isHurted(DamageCause.FIRE_TICK, cow) && d.isHurted(DamageCause.FIRE, cow));
        assertTrue(d.isHurted(DamageCause.BLOCK_EXPLOSION, cow) && d.isHurted(DamageCause.ENTITY_EXPLOSION, cow));
        assertFalse(d.isHurted(DamageCause.LAVA, cow) || d.isHurted(DamageCause.FALL, cow));
        // Once a biome is listed, a cow outside it counts as hurt for any cause, even FALL.
        d.biomes.add(Biome.DESERT);
        assertTrue(d.isHurted(DamageCause.FALL, cow));
        // The cow at (0.5, 70, 0.5) stands on block (0, 70, 0); making that block desert puts the
        // cow inside, where unflagged LAVA no longer hurts.
        w.getBlockAt(0, 70, 0).setBiome(Biome.DESERT);
        assertFalse(d.isHurted(DamageCause.LAVA, cow));

        final Host h = new Host(dir.getRoot(), null);
        final Location at = h.player().getLocation();
        assertTrue(h.plugin.canPlayer(h.player(), new Entity(EntityType.PIG, at), "attack"));
        assertTrue(h.plugin.canPlayer(h.player(), new Entity(EntityType.COW, at), "attack"));
        assertFalse(h.plugin.canPlayer(h.player(), new Entity(EntityType.VILLAGER, at), "attack"));
        assertTrue(h.plugin.canPlayer(h.player("lokibloker.entity.attack.allow.all"),
                new Entity(EntityType.VILLAGER, at), "attack"));
    }
}
