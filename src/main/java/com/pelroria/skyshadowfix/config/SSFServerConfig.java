/*
 * Declares the server settings for spawn denial and for cleanup of existing hostiles under the
 * server.spawn table, registered as the server config. Forge loads SERVER-type configs when a
 * world's server starts, so these values can only be read after that point.
 */
package com.pelroria.skyshadowfix.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SSFServerConfig {
	public static final ForgeConfigSpec SPEC;

	public static final ForgeConfigSpec.BooleanValue ENABLE_SPAWN_FIX;
	public static final ForgeConfigSpec.BooleanValue DENY_HOSTILE_NATURAL_SPAWNS;
	public static final ForgeConfigSpec.BooleanValue DENY_SLIMES;
	public static final ForgeConfigSpec.BooleanValue DENY_ANIMALS;
	public static final ForgeConfigSpec.BooleanValue DENY_AMBIENT;
	public static final ForgeConfigSpec.BooleanValue DENY_NATURAL;
	public static final ForgeConfigSpec.BooleanValue DENY_CHUNK_GENERATION;
	public static final ForgeConfigSpec.BooleanValue DENY_SPAWNER;
	public static final ForgeConfigSpec.BooleanValue DENY_STRUCTURE;
	public static final ForgeConfigSpec.BooleanValue DENY_PATROL;
	public static final ForgeConfigSpec.BooleanValue DENY_RAID;
	public static final ForgeConfigSpec.BooleanValue DENY_REINFORCEMENT;
	public static final ForgeConfigSpec.BooleanValue DENY_COMMAND;
	public static final ForgeConfigSpec.BooleanValue DENY_SPAWN_EGG;
	public static final ForgeConfigSpec.BooleanValue REMOVE_EXISTING_HOSTILES_IN_SHADOWS;
	public static final ForgeConfigSpec.IntValue CLEANUP_INTERVAL_TICKS;
	public static final ForgeConfigSpec.IntValue CLEANUP_RANGE;
	public static final ForgeConfigSpec.IntValue CLEANUP_LIMIT_PER_TICK;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

		builder.push("server").push("spawn");
		ENABLE_SPAWN_FIX = builder.define("enableSpawnFix", true);
		// Each deny flag is an independent boolean. By default only this one and denyNatural are
		// on, while slimes, animals, ambient and every non-natural spawn source stay off.
		DENY_HOSTILE_NATURAL_SPAWNS = builder.define("denyHostileNaturalSpawns", true);
		DENY_SLIMES = builder.define("denySlimes", false);
		DENY_ANIMALS = builder.define("denyAnimals", false);
		DENY_AMBIENT = builder.define("denyAmbient", false);
		DENY_NATURAL = builder.define("denyNatural", true);
		DENY_CHUNK_GENERATION = builder.define("denyChunkGeneration", false);
		DENY_SPAWNER = builder.define("denySpawner", false);
		DENY_STRUCTURE = builder.define("denyStructure", false);
		DENY_PATROL = builder.define("denyPatrol", false);
		DENY_RAID = builder.define("denyRaid", false);
		DENY_REINFORCEMENT = builder.define("denyReinforcement", false);
		DENY_COMMAND = builder.define("denyCommand", false);
		DENY_SPAWN_EGG = builder.define("denySpawnEgg", false);
		// Unlike most flags in this table, this one defaults to true, so the cleanup is on without
		// any editing.
		REMOVE_EXISTING_HOSTILES_IN_SHADOWS = builder.comment("Also removes already-existing hostile mobs standing in matched shadow zones.")
			.define("removeExistingHostilesInShadows", true);
		// With the default of 20 and the config's own scale of 20 ticks per second, cleanup runs
		// about once a second; the cap of 1200 is about a minute.
		CLEANUP_INTERVAL_TICKS = builder.comment("How often existing hostile cleanup runs. 20 ticks is about 1 second.")
			.defineInRange("cleanupIntervalTicks", 20, 1, 1200);
		CLEANUP_RANGE = builder.comment("Existing hostile cleanup radius around each player.")
			.defineInRange("cleanupRange", 128, 1, 512);
		// Removals are capped at 1 to 1000 per run per level, with a default of 64, so a larger
		// crowd is removed over several runs.
		CLEANUP_LIMIT_PER_TICK = builder.comment("Maximum existing hostile mobs removed per cleanup run per level.")
			.defineInRange("cleanupLimitPerTick", 64, 1, 1000);
		// The two pops close the spawn and server tables in reverse order of the push chain.
		builder.pop().pop();

		SPEC = builder.build();
	}
}
