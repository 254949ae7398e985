// Replacement for the maker's Amethyst helper library
package wtf.casper.amethyst.paper.utils;

import org.bukkit.plugin.java.JavaPlugin;

public class AmethystListener<T extends JavaPlugin> {

    private final T plugin;

    public AmethystListener(T plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public T getPlugin() {
        return plugin;
    }
}
