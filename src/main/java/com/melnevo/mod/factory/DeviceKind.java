package com.melnevo.mod.factory;

/**
 * Mechanical devices of the Melnevo Factory network, each with a fixed radius.
 */
public enum DeviceKind {

    ADAPTER("mechanical_adapter", 1),
    POWER_PORT("industrial_power_port", 2),
    CONTROL_PANEL("factory_control_panel", 6),
    POWER_MONITOR("power_monitor", 6),
    WARNING_LIGHT("mechanical_warning_light", 6),
    CONTROLLER("factory_controller", 10);

    public final String id;
    /** Discovery / connection radius in blocks, fixed for a given device. */
    public final int radius;

    DeviceKind(String id, int radius) {
        this.id = id;
        this.radius = radius;
    }

    public String id() { return id; }

    /** Translation key of the device's hint. */
    public String hintKey() {
        // Every key follows "block.melnevo.<id>.hint". The switch expression has no default and
        // must cover each constant, so adding a device does not compile until its case is added.
        return switch (this) {
            case ADAPTER -> "block.melnevo.mechanical_adapter.hint";
            case POWER_PORT -> "block.melnevo.industrial_power_port.hint";
            case CONTROL_PANEL -> "block.melnevo.factory_control_panel.hint";
            case POWER_MONITOR -> "block.melnevo.power_monitor.hint";
            case WARNING_LIGHT -> "block.melnevo.mechanical_warning_light.hint";
            case CONTROLLER -> "block.melnevo.factory_controller.hint";
        };
    }
}
