// Stand-in for WorldGuard's set of regions at a point
package com.sk89q.worldguard.protection

import com.sk89q.worldguard.protection.regions.ProtectedRegion

class ApplicableRegionSet(val regions: Set<ProtectedRegion>)
