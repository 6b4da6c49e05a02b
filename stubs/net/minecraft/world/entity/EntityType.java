// Stand-in for the host (Minecraft 1.20.1), not the real class: an entity type's id and category.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Only these eight types exist in this stub, so byId gives null for any other id, where the game
 * registers every entity type.
 */
public class EntityType<T extends Entity> {
	private static final Map<ResourceLocation, EntityType<?>> BY_ID = new HashMap<>();

	public static final EntityType<Mob> f_20501_ = new EntityType<>("zombie", MobCategory.MONSTER);
	public static final EntityType<Mob> f_20524_ = new EntityType<>("skeleton", MobCategory.MONSTER);
	public static final EntityType<Mob> f_20558_ = new EntityType<>("creeper", MobCategory.MONSTER);
	public static final EntityType<Mob> f_20526_ = new EntityType<>("slime", MobCategory.MONSTER);
	public static final EntityType<Mob> f_20557_ = new EntityType<>("cow", MobCategory.CREATURE);
	public static final EntityType<Mob> f_20510_ = new EntityType<>("pig", MobCategory.CREATURE);
	public static final EntityType<Mob> f_20549_ = new EntityType<>("bat", MobCategory.AMBIENT);
	public static final EntityType<Entity> PLAYER = new EntityType<>("player", MobCategory.MISC);

	private final ResourceLocation id;
	private final MobCategory category;

	private EntityType(String id, MobCategory category) {
		this.id = new ResourceLocation(id);
		this.category = category;
		BY_ID.put(this.id, this);
	}

	/** The type with this id, or null. */
	public static EntityType<?> byId(String id) {
		return BY_ID.get(new ResourceLocation(id));
	}

	public MobCategory m_20674_() {
		return category;
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
