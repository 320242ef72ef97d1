/*
 * Runs a Vault-backed chest-menu shop plugin, building its menus from config.yml and one YAML file
 * per shop. On enable it binds the economy and permission providers and registers the listeners.
 * It then builds an empty inventory for each entry under "list" and fills each from its shop file.
 * Last it builds the selection menu `slist`, which has one paper item per shop. Item stock lives
 * in memory in `stock`. It is written back to the shop files on disable and reload, and a
 * `StockTimerReset` task can refill it on a timer.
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

public class ShopSetup extends JavaPlugin {
	public static final Logger l = Logger
			.getLogger("Minecraft");
	public final Logger log = Logger.getLogger("Minecraft");
	public static Economy econ = null;
	public static Permission permission = null;
	public Inventory slist;
	public final ShopListener ShopL = new ShopListener(this);
	public final ShopSellListener ShopSellListener = new ShopSellListener(this);
	public final ShopBuyListener ShopBuyListener = new ShopBuyListener(this);
	public final PermissionShops PermShopL = new PermissionShops(this);
	public final ProtectShopVillagers ProtectShopVillagers = new ProtectShopVillagers(
			this);
	public String cname = "Coins";
	public File home;
	public static File msg;
	public static FileConfiguration m;
	public static File home1;

	/**
	 * Scratch lore list shared by every item builder; each one fills it, applies it, then clears
	 * it so no lines carry over into the next item.
	 */
	ArrayList<String> desc = new ArrayList<String>();

	/**
	 * Shop inventories keyed by the display name from config.yml; the setup methods and listeners
	 * look shops up by this name, so two entries with one name share one inventory.
	 */
	public HashMap<String, Inventory> shops = new HashMap<String, Inventory>();
	ArrayList<String> ItemShops = new ArrayList<String>();
	ArrayList<String> PermShops = new ArrayList<String>();
	/**
	 * Current stock per item, keyed as "id-data+shopname"; plain ids get "-0", so id "1" in shop
	 * "Blocks" is stored as "1-0+Blocks".
	 */
	public HashMap<String, Integer> stock = new HashMap<String, Integer>();

	public void onEnable() {

		// Economy is checked before permissions; if either is missing, the plugin disables itself
		// and returns before any listener, file or command is set up.
		if (!setupEconomy()) {
			getLogger()
					.warning(
							String.format(
									"[%s] - Could not load Shops, Vault not found or no Economy plugin installed.",
									getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		getLogger().info(
				"Shop is using " + econ.getName() + " as economy system");

		if (!setupPermissions()) {
			getLogger()
					.warning(
							String.format(
									"[%s] - Could not load Shops, Vault not found!",
									getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		getLogger().info(
				"Shop is using " + permission.getName()
						+ " as permission system");

		getServer().getPluginManager().registerEvents(ShopL, this);
		getServer().getPluginManager().registerEvents(PermShopL, this);
		getServer().getPluginManager().registerEvents(ShopBuyListener, this);
		getServer().getPluginManager().registerEvents(ShopSellListener, this);
		getServer().getPluginManager().registerEvents(ProtectShopVillagers,
				this);

		home = getDataFolder();
		home1 = getDataFolder();
		File configlist = new File(home.getAbsolutePath() + File.separator
				+ "config.yml");
		if (!home.exists()) {
			log.info("Plugin folder not found, creating...");
			home.mkdir();
			log.info("Folder Created!");
		}
		// The main config is only generated when absent; the shop and message configs are handed
		// to `ConfigurationUtil` on every start.
		if (!configlist.exists()) {
			log.warning("Config.yml not found, creating..");
			ConfigurationUtil.setupMainConfig();
		}

		ConfigurationUtil.setupItemShopConfig();
		ConfigurationUtil.setupPermissionConfig();
		ConfigurationUtil.setupMessages();
		// Exactly one of the two commands gets an executor, chosen by `main.useAlternateCommand`.
		if (getConfig().getBoolean("main.useAlternateCommand")) {
			getCommand("gshop").setExecutor(new Gshop(this));
		} else {
			getCommand("shop").setExecutor(new Shop(this));
		}

		// Replaces the "Coins" default with the economy's plural currency name, which every price
		// lore line appends.
		cname = econ.currencyNamePlural();

		// Slot count is read straight from config.yml on disk rather than from `getConfig()`.
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(configlist);
		int slots = cfg.getInt("main.slots");
		slist = Bukkit.createInventory(null, slots, "Shop");

		// Order matters: `setupInventory` must create the inventories before `preSetup` looks them
		// up by name and fills them.
		setupInventory();

		preSetup();

		ShopList();

		if (getConfig().getBoolean("main.enableStockRefill")) {
			StockTimerReset reset = new StockTimerReset(this);
			reset.onEnable();
			log.info("§cStock Auto Reset Enabled.");
		}
		// If Metrics throws `IOException` while starting, the exception is swallowed and the
		// plugin keeps running without metrics.
		if (getConfig().getBoolean("main.EnableMetrics"))
			try {
				Metrics metrics = new Metrics(this);
				metrics.start();
			} catch (IOException e) {
			}
	}
	public void onDisable(){
		// Persists in-memory stock counts so changes made since the last save reach the shop
		// files.
		savestock();
	}

	/**
	 * Splits each stock key back apart: "1-0+Blocks" becomes id "1" and shop "Blocks". The shop
	 * name is all that follows the first "+", so it may contain spaces or "+".
	 */
	public void savestock() {
		for (Map.Entry<String, Integer> instock : stock.entrySet()) {
			String shopitem = instock.getKey().replaceFirst("\\+", " ");
			
			String line[] = shopitem.split(" ", 2);
			String shopname = line[1];
			String id = line[0].replace("-0", "");
			
			File saveto = new File(home.getAbsolutePath() + File.separator
					+ shopname + ".yml");
			FileConfiguration conf = YamlConfiguration
					.loadConfiguration(saveto);
			// Only a Stock value that already exists in the file is overwritten; the file is still
			// saved once for every stock entry.
			if (conf.isSet("stock." + id + ".Stock")) {
				conf.set("stock." + id + ".Stock", instock.getValue());
			}
			try {
				conf.save(saveto);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void reloadShops() {
		reloadConfig();
		// Cancels the refill task before the stock map is rebuilt; it is restarted below if refill
		// is still enabled.
		Bukkit.getScheduler().cancelTask(StockTimerReset.taskId);

		// Stock must be saved before `stock.clear()`, or counts changed since the last save would
		// be lost when the files are reread.
		savestock();

		// Each old inventory is emptied before the map is dropped, so a player who still has a
		// menu open sees it empty.
		for (Map.Entry<String, Inventory> entry : shops.entrySet()) {
			entry.getValue().clear();
		}

		slist.clear();
		ItemShops.clear();
		stock.clear();
		PermShops.clear();
		shops.clear();

		// Rebuilds in the same order as `onEnable`: inventories, then their contents, then the
		// selection menu.
		setupInventory();
		preSetup();
		ShopList();
		if (this.getConfig().getBoolean("main.enableStockRefill")) {
			StockTimerReset reset = new StockTimerReset(this);
			reset.onEnable();
		}
		log.info("Reloaded Shops");
	}

	public void setupInventory() {
		ConfigurationSection wareSection = this.getConfig()
				.getConfigurationSection("list");
		// Creates one inventory per "list" entry, sized by `size` and titled by `name`. The type
		// sorts names into `ItemShops` or `PermShops`, and any other type lands in neither list.
		for (String key : wareSection.getKeys(false)) {
			ConfigurationSection item = wareSection
					.getConfigurationSection(key);
			String type = item.getString("type");
			Inventory tmp = Bukkit.createInventory(null, item.getInt("size"),
					item.getString("name"));
			shops.put(item.getString("name"), tmp);
			if (type.equals("ItemShop")) {
				ItemShops.add(item.getString("name"));
			}
			if (type.equals("PermissionShop")) {
				PermShops.add(item.getString("name"));
			}
		}
	}

	// Vault
	private boolean setupEconomy() {
		// Requires the Vault plugin itself and a registered Economy provider; `econ` is static, so
		// other classes read it without a plugin reference.
		if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer()
				.getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	/**
	 * Unlike the economy setup, this only asks the services manager for a Permission provider and
	 * does not check for the Vault plugin.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer()
				.getServicesManager().getRegistration(Permission.class);
		if (rsp == null) {
			return false;
		}
		permission = rsp.getProvider();
		return permission != null;
	}

	/**
	 * Builds one listing item and appends it to the named shop's first free slot, so listings
	 * follow the key order of the shop file. A zero price marks buying as unavailable and a zero
	 * sell price marks selling as unavailable. Data 0 makes a plain item; any other value is
	 * passed as the item's damage/data value.
	 */
	public void addItem(Material Item, int amount, double price, double sell,
			int data, String shopname, int stock) {
		if (data == 0) {

			ItemStack Items = new ItemStack(Item);
			ItemMeta Meta = Items.getItemMeta();

			desc.add(util.pc("ShopListings.Amount").replace("%amount%",
					String.valueOf(amount)));
			if (price == 0) {
				desc.add(util.pc("ShopListings.UnableBuy"));
				desc.add(util.pc("ShopListings.SellFor").replace("%amount%",
						String.valueOf(sell) + cname));
			}
			if (sell == 0) {
				desc.add(ChatColor.YELLOW + "Purchase for " + price + " " + cname);
				desc.add(util.pc("ShopListings.UnableSell"));
			}
			if (sell != 0 && price != 0) {
				desc.add(util.pc("ShopListings.BuyFor").replace("%amount%",
						String.valueOf(price) + cname));
				desc.add(util.pc("ShopListings.SellFor").replace("%amount%",
						String.valueOf(sell) + cname));
			}

			desc.add("");
			desc.add(ChatColor.GRAY + "<Left Click to Buy>");
			desc.add(ChatColor.GRAY + "<Right Click to Sell>");

			Meta.setLore(desc);
			Items.setItemMeta(Meta);
			Inventory addto = shops.get(shopname);
			addto.addItem(Items);
			desc.clear();
		} else {
			// A non-zero data value selects the variant, for example id 35 with data 14 is built
			// as `new ItemStack(WOOL, 1, (short) 14)`.
			ItemStack Item1 = new ItemStack(Item, 1, (short) data);
			ItemMeta Meta = Item1.getItemMeta();

			desc.add(util.pc("ShopListings.Amount").replace("%amount%",
					String.valueOf(amount)));
			if (sell != 0 && price != 0) {
				desc.add(util.pc("ShopListings.BuyFor").replace("%amount%",
						String.valueOf(price) + cname));
				desc.add(util.pc("ShopListings.SellFor").replace("%amount%",
						String.valueOf(sell) + cname));
			}

			if (price == 0) {
				desc.add(util.pc("ShopListings.UnableBuy"));
				desc.add(util.pc("ShopListings.SellFor").replace("%amount%",
						String.valueOf(sell) + cname));
			}
			if (sell == 0) {
				desc.add(util.pc("ShopListings.BuyFor").replace("%amount%",
						String.valueOf(price) + cname));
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

	/**
	 * Fills every shop from its own file, then puts a paper "return" item in the shop's last slot.
	 * For example, a size-27 shop gets it at slot 26, replacing whatever listing had landed there.
	 */
	public void preSetup() {
		ConfigurationSection wareSection = this.getConfig()
				.getConfigurationSection("list");
		for (String key : wareSection.getKeys(false)) {
			ConfigurationSection item = wareSection
					.getConfigurationSection(key);
			String name = item.getString("name");
			// Any type other than "ItemShop" is filled as a permission shop.
			if (item.getString("type").equals("ItemShop")) {
				setupShop(name);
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
			} else {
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
	 * Permission listings are paper items named by the entry's key, showing price, description and
	 * the left-click hint only.
	 */
	public void PermAddItem(double price, String cmd, String info,
			String shopname) {
		ItemStack Items = new ItemStack(Material.PAPER, 1);
		ItemMeta Meta = Items.getItemMeta();
		Meta.setDisplayName(cmd);
		desc.add(util.pc("ShopListings.BuyFor").replace("%amount%",
				String.valueOf(price) + cname));
		desc.add(ChatColor.RED + info);
		desc.add(util.pc("ShopListings.BuyInfoLeft"));
		Meta.setLore(desc);
		Items.setItemMeta(Meta);
		Inventory addto = shops.get(shopname);
		addto.addItem(Items);
		desc.clear();
	}

	/**
	 * Reads `<home>/<name>.yml`; each key under "stock" becomes one listing with its Price and
	 * Description.
	 */
	public void setupPermissionShop(String name) {
		File shopfile = new File(home.getAbsolutePath() + File.separator
				+ name + ".yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(shopfile);
		ConfigurationSection wareSection = cfg
				.getConfigurationSection("stock");
		for (String key : wareSection.getKeys(false)) {
			ConfigurationSection item = wareSection
					.getConfigurationSection(key);
			double Price = item.getDouble("Price");
			String Name = item.getName();
			String Desc = item.getString("Description");
			PermAddItem(Price, Name, Desc, name);
		}

	}

	/**
	 * Keys under "stock" are numeric item ids, either "id" or "id-data". Ids that `getMaterial`
	 * does not know are logged and skipped, and get no stock entry. A key part that is not a
	 * number makes `parseInt`/`valueOf` throw.
	 */
	public void setupShop(String name) {

		File shopfile = new File(home.getAbsolutePath() + File.separator
				+ name + ".yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(shopfile);
		ConfigurationSection wareSection = cfg
				.getConfigurationSection("stock");
		for (String key : wareSection.getKeys(false)) {
			ConfigurationSection item = wareSection
					.getConfigurationSection(key);
			int anzahl = item.getInt("Amount");
			double preis = item.getDouble("Price");
			double sell = item.getDouble("PriceSell");
			int stock = item.getInt("Stock");
			// "35-14" splits into id 35 and data 14, and the stock key keeps the form
			// "35-14+shop".
			if (key.contains("-")) {
				String parts[] = key.split("-");
				int id = Integer.parseInt(parts[0]);
				int data = Integer.parseInt(parts[1]);

				Material mat = Material.getMaterial(id);
				if (mat == null) {
					log.info("The Used ID is not a vaule Item ID!");
					continue;
				}

				addItem(mat, anzahl, preis, sell, data, name, stock);

				this.stock.put(key + "+" + name, item.getInt("Stock"));

			} else {
				Material mat = Material.getMaterial(Integer.valueOf(key));
				if (mat == null) {
					log.info("The Used ID is not a vaule Item ID!");
					continue;
				}
				addItem(mat, anzahl, preis, sell, 0, name, item.getInt("Stock"));
				// Plain ids get "-0" appended so all stock keys share the "id-data+shop" form that
				// `savestock` and the refill task split apart.
				this.stock.put(key + "-0" + "+" + name, item.getInt("Stock"));
			}
		}

	}

	/**
	 * Adds one paper entry per configured shop to the selection menu, named after the shop. Its
	 * lore shows the description, with & colour codes translated and %name% replaced, and the shop
	 * type.
	 */
	public void ShopList() {
		File configlist = new File(home.getAbsolutePath() + File.separator
				+ "config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(configlist);
		ConfigurationSection wareSection = cfg
				.getConfigurationSection("list");
		for (String key : wareSection.getKeys(false)) {
			ConfigurationSection item = wareSection
					.getConfigurationSection(key);
			String shopName = item.getString("name");
			String shopDesc = ChatColor.translateAlternateColorCodes('&',
					item.getString("description")).replace("%name%", shopName);
			String type = item.getString("type");
			
			ItemStack shopItem = new ItemStack(Material.PAPER, 1);
			ItemMeta Meta = shopItem.getItemMeta();
			Meta.setDisplayName(shopName);
			desc.add(util.pc("ShopSelection.Line"));
			desc.add(ChatColor.AQUA + shopDesc);
			desc.add(util.pc("ShopSelection.Type").replace("%type%", type));
			Meta.setLore(desc);
			shopItem.setItemMeta(Meta);
			slist.addItem(shopItem);
			desc.clear();
		}
	}

	/**
	 * Appends "[yyyy-MM-dd HH:mm] message" as a new line to the named file inside the plugin
	 * folder, creating the file first if needed; I/O errors are only printed.
	 */
	public void logToFile(String message, String file) {
		try {
			File dataFolder = getDataFolder();
			if (!dataFolder.exists()) {
				dataFolder.mkdir();
			}

			File saveTo = new File(home.getAbsolutePath() + File.separator
					+ file);
			if (!saveTo.exists()) {
				saveTo.createNewFile();
			}

			FileWriter fw = new FileWriter(saveTo, true);

			PrintWriter pw = new PrintWriter(fw);

			Date dt = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = df.format(dt);

			pw.println("[" + time + "] " + message);

			pw.close();

		} catch (IOException iox) {
			iox.printStackTrace();
		}
	}
}
