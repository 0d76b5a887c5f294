/*
 * Runs a web check inside a Compose desktop window: a Swing HTML pane shows pages the view fetches
 * itself through java.net.http, so every request shares one cookie jar and one user agent. Clicks
 * and form submits come back into load, whose answers show draws on the Swing thread. This goes on
 * until a successful response lands on the checked address, which ends the loop instead of drawing
 * a page.
 */
package app.solvotix.manager.platform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.unit.dp

import java.io.StringReader
import java.net.CookieManager
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import javax.swing.JEditorPane
import javax.swing.JScrollPane
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import javax.swing.text.html.FormSubmitEvent
import javax.swing.text.html.HTMLDocument
import javax.swing.text.html.HTMLEditorKit

/**
 * The embedded check for [url]: its pages show in a plain HTML view, sent with the session's user
 * agent and the cookies the check sets. Once [url] itself answers without a challenge, the session
 * is recorded in [DesktopSourceSession] and [onVerified] runs.
 */
@Composable
fun HumanCheck(url: String, onVerified: () -> Unit) {
    // The factory runs only once, so the view calls through this state to reach the latest
    // onVerified rather than the first one captured.
    val verified by rememberUpdatedState(onVerified)
    SwingPanel(
        factory = { CheckView(url) { verified() } },
        modifier = Modifier.fillMaxWidth().height(420.dp),
    )
}

private class CheckView(private val url: String, private val onVerified: () -> Unit) : JScrollPane() {
    private val cookies = CookieManager()
    private val client = HttpClient.newBuilder()
        .cookieHandler(cookies)
        .followRedirects(HttpClient.Redirect.NORMAL)
        .build()
    private val userAgent = DesktopSourceSession.userAgent
    /**
     * With auto submission off, a form submit reaches the listener as a FormSubmitEvent instead of
     * being loaded by the kit, so it goes out with this view's cookies and user agent.
     */
    private val kit = HTMLEditorKit().apply { isAutoFormSubmission = false }
    private val view = JEditorPane().apply {
        isEditable = false
        editorKit = kit
        addHyperlinkListener { event ->
            if (event.eventType != HyperlinkEvent.EventType.ACTIVATED) return@addHyperlinkListener
            when {
                event !is FormSubmitEvent -> load(event.url.toURI(), null)
                // A POST sends the encoded fields as the body; a GET form gets them appended as
                // the query, so an action /check with data a=1 loads /check?a=1.
                event.method == FormSubmitEvent.MethodType.POST -> load(event.url.toURI(), event.data)
                else -> load(URI("${event.url}?${event.data}"), null)
            }
        }
    }

    init {
        setViewportView(view)
        load(URI(url), null)
    }

    /** Loads [address], posting [form] when given, and shows the page unless it ends the check. */
    private fun load(address: URI, form: String?) {
        val request = HttpRequest.newBuilder(address).header("User-Agent", userAgent)
        if (form != null) {
            request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form))
        }
        // thenAccept runs on a client thread, so the result is handed to the Swing event thread
        // before the pane or the callback is touched.
        client.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString()).thenAccept { response ->
            SwingUtilities.invokeLater {
                // response.uri() is the address after redirects and must equal url character for
                // character, so a redirect to any other address keeps the check on screen.
                if (response.statusCode() in 200..299 && response.uri().toString() == url) {
                    val sent = cookies.cookieStore.get(URI(url)).joinToString("; ") { "${it.name}=${it.value}" }
                    DesktopSourceSession.verified(url, userAgent, sent)
                    onVerified()
                } else {
                    show(response.uri(), response.body())
                }
            }
        }
    }

    private fun show(address: URI, html: String) {
        val document = kit.createDefaultDocument() as HTMLDocument
        document.base = address.toURL()
        // The body is already decoded text, so a meta charset tag is ignored instead of making the
        // read throw ChangedCharSetException.
        document.putProperty("IgnoreCharsetDirective", true)
        kit.read(StringReader(html), document, 0)
        view.document = document
    }
}
