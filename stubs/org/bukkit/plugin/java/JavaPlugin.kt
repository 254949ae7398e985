// Stand-in for Bukkit's plug-in base class and its config.yml
package org.bukkit.plugin.java

import java.io.File
import java.util.logging.Logger
import org.bukkit.Server
import org.yaml.snakeyaml.Yaml

abstract class JavaPlugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    val logger = Logger.getLogger(javaClass.simpleName)
    private val configFile get() = File(dataFolder, "config.yml")
    /**
     * Unlike Bukkit, the config is read once from disk with no jar defaults.
     */
    val config by lazy { FileConfiguration(Yaml().load(configFile.reader())) }

    open fun onLoad() {}
    open fun onEnable() {}
    open fun onDisable() {}

    fun saveDefaultConfig() {
        dataFolder.mkdirs()
        if (!configFile.exists()) configFile.writeBytes(javaClass.getResource("/config.yml")!!.readBytes())
    }

    fun saveConfig() = configFile.writeText(Yaml().dump(config.values))

    companion object {
        lateinit var loaded: JavaPlugin

        @JvmStatic
        fun getProvidingPlugin(type: Class<*>) = loaded
    }
}

class FileConfiguration(val values: Map<String, Any>) {
    fun getStringList(path: String) = values[path] as? List<String> ?: listOf()

    fun getInt(path: String) = values[path] as? Int ?: 0
}
