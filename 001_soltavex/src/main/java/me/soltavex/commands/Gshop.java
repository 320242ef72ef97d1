/*
 * Handles the gshop command for players, branching on the argument count: none opens the shop
 * inventory held by the plugin, one runs reload or help, three runs spawn, create or remove, and
 * six runs add. The create, remove and add branches edit YAML shop files through Bukkit's
 * configuration API, save them, and then call the plugin's reloadShops. Before any file is
 * touched, shop names are checked against the plugin's shops map. Items are keyed under "stock."
 * plus the item id, with "-data" added only when the data value is not zero.
 */
package me.soltavex.commands;

import java.io.File;
import java.io.IOException;

import me.soltavex.inventory.ShopSetup;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class Gshop implements CommandExecutor {

	/**
	 * Shared plugin instance. The command reads its config, shops map, shop inventory, logger and
	 * shop folders through this field, so it must be set before any command runs.
	 */
	public ShopSetup plugin;

	public Gshop(ShopSetup instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// Only the label gshop, in any case, is handled; any other label skips every branch
			// and reaches the final return false.
			if (commandLabel.equalsIgnoreCase("gshop")) {

				// The argument counts are tested in separate if blocks. Any branch that does not
				// return falls through to the final return false, which makes Bukkit show the
				// command's usage text.
				if (args.length == 0) {
					// When main.enableCommand is false or missing, getBoolean yields false and the
					// player is told to use the item instead.
					if (plugin.getConfig().getBoolean("main.enableCommand")) {
						p.openInventory(plugin.slist);
					} else {
						p.sendMessage(ChatColor.RED
								+ "This command is disabled. Please use the Item to open the shop.");
					}
				}

				if (args.length == 1) {
					// Reload needs shop.reload. Without it, or with any word other than reload or
					// help, no message is sent and the method reaches the final return false.
					if ((args[0].equalsIgnoreCase("reload"))
							&& (sender.hasPermission("shop.reload"))) {
						plugin.reloadShops();
						sender.sendMessage(ChatColor.GREEN + "Shop reloaded!.");
						return true;
					} else if (args[0].equalsIgnoreCase("help")) {
						sender.sendMessage(ChatColor.GOLD + "===== ServerShop-GUI "
								+ "=====");
						sender.sendMessage(ChatColor.YELLOW + "/shop - "
								+ ChatColor.GREEN + "Open the shop menu");
						sender.sendMessage(ChatColor.YELLOW + "/shop reload - "
								+ ChatColor.GREEN
								+ " Reload all shopfiles from the configuration.");
						sender.sendMessage(ChatColor.YELLOW + "/shop add - "
								+ ChatColor.GREEN + "Add the item your §lCurrently§r"
								+ "§a holding to the shop");
						sender.sendMessage(ChatColor.LIGHT_PURPLE
								+ "Usage: /shop add {Shopname} {Amount} {Price} {PriceSell} {Stock}");
						sender.sendMessage(ChatColor.YELLOW + "/shop remove - "
								+ ChatColor.GREEN + "Removes a Item from a shop.");
						sender.sendMessage(ChatColor.LIGHT_PURPLE
								+ "Usage: /shop remove {Shopname} {ItemID}");
						sender.sendMessage(ChatColor.YELLOW + "/shop create - "
								+ ChatColor.GREEN + "Create a new shop category");
						sender.sendMessage(ChatColor.LIGHT_PURPLE
								+ "Usage: /shop create {Shopname} {Type}");
						sender.sendMessage(ChatColor.YELLOW + "/shop spawn - "
								+ ChatColor.GREEN + "Spawn a villager which is bound to a shop.");
						sender.sendMessage(ChatColor.LIGHT_PURPLE
								+ "Usage: /shop spawn {Shopname} {Villager Name}");

						return true;
					}

				}
				// Spawn command
				if (args.length == 3) {
					if (args[0].equalsIgnoreCase("spawn")) {
						// Without shop.spawn this block sends nothing. Because the else-if chain
						// below hangs on the spawn test, control then drops to the final return
						// false.
						if(sender.hasPermission("shop.spawn")) {
						String name = args[2];
						if (plugin.shops.containsKey(args[1])) {
							World world = p.getWorld();
							// The villager spawns at the player's position. It is age-locked as an
							// adult, kept when players move away, and barred from picking up
							// items. A shop Tools with name Bob gives the custom name green
							// "[Tools] " followed by yellow "Bob".
							Villager sh = (Villager) world.spawnEntity(
									p.getLocation(), EntityType.VILLAGER);
							sh.setAgeLock(true);
							sh.setAdult();
							sh.setRemoveWhenFarAway(false);
							sh.setCanPickupItems(false);
							sh.setCustomName(ChatColor.GREEN + "[" + args[1] + "] "
									+ ChatColor.YELLOW + name);
							p.sendMessage(ChatColor.YELLOW + "VillagerShop spawned.");
							return true;
						} else {
							p.sendMessage("There is no shop with the name " + args[1]);
							return false;
						}
					}
					}
					// Create command
					else if (args[0].equalsIgnoreCase("create")) {
						if(sender.hasPermission("shop.create")) {
						String type = args[2];
						// The name is checked against the loaded shops map here and against the
						// file on disk below, so a file that exists but was never loaded still
						// blocks creation.
						if (plugin.shops.containsKey(args[1])) {
							p.sendMessage("There is already a shop with this name - "
									+ args[1]);
							return false;
						}
						// The new file goes in ShopSetup.home1, while remove and add open shop
						// files from plugin.home.
						File newshop = new File(ShopSetup.home1.getAbsolutePath()
								+ File.separator + args[1] + ".yml");
						// ItemShop is the only type accepted, matched without regard to case.
						if (type.equalsIgnoreCase("itemshop")) {
							if (newshop.exists()) {
								p.sendMessage(ChatColor.RED + "There is already a"
										+ " " + args[1] + ".yml in your shopfolder.");
								return false;
							}
							plugin.l.warning("Creating new shopfile...");
							try {
								// The new file gets one entry, stock.1, with the values below. It
								// can later be deleted like any other item with the remove
								// subcommand and id 1.
								newshop.createNewFile();
								FileConfiguration cfg = YamlConfiguration
										.loadConfiguration(newshop);
								cfg.set("stock.1.Price", 999.5);
								cfg.set("stock.1.PriceSell", 0);
								cfg.set("stock.1.Amount", -1);
								cfg.set("stock.1.Stock", -1);
								cfg.set("stock.1.DefaultStock", -1);
								cfg.save(newshop);
								plugin.l.info("ItemShop.yml created");
							} catch (IOException ex) {
								plugin.l.warning("Could not create ItemShop.yml!");
								plugin.l.warning(ex.getMessage());
								p.sendMessage("Failed to create a new shop. Check console for errors and report it on bukkit.");
								return false;
							}
							sender.sendMessage(ChatColor.GREEN + "" + args[1]
									+ ".yml created.");
							// Besides its own file, the shop gets an entry in the list section of
							// config.yml in the same folder.
							File configlist = new File(ShopSetup.home1.getAbsolutePath()
									+ File.separator + "config.yml");
							FileConfiguration cfg = YamlConfiguration
									.loadConfiguration(configlist);
							// The new list index is the current entry count plus one. With three
							// entries the new one goes under "list.4", or the next free key when
							// that one is taken. This assumes config.yml has a "list" section.
							int c = cfg.getConfigurationSection("list").getKeys(
									false).size();
							c += 1;
							while (cfg.contains("list." + c)) {
								c++;
							}
							try {
								cfg.set("list." + c + ".size", 27);
								cfg.set("list." + c + ".name", args[1]);
								cfg.set("list." + c + ".IconID", 339);
								cfg.set("list." + c + ".description",
										"Open Shop - %name%");
								cfg.set("list." + c + ".type", "ItemShop");
								// If this save fails, the shop file written above stays on disk,
								// so a later create with the same name is refused by the exists
								// check.
								cfg.save(configlist);
							} catch (IOException ex) {
								plugin.l.warning("Unable to save the config list. Check your console for errors.");
								plugin.l.warning(ex.getMessage());
								p.sendMessage("Failed to create a new shop. Check console for errors and report it on bukkit.");
								return false;
							}
							p.sendMessage(ChatColor.GREEN + "Shop created.");
							plugin.reloadShops();
						} else {
							p.sendMessage(ChatColor.RED + "Wrong shoptype. Possible types: ItemShop");
							return false;
						}
					} else {
						p.sendMessage(ChatColor.RED + "You dont have permissions to perform this command.");
					}
					}
					// Remove command
					else if (args[0].equalsIgnoreCase("remove")) {
						if(sender.hasPermission("shop.remove")) {
						String ci = args[2]; // Current Item
						// Normalizes the id so that 5 and 5-0 both target stock.5, the same key
						// add uses for items with data value 0. An id like 35-14 is left as is and
						// targets stock.35-14.
						if (!ci.contains("-")) {
							ci = ci + "-0";
						}
						String sn = args[1]; // Shopname.
						if (!plugin.shops.containsKey(args[1])) {
							p.sendMessage(ChatColor.RED + "There is no shop by this name :(");
							return false;
						}
						File shopfile = new File(plugin.home.getAbsolutePath()
								+ File.separator + sn + ".yml");
						FileConfiguration cfg = YamlConfiguration
								.loadConfiguration(shopfile);
						if (ci.endsWith("-0")) {
							String i = ci.replace("-0", ""); // i = Item.
							if (cfg.contains("stock." + i)) {
								// Setting the path to null deletes the whole item section in
								// memory. The deletion reaches disk only through the save below.
								cfg.set("stock." + i, null);
								try {
									cfg.save(shopfile);
								} catch (IOException e) {
									e.printStackTrace();
									p.sendMessage(ChatColor.RED + "Could not save " + sn
											+ ".yml. Check console for errors.");
									return false;
								}
								p.sendMessage(ChatColor.GREEN
										+ "Removed item sucessfully");
								// The reload runs only after a successful save, so the plugin
								// re-reads the file with the item already gone.
								plugin.reloadShops();
								return true;
							} else {
								p.sendMessage(ChatColor.RED
										+ "This Item is not in the shop.");
								return false;
							}
						} else {
							// If the item contains a "-" into the config
							if (cfg.contains("stock." + ci)) {
								cfg.set("stock." + ci, null);
								try {
									cfg.save(shopfile);
								} catch (IOException e) {
									e.printStackTrace();
									p.sendMessage(ChatColor.RED + "Could not save " + sn
											+ ".yml. Check console for errors.");
									return false;
								}
								p.sendMessage(ChatColor.GREEN
										+ "Removed item sucessfully");
								plugin.reloadShops();
								return true;
							} else {
								p.sendMessage(ChatColor.RED
										+ "This Item is not in the shop.");
								return false;
							}
						}
					} else {
						p.sendMessage(ChatColor.RED + "Not enough permissions to perform this command.");
						return false;
					}
					} else {
						// Wrong commands and not specified help command
						p.sendMessage(ChatColor.YELLOW + "Wrong command usage. "
								+ "Use /shop help to get a list of possible commands.");
					}
				}

				// Add commands.
				if (args.length == 6) {
					if (args[0].equalsIgnoreCase("add")) {
						if(sender.hasPermission("shop.add")) {
						// Hand is the numeric type id of the held item and is 0 when the hand is
						// empty; data is its data byte. An item with id 35 and data 14 gives ci
						// 35-14, and one with id 1 and data 0 gives 1-0.
						int Hand = p.getItemInHand().getTypeId();
						@SuppressWarnings("deprecation")
						ItemStack Item = p.getItemInHand();
						@SuppressWarnings("deprecation")
						int data = Item.getData().getData();
						String ci = Hand + "-" + data; // Current Item
						String sn = args[1]; // Shopname.
						// This check runs before the number parsing, so an unknown shop is
						// reported even when the numbers are also malformed.
						if (!plugin.shops.containsKey(sn)) {
							p.sendMessage(ChatColor.RED + "There is no shop by this name :(");
							return false;
						}
						File shopfile = new File(plugin.home.getAbsolutePath()
								+ File.separator + sn + ".yml");
						FileConfiguration cfg = YamlConfiguration
								.loadConfiguration(shopfile);
						// The four numbers are parsed here only to validate them, before anything
						// is written. A bad value shows the usage line and leaves the file
						// untouched. They are parsed again below when stored.
						try {
							Integer.parseInt(args[2]);
							Double.parseDouble(args[3]);
							Double.parseDouble(args[4]);
							Integer.parseInt(args[5]);
						} catch (NumberFormatException e) {
							p.sendMessage(ChatColor.LIGHT_PURPLE
									+ "Usage: /shop add {Shopname} {Amount} {Price} {PriceSell} {Stock}");
							return false;
						}
						// An empty hand gives id 0. The player is told, nothing is saved, and the
						// method ends at the final return false.
						if (Hand == 0) {
							p.sendMessage(ChatColor.YELLOW
									+ "You forgot to select an Item");
						} else if (ci.endsWith("-0")) {
							// Data value 0 is stored under the bare id, so 1-0 becomes stock.1,
							// the same key remove derives from 1 or 1-0.
							String i = ci.replace("-0", "");
							// An existing key is never overwritten. To change an item's values, it
							// has to be removed and added again.
							if (!cfg.contains("stock." + i)) {
								cfg.set("stock." + i + ".Amount",
										Integer.parseInt(args[2]));
								cfg.set("stock." + i + ".Price",
										Double.parseDouble(args[3]));
								cfg.set("stock." + i + ".PriceSell",
										Double.parseDouble(args[4]));
								cfg.set("stock." + i + ".Stock",
										Integer.parseInt(args[5]));
								// DefaultStock starts equal to Stock; both come from the fifth
								// argument.
								cfg.set("stock." + i + ".DefaultStock",
										Integer.parseInt(args[5]));
								try {
									cfg.save(shopfile);
								} catch (IOException e) {
									e.printStackTrace();
									p.sendMessage(ChatColor.RED + "Could not save " + sn
											+ ".yml. Check console for errors.");
									return false;
								}
								p.sendMessage(ChatColor.GREEN + "New Shop Item:");
								p.sendMessage(ChatColor.GREEN + "ID: " + Hand);
								p.sendMessage(ChatColor.GREEN + "Price: "
										+ args[3]);
								p.sendMessage(ChatColor.GREEN + "Amount: "
										+ args[2]);
								plugin.reloadShops();
								return true;
							} else {
								// If the Item is already in the Shop
								p.sendMessage(ChatColor.RED
										+ "This Item is already in the Shop.");
								return false;
							}

						} else {
							// Items with a data value are stored as "id-data"
							if (!cfg.contains("stock." + ci)) {
								cfg.set("stock." + ci + ".Amount",
										Integer.parseInt(args[2]));
								cfg.set("stock." + ci + ".Price",
										Double.parseDouble(args[3]));
								cfg.set("stock." + ci + ".PriceSell",
										Double.parseDouble(args[4]));
								cfg.set("stock." + ci + ".Stock",
										Integer.parseInt(args[5]));
								cfg.set("stock." + ci + ".DefaultStock",
										Integer.parseInt(args[5]));
								try {
									cfg.save(shopfile);
								} catch (IOException e) {
									e.printStackTrace();
									p.sendMessage(ChatColor.RED + "Could not save " + sn
											+ ".yml. Check console for errors.");
									return false;
								}
								p.sendMessage(ChatColor.GREEN + "New Shop Item:");
								// The player sees the id as id:data, while the key in the file
								// uses id-data.
								p.sendMessage(ChatColor.GREEN + "ID: " + Hand
										+ ":" + data);
								p.sendMessage(ChatColor.GREEN + "Price: "
										+ args[3]);
								p.sendMessage(ChatColor.GREEN + "Amount: "
										+ args[2]);
								plugin.reloadShops();
								return true;
							} else {
								// If the Item is already in the Shop
								p.sendMessage(ChatColor.RED
										+ "This Item is already in the Shop.");
								return false;
							}
						}
					} else {
						p.sendMessage(ChatColor.RED + "Not enough permissions to perform this command.");
						return false;
					}
					}else {
						// Any six-argument command other than add lands here.
						p.sendMessage(ChatColor.YELLOW
								+ "Wrong command usage. Use /shop help "
								+ "to get a list of possible commands.");
					}
				}
			}
		}  else {
			// Console and other non-player senders only get a log line, because the whole handler
			// sits inside the Player check.
			plugin.getLogger().info("You cannot execute this command from the Console.");
		}
		return false;
	}
}
