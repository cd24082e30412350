// Stand-in for Bukkit's Player, not the real API: a player of the stand-in Server, who prints what reaches them.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    public boolean online, op;
    public Set<String> permissions = Set.of();

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        // An op passes any node here. In Bukkit, not nodes defaulting to false.
        return op || permissions.contains(node);
    }

    public void kickPlayer(String reason) {
        out.println(name + " was kicked: " + reason);
        online = false;
    }

    @Override
    public String toString() {
        return name;
    }
}
