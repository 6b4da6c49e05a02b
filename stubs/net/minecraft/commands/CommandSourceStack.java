// Stand-in for the host (Minecraft 1.20.1), not the real class: who runs a command, where, and who reads
// what it sends.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerLevel level;
	private final ServerPlayer player;
	private final Consumer<Component> output;

	/** The player is null where the command comes from the server console. */
	public CommandSourceStack(ServerLevel level, ServerPlayer player, Consumer<Component> output) {
		this.level = level;
		this.player = player;
		this.output = output;
	}

	public ServerLevel m_81372_() {
		return level;
	}

	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}
		return player;
	}

	public void m_288197_(Supplier<Component> message, boolean allowLogging) {
		output.accept(message.get());
	}
}
