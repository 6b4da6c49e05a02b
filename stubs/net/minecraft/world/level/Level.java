// Stand-in for the host (Minecraft 1.20.1), not the real class: a world kept as blocks by position
// (absent = air), build height -64 to 320, with its dimension, game time and entities. Light is a plain
// rule, not the host's propagation: sky light is 15 less the light blocked above in the same column, with
// no sideways spread, and block light is 0. Every position inside the build height counts as loaded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));
	public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(new ResourceLocation("the_nether"));
	public static final ResourceKey<Level> f_46430_ = new ResourceKey<>(new ResourceLocation("the_end"));

	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	/** Columns by packed x and z, each holding its non-air blocks by y. */
	protected final Map<Long, NavigableMap<Integer, BlockState>> columns;
	protected final List<Entity> entities = new ArrayList<>();
	private long gameTime;

	protected Level(ResourceKey<Level> dimension, boolean clientSide, Map<Long, NavigableMap<Integer, BlockState>> columns) {
		this.dimension = dimension;
		this.clientSide = clientSide;
		this.columns = columns;
	}

	/** The client's view: the same blocks as the shown level. */
	protected Level(Level shown) {
		this(shown.dimension, true, shown.columns);
	}

	public ResourceKey<Level> m_46472_() {
		return dimension;
	}

	@Override
	public boolean m_5776_() {
		return clientSide;
	}

	public long m_46467_() {
		return gameTime;
	}

	public void setGameTime(long gameTime) {
		this.gameTime = gameTime;
	}

	@Override
	public int m_141937_() {
		return -64;
	}

	@Override
	public int m_151558_() {
		return 320;
	}

	@Override
	public boolean m_46805_(BlockPos pos) {
		return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
	}

	private static long columnKey(int x, int z) {
		return (long) x << 32 | (z & 0xFFFFFFFFL);
	}

	private NavigableMap<Integer, BlockState> column(int x, int z) {
		return columns.getOrDefault(columnKey(x, z), Collections.emptyNavigableMap());
	}

	public void setBlock(BlockPos pos, BlockState state) {
		long key = columnKey(pos.m_123341_(), pos.m_123343_());
		if (!state.m_60795_()) {
			columns.computeIfAbsent(key, ignored -> new TreeMap<>()).put(pos.m_123342_(), state);
		} else if (columns.containsKey(key)) {
			columns.get(key).remove(pos.m_123342_());
		}
	}

	@Override
	public BlockState m_8055_(BlockPos pos) {
		BlockState state = column(pos.m_123341_(), pos.m_123343_()).get(pos.m_123342_());
		return state != null ? state : Blocks.f_50016_.defaultBlockState();
	}

	@Override
	public int m_45517_(LightLayer layer, BlockPos pos) {
		if (layer == LightLayer.BLOCK) {
			return 0;
		}
		int blocked = 0;
		for (Map.Entry<Integer, BlockState> above : column(pos.m_123341_(), pos.m_123343_()).tailMap(pos.m_123342_(), false).entrySet()) {
			blocked += above.getValue().m_60739_(this, new BlockPos(pos.m_123341_(), above.getKey(), pos.m_123343_()));
		}
		return Math.max(0, 15 - blocked);
	}

	@Override
	public boolean m_45527_(BlockPos pos) {
		return m_45517_(LightLayer.SKY, pos) == 15;
	}

	/** One above the highest block that the type counts, else the minimum build height. */
	@Override
	public int m_6924_(Heightmap.Types type, int x, int z) {
		for (Map.Entry<Integer, BlockState> entry : column(x, z).descendingMap().entrySet()) {
			if (type.counts(entry.getValue())) {
				return entry.getKey() + 1;
			}
		}
		return m_141937_();
	}

	/** Walks the ray in steps of 1/20 block and hits the first block that blocks motion. */
	public BlockHitResult m_45547_(ClipContext context) {
		Vec3 from = context.from;
		Vec3 delta = context.to.m_82549_(from.m_82490_(-1.0D));
		int steps = (int) Math.ceil(Math.sqrt(delta.x * delta.x + delta.y * delta.y + delta.z * delta.z) * 20.0D);
		for (int i = 0; i <= steps; i++) {
			Vec3 point = from.m_82549_(delta.m_82490_(steps == 0 ? 0.0D : i / (double) steps));
			BlockPos pos = BlockPos.m_274561_(point.x, point.y, point.z);
			if (m_8055_(pos).blocksMotion()) {
				return new BlockHitResult(false, pos);
			}
		}
		return new BlockHitResult(true, BlockPos.m_274561_(context.to.x, context.to.y, context.to.z));
	}

	public void addFreshEntity(Entity entity) {
		entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	/** Entities of the class whose position lies inside the box and that pass the filter. */
	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && area.contains(entity.m_20185_(), entity.getY(), entity.m_20189_()) && filter.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}
}
