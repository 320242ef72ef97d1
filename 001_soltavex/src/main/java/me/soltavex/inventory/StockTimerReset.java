/*
 * Runs a repeating sync task that restores in-memory stock counts from each item's DefaultStock in
 * its shop file. After each pass it broadcasts a refill message. The task id is kept static so
 * `ShopSetup.reloadShops` can cancel it.
 */
package me.soltavex.inventory;

import java.io.File;
import java.util.Map;

import me.soltavex.utils.util;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Periodically resets in-memory stock counts at or below each item's DefaultStock to it.
 */
public class StockTimerReset
{
    public static ShopSetup plugin;
    public static int taskId;

    public StockTimerReset(ShopSetup instance)
    {
        plugin = instance;
    }

    public void onEnable()
    {
        int refillTimer = plugin.getConfig().getInt("main.StockRefillTimer");
        // The timer is in minutes and scheduler periods are in ticks (20 per second), so a value
        // of 5 gives 5 × 1200 = 6000 ticks; the first run comes 100 ticks after scheduling.
        long refillPeriod = refillTimer * 1200;
        taskId = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Refill(), 100L, refillPeriod);
    }

    class Refill implements Runnable
    {
        @Override
        public void run()
        {
            // Reads each item's shop file again on every run, so a DefaultStock change on disk
            // takes effect at the next refill.
            for (Map.Entry<String, Integer> instock : plugin.stock.entrySet())
            {

                String shopitem = instock.getKey().replaceFirst("\\+"," ");
                String[] line = shopitem.split(" ", 2);
                String shopname = line[1];
                String id = line[0].replace("-0","");
                File shopfile = new File(plugin.home.getAbsolutePath() + File.separator + shopname + ".yml");
                FileConfiguration conf = YamlConfiguration.loadConfiguration(shopfile);


                int cstock = instock.getValue();
                int dstock = conf.getInt("stock." + id + ".DefaultStock");
                // When both values are -1 the entry is left alone. Otherwise, stock above its
                // default is kept, and stock at or below it is set to the default: 3 with a
                // default of 10 becomes 10, while 12 stays 12.
                if(cstock == -1 && dstock == -1){
                	
                }else{
                	if(cstock > dstock){
                		continue;
                	}
                	plugin.stock.put(instock.getKey(), dstock);
                }

            }
            Bukkit.broadcastMessage(util.pc("General.StockRefill"));
        }
    }
}
