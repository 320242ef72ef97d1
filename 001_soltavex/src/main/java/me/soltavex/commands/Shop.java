package me.soltavex.commands;

import me.soltavex.inventory.ShopSetup;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * The executor of /shop: Gshop's sub-commands, handed on under the label Gshop answers.
 */
public class Shop extends Gshop {

	public Shop(ShopSetup instance) {
		super(instance);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		return super.onCommand(sender, cmd, "gshop", args);
	}
}
