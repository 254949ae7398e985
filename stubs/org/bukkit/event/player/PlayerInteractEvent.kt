// Stand-in for Bukkit's player interaction event
package org.bukkit.event.player

import org.bukkit.block.Block
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.inventory.ItemStack

class PlayerInteractEvent(val player: Player, val item: ItemStack?, val clickedBlock: Block?) : Event()
