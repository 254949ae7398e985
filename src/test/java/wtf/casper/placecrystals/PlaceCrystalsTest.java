/*
 * JUnit 4 tests of PlaceCrystals on the stub server. Before each test a fresh Example starts in a
 * temporary folder, and block is its AIR block at 1,1,1, inside the flagged 0..9 region. Tests
 * fire events through callEvent or place blocks via Example.place, then check cancellation, block
 * types or the world's entities.
 */
package wtf.casper.placecrystals;

import static org.junit.Assert.*;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlaceCrystalsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Denies every permission, so only the bypass step uses another player.
     */
    private final Player player = permission -> false;

    private Example example;

    private Block block;

    @Before
    public void start() {
        example = Example.start(folder.getRoot());
        block = example.world.getBlockAt(1, 1, 1);
    }

    private boolean cancelled(Event event) {
        return example.server.callEvent(event).isCancelled();
    }

    @Test
    public void registersFlagAndCancelsBreaking() {
        assertSame(example.plugin.getAllowCrystalPvPFlag(), WorldGuard.getInstance().getFlagRegistry().get("allow-crystals"));
        assertTrue(cancelled(new BlockBreakEvent(block, player)));
    }

    @Test
    public void disablesItselfWhenFlagNameIsTaken() {
        // A new WorldGuard is needed because the old registry is initialized and holds the
        // plugin's flag. A string flag takes the name first, and this Example, built without
        // start, leaves its region's flag unset.
        WorldGuard.setInstance(new WorldGuard());
        WorldGuard.getInstance().getFlagRegistry().register(new Flag<String>("allow-crystals") {});
        example = new Example(folder.getRoot());
        assertTrue(example.place(example.world.getBlockAt(1, 1, 1), Material.STONE, player));
    }

    @Test
    public void placesOnlyListedBlocksIntoAir() {
        assertTrue(example.place(block, Material.OBSIDIAN, player));
        // Refused, because the replaced type is now OBSIDIAN, not AIR.
        assertFalse(example.place(block, Material.OBSIDIAN, player));
        assertFalse(example.place(example.world.getBlockAt(2, 1, 1), Material.STONE, player));
        assertTrue(example.place(block, Material.STONE, "placecrystals.bypass"::equals));
    }

    @Test
    public void removesBlockAndCrystalAfterDelay() {
        Location top = new Location(example.world, 1.5, 2, 1.5);
        example.world.spawnEntity(top, EntityType.ENDER_CRYSTAL);
        var other = example.world.spawnEntity(top, EntityType.ARMOR_STAND);
        example.place(block, Material.OBSIDIAN, player);
        // With a value of 5 this is 99 ticks, one short of the delay. The 100th tick removes the
        // block and the crystal above it but not the armor stand.
        example.server.tick(example.plugin.getConfig().getInt("block-removal-time") * 20 - 1);
        assertEquals(Material.OBSIDIAN, block.getType());
        example.server.tick(1);
        assertEquals(Material.AIR, block.getType());
        assertEquals(List.of(other), example.world.getEntities());
    }

    @Test
    public void disablingRunsPendingRemovals() {
        example.place(block, Material.OBSIDIAN, player);
        // The stub server leaves scheduled tasks pending on disable, so the AIR here must come
        // from onDisable.
        example.server.disablePlugin(example.plugin);
        assertEquals(Material.AIR, block.getType());
    }

    @Test
    public void deniesListedItemsButNotEmptyHand() {
        assertTrue(cancelled(new PlayerInteractEvent(player, new ItemStack(Material.WATER_BUCKET), block)));
        assertFalse(cancelled(new PlayerInteractEvent(player, null, block)));
    }

    @Test
    public void explosionsSpareBlocksInsideRegion() {
        Block outside = example.world.getBlockAt(20, 1, 1);
        // Copied into an ArrayList because listeners remove entries. 1,1,1 is inside the region
        // and goes, while 20,1,1 is outside 0..9 and stays.
        List<Block> blocks = new ArrayList<>(List.of(block, outside));
        List<Block> entityBlocks = new ArrayList<>(blocks);
        example.server.callEvent(new BlockExplodeEvent(blocks));
        example.server.callEvent(new EntityExplodeEvent(entityBlocks));
        assertEquals(List.of(outside), blocks);
        assertEquals(blocks, entityBlocks);
    }

    @Test
    public void followsHighestPriorityRegionAndSkipsWorldsWithoutRegions() {
        // inner covers only 1,1,1 at priority 1 and has no flag, so it outranks the flagged region
        // and STONE goes through.
        ProtectedRegion inner = new ProtectedRegion(BlockVector3.at(1, 1, 1), BlockVector3.at(1, 1, 1));
        inner.setPriority(1);
        // A new BukkitWorld wrapping the same World is equal as a data class, so it finds the
        // manager made by load.
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(new BukkitWorld(example.world)).addRegion(inner);
        assertTrue(example.place(block, Material.STONE, player));
        // This new World was never loaded, so it has no region manager and the placement is not
        // cancelled.
        assertTrue(example.place(new World().getBlockAt(1, 1, 1), Material.STONE, player));
    }
}
