// Stand-in for Forge 47, not the real class: config values that hold their defaults until set. No file
// handling, no range correction.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
	public static class Builder {
		/**
		 * Paths and comments are dropped; push and pop do nothing.
		 */
		public Builder push(String path) {
			return this;
		}

		public Builder pop() {
			return this;
		}

		public Builder comment(String comment) {
			return this;
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return new BooleanValue(defaultValue);
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return new IntValue(defaultValue);
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return new DoubleValue(defaultValue);
		}

		/**
		 * The element validator is never applied, unlike Forge, which checks elements when it
		 * loads the file.
		 */
		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
			return new ConfigValue<>(defaultValue);
		}

		public ForgeConfigSpec build() {
			return new ForgeConfigSpec();
		}
	}

	public static class ConfigValue<T> {
		private T value;

		ConfigValue(T defaultValue) {
			this.value = defaultValue;
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(boolean defaultValue) {
			super(defaultValue);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(int defaultValue) {
			super(defaultValue);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(double defaultValue) {
			super(defaultValue);
		}
	}
}
