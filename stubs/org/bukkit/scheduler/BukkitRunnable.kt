// Stand-in for Bukkit's delayed tasks, run by the stand-in Server
package org.bukkit.scheduler

import org.bukkit.Server
import org.bukkit.plugin.java.JavaPlugin

abstract class BukkitRunnable : Runnable {
    private lateinit var server: Server

    fun runTaskLater(plugin: JavaPlugin, delay: Long) {
        server = plugin.server
        server.tasks[this] = server.currentTick + delay
    }

    fun cancel() = server.tasks.remove(this)
}
