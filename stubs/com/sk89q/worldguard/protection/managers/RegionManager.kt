// Stand-in for WorldGuard's region manager of one world
package com.sk89q.worldguard.protection.managers

import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldguard.protection.ApplicableRegionSet
import com.sk89q.worldguard.protection.regions.ProtectedRegion

class RegionManager {
    private val regions = mutableListOf<ProtectedRegion>()

    fun addRegion(region: ProtectedRegion) = regions.add(region)

    /**
     * Unlike WorldGuard, this has no priority order and no parent regions.
     */
    fun getApplicableRegions(point: BlockVector3) = ApplicableRegionSet(regions.filter { it.contains(point) }.toSet())
}
