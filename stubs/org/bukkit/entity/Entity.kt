// Stand-in for Bukkit's entities and players
package org.bukkit.entity

import org.bukkit.Location

class Entity(val location: Location, val type: EntityType) {
    fun remove() = location.world.entities.remove(this)
}

enum class EntityType { ENDER_CRYSTAL, ARMOR_STAND }

/**
 * Here Player only checks permissions.
 */
fun interface Player { fun hasPermission(name: String): Boolean }
