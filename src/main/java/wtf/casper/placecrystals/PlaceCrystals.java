/*
 * Registers a WorldGuard boolean flag named allow-crystals while loading, then on enable disables
 * itself if that flag could not be obtained, or otherwise creates the crystal listener. The
 * listener calls getRegion to find the highest-priority region at a location and reads the flag
 * from that region through getAllowCrystalPvPFlag. Delayed block-removal tasks live in a shared
 * list: the listener adds to it, and each task removes itself once it runs. onDisable runs
 * whatever tasks are still pending.
 */
package wtf.casper.placecrystals;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.BooleanFlag;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import wtf.casper.placecrystals.listeners.CrystalListener;

public final class PlaceCrystals extends JavaPlugin {

    /**
     * Null until loadWG obtains a flag; onEnable treats null as fatal and disables the plugin.
     */
    private BooleanFlag allowCrystalPvPFlag;

    /**
     * Pending delayed removal tasks; each task deletes itself from this list after it has run.
     */
    private final List<BukkitRunnable> blocksToRemove = new ArrayList<>();

    @Override
    public void onLoad() {
        // WorldGuard accepts new flags only before it enables, so registration happens in onLoad
        // rather than onEnable.
        loadWG();
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        saveConfig();

        if (this.allowCrystalPvPFlag == null) {
            this.getLogger().severe("Could not load WorldGuard flag!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        new CrystalListener(this);
    }

    @Override
    public void onDisable() {
        // Run all pending removals now so placed blocks don't outlive the plugin
        for (BukkitRunnable bukkitRunnable : new ArrayList<>(blocksToRemove)) {
            // Running a task removes it from blocksToRemove, which is why the loop walks a copy;
            // cancel then keeps the scheduler from firing it a second time.
            bukkitRunnable.run();
            bukkitRunnable.cancel();
        }
    }

    public ProtectedRegion getRegion(Location loc) {
        BukkitWorld world = new BukkitWorld(loc.getWorld());
        RegionManager regionManager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(world);
        // A world without a region manager has no regions, so callers get null and skip their
        // checks.
        if (regionManager == null) return null;

        ApplicableRegionSet set = regionManager.getApplicableRegions(BlockVector3.at(loc.getX(), loc.getY(), loc.getZ()));

        // Pick the region with the highest priority
        return set.getRegions().stream()
                .max(Comparator.comparingInt(ProtectedRegion::getPriority))
                .orElse(null);
    }

    private void loadWG() {
        FlagRegistry flagRegistry = WorldGuard.getInstance().getFlagRegistry();
        try {
            BooleanFlag flag = new BooleanFlag("allow-crystals");
            flagRegistry.register(flag);
            allowCrystalPvPFlag = flag;
        } catch (FlagConflictException | IllegalStateException e) {
            // Reached when another plugin already registered the name or the registry is locked;
            // the existing flag is reused only if it is also a boolean flag.
            Flag<?> existing = flagRegistry.get("allow-crystals");
            if (existing instanceof BooleanFlag) {
                allowCrystalPvPFlag = (BooleanFlag) existing;
            } else {
                getLogger().severe("allow-crystals is an existing flag from another plugin");
            }
        }
        if (allowCrystalPvPFlag == null) {
            getLogger().severe("Failed to register flag with WorldGuard. The plugin will not function as intended.");
        }

    }

    public BooleanFlag getAllowCrystalPvPFlag() {
        return allowCrystalPvPFlag;
    }

    public List<BukkitRunnable> getBlocksToRemove() {
        return blocksToRemove;
    }
}
