/*
 * Registers an /ssf debug command tree whose handlers pick a block position, either one above the
 * block the player's ray hits or the player's own position, and pass it to
 * ShadowDetector.debugReport. sendReport sends each returned line to the command source, logs all
 * of them joined on one line, and turns the report into the command's result.
 */
package com.pelroria.skyshadowfix.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pelroria.skyshadowfix.SkyShadowFix;
import com.pelroria.skyshadowfix.detection.ShadowDetector;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DebugCommands {
    /**
     * Length of the ray cast by pick, in blocks; a target farther away than this counts as a miss,
     * and the report falls back to the player's position.
     */
    private static final double TARGET_RANGE = 192.0D;

    private DebugCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Plain /ssf debug and /ssf debug target both run runTarget, so target is the default
        // mode; /ssf debug feet skips the ray entirely.
        event.getDispatcher().register(Commands.m_82127_("ssf")
                .then(Commands.m_82127_("debug")
                        .executes(context -> runTarget(context.getSource()))
                        .then(Commands.m_82127_("target")
                                .executes(context -> runTarget(context.getSource())))
                        .then(Commands.m_82127_("feet")
                                .executes(context -> runFeet(context.getSource())))));
    }

    /**
     * The lookup on source is the only call here that can throw the declared
     * CommandSyntaxException; if it throws, nothing is reported.
     */
    private static int runTarget(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel level = source.m_81372_();
        BlockHitResult hit = pick(player, level);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // Report the space directly above the targeted block
            return sendReport(source, hit.m_82425_().m_7494_(), "target");
        }
        // A miss within TARGET_RANGE, or any hit type other than BLOCK, reports the player's
        // position instead, labelled feet-no-target so the log shows no block was found.
        return sendReport(source, player.m_20183_(), "feet-no-target");
    }

    private static int runFeet(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        return sendReport(source, player.m_20183_(), "feet");
    }

    private static BlockHitResult pick(ServerPlayer player, ServerLevel level) {
        // The ray ends at a point built from start, the player's second vector and TARGET_RANGE;
        // ClipContext uses collision shapes with Fluid.NONE, so fluids do not stop it.
        Vec3 start = player.m_20299_(1.0F);
        Vec3 end = start.m_82549_(player.m_20154_().m_82490_(TARGET_RANGE));
        return level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
    }

    /**
     * Returns 1 when any report line starts with result=FIXED and 0 otherwise; an empty report
     * sends only the header line and yields 0.
     */
    private static int sendReport(CommandSourceStack source, BlockPos pos, String mode) {
        List<String> lines = ShadowDetector.debugReport(source.m_81372_(), pos);
        source.m_288197_(() -> Component.m_237113_("[SSF] Debug mode=" + mode), false);
        for (String line : lines) {
            source.m_288197_(() -> Component.m_237113_("[SSF] " + line), false);
        }
        // The same lines are also written to the server log as one entry, joined with " | ", so a
        // report can be read back after the chat is gone.
        SkyShadowFix.LOGGER.info("SSF debug mode={} pos={}: {}", mode, pos, String.join(" | ", lines));
        return lines.stream().anyMatch(line -> line.startsWith("result=FIXED")) ? 1 : 0;
    }
}
