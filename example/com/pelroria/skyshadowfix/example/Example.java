/*
 * Drives the mod by hand from standard input. main loads the mod as a client and posts a Loading
 * event for each of its configs, builds a server level with a layered floor, a player, and a
 * client level and local player over it, then lets the mod register its commands into a
 * dispatcher. The first word of each input line picks a host action: filling blocks, teleporting,
 * a spawn attempt, ticks, a chunk unload, a config reload or a render probe. Any other line runs
 * as a command. Every helper reads the static level and player, so main sets them before the loop
 * starts.
 */
package com.pelroria.skyshadowfix.example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pelroria.skyshadowfix.SkyShadowFix;
import com.pelroria.skyshadowfix.client.ClientLightHooks;
import com.pelroria.skyshadowfix.mixin.RenderChunkRegionAccessor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.block.LiquidBlockRenderer;
import net.minecraft.client.renderer.chunk.RenderChunkRegion;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The start: plays the host's part (Forge loading the mod, a server world with one player, the
 * client's view of it) and reads one line at a time from standard input. Not part of the mod's jar.
 */
public final class Example {
	/**
	 * The mod's constructor registers its configs and mod-bus handlers on this context, and the
	 * reload command later posts Reloading events for those same configs through it.
	 */
	private static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();
	private static final Minecraft MINECRAFT = Minecraft.m_91087_();
	/**
	 * Both are set once in main before any input is read; fill, teleport, spawn and tick all
	 * dereference them.
	 */
	private static ServerLevel level;
	private static ServerPlayer player;

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		// Set before the mod is constructed, so anything the constructor decides from the dist
		// sees CLIENT, and client-only handlers such as ClientEvents can load.
		FMLEnvironment.dist = Dist.CLIENT;
		new SkyShadowFix(CONTEXT);
		for (ModConfig config : CONTEXT.getConfigs()) {
			// Each config gets its Loading event on the mod bus before any world exists, as on
			// first load.
			CONTEXT.getModEventBus().post(new ModConfigEvent.Loading(config));
			System.out.println("config " + config.getType() + " " + config.getFileName());
		}

		level = new ServerLevel(Level.f_46428_);
		// Stone layers from y 61 to 63 and a grass layer at y 64, matching the message printed
		// below: 128 × 3 × 128 = 49152 blocks, then 16384.
		fill(-64, 61, -64, 63, 63, 63, Blocks.f_50069_);
		fill(-64, 64, -64, 63, 64, 63, Blocks.f_50440_);
		player = new ServerPlayer(level);
		level.addFreshEntity(player);
		// The client level wraps the server level, and the render probe and client hooks reach it
		// through the Minecraft instance's fields.
		MINECRAFT.f_91073_ = new ClientLevel(level);
		MINECRAFT.f_91074_ = new LocalPlayer(MINECRAFT.f_91073_);
		// This runs after both players exist, because teleport moves the server player and the
		// local player together.
		teleport(0.5, 65, 0.5, 0, 0);
		CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
		// Posting this event lets the mod add its commands, so any unrecognised input line can
		// still reach them.
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		CommandSourceStack source = new CommandSourceStack(level, player, message -> System.out.println(message.getString()));
		System.out.println("overworld: grass at y 64 over stone, x and z -64 to 63; player at 0.5 65 0.5");

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			// A blank line trims and splits to a single empty word, which the check below skips.
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				switch (words[0]) {
					case "fill" -> {
						// Too few words makes words[7] throw an index exception, which the catch
						// below prints as "missing arguments"; for example "fill 0 65 0 2 65 0
						// minecraft:stone" fills 3 blocks.
						Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(words[7]));
						if (block == null) {
							throw new IllegalArgumentException("unknown block " + words[7]);
						}
						int count = fill(i(words[1]), i(words[2]), i(words[3]), i(words[4]), i(words[5]), i(words[6]), block);
						System.out.println("filled " + count + " blocks with " + words[7]);
					}
					case "tp" -> {
						// Yaw and pitch are read only when the line has at least six words, so "tp
						// 1 65 1 90" still faces 0 0.
						teleport(d(words[1]), d(words[2]), d(words[3]), words.length > 5 ? f(words[4]) : 0, words.length > 5 ? f(words[5]) : 0);
						System.out.println("player at " + words[1] + " " + words[2] + " " + words[3]);
					}
					case "spawn" -> spawn(words);
					case "tick" -> tick(words.length > 1 ? i(words[1]) : 1);
					case "unload" -> {
						// The two numbers are chunk coordinates, not block coordinates; the event
						// reaches only the mod's listeners.
						MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(new ChunkAccess(new ChunkPos(i(words[1]), i(words[2]))), level));
						System.out.println("unloaded chunk " + words[1] + " " + words[2]);
					}
					case "reload" -> {
						// ClientEvents' mod-bus handler answers Reloading by scheduling chunk
						// rebuilds, which later tick commands report.
						for (ModConfig config : CONTEXT.getConfigs()) {
							CONTEXT.getModEventBus().post(new ModConfigEvent.Reloading(config));
						}
						System.out.println("reloaded " + CONTEXT.getConfigs().size() + " configs");
					}
					case "render" -> render(new BlockPos(i(words[1]), i(words[2]), i(words[3])));
					default -> System.out.println("result " + dispatcher.execute(line.trim(), source));
				}
			} catch (CommandSyntaxException | RuntimeException exception) {
				// Index exceptions come from missing words; NumberFormatException and the
				// IllegalArgumentExceptions from the helpers print their own message, and the loop
				// keeps reading.
				System.out.println("error: " + (exception instanceof IndexOutOfBoundsException ? "missing arguments" : exception.getMessage()));
			}
		}
	}

	/**
	 * Corners may come in any order, and both ends are inclusive, so (2,65,0) to (0,65,0) sets 3
	 * blocks and returns 3.
	 */
	private static int fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
		int count = 0;
		for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
			for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
				for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
					level.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Both players are moved, so server commands and the client-side distance checks see the same
	 * position.
	 */
	private static void teleport(double x, double y, double z, float yaw, float pitch) {
		player.setPos(x, y, z);
		player.setRot(yaw, pitch);
		MINECRAFT.f_91074_.setPos(x, y, z);
		MINECRAFT.f_91074_.setRot(yaw, pitch);
	}

	/** A spawn attempt as the host makes it: the position check, then, unless denied, finalization. */
	private static void spawn(String[] words) {
		// The expected words are: entity id, x, y and z, then an optional spawn type that defaults
		// to NATURAL. An unknown spawn type name makes valueOf throw.
		EntityType<?> type = EntityType.byId(words[1]);
		if (type == null) {
			throw new IllegalArgumentException("unknown entity " + words[1]);
		}
		MobSpawnType spawnType = words.length > 5 ? MobSpawnType.valueOf(words[5].toUpperCase(Locale.ROOT)) : MobSpawnType.NATURAL;
		Mob mob = new Mob(type, level);
		mob.setPos(d(words[2]), d(words[3]), d(words[4]));
		MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, level, spawnType);
		MinecraftForge.EVENT_BUS.post(check);
		// Only DENY stops the spawn here; any other result goes on to finalization.
		if (check.getResult() == Event.Result.DENY) {
			System.out.println(type + " " + spawnType + " spawn denied at the position check");
			return;
		}
		MobSpawnEvent.FinalizeSpawn finalizeSpawn = new MobSpawnEvent.FinalizeSpawn(mob, level, spawnType);
		MinecraftForge.EVENT_BUS.post(finalizeSpawn);
		if (finalizeSpawn.isSpawnCancelled()) {
			System.out.println(type + " " + spawnType + " spawn cancelled at finalization");
			return;
		}
		// The mob is added only when neither stage stopped it, so a later tick can report its
		// removal.
		level.addFreshEntity(mob);
		System.out.println(type + " " + spawnType + " spawned at " + mob.m_20183_().m_123341_() + " "
				+ mob.m_20183_().m_123342_() + " " + mob.m_20183_().m_123343_());
	}

	/** Server ticks with their START and END events around the game time's step, then client ticks and frames. */
	private static void tick(int count) {
		// The box spans y -64 to 320 and ±30,000,000 on x and z, so it collects every mob in the
		// level before the ticks. Mobs spawned during the ticks are not checked afterwards.
		AABB world = new AABB(-30000000, -64, -30000000, 30000000, 320, 30000000);
		List<Mob> mobs = level.m_6443_(Mob.class, world, mob -> true);
		// The counter is read before ticking, so only rebuilds caused by these ticks are reported.
		int rebuilds = MINECRAFT.f_91060_.allChangedCalls;
		for (int i = 0; i < count; i++) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
			// Game time advances between START and END, so START handlers see the old time and END
			// handlers see the new one.
			level.setGameTime(level.m_46467_() + 1);
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
			// Through ClientEvents, the client tick's END runs ClientLightHooks.clientTick, and
			// the render tick's START resets the per-frame check budget.
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
			MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
			MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
		}
		System.out.println("ticked " + count + ", game time " + level.m_46467_());
		for (Mob mob : mobs) {
			// A mob counts as removed when m_6084_ turns false during the ticks.
			if (!mob.m_6084_()) {
				BlockPos pos = mob.m_20183_();
				System.out.println("removed " + mob.m_6095_() + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
			}
		}
		if (MINECRAFT.f_91060_.allChangedCalls > rebuilds) {
			System.out.println("rebuilt all chunks " + (MINECRAFT.f_91060_.allChangedCalls - rebuilds) + " times");
		}
	}

	/** A chunk build's region over the client level, standing for the one Mixin weaves the accessor into. */
	private static final class WovenRegion extends RenderChunkRegion implements RenderChunkRegionAccessor {
		WovenRegion(ClientLevel level) {
			super(level);
		}

		@Override
		public Level skyShadowFix$getLevel() {
			// Returns the level that the client hooks get through the accessor, as they do from a
			// woven region.
			return level;
		}
	}

	/** What the client's render hooks give for the block at pos, as the mixins call them in a chunk build. */
	private static void render(BlockPos pos) {
		RenderChunkRegion region = new WovenRegion(MINECRAFT.f_91073_);
		// The liquid renderer's light for the block at pos is the unfixed value; the next line
		// passes it through the mod's hook.
		int light = new LiquidBlockRenderer().getLightColor(region, pos);
		int fixed = ClientLightHooks.fixPackedLight(region, pos, light);
		System.out.println("liquid light block " + LightTexture.m_109883_(light) + " sky " + LightTexture.m_109894_(light)
				+ " -> block " + LightTexture.m_109883_(fixed) + " sky " + LightTexture.m_109894_(fixed));
		System.out.println("faces full light " + ClientLightHooks.shouldForceFullBlockLight(region, region.m_8055_(pos), pos));
		// The sky part of the unfixed light, narrowed to a byte because the Distant Horizons hook
		// takes one.
		byte sky = (byte) LightTexture.m_109894_(light);
		System.out.println("Distant Horizons LOD sky " + sky + " -> " + ClientLightHooks.fixDistantHorizonsLodSkyLight(sky));
	}

	private static int i(String word) {
		// A non-number throws NumberFormatException, a RuntimeException that main's loop prints.
		return Integer.parseInt(word);
	}

	private static double d(String word) {
		return Double.parseDouble(word);
	}

	private static float f(String word) {
		return Float.parseFloat(word);
	}
}
