package app.solvotix.manager.platform

/** App-level permissions the manager may need outside the OS install prompt. */
enum class Permission {
    /** Allow this app to install packages. */
    InstallApps,
    /** Post notifications. */
    Notifications,
    /** Ask the OS battery optimizer to leave this app alone. */
    BatteryOptimization,
}
