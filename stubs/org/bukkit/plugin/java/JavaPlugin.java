// Stand-in for Bukkit's JavaPlugin, not the real API: what the plug-in calls of its host.
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin {
    private final Logger logger = new Logger(getClass().getName(), null) {
        @Override
        public void log(LogRecord record) {
            // Prints level and message straight to the server output, without the plug-in name
            // prefix Bukkit's plug-in logger adds.
            getServer().out.println("[" + record.getLevel() + "] " + record.getMessage());
        }
    };

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }
}
