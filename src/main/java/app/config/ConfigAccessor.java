/*
 * Exposes fixed identifier and version values, plus the parameter map and label held in static
 * SessionState fields.
 */
package app.config;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ConfigAccessor {
    @NotNull
    public final String uuid() {
        return "e62b4fa8-27d2-4e8b-bce8-38daa58bbf8b";
    }

    public final int version() {
        return 2;
    }

    @NotNull
    public final Map table() { return SessionState.params; }

    @NotNull
    public final String label() { return SessionState.label; }
}
