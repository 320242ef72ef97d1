/*
 * Builds chest-style shop menus from YAML files and keeps each item's prices and stock in memory.
 * On enable it hooks the Vault economy and permission services, registers the listeners and sets
 * up the config files. It then picks the shop or gshop command and builds the menus in a fixed
 * order: an empty inventory per shop from the config list, each shop's items plus a return button,
 * then the selection menu with one icon per shop. Item keys of the form "id-data+shopname" tie the
 * stock, CacheBuy, CacheSell and CacheAmount maps together. savestock writes stock back to each
 * shop file on disable or reload, and reloadShops clears all of this state and rebuilds it in the
 * same order.
 */
package me.soltavex.inventory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import me.soltavex.commands.Gshop;
import me.soltavex.commands.Shop;
import me.soltavex.utils.ConfigurationUtil;
import me.soltavex.utils.util;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class ShopSetup extends JavaPlugin{
    
    /**
     * Static and instance handles on the same named logger; the startup, reload and ID messages in
     * this class go through log.
     */
    public static final Logger l = Logger.getLogger("Minecraft");
    public final Logger log = Logger.getLogger("Minecraft");
    /**
     * Set by setupEconomy and static, so it can be reached without a plugin instance; if no
     * provider is found, onEnable disables the plugin before anything here reads it.
     */
    public static Economy econ = null;
    public static Permission permission = null;   
    /**
     * Shop selection menu, created in onEnable with main.slots slots and filled by ShopList with
     * one icon per configured shop.
     */
    public Inventory slist;
    /**
     * Listener objects are built by these field initializers when the plugin object is
     * constructed, but onEnable registers them only after both Vault hooks succeed.
     */
    public final ShopListener ShopL = new ShopListener(this);
    public final ShopSellListener ShopSellListener = new ShopSellListener(this);
    public final ShopBuyListener ShopBuyListener = new ShopBuyListener(this);
    public final PermissionShops PermShopL = new PermissionShops(this);
    public final ProtectShopVillagers ProtectShopVillagers = new ProtectShopVillagers(this);
    public String cname; //shows the current currency name.
    /**
     * Plugin data folder; every shop file is resolved as home plus "<shop name>.yml". It is
     * assigned in onEnable, so every method that builds a path from it must run after that.
     */
    public File home;
    public static File msg;
    public static FileConfiguration m;
    /**
     * Static copy of the data folder, assigned next to home.
     */
    public static File home1;
    // This array list is used to store the lore of an item and is reused for every item.
     ArrayList<String> desc = new ArrayList<String>();
     //The hashmap for each shops inventory  <@shopname>, <inventory object>
     public HashMap<String, Inventory> shops = new HashMap<String, Inventory>();
     //This hashmap is going to store the sell value.
     public HashMap<String, Double> CacheSell = new HashMap<String, Double>();
     //This hashmap is going to store the buy value.
     public HashMap<String, Double> CacheBuy = new HashMap<String, Double>();
     //This hashmap is going to store the amount value. 
     public HashMap<String, Integer> CacheAmount = new HashMap<String, Integer>();
     /**
      * Shop names grouped by config type; only "ItemShop" and "PermissionShop" entries are
      * recorded.
      */
     ArrayList<String> ItemShops = new ArrayList<String>();
     ArrayList<String> PermShops = new ArrayList<String>();  
     /**
      * Current stock per item, keyed like the caches, e.g. "35-0+Blocks". savestock and the refill
      * task read and overwrite these counts.
      */
     public HashMap<String, Integer> stock = new HashMap<String, Integer>();
     
     
    @Override
    public void onEnable(){ 
        // Economy is hooked first because the log line below and cname both call econ.
        if(!setupEconomy()){
            getLogger().warning(String.format("[%s] - Could not load Shops, Vault not found or no Economy plugin installed.", this.getDescription().getName()));
            // Disabling and returning here means no listener, command or inventory is set up.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
             
        getLogger().info("Shop is using "+econ.getName()+" as economy system");
        if(!setupPermissions()){
            getLogger().warning(String.format("[%s] - Could not load Shops, Vault not found!", this.getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        } 
        getLogger().info("Shop is using "+permission.getName()+" as permission system");
        getServer().getPluginManager().registerEvents(ShopL, this);
        getServer().getPluginManager().registerEvents(PermShopL, this);
        getServer().getPluginManager().registerEvents(ShopBuyListener, this);
        getServer().getPluginManager().registerEvents(ShopSellListener, this);
        getServer().getPluginManager().registerEvents(ProtectShopVillagers, this);
        // home must be set before the config checks and setupInventory, since every shop path is
        // built from it.
        home = this.getDataFolder();
        home1 = this.getDataFolder();
        File configlist = new File(home.getAbsolutePath() + File.separator + "config.yml");
        if (!home.exists()){
            log.info("Plugin folder not found, creating...");
            home.mkdir();
            log.info("Folder Created!");
            }
        // setupMainConfig runs only when config.yml is missing, while the item shop, permission
        // and message setup below run on every start.
        if(!configlist.exists()){
            log.warning("Config.yml not found, creating..");
            ConfigurationUtil.setupMainConfig();
        }
        ConfigurationUtil.setupItemShopConfig();
        ConfigurationUtil.setupPermissionConfig();
        ConfigurationUtil.setupMessages();
        // Only one of the two commands gets an executor, chosen by main.useAlternateCommand.
        if(getConfig().getBoolean("main.useAlternateCommand")){
            getCommand("gshop").setExecutor(new Gshop(this));
        }else{
            getCommand("shop").setExecutor(new Shop(this));
        }
        cname = econ.currencyNameSingular();
        // main.slots is read from a fresh load of config.yml, not from getConfig().
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(configlist);
        int slots = cfg.getInt("main.slots");
        this.slist = Bukkit.createInventory(null, slots, "Shop");
        // The order matters: preSetup looks up the inventories that setupInventory put into shops,
        // and ShopList fills the slist created just above.
        this.setupInventory();  // Create the inventory of each shop.
        this.preSetup();        // Add items and the return button to those inventories.
        this.ShopList();    // Add all shops to the shop selection inventory.
        // The refill task is scheduled only when main.enableStockRefill is true; its ID is kept in
        // StockTimerReset.taskId so reloadShops can cancel it.
        if(getConfig().getBoolean("main.enableStockRefill")){
           StockTimerReset reset = new StockTimerReset(this);
            reset.onEnable();
            log.info("§cStock Auto Reset Enabled.");
        }
    } 
    
    @Override
    public void onDisable(){
        // Stock counts that changed while the server ran are written to the shop files here;
        // without this call they are lost at shutdown.
        this.savestock();
    }
    
    /**
     * Writes each cached stock count back into its shop file. Only entries that already have a
     * Stock value are updated, but the file is saved either way. "35-0+Blocks" becomes path
     * "stock.35.Stock" in Blocks.yml, and "35-14+Wool" becomes "stock.35-14.Stock" in Wool.yml.
     * The shop name is all that follows the first "+", spaces included.
     */
    public void savestock(){
        for (Map.Entry<String, Integer> instock : stock.entrySet()) {
            
                // With the first "+" replaced by a space, the two-part split below cuts only
                // there, so "35-14+Wool" gives "35-14" and "Wool".
                String shopitem = instock.getKey().replaceFirst("\\+", " ");
                String[] line = shopitem.split(" ", 2);
                String shopname = line[1];
                String id = line[0].replace("-0", "");
                File saveto = new File(home.getAbsolutePath() + File.separator + shopname +".yml");
                FileConfiguration conf = YamlConfiguration.loadConfiguration(saveto);
                if(conf.isSet("stock." + id + ".Stock")){
                 conf.set("stock." + id + ".Stock", instock.getValue());
                 
                }
                
                // Each entry loads and saves its shop file on its own, so a shop with five items
                // is read and written five times. An IOException is printed and the loop goes on
                // with the next entry.
                try {
                    conf.save(saveto);
                } catch (IOException ex) {
                   ex.printStackTrace();
                }
        }
        
    }
          
    public void reloadShops(){
         // The config is reloaded, the refill task cancelled and stock saved before any map is
         // cleared, because savestock reads the stock map.
         reloadConfig();
         Bukkit.getScheduler().cancelTask(StockTimerReset.taskId);
         this.savestock();
         // The old shop inventories and the selection menu are emptied before the maps drop them.
         for(Map.Entry<String, Inventory> entry : shops.entrySet()) {          
             entry.getValue().clear();  
         }
         this.slist.clear();
         ItemShops.clear();
         stock.clear();
         PermShops.clear();
         shops.clear();
         CacheAmount.clear();
         CacheBuy.clear();
         CacheSell.clear();
         // Rebuilds in the same order as onEnable; slist keeps its old size, since main.slots is
         // not read again here.
         this.setupInventory();
         this.preSetup();
         this.ShopList();
         if(getConfig().getBoolean("main.enableStockRefill")){
            StockTimerReset reset = new StockTimerReset(this);
            reset.onEnable();
         }
         log.info("Reloaded Shops");
    }
    
    //Prepare the Hashmap of the Shops with all settings.
    public void setupInventory(){
        ConfigurationSection wareSection = getConfig().getConfigurationSection("list");
        // Each child of "list" is one shop. Its name is both the inventory title and the key in
        // shops, so two entries with the same name leave only the later inventory in shops.
        for (String key : wareSection.getKeys(false)) {
            ConfigurationSection item = wareSection.getConfigurationSection(key);
            String type = item.getString("type");
            Inventory tmp = Bukkit.createInventory(null, item.getInt("size"), item.getString("name"));
            shops.put(item.getString("name"), tmp);
            // Each entry needs a type, since equals is called on it; other types get an inventory
            // but join neither list.
            if(type.equals("ItemShop")){
                ItemShops.add(item.getString("name"));
            }
            if(type.equals("PermissionShop")){
                PermShops.add(item.getString("name"));
            }
        }
         
    }
     
    private boolean setupEconomy() {
        // Vault must be loaded and some plugin must have registered an Economy service; if either
        // is missing the result is false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    
    /**
     * Vault itself is not checked here, because setupEconomy has already checked it earlier in
     * onEnable.
     */
    private boolean setupPermissions(){
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        if (rsp == null) {
            return false;
        }
        permission = rsp.getProvider();
        return permission != null;       
    }
    
    /**
     * @param Item The Item that is going to be listed.
     * @param amount The Item Amount that is going to be listed
     * @param price The Price to buy the Item
     * @param sell Cost Selling the Item to Shop.
     * @param data The Data Value, 0 if no Data Value is set
     * @param shopname The Shop Name, which is listing the Item
     * @param stock The Stock of the Item
     */
   public void addItem(Material Item, int amount, double price, double sell, int data, String shopname, int stock){
        // Both branches build the same lore: the amount, buy and sell lines chosen by which price
        // is zero, a blank line, then the two click hints. Data 0 gives a plain stack, and any
        // other value becomes the stack's damage value.
        if(data == 0){
            ItemStack Items = new ItemStack(Item);
            ItemMeta Meta = Items.getItemMeta();
                desc.add(util.pc("ShopListings.Amount").replace("%amount%", String.valueOf(amount)));
            // A price of 0 marks the item as not buyable and a sell of 0 as not sellable. With
            // price 5.0, sell 0 and cname "Dollar", the lore shows the amount, a buy line for "5.0
            // Dollar" and the unable-to-sell line.
            if(price == 0){
                desc.add(util.pc("ShopListings.UnableBuy"));
                desc.add(util.pc("ShopListings.SellFor").replace("%amount%", String.valueOf(sell) + " " + cname));
            }
            if(sell == 0){
                desc.add(util.pc("ShopListings.BuyFor").replace("%amount%", String.valueOf(price) + " " + cname));
                desc.add(util.pc("ShopListings.UnableSell"));
            }
            if(sell != 0 && price != 0){
                desc.add(util.pc("ShopListings.BuyFor").replace("%amount%", String.valueOf(price) + " " + cname));
                desc.add(util.pc("ShopListings.SellFor").replace("%amount%", String.valueOf(sell) + " " + cname));
            }
            desc.add("");
            desc.add(util.pc("ShopListings.BuyInfoLeft"));
            desc.add(util.pc("ShopListings.BuyInfoRight"));
            Meta.setLore(desc);
            Items.setItemMeta(Meta);
            // shopname must already be a key in shops, as set up by setupInventory. The stack
            // always holds one item, since the listed amount lives only in the lore and in
            // CacheAmount.
            Inventory addto = shops.get(shopname);
            addto.addItem(Items);
            // desc is shared by every menu builder in this class, so it is cleared after each use;
            // otherwise the next item would inherit these lines.
            desc.clear();
        }else {
            ItemStack Item1 = new ItemStack(Item, 1, (short)data);
            ItemMeta Meta = Item1.getItemMeta();
            
             desc.add(util.pc("ShopListings.Amount").replace("%amount%", String.valueOf(amount)));
             if(sell != 0 && price != 0){
                 desc.add(util.pc("ShopListings.BuyFor").replace("%amount%", String.valueOf(price) + " " + cname));
                 desc.add(util.pc("ShopListings.SellFor").replace("%amount%", String.valueOf(sell) + " " + cname));
                }
            if(price == 0){
                desc.add(util.pc("ShopListings.UnableBuy"));
                desc.add(util.pc("ShopListings.SellFor").replace("%amount%", String.valueOf(sell) + " " + cname));
            }
            if(sell == 0){
                desc.add(util.pc("ShopListings.BuyFor").replace("%amount%", String.valueOf(price) + " " + cname));
                desc.add(util.pc("ShopListings.UnableSell"));
            }
            desc.add("");
            desc.add(util.pc("ShopListings.BuyInfoLeft"));
            desc.add(util.pc("ShopListings.BuyInfoRight"));
            Meta.setLore(desc);
            Item1.setItemMeta(Meta);
            Inventory addto = shops.get(shopname);
            addto.addItem(Item1);
            desc.clear();
        }
        
    }
    
    public void preSetup(){
        ConfigurationSection wareSection = getConfig().getConfigurationSection("list");
        for (String key : wareSection.getKeys(false)) {
            ConfigurationSection item = wareSection.getConfigurationSection(key);
            String name = item.getString("name");
            // Item shops and all other types fill their items by different paths, and then both
            // get the same return button in the inventory's last slot.
            if(item.getString("type").equals("ItemShop")){
                setupShop(name);
                Inventory addto = shops.get(name);
                // The last slot index is size minus one; with a 27-slot shop the paper goes into
                // slot 26.
                int size = addto.getSize() - 1;
                ItemStack Items = new ItemStack(Material.PAPER, 1);

                ItemMeta Meta = Items.getItemMeta();
                Meta.setDisplayName(util.pc("ShopSelection.Return"));
                desc.add(util.pc("ShopSelection.ReturnLore1"));
                desc.add(util.pc("ShopSelection.ReturnLore2"));
                Meta.setLore(desc);
                Items.setItemMeta(Meta);
                addto.setItem(size, Items);
                desc.clear();
            }else{
                setupPermissionShop(name);
                Inventory addto = shops.get(name);
                int size = addto.getSize() - 1;
                ItemStack Items = new ItemStack(Material.PAPER, 1);

                ItemMeta Meta = Items.getItemMeta();
                Meta.setDisplayName(util.pc("ShopSelection.Return"));
                desc.add(util.pc("ShopSelection.ReturnLore1"));
                desc.add(util.pc("ShopSelection.ReturnLore2"));
                Meta.setLore(desc);
                Items.setItemMeta(Meta);
                addto.setItem(size, Items);
                desc.clear();
            }
        }
    }
    
    /**
     * The display name is the stock key from the shop file, and the lore holds the price, the
     * description in red and one click hint.
     */
    public void PermAddItem(double price, String cmd, String info, String shopname){       
            ItemStack Items = new ItemStack(Material.PAPER, 1);
            ItemMeta Meta = Items.getItemMeta();
            Meta.setDisplayName(cmd);

            // No space is put between the price and cname here, so 10.0 and "Dollar" give
            // "10.0Dollar".
            desc.add(util.pc("ShopListings.BuyFor").replace("%amount%", String.valueOf(price) + cname));  
            desc.add(ChatColor.RED + info);
            desc.add(util.pc("ShopListings.BuyInfoLeft"));
            Meta.setLore(desc);
            Items.setItemMeta(Meta);
            Inventory addto = shops.get(shopname);
            addto.addItem(Items);
            desc.clear();
    }
    
    public void setupPermissionShop(String name){
        File shopfile = new File(home.getAbsolutePath() + File.separator + name +".yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(shopfile);
        // The shop file needs a stock section. Each key under it becomes one paper entry named
        // after the key, using its Price and Description.
        ConfigurationSection wareSection = cfg.getConfigurationSection("stock");
        for (String key : wareSection.getKeys(false)) {
            ConfigurationSection item = wareSection.getConfigurationSection(key);
            double Price = item.getDouble("Price");
            String Name = item.getName();
            String Desc = item.getString("Description");
            PermAddItem(Price, Name, Desc, name);
        }
        
    }
        
    /**
     * @param name is the config name of the shop, also used for shop title inside game.
     * 
     */
    
    public void setupShop(String name) {
        File shopfile = new File(home.getAbsolutePath() + File.separator + name +".yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(shopfile);
        ConfigurationSection wareSection = cfg.getConfigurationSection("stock");
        // Keys are numeric item IDs, with an optional data value after "-": "35-14" gives ID 35
        // and data 14. Both forms get "+" and the shop name appended, so the same ID in two shops
        // keeps separate entries.
        for (String key : wareSection.getKeys(false)) {
            ConfigurationSection item = wareSection.getConfigurationSection(key);
            int anzahl = item.getInt("Amount");
            double preis = item.getDouble("Price");
            double sell = item.getDouble("PriceSell");
            int stock = item.getInt("Stock");
            if(key.contains("-")){
                // Only the first two parts are used, and a part that is not a number throws
                // NumberFormatException.
                String parts[] = key.split("-");
                int id = Integer.parseInt(parts[0]);
                int data = Integer.parseInt(parts[1]);
                // An ID with no matching Material is logged and skipped, so it gets no menu entry
                // and no cache entries.
                Material mat = Material.getMaterial(id);
                if(mat!= null){
                    addItem(mat, anzahl, preis, sell, data, name, stock);
                    this.stock.put(key + "+" + name, item.getInt("Stock"));
                    CacheBuy.put(key + "+" + name, preis);
                    CacheSell.put(key + "+" + name, sell);
                    CacheAmount.put(key + "+" + name, anzahl);
                }else
                { log.info("The Used ID is not a vaule Item ID!"); 
                }
            }else {
                Material mat = Material.getMaterial(Integer.valueOf(key));
                if(mat != null){
                    addItem(mat, anzahl, preis, sell, 0, name, stock);
                    // Plain IDs are stored with "-0", so "35" in shop Blocks becomes "35-0+Blocks"
                    // and every key has the same "id-data+shop" shape.
                    this.stock.put(key+ "-0" + "+" + name, item.getInt("Stock"));
                    CacheBuy.put(key+ "-0"  + "+" + name, preis);
                    CacheSell.put(key + "-0" + "+" + name, sell);
                    CacheAmount.put(key + "-0" + "+" + name, anzahl);
                    }else { 
                        log.info("The Used ID is not a vaule Item ID!"); 
                    }
            }
                                                        
        }
    }
    
      
   //This is for the main gui with all shop listings    
    public void ShopList(){
        // config.yml is read from disk, not from getConfig(), so the icons follow the file as it
        // stands when this is called.
        File configlist = new File(home.getAbsolutePath() + File.separator + "config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(configlist);
        ConfigurationSection wareSection = cfg.getConfigurationSection("list");
            for (String key : wareSection.getKeys(false)) {
                ConfigurationSection item = wareSection.getConfigurationSection(key);
                String name = item.getString("name");
                // Codes written with "&" become colours, and %name% in the description is replaced
                // with the shop name.
                String description = ChatColor.translateAlternateColorCodes('&', item.getString("description")).replace("%name%", name);
                String type = item.getString("type");
                int id = item.getInt("IconID");
                ItemStack icon = new ItemStack(Material.getMaterial(id), 1);
                ItemMeta Meta = icon.getItemMeta();
                Meta.setDisplayName(name);
                desc.add(util.pc("ShopSelection.Line"));
                desc.add(ChatColor.AQUA + description);
                desc.add(util.pc("ShopSelection.Type").replace("%type%", type));
                Meta.setLore(desc);
                icon.setItemMeta(Meta);
                // Each icon goes into the first free slot of slist, so icons follow the order that
                // getKeys returns.
                slist.addItem(icon);
                desc.clear();
            }
    }
    
    /**
     * Appends one line, the time as "[yyyy-MM-dd HH:mm]" then a space and the message, to the
     * named file in the data folder, creating the folder and the file when they are missing.
     */
    public void logToFile(String message, String file){
        try
        {
            File dataFolder = getDataFolder();
            if(!dataFolder.exists()){
                dataFolder.mkdir();
            }
            File saveTo = new File(home.getAbsolutePath() + File.separator + file);
            if(!saveTo.exists()){
                saveTo.createNewFile();
            }    
            // true opens the file in append mode, so earlier lines are kept; closing pw also
            // closes fw and writes out the line.
            FileWriter fw = new FileWriter(saveTo, true);
            PrintWriter pw = new PrintWriter(fw);         
            Date dt = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = df.format(dt);     
            pw.println("["+time+"] " + message);
            pw.close();
        }
        catch (IOException e)
        {
        // On failure the trace is printed and the message is not written.
        e.printStackTrace();
        }
    }
    
}
