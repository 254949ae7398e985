// Stand-in for the Minecraft server
package org.bukkit

import java.io.File
import org.bukkit.block.Block
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.bukkit.event.EventHandler
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

class Server(private val folder: File) {
    private val listeners = mutableListOf<Any>()
    val tasks = mutableMapOf<Runnable, Long>()
    var currentTick = 0L
    val pluginManager get() = this

    fun load(): JavaPlugin {
        val description = Yaml().load<Map<String, String>>(javaClass.getResourceAsStream("/plugin.yml"))
        val plugin = Class.forName(description["main"]).getConstructor().newInstance() as JavaPlugin
        plugin.server = this
        plugin.dataFolder = File(folder, description["name"]!!)
        JavaPlugin.loaded = plugin
        plugin.onLoad()
        return plugin
    }

    fun enablePlugin(plugin: JavaPlugin) = plugin.onEnable()

    fun disablePlugin(plugin: JavaPlugin) {
        plugin.onDisable()
        // Bukkit would also cancel this plugin's tasks, but here pending tasks stay queued.
        listeners.clear()
    }

    fun registerEvents(listener: Any, plugin: JavaPlugin) = listeners.add(listener)

    fun <T : Any> callEvent(event: T) = event.also {
        for (listener in listeners) for (method in listener.javaClass.methods) {
            // Only the exact event class is matched, ignoring priority and ignoreCancelled, unlike
            // Bukkit.
            if (method.isAnnotationPresent(EventHandler::class.java) && method.parameterTypes[0] == event.javaClass) method.invoke(listener, event)
        }
    }

    fun tick(ticks: Int) = repeat(ticks) {
        currentTick++
        for (task in tasks.filterValues { it <= currentTick }.keys) {
            tasks.remove(task)
            task.run()
        }
    }
}

class World {
    private val blocks = mutableMapOf<List<Int>, Block>()
    val entities = mutableListOf<Entity>()

    fun getBlockAt(x: Int, y: Int, z: Int) = blocks.getOrPut(listOf(x, y, z)) { Block(Location(this, x + 0.0, y + 0.0, z + 0.0), Material.AIR) }

    fun spawnEntity(location: Location, type: EntityType) = Entity(location, type).also { entities += it }
}

class Location(val world: World, val x: Double, val y: Double, val z: Double) {
    fun getNearbyEntities(dx: Double, dy: Double, dz: Double) =
        world.entities.filter { Math.abs(it.location.x - x) <= dx && Math.abs(it.location.y - y) <= dy && Math.abs(it.location.z - z) <= dz }
}

enum class Material { AIR, OBSIDIAN, STONE, WATER_BUCKET }
