/*
 * Enforces the allow-crystals region flag on player and explosion events. Each handler finds the
 * highest-priority region at the affected block through the plugin and acts only when that
 * region's flag is true; a missing region or an unset or false flag leaves the event alone. In
 * flagged regions, players without bypass may place only listed blocks, and only into air, and
 * those blocks are later removed along with nearby end crystals. They also cannot break blocks or
 * use denied items, and explosions spare every block whose own region is flagged.
 */
package wtf.casper.placecrystals.listeners;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import wtf.casper.amethyst.paper.utils.AmethystListener;
import wtf.casper.amethyst.paper.utils.RunnableUtil;
import wtf.casper.placecrystals.PlaceCrystals;

public class CrystalListener extends AmethystListener<PlaceCrystals> {

    public CrystalListener(PlaceCrystals plugin) {
        super(plugin);
    }

    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent event) {
        ProtectedRegion region = this.getPlugin().getRegion(event.getBlock().getLocation());
        if (region == null) return;
        Boolean flag = region.getFlag(this.getPlugin().getAllowCrystalPvPFlag());
        if (flag == null) return;
        // If player has bypass permission, return
        if (event.getPlayer().hasPermission("placecrystals.bypass")) return;
        if (Boolean.TRUE.equals(flag)) {
            // Only allow placing into air
            if (!event.getBlockReplacedState().getType().equals(Material.AIR)) {
                // Only the exact AIR material passes, so placing into water, CAVE_AIR or
                // replaceable plants is cancelled too.
                event.setCancelled(true);
                return;
            }
            // Check if the material is in the placeable-blocks list
            if (!this.getPlugin().getConfig().getStringList("placeable-blocks").contains(event.getBlock().getType().toString())) {
                event.setCancelled(true);
                return;
            }
            // Schedules a task that clears the block after block-removal-time seconds; for
            // example, 10 becomes 200 ticks. The task is tracked so onDisable can run it early.
            this.getPlugin().getBlocksToRemove().add(RunnableUtil.delay((bukkitRunnable) -> {
                // Physics is off, so clearing the block does not trigger updates on neighbouring
                // blocks.
                event.getBlock().setType(Material.AIR, false);

                // Remove the crystal
                for (Entity nearbyEntity : event.getBlock().getLocation().getNearbyEntities(0.5, 1.5, 0.5)) {
                    if (nearbyEntity.getType().equals(EntityType.ENDER_CRYSTAL)) {
                        nearbyEntity.remove();
                    }
                }

                // Dropping itself from the list keeps onDisable from running a task that has
                // already run.
                this.getPlugin().getBlocksToRemove().remove(bukkitRunnable);
            }, this.getPlugin().getConfig().getInt("block-removal-time") * 20L)); // Seconds to ticks

        }
    }

    @EventHandler
    public void onInteractEvent(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null) return;
        ProtectedRegion region = this.getPlugin().getRegion(event.getClickedBlock().getLocation());
        if (region == null) return;
        Boolean flag = region.getFlag(this.getPlugin().getAllowCrystalPvPFlag());
        if (flag == null) return;
        // Cancel interactions with items matching the denied-interactions list
        if (Boolean.TRUE.equals(flag)) {

            // Bypass
            if (event.getPlayer().hasPermission("placecrystals.bypass")) return;

            // Clicks with an empty hand carry no item and are never blocked here.
            if (event.getItem() == null) return;

            for (String s : this.getPlugin().getConfig().getStringList("denied-interactions")) {
                // Matching is by substring of the material name, so an entry BUCKET blocks both
                // WATER_BUCKET and LAVA_BUCKET; the first match is enough.
                if (event.getItem().getType().toString().contains(s)) {
                    event.setCancelled(true);
                    break;
                }
            }
        }
    }

    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent event) {
        ProtectedRegion region = this.getPlugin().getRegion(event.getBlock().getLocation());
        if (region == null) return;
        Boolean flag = region.getFlag(this.getPlugin().getAllowCrystalPvPFlag());
        if (flag == null) return;
        // Breaking blocks is denied in flagged regions
        if (Boolean.TRUE.equals(flag)) {

            // Bypass
            if (event.getPlayer().hasPermission("placecrystals.bypass")) return;

            // Block breaking
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockExplodeEvent(BlockExplodeEvent event) {
        // A cancelled explosion destroys nothing, so there is nothing to filter.
        if (event.isCancelled()) return;
        // Each block is checked against its own region, so an explosion across a boundary still
        // breaks blocks outside flagged regions; the copy allows removing from blockList while
        // looping.
        for (Block block : new ArrayList<>(event.blockList())) {
            ProtectedRegion region = this.getPlugin().getRegion(block.getLocation());
            if (region == null) continue;
            Boolean flag = region.getFlag(this.getPlugin().getAllowCrystalPvPFlag());
            if (flag == null) continue;
            if (Boolean.TRUE.equals(flag)) {
                event.blockList().remove(block);
            }
        }
    }

    @EventHandler
    public void onEntityExplodeEvent(EntityExplodeEvent event) {
        // Applies the same per-block filtering to entity explosions such as creepers, primed TNT
        // or end crystals; blocks is the event's live list, so removals change what gets
        // destroyed.
        if (event.isCancelled()) return;
        List<Block> blocks = event.blockList();
        for (Block block : new ArrayList<>(blocks)) {
            ProtectedRegion region = this.getPlugin().getRegion(block.getLocation());
            if (region == null) continue;
            Boolean flag = region.getFlag(this.getPlugin().getAllowCrystalPvPFlag());
            if (flag == null) continue;
            if (Boolean.TRUE.equals(flag)) {
                blocks.remove(block);
            }
        }
    }
}
