/*
 * Writes the plugin's default YAML files into the ShopSetup.home1 folder and loads the message
 * file into ShopSetup.m for later lookups. Each setup method builds a File under home1, sets
 * dotted keys that become nested YAML sections, saves, and logs through ShopSetup.l. I/O failures
 * are only logged as warnings and never rethrown. The main config is rewritten on every call,
 * while the two shop files and the message file are written only when absent.
 */
package me.soltavex.utils;

import static me.soltavex.inventory.ShopSetup.l;

import java.io.File;
import java.io.IOException;

import me.soltavex.inventory.ShopSetup;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationUtil {

    /**
     * There is no existence check: createNewFile just returns false for an existing file, which is
     * then loaded, has every key below set again and is saved, so each call resets these values to
     * the defaults while keys not set here stay in the file.
     */
    public static void setupMainConfig() {
        // ShopSetup.home1 must already be set before any setup method runs; the path is home1's
        // absolute path, a separator and the file name.
        File configlist = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "config.yml");
        try {
            configlist.createNewFile();
            //make loader
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(configlist);

            //ShopMenu
            cfg.set("main.slots", 27);
            cfg.set("main.enableCommand", true);
            cfg.set("main.useAlternateCommand", false);
            cfg.set("main.enableItem", false);
            cfg.set("main.shopOpenWithItem", 345);
            cfg.set("main.enableStockRefill", true);
            cfg.set("main.StockRefillTimer", 30);
            cfg.set("main.EnableLogs", false);
            cfg.set("main.AltCurrencyName", "Coins");


            //list
            cfg.set("list.1.size", 27);
            // Each list entry is a section keyed by a number; its type values equal the base names
            // of the two shop files this class creates.
            cfg.set("list.1.name", "ItemShop");
            cfg.set("list.1.IconID", 339);
            cfg.set("list.1.description", "Open Shop - %name%");
            cfg.set("list.1.type", "ItemShop");


            cfg.set("list.2.size", 18);
            cfg.set("list.2.name", "PermissionShop");
            cfg.set("list.2.IconID", 339);
            cfg.set("list.2.description", "Open Shop - %name%");
            cfg.set("list.2.type", "PermissionShop");

            // Only this save writes to disk; if it throws, the file stays as createNewFile or an
            // earlier run left it.
            cfg.save(configlist);
            l.info("Config.yml created");

        } catch (IOException ex) {
            // The exception is swallowed after logging, so the caller goes on as if setup had
            // worked.
            l.warning("Could not create config.yml!");
            l.warning(ex.getMessage());
        }
    }

    /**
     * Unlike the main config, this file is written only when missing, so edits made to it survive
     * later calls.
     */
    public static void setupItemShopConfig() {
        File shop = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "ItemShop.yml");

        if (!shop.exists()) {
            l.warning("ItemShop.yml not found, creating..");
            try {
                shop.createNewFile();
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(shop);

                //Shop
                //	<ItemID/Data>
                //	Price: <Item-Price>
                //	PriceSell: <Sell-Price>
                //	Amount: <Amount-of-Items>
                //	Stock: <Items in Stock>
                //	DefaultStock: <Stock after refill>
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
                // Stock starts at 30 while DefaultStock is 25, so the current count and the refill
                // value are separate keys that need not match.
                cfg.set("stock.57.DefaultStock", 25);

                // The ID-data form from the comment above is written as 5-1, because a dot in
                // place of the hyphen would split it into nested sections 5 and 1.
                cfg.set("stock.5-1.Price", 50.0);
                cfg.set("stock.5-1.PriceSell", 30.0);
                cfg.set("stock.5-1.Amount", 1);
                cfg.set("stock.5-1.Stock", -1);
                cfg.set("stock.5-1.DefaultStock", -1);
                // All four item sections reach the file in this single save at the end.
                cfg.save(shop);
                l.info("ItemShop.yml created");
            } catch (IOException ex) {
                l.warning("Could not create ItemShop.yml!");
                l.warning(ex.getMessage());
            }
        }
    }

    /**
     * Follows the same create-only-when-missing pattern as setupItemShopConfig, with one section
     * per unlockable feature under stock.
     */
    public static void setupPermissionConfig() {
        File pshop = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "PermissionShop.yml");

        if (!pshop.exists()) {
            l.warning("PermissionShop.yml not found, creating..");
            try {
                pshop.createNewFile();

            FileConfiguration cfg = YamlConfiguration.loadConfiguration(pshop);

            //Shop
            //	<yourName>
            //	Price: <Item-Price>
            //	Description: <Description>
            //	Permission: <Permission node>
            
			cfg.set("stock.Home.Price", 5750.36);
			cfg.set("stock.Home.Description", "Unlock a second home point");
                        // The section name Home is free text, matching the <yourName> slot in the
                        // comment above.
                        cfg.set("stock.Home.Permission", "myhomes.multiple.1");
			cfg.save(pshop);
				l.info("PermissionShop.yml created");
			} catch (IOException ex) {
					l.warning("Could not create PermissionShop.yml!");
					l.warning(ex.getMessage());
			}
		}
	}

	/**
	 * File creation is skipped when messages.yml exists, but the load at the end always runs.
	 */
	public static void setupMessages() {
		File message = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "messages.yml");

    	if (!message.exists()) {
			l.warning("messages.yml not found, creating..");
			try{
				message.createNewFile();
                        FileConfiguration cfg = YamlConfiguration.loadConfiguration(message);


                        //messages
                        //change a message by changing the translation, but keep % ONLY
                        //as they are reserved for the functions

                        // Inventory - ShopListings
                        cfg.set("ShopListings.Amount", "&bAmount: %amount%");
                        // Tokens between percent signs are kept as literal text in the file, and
                        // the ampersand codes are turned into colour codes only when util.pc reads
                        // the string.
                        cfg.set("ShopListings.SellFor", "&eSell for %amount%");
                        cfg.set("ShopListings.BuyFor", "&eBuy for %amount%");
                        cfg.set("ShopListings.UnableBuy", "&cUnable to be bought.");
                        cfg.set("ShopListings.UnableSell", "&cUnable to be sold.");
                        cfg.set("ShopListings.Amount", "&bAmount: %amount%");
                        cfg.set("ShopListings.BuyInfoLeft", "&7<Left Click to Buy>");
                        cfg.set("ShopListings.BuyInfoRight", "&7<Right Click to Sell>");

                        // Inventory - ShopSelection
                        cfg.set("ShopSelection.Return", "&eReturn");
                        cfg.set("ShopSelection.ReturnLore1", "&7Return to the");
                        cfg.set("ShopSelection.ReturnLore2", "&7Shop Selection");
                        cfg.set("ShopSelection.Line", "&b~~~~~~~~~~~~~~~~~~~~");
                        cfg.set("ShopSelection.Type", "&eType: %type%");


                        // Inventory - PermissionShop
                        cfg.set("PermissionShop.Added", "&7The feature &c%feature%&7 has been added to your account.");
                        cfg.set("PermissionShop.Error", "&cThis feature is already assigned to your account :)");

                        // Inventory - ItemShop
                        cfg.set("ItemShop.NoPurchase", "&cThis Item is disabled from being purchased.");
                        cfg.set("ItemShop.NoSell", "&cThis Item is disabled from being sold.");
                        cfg.set("ItemShop.OutOfStock", "&7This trade was cancelled because the item is out of stock.");
                        cfg.set("ItemShop.NotEnoughItems", "&cThis trade was cancelled because the shop has not enough items on stock.");
                        cfg.set("ItemShop.PurchaseStock", "&7You have bought &a%item% x %amount% &7for&a %price%&7. The Shop has now&a %stock%&7 on stock");
                        cfg.set("ItemShop.Purchase", "&7You have bought &a%item% x %amount% &7for&a %price%&7.");
                        cfg.set("ItemShop.SoldStock", "&7You have sold &a%item% x %amount% &7for&a %price%&7. The Shop has now&a %stock%&7 on stock");
                        cfg.set("ItemShop.Sold", "&7You have sold &a%item% x %amount% &7for&a %price%.");
                        cfg.set("ItemShop.NotItemInInv", "&cYou have not enough items in your inventory to sell. ");

						// General stuff
						cfg.set("General.ShopDeny", "&cYou are not allowed to visit this shop.");
						cfg.set("General.skKill", "&ePlease sneak and right-click to remove a shopkeeper");
						cfg.set("General.StockRefill", "&2[ServerShop] Stock has been refilled.");
			   
                        cfg.save(message);
                        l.info("messages.yml created");

			} catch (IOException ex) {
				// If creation fails here, the load below still runs and reads whatever is on disk.
				l.warning("Could not create messages.yml!");
				l.warning(ex.getMessage());
                        }
            }
            
            // setup general variable
            ShopSetup.msg = new File(ShopSetup.home1.getAbsolutePath() + File.separator + "messages.yml");
            // Runs on every call, whether the file was just created, already existed or failed to
            // be written, so ShopSetup.m always reflects the file on disk; util.pc reads this
            // field and so needs this method to have run first.
            ShopSetup.m = YamlConfiguration.loadConfiguration(ShopSetup.msg); 
    } 
}
