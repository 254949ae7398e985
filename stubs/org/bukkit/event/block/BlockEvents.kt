// Stand-in for Bukkit's block events
package org.bukkit.event.block

import org.bukkit.block.Block
import org.bukkit.block.BlockState
import org.bukkit.entity.Player
import org.bukkit.event.Event

/**
 * This lacks Bukkit's placed-against block, item, hand and canBuild.
 */
class BlockPlaceEvent(val block: Block, val blockReplacedState: BlockState, val player: Player) : Event()

class BlockBreakEvent(val block: Block, val player: Player) : Event()

class BlockExplodeEvent(private val blocks: MutableList<Block>) : Event() {
    fun blockList() = blocks
}
