package me.soltavex.inventory;

import java.io.File;
import java.util.Map;

import me.soltavex.utils.util;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Schedules the repeating stock refill. taskId keeps the task ID so reloadShops can cancel it.
 */
public class StockTimerReset {

    public static ShopSetup plugin;
    public static int taskId;

    public StockTimerReset(ShopSetup instance) {

        plugin = instance;

    }

    @SuppressWarnings("deprecation")
    public void onEnable() {
        int refillTimer = plugin.getConfig().getInt("main.StockRefillTimer");
        // The timer is in minutes: 1200 ticks is one minute at 20 ticks per second, so 30 gives
        // 36000 ticks. The first run always comes after 1200 ticks.
        long refillPeriod = refillTimer * 1200;
        taskId = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Refill(), 1200L, refillPeriod);

    }

    class Refill implements Runnable {

        @Override
        public void run() {
            // Resets each in-memory stock count at or below its DefaultStock to it. Nothing is
            // written to the file here; savestock does that.
            for (Map.Entry<String, Integer> instock : plugin.stock.entrySet()) {

                String shopitem = instock.getKey().replaceFirst("\\+", " ");
                String[] line = shopitem.split(" ", 2);
                String shopname = line[1];
                String id = line[0].replace("-0", "");
                File shopfile = new File(plugin.home.getAbsolutePath() + File.separator + shopname + ".yml");
                FileConfiguration conf = YamlConfiguration.loadConfiguration(shopfile);
                int cstock = instock.getValue();
                int dstock = conf.getInt("stock." + id + ".DefaultStock");
                if ((cstock != -1 || dstock != -1) && cstock <= dstock) {
                    plugin.stock.put(instock.getKey(), dstock);
                }

            }
            // Broadcast on every run, whether or not anything was refilled.
            Bukkit.broadcastMessage(util.pc("General.StockRefill"));
        }

    }
}
