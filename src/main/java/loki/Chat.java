/*
 * Censors chat words, acting as an event executor that treats each event as a player chat event. A
 * sender with the allow-all permission passes untouched; otherwise each listed word is masked
 * unless a per-word permission allows it.
 */
package loki;

import java.util.regex.Pattern;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.EventExecutor;

public class Chat implements EventExecutor
{

    private final Blocker plugin;


    public Chat(Blocker instance)
    {
        this.plugin = instance;
    }


    @Override
    public void execute(Listener listener, Event event) throws EventException
    {
        PlayerChatEvent e = (PlayerChatEvent) event;
        if (e.getPlayer().hasPermission("lokibloker.chat.allow.all"))
        {
            return;
        }
        String message = e.getMessage();
        for (String word : e.getMessage().split(" "))
        {
            // The list lookup lowercases the word, but the permission node keeps the typed case,
            // so "Bad" is checked against the allow.Bad node.
            if (plugin.chatWords.contains(word.toLowerCase()) && !e.getPlayer().hasPermission("lokibloker.chat.allow." + word))
            {
                // Replaces the word only where it stands whole between spaces.
                message = message.replaceAll("(?<=^| )" + Pattern.quote(word) + "(?= |$)", "***");
            }
        }
        e.setMessage(message);
    }

}
