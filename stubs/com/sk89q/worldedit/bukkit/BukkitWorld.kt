// Stand-in for WorldEdit's wrapper of a Bukkit world
package com.sk89q.worldedit.bukkit

import org.bukkit.World

data class BukkitWorld(val world: World)
