/*
 * Runs the "ssf debug" command through the shared dispatcher as a player on the island world. Each
 * run checks the report's mode line, its position line and its final verdict line, and the
 * command's result: 1 for a FIXED result and 0 otherwise.
 */
package com.pelroria.skyshadowfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class DebugCommandTest extends ModHost {
	private final List<Component> sent = new ArrayList<>();

	@Test
	void debugAndDebugTargetReportTheSpaceAboveTheTargetedBlock() throws Exception {
		ServerLevel level = islandWorld();
		ServerPlayer player = place(level, new ServerPlayer(level), 0.5, 65, 0.5);
		// Pitch 45 looks down and ahead, so the reported position 0,65,2 is the space above the
		// grass block being looked at.
		player.setRot(0, 45);
		CommandSourceStack source = new CommandSourceStack(level, player, sent::add);
		for (String command : List.of("ssf debug", "ssf debug target")) {
			sent.clear();
			assertEquals(1, DISPATCHER.execute(command, source));
			List<String> lines = lines(sent);
			assertEquals("[SSF] Debug mode=target", lines.get(0));
			assertTrue(lines.contains("[SSF] dimension=minecraft:overworld pos=0,65,2"), lines::toString);
			assertTrue(lines.get(lines.size() - 1).startsWith("[SSF] result=FIXED"));
		}

		player.setPos(30.5, 65, 0.5);
		// Pitch -90 looks straight up at open sky, so the target mode finds no block, reports the
		// feet instead and returns 0.
		player.setRot(0, -90);
		sent.clear();
		assertEquals(0, DISPATCHER.execute("ssf debug target", source));
		assertEquals("[SSF] Debug mode=feet-no-target", lines(sent).get(0));
		assertTrue(lines(sent).contains("[SSF] dimension=minecraft:overworld pos=30,65,0"));
	}

	@Test
	void debugFeetReportsThePlayersFeetAndNeedsAPlayer() throws Exception {
		ServerLevel level = islandWorld();
		ServerPlayer player = place(level, new ServerPlayer(level), 30.5, 65, 0.5);
		player.setRot(0, 45);
		assertEquals(0, DISPATCHER.execute("ssf debug feet", new CommandSourceStack(level, player, sent::add)));
		List<String> lines = lines(sent);
		assertEquals("[SSF] Debug mode=feet", lines.get(0));
		assertTrue(lines.contains("[SSF] dimension=minecraft:overworld pos=30,65,0"));
		assertTrue(lines.get(lines.size() - 1).startsWith("[SSF] result=NORMAL"));
		// Without a player the command fails with a syntax exception instead of reporting.
		assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("ssf debug feet", new CommandSourceStack(level, null, sent::add)));
	}
}
