/*
 * Collects a settings host's sections, string tables, brand, about info and install block through
 * DSL calls, then build snapshots them, together with the inherited compatibility and
 * dependencies, into a SettingsHost.
 */
package app.solvotix.patch.settings

import app.solvotix.patch.PatchDeclaration
import app.solvotix.patch.PatchRuntime

public class SettingsHostBuilder : PatchDeclaration() {
    /**
     * Defaults to a no-op, and each call to install replaces the block rather than chaining it.
     */
    private var installBlock: PatchRuntime.() -> Unit = {}
    private val sections = mutableListOf<SettingsSection>()
    private val strings = mutableListOf<StringTable>()
    private var brand: Brand = Brand.DEFAULT
    private var about: About? = null

    public fun settings(vararg sections: SettingsSection) {
        this.sections += sections
    }

    public fun strings(vararg tables: StringTable) {
        strings += tables
    }

    public fun brand(brand: Brand) {
        this.brand = brand
    }

    public fun about(about: About) {
        this.about = about
    }

    public fun install(block: PatchRuntime.() -> Unit) {
        installBlock = block
    }

    /**
     * toList gives the host its own lists, so later builder calls don't change a host that is
     * already built.
     */
    internal fun build(appId: String): SettingsHost =
        SettingsHost(
            appId = appId,
            compatibility = compatibility.toList(),
            dependencies = dependencies.toList(),
            sections = sections.toList(),
            strings = strings.toList(),
            brand = brand,
            about = about,
            install = installBlock,
        )
}
