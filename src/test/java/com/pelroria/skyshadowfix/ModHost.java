package com.pelroria.skyshadowfix;

import com.mojang.brigadier.CommandDispatcher;
import com.pelroria.skyshadowfix.detection.ShadowCaches;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.AfterEach;

/**
 * Plays the host for the tests: loads the mod once, on the client, as Forge does, and builds the
 * stand-in worlds. Config values set through {@link #set} are put back after each test.
 */
public abstract class ModHost {
	protected static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();
	protected static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
	protected static final BlockPos UNDER_ISLAND = new BlockPos(0, 65, 0);
	protected static final BlockPos OPEN = new BlockPos(30, 65, 0);

	static {
		FMLEnvironment.dist = Dist.CLIENT;
		new SkyShadowFix(CONTEXT);
		CONTEXT.getConfigs().forEach(config -> CONTEXT.getModEventBus().post(new ModConfigEvent.Loading(config)));
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
	}

	private final Map<ForgeConfigSpec.ConfigValue<Object>, Object> changed = new HashMap<>();

	@SuppressWarnings("unchecked")
	protected <T> void set(ForgeConfigSpec.ConfigValue<T> value, T newValue) {
		changed.putIfAbsent((ForgeConfigSpec.ConfigValue<Object>) value, value.get());
		value.set(newValue);
	}

	@AfterEach
	void restore() {
		changed.forEach(ForgeConfigSpec.ConfigValue::set);
		ShadowCaches.beginServerTick();
		ShadowCaches.beginClientFrame();
		Minecraft.m_91087_().f_91073_ = null;
		Minecraft.m_91087_().f_91074_ = null;
	}

	/** A new world of grass at y 64 over x and z -40 to 40, with no verdict cached from an earlier one. */
	protected static ServerLevel world(ResourceKey<Level> dimension) {
		ShadowCaches.clearAll();
		ServerLevel level = new ServerLevel(dimension);
		fill(level, -40, 64, -40, 40, 64, 40, Blocks.f_50440_);
		return level;
	}

	/** The same with a stone island at y 170 to 173 over x and z -8 to 8. */
	protected static ServerLevel islandWorld() {
		return islandWorld(Level.f_46428_);
	}

	protected static ServerLevel islandWorld(ResourceKey<Level> dimension) {
		ServerLevel level = world(dimension);
		fill(level, -8, 170, -8, 8, 173, 8, Blocks.f_50069_);
		return level;
	}

	protected static void fill(Level level, int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
		for (int x = x1; x <= x2; x++) {
			for (int y = y1; y <= y2; y++) {
				for (int z = z1; z <= z2; z++) {
					level.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
				}
			}
		}
	}

	protected static <T extends Entity> T place(Level level, T entity, double x, double y, double z) {
		entity.setPos(x, y, z);
		level.addFreshEntity(entity);
		return entity;
	}

	/** Calls a mixin's private handler as the woven target would. */
	protected static Object invoke(Object target, String name, Object... args) throws Exception {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name)) {
					method.setAccessible(true);
					return method.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Sets a mixin's @Shadow field, as weaving would make it the target's own. */
	protected static void shadow(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getSuperclass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	protected static List<String> lines(List<net.minecraft.network.chat.Component> sent) {
		return sent.stream().map(net.minecraft.network.chat.Component::getString).toList();
	}
}
