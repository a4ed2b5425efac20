/*
 * Tests the timed /revivalhall and /return teleports and the rules kept in the prison and
 * revival_hall worlds. Those rules cover block, bucket, sign and entity changes, fighting, ender
 * pearls and item frames. Most scenarios pair non-op Alice with op Bob, so each rule is checked
 * both enforced and lifted for operators.
 */
package com.melsatec.hardcoreRevival;

import org.junit.jupiter.api.Test;

/** Travel to and from the Revival Hall, and the guards of prison and revival_hall. */
class HallTest extends ConsoleCase {

    @Test
    void countdownTeleportsToTheHallAndBack() {
        run("join Alice");
        // A second command during the countdown is refused. The move from spawn at 0.5 64 0.5 to
        // 0.9 64 0.1 stays in the same block and must not cancel the countdown. The 100 further
        // ticks cover the 5 seconds.
        String going = run("say Alice /revivalhall", "say Alice /return", "tick 20", "move Alice 0.9 64 0.1", "tick 100");
        assertHas(going, "[Alice] §eTeleporting to Revival Hall in 5 seconds... Don't move!",
                "[Alice] §cTeleport already in progress!", "[Alice] action bar: §bTeleporting in 5...",
                "[Alice] action bar: §bTeleporting in 1...", "Alice is now at revival_hall 0.5 1.0 0.5",
                "[Alice] §dYou have arrived at the Revival Hall!");
        // 120 ticks are 6 seconds, enough for the 5-second countdown of /return to finish.
        assertHas(run("say Alice /return", "tick 120"), "[Alice] §eReturning to overworld in 5 seconds... Don't move!",
                "Alice is now at world 0.5 64.0 0.5", "[Alice] §aYou have returned safely to your world!");
        assertHas(run("console return"), "[Console] §cOnly players can use this command!");
    }

    @Test
    void movingCancelsAndReturnWorksOnlyFromTheHallAndNotFromPrison() {
        run("join Alice", "join Bob", "op Bob");
        // Moving to block 2 64 0 cancels the teleport before any 4-second message, so Alice stays
        // where she moved.
        String moved = run("say Alice /revivalhall", "tick 20", "move Alice 2 64 0", "tick 100", "look Alice");
        assertHas(moved, "[Alice] §cTeleport canceled because you moved!", "Alice: world 2.0 64.0 0.0");
        assertLacks(moved, "Teleporting in 4");
        // /return is refused outside the revival hall, and no teleport follows even after 120
        // ticks.
        String outside = run("say Alice /return", "tick 120");
        assertHas(outside, "[Alice] §cYou can only return from revival hall");
        assertLacks(outside, "is now at");
        // A non-op in the prison cannot start a hall teleport, while op Bob in the prison can, as
        // the next line shows.
        assertHas(run("tp Alice prison 0 1 0", "say Alice /revivalhall"), "[Alice] §cTeleportations are not enabled in prison");
        assertHas(run("tp Bob prison 0 1 0", "say Bob /revivalhall", "tick 120"), "Bob is now at revival_hall 0.5 1.0 0.5");
    }

    @Test
    void prisonAndHallGuardNonOpsOnly() {
        run("join Alice", "join Bob", "op Bob", "tp Alice prison 0 1 0", "tp Bob prison 0 1 0");
        // Each of the five actions is refused for non-op Alice in the prison, and the following
        // look shows no block was changed.
        assertHas(run("place Alice stone 1 1 1", "break Alice 1 1 1", "bucket Alice empty 1 1 1", "bucket Alice fill 1 1 1",
                        "sign Alice 1 1 1 hi"), "[Alice] §cYou cannot place blocks in the prison!",
                "[Alice] §cYou cannot break blocks in the prison!", "[Alice] §cYou cannot place here!",
                "[Alice] §cYou cannot change here!");
        assertLacks(run("look prison"), "block 1 1 1");
        // The same actions by op Bob change the blocks and are never cancelled.
        String op = run("place Bob stone 1 1 1", "bucket Bob empty 2 1 1", "sign Bob 3 1 1 hi", "look prison");
        assertHas(op, "block 1 1 1: STONE", "block 2 1 1: WATER", "block 3 1 1: OAK_SIGN");
        assertLacks(op, "(cancelled)");

        // Bob's frame is entity #1. Alice's armor stand is then refused, and her hit on the empty
        // frame must not break it.
        run("tp Alice revival_hall 0 1 0", "tp Bob revival_hall 0 1 0", "hang Bob 3 1 3");
        String hall = run("place Alice stone 1 1 1", "break Alice 1 1 1", "spawn Alice armor_stand", "hit Alice #1", "look revival_hall");
        assertHas(hall, "[Alice] §cYou cannot place blocks in the Revival Hall!",
                "[Alice] §cYou cannot break blocks in the Revival Hall!",
                "[Alice] §cYou cannot place entities in the Revival Hall!", "#1 ITEM_FRAME");
        assertLacks(hall, "broke", "ARMOR_STAND", "block 1 1 1", "error");
        // As op, Bob's armor stand is placed and his hit breaks frame #1.
        assertHas(run("spawn Bob armor_stand", "hit Bob #1"), "ARMOR_STAND", "#1 broke");

        // Hits between players in the hall are cancelled both ways. The attacker also hears the
        // villager "no" sound. Back in the overworld the same hit goes through.
        String pvp = run("hit Bob Alice", "hit Alice Bob");
        assertHas(pvp, "[Bob] §5§l⚠ This is a holy place! Fighting is forbidden.", "[Bob] sound ENTITY_VILLAGER_NO",
                "[Alice] §5§l⚠ This is a holy place! Fighting is forbidden.");
        assertLacks(pvp, "is hurt");
        assertHas(run("tp Alice world 0 64 0", "tp Bob world 0 64 0", "hit Bob Alice"), "is hurt");
    }

    @Test
    void pearlsAndFramesAreBannedInTheHallForNonOps() {
        run("join Alice", "join Bob", "op Bob", "tp Alice revival_hall 0 1 0", "tp Bob revival_hall 0 1 0");
        // Alice's pearl is cancelled and she stays at 0 1 0. Her frame is refused, so none appears
        // in the hall.
        assertHas(run("pearl Alice 5 1 5", "hang Alice 3 1 3", "look Alice"),
                "[Alice] §cEnder Pearl teleportation is disabled in this world!", "(cancelled)", "Alice: revival_hall 0.0 1.0 0.0");
        assertLacks(run("look revival_hall"), "ITEM_FRAME");
        // Op Bob can pearl and hang frames in the hall, and Alice can do both again in the
        // overworld.
        assertHas(run("pearl Bob 5 1 5", "hang Bob 3 1 3"), "Bob is now at revival_hall 5.0 1.0 5.0", "ITEM_FRAME");
        assertHas(run("tp Alice world 0 64 0", "pearl Alice 5 64 5", "hang Alice 3 64 3"), "Alice is now at world 5.0 64.0 5.0", "ITEM_FRAME");
    }
}
