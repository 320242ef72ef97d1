// Stand-in for Bukkit's console sender: the server console, which holds every permission.
package org.bukkit.command;

import java.io.PrintStream;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
    private final PrintStream out;

    public ConsoleCommandSender(PrintStream out) {
        this.out = out;
    }

    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        out.println("[Console] " + ChatColor.stripColor(message));
    }

    public boolean hasPermission(String node) {
        return true;
    }
}
