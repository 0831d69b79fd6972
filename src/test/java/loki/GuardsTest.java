/*
 * Fires each block and item guard's event through Host, mostly with the default config.yml. A
 * player without nodes must be cancelled and get exactly the expected lang.yml text, and a
 * matching allow node must let the same event through with no message. Inventory tests also check
 * which slot is emptied, and the explosion and burn tests check what is spared with no player
 * involved.
 */
package loki;

import static loki.Host.assertAllowed;
import static loki.Host.block;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each guard with the default config.yml (the sample list "test" guards stone, id 1, and the
 * "configured" samples), denied and then allowed by a permission node.
 */
public class GuardsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Item stacks here read as id, durability, data: jungle wood below is (5, 0, 3) and its node
     * ends in 5D3.
     */
    private static final ItemStack STONE = new ItemStack(1, 0, 0);

    /**
     * A null config writes no config.yml, so the plug-in starts from its defaults.
     */
    private Host start(final String config) throws Exception {
        return new Host(dir.getRoot(), config);
    }

    @Test
    public void place() throws Exception {
        final Host h = start(null);
        Player p = h.player();
        h.assertDenied(h.call(new BlockPlaceEvent(block(1, 0), p)), p, "block-place");
        // A list node names the list, so it lifts the guards of the sample list test.
        p = h.player("lokibloker.list.allow.test");
        assertAllowed(h.call(new BlockPlaceEvent(block(1, 0), p)), p);
    }

    @Test
    public void breakAndDamage() throws Exception {
        final Host h = start(null);
        Player p = h.player();
        h.assertDenied(h.call(new BlockBreakEvent(block(1, 0), p)), p, "block-break");
        p = h.player();
        h.assertDenied(h.call(new BlockDamageEvent(block(1, 0), p)), p, "block-damage");
        // The break node lets both events through, though a denied BlockDamageEvent uses its own
        // text key, block-damage.
        p = h.player("lokibloker.break.allow.all");
        assertAllowed(h.call(new BlockBreakEvent(block(1, 0), p)), p);
        assertAllowed(h.call(new BlockDamageEvent(block(1, 0), p)), p);
    }

    @Test
    public void craftChecksTheResult() throws Exception {
        final Host h = start(null);
        // The recipe's result, oak planks 5:0, is what gets checked; the custom node has the form
        // <action>.allow.<id>D<data>.
        final Recipe oak = new Recipe(new ItemStack(5, 0, 0));
        Player p = h.player();
        h.assertDenied(h.call(new CraftItemEvent(oak, p)), p, "craft");
        p = h.player("lokibloker.custom.craft.allow.5D0");
        assertAllowed(h.call(new CraftItemEvent(oak, p)), p);
    }

    @Test
    public void inventoryBlocksAndEmptiesTheSlot() throws Exception {
        final Host h = start(null);
        final ItemStack jungle = new ItemStack(5, 0, 3);
        Player p = h.player();
        final ItemStack sand = new ItemStack(12, 0, 0);
        // Arguments are player, slot item, cursor item: the listed jungle wood in the slot is
        // removed while the sand on the cursor stays.
        InventoryClickEvent e = h.call(new InventoryClickEvent(p, jungle, sand));
        h.assertDenied(e, p, "inventory-content");
        assertNull(e.getCurrentItem());
        assertSame(sand, e.getCursor());
        p = h.player();
        // A listed item on the cursor is cleared with the delete text, whether the slot is empty
        // or holds sand.
        e = h.call(new InventoryClickEvent(p, null, jungle));
        h.assertDenied(e, p, "inventory-delete");
        assertNull(e.getCursor());
        p = h.player();
        e = h.call(new InventoryClickEvent(p, sand, jungle));
        h.assertDenied(e, p, "inventory-delete");
        assertNull(e.getCursor());
        p = h.player();
        // Oak 5:0 passes where jungle 5:3 is denied, so the data value separates them.
        assertAllowed(h.call(new InventoryClickEvent(p, new ItemStack(5, 0, 0), null)), p);
        p = h.player("lokibloker.custom.invContent.allow.5D3");
        // The invContent node alone also lets the same item through on the cursor, so no delete
        // text is sent.
        assertAllowed(h.call(new InventoryClickEvent(p, jungle, jungle)), p);

        // A second folder gives its own config; with delete false the item stays in the slot but
        // the click is still cancelled.
        final Host kept = new Host(dir.newFolder(), "inventory:\n  delete: false\n");
        p = kept.player();
        e = kept.call(new InventoryClickEvent(p, jungle, null));
        kept.assertDenied(e, p, "inventory-content");
        assertSame(jungle, e.getCurrentItem());
    }

    @Test
    public void pickup() throws Exception {
        // The pickup guard is switched on in config.yml for this test.
        final Host h = start("pickup: true\n");
        Player p = h.player();
        final Item stone = new Item(STONE, p.getLocation());
        h.assertDenied(h.call(new PlayerPickupItemEvent(p, stone)), p, "pickup");
        // Pickup is allowed by a node naming the item id, drop below by the list node.
        p = h.player("lokibloker.pickup.allow.1");
        assertAllowed(h.call(new PlayerPickupItemEvent(p, stone)), p);
    }

    @Test
    public void drop() throws Exception {
        final Host h = start("drop: true\n");
        Player p = h.player();
        final Item stone = new Item(STONE, p.getLocation());
        h.assertDenied(h.call(new PlayerDropItemEvent(p, stone)), p, "drop");
        p = h.player("lokibloker.list.allow.test");
        assertAllowed(h.call(new PlayerDropItemEvent(p, stone)), p);
    }

    @Test
    public void interactItemsAndBlocks() throws Exception {
        final Host h = start(null);
        final Object[][] clicks = {
                { Action.LEFT_CLICK_AIR, STONE, null, "item-left-click" },
                { Action.RIGHT_CLICK_AIR, STONE, null, "item-right-click" },
                { Action.LEFT_CLICK_BLOCK, null, block(3, 0), "block-left-click" },
                { Action.RIGHT_CLICK_BLOCK, null, block(1, 0), "block-right-click" } };
        for (final Object[] c : clicks) {
            Player p = h.player();
            h.assertDenied(h.call(new PlayerInteractEvent(p, (Action) c[0], (ItemStack) c[1], (Block) c[2])), p,
                    (String) c[3]);
            // One player holds both nodes so it fits every row: the list node for stone and the
            // custom node for left-clicking id 3.
            p = h.player("lokibloker.list.allow.test", "lokibloker.custom.intLBlock.allow.3");
            assertAllowed(h.call(new PlayerInteractEvent(p, (Action) c[0], (ItemStack) c[1], (Block) c[2])), p);
        }
    }

    @Test
    public void explosionSparesListedBlocksWithNoConfiguredRules() throws Exception {
        // configured: {} leaves no configured rules, so only the listed stone is taken out of the
        // blast.
        final Host h = start("block-explode: true\nconfigured: {}\n");
        final Block stone = block(1, 0);
        final Block sand = block(12, 0);
        // The list must be mutable because the guard removes the spared blocks from it;
        // Arrays.asList alone is fixed-size and cannot shrink.
        final List<Block> blocks = new ArrayList<>(Arrays.asList(stone, sand));
        final Entity creeper = new Entity(EntityType.CREEPER, h.player().getLocation());
        h.call(new EntityExplodeEvent(creeper, blocks));
        assertEquals(Arrays.asList(sand), blocks);
    }

    @Test
    public void burnIsCancelledForProtectedBlocksOnly() throws Exception {
        final Host h = start("block-burn: true\n");
        // Ids 1 and 2 are protected from fire by the defaults; sand, 12, is not.
        assertTrue(h.call(new BlockBurnEvent(block(1, 0))).isCancelled());
        assertTrue(h.call(new BlockBurnEvent(block(2, 0))).isCancelled());
        assertFalse(h.call(new BlockBurnEvent(block(12, 0))).isCancelled());
    }
}
