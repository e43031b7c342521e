// Stand-in for Forge's ForgeConfigSpec (the mod loader, not served here): config values with defaults and range checks, by dotted path.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    // Plumbing: every value of this spec keyed by its dotted path ("time.cooldown"), in definition order.
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String pendingComment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            // Popping past the first section throws IllegalStateException here, where Forge throws
            // IllegalArgumentException.
            if (section.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, value -> value != null && defaultValue.getClass().isInstance(value)));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue, value -> value != null && value.stream().allMatch(elementValidator)));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, build());
        }

        public ForgeConfigSpec build() {
            if (!section.isEmpty()) throw new IllegalStateException("Unclosed config section " + String.join(".", section));
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(section);
            p.add(name);
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            String key = String.join(".", value.getPath());
            if (values.containsKey(key)) throw new IllegalArgumentException("Config value " + key + " defined twice");
            ((ConfigValue<?>) value).comment = pendingComment;
            pendingComment = null;
            values.put(key, value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<T> validator;
        private String comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<T> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            return value;
        }

        // Plumbing (what a loaded config file would do): a value failing the checks is refused.
        public void set(T newValue) {
            if (!validator.test(newValue)) {
                throw new IllegalArgumentException("Invalid value " + newValue + " for config " + String.join(".", path));
            }
            value = newValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, value -> value != null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, value -> value != null && value >= min && value <= max);
            if (defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " outside [" + min + ", " + max + "] for " + String.join(".", path));
            }
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, value -> value != null && value >= min && value <= max);
            if (defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " outside [" + min + ", " + max + "] for " + String.join(".", path));
            }
        }
    }
}
