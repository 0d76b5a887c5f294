package app.solvotix.manager.data

import kotlinx.serialization.json.Json

/**
 * The notices for non-Maven assets Solvotix bundles.
 */
val bundledAssets: List<Acknowledgement> =
    listOf(
        Acknowledgement(
            name = "Inter",
            version = "4.1",
            licenses = listOf("SIL Open Font License 1.1"),
            url = "https://github.com/rsms/inter/blob/master/LICENSE.txt",
        ),
        Acknowledgement(
            name = "JetBrains Mono",
            version = "2.304",
            licenses = listOf("SIL Open Font License 1.1"),
            url = "https://github.com/JetBrains/JetBrainsMono/blob/master/OFL.txt",
        ),
        Acknowledgement(
            name = "Lucide",
            version = null,
            licenses = listOf("ISC License"),
            url = "https://lucide.dev/license",
        ),
    )

/**
 * Report entries can carry keys LicensedArtifact does not declare, and without ignoreUnknownKeys
 * the first such key makes decoding throw. This only loosens extra keys. A missing groupId,
 * artifactId or version still fails the whole report, since those properties have no defaults.
 */
private val ReportJson = Json { ignoreUnknownKeys = true }

/**
 * Parses the JSON license report into acknowledgements, one per distinct name and license list,
 * sorted by name. The url is the first SPDX license's, else the first known one of the other licenses.
 */
fun acknowledgements(report: String): List<Acknowledgement> =
    ReportJson.decodeFromString<List<LicensedArtifact>>(report)
        .map { artifact ->
            Acknowledgement(
                name = artifact.name ?: "${artifact.groupId}:${artifact.artifactId}",
                version = artifact.version,
                licenses = artifact.spdxLicenses.map { it.name } + artifact.unknownLicenses.mapNotNull { it.name },
                url =
                    artifact.spdxLicenses.firstOrNull()?.url
                        ?: artifact.unknownLicenses.firstNotNullOfOrNull { it.url },
            )
        }.distinctBy { it.name to it.licenses }
        .sortedBy { it.name.lowercase() }
