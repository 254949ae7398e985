// Stand-in for WorldGuard's cuboid region
package com.sk89q.worldguard.protection.regions

import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldguard.protection.flags.Flag

/**
 * Unlike WorldGuard's abstract ProtectedRegion, this is a bare cuboid with no id.
 */
class ProtectedRegion(private val min: BlockVector3, private val max: BlockVector3) {
    var priority = 0
    private val flags = mutableMapOf<Flag<*>, Any?>()

    fun <T> getFlag(flag: Flag<T>) = flags[flag] as T?

    fun <T> setFlag(flag: Flag<T>, value: T) = flags.put(flag, value)

    fun contains(point: BlockVector3) = point.x in min.x..max.x && point.y in min.y..max.y && point.z in min.z..max.z
}
