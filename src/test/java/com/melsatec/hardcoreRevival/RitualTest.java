/*
 * Tests revival rituals at an item frame in the hall. A named totem in the frame starts a timed
 * ritual that can fail, be locked or complete. A universal totem instead opens the dead players'
 * list, then a confirm window, before its ritual. The direct RevivalUtils calls at the end check
 * the sounds, particles and messages those rituals use.
 */
package com.melsatec.hardcoreRevival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsatec.hardcoreRevival.util.RevivalUtils;

import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

/** Revival rituals at an item frame in the Revival Hall. */
class RitualTest extends ConsoleCase {

    /** Alice dead in prison, Bob in the hall with her totem, Carol (op) and frame #2 in the hall. */
    private void setUp() {
        // Alice dies once her protection has run out, and her gem drops at spawn where Bob picks
        // it up. Bob crafts it into her totem with the gem in hand. Op Carol hangs frame #2 in the
        // hall, and Bob moves next to it.
        run("join Alice", "join Bob", "join Carol", "op Carol", "tick 72000", "die Alice", "respawn Alice", "pickup Bob",
                "craft Bob " + TotemTest.TOTEMS_AROUND_HAND, "tp Carol revival_hall 40 6 0", "hang Carol 42 6 0",
                "tp Bob revival_hall 40 6 1");
    }

    @Test
    void aTotemInAFrameRevivesItsOwner() throws Exception {
        setUp();
        // Using the frame puts the totem in it and starts the ritual. After 5 ticks the frame
        // glows and red glass stands at 43 6 0.
        assertHas(run("use Bob #2", "tick 5", "look revival_hall"), "[Bob] §cRevival ritual has begun... Stand back!",
                "block 43 6 0: RED_STAINED_GLASS",
                "#2 ITEM_FRAME at revival_hall 42.0 6.0 0.0 glowing rotation NONE holding NAME_TAG x1 \"§a§lAlice's Revival Totem\"");
        // 135 ticks in all finish the ritual. Alice lands 5 blocks above the frame's block centre
        // with 30 minutes of protection. The glass turns white, the frame is emptied and her
        // deadplayers.csv row is gone.
        String done = run("tick 130", "look Alice", "look revival_hall");
        assertHas(done, "[Bob] sound ENTITY_EVOKER_PREPARE_SUMMON", "Alice is now at revival_hall 42.5 11.0 0.5",
                "[Alice] title: §aYou have been revived! | §7Welcome back!", "[Alice] §aYou received 30m 0s of New Born protection!",
                "[Bob] §aRitual complete! Alice has been revived.", "effect: SLOW_FALLING", "effect: GLOWING",
                "bar: §eNewBorn Protection:", "block 43 6 0: WHITE_STAINED_GLASS",
                "#2 ITEM_FRAME at revival_hall 42.0 6.0 0.0 rotation NONE holding nothing");
        assertLacks(read("deadplayers.csv"), "Alice");
    }

    @Test
    void noRitualForAnOfflineOwnerOrOutsideTheHall() {
        setUp();
        // With the owner offline, the interaction is cancelled and the frame stays empty.
        String offline = run("quit Alice", "use Bob #2", "tick 10", "look revival_hall");
        assertHas(offline, "[Bob] §cYou cannot start revival! The player §eAlice §cis offline.", "(cancelled)", "holding nothing");
        assertLacks(offline, "ritual");
        // A frame outside the hall, #3, refuses the totem.
        assertHas(run("tp Bob world 0 64 0", "hang Bob 2 64 2", "use Bob #3", "tick 10"),
                "[Bob] §cYou can only use revival totems inside the Revival Hall!");
    }

    @Test
    void ritualAbortsWhenTheTotemLeavesOrTheTargetGoesOffline() {
        setUp();
        // Carol's hit comes before any tick, and the totem drops as an item, failing the ritual.
        // The same hit after 5 ticks is refused in theFrameIsLockedDuringTheRitual.
        String removed = run("use Bob #2", "hit Carol #2", "tick 6", "look revival_hall");
        assertHas(removed, "[Bob] §cThe Revival Totem was removed! Ritual failed.", "rotation NONE holding nothing",
                "ITEM at revival_hall 42.0 6.0 0.0 NAME_TAG x1 \"§a§lAlice's Revival Totem\"");
        assertLacks(removed, "glowing", "block 43 6 0");

        // Alice quits 30 ticks into the ritual, so it fails and drops the totem. Carol's use
        // afterwards must not report the frame as locked.
        String offline = run("pickup Bob", "use Bob #2", "tick 30", "quit Alice", "tick 20", "look revival_hall", "use Carol #2");
        assertHas(offline, "[Bob] §cThe target player went offline! Ritual failed.",
                "ITEM at revival_hall 42.0 6.0 0.0 NAME_TAG x1 \"§a§lAlice's Revival Totem\"");
        assertLacks(offline, "glowing", "block 43 6 0", "locked");

        // Quitting before any tick gives the "aborted" message, and the ritual never begins.
        String early = run("join Alice", "pickup Bob", "use Bob #2", "quit Alice", "tick 5", "look revival_hall");
        assertHas(early, "[Bob] §cThe target player went offline! Ritual aborted.", "rotation NONE holding nothing");
        assertLacks(early, "glowing", "begun");
        // Once Alice is back, a full run of 135 ticks completes, with no lock left over from the
        // aborted ritual.
        String again = run("join Alice", "pickup Bob", "use Bob #2", "tick 135");
        assertHas(again, "[Bob] §aRitual complete! Alice has been revived.");
        assertLacks(again, "locked");
    }

    @Test
    void theFrameIsLockedDuringTheRitual() {
        setUp();
        // After 5 ticks, both a hit and a use on the frame are refused, and the totem stays in it.
        assertHas(run("use Bob #2", "tick 5", "hit Carol #2", "use Carol #2", "look revival_hall"),
                "[Carol] §cYou cannot disturb the revival ritual!", "[Carol] §cThe revival totem is locked during the ritual!",
                "holding NAME_TAG x1 \"§a§lAlice's Revival Totem\"");
    }

    /** Carol puts a Universal Revival Totem in the frame; Dave is dead and offline. */
    private String universalSetUp() {
        setUp();
        // Dave dies once his protection has run out and then quits, so the list holds an online
        // Alice and an offline Dave.
        run("join Dave", "tick 72000", "die Dave", "quit Dave", "say Carol /giveuniversalrevivaltotem Carol");
        return run("use Carol #2", "tick 5", "look Carol");
    }

    @Test
    void universalTotemRevivesAPlayerChosenFromTheList() {
        // The universal totem opens the list with each head's lore showing whether the player is
        // online.
        assertHas(universalSetUp(), "[Carol] §aSelect a player from the list to revive using the Universal Totem.",
                "open: ☠ Dead Players (1/1)", "slot 0: PLAYER_HEAD x1 \"§cAlice\" lore=[§a● Online",
                "slot 1: PLAYER_HEAD x1 \"§cDave\" lore=[§c● Offline");
        // An offline pick is refused and no confirm window opens.
        assertHas(run("click Carol 1"), "[Carol] §cThat player is not online! You can only revive online players.");
        // Picking Alice opens the confirm window: green wool in slot 11, her head in slot 13 and
        // red wool in slot 15.
        assertHas(run("click Carol 0", "look Carol"), "open: §2Confirm Revival", "slot 11: GREEN_WOOL", "slot 13: PLAYER_HEAD x1 \"§6Alice\"",
                "slot 15: RED_WOOL");
        String green = run("click Carol 11", "tick 130");
        assertHas(green, "[Carol] §aRevival ritual started for Alice", "[Carol] §aRitual complete! Alice has been revived.");
        String later = run("say Carol /deadplayerlist", "close Carol");
        // The session ends with the ritual, so opening and closing the list later must not report
        // a cancelled revival.
        assertLacks(later, "Revival cancelled");
    }

    @Test
    void redOrClosingCancelsAndDropsTheTotem() {
        universalSetUp();
        // Red wool cancels and drops the universal totem at the frame. Opening and closing the
        // list later must not drop it again.
        String red = run("click Carol 0", "click Carol 15", "look revival_hall", "say Carol /deadplayerlist", "close Carol");
        assertHas(red, "[Carol] §cRevival cancelled.", "ITEM at revival_hall 42.0 6.0 0.0 " + TotemTest.UNIVERSAL);
        assertLacks(red, "glowing", "Your universal revival totem has been dropped");
        // Closing the confirm window instead of clicking also cancels, and says the totem was
        // dropped.
        String closed = run("pickup Carol", "use Carol #2", "tick 5", "click Carol 0", "close Carol", "look revival_hall");
        assertHas(closed, "[Carol] §cRevival cancelled. Your universal revival totem has been dropped.", TotemTest.UNIVERSAL);
        assertLacks(closed, "glowing");
    }

    @Test
    void pageTurnsKeepTheUniversalSession() throws Exception {
        // With A00 to A44, Alice and Dave there are 47 names, so 2 pages; sorted, Alice is first
        // on page 2.
        StringBuilder csv = new StringBuilder("uuid,name,lastDeath\n");
        for (int i = 0; i < 45; i++) csv.append(UUID.randomUUID()).append(String.format(",A%02d,01/01/26 10:00%n", i));
        Files.writeString(data("deadplayers.csv").toPath(), csv);
        assertHas(universalSetUp(), "open: ☠ Dead Players (1/2)");
        // Turning pages forward, back and forward again keeps the universal session, so picking
        // Alice still starts the ritual.
        String turned = run("click Carol 53", "click Carol 45", "click Carol 53", "look Carol");
        assertLacks(turned, "Revival cancelled");
        assertHas(turned, "open: ☠ Dead Players (2/2)", "slot 0: PLAYER_HEAD x1 \"§cAlice\"");
        assertHas(run("click Carol 0", "click Carol 11"), "[Carol] §aRevival ritual started for Alice");
    }

    @Test
    void revivalUtilsPlaySoundsParticlesAndMessages() {
        run("join Alice", "join Bob");
        Location hall = new Location(Bukkit.getWorld("revival_hall"), 1, 2, 3);
        // Output is counted here because these calls print directly and not through run.
        int before = console.server.output.size();
        RevivalUtils.playStartSound(hall);
        RevivalUtils.playCancelSound(hall);
        RevivalUtils.playSuccessSound(hall);
        RevivalUtils.spawnSpiralParticles(hall, 1.5, 24);
        RevivalUtils.spawnSuccessParticles(hall);
        RevivalUtils.broadcastRevivalMessage(Bukkit.getPlayer("Alice"), Bukkit.getPlayer("Bob"));
        assertEquals(String.join("\n", "[revival_hall] sound BLOCK_BEACON_ACTIVATE", "[revival_hall] sound BLOCK_ANVIL_LAND",
                        "[revival_hall] sound ENTITY_PLAYER_LEVELUP", "[revival_hall] sound BLOCK_BEACON_DEACTIVATE",
                        "[Alice] §6⚡ Alice has revived §aBob §6from the dead!", "[Bob] §6⚡ Alice has revived §aBob §6from the dead!"),
                String.join("\n", console.server.output.subList(before, console.server.output.size())));
        // The spiral asked for 24 flames; the counts of END_ROD and FLASH come from
        // spawnSuccessParticles.
        assertHas(run("look revival_hall"), "particles: {SOUL_FIRE_FLAME=24, END_ROD=100, FLASH=3}");

        int after = console.server.output.size();
        // A location with no world is expected to produce no sound or particles.
        Location nowhere = new Location(null, 0, 0, 0);
        RevivalUtils.playStartSound(nowhere);
        RevivalUtils.spawnSpiralParticles(nowhere, 1, 5);
        RevivalUtils.spawnSuccessParticles(nowhere);
        assertEquals(after, console.server.output.size());
        // The timestamp has the same two-digit form as the 01/01/26 10:00 used in the CSV files.
        assertTrue(RevivalUtils.formatTimestamp().matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
    }
}
