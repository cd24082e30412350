/*
 * Keeps an in-memory whitelist of lowercase player names and enforces it when players join. Slash
 * commands, each gated by its own permission node, switch the whitelist on or off, add, remove,
 * list or clear names, and toggle whether a bypass permission is honoured. The command handler and
 * the join listener share three fields: the on/off flag, the bypass flag and the name list. Adding
 * a name needs the whitelist on, while removing, listing and clearing work in either state.
 */
package com.fentavia.whitelistpro;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Whitelistpro extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getLogger().info("WhitelistPro is now turning on.");
        getLogger().info("WhitelistPro was created by sample_dev");
        // Registering this object as its own listener is what makes onJoin receive join events;
        // without it the list is never enforced.
        getServer().getPluginManager().registerEvents(this,this);
    }

    @Override
    public void onDisable() {
        getLogger().info("WhitelistPro is now turning off.");
    }

    /**
     * Starts false on every enable, so the whitelist is off until someone runs /wlon.
     */
    public boolean isWhitelistOn = false;
    /**
     * Starts true, so players holding the bypass permission get in by default.
     */
    public boolean isBypassOn = true;
    /**
     * Holds names lowercased by the callers, and addToWhitelist keeps each name at most once, so a
     * single remove clears a name fully.
     */
    public ArrayList<String> allowedplayers = new ArrayList<String>();


    //Functions
    public boolean getWhitelistStat(){
        if(isWhitelistOn){
            return true;
        }else{
            return false;
        }

        //returns the state of whitelist, ON or OFF.
    }

    /**
     * Returns false and changes nothing when the exact string is already present; callers pass it
     * lowercased so case variants collapse to one entry.
     */
    public boolean addToWhitelist(String player){
        if(allowedplayers.contains(player)){
            return false;
        }else{
            allowedplayers.add(player);
        }
        return true;
        //This function adds an associated value to player as allowed to join the server.
        //When player wants to join, server checks if player is allowed.
    }

    /**
     * Returns false when the name is absent, which the /wlrem handler turns into its "not in the
     * whitelist" reply.
     */
    public boolean removeFromWhitelist(String player){
        if(allowedplayers.contains(player)){
            allowedplayers.remove(player);
            return true;
        }else{
            return false;
        }
        //This function removes the associated value of player, thus making them unallowed to join the server.
    }






    //Commands
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){

        /*
        !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!

        FOR OP juuust a heads up:

        Permissions are not assigned in the code. Make sure you add permissions to your servers permissions list!

        !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
         */



        //Information
        if(command.getName().equalsIgnoreCase("wl")){
            if(sender.hasPermission("whitelistpro.info")){
                sender.sendMessage(ChatColor.BOLD.toString() + ChatColor.BLUE + "Whitelist Pro 1.0");
                sender.sendMessage(ChatColor.YELLOW + "Created by sample_dev");
                sender.sendMessage(ChatColor.YELLOW + "Commands are: /wl, /wlon, /wloff, /wladd, /wlrem, /wllist, /wlreset, and /wlbypass");
                // Reports the on/off flag only; the bypass flag is not shown here.
                if(getWhitelistStat()){
                    sender.sendMessage(ChatColor.YELLOW + "Whitelist Stat: On");
                }else{
                    sender.sendMessage(ChatColor.YELLOW + "Whitelist Stat: Off");
                }
            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry you can't do that.");
            }

        }


        //ENABLE WHITELIST
        if(command.getName().equalsIgnoreCase("wlon")){
            if(sender.hasPermission("whitelistpro.on")){
                // Turning on an already enabled whitelist only answers the sender and broadcasts
                // nothing.
                if(!getWhitelistStat()){
                    isWhitelistOn = true;
                    // The announcement goes to every online player, not just the sender.
                    for(Player all: Bukkit.getOnlinePlayers()){
                        all.sendMessage(ChatColor.BOLD.toString() + ChatColor.ITALIC + ChatColor.YELLOW + "Whitelist is now enabled.");
                    }
                }else{
                    sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Whitelist is already enabled.");
                }
            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry but you can't do that.");
            }

        }


        //DISABLE WHITELIST
        if(command.getName().equalsIgnoreCase("wloff")){
            if(sender.hasPermission("whitelistpro.off")){
                if(getWhitelistStat()){
                    isWhitelistOn = false;
                    for(Player all: Bukkit.getOnlinePlayers()){
                        all.sendMessage(ChatColor.BOLD.toString() + ChatColor.ITALIC + ChatColor.YELLOW + "[Whitelist Pro] Whitelist is now disabled.");
                    }
                }else{
                    sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Whitelist is already disabled.");
                }
            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry but you can't do that.");
            }

        }


        //ADD TO WHITELIST
        if(command.getName().equalsIgnoreCase("wladd")){
            if(sender.hasPermission("whitelistpro.add")){
                if(args.length == 1) {
                    // Lowercasing here matches the lookup in onJoin: "/wladd Steve" stores
                    // "steve", and a player who joins as "STEVE" is checked as "steve" and found.
                    String target = args[0].toLowerCase();
                    // New names are refused while the whitelist is off, but /wlrem below has no
                    // such check and removes in either state.
                    if (getWhitelistStat()) {
                        if (addToWhitelist(target)) {
                            sender.sendMessage(ChatColor.GREEN + "[Whitelist Pro] Player was added to whitelist successfully.");
                        } else {
                            sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Player is already in the whitelist.");
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Whitelist is not enabled.");
                    }
                }else{
                    sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Please follow this usage: /wladd <player>");
                }

            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry but you can't do that.");
            }

        }


        //REMOVE FROM WHITELIST
        if(command.getName().equalsIgnoreCase("wlrem")){
            if(sender.hasPermission("whitelistpro.remove")){
                if(args.length == 1){
                    String target = args[0].toLowerCase();
                    if(removeFromWhitelist(target)){
                        sender.sendMessage(ChatColor.GREEN + "[Whitelist Pro] Player was removed from whitelist successfully.");
                    }else{
                        sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Player is not in the whitelist.");
                    }
                }else{
                    sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Please follow this usage: /wlrem <player>");
                }
            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry you can't do this.");
            }

        }


        //LIST PLAYERS IN WHITELIST
        if(command.getName().equalsIgnoreCase("wllist")){
            if(sender.hasPermission("whitelistpro.list")){
                sender.sendMessage(ChatColor.YELLOW + "[Whitelist Pro] Players in whitelist:");
                // With an empty list only the header line is sent.
                for(String all: allowedplayers){
                    sender.sendMessage(ChatColor.AQUA + "[Whitelist Pro] -" + all);
                }
            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry you can't do this");
            }

        }


        //RESET WHITELIST
        if(command.getName().equalsIgnoreCase("wlreset")){
            if(sender.hasPermission("whitelistpro.reset")){
                // Clearing leaves isWhitelistOn alone, so an enabled whitelist with an empty list
                // lets in only bypass holders, or nobody if bypass is off.
                allowedplayers.clear();
                sender.sendMessage(ChatColor.GREEN + "[Whitelist Pro] Whitelist was reset successfully.");
            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry you can't do that.");
            }

        }


        //WHITELIST BYPASS (toggles whether the bypass permission is honoured on join)
        if(command.getName().equalsIgnoreCase("wlbypass")){
            if(sender.hasPermission("whitelistpro.managebypass")){
                // Each call flips the flag, so two runs in a row return it to where it was.
                if(isBypassOn == false){
                    isBypassOn = true;
                    sender.sendMessage(ChatColor.GREEN + "[Whitelist Pro] Whitelist bypass is now enabled.");
                }else{
                    isBypassOn = false;
                    sender.sendMessage(ChatColor.GREEN + "[Whitelist Pro] Whitelist bypass is now disabled");
                }
            }else{
                sender.sendMessage(ChatColor.RED + "[Whitelist Pro] Sorry but you can't do that.");
            }

        }

        // Always returning true tells Bukkit every command was handled, so it never prints a usage
        // message, even when no name matched or the sender lacked permission.
        return true;
    }

    //EVENTS CHECKER
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player target = e.getPlayer();

        // Nothing is checked while the whitelist is off, so everyone stays on the server.
        if(getWhitelistStat()) {
            if (isBypassOn) {


                // With bypass on, either the permission or a listed lowercase name lets the player
                // stay; anyone else is kicked right after joining.
                if (target.hasPermission("whitelistpro.bypass") || allowedplayers.contains(target.getName().toLowerCase())) {

                } else {
                    target.kickPlayer("[Whitelist Pro] You are not in the whitelist on Whitelist Pro.");
                }
            } else if (allowedplayers.contains(target.getName().toLowerCase())) {

            } else {
                target.kickPlayer("[Whitelist Pro] You are not in the whitelist on Whitelist Pro.");
            }
        }
    }

}
