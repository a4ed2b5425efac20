/*
 * Tests death handling by scripting players on the console. It covers gem drops and jailing,
 * respawn in prison, the rows kept in deadplayers.csv, and the paged, searchable dead players'
 * list. The list tests write deadplayers.csv by hand before a player opens the list, and then
 * expect exactly the valid rows from that file.
 */
package com.melsatec.hardcoreRevival;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Death, prison respawn and the dead players' list. */
class DeathTest extends ConsoleCase {

    @Test
    void deathDropsTheGemAndJailsUnlessProtectedInPrisonOrArena() throws Exception {
        // 72000 ticks at 20 a second is 3600 seconds, the newborn protection both players got on
        // joining, so their deaths are no longer forgiven.
        run("join Alice", "join Bob", "tick 72000");
        // Alice dies twice, yet the next assertion expects the header plus one row, so a repeated
        // death must not add a second row.
        String death = run("die Alice", "die Alice", "look world");
        assertHas(death, "[Alice] §cYou have died and been sent to the prison! wait until someone revives you.",
                "ITEM at world 0.5 64.0 0.5 invulnerable never-despawns NAME_TAG x1 \"§aAlice's Revival Gem\" "
                        + "lore=[§7Contains the soul of:, §eAlice] data={hardcorerevival:revival_owner=" + ALICE_UUID
                        + ", hardcorerevival:revival_owner_name=Alice, hardcorerevival:object_type=Tag} floats=[1.0]");
        assertEquals(2, read("deadplayers.csv").lines().count(), "one row a player");
        assertHas(read("deadplayers.csv"), ALICE_UUID + ",Alice,");

        // A death inside the prison is expected to give only the trapped message. That message is
        // bold red rather than the jail message.
        assertHas(run("tp Alice prison 3 1 3", "die Alice"),
                "[Alice] §c§lYou are trapped in the prison dimension! Only a revival can set you free.");
        // In the arena a death is expected to give no red message, drop no gem item and leave no
        // row for Bob.
        assertLacks(run("tp Bob arena 0 1 0", "die Bob", "look arena"), "[Bob] §c", "ITEM");
        assertLacks(read("deadplayers.csv"), "Bob");

        // Carol joins without any ticks passing, so her hour of protection is intact. Her death is
        // forgiven and drops no gem.
        String saved = run("join Carol", "die Carol");
        assertHas(saved, "[Carol] §d§lYour New Born protection saved you! No jail time.");
        assertLacks(saved, "ITEM");
    }

    @Test
    void theDeadRespawnInPrison() {
        run("join Alice", "join Bob", "tick 72000", "die Alice");
        assertHas(run("respawn Alice", "respawn Bob"), "[Alice] §c💀 You have been sent to the prison upon death.",
                "Alice respawned at prison 0.5 1.0 0.5", "Bob respawned at world 0.5 64.0 0.5");
    }

    @Test
    void deathsWhileARevivalRemovesARowAreAllKept() throws Exception {
        DeadPlayerManager dead = HardcoreRevival.getInstance().getDeadPlayerManager();
        for (int i = 0; i < 200; i++) dead.addDeadPlayer(UUID.randomUUID(), "P" + i, LocalDateTime.now());
        // The revival's removal runs on the server thread while the deaths are written on the async one.
        for (int i = 0; i < 200; i++) dead.remove(UUID.randomUUID());
        // There are 200 added rows plus the header, so a count of 201 shows that none of the
        // deaths was lost to the removals running alongside them.
        run("tick 1");
        assertEquals(201, read("deadplayers.csv").lines().count());
    }

    /** 47 dead players named P46 down to P00 in the file, with rows the list skips. */
    private void writeDeadPlayers() throws Exception {
        StringBuilder csv = new StringBuilder("uuid,name,lastDeath\n");
        for (int i = 46; i >= 0; i--) csv.append(UUID.randomUUID()).append(String.format(",P%02d,01/01/26 10:00%n", i));
        // Zed's first field is not a UUID, Short's row has no death time, and a blank line
        // follows. The list test expects all three to be left out.
        csv.append("no-uuid,Zed,01/01/26 10:00\n").append(UUID.randomUUID()).append(",Short\n\n");
        Files.writeString(data("deadplayers.csv").toPath(), csv);
    }

    @Test
    void listShowsHeadsSortedByNameFortyFiveAPage() throws Exception {
        // 47 names at 45 heads a page give 2 pages. Page 1 holds P00 to P44 in slots 0 to 44,
        // sorted even though the file lists them from P46 down, and its Next arrow is in slot 53.
        writeDeadPlayers();
        String first = run("join Alice", "say Alice /deadplayerlist", "look Alice");
        assertHas(first, "open: ☠ Dead Players (1/2)",
                "slot 0: PLAYER_HEAD x1 \"§cP00\" lore=[§c● Offline, §7Last Death: §e01/01/26 10:00]",
                "slot 44: PLAYER_HEAD x1 \"§cP44\"", "slot 53: ARROW x1 \"§aNext Page\"");
        assertLacks(first, "slot 45:", "Zed", "Short");
        String second = run("click Alice 53", "look Alice");
        assertHas(second, "open: ☠ Dead Players (2/2)", "slot 0: PLAYER_HEAD x1 \"§cP45\"", "slot 1: PLAYER_HEAD x1 \"§cP46\"",
                "slot 45: ARROW x1 \"§aPrevious Page\"");
        assertLacks(second, "slot 53:");
        // In view mode, clicking a head leaves the same page open. The Previous arrow in slot 45
        // goes back to page 1.
        assertHas(run("click Alice 0", "look Alice"), "open: ☠ Dead Players (2/2)");
        assertHas(run("click Alice 45", "look Alice"), "open: ☠ Dead Players (1/2)");
    }

    @Test
    void searchFiltersByTheNextChatLine() throws Exception {
        writeDeadPlayers();
        run("join Alice");
        // The line "p1" matches P10 to P19, ten heads in slots 0 to 9, although the names are
        // upper case. It is used as the query and not broadcast, so no "<Alice>" line appears.
        String search = run("say Alice /deadplayerlist search", "say Alice p1", "tick 1", "look Alice");
        assertHas(search, "[Alice] §7Type your search query or §ccancel§7 to exit.", "open: ☠ Dead Players (1/1)",
                "slot 0: PLAYER_HEAD x1 \"§cP10\"", "slot 9: PLAYER_HEAD x1 \"§cP19\"");
        assertLacks(search, "<Alice>", "slot 10:");
        // With no search waiting, "hi" is broadcast as normal chat. The query "xyz" matches
        // nothing and opens an empty single page.
        String none = run("say Alice hi", "close Alice", "say Alice /deadplayerlist search", "say Alice xyz", "tick 1", "look Alice");
        assertHas(none, "<Alice> hi", "open: ☠ Dead Players (1/1)");
        assertLacks(none, "slot 0:");
        // "cancel" ends the search without opening any inventory.
        assertLacks(run("close Alice", "say Alice /deadplayerlist search", "say Alice cancel", "tick 1", "look Alice"), "open:");
    }
}
