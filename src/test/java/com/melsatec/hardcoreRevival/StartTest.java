/*
 * Checks one start: the three worlds created, then the enable message, the default config and
 * empty CSV, both recipes, every command reachable from the console, and saving of protection time
 * at stop.
 */
package com.melsatec.hardcoreRevival;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The plugin enables from plugin.yml and disables at stop. */
class StartTest extends ConsoleCase {

    @Test
    void enablesWithWorldsConfigRecipesAndCommandsThenDisables() throws Exception {
        String start = String.join("\n", console.server.output);
        assertHas(start, "[HardcoreRevival] Prison world not found. Creating a new one...",
                "[HardcoreRevival] RevivalHall world not found. Creating a new one...",
                "[HardcoreRevival] Arena world not found. Creating a new one...");
        // The enable message must be the fourth printed line, right after the three world
        // messages.
        assertEquals("[HardcoreRevival] HardcoreRevival enabled", console.server.output.get(3));
        assertHas(read("config.yml"), "newborn-protection-seconds: 3600");
        assertEquals("uuid,name,lastDeath\n", read("deadplayers.csv"));
        assertHas(run("look prison", "look revival_hall", "look arena"), "world prison", "world revival_hall", "world arena");

        // Eight totems around a plain name tag give the placeholder token; the second grid is the
        // universal recipe.
        assertHas(run("join Alice",
                        "craft Alice totem_of_undying totem_of_undying totem_of_undying totem_of_undying name_tag totem_of_undying totem_of_undying totem_of_undying totem_of_undying",
                        "craft Alice wither_skeleton_skull blaze_powder wither_skeleton_skull diamond_block netherite_ingot diamond_block - diamond_block -"),
                "craft result: NAME_TAG x1 \"Revival Token placeholder\"", "craft result: NAME_TAG x1 \"§4§lUniversal Revival Totem\"");

        // Each command must answer the console with exactly one line, so 6 in all, whether a
        // refusal or a result.
        String commands = run("console revivalhall", "console return", "console giveuniversalrevivaltotem",
                "console newbornprot", "console hr", "console deadplayerlist");
        assertLacks(commands, "Unknown command", "error");
        assertEquals(6, commands.lines().filter(l -> l.startsWith("[Console] ")).count());

        assertHas(run("tick 40", "stop"), "[HardcoreRevival] HardcoreRevival disabled");
        // 40 ticks are 2 seconds online, so the stop saves 3598 seconds for Alice.
        assertHas(read("protection.yml"), "remaining: 3598");
    }
}
