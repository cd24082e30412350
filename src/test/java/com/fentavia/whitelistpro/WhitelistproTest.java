/*
 * Feeds scripted console lines to the stub Server and checks the colour-stripped text that players
 * and the log receive. The tests cover enable and disable logging, the info command, turning the
 * whitelist on and off, adding, listing, removing and resetting names, kicks on join with the
 * bypass node, and refusals without permission. Each call to play builds a new Server, which loads
 * the plug-in named in plugin.yml and runs the lines in order before disabling it.
 */
package com.fentavia.whitelistpro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

/** Drives the plug-in through the stand-in server, as players do, and reads what they are told. */
class WhitelistproTest {
    /**
     * Kick line as the stub Player.kickPlayer prints it, minus the leading name, so tests can
     * prepend whichever player they expect.
     */
    private static final String KICK = "was kicked: [Whitelist Pro] You are not in the whitelist on Whitelist Pro.";

    private static String play(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream autoflushes, and run ends by calling onDisable, so the turning-off log line
        // is already in bytes when it is read.
        new Server(new PrintStream(bytes, true, StandardCharsets.UTF_8))
                .run(new BufferedReader(new StringReader(String.join("\n", lines))));
        // Removes each section sign and the one character after it, the form ChatColor.toString
        // produces; for example "§aOn" becomes "On".
        return bytes.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    @Test
    void enablesShowsInfoAndDisables() throws Exception {
        String out = play("join Ann op", "Ann /wl", "Ann /wlon", "Ann /wl");
        assertTrue(out.startsWith("[INFO] WhitelistPro is now turning on.\n[INFO] WhitelistPro was created by sample_dev\n"));
        assertTrue(out.contains("[Ann] Whitelist Pro 1.0\n[Ann] Created by sample_dev\n[Ann] Commands are: /wl, /wlon,"));
        // (?s) lets .* span newlines, so this only checks that an Off status appears somewhere
        // before an On status.
        assertTrue(out.matches("(?s).*\\[Ann] Whitelist Stat: Off\n.*\\[Ann] Whitelist Stat: On\n.*"));
        assertTrue(out.endsWith("[INFO] WhitelistPro is now turning off.\n"));
    }

    @Test
    void turnsOnAndOffForEveryone() throws Exception {
        String out = play("join Ann op", "join Bob", "Ann /wlon", "Ann /wlon", "Ann /wloff", "Ann /wloff");
        // Bob, who is not an op, is expected to see the enable broadcast, directly followed by
        // Ann's second /wlon being refused.
        assertTrue(out.contains("[Bob] Whitelist is now enabled.\n[Ann] [Whitelist Pro] Whitelist is already enabled."));
        assertTrue(out.contains("[Bob] [Whitelist Pro] Whitelist is now disabled.\n[Ann] [Whitelist Pro] Whitelist is already disabled."));
    }

    @Test
    void addsListsRemovesAndResets() throws Exception {
        // The first /wladd comes before /wlon and should be refused; adding "bob" and then "Bob"
        // checks that the second is treated as a duplicate, while the list shows the name as first
        // typed.
        String out = play("join Ann op", "join Bob", "Ann /wladd Bob", "Ann /wlon", "Ann /wladd bob", "Ann /wladd Bob",
                "Ann /wladd", "Ann /wllist", "Ann /wlrem Bob", "Ann /wlrem Bob", "Ann /wlrem", "Ann /wladd Bob", "Ann /wlreset", "Ann /wllist");
        assertTrue(out.contains("[Ann] [Whitelist Pro] Whitelist is not enabled.\n"));
        assertTrue(out.contains("[Ann] [Whitelist Pro] Player was added to whitelist successfully.\n"
                + "[Ann] [Whitelist Pro] Player is already in the whitelist.\n"
                + "[Ann] [Whitelist Pro] Please follow this usage: /wladd <player>\n"
                + "[Ann] [Whitelist Pro] Players in whitelist:\n[Ann] [Whitelist Pro] -bob\n"
                + "[Ann] [Whitelist Pro] Player was removed from whitelist successfully.\n"
                + "[Ann] [Whitelist Pro] Player is not in the whitelist.\n"
                + "[Ann] [Whitelist Pro] Please follow this usage: /wlrem <player>\n"));
        // Ending at [INFO] shows the list printed after the reset is empty, because the next line
        // is the disable log.
        assertTrue(out.contains("reset successfully.\n[Ann] [Whitelist Pro] Players in whitelist:\n[INFO]"));
    }

    @Test
    void kicksUnlistedPlayersOnJoin() throws Exception {
        // With the whitelist off, even an unlisted player joins without a kick.
        assertFalse(play("join Ann op", "join Bob").contains(KICK));
        String out = play("join Ann op", "Ann /wlon", "Ann /wladd bob", "join Bob", "quit Bob", "join Bob",
                "join Cal", "join Dan whitelistpro.bypass", "Ann /wlbypass", "join Dan whitelistpro.bypass", "Ann /wlbypass",
                "join Dan whitelistpro.bypass");
        // Bob was added as "bob", so neither his first join nor his rejoin after quitting is
        // kicked.
        assertFalse(out.contains("Bob " + KICK));
        assertTrue(out.contains("Cal joined the game\nCal " + KICK));
        // Dan's bypass node lets him stay at first; the first /wlbypass turns bypass off, so his
        // next join is kicked, and the second turns it back on, so the last join is followed only
        // by the disable log.
        assertTrue(out.contains("Dan joined the game\n[Ann] [Whitelist Pro] Whitelist bypass is now disabled\n"
                + "Dan joined the game\nDan " + KICK + "\n[Ann] [Whitelist Pro] Whitelist bypass is now enabled.\n"
                + "Dan joined the game\n[INFO]"));
    }

    @Test
    void refusesEachCommandWithoutItsNode() throws Exception {
        // Bob joins with no op and no nodes, so all eight commands should be refused.
        String out = play("join Bob", "Bob /wl", "Bob /wlon", "Bob /wloff", "Bob /wladd Bob", "Bob /wlrem Bob",
                "Bob /wllist", "Bob /wlreset", "Bob /wlbypass");
        // The split uses limit -1 so a match at the very end still yields a trailing piece; eight
        // refusals give nine pieces, hence the minus one.
        assertEquals(8, out.split("\\[Bob] \\[Whitelist Pro] Sorry", -1).length - 1);
    }
}
