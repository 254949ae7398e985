// Stand-in for Bukkit's item stacks
package org.bukkit.inventory

import org.bukkit.Material

class ItemStack(val type: Material)
