// Stand-in for Bukkit's entity explosion event
package org.bukkit.event.entity

import org.bukkit.block.Block
import org.bukkit.event.Event

class EntityExplodeEvent(private val blocks: MutableList<Block>) : Event() {
    fun blockList() = blocks
}
