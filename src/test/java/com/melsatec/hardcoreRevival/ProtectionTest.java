/*
 * Tests newborn protection. This covers the hour granted on first join, the boss bar countdown
 * that runs only while a player is online, saving to protection.yml and loading after a restart,
 * the bar toggle, the op commands set and setall, and /hr reloading the files.
 */
package com.melsatec.hardcoreRevival;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Newborn protection, its boss bar and its commands. */
class ProtectionTest extends ConsoleCase {

    @Test
    void firstJoinGivesProtectionAndAReturningPlayerOnlySeesTheBar() {
        // The 3600 seconds of the first join are shown as 1h 0m 0s.
        assertHas(run("join Alice", "look Alice"), "[Alice] §aYou received 1h 0m 0s of New Born protection!",
                "[Alice] §aYou received newborn protection for your first playtime!", "bar: §eNewBorn Protection: §f1h 0m 0s");
        // 200 ticks online are 10 seconds. The 200 ticks spent offline do not count, so the bar
        // shows 59m 50s. A returning player gets no new grant.
        String back = run("tick 200", "quit Alice", "tick 200", "join Alice", "look Alice");
        assertHas(back, "bar: §eNewBorn Protection: §f59m 50s");
        assertLacks(back, "You received");
    }

    @Test
    void countdownExpiresSavesAndLoads() throws Exception {
        // Bob quits at once, so his time stops at 3600. 6000 ticks are 300 seconds, leaving Alice
        // 3300.
        run("join Alice", "join Bob", "quit Bob", "tick 6000");
        assertHas(read("protection.yml"), "remaining: 3300");
        // 66000 more ticks are the last 3300 seconds. Alice's bar goes and her entry leaves the
        // file instead of being kept at zero.
        String expired = run("tick 66000", "look Alice");
        assertLacks(expired, "bar:");
        assertLacks(read("protection.yml"), "Alice", "remaining: 0");
        assertHas(read("protection.yml"), "name: Bob", "remaining: 3600");

        // Carol spends 100 ticks, 5 seconds, online before the restart. After loading she has 59m
        // 55s, and Bob still has his untouched hour.
        run("join Carol", "tick 100");
        restart();
        String loaded = run("join Carol", "join Bob", "look Carol", "look Bob");
        assertHas(loaded, "bar: §eNewBorn Protection: §f59m 55s", "bar: §eNewBorn Protection: §f1h 0m 0s");
        assertLacks(loaded, "You received");
    }

    @Test
    void toggleHidesAndShowsTheBarAndIsRemembered() throws Exception {
        // The hidden bar is saved as enabled: false and still applies after a restart until the
        // next toggle.
        assertHas(run("join Alice", "say Alice /newbornprot toggle", "look Alice"),
                "[Alice] §cProtection bossbar disabled.", "(hidden)");
        assertHas(read("protection.yml"), "enabled: false");
        restart();
        assertLacks(run("join Alice", "look Alice"), "bar:");
        assertHas(run("say Alice /newbornprot toggle", "look Alice"), "[Alice] §aProtection bossbar enabled.",
                "bar: §eNewBorn Protection: §f1h 0m 0s");
        assertHas(run("console newbornprot toggle"), "[Console] Players only.");
    }

    @Test
    void setAndSetallGiveMinutesToOnlinePlayers() {
        run("join Alice", "join Bob", "join Carol", "quit Carol", "op Bob");
        // The lower-case name "alice" finds Alice. Afterwards her bar reads exactly 5m 0s.
        assertHas(run("say Bob /newbornprot set alice 5", "look Alice"), "[Bob] §aAdded 5 minutes of protection to Alice",
                "[Alice] §aYou received 5m 0s of New Born protection!", "[Alice] §aYou received 5 minutes of protection!",
                "bar: §eNewBorn Protection: §f5m 0s");
        // setall reaches only the online players Alice and Bob; Carol has quit and gets nothing.
        assertHas(run("say Bob /newbornprot setall 2", "look Bob"), "[Bob] §aAdded 2 minutes of protection to Alice",
                "[Bob] §aAdded 2 minutes of protection to Bob", "bar: §eNewBorn Protection: §f2m 0s");
        assertHas(run("say Alice /newbornprot set Bob 5", "say Alice /newbornprot setall 5"),
                "[Alice] §cYou do not have permission to add protection time.");
        assertHas(run("say Bob /newbornprot set Alice", "say Bob /newbornprot setall", "say Bob /newbornprot"),
                "[Bob] §cUsage: /newbornprot set <player> <minutes>", "[Bob] §cUsage: /newbornprot setall <minutes>",
                "[Bob] §eUsage: /newbornprot <set|setall|toggle>");
        // An unknown name and an offline player both give "Player not found." and grant nothing.
        String unknown = run("say Bob /newbornprot set Zed 5", "say Bob /newbornprot set Carol 5");
        assertHas(unknown, "[Bob] §cPlayer not found.");
        assertLacks(unknown, "Added");
    }

    @Test
    void reloadReadsTheFilesAgain() throws Exception {
        run("join Alice", "tick 20");
        assertHas(run("say Alice /hr"), "[Alice] §cNo permission.");
        // The file is rewritten by hand while the server runs, and console /hr reads it again, so
        // 120 seconds show as 2m 0s.
        Files.writeString(data("protection.yml").toPath(),
                "players:\n  " + ALICE_UUID + ":\n    name: Alice\n    remaining: 120\n    enabled: true\n");
        assertHas(run("console hr", "look Alice"), "[Console] §aHardcoreRevival fully reloaded.",
                "bar: §eNewBorn Protection: §f2m 0s");
    }

    @Test
    void quitTakesTheBarDown() {
        assertLacks(run("join Alice", "quit Alice", "look Alice"), "bar:");
    }
}
