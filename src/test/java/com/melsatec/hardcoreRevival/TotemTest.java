/*
 * Tests the crafting recipes, the op command that gives universal totems, and the rule that
 * soul-holding name tags cannot name entities. The expected item strings share the form printed by
 * the test server and are reused by RitualTest.
 */
package com.melsatec.hardcoreRevival;

import org.junit.jupiter.api.Test;

/** Crafting and giving totems, and soul-holding name tags. */
class TotemTest extends ConsoleCase {
    /**
     * The word hand puts the held item in the centre of the 3 by 3 grid, ringed by eight totems.
     */
    static final String TOTEMS_AROUND_HAND = "totem_of_undying totem_of_undying totem_of_undying totem_of_undying hand "
            + "totem_of_undying totem_of_undying totem_of_undying totem_of_undying";
    /**
     * The universal totem is tagged as a Token, with no owner UUID and a float of 3.0.
     */
    static final String UNIVERSAL = "NAME_TAG x1 \"§4§lUniversal Revival Totem\" lore=[§5I give life… but for a price., "
            + "§5Bring them back..., §5Who will you save?] data={hardcorerevival:revival_owner_name=Universal, "
            + "hardcorerevival:object_type=Token} floats=[3.0]";

    @Test
    void eightTotemsAroundAGemCraftItsOwnersTotem() {
        run("join Alice", "join Bob", "tick 72000", "die Alice", "pickup Bob");
        // One missing totem breaks the shape, so Alice's gem crafts nothing.
        assertHas(run("craft Bob totem_of_undying totem_of_undying - totem_of_undying hand totem_of_undying totem_of_undying "
                + "totem_of_undying totem_of_undying"), "craft result: nothing");
        // The crafted totem keeps the gem's owner data but becomes a Token with float 2.0, where
        // the gem was a Tag with 1.0.
        String totem = "NAME_TAG x1 \"§a§lAlice's Revival Totem\" lore=[§7Contains the soul of:, §eAlice] "
                + "data={hardcorerevival:revival_owner=" + ALICE_UUID + ", hardcorerevival:revival_owner_name=Alice, "
                + "hardcorerevival:object_type=Token} floats=[2.0]";
        String crafted = run("craft Bob " + TOTEMS_AROUND_HAND, "look Bob");
        // The result reaches Bob's inventory and the gem is used up.
        assertHas(crafted, "craft result: " + totem, "slot 0: " + totem);
        assertLacks(crafted, "Revival Gem");

        // A plain name tag in the centre gives the placeholder token instead of an owner's totem.
        assertHas(run("craft Bob " + TOTEMS_AROUND_HAND.replace("hand", "name_tag")), "craft result: NAME_TAG x1 \"Revival Token placeholder\"");
    }

    @Test
    void theUniversalRecipeCraftsTheUniversalTotem() {
        assertHas(run("join Alice", "craft Alice wither_skeleton_skull blaze_powder wither_skeleton_skull diamond_block "
                + "netherite_ingot diamond_block - diamond_block -", "look Alice"), "craft result: " + UNIVERSAL, "slot 0: " + UNIVERSAL);
    }

    @Test
    void giveUniversalTotemToAnOnlinePlayer() {
        run("join Alice", "join Bob", "join Carol", "quit Carol", "op Bob");
        // The partial name "ali" finds Alice.
        assertHas(run("say Bob /giveuniversalrevivaltotem ali", "look Alice"),
                "[Bob] §aUniversal Revival Totem given to Alice", "[Alice] §6You have received a Universal Revival Totem!",
                "slot 0: " + UNIVERSAL);
        assertHas(run("say Alice /giveuniversalrevivaltotem Alice"), "[Alice] §cYou do not have permission to use this.");
        assertHas(run("say Bob /giveuniversalrevivaltotem"), "[Bob] §cUsage: /giveuniversalrevivaltotem <player>");
        // An offline player counts as not found.
        assertHas(run("say Bob /giveuniversalrevivaltotem Carol"), "[Bob] §cPlayer not found or offline.");
    }

    @Test
    void soulHoldingTagsCannotNameEntities() {
        // The gem's item entity was #1, so Bob's armor stand is #2.
        run("join Alice", "join Bob", "op Bob", "tick 72000", "die Alice", "pickup Bob", "spawn Bob armor_stand");
        // The gem cannot name the stand and its holder is told why.
        assertHas(run("use Bob #2"), "[Bob] §cIt’s no longer just a name tag — it’s holding a soul.", "(cancelled)");
        run("craft Bob " + TOTEMS_AROUND_HAND);
        // The crafted totem is refused too, but silently.
        String token = run("use Bob #2");
        assertHas(token, "(cancelled)");
        assertLacks(token, "holding a soul", "named");
    }
}
