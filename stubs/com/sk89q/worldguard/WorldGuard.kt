// Stand-in for WorldGuard, also its platform and region container
package com.sk89q.worldguard

import com.sk89q.worldedit.bukkit.BukkitWorld
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry
import com.sk89q.worldguard.protection.managers.RegionManager
import org.bukkit.World

class WorldGuard {
    val flagRegistry = FlagRegistry()
    private val regionManagers = mutableMapOf<BukkitWorld, RegionManager>()
    /**
     * Platform and region container are this same object here, not WorldGuard's separate classes.
     */
    val platform get() = this
    val regionContainer get() = this

    fun get(world: BukkitWorld) = regionManagers[world]

    fun load(world: World) = RegionManager().also { regionManagers[BukkitWorld(world)] = it }

    companion object {
        @JvmStatic
        var instance = WorldGuard()
    }
}
