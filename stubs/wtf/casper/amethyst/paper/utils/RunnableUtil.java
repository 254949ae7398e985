// Replacement for the maker's Amethyst helper library
package wtf.casper.amethyst.paper.utils;

import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class RunnableUtil {

    public static BukkitRunnable delay(Consumer<BukkitRunnable> task, long ticks) {
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                task.accept(this);
            }
        };
        runnable.runTaskLater(JavaPlugin.getProvidingPlugin(RunnableUtil.class), ticks);
        return runnable;
    }
}
