// Stand-in for Bukkit's Bukkit class, not the real API: static access to the one running stand-in Server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static List<Player> getOnlinePlayers() {
        return server.players.values().stream().filter(p -> p.online).toList();
    }

    public static Player getPlayer(String name) {
        // Exact name only. Bukkit's getPlayer also matches a name prefix.
        Player player = server.players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }
}
