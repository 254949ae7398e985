// Stand-in for Bukkit's blocks
package org.bukkit.block

import org.bukkit.Location
import org.bukkit.Material

class Block(val location: Location, var type: Material) {
    /**
     * applyPhysics is ignored here, unlike Bukkit.
     */
    fun setType(type: Material, applyPhysics: Boolean) {
        this.type = type
    }
}

fun interface BlockState { fun getType(): Material }
