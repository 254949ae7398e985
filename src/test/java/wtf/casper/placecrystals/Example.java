/*
 * Runs the PlaceCrystals plugin on the stub server. start installs a fresh WorldGuard, then the
 * constructor loads the plugin, marks the flag registry initialized, enables the plugin and adds a
 * region from 0,0,0 to 9,9,9 in a new world. start then sets the plugin's getAllowCrystalPvPFlag
 * flag true there. place sets the block's type before firing BlockPlaceEvent and reports whether
 * the event stayed uncancelled.
 */
package wtf.casper.placecrystals;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;

/** Plays the server: loads PlaceCrystals, then a player places OBSIDIAN and STONE in a region. */
public class Example {

    final World world = new World();
    final ProtectedRegion region = new ProtectedRegion(BlockVector3.at(0, 0, 0), BlockVector3.at(9, 9, 9));
    final Server server;
    final PlaceCrystals plugin;

    Example(File folder) {
        server = new Server(folder);
        plugin = (PlaceCrystals) server.load();
        // Set between load and enable, so flags registered in onLoad succeed and any flag
        // registered later fails the registry's check.
        WorldGuard.getInstance().getFlagRegistry().setInitialized(true);
        server.enablePlugin(plugin);
        WorldGuard.getInstance().load(world).addRegion(region);
    }

    static Example start(File folder) {
        WorldGuard.setInstance(new WorldGuard());
        Example example = new Example(folder);
        example.region.setFlag(example.plugin.getAllowCrystalPvPFlag(), true);
        return example;
    }

    boolean place(Block block, Material type, Player player) {
        Material replaced = block.getType();
        block.setType(type);
        // The replaced state reports the old type, and a cancelled event does not restore it here.
        return !server.callEvent(new BlockPlaceEvent(block, () -> replaced, player)).isCancelled();
    }

    public static void main(String[] args) throws Exception {
        Example example = start(Files.createTempDirectory("server").toFile());
        Player player = permission -> false;
        Block obsidian = example.world.getBlockAt(1, 1, 1);
        System.out.println("OBSIDIAN placed: " + example.place(obsidian, Material.OBSIDIAN, player));
        System.out.println("STONE placed: " + example.place(example.world.getBlockAt(2, 1, 1), Material.STONE, player));
        // This is one tick past block-removal-time times 20, so a value of 5 gives 101 ticks.
        example.server.tick(example.plugin.getConfig().getInt("block-removal-time") * 20 + 1);
        System.out.println("OBSIDIAN after the delay: " + obsidian.getType());
        example.server.disablePlugin(example.plugin);
    }
}
