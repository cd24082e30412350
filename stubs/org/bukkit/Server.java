// Stand-in for a Bukkit server, not the real one: loads the plug-in that plugin.yml names and plays console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final PrintStream out;
    final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;

    public Server(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    /**
     * Returns the server itself, unlike Bukkit, whose getPluginManager returns a separate plugin
     * manager.
     */
    public Server getPluginManager() {
        return this;
    }

    /**
     * The owner argument is ignored here, unlike Bukkit, which ties each registered listener to
     * its plug-in.
     */
    public void registerEvents(Listener listener, JavaPlugin owner) {
        listeners.add(listener);
    }

    public void run(BufferedReader console) throws Exception {
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length >= 2 && words[0].equals("join")) {
                join(words);
            } else if (words.length == 2 && words[0].equals("quit") && Bukkit.getPlayer(words[1]) != null) {
                // Quitting only marks the player offline; unlike Bukkit, no quit event reaches
                // listeners.
                Bukkit.getPlayer(words[1]).online = false;
                out.println(words[1] + " left the game");
            } else if (words.length >= 2 && words[1].startsWith("/") && Bukkit.getPlayer(words[0]) != null) {
                Player player = Bukkit.getPlayer(words[0]);
                String label = words[1].substring(1).toLowerCase();
                if (commands.containsKey(label)) {
                    plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
                } else {
                    player.sendMessage("Unknown command: /" + label);
                }
            }
        }
        plugin.onDisable();
    }

    private void join(String[] words) throws ReflectiveOperationException {
        Player player = new Player(words[1], out);
        players.put(words[1].toLowerCase(), player);
        List<String> nodes = Arrays.asList(words).subList(2, words.length);
        player.op = nodes.contains("op");
        player.permissions = Set.copyOf(nodes);
        player.online = true;
        out.println(player + " joined the game");
        PlayerJoinEvent event = new PlayerJoinEvent(player);
        for (Listener listener : listeners) {
            // Only handlers taking exactly a PlayerJoinEvent are called, found by reflection on
            // every join; unlike Bukkit, event priority and cancellation play no part.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)
                        && Arrays.equals(method.getParameterTypes(), new Class<?>[] {PlayerJoinEvent.class})) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        new Server(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
    }
}
