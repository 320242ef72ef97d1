/*
 * Writes default YAML files into the folder held by ShopSetup.home1, using Bukkit's
 * YamlConfiguration to fill in values and save them. Each method builds a path from that folder,
 * creates the file, loads it, sets default keys, saves it and logs the result through ShopSetup.l.
 * The shared state is ShopSetup.home1 and ShopSetup.l, which must both be set before any method
 * runs. setupMessages also loads messages.yml into ShopSetup.msg and ShopSetup.m for later use.
 */
package me.soltavex.utils;

import java.io.File;
import java.io.IOException;

import me.soltavex.inventory.ShopSetup;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationUtil {

    /**
     * Has no existence check, so it runs on every call: the keys below are reset to these defaults
     * each time, while other keys already in the file are kept because the file is loaded first.
     */
    public static void setupMainConfig(){
        File configlist = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "config.yml");
        try
        {
            // Returns false without throwing when the file already exists; it throws IOException
            // if the parent folder is missing, which the catch below handles.
            configlist.createNewFile();
            // For a new, empty file this gives an empty configuration; for an existing file it
            // holds the current contents, which the sets below then overwrite.
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(configlist);

            // Dotted paths become nested sections, so "main.slots" is saved as a slots key under a
            // main section.
            cfg.set("main.slots", 27);
            cfg.set("main.enableCommand", true);
            cfg.set("main.useAlternateCommand", false);
            cfg.set("main.enableItem", false);
            cfg.set("main.shopOpenWithItem", 345);
            cfg.set("main.enableStockRefill", true);
            cfg.set("main.StockRefillTimer", 30);
            cfg.set("main.EnableLogs", false);
            cfg.set("main.EnableMetrics", true);
            cfg.set("main.configversion", 1);

            // The numbers 1 and 2 are section names, so list ends up with two child sections, each
            // holding size, name, description and type.
            cfg.set("list.1.size", 27);
            cfg.set("list.1.name", "ItemShop");
            cfg.set("list.1.description", "Open Shop - %name%");
            cfg.set("list.1.type", "ItemShop");
            cfg.set("list.2.size", 18);
            cfg.set("list.2.name", "PermissionShop");
            cfg.set("list.2.description", "Open Shop - %name%");
            cfg.set("list.2.type", "PermissionShop");

            // Until this save runs, nothing set above reaches the disk, so an exception thrown
            // before it leaves the file empty or unchanged.
            cfg.save(configlist);
            ShopSetup.l.info("Config.yml created");
        } catch (IOException ex) {
            ShopSetup.l.warning("Could not create config.yml!");
            ShopSetup.l.warning(ex.getMessage());
        }
    }
    /**
     * Creates ItemShop.yml only when it is missing, so an existing file is never loaded or changed
     * here.
     */
    public static void setupItemShopConfig(){
        File shop = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "ItemShop.yml");
        if (!shop.exists()){
            ShopSetup.l.warning("ItemShop.yml not found, creating..");
            try
            {
                shop.createNewFile();
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(shop);

                // Each stock section holds five values: Price and PriceSell as doubles, and
                // Amount, Stock and DefaultStock as integers.
                cfg.set("stock.1.Price", 50.0);
                cfg.set("stock.1.PriceSell", 25.0);
                cfg.set("stock.1.Amount", 15);
                cfg.set("stock.1.Stock", 500);
                cfg.set("stock.1.DefaultStock", 500);

                cfg.set("stock.5.Price", 50.0);
                cfg.set("stock.5.PriceSell", 30.0);
                cfg.set("stock.5.Amount", 1);
                cfg.set("stock.5.Stock", 0);
                cfg.set("stock.5.DefaultStock", 0);

                cfg.set("stock.57.Price", 115.75);
                cfg.set("stock.57.PriceSell", 0.0);
                cfg.set("stock.57.Amount", 5);
                cfg.set("stock.57.Stock", 30);
                cfg.set("stock.57.DefaultStock", 25);

                // The key "5-1" is kept as a plain string section name next to the numeric ones.
                cfg.set("stock.5-1.Price", 50.0);
                cfg.set("stock.5-1.PriceSell", 30.0);
                cfg.set("stock.5-1.Amount", 1);
                cfg.set("stock.5-1.Stock", -1);
                cfg.set("stock.5-1.DefaultStock", -1);

                cfg.save(shop);
                ShopSetup.l.info("ItemShop.yml created");
            } catch (IOException ex) {
                ShopSetup.l.warning("Could not create ItemShop.yml!");
                ShopSetup.l.warning(ex.getMessage());
            }
        }
    }

    /**
     * Follows the same create-if-missing pattern as setupItemShopConfig, but each entry holds a
     * Price, a Description and a Permission string instead of stock counts.
     */
    public static void setupPermissionConfig(){
        File pshop = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "PermissionShop.yml");
        if (!pshop.exists()){
            ShopSetup.l.warning("PermissionShop.yml not found, creating..");
            try
            {
                pshop.createNewFile();
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(pshop);

                cfg.set("stock.Home.Price", 5750.36);
                cfg.set("stock.Home.Description", "Unlock a second home point");
                cfg.set("stock.Home.Permission", "myhomes.multiple.1");

                cfg.save(pshop);
                ShopSetup.l.info("PermissionShop.yml created");
            } catch (IOException ex) {
                ShopSetup.l.warning("Could not create PermissionShop.yml!");
                ShopSetup.l.warning(ex.getMessage());
            }
        }
    }

    /**
     * Unlike the other two create-if-missing methods, this one always goes on to load messages.yml
     * into ShopSetup, even when the file already existed or creating it failed.
     */
    public static void setupMessages(){
        File message = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "messages.yml");
        if (!message.exists()){
            ShopSetup.l.warning("messages.yml not found, creating..");
            try
            {
                message.createNewFile();
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(message);

                // Strings are stored exactly as written, with the & and %...% sequences left in
                // them.
                cfg.set("ShopListings.Amount", "&bAmount: %amount%");
                cfg.set("ShopListings.SellFor", "&eSell for %amount%");
                cfg.set("ShopListings.BuyFor", "&eBuy for %amount%");
                cfg.set("ShopListings.UnableBuy", "&cUnable to be bought.");
                cfg.set("ShopListings.UnableSell", "&cUnable to be sold.");
                // This sets the same path as the earlier Amount line, so this later value is the
                // one saved.
                cfg.set("ShopListings.Amount", "&bAmount: %amount%");
                cfg.set("ShopListings.BuyInfoLeft", "&7<Left Click to Buy>");
                cfg.set("ShopListings.BuyInfoRight", "&7<Right Click to Sell>");

                cfg.set("ShopSelection.Return", "&eReturn");
                cfg.set("ShopSelection.ReturnLore1", "&7Return to the");
                cfg.set("ShopSelection.ReturnLore2", "&7Shop Selection");
                cfg.set("ShopSelection.Line", "&b~~~~~~~~~~~~~~~~~~~~");
                cfg.set("ShopSelection.Type", "&eType: %type%");

                cfg.set("PermissionShop.Added", "&7The feature &c%feature%&7 has been added to your account.");
                cfg.set("PermissionShop.Error", "&cThis feature is already assigned to your account :)");

                cfg.set("ItemShop.NoPurchase", "&cThis Item is disabled from being purchased.");
                cfg.set("ItemShop.NoSell", "&cThis Item is disabled from being sold.");
                cfg.set("ItemShop.OutOfStock", "&7This trade was cancelled because the item is out of stock.");
                cfg.set("ItemShop.NotEnoughItems", "&cThis trade was cancelled because the shop has not enough items on stock.");
                cfg.set("ItemShop.PurchaseStock", "&7You have bought &a%item% x %amount% &7for&a %price%&7. The Shop has now&a %stock%&7 on stock");
                cfg.set("ItemShop.Purchase", "&7You have bought &a%item% x %amount% &7for&a %price%&7.");
                cfg.set("ItemShop.SoldStock", "&7You have sold &a%item% x %amount% &7for&a %price%&7. The Shop has now&a %stock%&7 on stock");
                cfg.set("ItemShop.Sold", "&7You have sold &a%item% x %amount% &7for&a %price%.");
                cfg.set("ItemShop.NotItemInInv", "&cYou have not enough items in your inventory to sell. ");

                cfg.set("General.ShopDeny", "&cYou are not allowed to visit this shop.");
                cfg.set("General.skKill", "&ePlease sneak and right-click to remove a shopkeeper");
                cfg.set("General.StockRefill", "&2[ServerShop] Stock has been refilled.");

                cfg.save(message);
                ShopSetup.l.info("messages.yml created");
            } catch (IOException ex) {
                ShopSetup.l.warning("Could not create messages.yml!");
                ShopSetup.l.warning(ex.getMessage());
            }
        }
        // A new File object is built here instead of reusing message, then read fresh from disk so
        // ShopSetup.m reflects the saved or existing file.
        ShopSetup.msg = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "messages.yml");
        ShopSetup.m = YamlConfiguration.loadConfiguration(ShopSetup.msg);
    }
}
