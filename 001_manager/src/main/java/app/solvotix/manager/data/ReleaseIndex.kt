/*
 * Builds and fetches server index locations, decodes patches.json into a BundleIndex, and orders
 * version strings. Server URLs have trailing slashes stripped before a file name is appended, and
 * a repository page yields several candidate links for the latest release's patches.json. Fetched
 * text goes through parseBundleIndex, which turns SDK decode errors and a missing public key into
 * Failure.NotABundle. isNewerVersion relies on compareVersions, which compares the dotted numeric
 * core before any prerelease suffix.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.httpGetText
import app.solvotix.sdk.PublishedRelease
import app.solvotix.sdk.SdkError
import app.solvotix.sdk.decodeReleaseIndex
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import okhttp3.HttpUrl

/**
 * Snake_case JSON keys map onto camelCase properties, and unknown keys are skipped so extra server
 * fields do not fail decoding.
 */
@OptIn(ExperimentalSerializationApi::class)
val apiJson = Json {
    namingStrategy = JsonNamingStrategy.SnakeCase
    ignoreUnknownKeys = true
}

private const val IndexFileName = "patches.json"

fun officialIndexUrl(serverUrl: String): String =
    "${serverUrl.trimEnd('/')}/$IndexFileName"

/** Manager releases advertised by a server's /manager.json. */
suspend fun fetchManagerReleases(serverUrl: String): List<PublishedRelease> =
    apiJson.decodeFromString(
        ManagerIndex.serializer(),
        httpGetText("${serverUrl.trimEnd('/')}/manager.json"),
    ).releases.map { it.published() }

/**
 * Candidate locations of the latest release's patches.json for a repository page,
 * built from the first two path segments and from the path up to a `-` separator.
 */
fun latestIndexLinks(page: HttpUrl): List<String> {
    // Example: /group/sub/proj/-/tags gives repository [group, sub] and project [group, sub,
    // proj]; a path without "-" makes project the whole path.
    val segments = page.pathSegments.filter(String::isNotEmpty)
    if (segments.size < 2) return emptyList()
    val repository = segments.take(2)
    val project = segments.takeWhile { it != "-" }
    return listOf(
        linkFor(page, repository, "releases", "latest", "download", IndexFileName),
        linkFor(page, repository, "releases", "download", "latest", IndexFileName),
        linkFor(page, project, "-", "releases", "permalink", "latest", "downloads", IndexFileName),
    ).distinct()
}

suspend fun fetchBundleIndex(url: String): BundleIndex =
    parseBundleIndex(url, httpGetText(url))

/** Parses patches.json. Content that is not a bundle raises [Failure.NotABundle]. */
fun parseBundleIndex(url: String, json: String): BundleIndex =
    try {
        // A bundle the SDK decodes but that has no publicKey is rejected the same way as
        // undecodable content.
        decodeReleaseIndex(json).let { BundleIndex(IndexPublisher(it.bundle.name, it.bundle.publicKey ?: throw Failure.NotABundle(url)), it.releases) }
    } catch (error: SdkError) {
        throw Failure.NotABundle(url)
    }

/**
 * The path is reset to root and the query and fragment are cleared, so only the host part of page
 * survives; addPathSegment percent-encodes each segment.
 */
private fun linkFor(page: HttpUrl, path: List<String>, vararg rest: String): String =
    page.newBuilder()
        .encodedPath("/")
        .query(null)
        .fragment(null)
        .apply { (path + rest.toList()).forEach(::addPathSegment) }
        .build()
        .toString()

/** True when [candidate] orders after [current]; unparsable versions are never newer. */
fun isNewerVersion(candidate: String, current: String): Boolean =
    (compareVersions(candidate, current) ?: 0) > 0

/**
 * Null when either core has a non-numeric part, e.g. "v1.2". Example: "1.2.0-beta.2" vs
 * "1.2.0-beta.10": the cores match, "beta" ties, then 2 < 10 numerically gives a negative result.
 */
private fun compareVersions(a: String, b: String): Int? {
    val leftCore = versionNumbers(a) ?: return null
    val rightCore = versionNumbers(b) ?: return null
    leftCore.zip(rightCore).firstOrNull { (x, y) -> x != y }?.let { return it.first.compareTo(it.second) }
    // Cores that differ only in length put the shorter first, so 1.2 sorts before 1.2.0.
    if (leftCore.size != rightCore.size) return leftCore.size.compareTo(rightCore.size)
    val leftPre = a.substringAfter('-', "")
    val rightPre = b.substringAfter('-', "")
    // No prerelease sorts after any prerelease; identical strings are equal.
    if (leftPre.isEmpty() || rightPre.isEmpty()) return leftPre.isEmpty().compareTo(rightPre.isEmpty())
    val leftParts = leftPre.split('.')
    val rightParts = rightPre.split('.')
    leftParts.zip(rightParts).forEach { (x, y) ->
        val order = if (x.toIntOrNull() != null && y.toIntOrNull() != null) x.toInt().compareTo(y.toInt()) else x.compareTo(y)
        if (order != 0) return order
    }
    // With an equal prefix, the longer prerelease sorts later, so beta comes before beta.1.
    return leftParts.size.compareTo(rightParts.size)
}

private fun versionNumbers(version: String): List<Int>? =
    version.substringBefore('-').split('.').map { it.toIntOrNull() ?: return null }
